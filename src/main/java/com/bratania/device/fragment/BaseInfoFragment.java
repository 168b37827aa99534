package com.bratania.device.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * A page of the receiver information screens: it keeps the view it made in onCreateView and shows
 * the receiver's current data again on each {@link #refreshDetails()}.
 */
public abstract class BaseInfoFragment extends Fragment {
	/** The page's view, as onCreateView made it. */
	protected View mInfoView;

	/** Shows the receiver's current data. */
	public abstract void refreshDetails();
}
