package com.bratania.project.data.sql;

import android.content.ContentValues;

import com.bratania.survey.tps.stncalc_freestn.TPSFreeStationParams;

/** Free station (resection) setups in StationTable (kind FREESTN). */
public final class FreeStnSql {

    public static final String KIND = "FREESTN";

    private FreeStnSql() {
    }

    private static ContentValues values(TPSFreeStationParams p) {
        ContentValues v = new ContentValues();
        v.put("Kind", KIND);
        v.put("PointID", p.getMainPointID());
        v.put("Name", p.getStnPtName());
        v.put("InstrHeight", p.getInstrHeight());
        v.put("ScaleFactor", p.getFlgUseGivenGroundToGridScaleFactor() ? p.getGivenGroundToGridScaleFactor() : 1.0);
        v.put("JournalID", p.getJournalID());
        return v;
    }

    /**
     * Stores the setup of the station (its point is params' main point) with its journal entry,
     * whose id params then hold; its id, or -1.
     */
    public static long insertFreeStn(TPSFreeStationParams params) {
        ContentValues v = values(params);
        params.setJournalID(StationTable.journal(110, params.getMainPointID(), params.getStnPtName(),
                params.getInstrHeight(), params.getFreeStnCoords().asPoint3D(), v.getAsDouble("ScaleFactor")));
        v.put("JournalID", params.getJournalID());
        return StationTable.insert(v);
    }

    /** Replaces the stored setup of the station's main point; false when there is none. */
    public static boolean updateFreeStn(TPSFreeStationParams params) {
        return StationTable.updateLatest(KIND, params.getMainPointID(), values(params));
    }
}
