package com.bratania.survey;

import com.bratania.cubecore.ts.TSTargetType;
import com.bratania.survey.ViewStatusPanels.tps.TPSIconIds;
import com.bratania.survey.ViewStatusPanels.tps.TPSLabelIds;

/**
 * Target type (prism, no prism, reflector, remote prism).
 */
public class TargetTypeDynamicButton extends TSDynamicButton {

    @Override
    protected void update() {
        final TSTargetType type = data().getTargetType();
        mIconRes = TPSIconIds.getTargetTypeIcon(type);
        mTitleResId = TPSLabelIds.getTargetTypeLabel(type);
    }
}
