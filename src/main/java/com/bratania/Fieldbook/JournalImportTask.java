/*
 * Loads the current project's journal into a fresh FieldbookData as a long operation, then hands
 * that data to the fieldbook screen. run() opens a PointManager on the project database and lends
 * it to the JournalCallback through its m_oPointManage field, so that JournalReader can fill
 * fieldbookData. onBegin() then copies that data into the ActivityFieldbook and refreshes either
 * the fieldbook itself or its adapters and the capsule activity.
 */
package com.bratania.Fieldbook;

import com.bratania.Capsules.ActivityCapsule;
import com.bratania.base.GeoBaseActivity;
import com.bratania.base.LongOpProgressDialog;
import com.bratania.cube.project_db.PointManager;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.device.data.ts.TSDataStore;
import com.bratania.importexport.journaling.JournalReader;
import com.bratania.project.data.DbFileManager;

public final class JournalImportTask extends LongOpProgressDialog.LongOpCallback {

    final JournalCallback caller;
    final GeoBaseActivity activity;
    final FieldbookListener callBack;
    final Object extra;
    final FieldbookData fieldbookData = new FieldbookData();
    /**
     * Set when run() throws; volatile so that onBegin() sees the write and then leaves the
     * fieldbook unchanged.
     */
    private volatile boolean readFailed = false;

    public JournalImportTask(JournalCallback caller, GeoBaseActivity activity, FieldbookListener callBack, String extra) {
        this.caller = caller;
        this.activity = activity;
        this.callBack = callBack;
        this.extra = extra;
    }

    @Override
    public void run() {
        // A clone of the shared TSDataStore is taken first and given back to restore() after the
        // read, whether the read failed or not.
        TSDataStore cl = TSDataStore.getInstance().Clone();
        // Legge il journal del progetto corrente
        try {
            String sDbPath = DbFileManager.getInstance().getDatabasePath();
            // The manager is assigned to the callback before open(), so the finally block closes
            // and clears it even when opening fails.
            if ((caller.m_oPointManage = new PointManager()).open(sDbPath)) {
                SqlDatabase db = caller.m_oPointManage.getDatabase();
                // Reading needs an open database; otherwise fieldbookData stays empty.
                if (db != null && db.isOpen()) {
                    new JournalReader(caller.m_oPointManage).read(caller, fieldbookData, null);
                }
            }
        } catch (Exception e) {
            readFailed = true;
            e.printStackTrace();
        } finally {
            if (caller.m_oPointManage != null) {
                caller.m_oPointManage.close();
                caller.m_oPointManage = null;
            }
        }
        TSDataStore.getInstance().restore(cl);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError() {
    }

    @Override
    public void onBegin() {
        // A failed read leaves the current fieldbook data as it is.
        if (readFailed) {
            return;
        }
        ActivityFieldbook fieldbook = (ActivityFieldbook) this.callBack;
        if (activity == fieldbook) {
            fieldbook.m_oFieldbookData.copyFrom(fieldbookData, extra == "RESET-SELECTIONS");
            fieldbook.onUpdate(new Object[]{"AUTO-SELECTION"}, fieldbook);
        }

        if (activity instanceof ActivityCapsule) {
            fieldbook.m_oFieldbookData.copyFrom(fieldbookData, extra == "RESET-SELECTIONS");
            Object[] args = new Object[0];
            fieldbook.m_oAdapterGPS.onUpdate(args, activity);
            fieldbook.m_oAdapterTPS.onUpdate(args, activity);
            // The active edit record is fetched again after the copy, and its capsule data is sent
            // to the capsule activity.
            fieldbook.m_oEditData = fieldbook.getActiveEditData();
            ((ActivityCapsule) activity).onUpdate(new Object[]{fieldbook.m_oEditData.getCapsuleData()}, fieldbook);
        }
    }
}
