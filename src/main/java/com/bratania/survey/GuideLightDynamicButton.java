/*
 * Shows the guide light's stored level as the button's icon and title; the title wording also
 * depends on whether the driver supports the guide light function, which is checked once when the
 * button is made.
 */
package com.bratania.survey;

import com.bratania.cubecore.ts.BrataniaTSBaseDriver;
import com.bratania.cubecore.ts.TSFunctionsEnum;
import com.bratania.cubecore.ts.TSGuideLightLevel;
import com.bratania.survey.ViewStatusPanels.tps.TPSIconIds;
import com.bratania.survey.ViewStatusPanels.tps.TPSLabelIds;

/**
 * Guide light: its level, named by number when the instrument has levels, else on/off.
 */
public class GuideLightDynamicButton extends TSDynamicButton {

    private final boolean mLevelBased;

    public GuideLightDynamicButton(BrataniaTSBaseDriver driver) {
        // A null driver counts as one without the function.
        mLevelBased = driver != null && driver.SupportsFunction(TSFunctionsEnum.GuideLight);
    }

    @Override
    protected void update() {
        // A missing level reads as 0.
        final TSGuideLightLevel level = TSGuideLightLevel.fromInt(data().getInt("int.guidelight", 0));
        mIconRes = TPSIconIds.getGuideLightIcon(level);
        mTitleResId = TPSLabelIds.getGuideLightLabel(mLevelBased, level);
    }
}
