package com.bratania.cmdexec.cmds;

import android.content.Intent;

import com.bratania.PointSymbols.ActivityPointSymbolsLibraryChoose;
import com.bratania.base.GeoBaseActivity;
import com.bratania.cmdexec.CommandHandler;
import com.bratania.cube.AppMainActivityBase;

public final class EditSymbolCubeSpDrgCommand extends CommandHandler {

	@Override
	public final void run2(GeoBaseActivity caller) {
		// The dredge shape is a point symbol, edited through the symbol library.
		if (AppMainActivityBase.isProjectOpen())
			caller.startActivity(new Intent(caller, ActivityPointSymbolsLibraryChoose.class));
	}
}
