package com.bratania.project.dataimport;

/**
 * Format ids of the text point files the import page reads (ImportParams.fmtId). The name
 * gives the column order: I = id, C = code, E/N/Z = grid east/north/height, B/L/H = latitude,
 * longitude, ellipsoidal height.
 */
public final class ImportFormats {

    /** id, east, north, height, code. */
    public static final int FMT_CSV_ID_GRID_I_E_N_Z_C = 1;
    /** id, code, north, east, height. */
    public static final int FMT_CSV_ID_GRID_I_C_N_E_Z = 2;
    /** id, code, latitude, longitude, height; angles in DMS. */
    public static final int FMT_CSV_DMS_ID_GEOG_I_C_B_L_H = 3;

    private ImportFormats() {
    }
}
