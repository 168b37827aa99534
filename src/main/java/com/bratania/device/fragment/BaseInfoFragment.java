package com.bratania.device.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * A page of the GPS state screen: it shows part of the receiver state in its view (mInfoView)
 * and redraws it from the current state in refreshDetails().
 */
public abstract class BaseInfoFragment extends Fragment {
    protected View mInfoView;

    /** Shows the current receiver state. */
    public abstract void refreshDetails();
}
