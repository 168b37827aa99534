package com.bratania.cubecore.italy.pregeo;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import geodesy.GeoidProvider;

/**
 * A PREGEO measurement book (libretto delle misure) read into its rows, one per text line with
 * fields separated by '|'. The kind of a row comes from its type number and, for rows 1 and 2,
 * from its third field: an ECEF triple "X,Y,Z" makes it a GNSS row, else a total station row.
 */
public class PregeoDat {

    private final List<PregeoRow> mRows = new ArrayList<>();
    private String mCurrentFile = "";

    /**
     * sysDb: the program's reference system database, as the importer hands it over; the rows are
     * read without it (ECEF coordinates need no datum).
     */
    public PregeoDat(GeoidProvider sysDb) {
    }

    /**
     * Reads the file (ISO-8859-1 text, as PREGEO writes it). False when it cannot be read or when
     * a GNSS row or a session time cannot be taken apart (the rows read so far are dropped).
     */
    public boolean load(PregeoFile ftype, String filePath) {
        mRows.clear();
        mCurrentFile = filePath == null ? "" : filePath;
        if (ftype != PregeoFile.DAT || filePath == null) return false;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), StandardCharsets.ISO_8859_1))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().isEmpty()) continue;
                mRows.add(parseRow(line.trim().split("\\|", -1)));
            }
            return true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            mRows.clear();
            return false;
        }
    }

    private static PregeoRow parseRow(String[] f) {
        String type = f[0].trim();
        boolean gnss = f.length > 2 && f[2].split(",").length == 3;
        switch (type) {
            case "0": return new PregeoRow(RowType.r0DAT, f);
            case "1": return gnss ? new GpsStationRow(f) : new TsRow(f);
            case "2":
                if (gnss) return new GpsVectorRow(f);
                if (f.length < 4 || f[3].trim().isEmpty()) return new PregeoRow(RowType.r2TSHAHD, f);
                return new PregeoRow(f.length > 5 && !f[5].trim().isEmpty() ? RowType.r2TSHASDHP : RowType.r2TSHASD, f);
            case "3": return new PregeoRow(RowType.r3GPS, f);
            case "4": return new PregeoRow(RowType.r4GPS, f);
            case "5": return new PregeoRow(RowType.r5GPS, f);
            case "6":
                return f.length > 2 && f[2].trim().matches("\\d{8}-.*") ? new ObservationTimeRow(f) : new PregeoRow(RowType.r6GPS, f);
            case "7": return new PregeoRow(RowType.r7GPS, f);
            default: return new PregeoRow(RowType.rOTHER, f);
        }
    }

    /** The rows of the file read last, in file order. */
    public List<PregeoRow> getDatFile() {
        return mRows;
    }

    /** The path of the file read last. */
    public String getCurrentFile() {
        return mCurrentFile;
    }

    /** Gives every row coded oldCode (case ignored) the code newCode. */
    public void replaceCode(String oldCode, String newCode) {
        for (PregeoRow r : mRows) {
            if (r.code.equalsIgnoreCase(oldCode)) r.code = newCode;
        }
    }

    /**
     * The first row of the type after row index (a station row) and before the next station,
     * or null.
     */
    public PregeoRow getRowOfType(int index, RowType type) {
        for (int i = index + 1; i < mRows.size(); i++) {
            PregeoRow r = mRows.get(i);
            if (r.getRowType() == type) return r;
            if (r.getRowType() == RowType.r1GPS || r.getRowType() == RowType.r1TS) break;
        }
        return null;
    }
}
