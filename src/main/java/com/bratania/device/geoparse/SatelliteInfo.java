package com.bratania.device.geoparse;

import com.bratania.stxgnsscore.nmeaparser.NmeaSatelliteSystem;

/**
 * Satellites tracked and used by the receiver; as an entry of a {@link SatelliteList}, one
 * satellite in view: its system, PRN, elevation and azimuth (degrees), the signal to noise ratio
 * of each band (dB-Hz, 0 when not tracked) and whether the solution uses it.
 */
public class SatelliteInfo {
	private int mTracked, mUsed, mGps, mGlonass, mBeidou, mGalileo, mQzss, mSbas;
	private NmeaSatelliteSystem mSystem = NmeaSatelliteSystem.Unknown;
	private int mPrn;
	private double mElevation = Double.NaN, mAzimuth = Double.NaN;
	private float mSnrL1, mSnrL2, mSnrL5;
	private boolean mInUse;

	public SatelliteInfo() {
	}

	/** One satellite in view. */
	public SatelliteInfo(NmeaSatelliteSystem system, int prn, double elevation, double azimuth,
			float snrL1, float snrL2, float snrL5, boolean used) {
		mSystem = system;
		mPrn = prn;
		mElevation = elevation;
		mAzimuth = azimuth;
		mSnrL1 = snrL1;
		mSnrL2 = snrL2;
		mSnrL5 = snrL5;
		mInUse = used;
	}

	public void setTrackedCount(int tracked) {
		mTracked = tracked;
	}

	/** Per-system counts of satellites used in the solution. */
	public void setUsedCounts(int gps, int glonass, int beidou, int galileo, int qzss, int sbas) {
		mGps = gps;
		mGlonass = glonass;
		mBeidou = beidou;
		mGalileo = galileo;
		mQzss = qzss;
		mSbas = sbas;
		mUsed = gps + glonass + beidou + galileo + qzss + sbas;
	}

	/** Total used count, for receivers that do not split it by system. */
	public void setUsedCount(int used) {
		mUsed = used;
	}

	public int getTrackedCount() { return mTracked; }
	public int getUsedCount() { return mUsed; }
	public int getUsedGpsCount() { return mGps; }
	public int getUsedGlonassCount() { return mGlonass; }
	public int getUsedBeidouCount() { return mBeidou; }
	public int getUsedGalileoCount() { return mGalileo; }
	public int getUsedQzssCount() { return mQzss; }
	public int getUsedSbasCount() { return mSbas; }

	public NmeaSatelliteSystem getSystem() { return mSystem; }
	public int getPrn() { return mPrn; }
	public double getElevation() { return mElevation; }
	public double getAzimuth() { return mAzimuth; }
	public float getSnrL1() { return mSnrL1; }
	public float getSnrL2() { return mSnrL2; }
	public float getSnrL5() { return mSnrL5; }
	public boolean isUsed() { return mInUse; }
}
