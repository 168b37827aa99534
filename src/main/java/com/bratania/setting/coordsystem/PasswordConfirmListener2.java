/*
 * Handles the confirm button of the password dialog for a protected coordinate-system file. The
 * typed password is applied to the reader, and a wrong password only shows an error message. On
 * success there are two paths. A file with a limit date is saved under the project's name, the
 * project and password are saved, the limit date is shown and the activity finishes. Otherwise the
 * file's parameters become the project's coordinate system and are committed in a long operation
 * through PasswordWaitCallback.
 */
package com.bratania.setting.coordsystem;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bratania.base.BaseUtils;
import com.bratania.base.LongOpProgressDialog;
import com.bratania.base.custom.EditText_new;
import com.bratania.cube.CoordSystemFileReader;
import com.bratania.cube.CoordinateSystemParameterEx;
import com.bratania.cube.GpsParameterMode;
import com.bratania.cube.v6.R;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.ProjectManager;

import format.StringFormat;

final public class PasswordConfirmListener2 implements DialogInterface.OnClickListener {
	final EditCoordinateSystemActivity activity;
	final EditText_new editPassword;
	final CoordSystemFileReader coordSystemReader;
	
	public PasswordConfirmListener2(EditCoordinateSystemActivity activity, EditText_new editPassword, CoordSystemFileReader coordSystemReader) {
		this.activity = activity;
		this.editPassword = editPassword;
		this.coordSystemReader = coordSystemReader;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		final EditCoordinateSystemActivity ac = activity;
		final EditText_new editPass = editPassword;
		final CoordSystemFileReader extCoordSysMngr = coordSystemReader;
		final String password = editPass.getTextStr();
		extCoordSysMngr.setPassword(password);
		extCoordSysMngr.setSavedPassword(password);
		if (extCoordSysMngr.isPasswordCorrect()) {
			if (extCoordSysMngr.hasLimitDate()) {
				// The path is folder + name + ".EP" with nothing inserted, e.g. "/p/" and "Site"
				// give "/p/Site.EP", so the project folder is expected to end with a separator.
				extCoordSysMngr.setFilePath(ProjectManager.getInstance().getProjectFolder()
            		+ ProjectManager.getInstance().getProjectName()
            		+ ".EP");
		        //保存密码 并 导入坐标系参数
		        extCoordSysMngr.setSavedPassword("");
		        // The saved password set above is blanked just before this save, and the typed
		        // password is stored through ProjectManager.savePassword below instead.
		        extCoordSysMngr.save();
		        ProjectManager.getInstance().saveProject(ac, true, true);
		        
		        ProjectManager.savePassword(ac, password);
		        
				CoordinateSystemManager projectCoordSystem = CoordinateSystemManager.getInstance();
		        
		        //提示用户可使用期限
				String strTemp = ac.getString(R.string.string_coordsystem_par_limit_date);
		        // The message is the localized label and the limit date joined by a colon.
		        String msg = StringFormat.format("%s:%s", strTemp, projectCoordSystem.getCoordSystemEx().getLimitDate());
		        
		        AlertDialog.Builder builder = new AlertDialog.Builder(ac);
		        builder.setIcon(R.drawable.user);
		        builder.setTitle(R.string.dialog_prompt);
		        builder.setMessage(msg);
		        builder.setPositiveButton(R.string.button_ok, new DismissDialogListener(ac));
				builder.create().show();
		        // The activity finishes right after the prompt is shown, whichever button the user
		        // presses.
		        ac.finish();
			}
			else {
				// getParameter returns Object and is cast to CoordinateSystemParameterEx, which
				// throws for any other type. The localization type is reset to None before import.
				Object p = extCoordSysMngr.getParameter();
				((CoordinateSystemParameterEx)p).setLocalizationType(GpsParameterMode.None);
				
				//密码正确则导入坐标系统方案;
				final CoordinateSystemManager projectCoordSystem = CoordinateSystemManager.getInstance();				
				projectCoordSystem.setParameterSet(ac, (CoordinateSystemParameterEx)p);
					
				String msgTitle = "EditCoordinateSystemActivity.showPasswordDialog";						
				
				LongOpProgressDialog.executeWithMessageRes(msgTitle, ac, R.string.longop_waitdlg_wait,
						new PasswordWaitCallback(PasswordConfirmListener2.this, projectCoordSystem), false);	
			}
        } else {
        	ac.makeTextString( ac.getString(R.string.string_password_error), false);
        }
	}
	
	/**
	 * Long-operation callback that refreshes the activity's button icons when the operation begins
	 * and commits the coordinate-system change in run. Cancel and error are ignored.
	 */
	final public class PasswordWaitCallback extends LongOpProgressDialog.LongOpCallback {
		final PasswordConfirmListener2 listener;
		final CoordinateSystemManager pcs;
		
		public PasswordWaitCallback(PasswordConfirmListener2 listener, CoordinateSystemManager pcs) {
			this.listener = listener;
			this.pcs = pcs;
		}

		@Override
		public final void onCancel() {
		}

		@Override
		public final void onBegin() {
			listener.activity.refreshButtonIcons(false);
		}

		@Override
		public final void onError() {
			
		}
		
		@Override
		public final void run() {
			// The commit reports through this callback and reaches the activity through the outer
			// listener.
			pcs.commitChange(listener.activity, this, BaseUtils.getMessage(5), null);
		}
	}
}
