/*
 * Opens the admin screen, asking for the admin password first when one is stored.
 */
package com.bratania.cmdexec.cmds;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.bratania.base.GeoBaseActivity;
import com.bratania.base.custom.EditText_new;
import com.bratania.cmdexec.CommandHandler;
import com.bratania.cube.AdminActivity;
import com.bratania.cube.NoOpDialogClickListener;
import com.bratania.cube.PasswordConfirmListener;
import com.bratania.cube.config.AppSettings;
import com.bratania.cube.v6.R;

public final class AdminCommand extends CommandHandler {

	@Override
	public final void run2(final GeoBaseActivity caller) {
		AppSettings appSettings = AppSettings.getInstance();	
		// An empty stored password skips the prompt and starts AdminActivity directly.
		if (appSettings.getAdminPassword().isEmpty()) {
			Intent intent = new Intent(caller, AdminActivity.class);
			caller.startActivity(intent);
		} else {
			LayoutInflater inflater = caller.getLayoutInflater();
			// Inflated without a parent view, because the view is handed to the dialog through
			// setView.
			View dialogView = inflater.inflate(R.layout.layout_dialog_password_input, null);

			// This password field and the caller go to the OK button's PasswordConfirmListener.
			// Cancel gets a listener that does nothing.
			EditText_new editTx = (EditText_new)dialogView.findViewById(R.id.edit_coordinate_password);

			// Open dialog
			new AlertDialog.Builder(caller)
			.setTitle(R.string.string_input_password)
			.setView(dialogView)
			.setPositiveButton(caller.getString(R.string.button_ok), new PasswordConfirmListener(editTx, caller))
			.setNegativeButton(caller.getString(R.string.button_cancel), new NoOpDialogClickListener())
			.show();
		}
	}
}
