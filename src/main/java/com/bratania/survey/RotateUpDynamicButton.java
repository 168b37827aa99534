package com.bratania.survey;

import com.bratania.cube.v6.R;
import com.bratania.cubecore.ts.BrataniaTSBaseDriver;
import com.bratania.cubecore.ts.TSFunctionsEnum;

/**
 * Starts turning the telescope up; shown greyed when the instrument cannot turn to angles.
 */
public class RotateUpDynamicButton extends TSDynamicButton {

    private final boolean mCanRotate;

    public RotateUpDynamicButton(BrataniaTSBaseDriver driver) {
        mCanRotate = driver != null && driver.SupportsFunction(TSFunctionsEnum.MotorRotateTo);
    }

    @Override
    protected void update() {
        mIconRes = mCanRotate ? R.drawable.ts_rotate_up : R.drawable.ts_rotate_up_disabled;
        mTitleResId = R.string.ts_rotate_up;
    }
}
