// Stand-in for the road library (roadlib JNI): the slope design behind a CStakeSlopeManage handle
// (the native library computes this in C++).
package com.pellatec.roadlib;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A slope: triangles of the design surface and a datum plane. The design height at a point is
 * that of the triangle it lies in, else that of the datum plane.
 */
final class SlopeSurface {
	final List<tagTriangleItem> triangles = new ArrayList<>();
	private tagDatumPalne mDatum;

	static tagTriangleItem copy(tagTriangleItem s) {
		tagTriangleItem d = new tagTriangleItem();
		copyTo(s, d);
		return d;
	}

	static void copyTo(tagTriangleItem s, tagTriangleItem d) {
		d.n1 = s.n1; d.e1 = s.e1; d.h1 = s.h1;
		d.n2 = s.n2; d.e2 = s.e2; d.h2 = s.h2;
		d.n3 = s.n3; d.e3 = s.e3; d.h3 = s.h3;
	}

	void setDatum(tagDatumPalne d) {
		if (d == null) {
			mDatum = null;
			return;
		}
		mDatum = new tagDatumPalne();
		mDatum.north = d.north; mDatum.east = d.east; mDatum.height = d.height;
		mDatum.azimuth = d.azimuth; mDatum.grade = d.grade;
	}

	/** Reads triangles, one a line: nine numbers (north, east, height of each corner); bad lines are skipped. */
	void load(String path) {
		try (BufferedReader in = new BufferedReader(new FileReader(path))) {
			for (String line; (line = in.readLine()) != null; ) {
				String[] f = line.trim().split("[,;\\s]+");
				if (f.length < 9)
					continue;
				try {
					double[] v = new double[9];
					for (int i = 0; i < 9; i++)
						v[i] = Double.parseDouble(f[i]);
					tagTriangleItem t = new tagTriangleItem();
					t.n1 = v[0]; t.e1 = v[1]; t.h1 = v[2]; t.n2 = v[3]; t.e2 = v[4]; t.h2 = v[5]; t.n3 = v[6]; t.e3 = v[7]; t.h3 = v[8];
					triangles.add(t);
				} catch (NumberFormatException e) {
					// not a triangle line
				}
			}
		} catch (IOException e) {
			// nothing read
		}
	}

	/** The design height at (north, east) into d.designHeight; false where there is none. */
	boolean stake(double north, double east, tagStakeResult d) {
		if (d == null)
			return false;
		for (tagTriangleItem t : triangles) {
			double det = (t.e2 - t.e3) * (t.n1 - t.n3) + (t.n3 - t.n2) * (t.e1 - t.e3);
			if (det == 0)
				continue;
			double a = ((t.e2 - t.e3) * (north - t.n3) + (t.n3 - t.n2) * (east - t.e3)) / det;
			double b = ((t.e3 - t.e1) * (north - t.n3) + (t.n1 - t.n3) * (east - t.e3)) / det;
			double c = 1 - a - b;
			if (a >= -1e-9 && b >= -1e-9 && c >= -1e-9) {
				d.designHeight = a * t.h1 + b * t.h2 + c * t.h3;
				return true;
			}
		}
		if (mDatum == null)
			return false;
		double az = Math.toRadians(mDatum.azimuth);
		double along = (north - mDatum.north) * Math.cos(az) + (east - mDatum.east) * Math.sin(az);
		d.designHeight = mDatum.height + mDatum.grade * along;
		return true;
	}
}
