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
 * Writing: create() makes an empty .shp and .shx of one shape type; after open() each
 * writeRecord (or writeShape and writeRecordIndex) appends a shape to the .shp and its entry
 * to the .shx, and keeps both headers' file length and bounding box up to date.
 */
public class ShpWriter {

    private ShpBounds bounds;
    private final List<ShpRecord> records = new ArrayList<>();
    private String path;

    public ShpWriter() {
    }

    /** Reads the file; false when it is missing or not a shapefile. */
    public boolean open(String path, boolean readOnly) {
        this.path = path;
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

    /** Writes an empty .shp and .shx (the 100-byte headers only) for shapes of the type. */
    public void create(String path, ShapeType type) throws IOException {
        byte[] header = new byte[100];
        ByteBuffer be = ByteBuffer.wrap(header).order(ByteOrder.BIG_ENDIAN);
        ByteBuffer le = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
        be.putInt(0, 9994);
        be.putInt(24, 50);
        le.putInt(28, 1000);
        le.putInt(32, type.getCode());
        try (RandomAccessFile shp = new RandomAccessFile(path, "rw"); RandomAccessFile shx = new RandomAccessFile(shxPath(path), "rw")) {
            shp.setLength(0);
            shp.write(header);
            shx.setLength(0);
            shx.write(header);
        }
        this.path = path;
    }

    private static String shxPath(String shpPath) {
        return shpPath.substring(0, shpPath.length() - 4) + (shpPath.endsWith(".SHP") ? ".SHX" : ".shx");
    }

    /** The record content of the shape (type, box, parts, points; with Z: Z range and Z, M range and M all 0). */
    public byte[] toBytes(ShpCoordinates c) {
        int code = c.getType().getCode(), n = c.getCount();
        boolean hasZ = code == 11 || code == 13 || code == 15;
        if (code == 1 || code == 11 || code == 21) {
            ByteBuffer b = ByteBuffer.allocate(hasZ ? 36 : code == 21 ? 28 : 20).order(ByteOrder.LITTLE_ENDIAN);
            b.putInt(code).putDouble(n > 0 ? c.getX(0) : 0).putDouble(n > 0 ? c.getY(0) : 0);
            if (hasZ) b.putDouble(n > 0 ? c.getZ(0) : 0).putDouble(0);
            if (code == 21) b.putDouble(0);
            return b.array();
        }
        int parts = n > 0 ? 1 : 0;
        ByteBuffer b = ByteBuffer.allocate(44 + 4 * parts + 16 * n + (hasZ ? 32 + 16 * n : 0)).order(ByteOrder.LITTLE_ENDIAN);
        double[] box = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE};
        for (int i = 0; i < n; i++) {
            box[0] = Math.min(box[0], c.getX(i));
            box[1] = Math.min(box[1], c.getY(i));
            box[2] = Math.max(box[2], c.getX(i));
            box[3] = Math.max(box[3], c.getY(i));
            box[4] = Math.min(box[4], c.getZ(i));
            box[5] = Math.max(box[5], c.getZ(i));
        }
        if (n == 0) box = new double[6];
        b.putInt(code).putDouble(box[0]).putDouble(box[1]).putDouble(box[2]).putDouble(box[3]);
        b.putInt(parts).putInt(n);
        if (parts > 0) b.putInt(0);
        for (int i = 0; i < n; i++) b.putDouble(c.getX(i)).putDouble(c.getY(i));
        if (hasZ) {
            b.putDouble(box[4]).putDouble(box[5]);
            for (int i = 0; i < n; i++) b.putDouble(c.getZ(i));
            b.putDouble(0).putDouble(0);
            for (int i = 0; i < n; i++) b.putDouble(0);
        }
        return b.array();
    }

    /**
     * Appends the record content to the opened .shp and its entry to the .shx: as shape number
     * index (from 0) when that one exists (the entry then points at the new copy), else as the next.
     */
    public void writeRecord(int index, byte[] content) throws IOException {
        int offset = appendShape(content);
        if (offset < 0) throw new IOException("cannot write " + path);
        indexRecord(index, offset);
    }

