package com.bratania.survey;

import com.bratania.cube.v6.R;
import com.bratania.cubecore.ts.BrataniaTSBaseDriver;
import com.bratania.cubecore.ts.TSFunctionsEnum;

/**
 * Starts turning the telescope right; shown greyed when the instrument cannot turn to angles.
 */
public class RotateRightDynamicButton extends TSDynamicButton {

    private final boolean mCanRotate;

    public RotateRightDynamicButton(BrataniaTSBaseDriver driver) {
        mCanRotate = driver != null && driver.SupportsFunction(TSFunctionsEnum.MotorRotateTo);
    }

    @Override
    protected void update() {
        mIconRes = mCanRotate ? R.drawable.ts_rotate_right : R.drawable.ts_rotate_right_disabled;
        mTitleResId = R.string.ts_rotate_right;
    }
}
