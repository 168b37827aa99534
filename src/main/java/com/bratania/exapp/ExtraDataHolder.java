/*
 * Keeps optional coordinate system parameters as a flat list of text values keyed by section and
 * name, and rebuilds typed parameter objects from them. The int, double and boolean setters turn
 * their value into text and go through setString, which overwrites the value of an existing
 * section and name pair or appends a new one, so no pair is stored twice. The typed getters read
 * back through getString and fall back to "", 0 or false for missing or unparsable text, so an
 * absent section yields an object with all fields zero, empty or false. Each short getter returns
 * the same object as its long counterpart, typed as the base class.
 */
package com.bratania.exapp;

import androidx.appcompat.app.ProgramHelpers;

import com.bratania.setting.correct.CoordConvProvider;
import com.bratania.setting.correct.CoordConvType;
import com.bratania.stxrefsys.gridtoground.GridToGroundParameters;
import com.bratania.stxrefsys.gridtoground.GridToGroundParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * Optional parts of a stored coordinate system (four parameters, height fitting, vertical
 * balancing, correction, geoid, ITRF, localization), kept as named text values per section. Each
 * value is one row of the ExtraData table (class id, name, value).
 */
public class ExtraDataHolder implements java.io.Serializable {

	/** Section of a value; the int is stored as the CLASSID of its row. */
	public enum ExtraDataSection {
		/**
		 * Ids run from 1 to 8 and end up in stored rows, so renumbering a constant would make
		 * saved rows map to another section or to none.
		 */
		FourPar(1),
		HgtFit(2),
		VertPar(3),
		Corr(4),
		Geoid(5),
		ITRFConversion(6),
		LocalizationInfo(7),
		OnePtLocalization(8);

		private final int value;

		ExtraDataSection(int value) {
			this.value = value;
		}

		public int asInt() {
			return value;
		}

		/** Null for an unknown id. */
		public static ExtraDataSection fromInt(int value) {
			// Linear scan of the eight constants: fromInt(5) returns Geoid, while fromInt(0) or
			// fromInt(9) returns null, which callers must handle.
			for (ExtraDataSection s : values()) {
				if (s.value == value)
					return s;
			}
			return null;
		}
	}

	/** One named value of a section, as text. */
	public static class DataItem implements java.io.Serializable {
		/**
		 * setString fills all three fields of a new entry and turns a null value into "", so
		 * dtValue is never null after a set.
		 */
		public ExtraDataSection dtClass;
		public String dtName;
		public String dtValue;
	}

	/** A stored value (one ExtraData row). */
	public static final class ExtraDataValue extends DataItem {
	}

	/**
	 * Filled field by field from the FourPar rows by getFourParameters; any missing row leaves 0.0
	 * or false, including scaleFactor, which is then 0.0 rather than 1.0.
	 */
	public static class FourParamData {
		public boolean flgUse;
		public double centerE;
		public double centerN;
		public double rotAngle;
		public double scaleFactor;
		public double shiftE;
		public double shiftN;
	}

	/**
	 * Adds no fields; getFourParam hands back one of these typed as the base class.
	 */
	public static final class FourParameters extends FourParamData {
	}

	public static class HeightFitData {
		public boolean flgUse;
		public double A0;
		public double A1;
		public double A2;
		public double A3;
		public double A4;
		public double A5;
		public double originE;
		public double originN;
	}

	public static final class HeightFittingParameters extends HeightFitData {
	}

	public static class VertBalancingData {
		public boolean flgUse;
		public int mode;
		public double originE;
		public double originN;
		public double deltaH;
		public double eastSlope;
		public double northSlope;
	}

	public static final class VerticalParameters extends VertBalancingData {
	}

	public static class CorrectData {
		public boolean flgUse;
		public double deltaE;
		public double deltaN;
		public double deltaH;
	}

	public static final class CorrectionParameters extends CorrectData {
	}

	public static class GeoidData {
		public boolean flgUse;
		public int interpMode;
		public String geoidPath;
	}

	/**
	 * Has the same fields as GeoidExtraData, and fillGeoid fills both from the same rows.
	 */
	public static final class GeoidParameters extends GeoidData {
	}

	public static final class GeoidExtraData extends GeoidData {
	}

	/**
	 * Kept in insertion order; every lookup scans this list, so its cost grows with the number of
	 * stored values.
	 */
	private final ArrayList<ExtraDataValue> mValues = new ArrayList<>();

	/**
	 * Iterates the live list, so the iterator's remove drops a value from this holder, and a set
	 * of a new pair during iteration makes the iterator fail.
	 */
	public final Iterator<ExtraDataValue> valuesIterator() {
		return mValues.iterator();
	}

	public final boolean isEmpty() {
		return mValues.isEmpty();
	}

	public final int size() {
		return mValues.size();
	}

	public final void clear() {
		mValues.clear();
	}

