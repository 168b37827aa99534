/*
 * Gives the R120 family its own handler type; both constructors only forward to
 * TSAngleMeasureHandler, so the behaviour is unchanged.
 */
package com.bratania.survey.tps.r120;

import android.app.Activity;

import com.bratania.cubecore.ts.base.HostToSlaveData;
import com.bratania.survey.tps.TSAngleMeasureHandler;

import java.util.List;

/**
 * Angle measurement on the R120 family (see TSAngleMeasureHandler).
 */
public class R120AngleMeasureHandler extends TSAngleMeasureHandler {

    /**
     * A null list becomes an empty one in the superclass.
     */
    public R120AngleMeasureHandler(List<HostToSlaveData> commands, Activity activity, Runnable onDone) {
        super(commands, activity, onDone);
    }

    /**
     * A null command leaves the command list empty.
     */
    public R120AngleMeasureHandler(HostToSlaveData command, Activity activity, Runnable onDone) {
        super(command, activity, onDone);
    }
}
