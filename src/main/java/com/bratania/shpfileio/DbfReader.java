package com.bratania.shpfileio;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The attribute table (.dbf, dBASE III) of a shapefile. Text is read as UTF-8 when the .cpg
 * file beside it says so, else as ISO-8859-1. Rows are counted from 0 in file order.
 */
public class DbfReader {

    private byte[] data;
    private int headerSize, recordSize, recordCount;
    private final List<DbfField> fields = new ArrayList<>();
    private Charset charset = StandardCharsets.ISO_8859_1;

    public DbfReader() {
    }

    /** Reads the file (the .dbf of the given .shp or .dbf path); false when it is no DBF. */
    public boolean open(String path, boolean readOnly) {
        close();
        String p = path.toLowerCase().endsWith(".shp") ? path.substring(0, path.length() - 4) + ".dbf" : path;
        File f = new File(p);
        if (!f.isFile()) return false;
        try (RandomAccessFile raf = new RandomAccessFile(f, "r")) {
            data = new byte[(int) raf.length()];
            raf.readFully(data);
        } catch (IOException e) {
            data = null;
            return false;
        }
        if (data.length < 33) return false;
        recordCount = u32(4);
        headerSize = u16(8);
        recordSize = u16(10);
        int offset = 1;
        for (int pos = 32; pos + 32 <= headerSize && data[pos] != 0x0D; pos += 32) {
            int end = pos;
            while (end < pos + 11 && data[end] != 0) end++;
            String name = new String(data, pos, end - pos, StandardCharsets.ISO_8859_1).trim();
            char t = (char) data[pos + 11];
            int len = data[pos + 16] & 0xFF, dec = data[pos + 17] & 0xFF;
            DbfField.Type type;
            switch (t) {
                case 'N': type = dec == 0 ? DbfField.Type.Integer : DbfField.Type.Double; break;
                case 'F': type = DbfField.Type.Double; break;
                case 'L': type = DbfField.Type.Logical; break;
                case 'D': type = DbfField.Type.Date; break;
                default: type = DbfField.Type.String; break;
            }
            fields.add(new DbfField(name, type, offset, len, dec));
            offset += len;
        }
        File cpg = new File(p.substring(0, p.length() - 4) + ".cpg");
        if (cpg.isFile()) {
            try {
                if (new String(Files.readAllBytes(cpg.toPath()), StandardCharsets.US_ASCII).toUpperCase().contains("UTF")) {
                    charset = StandardCharsets.UTF_8;
                }
            } catch (IOException ignored) {
            }
        }
        return true;
    }

    private int u16(int i) { return (data[i] & 0xFF) | (data[i + 1] & 0xFF) << 8; }

    private int u32(int i) { return u16(i) | u16(i + 2) << 16; }

    public int getFieldCount() { return fields.size(); }

    public DbfField getField(int i) { return fields.get(i); }

    public int getRecordCount() { return recordCount; }

    /** The text of a cell, trimmed; "" outside the table. */
    public String getString(int row, int field) {
        if (data == null || row < 0 || row >= recordCount || field < 0 || field >= fields.size()) return "";
        DbfField f = fields.get(field);
        int at = headerSize + row * recordSize + f.offset;
        if (at + f.length > data.length) return "";
        return new String(data, at, f.length, charset).trim();
    }

    /** The cell as integer; 0 when it is empty or no number. */
    public int getInt(int row, int field) {
        try {
            return (int) Math.round(Double.parseDouble(getString(row, field)));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The cell as number; NaN when it is empty or no number. */
    public double getDouble(int row, int field) {
        try {
            return Double.parseDouble(getString(row, field));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    public void close() {
        data = null;
        fields.clear();
        recordCount = 0;
        charset = StandardCharsets.ISO_8859_1;
    }
}
