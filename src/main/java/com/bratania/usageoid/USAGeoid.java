package com.bratania.usageoid;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * The US geoid models (GEOID12B = model 13, GEOID18 = model 14) read from the NGS binary grid
 * files (*.bin) in the model's folder below the root folder ("Geoid12B", "Geoid18"). A grid file
 * starts with its south-west corner, spacing (degrees, longitude east 0..360) and size, followed
 * by the undulations row by row from south to north; the byte order is recognised from the
 * header.
 */
public final class USAGeoid {

	public static final int MODEL_GEOID12B = 13;
	public static final int MODEL_GEOID18 = 14;

	private static String sRootFolder = "";
	private static final List<Grid> sGrids12B = new ArrayList<>();
	private static final List<Grid> sGrids18 = new ArrayList<>();
	private static boolean sLoaded12B;
	private static boolean sLoaded18;

	private USAGeoid() {
	}

	/** The folder holding the model folders; the grids are read again on the next lookup. */
	public static synchronized void setGeoidsRootFolder(String folder) {
		sRootFolder = folder != null ? folder : "";
		sGrids12B.clear();
		sGrids18.clear();
		sLoaded12B = false;
		sLoaded18 = false;
	}

	/**
	 * The undulation in metres at latitude/longitude (degrees) for model 13 or 14, by bilinear
	 * interpolation; NaN outside the grids or when no grid file is found.
	 */
	public static synchronized double getUndulation(int model, double latitude, double longitude) {
		List<Grid> grids;
		if (model == MODEL_GEOID18) {
			if (!sLoaded18) {
				load(sGrids18, "Geoid18");
				sLoaded18 = true;
			}
			grids = sGrids18;
		} else {
			if (!sLoaded12B) {
				load(sGrids12B, "Geoid12B");
				sLoaded12B = true;
			}
			grids = sGrids12B;
		}
		double lon = longitude < 0 ? longitude + 360.0 : longitude;
		for (Grid g : grids) {
			double v = g.interpolate(latitude, lon);
			if (!Double.isNaN(v))
				return v;
		}
		return Double.NaN;
	}

	private static void load(List<Grid> grids, String modelFolder) {
		File dir = new File(sRootFolder, modelFolder);
		File[] files = dir.listFiles((d, name) -> name.toLowerCase().endsWith(".bin"));
		if (files == null)
			return;
		for (File f : files) {
			try {
				Grid g = Grid.read(f);
				if (g != null)
					grids.add(g);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** One grid file. */
	private static final class Grid {
		double south, west, dLat, dLon;
		int rows, cols;
		float[] values;

		static Grid read(File file) throws IOException {
			try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
				byte[] header = new byte[44];
				raf.readFully(header);
				Grid g = parse(header, ByteOrder.BIG_ENDIAN);
				ByteOrder order = ByteOrder.BIG_ENDIAN;
				if (g == null) {
					g = parse(header, ByteOrder.LITTLE_ENDIAN);
					order = ByteOrder.LITTLE_ENDIAN;
				}
				if (g == null)
					return null;
				long count = (long) g.rows * g.cols;
				if (raf.length() < 44 + count * 4)
					return null;
				byte[] data = new byte[(int) (count * 4)];
				raf.readFully(data);
				ByteBuffer bb = ByteBuffer.wrap(data).order(order);
				g.values = new float[(int) count];
				for (int i = 0; i < count; i++)
					g.values[i] = bb.getFloat();
				return g;
			}
		}

		private static Grid parse(byte[] header, ByteOrder order) {
			ByteBuffer bb = ByteBuffer.wrap(header).order(order);
			Grid g = new Grid();
			g.south = bb.getDouble();
			g.west = bb.getDouble();
			g.dLat = bb.getDouble();
			g.dLon = bb.getDouble();
			g.rows = bb.getInt();
			g.cols = bb.getInt();
			int kind = bb.getInt();
			boolean sane = g.south >= -90 && g.south <= 90 && g.west >= -360 && g.west <= 360
					&& g.dLat > 0 && g.dLat < 10 && g.dLon > 0 && g.dLon < 10
					&& g.rows > 1 && g.rows < 100000 && g.cols > 1 && g.cols < 100000 && kind == 1;
			return sane ? g : null;
		}

		double interpolate(double lat, double lon) {
			double r = (lat - south) / dLat;
			double c = (lon - west) / dLon;
			if (r < 0 || c < 0 || r > rows - 1 || c > cols - 1)
				return Double.NaN;
			int r0 = Math.min((int) r, rows - 2);
			int c0 = Math.min((int) c, cols - 2);
			double fr = r - r0, fc = c - c0;
			double v00 = values[r0 * cols + c0], v01 = values[r0 * cols + c0 + 1];
			double v10 = values[(r0 + 1) * cols + c0], v11 = values[(r0 + 1) * cols + c0 + 1];
			return (v00 * (1 - fc) + v01 * fc) * (1 - fr) + (v10 * (1 - fc) + v11 * fc) * fr;
		}
	}
}
