package com.bratania.project.data.sql;

import android.content.ContentValues;

import com.bratania.survey.tps.stncalc_freestn.TSFreeStationData;

/** Reference points of free station setups (their observation) in StationTable (kind REFPT). */
public final class RefPointSql {

    private RefPointSql() {
    }

    /** Stores the observation of the reference point; its id, or -1. */
    public static long insertRefPoint(TSFreeStationData.RefPoint p) {
        ContentValues v = new ContentValues();
        v.put("Kind", "REFPT");
        v.put("PointID", p.lng_ptID);
        v.put("Name", p.ptName);
        v.put("X", p.ptCoords.getX());
        v.put("Y", p.ptCoords.getY());
        v.put("Z", p.ptCoords.getZ());
        v.put("HaRad", p.haRad);
        v.put("ZenRad", p.zenRad);
        v.put("SlopeDist", p.slopeDist);
        v.put("TargetHeight", p.targetHeight);
        return StationTable.insert(v);
    }
}
