/*
 * Maps the stored laser plummet level to the button's icon and title through the TPS id tables.
 */
package com.bratania.survey;

import com.bratania.cubecore.ts.TSLaserPlummetLevel;
import com.bratania.survey.ViewStatusPanels.tps.TPSIconIds;
import com.bratania.survey.ViewStatusPanels.tps.TPSLabelIds;

/**
 * Laser plummet level.
 */
public class LaserPlummetDynamicButton extends TSDynamicButton {

    @Override
    protected void update() {
        // A missing value reads as 0 before it becomes a level.
        final TSLaserPlummetLevel level = TSLaserPlummetLevel.fromInt(data().getInt("int.lsrplmt", 0));
        mIconRes = TPSIconIds.getLaserPlummetIcon(level);
        mTitleResId = TPSLabelIds.getLaserPlummetLabel(level);
    }
}
