package com.bratania.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the panels shown in the survey screen's bars (acquisition, stake-out, cross-section
 * panels). The hosting screen calls refresh() when its data changed.
 */
public abstract class BaseBarFragment extends Fragment {

    /** Updates the panel's views from the current data; called on the main thread. */
    public void refresh() {
    }
}
