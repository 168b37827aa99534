/*
 * Decides what confirming a coordinate system item does. Outside the User scope, the item is
 * returned to the caller in the result intent. In User scope, RTCM conversion mode closes with OK
 * and no item; otherwise the user is asked whether to activate the system, and a yes runs
 * ActivateRunnable.
 */
package com.bratania.setting.coordsystem;

import android.content.Intent;

import com.bratania.cube.DialogHelper;
import com.bratania.cube.v6.R;
import com.bratania.project.ProjectManager;
import com.bratania.project.data.CoordConversionMode;
import com.bratania.setting.coordsystem.sql.CoordinateSystemState;
import text.StringFormat;

public final class SaveItemRunnable implements Runnable {
    final CoordModelActivity activity;
    final CoordinateSystemState item;

    public SaveItemRunnable(CoordModelActivity activity, CoordinateSystemState item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        if (CoordModelActivity.getScope(this.activity) != CoordSystemScope.User) {
            // 不用激活，直接返回
            Intent intent = new Intent();
            intent.putExtra("item", this.item);
            // -1 is Activity.RESULT_OK, and the caller reads the item from the "item" extra.
            this.activity.setResult(-1, intent);
            this.activity.finish();
        }
        else {
            // 激活
            boolean caseRTCMPts = ProjectManager.getInstance().getConversionMode() == CoordConversionMode.RTCMCoordinateConversion;
            if(caseRTCMPts) {
                // 坐标转换点不用激活直接返回
                this.activity.setResult(-1);
                this.activity.finish();
            }
            else {
                String temp = this.activity.getString(R.string.rs_queryactivate);
                // The item's name is the only format argument for the localized activation
                // question.
                String msg = StringFormat.format(temp, new Object[]{this.item.strSystemName});
                DialogHelper.showYesNoMessage(this.activity, new ActivateRunnable(this), msg);
            }
        }
    }
}
