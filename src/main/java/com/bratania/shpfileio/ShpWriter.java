package com.bratania.shpfileio;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import shapes.ShapeType;

/**
 * A shapefile (.shp, ESRI specification): open() reads the header and every shape; the
 * shapes are then got by position with getRecord. Null shapes and shape kinds other than
 * point, polyline and polygon (with Z or M) are skipped.
 */
public class ShpWriter {

    private ShpBounds bounds;
    private final List<ShpRecord> records = new ArrayList<>();

    public ShpWriter() {
    }

    /** Reads the file; false when it is missing or not a shapefile. */
    public boolean open(String path, boolean readOnly) {
        records.clear();
        bounds = null;
        File f = new File(path);
        if (!f.isFile()) return false;
        byte[] data;
        try (RandomAccessFile raf = new RandomAccessFile(f, "r")) {
            data = new byte[(int) raf.length()];
            raf.readFully(data);
        } catch (IOException e) {
            return false;
        }
        if (data.length < 100) return false;
        ByteBuffer be = ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN);
        ByteBuffer le = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        if (be.getInt(0) != 9994) return false;
        bounds = new ShpBounds(le.getDouble(36), le.getDouble(44), le.getDouble(52), le.getDouble(60));
        int pos = 100;
        while (pos + 8 <= data.length) {
            int contentBytes = be.getInt(pos + 4) * 2;
            int start = pos + 8;
            if (contentBytes < 4 || start + contentBytes > data.length) break;
            ShpRecord r = readShape(le, start, contentBytes);
            if (r != null) records.add(r);
            pos = start + contentBytes;
        }
        return true;
    }

    private static ShapeType typeOf(int code) {
        String name;
        switch (code) {
            case 1: name = "POINT"; break;
            case 3: name = "POLYLINE"; break;
            case 5: name = "POLYGON"; break;
            case 11: name = "POINTZ"; break;
            case 13: name = "POLYLINEZ"; break;
            case 15: name = "POLYGONZ"; break;
            case 21: name = "POINTM"; break;
            case 23: name = "POLYLINEM"; break;
            case 25: name = "POLYGONM"; break;
            default: return null;
        }
        return ShapeType.valueOf(name);
    }

    private static ShpRecord readShape(ByteBuffer le, int p, int len) {
        int code = le.getInt(p);
        ShapeType type = typeOf(code);
        if (type == null) return null;
        List<ShpPart> parts = new ArrayList<>();
        List<ShpPoint> pts = new ArrayList<>();
        boolean hasZ = code == 11 || code == 13 || code == 15;
        if (code == 1 || code == 11 || code == 21) {
            double z = hasZ ? le.getDouble(p + 20) : Double.NaN;
            pts.add(new ShpPoint(le.getDouble(p + 4), le.getDouble(p + 12), z));
            return new ShpRecord(type, parts, pts);
        }
        int numParts = le.getInt(p + 36), numPoints = le.getInt(p + 40);
        if (numParts < 0 || numPoints < 0 || 44 + numParts * 4 + numPoints * 16 > len) return null;
        int partsAt = p + 44, pointsAt = partsAt + numParts * 4;
        int zAt = pointsAt + numPoints * 16 + 16;
        boolean zPresent = hasZ && (zAt - p) + numPoints * 8 <= len;
        ShpPart.PartType pt = (code == 5 || code == 15 || code == 25) ? ShpPart.PartType.RING : ShpPart.PartType.PATH;
        for (int i = 0; i < numParts; i++) {
            int s = le.getInt(partsAt + i * 4);
            int e = i + 1 < numParts ? le.getInt(partsAt + (i + 1) * 4) : numPoints;
            parts.add(new ShpPart(pt, s, Math.max(0, e - s)));
        }
        for (int i = 0; i < numPoints; i++) {
            double z = zPresent ? le.getDouble(zAt + i * 8) : Double.NaN;
            pts.add(new ShpPoint(le.getDouble(pointsAt + i * 16), le.getDouble(pointsAt + i * 16 + 8), z));
        }
        return new ShpRecord(type, parts, pts);
    }

    public ShpBounds getBounds() { return bounds; }

    public int getRecordCount() { return records.size(); }

    /** The shape at a position, or null past the last one. */
    public ShpRecord getRecord(int index) {
        return index >= 0 && index < records.size() ? records.get(index) : null;
    }

    public void close() {
        records.clear();
    }
}
