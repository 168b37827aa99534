package com.bratania.project.data.sql;

import android.content.ContentValues;

import com.bratania.device.data.ts.TPSDataStore;
import com.bratania.survey.tps.TPSDoMeasureActivity;
import com.bratania.survey.tps.stncalc_stnonpt.StnOnPtParams;

/** Station-on-known-point setups in StationTable (kind STNONPT). */
public final class StnOnPtSaver {

    private StnOnPtSaver() {
    }

    /**
     * Stores the setup (station point, height, orientation, scale) with its journal entry and makes
     * it the total station's active station, as the free station does; its id, or -1.
     */
    public static long save(StnOnPtParams p, TPSDoMeasureActivity.MeasureParams measure) {
        double ha = measure != null && measure.msData != null ? measure.msData.getDouble("dbl.ha", Double.NaN) : Double.NaN;
        double azimuth = p.orientationMode == StnOnPtParams.OrientationMode.ToKnownPt
                ? Math.atan2(p.oriPtCoords.getX() - p.stnPtCoords.getX(), p.oriPtCoords.getY() - p.stnPtCoords.getY())
                : p.oriAzimuthRad;
        // The circle reading plus the correction is the azimuth; without an orientation the readings are azimuths.
        double azmCorr = Double.isNaN(ha) || Double.isNaN(azimuth) ? 0.0 : azimuth - ha;
        ContentValues v = new ContentValues();
        v.put("Kind", "STNONPT");
        v.put("PointID", p.lng_stnPtID);
        v.put("Name", p.stnPtName);
        v.put("InstrHeight", p.instrHeight);
        v.put("X", p.stnPtCoords.getX());
        v.put("Y", p.stnPtCoords.getY());
        v.put("Z", p.stnPtCoords.getZ());
        v.put("RefPointID", p.lng_oriPtID);
        v.put("AzimuthRad", azimuth);
        v.put("HaRad", ha);
        v.put("ScaleFactor", measure != null && !measure.flgUseGlobalGroundToGridScaleFactor
                ? measure.groundToGridScaleFactor : p.groundToGridScaleFactor);
        v.put("JournalID", StationTable.journal(100, p.lng_stnPtID, p.stnPtName, p.instrHeight, p.stnPtCoords, v.getAsDouble("ScaleFactor")));
        long id = StationTable.insert(v);
        if (id >= 0) {
            TPSDataStore.getInstance().setActiveStation(p.stnPtCoords, p.instrHeight, Math.IEEEremainder(azmCorr, 2 * Math.PI), p.stnPtName);
        }
        return id;
    }
}
