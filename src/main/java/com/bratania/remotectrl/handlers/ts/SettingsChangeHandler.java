/*
 * Applies a batch of remote settings to the total station data store and to the persisted app
 * config, and answers queries about them. executeSet walks the packet's entries under the data
 * store lock. Remote station, target and collected-point values go straight into the store. Config
 * fields change only when a value differs, which marks the config dirty. Post-prediction action
 * entries are gathered during the loop and merged with the stored list once it ends, while saving
 * the config and prodding the active driver happen after the lock is released.
 */
package com.bratania.remotectrl.handlers.ts;

import android.util.Log;

import com.bratania.cube.config.AppConfigHolder;
import com.bratania.cube.config.PostPredictionSetting;
import com.bratania.cubebasedefs.xsync.LockManager;
import com.bratania.cubebasedefs.xsync.SyncLock;
import com.bratania.cubecore.ts.BrataniaTSBaseDriver;
import com.bratania.cubecore.ts.TSPostPredictionActionType;
import com.bratania.cubecore.ts.r120.BrataniaR120Driver;
import com.bratania.cubecore.ts.r120.BrataniaR120RPCIDs;
import com.bratania.cubecore.ts.r180.BrataniaR180Driver;
import com.bratania.cubecore.ts.r180.BrataniaR180RPCIDs;
import com.bratania.device.data.ts.TSDataStore;
import com.bratania.remotectrl.packets.generic.RemotePacket;
import com.bratania.remotectrl.packets.tps.SettingsChangePacket;
import text.StringFormat;
import com.bratania.device.data.ts.TSDriverManager;
import pole.PoleType;

import java.util.ArrayList;

public final class SettingsChangeHandler extends TsHandlerBase {

    /**
     * Log tag for errors about invalid or unhandled setting IDs.
     */
    private static final String TAG = "CRCPH_TS_StnsChg";

    /**
     * A query needs no data, so the packet is sent back as done without filling in any setting
     * values.
     */
    @Override
    public final boolean executeQuery(RemotePacket pkt)
    {
        SettingsChangePacket ptPkt = (SettingsChangePacket)pkt;
        return replyDone(ptPkt);
    }

