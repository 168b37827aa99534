/*
 * Holds an editable copy of one coordinate system and converts it to and from a
 * CoordinateSystemParameterEx. loadFrom copies the name, ellipsoid, projection and seven-parameter
 * values into inherited fields. It flattens the four-parameter, height-fitting, vertical,
 * correction, geoid, ITRF, localization-type and one-point localization values into keyed entries
 * of the inherited extraDataHolder. toCoordinateSystem builds a fresh parameter object from those
 * fields, and reads holder entries back only when hasExtraData() is true. Seven-parameter
 * rotations and scale are held multiplied by 3600 and 1,000,000 while editing and divided back on
 * output.
 */
package com.bratania.setting.coordsystem.sql;

import androidx.appcompat.app.ProgramHelpers;

import com.pellatec.coordconvert.CoordinateSystem_CorrectParameter;
import com.pellatec.coordconvert.CoordinateSystem_FourParameter;
import com.pellatec.coordconvert.CoordinateSystem_HeightFittingParameter;
import com.pellatec.coordconvert.CoordinateSystem_ITRFParameter;
import com.pellatec.coordconvert.CoordinateSystem_ProjectParameter;
import com.pellatec.coordconvert.CoordinateSystem_VerticalBalancingParameter;
import com.bratania.cube.GpsParameterMode;
import com.bratania.cube.EllipsoidParamHolder;
import com.bratania.cube.GeoidParamHolder;
import com.bratania.cube.CoordinateSystemParameterEx;
import com.bratania.cube.CoordinateSystemSevenParameterEx;
import com.bratania.exapp.ExCoordSystem;
import com.bratania.exapp.ExtraDataHolder;
import com.bratania.setting.correct.CoordConvType;
import com.bratania.stxrefsys.gridtoground.GridToGroundParams;

import java.util.Objects;

/**
 * Mutable in-memory coordinate system editing state.
 */
public final class CoordinateSystemState extends ExCoordSystem {
    /**
     * Leaves every field at the state ExCoordSystem gives it; callers must fill the fields or call
     * loadFrom before toCoordinateSystem, which calls equals on strEllipsoidName.
     */
    public CoordinateSystemState() {
    }

    /**
     * Delegates wholly to loadFrom, so the argument and every sub-object it returns must be
     * non-null or construction fails.
     */
    public CoordinateSystemState(CoordinateSystemParameterEx coordinateSystem) {
        loadFrom(coordinateSystem);
    }

    /**
     * Neither loadFrom nor toCoordinateSystem reads or writes this field, so a value set here
     * never reaches a CoordinateSystemParameterEx and survives a reload.
     */
    public Object runtimeOnlyTag = null;

