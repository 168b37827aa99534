/*
 * Saves the project's current coordinate system either to the user projection database or
 * elsewhere. Each save path hands FinishActivityTask to CoordSystemSaver, and that task finishes
 * the activity with RESULT_OK. For the user database, an existing entry is first looked up by
 * system name. No entry means a plain add. An entry with the same ref-sys UUID is deleted and
 * saved again. An entry with a different UUID brings up an overwrite confirmation, whose OK goes
 * to OverwriteConfirmListener and whose cancel leaves the activity open.
 */
package com.bratania.setting.coordsystem;

import android.app.Activity;
import android.app.AlertDialog;

import com.bratania.cube.CoordinateSystemParameterEx;
import com.bratania.cube.v6.R;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.setting.coordsystem.sql.CoordinateSystemState;
import com.bratania.setting.coordsystem.sql.UserProjectionManager;

final public class SaveCoordSystemTask implements Runnable {
	final EditCoordinateSystemActivity activity;
	final CoordinateSystemManager pcs;
	final boolean saveToUserDB;
	
	public SaveCoordSystemTask(EditCoordinateSystemActivity activity, CoordinateSystemManager pcs, boolean saveToUserDB) {
		this.activity = activity;
		this.pcs = pcs;
		this.saveToUserDB = saveToUserDB;
	}

	@Override
	public final void run() {
		final EditCoordinateSystemActivity ac = activity;
		CoordinateSystemManager pc = pcs;
		boolean saveToUser = saveToUserDB;
		FinishActivityTask toRun = new FinishActivityTask(SaveCoordSystemTask.this);

        if (saveToUser) {//保存到用户数据库中的话 需要做相应的处理(防止名字重复等)
            UserProjectionManager userProj = UserProjectionManager.getInstance();
            CoordinateSystemState dbr = userProj.findBySystemName(pc.getSystemName());

            CoordinateSystemParameterEx currentPar = pc.getParameter();
            if (dbr != null) {
                // A matching UUID means the stored entry is this same scheme, so it is replaced
                // without asking.
                boolean b = dbr.strRefSysUUID.equals(currentPar.getRefSysUUID());
                if (!b) {//不是同一个坐标系方案确认是否覆盖
                    AlertDialog.Builder msg = new AlertDialog.Builder(activity);
                    msg.setTitle(R.string.rs_nameconflict);
                    msg.setMessage(R.string.rs_namealreadyused_overwrite);
                    msg.setPositiveButton(ac.getString(R.string.button_ok), new OverwriteConfirmListener(dbr, activity, pcs, toRun));
                    msg.setNegativeButton(ac.getString(R.string.button_cancel), new NoOpClickListener());
                    msg.setCancelable(true);
                    msg.show();
                } else { //更新方案
                    // The old record and its extra-data UUID are removed before the new save, so
                    // the name is free again.
                    userProj.deleteRefSystem(dbr.strRefSysUUID, dbr.strExtraDataUUID);
                    CoordSystemSaver.saveCoordSystem(ac, pc, toRun, true);
                }
            } else { //add方案
                CoordSystemSaver.saveCoordSystem(ac, pc, toRun, true);
            }
        } else {//保存到其他位置
            // The false flag sends the save somewhere other than the user database.
            CoordSystemSaver.saveCoordSystem(ac, pc, toRun, false);
        }
	}

	final public class FinishActivityTask implements Runnable{
		final SaveCoordSystemTask saveTask;
		
		public FinishActivityTask(SaveCoordSystemTask saveTask) {
			this.saveTask = saveTask;
		}

		@Override
		public final void run() {
			// No result intent is attached; the caller only receives RESULT_OK.
			saveTask.activity.setResult(Activity.RESULT_OK);
			saveTask.activity.finish();
		}
	}
}
