package com.bratania.project.data.sql;

import android.content.ContentValues;

import com.bratania.survey.tps.TPSDoMeasureActivity;
import com.bratania.survey.tps.stncalc_stnonpt.StnOnPtParams;

/** Station-on-known-point setups in StationTable (kind STNONPT). */
public final class StnOnPtSaver {

    private StnOnPtSaver() {
    }

    /** Stores the setup (station point, height, orientation, scale); its id, or -1. */
    public static long save(StnOnPtParams p, TPSDoMeasureActivity.MeasureParams measure) {
        ContentValues v = new ContentValues();
        v.put("Kind", "STNONPT");
        v.put("PointID", p.lng_stnPtID);
        v.put("Name", p.stnPtName);
        v.put("InstrHeight", p.instrHeight);
        v.put("X", p.stnPtCoords.getX());
        v.put("Y", p.stnPtCoords.getY());
        v.put("Z", p.stnPtCoords.getZ());
        v.put("RefPointID", p.lng_oriPtID);
        v.put("AzimuthRad", p.oriAzimuthRad);
        v.put("ScaleFactor", measure != null && !measure.flgUseGlobalGroundToGridScaleFactor
                ? measure.groundToGridScaleFactor : p.groundToGridScaleFactor);
        return StationTable.insert(v);
    }
}
