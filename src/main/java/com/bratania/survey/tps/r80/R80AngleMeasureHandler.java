/*
 * Gives the R80 family its own handler type; both constructors forward unchanged to
 * TSAngleMeasureHandler, with no behaviour of their own.
 */
package com.bratania.survey.tps.r80;

import android.app.Activity;

import com.bratania.cubecore.ts.base.HostToSlaveData;
import com.bratania.survey.tps.TSAngleMeasureHandler;

import java.util.List;

/**
 * Angle measurement on the R80 family (see TSAngleMeasureHandler).
 */
public class R80AngleMeasureHandler extends TSAngleMeasureHandler {

    /**
     * A null command list is replaced by an empty list in the superclass.
     */
    public R80AngleMeasureHandler(List<HostToSlaveData> commands, Activity activity, Runnable onDone) {
        super(commands, activity, onDone);
    }

    /**
     * A null command results in an empty command list.
     */
    public R80AngleMeasureHandler(HostToSlaveData command, Activity activity, Runnable onDone) {
        super(command, activity, onDone);
    }
}
