/*
 * Maps a total-station target type to the string resource of its name; a null type, or a constant
 * not handled in the switch, gives 0 instead of a resource id.
 */
package com.bratania.survey.ViewStatusPanels.tps;

import com.bratania.cube.v6.R;
import com.bratania.cubecore.ts.TSTargetType;

/**
 * Name (string resource) of each total-station target type; 0 when it has none.
 */
public final class TargetTypeNames {

    private TargetTypeNames() {
    }

    public static int getNameResId(TSTargetType type) {
        // Null is checked first because switching on a null enum throws.
        if (type == null) {
            return 0;
        }
        switch (type) {
            case Prism:
                return R.string.ts_targettype_prism;
            case NoPrism:
                return R.string.ts_targettype_noprism;
            case Reflector:
                return R.string.ts_targettype_reflector;
            case RemotePrism:
                return R.string.ts_targettype_remoteprism;
            // Unlisted constants give 0, the same as null.
            default:
                return 0;
        }
    }
}
