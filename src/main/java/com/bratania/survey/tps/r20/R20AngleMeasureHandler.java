/*
 * Gives the R20 family its own handler type; each constructor just forwards to
 * TSAngleMeasureHandler, so the behaviour is the same.
 */
package com.bratania.survey.tps.r20;

import android.app.Activity;

import com.bratania.cubecore.ts.base.HostToSlaveData;
import com.bratania.survey.tps.TSAngleMeasureHandler;

import java.util.List;

/**
 * Angle measurement on the R20 family (see TSAngleMeasureHandler).
 */
public class R20AngleMeasureHandler extends TSAngleMeasureHandler {

    /**
     * The superclass replaces a null command list with an empty list.
     */
    public R20AngleMeasureHandler(List<HostToSlaveData> commands, Activity activity, Runnable onDone) {
        super(commands, activity, onDone);
    }

    /**
     * The superclass skips a null command, so the list stays empty.
     */
    public R20AngleMeasureHandler(HostToSlaveData command, Activity activity, Runnable onDone) {
        super(command, activity, onDone);
    }
}
