// Stand-in for the coordconvert JNI library: the RTCM 3.1 coordinate system message reader.
package com.pellatec.coordconvert;

import java.util.HashSet;
import java.util.Set;

/**
 * Converter whose parameters can come from the RTCM 3.1 transformation messages (1021 to 1027)
 * and 4068, or from the user (the {@code isUserInputPar} flag of each setter).
 * {@link #Process} checks the RTCM 3 frames it is given (preamble, length, CRC-24Q) and notes the
 * message types it saw; of their contents it decodes 1021 (Helmert transformation and target
 * ellipsoid) into the seven parameters and the destination ellipsoid, unless the user gave them.
 */
public class CRtcm31Convert {
	private final Converter mConv = new Converter();
	private final Set<Integer> mSeen = new HashSet<>();
	private boolean mUserCorrect, mUserEllipsoid, mUserFour, mUserGeoid, mUserHeightFitting, mUserProject,
			mUserSeven, mUserVertical;
	private boolean mSetCorrect, mSetEllipsoid, mSetFour, mSetGeoid, mSetHeightFitting, mSetProject, mSetSeven,
			mSetVertical;
	private String mPassword = "";

	public CRtcm31Convert() {
	}

	public boolean BLHToxyh(BLHCoord blh, xyhCoord xyh) {
		return mConv.blhToXyh(blh, xyh);
	}

	public boolean xyhToBLH(xyhCoord xyh, BLHCoord blh) {
		return mConv.xyhToBlh(xyh, blh);
	}

	/** Reads the RTCM 3 frames in the first {@code dataSize} bytes; true when a frame was valid. */
	public synchronized boolean Process(byte[] data, int dataSize) {
		boolean any = false;
		int n = data == null ? 0 : Math.min(dataSize, data.length);
		int i = 0;
		while (i + 6 <= n) {
			if ((data[i] & 0xFF) != 0xD3) {
				i++;
				continue;
			}
			int len = ((data[i + 1] & 0x03) << 8) | (data[i + 2] & 0xFF);
			if (i + 3 + len + 3 > n)
				break;
			int crc = ((data[i + 3 + len] & 0xFF) << 16) | ((data[i + 4 + len] & 0xFF) << 8) | (data[i + 5 + len] & 0xFF);
			if (len >= 2 && crc24q(data, i, 3 + len) == crc) {
				int type = ((data[i + 3] & 0xFF) << 4) | ((data[i + 4] & 0xFF) >> 4);
				mSeen.add(type);
				if (type == 1021)
					decode1021(data, (i + 3) * 8, len * 8);
				any = true;
				i += 6 + len;
			} else {
				i++;
			}
		}
		return any;
	}

	/**
	 * Message 1021 (RTCM 10403, bits from start): source and target names, then the Helmert
	 * parameters (DF156-162: shifts 0.001 m, rotations 0.00002 arc seconds, scale 0.00001 ppm) and
	 * the ellipsoids (DF166-169: semi-axes above 6370000 / 6350000 m, 0.001 m).
	 */
	private void decode1021(byte[] b, int start, int bits) {
		int p = start + 12;
		int n = (int) bits(b, p, 5, false);
		p += 5 + 8 * n;
		int m = (int) bits(b, p, 5, false);
		p += 5 + 8 * m + 8 + 10 + 5 + 4 + 2 + 19 + 20 + 14 + 14;
		if (p + 23 * 3 + 32 * 3 + 25 + 24 + 25 + 24 + 25 > start + bits)
			return;
		double dx = bits(b, p, 23, true) * 0.001, dy = bits(b, p + 23, 23, true) * 0.001, dz = bits(b, p + 46, 23, true) * 0.001;
		p += 69;
		double rx = bits(b, p, 32, true) * 0.00002, ry = bits(b, p + 32, 32, true) * 0.00002, rz = bits(b, p + 64, 32, true) * 0.00002;
		p += 96;
		double ds = bits(b, p, 25, true) * 0.00001;
		p += 25 + 24 + 25;
		double at = 6370000.0 + bits(b, p, 24, false) * 0.001;
		double bt = 6350000.0 + bits(b, p + 24, 25, false) * 0.001;
		if (!mUserSeven) {
			CoordinateSystem_SevenParameter seven = new CoordinateSystem_SevenParameter();
			seven.setBUse(true);
			seven.setNMode(0);
			seven.setDdX(dx);
			seven.setDdY(dy);
			seven.setDdZ(dz);
			seven.setDRX(rx / 3600);
			seven.setDRY(ry / 3600);
			seven.setDRZ(rz / 3600);
			seven.setDK(ds * 1e-6);
			setSevenPar(false, seven);
		}
		if (!mUserEllipsoid && at > bt) {
			CoordinateSystem_EllipsoidParameter ell = new CoordinateSystem_EllipsoidParameter();
			ell.setStrName("RTCM1021");
			ell.setDa(at);
			ell.setDf(at / (at - bt));
			setDestEllipsoid(false, ell);
		}
	}

	/** n bits (at most 32) from bit pos of b, most significant first; two's complement when signed. */
	static long bits(byte[] b, int pos, int n, boolean signed) {
		long v = 0;
		for (int k = 0; k < n; k++) {
			int bit = pos + k;
			v = (v << 1) | ((b[bit >> 3] >> (7 - (bit & 7))) & 1);
		}
		if (signed && n > 0 && (v & (1L << (n - 1))) != 0)
			v -= 1L << n;
		return v;
	}

	/** Same as {@link #Process}, for data from the RTK correction stream. */
	public boolean ProcessRTK(byte[] data, int dataSize) {
		return Process(data, dataSize);
	}

