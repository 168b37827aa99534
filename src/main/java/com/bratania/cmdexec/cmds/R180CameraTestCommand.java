package com.bratania.cmdexec.cmds;

import android.content.Intent;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cmdexec.CommandHandler;
import com.bratania.survey.tps.uvccamera.R180CameraActivity;

public final class R180CameraTestCommand extends CommandHandler {

	@Override
	public final void run2(GeoBaseActivity caller) {
		// Without extras the camera screen opens in its plain (non take-photo) mode.
		caller.startActivity(new Intent(caller, R180CameraActivity.class));
	}
}
