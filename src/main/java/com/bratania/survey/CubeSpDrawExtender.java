package com.bratania.survey;

import android.content.Context;

/**
 * Extra drawing of the CubeSP stakeout on the survey map. The last one made is the current one.
 */
public final class CubeSpDrawExtender {

    private static CubeSpDrawExtender sInstance;

    private final DrawPanelViewBase mView;
    private final Context mContext;

    public CubeSpDrawExtender(DrawPanelViewBase view, Context context) {
        mView = view;
        mContext = context;
        synchronized (CubeSpDrawExtender.class) {
            sInstance = this;
        }
    }

    /** The current extender, null before one is made. */
    public static synchronized CubeSpDrawExtender getInstance() {
        return sInstance;
    }

    public DrawPanelViewBase getView() {
        return mView;
    }

    public Context getContext() {
        return mContext;
    }
}
