/*
 * Long operation that rewrites a base station's stored coordinates. run does the database work: it
 * builds a change request from the selected baseline's original position and the new position
 * entered in the activity, and records failure in flgFailed. onBegin reads that flag, so its
 * report is meaningful only after run has finished. On success onBegin shows a message, then
 * starts a forced job reload whose JobReloadCallback carries the BaseCoordsChangeFinisher that
 * closes the activity.
 */
package com.bratania.setting.correct;

import com.bratania.base.AppGlobals;
import com.bratania.base.LongOpProgressDialog;
import com.bratania.cube.AppMainActivityBase;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.BaselineVector;
import com.bratania.project.data.DbFileManager;
import com.bratania.project.data.ProjectLoadProgress;
import com.bratania.project.data.JobReloadCallback;
import com.bratania.project.data.sql.SqlBaselineHelper;

public final class BaseCoordsChangeTask extends LongOpProgressDialog.LongOpCallback {
    final BaselineVector selBase;
    final ChangeGPSBaseStnCoordsActivity activity;
    /**
     * Starts false; set true when updateBaseline returns false or any exception is thrown in run.
     */
    boolean flgFailed = false;

    public BaseCoordsChangeTask(ChangeGPSBaseStnCoordsActivity owner, BaselineVector base) {
        super();
        this.activity = owner;
        this.selBase = base;
    }

    @Override
    public void onBegin() {
        BaseCoordsChangeFinisher f = new BaseCoordsChangeFinisher(this);
        if (flgFailed) {
            activity.makeTextString(R.string.errmsg_basecoordschghasfailed, true, false);
        } else {
            activity.makeTextString(R.string.errmsg_basecoordschghsucceeded, false, false);
            ProjectLoadProgress.showProgress(null, 0, 100);
            DbFileManager dbMgr = DbFileManager.getInstance();
            AppMainActivityBase mainActivity = AppGlobals.getMainActivity();
            // With no main activity the reload is never started, so the finisher never runs and
            // this screen stays open.
            if (mainActivity != null) {
                LongOpProgressDialog.execute("forceReload", mainActivity, R.string.msg_reloadingjob,
                        new JobReloadCallback(dbMgr, f), false);
            }
        }
    }

    @Override
    public void onError() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void run() {
        try {
            SqlBaselineHelper.CoordChangeRequest changeRequest = new SqlBaselineHelper.CoordChangeRequest();
            changeRequest.refStnID = selBase.getStationId();
            changeRequest.orgLLHAtAPC.set(selBase.getLat(), selBase.getLon(), selBase.getHeight());
            changeRequest.newLLHAtAPC.setFrom(ChangeGPSBaseStnCoordsActivity.getNewCoordinates(activity));
            // The entered height is used as is unless the ground reference option is selected. In
            // that case ground offset plus antenna height are added. For example, entered 100.0
            // with offset 0.1 and antenna 1.5 stores 101.6.
            int selOptId = activity.rg_hgtrefpt.getCheckedRadioButtonId();
            if (selOptId == R.id.radio_href_gnd) {
                changeRequest.newLLHAtAPC.height += ChangeGPSBaseStnCoordsActivity.getGroundOffset(activity)
                        + ChangeGPSBaseStnCoordsActivity.getAntennaHeight(activity);
            }
            // A false return from updateBaseline marks failure; the catch below covers exceptions
            // from reading the form or the update.
            flgFailed = !SqlBaselineHelper.updateBaseline(changeRequest);
        } catch (Exception e) {
            e.printStackTrace();
            flgFailed = true;
        }
    }
}
