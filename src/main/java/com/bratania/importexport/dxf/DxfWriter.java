package com.bratania.importexport.dxf;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

/**
 * Writes points to an ASCII DXF file (R12 entities section): each point as a POINT (or a
 * CIRCLE of the symbol size) on layer POINTS, and its name as TEXT on layer NAMES.
 */
public class DxfWriter {

    /** A point to write: name and x (east), y (north), z. */
    public static final class Pt {
        public final String name;
        public final double x, y, z;

        public Pt(String name, double x, double y, double z) {
            this.name = name == null ? "" : name;
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    private final Context context;

    public DxfWriter(Context context) {
        this.context = context;
    }

    /** Writes the file; false when it cannot be written. */
    public boolean writePoints(String fileName, List<Pt> points, DxfOptions options) {
        DxfOptions o = options != null ? options : new DxfOptions();
        try (Writer w = new OutputStreamWriter(new FileOutputStream(fileName), StandardCharsets.US_ASCII)) {
            pair(w, 0, "SECTION");
            pair(w, 2, "ENTITIES");
            for (Pt p : points) {
                if (o.ptSymbolMode == 1) {
                    pair(w, 0, "CIRCLE");
                    pair(w, 8, "POINTS");
                    xyz(w, p);
                    pair(w, 40, num(o.ptSymbolSz));
                } else {
                    pair(w, 0, "POINT");
                    pair(w, 8, "POINTS");
                    xyz(w, p);
                }
                if (o.writeNames && !p.name.isEmpty()) {
                    pair(w, 0, "TEXT");
                    pair(w, 8, "NAMES");
                    xyz(w, p);
                    pair(w, 40, num(o.textSize));
                    pair(w, 1, p.name);
                }
            }
            pair(w, 0, "ENDSEC");
            pair(w, 0, "EOF");
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void xyz(Writer w, Pt p) throws IOException {
        pair(w, 10, num(p.x));
        pair(w, 20, num(p.y));
        pair(w, 30, num(Double.isNaN(p.z) ? 0.0 : p.z));
    }

    private static String num(double v) {
        return String.format(Locale.ENGLISH, "%.4f", v);
    }

    private static void pair(Writer w, int code, String value) throws IOException {
        w.write(String.format(Locale.ENGLISH, "%3d\r\n%s\r\n", code, value));
    }
}
