/*
 * Reads a shapefile's .prj WKT text with regular expressions instead of a full WKT parser. load()
 * fills the fields: the first SPHEROID's name, semi-major axis and inverse flattening, and, for a
 * PROJCS, the PROJECTION name and the PARAMETER values it recognises. The getters then copy those
 * fields into coordconvert parameter objects, so they reflect only what the last load() found or
 * the field defaults.
 */
package com.bratania.layer;

import com.pellatec.coordconvert.CoordinateSystem_EllipsoidParameter;
import com.pellatec.coordconvert.CoordinateSystem_ProjectParameter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the .prj file (ESRI WKT) beside a shapefile: a GEOGCS gives geographic coordinates, a
 * PROJCS projected ones with their ellipsoid and projection parameters.
 */
public final class ProjectionLoader {

	/**
	 * Chosen by the WKT's leading keyword, not by which values were found.
	 */
	public enum ProjectionLoadResult {
		Fail,
		IsGeographic,
		IsProjected
	}

	private String mEllipsoidName = "";
	/**
	 * Stays NaN when no SPHEROID is matched, and getEllipsoidParameter then passes NaN on as the
	 * axis and flattening.
	 */
	private double mSemiMajorAxis = Double.NaN;
	private double mInverseFlattening = Double.NaN;
	private String mProjectionName = "";
	private double mCentralMeridian;
	private double mLatitudeOfOrigin;
	private double mScaleFactor = 1.0;
	private double mFalseEasting;
	private double mFalseNorthing;

	/** Fail when the file is missing, unreadable or not WKT. */
	public final ProjectionLoadResult load(final String prjFileName) {
		final String wkt;
		try {
			final File f = new File(prjFileName);
			if (!f.isFile()) {
				return ProjectionLoadResult.Fail;
			}
			// ISO-8859-1 maps every byte to one char, so decoding cannot fail on odd bytes. The
			// trim lets the startsWith checks below see a keyword that follows leading whitespace.
			wkt = new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1).trim();
		} catch (Exception e) {
			return ProjectionLoadResult.Fail;
		}
		// Only the first SPHEROID is read. For example,
		// SPHEROID["WGS_1984",6378137.0,298.257223563] gives the name WGS_1984, 6378137.0 and
		// 298.257223563.
		final Matcher sph = Pattern.compile("SPHEROID\\s*\\[\\s*\"([^\"]*)\"\\s*,\\s*([-0-9.eE+]+)\\s*,\\s*([-0-9.eE+]+)",
				Pattern.CASE_INSENSITIVE).matcher(wkt);
		if (sph.find()) {
			mEllipsoidName = sph.group(1);
			mSemiMajorAxis = Double.parseDouble(sph.group(2));
			mInverseFlattening = Double.parseDouble(sph.group(3));
		}
		final String upper = wkt.toUpperCase(Locale.ENGLISH);
		// PROJCS is tested before GEOGCS because a PROJCS contains a GEOGCS; only the outermost
		// keyword decides.
		if (upper.startsWith("PROJCS")) {
			final Matcher prj = Pattern.compile("PROJECTION\\s*\\[\\s*\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(wkt);
			if (prj.find()) {
				mProjectionName = prj.group(1);
			}
			final Matcher par = Pattern.compile("PARAMETER\\s*\\[\\s*\"([^\"]*)\"\\s*,\\s*([-0-9.eE+]+)",
					Pattern.CASE_INSENSITIVE).matcher(wkt);
			// Names are compared in lower case, and two aliases are accepted for the centre and
			// origin. A repeated name keeps its last value, and unknown names are ignored.
			while (par.find()) {
				final String name = par.group(1).toLowerCase(Locale.ENGLISH);
				final double value = Double.parseDouble(par.group(2));
				if (name.equals("central_meridian") || name.equals("longitude_of_center")) {
					mCentralMeridian = value;
				} else if (name.equals("latitude_of_origin") || name.equals("latitude_of_center")) {
					mLatitudeOfOrigin = value;
				} else if (name.equals("scale_factor")) {
					mScaleFactor = value;
				} else if (name.equals("false_easting")) {
					mFalseEasting = value;
				} else if (name.equals("false_northing")) {
					mFalseNorthing = value;
				}
			}
			// Returned even when no PROJECTION entry was found, leaving the projection name empty.
			return ProjectionLoadResult.IsProjected;
		}
		if (upper.startsWith("GEOGCS")) {
			return ProjectionLoadResult.IsGeographic;
		}
		return ProjectionLoadResult.Fail;
	}

	public final String getProjectionName() {
		return mProjectionName;
	}

	/** The ellipsoid: name, semi-major axis (m) and inverse flattening. */
	public final CoordinateSystem_EllipsoidParameter getEllipsoidParameter() {
		final CoordinateSystem_EllipsoidParameter ep = new CoordinateSystem_EllipsoidParameter();
		ep.setName(mEllipsoidName);
		ep.setDa(mSemiMajorAxis);
		ep.setDf(mInverseFlattening);
		return ep;
	}

	/**
	 * The projection: central meridian and reference latitude (degrees), scale factor, and the
	 * false northing (Tx) and easting (Ty), as this program stores them.
	 */
	public final CoordinateSystem_ProjectParameter getProjectParameter() {
		final CoordinateSystem_ProjectParameter pp = new CoordinateSystem_ProjectParameter();
		pp.Initialize();
		pp.setDCentralMeridian(mCentralMeridian);
		pp.setDReferenceLatitude(mLatitudeOfOrigin);
		pp.setDTK(mScaleFactor);
		pp.setDTx(mFalseNorthing);
		pp.setDTy(mFalseEasting);
		return pp;
	}
}
