/*
 * Turns each data line of a delimited text file into one stored point, driven by a column string
 * whose letters map to field positions. read walks the lines and hands each parsed line to
 * addPoint or addControlPoint, which pull values through field, number and angle by column letter.
 * Any of these throwing IllegalArgumentException, NumberFormatException included as its subclass,
 * marks the line as skipped instead of aborting the file. As a result, imported and skipped
 * together count every non-blank line after the header rows. One CsvParser and one
 * ProgressListener are reused across lines.
 */
package com.bratania.project.dataimport;

import com.bratania.base.CsvParser;
import com.bratania.base.XyhEpochCoord;
import com.bratania.cube.ControlPointManager;
import com.bratania.cube.ControlPointRecord;
import com.bratania.cubeaprjmgr.common.AngleFormatter;
import com.bratania.cubebasedefs.types.CoordinateType;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.data.PointList;
import com.bratania.project.data.PointType;
import com.bratania.project.data.SurveyPoint;
import com.bratania.stxrefsys.common.ProgressListener;
import com.bratania.stxrefsys.imp.DefaultValues;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * Reads the points of a text file in one of the ImportFormats text formats, one point a line with
 * the fields in the format's column order (more fields are ignored): into the open project, or as
 * control points of the localisation. Blank lines are passed over; a line with too few fields,
 * no name or a field that is not a number (an angle, for B and L) is skipped and counted.
 * Geographic points get their grid coordinates from the project's coordinate system.
 */
final class TextPointImporter {

    /**
     * Counters read by the caller after read returns; they keep growing if read is called again on
     * the same instance.
     */
    int imported;
    int skipped;

    private final String mColumns;
    private final char mSeparator;
    private final int mSkipRows;
    private final boolean mDms;
    private final ProgressListener mInfo = new ProgressListener();

    TextPointImporter(int fmtId, int sepId, int skipRows) {
        mColumns = ImportFormats.columns(fmtId);
        // An out-of-range separator id is clamped, so -1 takes the first separator and a too-large
        // id the last, instead of throwing.
        mSeparator = ImportFormats.SEPARATORS[Math.max(0, Math.min(sepId, ImportFormats.SEPARATORS.length - 1))];
        mSkipRows = Math.max(0, skipRows);
        // Only this format reads B and L as degree-minute-second text; every other format parses
        // them as plain numbers.
        mDms = fmtId == ImportFormats.FMT_CSV_DMS_ID_GEOG_I_C_B_L_H;
    }

    /** Reads the file; points go to the project (layerId) or, with toControlPoints, to the localisation. */
    void read(String path, Charset charset, boolean toControlPoints, long layerId) throws IOException {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), charset))) {
            String line;
            int row = 0;
            CsvParser csv = new CsvParser();
            while ((line = in.readLine()) != null) {
                // row counts every line, blank ones too, so with mSkipRows 2 the first two
                // physical lines are dropped whatever they hold.
                if (row++ < mSkipRows || line.trim().isEmpty())
                    continue;
                csv.parse(line.trim(), mSeparator);
                try {
                    if (toControlPoints)
                        addControlPoint(csv);
                    else
                        addPoint(csv, layerId);
                    // Reached only when the add step returned normally; a thrown
                    // IllegalArgumentException bypasses it and counts the line as skipped.
                    imported++;
                } catch (IllegalArgumentException e) {
                    skipped++;
                }
            }
        }
    }

    private String field(CsvParser csv, char column) {
        int i = mColumns.indexOf(column);
        // A column the format does not have yields an empty string rather than an error, which is
        // how a code (C) stays blank when the format has none.
        if (i < 0)
            return "";
        // A line shorter than the column's position is rejected; with columns "IENZC", C sits at
        // index 4, so a line needs five fields.
        if (i >= csv.size())
            throw new IllegalArgumentException("missing field " + column);
        return csv.getString(i).trim();
    }

    private double number(CsvParser csv, char column) {
        return Double.parseDouble(field(csv, column));
    }

    private double angle(CsvParser csv, char column) {
        String t = field(csv, column);
        // Text containing a degree sign or a 'd' is read with the standard DMS format, any other
        // text with the plain DMS format; the NaN fallback turns unparseable text into a rejected
        // line.
        double a = mDms ? AngleFormatter.parseAngle(t, t.contains("\u00b0") || t.contains("d")
                ? AngleFormatter.AngleFormat.FORMAT_ANGLE_DU_STANDARD_DMS : AngleFormatter.AngleFormat.DMS, Double.NaN)
                : Double.parseDouble(t);
        if (Double.isNaN(a))
            throw new IllegalArgumentException("not an angle: " + t);
        return a;
    }

    private boolean isGeographic() {
        // The format is geographic exactly when its columns include B.
        return mColumns.indexOf('B') >= 0;
    }

    private String name(CsvParser csv) {
        String name = field(csv, 'I');
        if (name.isEmpty())
            throw new IllegalArgumentException("no name");
        return name;
    }

    private void addPoint(CsvParser csv, long layerId) {
        SurveyPoint pt = new SurveyPoint();
        pt.setPointType(PointType.POINT_TYPE_INPUT);
        pt.initDefaults();
        // The name is read first, so a line without one is rejected before any other field is
        // parsed.
        pt.setName(name(csv));
        pt.setCodeID(field(csv, 'C'));
        if (isGeographic()) {
            double lat = angle(csv, 'B'), lon = angle(csv, 'L'), h = number(csv, 'H');
            pt.setLatitude(lat);
            pt.setLongitude(lon);
            pt.setAltitude(h);
            // The listener is shared by all lines, so it is cleared before each conversion.
            mInfo.clear();
            // Grid coordinates come from the project's coordinate system at the default epoch; Dx
            // becomes north and Dy east.
            XyhEpochCoord xyh = CoordinateSystemManager.getInstance().toLocal(lat, lon, h, DefaultValues.getDefaultEpoch(), mInfo);
            pt.setNorth(xyh.getDx());
            pt.setEast(xyh.getDy());
            pt.setHeight(xyh.getDh());
            pt.setCoordinateType(CoordinateType.GPS);
        } else {
            pt.setNorth(number(csv, 'N'));
            pt.setEast(number(csv, 'E'));
            pt.setHeight(number(csv, 'Z'));
            pt.setCoordinateType(CoordinateType.Local);
        }
        pt.setLayerID(layerId);
        // A negative result from the point list rejects the line, so it is counted as skipped.
        if (PointList.getInstance().addPoint(pt, false, true) < 0)
            throw new IllegalArgumentException("not stored");
    }

    private void addControlPoint(CsvParser csv) {
        ControlPointRecord cp = new ControlPointRecord();
        String name = name(csv);
        cp.setStrKnownName(name);
        cp.setStrSourceName(name);
        if (isGeographic()) {
            // Geographic control points fill only the source B, L and H; grid formats fill the
            // known north, east and height instead.
            cp.setDSourceB(angle(csv, 'B'));
            cp.setDSourceL(angle(csv, 'L'));
            cp.setDSourceH(number(csv, 'H'));
        } else {
            cp.setDKnownx(number(csv, 'N'));
            cp.setDKnowny(number(csv, 'E'));
            cp.setDKnownh(number(csv, 'Z'));
        }
        cp.setBUsePlane(true);
        cp.setBUseHeight(true);
        ControlPointManager.getInstance().addControlPoint(cp);
    }
}
