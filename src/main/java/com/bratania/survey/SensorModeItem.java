/*
 * Holds one sensor mode popup choice as fixed values: its context, text, icon resource and id,
 * each set in the constructor and read through getters. A null text is stored as an empty string,
 * so getText never returns null.
 */
package com.bratania.survey;

import android.content.Context;

/**
 * One choice of the sensor mode popup: its text, icon and id.
 */
public final class SensorModeItem {

    private final Context mContext;
    private final String mText;
    private final int mIconResId;
    private final int mId;

    public SensorModeItem(Context context, String text, int iconResId, int id) {
        mContext = context;
        mText = text == null ? "" : text;
        mIconResId = iconResId;
        mId = id;
    }

    public Context getContext() {
        return mContext;
    }

    public String getText() {
        return mText;
    }

    public int getIconResId() {
        return mIconResId;
    }

    public int getId() {
        return mId;
    }
}
