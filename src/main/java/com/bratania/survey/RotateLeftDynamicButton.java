package com.bratania.survey;

import com.bratania.cube.v6.R;
import com.bratania.cubecore.ts.BrataniaTSBaseDriver;
import com.bratania.cubecore.ts.TSFunctionsEnum;

/**
 * Starts turning the telescope left; shown greyed when the instrument cannot turn to angles.
 */
public class RotateLeftDynamicButton extends TSDynamicButton {

    private final boolean mCanRotate;

    public RotateLeftDynamicButton(BrataniaTSBaseDriver driver) {
        mCanRotate = driver != null && driver.SupportsFunction(TSFunctionsEnum.MotorRotateTo);
    }

    @Override
    protected void update() {
        mIconRes = mCanRotate ? R.drawable.ts_rotate_left : R.drawable.ts_rotate_left_disabled;
        mTitleResId = R.string.ts_rotate_left;
    }
}
