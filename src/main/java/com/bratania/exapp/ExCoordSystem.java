package com.bratania.exapp;

import com.bratania.cube.CoordinateSystemParameterEx;
import com.bratania.setting.coordsystem.sql.CoordinateSystemState;
import com.bratania.setting.coordsystem.sql.RefSystem;


/**
 * Plain fields of a stored coordinate system (ellipsoid, projection, seven parameters; its name
 * and ids in RefSystemRecord), with the optional parts in extraDataHolder. Rotations are in arc seconds and the scale in ppm.
 */
public class ExCoordSystem extends RefSystemRecord implements RefSystem {
	public String strEllipsoidName = "";
	public double dEllipsoidA = 0.0;
	public double dEllipsoidF = 0.0;

	public int nProjectionType = 0;
	public double dNorthing = 0.0;
	public double dEasting = 0.0;
	public double dCentralMeridian = 0.0;
	public double dLatitudeOfOrigin = 0.0;
	public double dProjectionHeight = 0.0;
	public double dScaleFactor = 1.0;
	public double dStandardParallel1 = 0.0;
	public double dStandardParallel2 = 0.0;
	public double dAzimuth = 0.0;
	public double dGridAngle = 0.0;
	public boolean bSouth = false;

	public boolean useSevenParam = false;
	/** The mode as loaded; only _sevParMode is edited and written back. */
	public SevenParameterMode _original7ParamsMode = SevenParameterMode.BursaWolf;
	public SevenParameterMode _sevParMode = SevenParameterMode.BursaWolf;
	public double dX = 0.0;
	public double dY = 0.0;
	public double dZ = 0.0;
	public double dRX_arcsec = 0.0;
	public double dRY_arcsec = 0.0;
	public double dRZ_arcsec = 0.0;
	public double dK_ppm = 0.0;

	/** Null until initExtraDataHolder creates it. */
	public ExtraDataHolder extraDataHolder = null;

	/**
	 * Back to the defaults above, without extra data.
	 */
	public void clear() {
		copyFrom(new ExCoordSystem());
	}

	/**
	 * Creates the holder when it is missing and create is set; empties an existing one when
	 * clearExisting is set.
	 */
	public final void initExtraDataHolder(boolean create, boolean clearExisting) {
		if (extraDataHolder == null) {
			if (create)
				extraDataHolder = new ExtraDataHolder();
		} else if (clearExisting) {
			extraDataHolder.clear();
		}
	}

	/** Same as initExtraDataHolder. */
	public final void initExtraData(boolean create, boolean clearExisting) {
		initExtraDataHolder(create, clearExisting);
	}

	public final boolean hasExtraData() {
		return extraDataHolder != null && !extraDataHolder.isEmpty();
	}

	public final boolean hasExtraDataUUID() {
		return strExtraDataUUID != null && !strExtraDataUUID.isEmpty();
	}

	/**
	 * Tidies the record after loading: blank texts become "", names are trimmed and an empty
	 * extra data holder is dropped.
	 */
	public void update() {
		strSystemName = strSystemName != null ? strSystemName.trim() : "";
		strCountry = strCountry != null ? strCountry.trim() : "";
		if (strEPSG == null)
			strEPSG = "";
		prepareExtraData();
	}

	/**
	 * Drops an empty holder before saving, so hasExtraData tells whether rows are to be written.
	 */
	public final void prepareExtraData() {
		if (extraDataHolder != null && extraDataHolder.isEmpty())
			extraDataHolder = null;
	}

	/**
	 * Copies every field of src; the extra data is shared, not copied.
	 */
	public void copyFrom(ExCoordSystem src) {
		strSystemName = src.strSystemName;
		strCountry = src.strCountry;
		strRefSysUUID = src.strRefSysUUID;
		strOriginalRSUUID = src.strOriginalRSUUID;
		strExtraDataUUID = src.strExtraDataUUID;
		strEPSG = src.strEPSG;
		lastUsed = src.lastUsed;
		strEllipsoidName = src.strEllipsoidName;
		dEllipsoidA = src.dEllipsoidA;
		dEllipsoidF = src.dEllipsoidF;
		nProjectionType = src.nProjectionType;
		dNorthing = src.dNorthing;
		dEasting = src.dEasting;
		dCentralMeridian = src.dCentralMeridian;
		dLatitudeOfOrigin = src.dLatitudeOfOrigin;
		dProjectionHeight = src.dProjectionHeight;
		dScaleFactor = src.dScaleFactor;
		dStandardParallel1 = src.dStandardParallel1;
		dStandardParallel2 = src.dStandardParallel2;
		dAzimuth = src.dAzimuth;
		dGridAngle = src.dGridAngle;
		bSouth = src.bSouth;
		useSevenParam = src.useSevenParam;
		_original7ParamsMode = src._original7ParamsMode;
		_sevParMode = src._sevParMode;
		dX = src.dX;
		dY = src.dY;
		dZ = src.dZ;
		dRX_arcsec = src.dRX_arcsec;
		dRY_arcsec = src.dRY_arcsec;
		dRZ_arcsec = src.dRZ_arcsec;
		dK_ppm = src.dK_ppm;
		extraDataHolder = src.extraDataHolder;
	}

	/**
	 * The values of this system as a coordinate system of the converter.
	 */
	@Override
	public CoordinateSystemParameterEx toCoordinateSystem() {
		CoordinateSystemState state = new CoordinateSystemState();
		state.copyFrom(this);
		return state.toCoordinateSystem();
	}
}
