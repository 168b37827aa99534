/*
 * Picks the laser pointer's on or off icon and title from its stored flag.
 */
package com.bratania.survey;

import com.bratania.cube.v6.R;

/**
 * Laser pointer on/off.
 */
public class LaserPointerToggleDynamicButton extends TSDynamicButton {

    @Override
    protected void update() {
        // A missing flag counts as off.
        final boolean on = data().getBoolean("bln.lsrptron", false);
        mIconRes = on ? R.drawable.ts_laserpointer_on : R.drawable.ts_laserpointer_off;
        mTitleResId = on ? R.string.ts_laserpointer_on : R.string.ts_laserpointer_off;
    }
}
