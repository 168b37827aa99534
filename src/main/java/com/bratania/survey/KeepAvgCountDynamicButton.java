/*
 * Shows a fixed averaging icon and title with the stored averaging count appended.
 */
package com.bratania.survey;

import com.bratania.cube.v6.R;

/**
 * Averaging with the current count.
 */
public class KeepAvgCountDynamicButton extends TSDynamicButton {

    @Override
    protected void update() {
        mIconRes = R.drawable.ts_measmode_averagefine;
        mTitleResId = R.string.ts_avgcount_keep;
        // With no stored count the suffix reads (3).
        mTitlePostfix = " (" + data().getInt("int.avgmscount", 3) + ")";
    }
}
