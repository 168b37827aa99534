package com.bratania.project.cubesp.sfs;

import com.bratania.cubebasedefs.Point3D;
import com.bratania.device.data.gps.dirandvel.DirectionEstimator;

import java.util.ArrayDeque;

/**
 * The direction estimation of the roof trolley: the headings of the angle sensor and of the GNSS
 * and the offset that turns the sensor's heading into a north azimuth (degrees).
 */
public class GeoOptions extends DirectionEstimator {

	/** Samples of an angle (x of each point), kept while they are recent. */
	public static final class AngleSamples {
		private static final int SIZE = 10;
		private final ArrayDeque<Point3D> mSamples = new ArrayDeque<>();

		public synchronized void addSample(long time, Point3D value) {
			mSamples.addLast(new Point3D(value));
			while (mSamples.size() > SIZE)
				mSamples.removeFirst();
		}

		/** True once enough samples came in. */
		public synchronized boolean isReady() {
			return mSamples.size() >= SIZE;
		}

		/** The mean of the samples. */
		public synchronized Point3D getAngles() {
			Point3D mean = new Point3D();
			for (Point3D p : mSamples)
				mean.set(mean.getX() + p.getX() / mSamples.size(), mean.getY() + p.getY() / mSamples.size(), mean.getZ() + p.getZ() / mSamples.size());
			return mean;
		}

		/** The variance of the samples' x. */
		public synchronized double getVariance() {
			if (mSamples.isEmpty())
				return Double.NaN;
			double mean = getAngles().getX(), sum = 0;
			for (Point3D p : mSamples)
				sum += (p.getX() - mean) * (p.getX() - mean);
			return sum / mSamples.size();
		}
	}

	private static double sNorthOffset = 0.0;

	public volatile boolean mIsCalibrationInProgess = false;
	public final AngleSamples m_AngleSensors = new AngleSamples();
	public final AngleSamples m_AngleGPS = new AngleSamples();
	public final AngleSamples m_DeltaAngleSensors = new AngleSamples();
	/** The reference heading the sensor is compared with; NaN while there is none. */
	public double mAngleRef = Double.NaN;
	/** The last heading of the sensor. */
	public double mAccelleration = Double.NaN;

	/** The offset from the sensor's heading to north. */
	public static synchronized double getNorthOffset() {
		return sNorthOffset;
	}

	public void setAngleOffset(double offsetDeg) {
		synchronized (GeoOptions.class) {
			sNorthOffset = offsetDeg;
		}
	}
}
