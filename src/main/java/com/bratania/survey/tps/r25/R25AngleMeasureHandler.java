/*
 * Gives the R25 family its own handler type; both constructors pass their arguments straight to
 * TSAngleMeasureHandler, so nothing changes.
 */
package com.bratania.survey.tps.r25;

import android.app.Activity;

import com.bratania.cubecore.ts.base.HostToSlaveData;
import com.bratania.survey.tps.TSAngleMeasureHandler;

import java.util.List;

/**
 * Angle measurement on the R25 family (see TSAngleMeasureHandler).
 */
public class R25AngleMeasureHandler extends TSAngleMeasureHandler {

    /**
     * A null list is turned into an empty list by the superclass.
     */
    public R25AngleMeasureHandler(List<HostToSlaveData> commands, Activity activity, Runnable onDone) {
        super(commands, activity, onDone);
    }

    /**
     * With a null command, the superclass builds an empty command list.
     */
    public R25AngleMeasureHandler(HostToSlaveData command, Activity activity, Runnable onDone) {
        super(command, activity, onDone);
    }
}
