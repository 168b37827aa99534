package com.bratania.survey.tps;

import com.bratania.cubebasedefs.Point3D;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

/**
 * Writes a scan to a CSN file: a header line "#SCAN,area name,point count", then one line
 * "index,east,north,height" per point (metres, 4 decimals).
 */
public class ScanSaveTask {

    private final String mFileName;
    private final ScanArea mArea;
    private final ScanData mData;

    public ScanSaveTask(String fileName, ScanArea area, ScanData data) {
        mFileName = fileName;
        mArea = area;
        mData = data;
    }

    public String getFileName() {
        return mFileName;
    }

    /**
     * Returns false when the file could not be written.
     */
    public boolean run() {
        final List<Point3D> pts = mData.getPoints();
        try (Writer w = new OutputStreamWriter(new FileOutputStream(mFileName), StandardCharsets.UTF_8)) {
            w.write(String.format(Locale.ENGLISH, "#SCAN,%s,%d\n", mArea == null ? "" : mArea.Name.replace(',', ' '), pts.size()));
            int i = 1;
            for (Point3D p : pts) {
                w.write(String.format(Locale.ENGLISH, "%d,%.4f,%.4f,%.4f\n", i++, p.getX(), p.getY(), p.getZ()));
            }
            return true;
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
