/*
 * Shows the measure mode on the button: icon and label follow the mode.
 */
package com.bratania.survey;

import com.bratania.cubecore.ts.TSMeasureMode;
import com.bratania.survey.ViewStatusPanels.tps.TPSIconIds;
import com.bratania.survey.ViewStatusPanels.tps.TPSLabelIds;

/**
 * Measure mode; the averaging mode shows its count.
 */
public class MeasureModeDynamicButton extends TSDynamicButton {

    @Override
    protected void update() {
        final TSMeasureMode mode = data().getMeasureMode();
        mIconRes = TPSIconIds.getMeasureModeIcon(mode);
        mTitleResId = TPSLabelIds.getMeasureModeLabel(mode);
        // An empty postfix for other modes clears one left by AverageFine; with no stored count
        // AverageFine reads " x3".
        mTitlePostfix = mode == TSMeasureMode.AverageFine ? " x" + data().getInt("int.avgmscount", 3) : "";
    }
}
