/*
 * Maps total-station target type, measure mode, guide-light level and laser-plummet level to
 * drawable ids for the control panel. Each method returns 0 for null and for any value without a
 * case. TargetTypeDynamicButton stores the result as its icon, and BaseStatusPanel.drawImage draws
 * nothing for resource id 0, so 0 acts as "no icon".
 */
package com.bratania.survey.ViewStatusPanels.tps;

import com.bratania.cube.v6.R;
import com.bratania.cubecore.ts.TSGuideLightLevel;
import com.bratania.cubecore.ts.TSLaserPlummetLevel;
import com.bratania.cubecore.ts.TSMeasureMode;
import com.bratania.cubecore.ts.TSTargetType;

/**
 * Icon (drawable resource) of each total-station setting value shown in the control panel.
 */
public final class TPSIconIds {

    private TPSIconIds() {
    }

    /**
     * Four target types have icons. Their labels come from TPSLabelIds.getTargetTypeLabel, not
     * from a switch like this one.
     */
    public static int getTargetTypeIcon(TSTargetType type) {
        if (type == null) {
            return 0;
        }
        switch (type) {
            case Prism:
                return R.drawable.ts_targettype_prism;
            case NoPrism:
                return R.drawable.ts_targettype_noprism;
            case Reflector:
                return R.drawable.ts_targettype_reflector;
            case RemotePrism:
                return R.drawable.ts_targettype_remoteprism;
            default:
                return 0;
        }
    }

    /**
     * Six measure modes have icons, the same cases TPSLabelIds.getMeasureModeLabel lists, so a new
     * mode needs a case in both.
     */
    public static int getMeasureModeIcon(TSMeasureMode mode) {
        if (mode == null) {
            return 0;
        }
        switch (mode) {
            case SingleFine:
                return R.drawable.ts_measmode_singlefine;
            case SingleCoarse:
                return R.drawable.ts_measmode_singlecoarse;
            case LoopFine:
                return R.drawable.ts_measmode_loopfine;
            case LoopCoarse:
                return R.drawable.ts_measmode_loopcoarse;
            case LoopCoarseButFineShot:
                return R.drawable.ts_measmode_loopcoarsefineshot;
            case AverageFine:
                return R.drawable.ts_measmode_averagefine;
            default:
                return 0;
        }
    }

    /**
     * The guide light and the laser plummet each map Off and Level1 to Level3 to one drawable per
     * level. There is no levelBased switch here, unlike the guide-light label.
     */
    public static int getGuideLightIcon(TSGuideLightLevel level) {
        if (level == null) {
            return 0;
        }
        switch (level) {
            case Off:
                return R.drawable.ts_guidelight_off;
            case Level1:
                return R.drawable.ts_guidelight_level1;
            case Level2:
                return R.drawable.ts_guidelight_level2;
            case Level3:
                return R.drawable.ts_guidelight_level3;
            default:
                return 0;
        }
    }

    public static int getLaserPlummetIcon(TSLaserPlummetLevel level) {
        if (level == null) {
            return 0;
        }
        switch (level) {
            case Off:
                return R.drawable.ts_laserplummet_off;
            case Level1:
                return R.drawable.ts_laserplummet_level1;
            case Level2:
                return R.drawable.ts_laserplummet_level2;
            case Level3:
                return R.drawable.ts_laserplummet_level3;
            default:
                return 0;
        }
    }
}
