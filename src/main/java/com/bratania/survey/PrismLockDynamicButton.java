/*
 * Shows prism lock on the button from the "bln.lockon" setting; a missing setting counts as off,
 * so icon and label both show the off state.
 */
package com.bratania.survey;

import com.bratania.cube.v6.R;

/**
 * Prism lock (tracking) on/off.
 */
public class PrismLockDynamicButton extends TSDynamicButton {

    @Override
    protected void update() {
        final boolean on = data().getBoolean("bln.lockon", false);
        mIconRes = on ? R.drawable.ts_prismlock_on : R.drawable.ts_prismlock_off;
        mTitleResId = on ? R.string.ts_prismlock_on : R.string.ts_prismlock_off;
    }
}
