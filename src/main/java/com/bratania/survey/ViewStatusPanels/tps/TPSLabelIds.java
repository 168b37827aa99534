/*
 * Maps the same total-station settings as TPSIconIds to string resource ids, with 0 for null or
 * for values without a case. TargetTypeDynamicButton treats a 0 target-type label as unknown and
 * shows the generic target-type title instead.
 */
package com.bratania.survey.ViewStatusPanels.tps;

import com.bratania.cube.v6.R;
import com.bratania.cubecore.ts.TSGuideLightLevel;
import com.bratania.cubecore.ts.TSLaserPlummetLevel;
import com.bratania.cubecore.ts.TSMeasureMode;
import com.bratania.cubecore.ts.TSTargetType;

/**
 * Label (string resource) of each total-station setting value shown in the control panel.
 */
public final class TPSLabelIds {

    private TPSLabelIds() {
    }

    public static int getTargetTypeLabel(TSTargetType type) {
        // The only method without its own null check: the type, null included, goes straight to
        // TargetTypeNames.
        return TargetTypeNames.getNameResId(type);
    }

    /**
     * Covers the same six cases as TPSIconIds.getMeasureModeIcon.
     */
    public static int getMeasureModeLabel(TSMeasureMode mode) {
        if (mode == null) {
            return 0;
        }
        switch (mode) {
            case SingleFine:
                return R.string.ts_measmode_singlefine;
            case SingleCoarse:
                return R.string.ts_measmode_singlecoarse;
            case LoopFine:
                return R.string.ts_measmode_loopfine;
            case LoopCoarse:
                return R.string.ts_measmode_loopcoarse;
            case LoopCoarseButFineShot:
                return R.string.ts_measmode_loopcoarsefineshot;
            case AverageFine:
                return R.string.ts_measmode_averagefine;
            default:
                return 0;
        }
    }

    /**
     * With levelBased the levels are named by number, else Level1 is plain "on".
     */
    public static int getGuideLightLabel(boolean levelBased, TSGuideLightLevel level) {
        if (level == null) {
            return 0;
        }
        switch (level) {
            case Off:
                return R.string.ts_guidelight_off;
            case Level1:
                // Only Level1 depends on levelBased. Level2 and Level3 get their numbered text
                // either way, and Off is always the off text.
                return levelBased ? R.string.ts_guidelight_level1 : R.string.ts_guidelight_on;
            case Level2:
                return R.string.ts_guidelight_level2;
            case Level3:
                return R.string.ts_guidelight_level3;
            default:
                return 0;
        }
    }

    /**
     * Has no levelBased choice: Level1 always gives the level-one text, unlike the guide light.
     */
    public static int getLaserPlummetLabel(TSLaserPlummetLevel level) {
        if (level == null) {
            return 0;
        }
        switch (level) {
            case Off:
                return R.string.ts_laserplummet_off;
            case Level1:
                return R.string.ts_laserplummet_level1;
            case Level2:
                return R.string.ts_laserplummet_level2;
            case Level3:
                return R.string.ts_laserplummet_level3;
            default:
                return 0;
        }
    }
}
