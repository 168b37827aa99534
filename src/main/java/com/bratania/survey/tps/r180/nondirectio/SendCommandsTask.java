package com.bratania.survey.tps.r180.nondirectio;

import android.os.AsyncTask;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cubecore.ts.BrataniaTSBaseDriver;
import com.bratania.cubecore.ts.base.AfterCmdExecutedRunnableAction;
import com.bratania.cubecore.ts.base.HostToSlaveData;
import com.bratania.device.data.ts.TSDriverManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends a list of total-station commands (HostToSlaveData, or command strings) one after the
 * other through the connected driver, off the UI thread; then fills the action's result fields
 * and runs it on the UI thread. With stopOnError the first command that cannot be sent ends the
 * list.
 */
public class SendCommandsTask extends AsyncTask<Void, Void, Boolean> {
	private final GeoBaseActivity mActivity;
	private final AfterCmdExecutedRunnableAction mAction;
	private final List<Object> mCommands;
	private final boolean mStopOnError;
	private Object mLastCmd;

	public SendCommandsTask(GeoBaseActivity activity, AfterCmdExecutedRunnableAction action, ArrayList<Object> commands, boolean stopOnError) {
		mActivity = activity;
		mAction = action;
		mCommands = commands == null ? new ArrayList<>() : new ArrayList<>(commands);
		mStopOnError = stopOnError;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		BrataniaTSBaseDriver driver = TSDriverManager.getDriver();
		if (driver == null)
			return false;
		boolean allSent = true;
		for (Object item : mCommands) {
			if (isCancelled())
				return false;
			HostToSlaveData cmd = item instanceof HostToSlaveData ? (HostToSlaveData) item
					: item != null ? new HostToSlaveData(item.toString()) : null;
			if (cmd == null)
				continue;
			mLastCmd = item;
			if (!driver.sendCommand(cmd, null)) {
				allSent = false;
				if (mStopOnError)
					break;
			}
		}
		return allSent;
	}

	@Override
	protected void onPostExecute(Boolean allSent) {
		finish(false, allSent != null && allSent);
	}

	@Override
	protected void onCancelled(Boolean result) {
		finish(true, false);
	}

	private void finish(boolean cancelled, boolean ok) {
		if (mAction == null || mActivity == null || mActivity.isFinishing())
			return;
		mAction.cancelled = cancelled;
		mAction.timeoutError = false;
		mAction.otherError = !cancelled && !ok;
		mAction.responseReceived = ok;
		mAction.rxData = "";
		mAction.originalCmdObj = mLastCmd;
		if (mLastCmd instanceof HostToSlaveData) {
			mAction.phaseID = ((HostToSlaveData) mLastCmd).phaseID;
			mAction.description = ((HostToSlaveData) mLastCmd).description;
		}
		mAction.run();
	}
}