	/** Null when the section has no value of that name. */
	public final DataItem findItem(ExtraDataSection section, String name) {
		for (ExtraDataValue v : mValues) {
			// A match needs the same enum constant and an exactly equal name, so lookups are case
			// sensitive: "flgUse" and "FlgUse" are different keys.
			if (v.dtClass == section && v.dtName.equals(name))
				return v;
		}
		return null;
	}

	/** Adds the value or replaces the one already stored under section and name. */
	public final void setString(ExtraDataSection section, String name, String value) {
		DataItem item = findItem(section, name);
		// Reusing an existing entry means a repeated set overwrites: setDouble(Corr, "deltaE",
		// 1.5) then 2.0 leaves one entry holding "2.0".
		if (item == null) {
			ExtraDataValue v = new ExtraDataValue();
			v.dtClass = section;
			v.dtName = name;
			mValues.add(v);
			item = v;
		}
		// A null value is stored as "", so a later getString cannot tell an explicit null from an
		// empty string.
		item.dtValue = value != null ? value : "";
	}

	public final void setInt(ExtraDataSection section, String name, int value) {
		setString(section, name, Integer.toString(value));
	}

	public final void setDouble(ExtraDataSection section, String name, double value) {
		// Double.toString gives text such as "1.5" or "1.0E-7", which Double.parseDouble in
		// getDouble reads back to the same value.
		setString(section, name, Double.toString(value));
	}

	/** Booleans are stored as "1" and "0". */
	public final void setBool(ExtraDataSection section, String name, boolean value) {
		// getBool also accepts "true", so values written elsewhere as text booleans still read as
		// set.
		setString(section, name, value ? "1" : "0");
	}

	public final void setBoolean(ExtraDataSection section, String name, boolean value) {
		setBool(section, name, value);
	}

	/** "" when absent. */
	public final String getString(ExtraDataSection section, String name) {
		DataItem item = findItem(section, name);
		// A missing entry and a null value both give "", which the numeric getters then turn into
		// 0.
		return item != null && item.dtValue != null ? item.dtValue : "";
	}

	/** 0 when absent or not a number. */
	public final int getInt(ExtraDataSection section, String name) {
		return ProgramHelpers.parseInt(0, getString(section, name));
	}

	/** 0 when absent or not a number. */
	public final double getDouble(ExtraDataSection section, String name) {
		try {
			// Empty text from a missing entry throws NumberFormatException and so yields 0.0,
			// while text such as "NaN" or "Infinity" parses to those special values.
			return Double.parseDouble(getString(section, name).trim());
		} catch (NumberFormatException e) {
			return 0.0;
		}
	}

	/** True for "1" or "true" (any case); false otherwise, also when absent. */
	public final boolean getBool(ExtraDataSection section, String name) {
		String s = getString(section, name).trim().toLowerCase(Locale.ENGLISH);
		return s.equals("1") || s.equals("true");
	}

	/**
	 * Same object as getFourParameters, only typed as the base class.
	 */
	public final FourParamData getFourParam() {
		return getFourParameters();
	}

	public final FourParameters getFourParameters() {
		FourParameters p = new FourParameters();
		ExtraDataSection s = ExtraDataSection.FourPar;
		// Each key equals the field name it fills, so renaming a key here without changing the
		// stored rows makes that field read as 0.0 or false.
		p.flgUse = getBool(s, "flgUse");
		p.centerE = getDouble(s, "centerE");
		p.centerN = getDouble(s, "centerN");
		p.rotAngle = getDouble(s, "rotAngle");
		p.scaleFactor = getDouble(s, "scaleFactor");
		p.shiftE = getDouble(s, "shiftE");
		p.shiftN = getDouble(s, "shiftN");
		return p;
	}

	public final HeightFitData getHeightFit() {
		return getHeightFittingParameters();
	}

	public final HeightFittingParameters getHeightFittingParameters() {
		HeightFittingParameters p = new HeightFittingParameters();
		ExtraDataSection s = ExtraDataSection.HgtFit;
		p.flgUse = getBool(s, "flgUse");
		p.A0 = getDouble(s, "A0");
		p.A1 = getDouble(s, "A1");
		p.A2 = getDouble(s, "A2");
		p.A3 = getDouble(s, "A3");
		p.A4 = getDouble(s, "A4");
		p.A5 = getDouble(s, "A5");
		p.originE = getDouble(s, "originE");
		p.originN = getDouble(s, "originN");
		return p;
	}

	public final VertBalancingData getVertBalancing() {
		return getVerticalParameters();
	}

	public final VerticalParameters getVerticalParameters() {
		VerticalParameters p = new VerticalParameters();
		ExtraDataSection s = ExtraDataSection.VertPar;
		p.flgUse = getBool(s, "flgUse");
		// The mode is read as an int through getInt, so its text must hold a whole number to be
		// taken as stored.
		p.mode = getInt(s, "mode");
		p.originE = getDouble(s, "originE");
		p.originN = getDouble(s, "originN");
		p.deltaH = getDouble(s, "deltaH");
		p.eastSlope = getDouble(s, "eastSlope");
		p.northSlope = getDouble(s, "northSlope");
		return p;
	}

	public final CorrectData getCorrect() {
		return getCorrectionParameters();
	}

