package com.bratania.survey;

import com.bratania.cube.v6.R;

/**
 * Automatic target recognition on/off.
 */
public class AutoTargetDynamicButton extends TSDynamicButton {

    @Override
    protected void update() {
        final boolean on = data().getBoolean("bln.atron", false);
        mIconRes = on ? R.drawable.ts_atr_on : R.drawable.ts_atr_off;
        mTitleResId = on ? R.string.ts_atr_on : R.string.ts_atr_off;
    }
}