    /**
     * Copies coordinateSystem into this state in a fixed order: plain fields first, then the
     * extra-data holder is set up, then each optional section is written as named entries. Every
     * getter on the argument is dereferenced without a null check.
     */
    public void loadFrom(CoordinateSystemParameterEx coordinateSystem) {
        // clear() runs before any copy, so fields this method does not assign come from clear()
        // and not from an earlier load.
        clear();

        strSystemName = coordinateSystem.getStrName();
        strCountry = coordinateSystem.getCountry();
        strRefSysUUID = coordinateSystem.getRefSysUUID();

        EllipsoidParamHolder ellipsoid = coordinateSystem.getEllipsoidParEx();
        strEllipsoidName = ellipsoid.getName();
        dEllipsoidA = ellipsoid.getDa();
        dEllipsoidF = ellipsoid.getDf();

        CoordinateSystem_ProjectParameter projection = coordinateSystem.getProjectionPar();
        nProjectionType = projection.getNTypeCubeA();
        // The x/y naming maps to north/east: getDTx feeds dNorthing and getDTy feeds dEasting.
        // toCoordinateSystem reverses exactly this pairing, so both places must change together.
        dNorthing = projection.getDTx();
        dEasting = projection.getDTy();
        dCentralMeridian = projection.getDCentralMeridian();
        dLatitudeOfOrigin = projection.getDReferenceLatitude();
        dProjectionHeight = projection.getDProjectionHeight();
        dScaleFactor = projection.getDTK();
        dStandardParallel1 = projection.getDParallel1();
        dStandardParallel2 = projection.getDParallel2();
        dAzimuth = projection.getDAzimuth();
        dGridAngle = projection.getDGridAngle();
        bSouth = projection.getBSouth();

        CoordinateSystemSevenParameterEx sevenPar = coordinateSystem.getSevenParEx();
        useSevenParam = sevenPar.getBUse();
        // Both mode fields start equal. toCoordinateSystem writes only _sevParMode, so
        // _original7ParamsMode keeps the mode as loaded even after an edit.
        _original7ParamsMode = sevenPar.getNMode();
        _sevParMode = sevenPar.getNMode();
        dX = sevenPar.getDdX();
        dY = sevenPar.getDdY();
        dZ = sevenPar.getDdZ();
        // Rotations are scaled by 3600 for editing, e.g. a stored 0.001 becomes 3.6 in dRX_arcsec;
        // toCoordinateSystem divides by 3600 to restore 0.001.
        dRX_arcsec = sevenPar.getDRX() * 3600.0;
        dRY_arcsec = sevenPar.getDRY() * 3600.0;
        dRZ_arcsec = sevenPar.getDRZ() * 3600.0;
        // Scale is multiplied by one million, e.g. 2.5e-6 becomes 2.5 in dK_ppm;
        // toCoordinateSystem divides by the same factor.
        dK_ppm = sevenPar.getDK() * 1000000.0;

        strExtraDataUUID = coordinateSystem.getExtraDataUUID();
        strOriginalRSUUID = coordinateSystem.getOriginalRSUUID();
        strEPSG = coordinateSystem.getEPSG();
        lastUsed = coordinateSystem.getLastUsed();

        // The holder must exist before the set calls below; the non-null check that follows makes
        // a missing holder fail here with NullPointerException rather than at the first entry.
        initExtraDataHolder(true, true);

        Objects.requireNonNull(extraDataHolder);

        // The four-parameter values are read into locals and then written as FourPar entries. Orgy
        // and Cy go to the east keys and Orgx and Cx to the north keys, matching the x-is-north
        // pairing used for the projection.
        CoordinateSystem_FourParameter fourPar = coordinateSystem.getFourPar();
        boolean fourUse = fourPar.getBUse();
        double fourOrgy = fourPar.getDOrgy();
        double fourOrgx = fourPar.getDOrgx();
        double fourCa = fourPar.getDCa();
        double fourCk = fourPar.getDCk();
        double fourCy = fourPar.getDCy();
        double fourCx = fourPar.getDCx();

        // The key strings written here must match what extraDataHolder.getFourParam() reads in
        // toCoordinateSystem, or the values are lost on the way back.
        extraDataHolder.setBool(ExtraDataHolder.ExtraDataSection.FourPar, "flgUse", fourUse);
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.FourPar, "centerE", fourOrgy);
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.FourPar, "centerN", fourOrgx);
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.FourPar, "rotAngle", fourCa);
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.FourPar, "scaleFactor", fourCk);
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.FourPar, "shiftE", fourCy);
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.FourPar, "shiftN", fourCx);

        CoordinateSystem_HeightFittingParameter heightFitPar = coordinateSystem.getHeightFittingPar();
        boolean hgtUse = heightFitPar.getBUse();
        double a0 = heightFitPar.getA0();
        double a1 = heightFitPar.getA1();
        double a2 = heightFitPar.getA2();
        double a3 = heightFitPar.getA3();
        double a4 = heightFitPar.getA4();
        double a5 = heightFitPar.getA5();
        double y0 = heightFitPar.getY0();
        double x0 = heightFitPar.getX0();

        // Height-fitting coefficients A0 to A5 keep their names as keys; y0 becomes originE and x0
        // becomes originN, following the same east/north pairing.
        extraDataHolder.setBool(ExtraDataHolder.ExtraDataSection.HgtFit, "flgUse", hgtUse);
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.HgtFit, "A0", a0);
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.HgtFit, "A1", a1);
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.HgtFit, "A2", a2);
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.HgtFit, "A3", a3);
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.HgtFit, "A4", a4);
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.HgtFit, "A5", a5);
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.HgtFit, "originE", y0);
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.HgtFit, "originN", x0);

        CoordinateSystem_VerticalBalancingParameter vertPar = coordinateSystem.getVerPar();
        boolean vertUse = vertPar.getBUse();
        double vertOrgy = vertPar.getDOrgy();
        double vertOrgx = vertPar.getDOrgx();
        double vertDdH = vertPar.getDdH();
        double vertEastSlope = vertPar.getDEastSlope();
        double vertNorthSlope = vertPar.getDNorthSlope();

        extraDataHolder.setBool(ExtraDataHolder.ExtraDataSection.VertPar, "flgUse", vertUse);
        // The mode entry is always written as 0, whatever the source holds; toCoordinateSystem
        // does not read it back.
        extraDataHolder.setInt(ExtraDataHolder.ExtraDataSection.VertPar, "mode", 0);
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.VertPar, "originE", vertOrgy);
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.VertPar, "originN", vertOrgx);
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.VertPar, "deltaH", vertDdH);
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.VertPar, "eastSlope", vertEastSlope);
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.VertPar, "northSlope", vertNorthSlope);

        CoordinateSystem_CorrectParameter corrPar = coordinateSystem.getCorrectPar();
        boolean corrUse = corrPar.getBUse();
        double corrDdy = corrPar.getDdy();
        double corrDdx = corrPar.getDdx();
        double corrDdh = corrPar.getDdh();

        // Correction offsets follow the same pairing: Ddy is stored as deltaE and Ddx as deltaN.
        extraDataHolder.setBool(ExtraDataHolder.ExtraDataSection.Corr, "flgUse", corrUse);
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.Corr, "deltaE", corrDdy);
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.Corr, "deltaN", corrDdx);
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.Corr, "deltaH", corrDdh);

        GeoidParamHolder geoidPar = coordinateSystem.getGeoidParEx();
        boolean geoidUse = geoidPar.getBUse();
        int geoidInterp = geoidPar.getInterpMode();
        String geoidFile = geoidPar.getFilePath();

        // The interpolation mode is stored as an int and the path as a string; toCoordinateSystem
        // reads the path back through getGeoid().geoidPath.
        extraDataHolder.setBool(ExtraDataHolder.ExtraDataSection.Geoid, "flgUse", geoidUse);
        extraDataHolder.setInt(ExtraDataHolder.ExtraDataSection.Geoid, "interpMode", geoidInterp);
        extraDataHolder.setString(ExtraDataHolder.ExtraDataSection.Geoid, "filePath", geoidFile);

        CoordinateSystem_ITRFParameter itrfPar = coordinateSystem.getITRFPar();
        boolean itrfUse = itrfPar.getBUse();
        int itrfNType = itrfPar.getNType();
        double itrfSrcEph = itrfPar.getDSrcEph();
        boolean itrfInputVelocity = itrfPar.getBInputVelocity();
        double itrfVelocityX = itrfPar.getDVelocityX();
        double itrfVelocityY = itrfPar.getDVelocityY();
        double itrfVelocityZ = itrfPar.getDVelocityZ();

        extraDataHolder.setBool(ExtraDataHolder.ExtraDataSection.ITRFConversion, "flgUse", itrfUse);
        // nType is written as an int entry; toCoordinateSystem reads it with findItem and a parse
        // that falls back to 0 when the entry is absent.
        extraDataHolder.setInt(ExtraDataHolder.ExtraDataSection.ITRFConversion, "nType", itrfNType);
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.ITRFConversion, "srcEpoch", itrfSrcEph);
        extraDataHolder.setBool(ExtraDataHolder.ExtraDataSection.ITRFConversion, "flgUseInputVel", itrfInputVelocity);
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.ITRFConversion, "velX", itrfVelocityX);
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.ITRFConversion, "velY", itrfVelocityY);
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.ITRFConversion, "velZ", itrfVelocityZ);

        GpsParameterMode localizationType = coordinateSystem.getLocalizationType();
        // The enum is stored by its int value; getLocalizationType turns it back with
        // GpsParameterMode.fromValue.
        extraDataHolder.setInt(ExtraDataHolder.ExtraDataSection.LocalizationInfo, "LocalizationType", localizationType.asInt());

        // Each nested LLH or ENZ point is flattened into one key per component: lat, lon and
        // height for LLH, and getX, getY and getZ stored as E, N and Z for ENZ.
        GridToGroundParams onePtGpsLocCalc = coordinateSystem.getOnePtGpsLocCalc();
        extraDataHolder.setBool(ExtraDataHolder.ExtraDataSection.OnePtLocalization, "flgUse", onePtGpsLocCalc.flgUse);
        extraDataHolder.setBool(ExtraDataHolder.ExtraDataSection.OnePtLocalization, "flgAdjustHeightsToLocal", onePtGpsLocCalc.flgAdjustHeightsToLocal);
        extraDataHolder.setString(ExtraDataHolder.ExtraDataSection.OnePtLocalization, "gblRefPointName", onePtGpsLocCalc.gblRefPointName);
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.OnePtLocalization, "gblRefPointLat", onePtGpsLocCalc.gblRefPointLLH.lat);
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.OnePtLocalization, "gblRefPointLon", onePtGpsLocCalc.gblRefPointLLH.lon);
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.OnePtLocalization, "gblRefPointHeight", onePtGpsLocCalc.gblRefPointLLH.height);
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.OnePtLocalization, "gblRefPointE", onePtGpsLocCalc.gblRefPointENZ.getX());
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.OnePtLocalization, "gblRefPointN", onePtGpsLocCalc.gblRefPointENZ.getY());
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.OnePtLocalization, "gblRefPointZ", onePtGpsLocCalc.gblRefPointENZ.getZ());
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.OnePtLocalization, "lclRefPointE", onePtGpsLocCalc.lclRefPointENZ.getX());
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.OnePtLocalization, "lclRefPointN", onePtGpsLocCalc.lclRefPointENZ.getY());
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.OnePtLocalization, "lclRefPointZ", onePtGpsLocCalc.lclRefPointENZ.getZ());
        extraDataHolder.setString(ExtraDataHolder.ExtraDataSection.OnePtLocalization, "gblDirPointName", onePtGpsLocCalc.gblDirPointName);
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.OnePtLocalization, "gblDirPointLat", onePtGpsLocCalc.gblDirPointLLH.lat);
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.OnePtLocalization, "gblDirPointLon", onePtGpsLocCalc.gblDirPointLLH.lon);
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.OnePtLocalization, "gblDirPointHeight", onePtGpsLocCalc.gblDirPointLLH.height);
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.OnePtLocalization, "gblDirPointE", onePtGpsLocCalc.gblDirPointENZ.getX());
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.OnePtLocalization, "gblDirPointN", onePtGpsLocCalc.gblDirPointENZ.getY());
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.OnePtLocalization, "gblDirPointZ", onePtGpsLocCalc.gblDirPointENZ.getZ());
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.OnePtLocalization, "lclDirPointE", onePtGpsLocCalc.lclDirPointENZ.getX());
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.OnePtLocalization, "lclDirPointN", onePtGpsLocCalc.lclDirPointENZ.getY());
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.OnePtLocalization, "lclDirPointZ", onePtGpsLocCalc.lclDirPointENZ.getZ());
        // Of the values written into the holder, toCoordinateSystem passes on only the
        // localization type, read through getLocalizationType; these one-point entries stay in the
        // holder.
        extraDataHolder.setBool(ExtraDataHolder.ExtraDataSection.OnePtLocalization, "flgComputed", onePtGpsLocCalc.flgComputed);
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.OnePtLocalization, "earthRadius", onePtGpsLocCalc.earthRadius);
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.OnePtLocalization, "gridScaleFactor", onePtGpsLocCalc.gridScaleFactor);
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.OnePtLocalization, "heightScaleFactor", onePtGpsLocCalc.heightScaleFactor);
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.OnePtLocalization, "combinedScaleFactor", onePtGpsLocCalc.combinedScaleFactor);
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.OnePtLocalization, "rotAngleCWRad", onePtGpsLocCalc.rotAngleCWRad);
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.OnePtLocalization, "rotCos", onePtGpsLocCalc.rotCos);
        extraDataHolder.setDouble(ExtraDataHolder.ExtraDataSection.OnePtLocalization, "rotSin", onePtGpsLocCalc.rotSin);
    }

    /**
     * Returns None when there is no extra data or no LocalizationType entry. Otherwise it parses
     * the stored text with None's int value as the fallback, e.g. an absent entry gives
     * fromValue(None.asInt()), which is None again.
     */
    public GpsParameterMode getLocalizationType() {
        GpsParameterMode localizationType = GpsParameterMode.None;
        if (hasExtraData()) {
            Objects.requireNonNull(extraDataHolder);
            int defaultType = localizationType.asInt();
            ExtraDataHolder.DataItem item = extraDataHolder.findItem(ExtraDataHolder.ExtraDataSection.LocalizationInfo, "LocalizationType");
            // stored value, or the default when the entry is absent
            int iLocalizationType = item != null ? ProgramHelpers.parseInt(defaultType, item.dtValue) : defaultType;
            localizationType = GpsParameterMode.fromValue(iLocalizationType);
        }
        return localizationType;
    }

    /**
     * Builds a new CoordinateSystemParameterEx from the current fields and holder entries. Each
     * sub-object is taken from the fresh instance, filled, and stored back through its setter, so
     * the result holds whether the getter returns a shared object or a copy.
     */
    public CoordinateSystemParameterEx toCoordinateSystem() {
        CoordinateSystemParameterEx coordinateSystem = new CoordinateSystemParameterEx();
        coordinateSystem.setStrName(strSystemName);
        coordinateSystem.setCountry(strCountry);
        coordinateSystem.setRefSysUUID(strRefSysUUID);
        coordinateSystem.setExtraDataUUID(strExtraDataUUID);
        coordinateSystem.setOriginalRSUUID(strOriginalRSUUID, false);
        coordinateSystem.setEPSG(strEPSG);
        coordinateSystem.setLastUsed(lastUsed);
        // The localization type comes from the holder through getLocalizationType, so it is None
        // whenever hasExtraData() is false.
        coordinateSystem.setLocalizationType(getLocalizationType());

        EllipsoidParamHolder ellipsoid = coordinateSystem.getEllipsoidParEx();
        // Five spelling groups are rewritten to one name each before output, e.g. "WGS_1984" and
        // "WGS84" both become "WGS-84" and "Clarke 1866" becomes "clarke66". The field itself is
        // reassigned, so the state keeps the new name, and any other name passes through
        // unchanged.
        if (strEllipsoidName.equals("WGS84") || strEllipsoidName.equals("WGS_1984"))
            strEllipsoidName = "WGS-84";
        else if (strEllipsoidName.equals("GRS 1980") || strEllipsoidName.equals("GRS_1980"))
            strEllipsoidName = "GRS80";
        else if (strEllipsoidName.equals("Everest 1830 (1937 Adjustment)"))
            strEllipsoidName = "Everest-1830(1937 Adjustment)";
        else if (strEllipsoidName.equals("Everest 1830_1975 Definition"))
            strEllipsoidName = "Everest-1830(1975 Definition)";
        else if (strEllipsoidName.equals("Clarke 1866"))
            strEllipsoidName = "clarke66";
        ellipsoid.setName(strEllipsoidName);
        ellipsoid.setDa(dEllipsoidA);
        ellipsoid.setDf(dEllipsoidF);
        coordinateSystem.setEllipsoidParEx(ellipsoid);

        CoordinateSystem_ProjectParameter projection = coordinateSystem.getProjectionPar();
        projection.setNTypeCubeA(nProjectionType);
        // NTypeMe is always set to -1 here, whatever the state holds; only NTypeCubeA carries
        // nProjectionType.
        projection.setNTypeMe(-1);
        // Reverses the loadFrom pairing: dNorthing goes back to DTx and dEasting to DTy.
        projection.setDTx(dNorthing);
        projection.setDTy(dEasting);
        projection.setDCentralMeridian(dCentralMeridian);
        projection.setDReferenceLatitude(dLatitudeOfOrigin);
        projection.setDProjectionHeight(dProjectionHeight);
        projection.setDTK(dScaleFactor);
        projection.setDParallel1(dStandardParallel1);
        projection.setDParallel2(dStandardParallel2);
        projection.setDAzimuth(dAzimuth);
        projection.setDGridAngle(dGridAngle);
        projection.setBSouth(bSouth);
        coordinateSystem.setProjectionPar(projection);

        CoordinateSystemSevenParameterEx sevenPar = coordinateSystem.getSevenParEx();
        sevenPar.setBUse(useSevenParam);
        // The current, possibly edited, mode is written; _original7ParamsMode is not used on
        // output.
        sevenPar.setNMode(_sevParMode);
        sevenPar.setDdX(dX);
        sevenPar.setDdY(dY);
        sevenPar.setDdZ(dZ);
        // Divides the edited values by the factors loadFrom multiplied by, e.g. 3.6 in dRX_arcsec
        // becomes 0.001 and 2.5 in dK_ppm becomes 2.5e-6.
        sevenPar.setDRX(dRX_arcsec / 3600.0);
        sevenPar.setDRY(dRY_arcsec / 3600.0);
        sevenPar.setDRZ(dRZ_arcsec / 3600.0);
        sevenPar.setDK(dK_ppm / 1000000.0);
        coordinateSystem.setSevenParEx(sevenPar);

        // hasExtraData() is evaluated once and reused for every section below, so all optional
        // sections are either all read from the holder or all switched off.
        boolean hasExtra = hasExtraData();
        if (hasExtra) {
            Objects.requireNonNull(extraDataHolder);
        }

        CoordinateSystem_FourParameter fourPar = coordinateSystem.getFourPar();
        // Without extra data only the use flag is set to false; the other four-parameter values
        // keep whatever the fresh instance holds. The same applies to every section below.
        if (!hasExtra) {
            fourPar.setBUse(false);
        } else {
            // The typed getters here (getFourParam, getHeightFit, getVertBalancing, getCorrect,
            // getGeoid) read the same key strings that loadFrom writes.
            ExtraDataHolder.FourParamData fourParamData = extraDataHolder.getFourParam();
            fourPar.setBUse(fourParamData.flgUse);
            fourPar.setDOrgy(fourParamData.centerE);
            fourPar.setDOrgx(fourParamData.centerN);
            fourPar.setDCa(fourParamData.rotAngle);
            fourPar.setDCk(fourParamData.scaleFactor);
            fourPar.setDCy(fourParamData.shiftE);
            fourPar.setDCx(fourParamData.shiftN);
        }
        coordinateSystem.setFourPar(fourPar);

        CoordinateSystem_HeightFittingParameter heightFitPar = coordinateSystem.getHeightFittingPar();
        if (!hasExtra) {
            heightFitPar.setBUse(false);
        } else {
            ExtraDataHolder.HeightFitData heightFitData = extraDataHolder.getHeightFit();
            heightFitPar.setBUse(heightFitData.flgUse);
            heightFitPar.setA0(heightFitData.A0);
            heightFitPar.setA1(heightFitData.A1);
            heightFitPar.setA2(heightFitData.A2);
            heightFitPar.setA3(heightFitData.A3);
            heightFitPar.setA4(heightFitData.A4);
            heightFitPar.setA5(heightFitData.A5);
            heightFitPar.setY0(heightFitData.originE);
            heightFitPar.setX0(heightFitData.originN);
        }
        coordinateSystem.setHeightFittingPar(heightFitPar);

        CoordinateSystem_VerticalBalancingParameter vertPar = coordinateSystem.getVerPar();
        if (!hasExtra) {
            vertPar.setBUse(false);
        } else {
            ExtraDataHolder.VertBalancingData vertData = extraDataHolder.getVertBalancing();
            vertPar.setBUse(vertData.flgUse);
            vertPar.setDOrgy(vertData.originE);
            vertPar.setDOrgx(vertData.originN);
            vertPar.setDdH(vertData.deltaH);
            vertPar.setDEastSlope(vertData.eastSlope);
            vertPar.setDNorthSlope(vertData.northSlope);
        }
        coordinateSystem.setVerPar(vertPar);

        CoordinateSystem_CorrectParameter corrPar = coordinateSystem.getCorrectPar();
        if (!hasExtra) {
            corrPar.setBUse(false);
        } else {
            ExtraDataHolder.CorrectData corrData = extraDataHolder.getCorrect();
            corrPar.setBUse(corrData.flgUse);
            corrPar.setDdy(corrData.deltaE);
            corrPar.setDdx(corrData.deltaN);
            corrPar.setDdh(corrData.deltaH);
        }
        coordinateSystem.setCorrectPar(corrPar);

        GeoidParamHolder geoidPar = coordinateSystem.getGeoidParEx();
        if (!hasExtra) {
            geoidPar.setBUse(false);
        } else {
            ExtraDataHolder.GeoidData geoidData = extraDataHolder.getGeoid();
            geoidPar.setBUse(geoidData.flgUse);
            geoidPar.setInterpMode(geoidData.interpMode);
            geoidPar.setFilePath(geoidData.geoidPath);
        }
        coordinateSystem.setGeoidParEx(geoidPar);

        CoordinateSystem_ITRFParameter itrfPar = coordinateSystem.getITRFPar();
        if (!hasExtra) {
            itrfPar.setBUse(false);
        } else {
            // ITRF values are read entry by entry, not through a typed getter; only nType uses
            // findItem with an explicit fallback of 0 when the entry is missing.
            boolean itrfUse = extraDataHolder.getBool(ExtraDataHolder.ExtraDataSection.ITRFConversion, "flgUse");
            ExtraDataHolder.DataItem nTypeItem = extraDataHolder.findItem(ExtraDataHolder.ExtraDataSection.ITRFConversion, "nType");
            int itrfNType = nTypeItem != null ? ProgramHelpers.parseInt(0, nTypeItem.dtValue) : 0;
            double itrfSrcEph = extraDataHolder.getDouble(ExtraDataHolder.ExtraDataSection.ITRFConversion, "srcEpoch");
            boolean itrfInputVelocity = extraDataHolder.getBool(ExtraDataHolder.ExtraDataSection.ITRFConversion, "flgUseInputVel");
            double itrfVelocityX = extraDataHolder.getDouble(ExtraDataHolder.ExtraDataSection.ITRFConversion, "velX");
            double itrfVelocityY = extraDataHolder.getDouble(ExtraDataHolder.ExtraDataSection.ITRFConversion, "velY");
            double itrfVelocityZ = extraDataHolder.getDouble(ExtraDataHolder.ExtraDataSection.ITRFConversion, "velZ");
            itrfPar.setBUse(itrfUse);
            itrfPar.setNType(itrfNType);
            itrfPar.setDSrcEph(itrfSrcEph);
            itrfPar.setBInputVelocity(itrfInputVelocity);
            itrfPar.setDVelocityX(itrfVelocityX);
            itrfPar.setDVelocityY(itrfVelocityY);
            itrfPar.setDVelocityZ(itrfVelocityZ);
        }
        coordinateSystem.setITRFPar(itrfPar);

        // Conversion points are copied only with extra data; otherwise the fresh instance keeps
        // whatever points it starts with.
        if (hasExtra) {
            coordinateSystem.setCoordConvPoints(extraDataHolder.getCoordConvPoints(CoordConvType.iCoordConv));
        }
        // The returned object shares no sub-object set up in this method with this state, apart
        // from what the holder getters hand back.
        return coordinateSystem;
    }
}
