/*
 * Opens the coordinate system editor, or shows a confirmation dialog instead when the project is
 * password protected.
 */
package com.bratania.cmdexec.cmds;

import android.content.Intent;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cmdexec.CommandHandler;
import com.bratania.cube.DialogHelper;
import com.bratania.cube.v6.R;
import com.bratania.project.ProjectManager;
import com.bratania.setting.coordsystem.EditCoordinateSystemActivity;

public final class CoordinateSystemCommand extends CommandHandler {

	@Override
	public final void run2(final GeoBaseActivity context) {
		Intent intent = null;
		ProjectManager pm;
		// do-while(false) serves as a block that break can leave. Breaking keeps intent null, so
		// nothing is started below, and only the lambda handed to the dialog can reach
		// editCoordinateSystem.
		do {
			pm = ProjectManager.getInstance();
			
			if (pm.isPasswordProtected()) {
				DialogHelper.showYesNoResource(context, R.string.string_password_coordsystem_par, () -> {
					ProjectManager.getInstance().editCoordinateSystem(context, false, true);
				});	
				break;
			}
			
			intent = new Intent(context, EditCoordinateSystemActivity.class);
		} while (false);

		if (intent != null) {
			context.startActivity(intent);	
		}
	}
}
