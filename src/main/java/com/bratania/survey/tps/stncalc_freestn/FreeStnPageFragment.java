package com.bratania.survey.tps.stncalc_freestn;

import androidx.fragment.app.Fragment;

/**
 * A page of the free-station screen. The page reads and writes the screen's parameters through
 * its listener; setActive() tells it when it is left or shown.
 */
public abstract class FreeStnPageFragment extends Fragment {

    /**
     * The screen hosting the pages.
     */
    public interface FreeStnPageListener {
        TPSFreeStationParams getFreeStnParams();

        void onFinishRequested();
    }

    public FreeStnPageListener mListener;
    protected boolean mActive = false;

    /**
     * The screen's parameters, or null without a listener.
     */
    public TPSFreeStationParams getParams() {
        return mListener == null ? null : mListener.getFreeStnParams();
    }

    /**
     * The page becomes the shown one (true) or is left (false).
     */
    public void setActive(boolean active) {
        mActive = active;
    }

    public boolean isActive() {
        return mActive;
    }
}
