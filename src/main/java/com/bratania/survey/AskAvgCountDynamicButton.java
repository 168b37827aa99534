package com.bratania.survey;

import com.bratania.cube.v6.R;

/**
 * Averaging, asking the count.
 */
public class AskAvgCountDynamicButton extends TSDynamicButton {

    @Override
    protected void update() {
        mIconRes = R.drawable.ts_measmode_averagefine;
        mTitleResId = R.string.ts_avgcount_ask;
    }
}
