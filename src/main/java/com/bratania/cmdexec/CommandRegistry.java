/*
 * Maps menu ids to commands and runs them on request. Registering again with the same id replaces
 * the earlier command. run returns false when no command is registered or the command is
 * unavailable. Otherwise it attaches a fresh ResultForwardHandler that wraps the given next
 * listener, clears the dynamic parameter, executes the command and returns true.
 */
package com.bratania.cmdexec;

import android.app.Activity;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cube.MenuType;
import com.bratania.survey.stakeout.road.RoadResultListener;

import java.util.HashMap;

public final class CommandRegistry {
	private final HashMap<MenuType, Command> mDB = new HashMap<>();

	public final void register(ProjectCommand cmd) {
		mDB.put(cmd.getCmdID(), cmd);
	}

	public final void registerCommand(MenuType cId, Class<? extends CommandHandler> handler, boolean needsPrj) {
		Command cmd = new HandlerCommand(cId, handler, needsPrj);
		mDB.put(cId, cmd);
	}

	public final void registerActivity(MenuType cId, Class<? extends Activity> activity, boolean needsPrj) {
		ActivityCommand cmd = new ActivityCommand(cId, activity, needsPrj);
		register(cmd);
	}

	public final boolean run(GeoBaseActivity caller, MenuType cId, RoadResultListener nextResultHandler) {
		Command cmd = mDB.get(cId);

		if (cmd == null)
			return false;

		if (! cmd.isAvailable())
			return false;

		cmd.setActivityResultHandler(new ResultForwardHandler(this, cmd, nextResultHandler));
		cmd.clearDynamicParam();

		cmd.execute(caller);
		return true;
	}
}
