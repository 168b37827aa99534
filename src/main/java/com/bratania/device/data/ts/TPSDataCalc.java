package com.bratania.device.data.ts;

import com.bratania.cubebasedefs.Point3D;

/**
 * Derived distances of a total station measurement. Angles are in radians, the vertical angle
 * being a zenith angle; distances in metres.
 * <ul>
 * <li>"dbl.sd.cor": the measured slope distance "dbl.sd.org" with the prism constant applied
 * when the target type asks for it;</li>
 * <li>"dbl.hd.org": horizontal distance, sd.cor &middot; sin(va);</li>
 * <li>"dbl.hd.scl": horizontal distance times the ground-to-grid scale factor "dbl.grndscale"
 * (1 when none is stored).</li>
 * <li>"dbl.tgt.e/n/z": the target's coordinates from the station (see computeTargetCoords).</li>
 * </ul>
 */
public final class TPSDataCalc {
	private TPSDataCalc() {
	}

	/**
	 * Computes the derived distances from the measured ones. With {@code onlyMissing} set, values
	 * already stored are kept and only the missing (NaN) ones are computed.
	 */
	public static void recomputeDistances(TPSData data, boolean onlyMissing) {
		if (data == null)
			return;
		double sdOrg = data.getDouble("dbl.sd.org", Double.NaN);
		double va = data.getDouble("dbl.va", Double.NaN);
		double sdCor = data.getDouble("dbl.sd.cor", Double.NaN);
		if (!onlyMissing || Double.isNaN(sdCor)) {
			sdCor = data.CorrectSDByPSMDstOfsIfRequired(sdOrg, data.getDouble("dbl.psm.dstofs", Double.NaN));
			data.put("dbl.sd.cor", sdCor);
		}
		double hd = data.getDouble("dbl.hd.org", Double.NaN);
		if (!onlyMissing || Double.isNaN(hd)) {
			hd = (Double.isNaN(sdCor) || Double.isNaN(va)) ? Double.NaN : sdCor * Math.sin(va);
			data.put("dbl.hd.org", hd);
		}
		double scaled = data.getDouble("dbl.hd.scl", Double.NaN);
		if (!onlyMissing || Double.isNaN(scaled))
			data.put("dbl.hd.scl", hd * data.getDouble("dbl.grndscale", 1.0));
		if (!onlyMissing || Double.isNaN(data.getTargetCoords(null).getX()))
			computeTargetCoords(data);
	}

	/**
	 * The target's plane coordinates "dbl.tgt.e/n/z" from the station ("dbl.stn.e/n/z", instrument
	 * height "dbl.instrheight", orientation correction "dbl.stn.azmcorr" added to the horizontal
	 * angle), the scaled horizontal distance, the height difference sd.cor &middot; cos(va) and the
	 * target height (with the prism's vertical offset where it applies); NaN without a station or
	 * a distance.
	 */
	public static void computeTargetCoords(TPSData data) {
		double hd = data.getDouble("dbl.hd.scl", Double.NaN);
		double azm = data.getDouble("dbl.ha", Double.NaN) + data.getDouble("dbl.stn.azmcorr", 0.0);
		Point3D stn = data.getStationCoords(null);
		if (Double.isNaN(hd) || Double.isNaN(azm) || !stn.isValid2D()) {
			data.setTargetCoords(null);
			return;
		}
		double z = stn.getZ() + data.getDouble("dbl.instrheight", 0.0) + data.getVD()
				- data.CorrectTargetHeightByPSMVertOfsIfRequired(data.getDouble("dbl.tgthgt", 0.0));
		data.setTargetCoords(new Point3D(stn.getX() + hd * Math.sin(azm), stn.getY() + hd * Math.cos(azm), z));
	}

	/** Stores {@code factor} as the scale factor and recomputes the scaled horizontal distance. */
	public static void applyScaleFactor(TPSData data, double factor) {
		if (data == null)
			return;
		double k = (Double.isNaN(factor) || factor <= 0.0) ? 1.0 : factor;
		data.put("dbl.grndscale", k);
		double hd = data.getDouble("dbl.hd.org", Double.NaN);
		if (Double.isNaN(hd)) {
			recomputeDistances(data, true);
			hd = data.getDouble("dbl.hd.org", Double.NaN);
		}
		data.put("dbl.hd.scl", hd * k);
		computeTargetCoords(data);
	}

	/** A copy of {@code data} with the scale factor applied; null stays null. */
	public static TPSData withScaleFactor(TPSData data, double factor) {
		if (data == null)
			return null;
		TPSData copy = data.Clone();
		applyScaleFactor(copy, factor);
		return copy;
	}
}