	static int crc24q(byte[] b, int off, int len) {
		int crc = 0;
		for (int k = 0; k < len; k++) {
			crc ^= (b[off + k] & 0xFF) << 16;
			for (int j = 0; j < 8; j++) {
				crc <<= 1;
				if ((crc & 0x1000000) != 0)
					crc ^= 0x1864CFB;
			}
		}
		return crc & 0xFFFFFF;
	}

	/** Forgets the messages seen and the parameters set. */
	public synchronized void clear() {
		mSeen.clear();
		mConv.par.Initialize();
		mUserCorrect = mUserEllipsoid = mUserFour = mUserGeoid = mUserHeightFitting = mUserProject = mUserSeven = mUserVertical = false;
		mSetCorrect = mSetEllipsoid = mSetFour = mSetGeoid = mSetHeightFitting = mSetProject = mSetSeven = mSetVertical = false;
	}

	public synchronized void delete() {
		clear();
	}

	@Override
	public void finalize() {
	}

	public void setPassword(String password) { mPassword = password == null ? "" : password; }
	/** No message here is password protected, so the password is never wrong. */
	public boolean isPasswordError() { return false; }

	public synchronized void setCorrectPar(boolean user, CoordinateSystem_CorrectParameter p) { mConv.par.setCorrectPar(p); mUserCorrect = user; mSetCorrect = p != null; }
	public synchronized void setDestEllipsoid(boolean user, CoordinateSystem_EllipsoidParameter p) { mConv.par.setEllipsoidPar(p); mUserEllipsoid = user; mSetEllipsoid = p != null; }
	public synchronized void setFourPar(boolean user, CoordinateSystem_FourParameter p) { mConv.par.setFourPar(p); mUserFour = user; mSetFour = p != null; }
	public synchronized void setGeoidPar(boolean user, CoordinateSystem_GeoidPar p) { mConv.par.setGeoidPar(p); mUserGeoid = user; mSetGeoid = p != null; }
	public synchronized void setHeightFittingPar(boolean user, CoordinateSystem_HeightFittingParameter p) { mConv.par.setHeightFittingPar(p); mUserHeightFitting = user; mSetHeightFitting = p != null; }
	public synchronized void setProjectPar(boolean user, CoordinateSystem_ProjectParameter p) { mConv.par.setProjectPar(p); mUserProject = user; mSetProject = p != null; }
	public synchronized void setSevenPar(boolean user, CoordinateSystem_SevenParameter p) { mConv.par.setSevenPar(p); mUserSeven = user; mSetSeven = p != null; }
	public synchronized void setVerticalBalancingPar(boolean user, CoordinateSystem_VerticalBalancingParameter p) { mConv.par.setVerPar(p); mUserVertical = user; mSetVertical = p != null; }

	public CoordinateSystem_CorrectParameter getCorrectPar() { return mConv.par.getCorrectPar(); }
	public CoordinateSystem_EllipsoidParameter getDestinationEllipsoid() { return mConv.par.getEllipsoidPar(); }
	/** The ellipsoid of the incoming positions (WGS84). */
	public CoordinateSystem_EllipsoidParameter getSouceEllipsoid() { return mConv.source; }
	public CoordinateSystem_FourParameter getFourPar() { return mConv.par.getFourPar(); }
	public CoordinateSystem_GeoidPar getGeoidPar() { return mConv.par.getGeoidPar(); }
	public CoordinateSystem_HeightFittingParameter getHeightFittingPar() { return mConv.par.getHeightFittingPar(); }
	public CoordinateSystem_ProjectParameter getProjectionPar() { return mConv.par.getProjectPar(); }
	public CoordinateSystem_SevenParameter getSevenPar() { return mConv.par.getSevenPar(); }
	public CoordinateSystem_VerticalBalancingParameter getVerticalBalancingPar() { return mConv.par.getVerPar(); }

	public boolean isUseInputCorrectPar() { return mUserCorrect; }
	public boolean isUseInputDestEllipsoid() { return mUserEllipsoid; }
	public boolean isUseInputFourPar() { return mUserFour; }
	public boolean isUseInputGeoidPar() { return mUserGeoid; }
	public boolean isUseInputHeightFittingPar() { return mUserHeightFitting; }
	public boolean isUseInputProjectPar() { return mUserProject; }
	public boolean isUseInputSevenPar() { return mUserSeven; }
	public boolean isUseInputVerticalBalancingPar() { return mUserVertical; }

	public boolean isValidEllipsoid() { return mSetEllipsoid; }
	public boolean isValidCorrectPar() { return mSetCorrect; }
	public boolean isValidFourPar() { return mSetFour; }
	public boolean isValidGeoidPar() { return mSetGeoid; }
	public boolean isValidHeightFittingPar() { return mSetHeightFitting; }
	public boolean isValidProjectPar() { return mSetProject; }
	public boolean isValidSevenPar() { return mSetSeven; }
	public boolean isValidVerticalBalancingPar() { return mSetVertical; }

	public synchronized boolean isValidRtcm1021() { return mSeen.contains(1021); }
	public synchronized boolean isValidRtcm1022() { return mSeen.contains(1022); }
	public synchronized boolean isValidRtcm1023() { return mSeen.contains(1023); }
	public synchronized boolean isValidRtcm1024() { return mSeen.contains(1024); }
	public synchronized boolean isValidRtcm1025() { return mSeen.contains(1025); }
	public synchronized boolean isValidRtcm1026() { return mSeen.contains(1026); }
	public synchronized boolean isValidRtcm1027() { return mSeen.contains(1027); }
	public synchronized boolean isValidRtcm4068() { return mSeen.contains(4068); }
}
