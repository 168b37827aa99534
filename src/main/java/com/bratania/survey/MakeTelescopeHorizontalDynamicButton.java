/*
 * Shows a fixed icon and title; the button's look does not depend on instrument data.
 */
package com.bratania.survey;

import com.bratania.cube.v6.R;

/**
 * Turns the telescope horizontal.
 */
public class MakeTelescopeHorizontalDynamicButton extends TSDynamicButton {

    @Override
    protected void update() {
        mIconRes = R.drawable.ts_rotate_horizontal;
        mTitleResId = R.string.ts_rotate_horizontal;
    }
}