    /** Appends the shape to the opened .shp; its offset (in 16-bit words), -1 on failure. */
    public int writeShape(ShpCoordinates c) {
        try {
            return appendShape(toBytes(c));
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    private int appendShape(byte[] content) throws IOException {
        if (path == null) return -1;
        try (RandomAccessFile shp = new RandomAccessFile(path, "rw")) {
            int offset = (int) (shp.length() / 2);
            boolean first = noPointsBefore(shp, offset * 2L);
            ByteBuffer head = ByteBuffer.allocate(8).order(ByteOrder.BIG_ENDIAN);
            head.putInt(shapeCount() + 1).putInt(content.length / 2);
            shp.seek(shp.length());
            shp.write(head.array());
            shp.write(content);
            updateHeader(shp, (int) (shp.length() / 2), content, first);
            return offset;
        }
    }

    /**
     * Enters the shape written at offset (from writeShape) into the .shx as shape number index
     * (from 0); a negative index or one past the last adds it as the next shape.
     */
    public void writeRecordIndex(int index, int offset) {
        try {
            indexRecord(index, offset);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void indexRecord(int index, int offset) throws IOException {
        if (path == null || offset < 0) return;
        try (RandomAccessFile shp = new RandomAccessFile(path, "rw"); RandomAccessFile shx = new RandomAccessFile(shxPath(path), "rw")) {
            int count = shapeCount();
            if (index < 0 || index > count) index = count;
            boolean first = count == 0 || noPointsBefore(shp, offset * 2L);
            shp.seek(offset * 2L);
            shp.writeInt(index + 1);
            int contentWords = shp.readInt();
            shx.seek(100 + index * 8L);
            shx.writeInt(offset);
            shx.writeInt(contentWords);
            byte[] content = new byte[contentWords * 2];
            shp.readFully(content);
            updateHeader(shx, (int) (shx.length() / 2), content, first);
        }
    }

    private int shapeCount() throws IOException {
        try (RandomAccessFile shx = new RandomAccessFile(shxPath(path), "r")) {
            return (int) ((shx.length() - 100) / 8);
        }
    }

    /** Whether none of the shapes in the .shp before the byte position has a point. */
    private static boolean noPointsBefore(RandomAccessFile shp, long end) throws IOException {
        long pos = 100;
        while (pos + 12 <= end) {
            shp.seek(pos + 4);
            long len = shp.readInt() * 2L;
            if (len < 4) break;
            int code = Integer.reverseBytes(shp.readInt());
            if (code == 1 || code == 11 || code == 21) return false;
            if (code != 0 && len >= 44) {
                shp.seek(pos + 48);
                if (Integer.reverseBytes(shp.readInt()) > 0) return false;
            }
            pos += 8 + len;
        }
        return true;
    }

    /** Sets the file length (words) and widens the bounding box by the shape of the content. */
    private static void updateHeader(RandomAccessFile f, int lengthWords, byte[] content, boolean first) throws IOException {
        byte[] header = new byte[100];
        f.seek(0);
        f.readFully(header);
        ByteBuffer be = ByteBuffer.wrap(header).order(ByteOrder.BIG_ENDIAN);
        ByteBuffer le = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
        ByteBuffer c = ByteBuffer.wrap(content).order(ByteOrder.LITTLE_ENDIAN);
        int code = c.getInt(0);
        double[] box;
        if (code == 1 || code == 11 || code == 21) {
            double z = code == 11 ? c.getDouble(20) : 0;
            box = new double[]{c.getDouble(4), c.getDouble(12), c.getDouble(4), c.getDouble(12), z, z};
        } else {
            int parts = c.getInt(36), n = c.getInt(40);
            if (n == 0) {
                first = false;
                box = null;
            } else {
            int zAt = 44 + 4 * parts + 16 * n;
            boolean hasZ = code == 13 || code == 15;
            box = new double[]{c.getDouble(4), c.getDouble(12), c.getDouble(20), c.getDouble(28),
                    hasZ ? c.getDouble(zAt) : 0, hasZ ? c.getDouble(zAt + 8) : 0};
            }
        }
        int[] at = {36, 44, 52, 60, 68, 76};
        for (int i = 0; box != null && i < 6; i++) {
            double v = le.getDouble(at[i]);
            boolean isMin = i < 2 || i == 4;
            le.putDouble(at[i], first ? box[i] : isMin ? Math.min(v, box[i]) : Math.max(v, box[i]));
        }
        be.putInt(24, lengthWords);
        f.seek(0);
        f.write(header);
    }

    public void close() {
        records.clear();
    }
}
