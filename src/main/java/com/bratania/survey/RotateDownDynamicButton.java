package com.bratania.survey;

import com.bratania.cube.v6.R;
import com.bratania.cubecore.ts.BrataniaTSBaseDriver;
import com.bratania.cubecore.ts.TSFunctionsEnum;

/**
 * Starts turning the telescope down; shown greyed when the instrument cannot turn to angles.
 */
public class RotateDownDynamicButton extends TSDynamicButton {

    private final boolean mCanRotate;

    public RotateDownDynamicButton(BrataniaTSBaseDriver driver) {
        mCanRotate = driver != null && driver.SupportsFunction(TSFunctionsEnum.MotorRotateTo);
    }

    @Override
    protected void update() {
        mIconRes = mCanRotate ? R.drawable.ts_rotate_down : R.drawable.ts_rotate_down_disabled;
        mTitleResId = R.string.ts_rotate_down;
    }
}
