package com.bratania.project.dataimport;

import java.util.ArrayList;
import java.util.List;

/**
 * Format ids of the point files the import page reads (ImportParams.fmtId). The name of a text
 * format gives its column order: I = id, C = code, E/N/Z = grid east/north/height, B/L/H =
 * latitude, longitude, ellipsoidal height. The text formats of the export screen (Name,N,E,H,
 * Name,E,N,H, Name,B,L,H; its survey point CSV is I,C,N,E,Z after one header row) read back here.
 */
public final class ImportFormats {

    /** id, east, north, height, code. */
    public static final int FMT_CSV_ID_GRID_I_E_N_Z_C = 1;
    /** id, code, north, east, height. */
    public static final int FMT_CSV_ID_GRID_I_C_N_E_Z = 2;
    /** id, code, latitude, longitude, height; angles in DMS. */
    public static final int FMT_CSV_DMS_ID_GEOG_I_C_B_L_H = 3;
    /** id, north, east, height (the export's Name,N,E,H). */
    public static final int FMT_CSV_ID_GRID_I_N_E_Z = 4;
    /** id, east, north, height (the export's Name,E,N,H). */
    public static final int FMT_CSV_ID_GRID_I_E_N_Z = 5;
    /** id, latitude, longitude, height; angles in decimal degrees (the export's Name,B,L,H). */
    public static final int FMT_CSV_ID_GEOG_I_B_L_H = 6;
    /** KML placemarks (KmlImporter). */
    public static final int FMT_KML = 7;
    /** PREGEO measurement book (PregeoImporter). */
    public static final int FMT_PREGEO_DAT = 8;

    /** The column order of each text format: the letters of its name after the id. */
    static String columns(int fmtId) {
        switch (fmtId) {
            case FMT_CSV_ID_GRID_I_E_N_Z_C: return "IENZC";
            case FMT_CSV_ID_GRID_I_C_N_E_Z: return "ICNEZ";
            case FMT_CSV_DMS_ID_GEOG_I_C_B_L_H: return "ICBLH";
            case FMT_CSV_ID_GRID_I_N_E_Z: return "INEZ";
            case FMT_CSV_ID_GRID_I_E_N_Z: return "IENZ";
            case FMT_CSV_ID_GEOG_I_B_L_H: return "IBLH";
            default: return null;
        }
    }

    /** The formats in the order the import page lists them. */
    static List<Integer> all() {
        List<Integer> list = new ArrayList<>();
        for (int i = FMT_CSV_ID_GRID_I_E_N_Z_C; i <= FMT_PREGEO_DAT; i++) list.add(i);
        return list;
    }

    /** The list separators of the separator ids (csvSepId): comma, tab, space, semicolon. */
    static final char[] SEPARATORS = {',', '\t', ' ', ';'};

    private ImportFormats() {
    }
}
