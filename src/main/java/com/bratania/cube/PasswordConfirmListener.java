package com.bratania.cube;

import android.content.DialogInterface;
import android.content.Intent;

import com.bratania.base.GeoBaseActivity;
import com.bratania.base.custom.EditText_new;
import com.bratania.cube.config.ConfigManager;
import com.bratania.cube.v6.R;

/**
 * Dialog button handler guarding the admin screen. It compares the entered text with the admin
 * password from ConfigManager and opens AdminActivity only on an exact, case-sensitive match.
 * Otherwise it shows the password error text.
 */
public final class PasswordConfirmListener implements DialogInterface.OnClickListener {

    final EditText_new editPassword;
    final GeoBaseActivity context;

    public PasswordConfirmListener(EditText_new editPassword, GeoBaseActivity context) {
        super();
        this.editPassword = editPassword;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String inputPassword = editPassword.getTextStr();
        String checkPassword = ConfigManager.getInstance().getAdminPassword();
        // equals is called on the input, so a null configured password simply fails the match
        // instead of throwing.
        if (!inputPassword.equals(checkPassword)) {
            context.makeTextString(R.string.string_password_error, false);
        } else {
            Intent intent = new Intent(this.context, AdminActivity.class);
            this.context.startActivity(intent);
        }
    }

}
