package com.bratania.survey;

import com.bratania.cube.v6.R;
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
        final int label = TPSLabelIds.getTargetTypeLabel(type);
        mTitleResId = label != 0 ? label : R.string.ts_ctrlpanelpage_targettype; // Unknown: the word, as on the TS bar
    }
}
