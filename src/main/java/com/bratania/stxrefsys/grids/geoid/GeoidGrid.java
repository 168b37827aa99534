package com.bratania.stxrefsys.grids.geoid;

import android.content.Context;

import com.bratania.cubebasedefs.GeoPoint;
import com.bratania.stxrefsys.common.UndulationInterpolationMode;

import geodesy.Geoid;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;

/**
 * A regular grid of geoid undulations (metres): south-west corner, spacing in degrees, rows from
 * south to north, columns from west to east. The UGF form written by {@link #write} is: the
 * magic "UGF1", then lat0, lon0, dLat, dLon (doubles), rows, cols (ints) and the values row by
 * row (floats), big-endian; {@link #read} reads it back.
 */
public class GeoidGrid implements Geoid {
	private static final int MAGIC = 0x55474631; // "UGF1"

	private final double mLat0, mLon0, mDLat, mDLon;
	private final int mRows, mCols;
	private final float[] mValues;
	private String[] mFilePaths = new String[0];

	public GeoidGrid(double lat0, double lon0, double dLat, double dLon, int rows, int cols, float[] values) {
		mLat0 = lat0;
		mLon0 = lon0;
		mDLat = dLat;
		mDLon = dLon;
		mRows = rows;
		mCols = cols;
		mValues = values;
	}

	/** Records the files the grid was loaded from. */
	public void setFilePaths(String... paths) {
		mFilePaths = paths == null ? new String[0] : paths.clone();
	}

	@Override
	public String getFilePath(int index) {
		return index >= 0 && index < mFilePaths.length ? mFilePaths[index] : "";
	}

	@Override
	public boolean isLoaded() {
		return isValid();
	}

	/**
	 * Undulation at {@code pt} (latitude and longitude in radians) into {@code undulation[0]}:
	 * bilinear, or bicubic (Catmull-Rom) for the bicubic and biquadratic modes where the 4 x 4
	 * neighbourhood lies inside the grid. False outside the grid.
	 */
	@Override
	public boolean computeUndulation(UndulationInterpolationMode mode, GeoPoint pt, double[] undulation) {
		double lat = Math.toDegrees(pt.lat), lon = Math.toDegrees(pt.lon);
		double v = mode == UndulationInterpolationMode.INT_UNDU_MODE_BILINEAR ? undulation(lat, lon) : bicubic(lat, lon);
		if (Double.isNaN(v))
			return false;
		undulation[0] = v;
		return true;
	}

	private double bicubic(double lat, double lon) {
		double r = (lat - mLat0) / mDLat, c = (lon - mLon0) / mDLon;
		int r0 = (int) Math.floor(r), c0 = (int) Math.floor(c);
		if (!isValid() || r0 < 1 || c0 < 1 || r0 + 2 > mRows - 1 || c0 + 2 > mCols - 1)
			return undulation(lat, lon);
		double fr = r - r0, fc = c - c0;
		double[] col = new double[4];
		for (int i = 0; i < 4; i++) {
			int row = (r0 - 1 + i) * mCols;
			col[i] = cubic(mValues[row + c0 - 1], mValues[row + c0], mValues[row + c0 + 1], mValues[row + c0 + 2], fc);
		}
		return cubic(col[0], col[1], col[2], col[3], fr);
	}

	private static double cubic(double p0, double p1, double p2, double p3, double t) {
		return p1 + 0.5 * t * (p2 - p0 + t * (2 * p0 - 5 * p1 + 4 * p2 - p3 + t * (3 * (p1 - p2) + p3 - p0)));
	}

	/** True for a grid with at least 2 x 2 nodes, positive spacing and all its values. */
	public boolean isValid() {
		return mRows >= 2 && mCols >= 2 && mDLat > 0 && mDLon > 0 && mValues != null && mValues.length == mRows * mCols;
	}

	/** True when the grid can be stored as UGF (any valid regular grid can). */
	public boolean supportsUgf() {
		return isValid();
	}

	/** Undulation at a point by bilinear interpolation, NaN outside the grid. */
	public double undulation(double lat, double lon) {
		double r = (lat - mLat0) / mDLat, c = (lon - mLon0) / mDLon;
		if (!isValid() || r < 0 || c < 0 || r > mRows - 1 || c > mCols - 1)
			return Double.NaN;
		int r0 = Math.min((int) r, mRows - 2), c0 = Math.min((int) c, mCols - 2);
		double fr = r - r0, fc = c - c0;
		double v00 = mValues[r0 * mCols + c0], v01 = mValues[r0 * mCols + c0 + 1];
		double v10 = mValues[(r0 + 1) * mCols + c0], v11 = mValues[(r0 + 1) * mCols + c0 + 1];
		return (v00 * (1 - fc) + v01 * fc) * (1 - fr) + (v10 * (1 - fc) + v11 * fc) * fr;
	}

	/**
	 * Writes the grid as {@code format} to {@code label}: a full path, or a name in the app's
	 * files folder. Only UGF is written; false for any other format or on a write error.
	 */
	public boolean write(Context context, GeoidFileFormat format, String label) {
		if (context == null || format != GeoidFileFormat.rs_gmdff_UniStrongUGF || !isValid())
			return false;
		File f = new File(label).isAbsolute() ? new File(label) : new File(context.getFilesDir(), label);
		try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(f)))) {
			out.writeInt(MAGIC);
			out.writeDouble(mLat0);
			out.writeDouble(mLon0);
			out.writeDouble(mDLat);
			out.writeDouble(mDLon);
			out.writeInt(mRows);
			out.writeInt(mCols);
			for (float v : mValues)
				out.writeFloat(v);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Reads a grid written by {@link #write}; null when the file is no such grid. */
	public static GeoidGrid read(File file) {
		try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
			if (in.readInt() != MAGIC)
				return null;
			double lat0 = in.readDouble(), lon0 = in.readDouble(), dLat = in.readDouble(), dLon = in.readDouble();
			int rows = in.readInt(), cols = in.readInt();
			if (rows <= 0 || cols <= 0 || (long) rows * cols > 50_000_000L)
				return null;
			float[] v = new float[rows * cols];
			for (int i = 0; i < v.length; i++)
				v[i] = in.readFloat();
			GeoidGrid g = new GeoidGrid(lat0, lon0, dLat, dLon, rows, cols, v);
			g.setFilePaths(file.getPath());
			return g;
		} catch (IOException e) {
			return null;
		}
	}
}