    @Override
    public final boolean executeSet(RemotePacket pkt)
    {
        AppConfigHolder cfgHolder;
        TSDataStore ds;
        SettingsChangePacket.SettingEntry stnEntry;
        int i, sCount;
        boolean isDirty, stopMonitor;
        boolean bVal;

        SettingsChangePacket ptPkt = (SettingsChangePacket)pkt;
        sCount = ptPkt.getSettingCount();

        cfgHolder = AppConfigHolder.getInstance();

        // isDirty decides whether the config is saved after the loop; stopMonitor records that the
        // prediction on/off state really changed.
        isDirty = false;
        stopMonitor = false;

        ds = TSDataStore.getInstance();
        // All store writes and the config merge run under this lock, and the finally block
        // releases it even when an entry throws, so the save below runs outside it.
        SyncLock dsLock=ds.Lock("CRCPHandler_TS_SettingsChange.ExecuteSetOrExec");
        try
        {
            ArrayList<PostPredictionSetting> postPred;
            ArrayList<PostPredictionSetting> tmpPPs;

            // The stored post-prediction list is kept as a snapshot, and the new list starts
            // empty, sized to the stored one.
            tmpPPs = cfgHolder.getPostPredictionSettings(false);
            postPred = new ArrayList<>(tmpPPs.size());
            for(i=0; i<sCount; i++)
            {
                stnEntry = ptPkt.getSetting(i);
                // The _int and _bln branches cast the boxed value directly, so a value of the
                // wrong type throws ClassCastException, which ends the loop at that entry.
                switch(stnEntry.id)
                {
                    // Coordinates, heights and offsets are written to fixed store keys with no
                    // comparison to old values and no config change.
                    case RemoteLastCollPtNorth_dbl:
                        ds.put("dbl.remlastcollpt.n", stnEntry.asDouble());
                        break;
                    case RemoteLastCollPtEast_dbl:
                        ds.put("dbl.remlastcollpt.e", stnEntry.asDouble());
                        break;
                    case RemoteLastCollPtOrthoH_dbl:
                        ds.put("dbl.remlastcollpt.z", stnEntry.asDouble());
                        break;
                    case RemoteStnNorth_dbl:
                        ds.put("dbl.remstn.n", stnEntry.asDouble());
                        break;
                    case RemoteStnEast_dbl:
                        ds.put("dbl.remstn.e", stnEntry.asDouble());
                        break;
                    case RemoteStnOrthoH_dbl:
                        ds.put("dbl.remstn.z", stnEntry.asDouble());
                        break;
                    case RemoteStnHI_dbl:
                        ds.put("dbl.reminstrheight", stnEntry.asDouble());
                        break;
                    case RemoteStnAzmCorr_dbl:
                        ds.put("dbl.remstn.azmcorr", stnEntry.asDouble());
                        break;
                    case RemotePrismVertOfs_dbl:
                        ds.put("dbl.rempsm.hgtofs", stnEntry.asDouble());
                        break;
                    case RemoteTgtPtNorth_dbl:
                        ds.put("dbl.remtgt.n", stnEntry.asDouble());
                        break;
                    case RemoteTgtPtEast_dbl:
                        ds.put("dbl.remtgt.e", stnEntry.asDouble());
                        break;
                    case RemoteTgtPtOrthoH_dbl:
                        ds.put("dbl.remtgt.z", stnEntry.asDouble());
                        break;
                    case RemoteTargetH_dbl:
                        ds.put("dbl.remtgthgt", stnEntry.asDouble());
                        break;
                    case RemotePoleType_int:
                        // The value 1 selects a total station pole, and any other integer selects
                        // GPS.
                        ds.setRemotePoleType(((Integer)stnEntry.value) == 1 ?
                            PoleType.TS : PoleType.GPS);
                        break;
                    case APCAccuracy_dbl:
                        double dVal = stnEntry.asDouble();
                        // Resending the current value changes nothing and does not mark the config
                        // dirty, so no save follows.
                        if(dVal != cfgHolder.getApcAccuracy()) {
                            isDirty = true;
                            cfgHolder.setApcAccuracy(dVal);
                        }
                        break;
                    case PredictionMode_bln:
                        bVal = (Boolean)stnEntry.value;
                        // The flag is always mirrored into the store, but stopMonitor is raised
                        // only when it differs from the config.
                        ds.put("bln.prediction.enabled", bVal);
                        if(bVal != cfgHolder.isPredictionEnabled()) {
                            isDirty = true;
                            stopMonitor = true;
                            cfgHolder.setPredictionEnabled(bVal);
                        }
                        break;
                    case PredictionModeTimeout_int:
                        int nn = (Integer)stnEntry.value;
                        if(nn != cfgHolder.getPredictionTimeout()) {
                            isDirty = true;
                            cfgHolder.setPredictionTimeout(nn);
                        }
                        break;
                    case EnablePostPredictionActions_bln:
                        bVal = (Boolean)stnEntry.value;
                        if(bVal != cfgHolder.isPostPredictionActionsEnabled()) {
                            isDirty = true;
                            cfgHolder.setPostPredictionActionsEnabled(bVal);
                        }
                        break;
                    case DisableThisPostPredictionAction_int:
                    case EnableThisPostPredictionAction_int:
                        // Disable and Enable share this branch, and the new setting's enabled flag
                        // is true only for the Enable ID. Invalid or obsolete action types are
                        // dropped without a log, and two entries for the same action in one packet
                        // are both kept.
                        TSPostPredictionActionType ppa = TSPostPredictionActionType.fromInt((Integer)stnEntry.value);
                        if(TSPostPredictionActionType.isValidAndNotObsolete(ppa))
                            postPred.add(new PostPredictionSetting(stnEntry.id == SettingsChangePacket.SettingId.EnableThisPostPredictionAction_int, ppa));
                        break;
                    case QuickLock_bln:
                        bVal = (Boolean)stnEntry.value;
                        if(bVal != cfgHolder.isQuickLock()) {
                            isDirty = true;
                            cfgHolder.setQuickLock(bVal);
                        }
                        break;
                    case Invalid:
                        Log.e(TAG, StringFormat.format("Unexpected setting with ID=%d (@%d)", stnEntry.id, i));
                        break;
                    default:
                        Log.e(TAG, StringFormat.format("Unhandled setting of ID=%d (@%d)", stnEntry.id, i));
                        break;
                }
            }

            // Merging runs only when at least one action entry was accepted, and stored actions
            // not named in the packet are appended after it. Example: stored [A on, B on] and a
            // packet that disables A gives [A off, B on].
            if(postPred.size()>0) {
                // Copy previous ones which remain the same!
                boolean isAlreadyPresent;

                for (PostPredictionSetting ppS : tmpPPs) {
                    isAlreadyPresent = false;
                    for (PostPredictionSetting p2 : postPred) {
                        if (ppS.action == p2.action) {
                            isAlreadyPresent = true;
                            break;
                        }
                    }
                    if (!isAlreadyPresent)
                        postPred.add(ppS);
                }

                // Any accepted action entry marks the config dirty, even when the merged list
                // equals the stored one.
                isDirty=true;

                cfgHolder.setPostPredictionSettings(postPred);
            }
        }catch(Exception ex){
            // Entries applied before the failure stay applied, and isDirty still reflects them,
            // but the remaining entries are skipped.
            ex.printStackTrace();
        }finally {
            ((LockManager.LockRelease)dsLock).release();
        }

        // The save runs once per packet, after the lock is released.
        if(isDirty) {
            cfgHolder.save();

            if(stopMonitor){
                // Force the prediction on/off request to be sent again
                BrataniaTSBaseDriver cDrv = TSDriverManager.getActiveDriver();
                // Only R180 and R120 drivers are prodded; for any other driver, or none, nothing
                // is resent.
                if(cDrv instanceof BrataniaR180Driver)
                    ((BrataniaR180Driver)cDrv).SetRequestTimeToNeverSent(BrataniaR180RPCIDs.XXX_SetPredictionOnOff);
                else if(cDrv instanceof BrataniaR120Driver)
                    ((BrataniaR120Driver)cDrv).SetRequestTimeToNeverSent(BrataniaR120RPCIDs.XXX_SetPredictionOnOff);
            }
        }

        // The set always reports true, even when entries were rejected or an exception was caught.
        return true;
    }

    /**
     * No setting ID is handled here, so on success each entry is only logged and true is returned.
     * A failed reply returns false.
     */
    @Override
    public final boolean storeResult(RemotePacket pkt, TSDataStore ds)
    {
        SettingsChangePacket ptPkt = (SettingsChangePacket)pkt;

        SettingsChangePacket.SettingEntry stnEntry;
        int i,sCount;

        sCount = ptPkt.getSettingCount();

        if(ptPkt.isSuccessful()) {
            for(i=0; i<sCount; i++) {
                stnEntry = ptPkt.getSetting(i);
                switch (stnEntry.id) {
                    case Invalid:
                        Log.e(TAG, StringFormat.format("Unexpected setting with ID=%d (@%d)", stnEntry.id, i));
                        break;
                    default:
                        Log.e(TAG, StringFormat.format("Unhandled setting of ID=%d (@%d)", stnEntry.id, i));
                        break;
                }
            }
            return true;
        }

        return false;
    }

}
