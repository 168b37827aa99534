package com.bratania.cmdexec;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.survey.stakeout.road.RoadResultListener;

/*
 * Default activity result handler: clears the command's handler and then
 * forwards the result to the next handler, if any
 */
public final class ResultForwardHandler extends ActivityResultListener {
	
	/**
	 * Forwards one activity result, then detaches itself from its command.
	 */
	final Command			command;
	final ActivityResultListener	handler;
	final CommandRegistry	registry;

	public ResultForwardHandler(CommandRegistry	creg,
								Command 		cmd, 
								RoadResultListener	nextHandler) {
		registry 	= creg;
		command 	= cmd;
		handler 	= nextHandler;
	}

	@Override
	public final void onActivityResult(int requestCode, Intent data) {
		// Cleared first, so the command keeps no stale handler even if the next handler throws.
		command.setActivityResultHandler(null);
		super.onActivityResult(requestCode, data);
		// nextHandler may be null, and then the result stops here.
		if (handler != null) {
			handler.onActivityResult(requestCode, data);
		}
	}
}
