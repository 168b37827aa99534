/*
 * A menu command that opens the averaged point tool and picks its mode through an intent extra.
 */
package com.bratania.cmdexec.cmds;

import android.content.Intent;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cmdexec.CommandHandler;
import com.bratania.tools.ToolsAveragedPoint;

public final class RmsStudyCommand extends CommandHandler {

	@Override
	public final void run2(GeoBaseActivity caller) {
		// The averaged point screen in its RMS study mode.
		Intent intent = new Intent(caller, ToolsAveragedPoint.class);
		// The mode goes as an int from Mode.asInt under the screen's own PARAM_MODE key.
		intent.putExtra(ToolsAveragedPoint.PARAM_MODE, ToolsAveragedPoint.Mode.RMSStudy.asInt());
		caller.startActivity(intent);
	}
}
