/*
 * Confirms the password typed for a coordinate system file. The typed password is set on the
 * reader, which then decides whether it is valid. For an encrypted file, the reader is saved again
 * under an .EP path next to the project, the project and password are stored when a project
 * manager is given, the limit date is shown, and the parameters go to the callback. An unencrypted
 * file's parameters go to the callback with localization cleared. A wrong password shows an error
 * and reports failure.
 */
package com.bratania.setting.coordsystem;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bratania.base.GeoBaseActivity;
import com.bratania.base.custom.EditText_new;
import com.bratania.cube.CoordSystemFileReader;
import com.bratania.cube.CoordinateSystemParameterEx;
import com.bratania.cube.GpsParameterMode;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.CubeFileUtils;
import com.bratania.project.ProjectManager;
import com.bratania.setting.coordsystem.sql.CoordinateSystemState;
import text.StringFormat;

public final class PasswordConfirmListener implements DialogInterface.OnClickListener {
    final EditText_new editPassword;
    final CoordSystemFileReader fileReader;
    final String projectPath;
    final ProjectManager projectManager;
    final GeoBaseActivity activity;
    final CoordSystemImporter.ImportCallback callback;

    public PasswordConfirmListener(EditText_new editPassword, CoordSystemFileReader fileReader, String projectPath, ProjectManager projectManager, GeoBaseActivity activity, CoordSystemImporter.ImportCallback callback) {
        this.editPassword = editPassword;
        this.fileReader = fileReader;
        this.projectPath = projectPath;
        this.projectManager = projectManager;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String psw = this.editPassword.getTextStr();
        // Both the read password and the save password are set before the validity check.
        this.fileReader.setPassword(psw);
        this.fileReader.setSavePassword(psw);
        if(this.fileReader.isPasswordValid()) { // 密码正确
            if(this.fileReader.isEncrypted()) { // 加密
                String ep = CubeFileUtils.replaceExtension(this.projectPath, ".EP"); // 确定加密文件名称
                this.fileReader.setFilePath(ep);
                // The save password set above is reset to empty just before the .EP copy is
                // written.
                this.fileReader.setSavePassword("");
                this.fileReader.save();

                // Without a project manager, the project save and stored password are skipped, but
                // the .EP file is still written.
                if(this.projectManager != null) {
                    this.projectManager.saveProject(this.activity, true, true);
                    ProjectManager.savePassword(this.activity, psw);
                }

                String temp = this.fileReader.getLimitDate();
                temp = StringFormat.format("%s:%s", this.activity.getString(R.string.string_coordsystem_par_limit_date), temp);
                AlertDialog.Builder dlg = new AlertDialog.Builder(this.activity);
                dlg.setIcon(R.drawable.user);
                dlg.setTitle(R.string.dialog_prompt);
                dlg.setMessage(temp);
                dlg.setPositiveButton(R.string.button_ok, new DismissListener());
                // The prompt does not block, so the callback below fires at once rather than when
                // OK is pressed.
                dlg.show();

                CoordinateSystemParameterEx csp = this.fileReader.getParameters();
                CoordinateSystemState item = new CoordinateSystemState();
                item.loadFrom(csp);
                this.callback.onImported(item);
            }
            else {
                CoordinateSystemParameterEx csp = this.fileReader.getParameters();
                // Unlike the encrypted branch, which keeps the file's mode, unencrypted parameters
                // get localization mode None before the item is built.
                csp.setLocalizationType(GpsParameterMode.None);
                CoordinateSystemState item = new CoordinateSystemState();
                item.loadFrom(csp);
                this.callback.onImported(item);
            }
        }
        else {
            activity.makeTextString(this.activity.getString(R.string.string_password_error), false);
            // Failure is reported after the error message so the caller can end the import.
            this.callback.onImportFailed();
        }

    }
}
