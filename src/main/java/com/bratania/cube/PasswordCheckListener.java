/*
 * Dialog button handler that checks an entered password through ProjectManager. On success it
 * builds a message from the coordinate system limit date label and the CoordinateSystemManager
 * cube string. It shows that message with a no-op completion callback. On failure it shows the
 * password error text through makeTextString.
 */
package com.bratania.cube;

import android.content.DialogInterface;
import android.widget.EditText;

import com.bratania.cube.v6.R;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.ProjectManager;

import util.StringFormat;

public final class PasswordCheckListener implements DialogInterface.OnClickListener {

    final AppMainActivityBase mainActivity;
    final EditText editPassword;

    public PasswordCheckListener(AppMainActivityBase mainActivity, EditText editPassword) {
        this.mainActivity = mainActivity;
        this.editPassword = editPassword;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String password = editPassword.getText().toString();
        ProjectManager pm = ProjectManager.getInstance();
        AppMainActivityBase base = this.mainActivity;
        boolean lveto = pm.verifyPassword(base, password);
        if (lveto) {
            CoordinateSystemManager csm = CoordinateSystemManager.getInstance();
            String c_string = csm.getCubeString();
            // Produces "<label>:<cube string>" with no space after the colon.
            String msg = StringFormat.format("%s:%s", base.getString(R.string.string_coordsystem_par_limit_date), c_string);
            DialogHelper.showMessage(base, new EmptyMainRunnable(this.mainActivity), msg);
        } else {
            String resStr = base.getString(R.string.string_password_error);
            base.makeTextString(resStr, true);
        }


    }
}
