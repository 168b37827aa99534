package com.bratania.survey.tps;

import android.app.Activity;
import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultHandler;
import com.bratania.cubecore.ts.base.HostToSlaveData;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows an angle measurement sent as instrument commands: when the commands end well, the
 * angles are in the TPS data store and onDone runs on the activity's UI thread.
 */
public class TSAngleMeasureHandler extends ActivityResultHandler {

    protected final List<HostToSlaveData> mCommands;
    protected final Activity mActivity;
    protected final Runnable mOnDone;

    public TSAngleMeasureHandler(List<HostToSlaveData> commands, Activity activity, Runnable onDone) {
        mCommands = commands == null ? new ArrayList<>() : commands;
        mActivity = activity;
        mOnDone = onDone;
    }

    public TSAngleMeasureHandler(HostToSlaveData command, Activity activity, Runnable onDone) {
        mCommands = new ArrayList<>();
        if (command != null) {
            mCommands.add(command);
        }
        mActivity = activity;
        mOnDone = onDone;
    }

    public List<HostToSlaveData> getCommands() {
        return mCommands;
    }

    @Override
    public void onResultOk(Intent data) {
        if (mOnDone == null) {
            return;
        }
        if (mActivity != null) {
            mActivity.runOnUiThread(mOnDone);
        } else {
            mOnDone.run();
        }
    }
}
