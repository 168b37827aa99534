package com.bratania.shpfileio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Writes the attribute table (.dbf, dBASE III) of a shapefile: create() and addField() lay out
 * the columns (types as shapefile.FieldType codes), open() reads a table to append to,
 * appendRecord() adds an empty row and the write methods fill its cells; close() writes the
 * file. Text is stored as ISO-8859-1, as DbfReader reads it; rows are counted from 0.
 */
public class DbfWriter {

	private static final Charset CHARSET = StandardCharsets.ISO_8859_1;

	private String path;
	private final List<String> names = new ArrayList<>();
	private final List<Character> types = new ArrayList<>();
	private final List<int[]> sizes = new ArrayList<>();
	private final List<byte[]> rows = new ArrayList<>();

	public DbfWriter() {
	}

	/** Starts a new table without columns and rows at path, and writes it. */
	public void create(String path) throws IOException {
		this.path = path;
		names.clear();
		types.clear();
		sizes.clear();
		rows.clear();
		write();
	}

	/** Adds a column (type 0 text, 1 integer, 2 decimal number); its index, -1 when refused. */
	public int addField(int type, int length, int decimals, String name) {
		if (!rows.isEmpty() || length < 1 || length > 254 || name == null || name.isEmpty())
			return -1;
		names.add(name.length() > 10 ? name.substring(0, 10) : name);
		types.add(type == 0 ? 'C' : 'N');
		sizes.add(new int[] { length, type == 2 ? Math.max(0, Math.min(decimals, length - 2)) : 0 });
		return names.size() - 1;
	}

	/** Reads the table at path to append to it; false when it is missing or no DBF. */
	public boolean open(String path, boolean readOnly) throws IOException {
		File f = new File(path);
		if (!f.isFile())
			return false;
		byte[] data = Files.readAllBytes(f.toPath());
		if (data.length < 33 || data[0] != 0x03)
			return false;
		this.path = path;
		names.clear();
		types.clear();
		sizes.clear();
		rows.clear();
		ByteBuffer le = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
		int count = le.getInt(4), headerSize = le.getShort(8) & 0xFFFF, rowSize = le.getShort(10) & 0xFFFF;
		for (int pos = 32; pos + 32 <= headerSize && data[pos] != 0x0D; pos += 32) {
			int end = pos;
			while (end < pos + 11 && data[end] != 0)
				end++;
			names.add(new String(data, pos, end - pos, CHARSET));
			types.add((char) data[pos + 11]);
			sizes.add(new int[] { data[pos + 16] & 0xFF, data[pos + 17] & 0xFF });
		}
		for (int i = 0; i < count && headerSize + (i + 1) * rowSize <= data.length; i++)
			rows.add(Arrays.copyOfRange(data, headerSize + i * rowSize, headerSize + (i + 1) * rowSize));
		return true;
	}

	/** Adds a row of empty cells; its number. */
	public long appendRecord() {
		byte[] row = new byte[rowSize()];
		Arrays.fill(row, (byte) ' ');
		rows.add(row);
		return rows.size() - 1;
	}

	public void writeString(int row, int column, String value) {
		put(row, column, value == null ? "" : value, false);
	}

	public void writeInt(int row, int column, int value) {
		put(row, column, String.valueOf(value), true);
	}

	public void writeDouble(double value, int row, int column) {
		if (column < 0 || column >= sizes.size())
			return;
		put(row, column, String.format(Locale.US, "%." + sizes.get(column)[1] + "f", value), true);
	}

	/** Text left-aligned, numbers right-aligned; a number too wide for its cell becomes '*'s. */
	private void put(int row, int column, String text, boolean number) {
		if (row < 0 || row >= rows.size() || column < 0 || column >= sizes.size())
			return;
		int width = sizes.get(column)[0], at = 1;
		for (int i = 0; i < column; i++)
			at += sizes.get(i)[0];
		byte[] cell = new byte[width];
		Arrays.fill(cell, (byte) ' ');
		byte[] bytes = text.getBytes(CHARSET);
		if (number && bytes.length > width)
			Arrays.fill(cell, (byte) '*');
		else if (number)
			System.arraycopy(bytes, 0, cell, width - bytes.length, bytes.length);
		else
			System.arraycopy(bytes, 0, cell, 0, Math.min(width, bytes.length));
		System.arraycopy(cell, 0, rows.get(row), at, width);
	}

	private int rowSize() {
		int size = 1;
		for (int[] s : sizes)
			size += s[0];
		return size;
	}

	/** Writes the table to its file. */
	public void close() {
		if (path == null)
			return;
		try {
			write();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		path = null;
	}

	private void write() throws IOException {
		int headerSize = 32 + 32 * names.size() + 1;
		ByteBuffer h = ByteBuffer.allocate(headerSize).order(ByteOrder.LITTLE_ENDIAN);
		Calendar now = Calendar.getInstance();
		h.put(0, (byte) 0x03);
		h.put(1, (byte) (now.get(Calendar.YEAR) - 1900));
		h.put(2, (byte) (now.get(Calendar.MONTH) + 1));
		h.put(3, (byte) now.get(Calendar.DAY_OF_MONTH));
		h.putInt(4, rows.size());
		h.putShort(8, (short) headerSize);
		h.putShort(10, (short) rowSize());
		for (int i = 0; i < names.size(); i++) {
			int pos = 32 + 32 * i;
			byte[] name = names.get(i).getBytes(CHARSET);
			for (int k = 0; k < name.length && k < 10; k++)
				h.put(pos + k, name[k]);
			h.put(pos + 11, (byte) types.get(i).charValue());
			h.put(pos + 16, (byte) sizes.get(i)[0]);
			h.put(pos + 17, (byte) sizes.get(i)[1]);
		}
		h.put(headerSize - 1, (byte) 0x0D);
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(h.array());
			for (byte[] row : rows)
				out.write(row);
			out.write(0x1A);
		}
	}
}
