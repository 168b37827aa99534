/*
 * Gives the R60 family its own handler type; the constructors only delegate to
 * TSAngleMeasureHandler, so the behaviour is identical.
 */
package com.bratania.survey.tps.r60;

import android.app.Activity;

import com.bratania.cubecore.ts.base.HostToSlaveData;
import com.bratania.survey.tps.TSAngleMeasureHandler;

import java.util.List;

/**
 * Angle measurement on the R60 family (see TSAngleMeasureHandler).
 */
public class R60AngleMeasureHandler extends TSAngleMeasureHandler {

    /**
     * The superclass stores an empty list in place of a null one.
     */
    public R60AngleMeasureHandler(List<HostToSlaveData> commands, Activity activity, Runnable onDone) {
        super(commands, activity, onDone);
    }

    /**
     * A null command is not added, so the list stays empty.
     */
    public R60AngleMeasureHandler(HostToSlaveData command, Activity activity, Runnable onDone) {
        super(command, activity, onDone);
    }
}