	public final CorrectionParameters getCorrectionParameters() {
		CorrectionParameters p = new CorrectionParameters();
		ExtraDataSection s = ExtraDataSection.Corr;
		p.flgUse = getBool(s, "flgUse");
		p.deltaE = getDouble(s, "deltaE");
		p.deltaN = getDouble(s, "deltaN");
		p.deltaH = getDouble(s, "deltaH");
		return p;
	}

	/**
	 * Shared by getGeoidParameters and getGeoidData so both read the same three entries of the
	 * Geoid section.
	 */
	private void fillGeoid(GeoidData p) {
		ExtraDataSection s = ExtraDataSection.Geoid;
		p.flgUse = getBool(s, "flgUse");
		p.interpMode = getInt(s, "interpMode");
		// The path is read from the key "filePath", not from a key named after the geoidPath
		// field.
		p.geoidPath = getString(s, "filePath");
	}

	public final GeoidData getGeoid() {
		return getGeoidParameters();
	}

	public final GeoidParameters getGeoidParameters() {
		GeoidParameters p = new GeoidParameters();
		fillGeoid(p);
		return p;
	}

	public final GeoidExtraData getGeoidData() {
		GeoidExtraData p = new GeoidExtraData();
		fillGeoid(p);
		return p;
	}

	/**
	 * The one point localization stored in the OnePtLocalization section, as a new object of the
	 * kind of template.
	 */
	public final CoordConvType getCoordConvPoints(CoordConvType template) {
		// Built from the same OnePtLocalization entries as getGridToGroundParameters, through
		// fillGridToGround.
		CoordConvType p = new CoordConvType();
		fillGridToGround(p);
		return p;
	}

	/**
	 * The one point localization stored in the OnePtLocalization section.
	 */
	public final GridToGroundParameters getGridToGroundParameters(CoordConvProvider provider) {
		GridToGroundParameters p = new GridToGroundParameters();
		fillGridToGround(p);
		return p;
	}

	/**
	 * Writes into the point members of p in place, so p's LLH and ENZ members must already be
	 * non-null objects; with an empty section every flag reads false, both names "" and every
	 * number 0.0.
	 */
	private void fillGridToGround(GridToGroundParams p) {
		ExtraDataSection s = ExtraDataSection.OnePtLocalization;
		p.flgUse = getBool(s, "flgUse");
		p.flgAdjustHeightsToLocal = getBool(s, "flgAdjustHeightsToLocal");
		p.gblRefPointName = getString(s, "gblRefPointName");
		// The global reference point is read twice, as latitude, longitude and height and as E, N
		// and Z; the two forms come from separate entries and are not derived from each other.
		p.gblRefPointLLH.lat = getDouble(s, "gblRefPointLat");
		p.gblRefPointLLH.lon = getDouble(s, "gblRefPointLon");
		p.gblRefPointLLH.height = getDouble(s, "gblRefPointHeight");
		p.gblRefPointENZ.setX(getDouble(s, "gblRefPointE"));
		p.gblRefPointENZ.setY(getDouble(s, "gblRefPointN"));
		p.gblRefPointENZ.setZ(getDouble(s, "gblRefPointZ"));
		p.lclRefPointENZ.setX(getDouble(s, "lclRefPointE"));
		p.lclRefPointENZ.setY(getDouble(s, "lclRefPointN"));
		p.lclRefPointENZ.setZ(getDouble(s, "lclRefPointZ"));
		p.gblDirPointName = getString(s, "gblDirPointName");
		p.gblDirPointLLH.lat = getDouble(s, "gblDirPointLat");
		p.gblDirPointLLH.lon = getDouble(s, "gblDirPointLon");
		p.gblDirPointLLH.height = getDouble(s, "gblDirPointHeight");
		p.gblDirPointENZ.setX(getDouble(s, "gblDirPointE"));
		p.gblDirPointENZ.setY(getDouble(s, "gblDirPointN"));
		p.gblDirPointENZ.setZ(getDouble(s, "gblDirPointZ"));
		p.lclDirPointENZ.setX(getDouble(s, "lclDirPointE"));
		p.lclDirPointENZ.setY(getDouble(s, "lclDirPointN"));
		p.lclDirPointENZ.setZ(getDouble(s, "lclDirPointZ"));
		p.flgComputed = getBool(s, "flgComputed");
		// The earth radius, the scale factors and the rotation with its cosine and sine are taken
		// as stored, not recomputed from the points, so rotCos and rotSin agree with rotAngleCWRad
		// only if they were saved that way.
		p.earthRadius = getDouble(s, "earthRadius");
		p.gridScaleFactor = getDouble(s, "gridScaleFactor");
		p.heightScaleFactor = getDouble(s, "heightScaleFactor");
		p.combinedScaleFactor = getDouble(s, "combinedScaleFactor");
		p.rotAngleCWRad = getDouble(s, "rotAngleCWRad");
		p.rotCos = getDouble(s, "rotCos");
		p.rotSin = getDouble(s, "rotSin");
	}
}
