/*
 * Shows the reticle light as on or off from its stored level.
 */
package com.bratania.survey;

import com.bratania.cube.v6.R;

/**
 * Reticle (cross) light on/off.
 */
public class CrossLightDynamicButton extends TSDynamicButton {

    @Override
    protected void update() {
        // Any nonzero level counts as on; a missing value reads 0, so off.
        final boolean on = data().getInt("int.crslgtlvl", 0) != 0;
        mIconRes = on ? R.drawable.ts_crosslight_on : R.drawable.ts_crosslight_off;
        mTitleResId = on ? R.string.ts_crosslight_on : R.string.ts_crosslight_off;
    }
}
