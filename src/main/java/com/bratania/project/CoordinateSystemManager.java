/*
 * Keeps the app's active coordinate system as a singleton layered on CoordinateConversionManager,
 * reading and updating the parameter set, cube source and mOldGE_Rtcm31Convert converter it
 * inherits. Two systems are compared group by group, and the first kind of difference found
 * decides whether an edited system keeps its reference-system UUID and whether detail records are
 * written again. Optional parameter groups round-trip through pipe-delimited strings in the
 * project settings, and a transverse Mercator system can be built from a JobXML job. commitChange
 * ties these together: it compares with the stored file, settles the UUID, writes the project file
 * and optionally the user database, flags the GPS device for refresh and reloads the geoid. Most
 * instance methods are synchronized on the manager, and the two settings methods also lock the
 * ProjectManager instance.
 */
package com.bratania.project;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import androidx.datastore.preferences.protobuf.CoordSystemDatabase;

import com.pellatec.coordconvert.CoordinateSystem_CorrectParameter;
import com.pellatec.coordconvert.CoordinateSystem_EllipsoidParameter;
import com.pellatec.coordconvert.CoordinateSystem_FourParameter;
import com.pellatec.coordconvert.CoordinateSystem_GeoidPar;
import com.pellatec.coordconvert.CoordinateSystem_HeightFittingParameter;
import com.pellatec.coordconvert.CoordinateSystem_ITRFParameter;
import com.pellatec.coordconvert.CoordinateSystem_ProjectParameter;
import com.pellatec.coordconvert.CoordinateSystem_VerticalBalancingParameter;
import com.bratania.base.AppContext;
import com.bratania.base.CsvParser;
import com.bratania.cube.CoordinateSystemFileReader;
import com.bratania.cube.CoordinateSystemParameterEx;
import com.bratania.cube.CoordinateSystemSevenParameterEx;
import com.bratania.cube.EllipsoidParamHolder;
import com.bratania.cube.GeoidLoader;
import com.bratania.cube.GeoidParamHolder;
import com.bratania.cube.GpsParameterMode;
import com.bratania.cubebasedefs.utilities.LoadFinishedCallback;
import com.bratania.device.data.gps.GpsDeviceData;
import com.bratania.exapp.SevenParameterMode;
import com.bratania.jobxml.CoordinateSystem;
import com.bratania.jobxml.Datum;
import com.bratania.jobxml.Ellipsoid;
import com.bratania.jobxml.HorizontalAdjustment;
import com.bratania.jobxml.Job;
import com.bratania.jobxml.JobXmlProjection;
import com.bratania.jobxml.JobXmlVerticalAdjustment;
import com.bratania.project.data.CoordSystemType;
import com.bratania.project.data.DbFileManager;
import com.bratania.project.data.sql.CoordinateSystemDetailWriter;
import com.bratania.setting.coordsystem.EditCoordinateSystemActivity;
import com.bratania.setting.coordsystem.sql.RefSystem;
import com.bratania.setting.coordsystem.sql.StdProjectionManager;
import com.bratania.setting.coordsystem.sql.UserProjectionManager;
import com.bratania.stxrefsys.gridtoground.GridToGroundParams;
import com.bratania.stxrefsys.refframe.ReferenceFrame;

import coordsystem.CoordSystemChange;
import format.StringFormat;
import numeric.DoubleTolerance;
import projection.ProjectTypeEnum;

import java.util.Locale;
import java.util.UUID;

/**
 * mParEx, mCSEx, mOldGE_Rtcm31Convert and _mCoordSystemType are inherited from
 * CoordinateConversionManager; the overrides below add GPS refresh flags and detail-record writes
 * on top of the base behaviour.
 */
public final class CoordinateSystemManager extends CoordinateConversionManager {

    /**
     * Created on the first getInstance call and never replaced or cleared by this class.
     */
    private static CoordinateSystemManager mConvertCoordSystem = null;

    /**
     * Synchronized on the class so that concurrent first calls cannot each construct an instance;
     * later calls return the cached one.
     */
    public static synchronized CoordinateSystemManager getInstance() {
        if (mConvertCoordSystem == null)
            mConvertCoordSystem = new CoordinateSystemManager();
        return mConvertCoordSystem;
    }

    /** Latitude, longitude (degrees) and height at an epoch to the plane coordinates (convertToCoordinate). */
    public final com.bratania.base.XyhEpochCoord toPlane(double lat, double lon, double h, double epoch,
                                                         com.bratania.stxrefsys.common.ProgressListener listener) {
        return convertToCoordinate(lat, lon, h, epoch, listener);
    }

    /** Same as toPlane. */
    public final com.bratania.base.XyhEpochCoord toLocal(double lat, double lon, double h, double epoch,
                                                         com.bratania.stxrefsys.common.ProgressListener listener) {
        return toPlane(lat, lon, h, epoch, listener);
    }

    /**
     * Only compareWithStored returns Err_ReadFail, when the stored file cannot be loaded.
     * compareSystems checks the ParamValue groups first, then Geoid, then Name, then UUID, so any
     * later value means every earlier category matched.
     */
    public enum CompareResult {
        Err_ReadFail,
        None,
        UUID,
        Name,
        ParamValue,
        Geoid,
    };

    private static final String TAG = "PCS";

    /**
     * Every getter result on both arguments is dereferenced without a null check, so both systems
     * must carry all parameter groups. Tolerances are absolute and vary per field, and values that
     * differ only below their tolerance count as equal.
     */
    public static CompareResult compareSystems(CoordinateSystemParameterEx cs1, CoordinateSystemParameterEx cs2) {
        // reports the first kind of difference found between the two systems
        EllipsoidParamHolder ep1 = cs1.getEllipsoidParEx();
        EllipsoidParamHolder ep2 = cs2.getEllipsoidParEx();
        String esn1 = ep1.getName();
        String esn2 = ep2.getName();
        double esa1 = ep1.getDa();
        double esa2 = ep2.getDa();
        double esf1 = ep1.getDf();
        double esf2 = ep2.getDf();
        // Ellipsoid names match case-insensitively, the semi-major value within 1e-5 and Df within
        // 1e-10. A differing ellipsoid name is reported as ParamValue, not Name.
        if (!esn1.equalsIgnoreCase(esn2)
                || DoubleTolerance.isDifferent(esa1, esa2, 1e-5)
                || DoubleTolerance.isDifferent(esf1, esf2, 1e-10)) {
            return CompareResult.ParamValue;
        }

        CoordinateSystem_ProjectParameter cpp1 = cs1.getProjectPar();
        CoordinateSystem_ProjectParameter cpp2 = cs2.getProjectPar();
        // The hemisphere flag and projection type must match exactly. The central meridian is
        // compared within 1e-6 and every other angle, offset and scale within 1e-8.
        if (DoubleTolerance.isDifferent(cpp1.getDCentralMeridian(), cpp2.getDCentralMeridian(), 1.e-6)
                || cpp1.getBSouth() != cpp2.getBSouth()
                || DoubleTolerance.isDifferent(cpp1.getDAzimuth(), cpp2.getDAzimuth(), 1.e-8)
                || DoubleTolerance.isDifferent(cpp1.getDGridAngle(), cpp2.getDGridAngle(), 1.e-8)
                || DoubleTolerance.isDifferent(cpp1.getDParallel1(), cpp2.getDParallel1(), 1.e-8)
                || DoubleTolerance.isDifferent(cpp1.getDParallel2(), cpp2.getDParallel2(), 1.e-8)
                || DoubleTolerance.isDifferent(cpp1.getDProjectionHeight(), cpp2.getDProjectionHeight(), 1.e-8)
                || DoubleTolerance.isDifferent(cpp1.getDReferenceLatitude(), cpp2.getDReferenceLatitude(), 1.e-8)
                || DoubleTolerance.isDifferent(cpp1.getDTK(), cpp2.getDTK(), 1.e-8)
                || DoubleTolerance.isDifferent(cpp1.getDTx(), cpp2.getDTx(), 1.e-8)
                || DoubleTolerance.isDifferent(cpp1.getDTy(), cpp2.getDTy(), 1.e-8)
                || cpp1.getNTypeCubeA() != cpp2.getNTypeCubeA()) {
            return CompareResult.ParamValue;
        }

        CoordinateSystemSevenParameterEx csp1 = cs1.getSevenParEx();
        CoordinateSystemSevenParameterEx csp2 = cs2.getSevenParEx();
        // Use flags and modes must match exactly. Values are compared even when both sides have
        // the group switched off, so stale numbers in an unused group still count as a difference.
        if (csp1.getBUse() != csp2.getBUse()
                || DoubleTolerance.isDifferent(csp1.getDdX(), csp2.getDdX(), 1.e-8)
                || DoubleTolerance.isDifferent(csp1.getDdY(), csp2.getDdY(), 1.e-8)
                || DoubleTolerance.isDifferent(csp1.getDdZ(), csp2.getDdZ(), 1.e-8)
                || DoubleTolerance.isDifferent(csp1.getDK(), csp2.getDK(), 1.e-8)
                || DoubleTolerance.isDifferent(csp1.getDRX(), csp2.getDRX(), 1.e-8)
                || DoubleTolerance.isDifferent(csp1.getDRY(), csp2.getDRY(), 1.e-8)
                || DoubleTolerance.isDifferent(csp1.getDRZ(), csp2.getDRZ(), 1.e-8)
                || csp1.getNMode() != csp2.getNMode()) {
            return CompareResult.ParamValue;
        }

        CoordinateSystem_FourParameter cfp1 = cs1.getFourPar();
        CoordinateSystem_FourParameter cfp2 = cs2.getFourPar();
        if (cfp1.getBUse() != cfp2.getBUse()
                || DoubleTolerance.isDifferent(cfp1.getDCa(), cfp2.getDCa(), 1.e-8)
                || DoubleTolerance.isDifferent(cfp1.getDCk(), cfp2.getDCk(), 1.e-8)
                || DoubleTolerance.isDifferent(cfp1.getDCx(), cfp2.getDCx(), 1.e-8)
                || DoubleTolerance.isDifferent(cfp1.getDCy(), cfp2.getDCy(), 1.e-8)
                || DoubleTolerance.isDifferent(cfp1.getDOrgx(), cfp2.getDOrgx(), 1.e-8)
                || DoubleTolerance.isDifferent(cfp1.getDOrgy(), cfp2.getDOrgy(), 1.e-8)) {
            return CompareResult.ParamValue;
        }

        CoordinateSystem_HeightFittingParameter chfp1 = cs1.getHeightFittingPar();
        CoordinateSystem_HeightFittingParameter chfp2 = cs2.getHeightFittingPar();
        // The coefficients A0 to A5 and the origin X0, Y0 are all checked within 1e-8.
        if (chfp1.getBUse() != chfp2.getBUse()
                || DoubleTolerance.isDifferent(chfp1.getA0(), chfp2.getA0(), 1.e-8)
                || DoubleTolerance.isDifferent(chfp1.getA1(), chfp2.getA1(), 1.e-8)
                || DoubleTolerance.isDifferent(chfp1.getA2(), chfp2.getA2(), 1.e-8)
                || DoubleTolerance.isDifferent(chfp1.getA3(), chfp2.getA3(), 1.e-8)
                || DoubleTolerance.isDifferent(chfp1.getA4(), chfp2.getA4(), 1.e-8)
                || DoubleTolerance.isDifferent(chfp1.getA5(), chfp2.getA5(), 1.e-8)
                || DoubleTolerance.isDifferent(chfp1.getX0(), chfp2.getX0(), 1.e-8)
                || DoubleTolerance.isDifferent(chfp1.getY0(), chfp2.getY0(), 1.e-8)) {
            return CompareResult.ParamValue;
        }

        CoordinateSystem_CorrectParameter ccp1 = cs1.getCorrectPar();
        CoordinateSystem_CorrectParameter ccp2 = cs2.getCorrectPar();
        if (ccp1.getBUse() != ccp2.getBUse()
                || DoubleTolerance.isDifferent(ccp1.getDdh(), ccp2.getDdh(), 1.e-8)
                || DoubleTolerance.isDifferent(ccp1.getDdx(), ccp2.getDdx(), 1.e-8)
                || DoubleTolerance.isDifferent(ccp1.getDdy(), ccp2.getDdy(), 1.e-8)) {
            return CompareResult.ParamValue;
        }

        CoordinateSystem_VerticalBalancingParameter cvb1 = cs1.getVerPar();
        CoordinateSystem_VerticalBalancingParameter cvb2 = cs2.getVerPar();
        if (cvb1.getBUse() != cvb2.getBUse()
                || DoubleTolerance.isDifferent(cvb1.getDdH(), cvb2.getDdH(), 1.e-8)
                || DoubleTolerance.isDifferent(cvb1.getDEastSlope(), cvb2.getDEastSlope(), 1.e-8)
                || DoubleTolerance.isDifferent(cvb1.getDNorthSlope(), cvb2.getDNorthSlope(), 1.e-8)
                || DoubleTolerance.isDifferent(cvb1.getDOrgx(), cvb2.getDOrgx(), 1.e-8)
                || DoubleTolerance.isDifferent(cvb1.getDOrgy(), cvb2.getDOrgy(), 1.e-8)
                || cvb1.getNMode() != cvb2.getNMode()) {
            return CompareResult.ParamValue;
        }

        // AppContext.bUseNewFrameConv selects which frame model is compared: the ITRF group when
        // false and the ReferenceFrame parameters when true. The other model is ignored.
        if (!AppContext.bUseNewFrameConv) {
            CoordinateSystem_ITRFParameter itrf1 = cs1.getITRFPar();
            CoordinateSystem_ITRFParameter itrf2 = cs2.getITRFPar();
            // The use flag, type and input-velocity flag must match exactly. The source epoch is
            // compared within 1e-4 and the velocities within 1e-8.
            if (itrf1.getBUse() != itrf2.getBUse()
                    || itrf1.getNType() != itrf2.getNType()
                    || DoubleTolerance.isDifferent(itrf1.getDSrcEph(), itrf2.getDSrcEph(), 1.e-4)
                    || DoubleTolerance.isDifferent(itrf1.getDVelocityX(), itrf2.getDVelocityX(), 1.e-8)
                    || DoubleTolerance.isDifferent(itrf1.getDVelocityY(), itrf2.getDVelocityY(), 1.e-8)
                    || DoubleTolerance.isDifferent(itrf1.getDVelocityZ(), itrf2.getDVelocityZ(), 1.e-8)
                    || itrf1.getBInputVelocity() != itrf2.getBInputVelocity()) {
                return CompareResult.ParamValue;
            }
        } else {
            ReferenceFrame rf1 = cs1.getRefFrameConvParams();
            ReferenceFrame rf2 = cs2.getRefFrameConvParams();
            // The frame GUID matches case-insensitively. Epoch t0 is compared within 1e-3,
            // translations T and rT by 3D distance within 1e-4, rotations R and rR within 1e-7,
            // and scales D and rD within 1e-4.
            if (!rf1.guid.equalsIgnoreCase(rf2.guid)
                    || (Math.abs(rf1.t0 - rf2.t0) > 1.0E-3)
                    || (rf1.T.distance3D(rf2.T) > 1.0E-4)
                    || (rf1.R.distance3D(rf2.R) > 1.0E-7)
                    || (Math.abs(rf1.D - rf2.D) > 1.0E-4)
                    || (rf1.rT.distance3D(rf2.rT) > 1.0E-4)
                    || (rf1.rR.distance3D(rf2.rR) > 1.0E-7)
                    || (Math.abs(rf1.rD - rf2.rD) > 1.0E-4))
                return CompareResult.ParamValue;
        }

        GridToGroundParams ggp1 = cs1.getOnePtGpsLocCalc();
        GridToGroundParams ggp2 = cs2.getOnePtGpsLocCalc();
        // The use, computed and height flags are compared first. The detailed values are checked
        // only when all three agree.
        boolean any_difference = ggp1.flgUse != ggp2.flgUse ||
                ggp1.flgComputed != ggp2.flgComputed ||
                ggp1.flgAdjustHeightsToLocal != ggp2.flgAdjustHeightsToLocal;
        if (!any_difference) {
            // The single & operators evaluate every comparison instead of stopping at the first
            // false one. Point names use case-sensitive equals, unlike the name checks elsewhere,
            // and ggp1's names must be non-null. Earth radius must agree within 1e-6 and the scale
            // factors and rotation terms within 1e-11.
            any_difference = !(ggp1.gblRefPointName.equals(ggp2.gblRefPointName) &
                    ggp1.gblRefPointLLH.isSameAs(ggp2.gblRefPointLLH) &
                    ggp1.gblRefPointENZ.isSameOf3D(ggp2.gblRefPointENZ, 1.e-8) &
                    ggp1.lclRefPointENZ.isSameOf3D(ggp2.lclRefPointENZ, 1.e-8) &
                    ggp1.gblDirPointName.equals(ggp2.gblDirPointName) &
                    ggp1.gblDirPointLLH.isSameAs(ggp2.gblDirPointLLH) &
                    ggp1.gblDirPointENZ.isSameOf3D(ggp2.gblDirPointENZ, 1.e-8) &
                    ggp1.lclDirPointENZ.isSameOf3D(ggp2.lclDirPointENZ, 1.e-8) &
                    (Math.abs(ggp1.earthRadius - ggp2.earthRadius) < 1.e-6) &
                    (Math.abs(ggp1.gridScaleFactor - ggp2.gridScaleFactor) < 1.e-11) &
                    (Math.abs(ggp1.heightScaleFactor - ggp2.heightScaleFactor) < 1.e-11) &
                    (Math.abs(ggp1.combinedScaleFactor - ggp2.combinedScaleFactor) < 1.e-11) &
                    (Math.abs(ggp1.rotAngleCWRad - ggp2.rotAngleCWRad) < 1.e-11) &
                    (Math.abs(ggp1.rotCos - ggp2.rotCos) < 1.e-11) &
                    (Math.abs(ggp1.rotSin - ggp2.rotSin) < 1.e-11));
        }
        if (any_difference) {
            return CompareResult.ParamValue;
        }

        GeoidParamHolder cgp1 = cs1.getGeoidParEx();
        GeoidParamHolder cgp2 = cs2.getGeoidParEx();
        // A geoid difference gets its own result and is reported only when every earlier group
        // matched. The file name is compared case-insensitively and the height offset within 1e-8.
        if (cgp1.getBUse() != cgp2.getBUse()
                || DoubleTolerance.isDifferent(cgp1.getHeightOffset(), cgp2.getHeightOffset(), 1.e-8)
                || cgp1.getNGeoidMode() != cgp2.getNGeoidMode()
                || !(cgp1.getGeoidFile().equalsIgnoreCase(cgp2.getGeoidFile()))) {
            return CompareResult.Geoid;
        }

        // Name is tested before UUID, so two systems that differ in both report Name.
        if (!(cs1.getStrName().equalsIgnoreCase(cs2.getStrName()))) return CompareResult.Name;
        if (!(cs1.getRefSysUUID().equalsIgnoreCase(cs2.getRefSysUUID()))) return CompareResult.UUID;

        return CompareResult.None;
    }

    /**
     * Formats d with a fixed number of decimals, then drops trailing zeros and a dangling decimal
     * point. For example 1.25 with 4 decimals gives "1.2500" and then "1.25", and 3.0 gives
     * "3.0000" and then "3".
     */
    public static String formatTrimmed(double d, int decimals) {
        // Locale.ENGLISH is used for both the inner %d and the value, so the separator is always
        // '.', which the trimming searches for. With decimals 10 the pattern becomes "%.10f".
        String df = StringFormat.formatLocalized(Locale.ENGLISH, "%." + StringFormat.formatLocalized(Locale.ENGLISH, "%d", decimals) + "f", d);
        // Output without a '.', as with decimals 0, is returned untouched, so the zeros of "100"
        // are kept.
        if (df.indexOf('.') > 0) {
            int s = df.length();
            // Walks back over trailing '0' characters. The loop stops at the '.' at the latest,
            // because a '.' is known to be present.
            while (s > 0 && df.charAt(s - 1) == '0') {
                s--;
            }
            // Removes the point left behind when every decimal was zero, so "-2." becomes "-2".
            if (df.charAt(s - 1) == '.')
                s--;
            df = df.substring(0, s);
        }
        return df;
    }

    /**
     * Rebuilds each input group of the converter from the project's pipe-delimited strings, using
     * the layout saveToSettings writes: field 0 holds the marker 1 and the group's values follow
     * in a fixed order. An empty string, or any marker other than 1, hands the converter a freshly
     * constructed object with the in-use flag false.
     */
    public synchronized void loadFromSettings() {
        CoordinateSystem_EllipsoidParameter destEllipsoid;
        CoordinateSystem_ProjectParameter projectionPar;
        CoordinateSystemSevenParameterEx sevenParEx = new CoordinateSystemSevenParameterEx();
        CoordinateSystem_FourParameter fourPar;
        CoordinateSystem_HeightFittingParameter heightFittingPar;
        CoordinateSystem_VerticalBalancingParameter verticalBalancingPar;
        CoordinateSystem_GeoidPar geoidPar;
        CoordinateSystem_CorrectParameter correctPar;

        final ProjectInfo projectInfo = ProjectManager.getInstance();
        synchronized (projectInfo) {
            // One parser is reused for every group by parsing again, and it is closed once at the
            // end of the locked block.
            CsvParser p = new CsvParser();
            p.parse(projectInfo.getEllipsoidStr(), '|');
            if (p.size() > 0 && p.getInt(0, 0) == 1) {
                destEllipsoid = new CoordinateSystem_EllipsoidParameter();
                // The name is read as text from field 1, matching the "1|name|a|f" layout.
                destEllipsoid.setStrName(p.getField(1).getText());
                destEllipsoid.setDa(p.getDouble(0, 2));
                destEllipsoid.setDf(p.getDouble(0, 3));
                mOldGE_Rtcm31Convert.setDestEllipsoid(true, destEllipsoid);
            } else {
                mOldGE_Rtcm31Convert.setDestEllipsoid(false, new CoordinateSystem_EllipsoidParameter());
            }

            String s = projectInfo.getProjectionStr();
            p.parse(s, '|');
            if (p.size() > 0 && p.getInt(0, 0) == 1) {
                projectionPar = new CoordinateSystem_ProjectParameter();
                // The single stored type number is written into both projection type fields.
                int type = p.getInt(1, 0);
                projectionPar.setNTypeCubeA(type);
                projectionPar.setNTypeMe(type);
                projectionPar.setDCentralMeridian(p.getDouble(0, 2));
                projectionPar.setDTx(p.getDouble(0, 3));
                projectionPar.setDTy(p.getDouble(0, 4));
                projectionPar.setDTK(p.getDouble(0, 5));
                projectionPar.setDProjectionHeight(p.getDouble(0, 6));
                projectionPar.setDReferenceLatitude(p.getDouble(0, 7));
                projectionPar.setDParallel1(p.getDouble(0, 8));
                projectionPar.setDParallel2(p.getDouble(0, 9));
                mOldGE_Rtcm31Convert.setProjectPar(true, projectionPar);
            } else {
                mOldGE_Rtcm31Convert.setProjectPar(false, new CoordinateSystem_ProjectParameter());
            }

            s = projectInfo.getSevenStr();
            p.parse(s, '|');
            // The seven-parameter object is always passed to the converter, with bUse saying
            // whether the stored string was valid. When the string is invalid, the object keeps
            // its constructor defaults.
            boolean bUse = false;
            if (p.size() > 0 && p.getInt(0, 0) == 1) {
                // The stored use flag in field 1 is separate from the marker, so a group can be
                // present in the settings and still be switched off.
                sevenParEx.setBUse(p.getInt(1, 0) == 1);
                // BursaWolf is the fallback given to getInt for the mode field.
                sevenParEx.setNMode(SevenParameterMode.fromValue(p.getInt(2, SevenParameterMode.BursaWolf.asInt())));
                sevenParEx.setDdX(p.getDouble(0, 3));
                sevenParEx.setDdY(p.getDouble(0, 4));
                sevenParEx.setDdZ(p.getDouble(0, 5));
                sevenParEx.setDRX(p.getDouble(0, 6));
                sevenParEx.setDRY(p.getDouble(0, 7));
                sevenParEx.setDRZ(p.getDouble(0, 8));
                sevenParEx.setDK(p.getDouble(0, 9));
                bUse = true;
            }
            mOldGE_Rtcm31Convert.setSevenParEx(bUse, sevenParEx);

            s = projectInfo.getFourStr();
            p.parse(s, '|');
            if (p.size() > 0 && p.getInt(0, 0) == 1) {
                fourPar = new CoordinateSystem_FourParameter();
                fourPar.setBUse(p.getInt(1, 0) == 1);
                fourPar.setDCx(p.getDouble(0, 2));
                fourPar.setDCy(p.getDouble(0, 3));
                fourPar.setDCa(p.getDouble(0, 4));
                fourPar.setDCk(p.getDouble(0, 5));
                fourPar.setDOrgx(p.getDouble(0, 6));
                fourPar.setDOrgy(p.getDouble(0, 7));
                mOldGE_Rtcm31Convert.setFourPar(true, fourPar);
            } else {
                mOldGE_Rtcm31Convert.setFourPar(false, new CoordinateSystem_FourParameter());
            }

            s = projectInfo.getHeightStr();
            p.parse(s, '|');
            if (p.size() > 0 && p.getInt(0, 0) == 1) {
                heightFittingPar = new CoordinateSystem_HeightFittingParameter();
                heightFittingPar.setBUse(p.getInt(1, 0) == 1);
                heightFittingPar.setA0(p.getDouble(0, 2));
                heightFittingPar.setA1(p.getDouble(0, 3));
                heightFittingPar.setA2(p.getDouble(0, 4));
                heightFittingPar.setA3(p.getDouble(0, 5));
                heightFittingPar.setA4(p.getDouble(0, 6));
                heightFittingPar.setA5(p.getDouble(0, 7));
                heightFittingPar.setX0(p.getDouble(0, 8));
                heightFittingPar.setY0(p.getDouble(0, 9));
                mOldGE_Rtcm31Convert.setHeightFittingPar(true, heightFittingPar);
            } else {
                mOldGE_Rtcm31Convert.setHeightFittingPar(false, new CoordinateSystem_HeightFittingParameter());
            }

            s = projectInfo.getVerticalStr();
            p.parse(s, '|');
            if (p.size() > 0 && p.getInt(0, 0) == 1) {
                verticalBalancingPar = new CoordinateSystem_VerticalBalancingParameter();
                verticalBalancingPar.setBUse(p.getInt(1, 0) == 1);
                verticalBalancingPar.setDdH(p.getDouble(0, 2));
                verticalBalancingPar.setDNorthSlope(p.getDouble(0, 3));
                verticalBalancingPar.setDEastSlope(p.getDouble(0, 4));
                verticalBalancingPar.setDOrgx(p.getDouble(0, 5));
                verticalBalancingPar.setDOrgy(p.getDouble(0, 6));
                mOldGE_Rtcm31Convert.setVerticalBalancingPar(true, verticalBalancingPar);
            } else {
                mOldGE_Rtcm31Convert.setVerticalBalancingPar(false, new CoordinateSystem_VerticalBalancingParameter());
            }

            s = projectInfo.getGeoidStr();
            p.parse(s, '|');
            if (p.size() > 0 && p.getInt(0, 0) == 1) {
                geoidPar = new CoordinateSystem_GeoidPar();
                geoidPar.setBUse(p.getInt(1, 0) == 1);
                geoidPar.setNGeoidMode(p.getInt(2, 0));
                geoidPar.setSzGeoidFile(p.getField(3).getText());
                mOldGE_Rtcm31Convert.setGeoidPar(true, geoidPar);
            } else {
                mOldGE_Rtcm31Convert.setGeoidPar(false, new CoordinateSystem_GeoidPar());
            }

            s = projectInfo.getCorrectStr();
            p.parse(s, '|');
            if (p.size() > 0 && p.getInt(0, 0) == 1) {
                correctPar = new CoordinateSystem_CorrectParameter();
                correctPar.setBUse(p.getInt(1, 0) == 1);
                correctPar.setDdx(p.getDouble(0, 2));
                correctPar.setDdy(p.getDouble(0, 3));
                correctPar.setDdh(p.getDouble(0, 4));
                mOldGE_Rtcm31Convert.setCorrectPar(true, correctPar);
            } else {
                mOldGE_Rtcm31Convert.setCorrectPar(false, new CoordinateSystem_CorrectParameter());
            }

            p.close();
        }
    }

    /**
     * Writes each group the converter marks as input-supplied as "1|" followed by its values. A
     * group that is not in use is written as an empty string, which loadFromSettings reads back as
     * not in use. Decimal counts are chosen per field, and the project is saved once at the end
     * while the ProjectManager lock is held.
     */
    public synchronized void saveToSettings() {
        final ProjectManager projectInfo = ProjectManager.getInstance();
        String s;

        synchronized (projectInfo) {
            s = "";
            if (mOldGE_Rtcm31Convert.isUseInputDestEllipsoid()) {
                CoordinateSystem_EllipsoidParameter p = mOldGE_Rtcm31Convert.getDestinationEllipsoid();
                // For example, a semi-major value of 6378137.0 and a Df of 298.257223563 become
                // "1|name|6378137|298.257223563".
                s = StringFormat.format("1|%s|%s|%s", p.getStrName(), formatTrimmed(p.getDa(), 4), formatTrimmed(p.getDf(), 9));
            }
            projectInfo.setDestEllipsoidStr(s);

            s = "";
            if (mOldGE_Rtcm31Convert.isUseInputProjectPar()) {
                CoordinateSystem_ProjectParameter p = mOldGE_Rtcm31Convert.getProjectionPar();
                // The type is written as an integer. Tx, Ty and the projection height keep up to 4
                // decimals, while the meridian, scale, reference latitude and parallels keep 9 or
                // 10.
                s = StringFormat.format("1|%d|%s|%s|%s|%s|%s|%s|%s|%s",
                        p.getNTypeCubeA(),
                        formatTrimmed(p.getDCentralMeridian(), 10),
                        formatTrimmed(p.getDTx(), 4),
                        formatTrimmed(p.getDTy(), 4),
                        formatTrimmed(p.getDTK(), 10),
                        formatTrimmed(p.getDProjectionHeight(), 4),
                        formatTrimmed(p.getDReferenceLatitude(), 9),
                        formatTrimmed(p.getDParallel1(), 10),
                        formatTrimmed(p.getDParallel2(), 10)
                );
            }
            projectInfo.setProjectStr(s);

            s = "";
            if (mOldGE_Rtcm31Convert.isUseInputSevenPar()) {
                CoordinateSystemSevenParameterEx p = mOldGE_Rtcm31Convert.getSevenParEx();
                // Rotations and the scale term keep up to 18 decimals and translations 10.
                // Trailing zeros are trimmed in every case.
                s = StringFormat.format("1|%d|%d|%s|%s|%s|%s|%s|%s|%s",
                        p.getBUse() ? 1 : 0,
                        p.getNMode().asInt(),
                        formatTrimmed(p.getDdX(), 10),
                        formatTrimmed(p.getDdY(), 10),
                        formatTrimmed(p.getDdZ(), 10),
                        formatTrimmed(p.getDRX(), 18),
                        formatTrimmed(p.getDRY(), 18),
                        formatTrimmed(p.getDRZ(), 18),
                        formatTrimmed(p.getDK(), 18)
                );
            }
            projectInfo.setSevenStr(s);

            s = "";
            if (mOldGE_Rtcm31Convert.isUseInputFourPar()) {
                CoordinateSystem_FourParameter p = mOldGE_Rtcm31Convert.getFourPar();
                s = StringFormat.format("1|%d|%s|%s|%s|%s|%s|%s",
                        p.getBUse() ? 1 : 0,
                        formatTrimmed(p.getDCx(), 6),
                        formatTrimmed(p.getDCy(), 6),
                        formatTrimmed(p.getDCa(), 12),
                        formatTrimmed(p.getDCk(), 18),
                        formatTrimmed(p.getDOrgx(), 6),
                        formatTrimmed(p.getDOrgy(), 6));
            }
            projectInfo.setFourStr(s);

            s = "";
            if (mOldGE_Rtcm31Convert.isUseInputHeightFittingPar()) {
                CoordinateSystem_HeightFittingParameter p = mOldGE_Rtcm31Convert.getHeightFittingPar();
                s = StringFormat.format("1|%d|%s|%s|%s|%s|%s|%s|%s|%s",
                        p.getBUse() ? 1 : 0,
                        formatTrimmed(p.getA0(), 6),
                        formatTrimmed(p.getA1(), 10),
                        formatTrimmed(p.getA2(), 10),
                        formatTrimmed(p.getA3(), 15),
                        formatTrimmed(p.getA4(), 15),
                        formatTrimmed(p.getA5(), 15),
                        formatTrimmed(p.getX0(), 6),
                        formatTrimmed(p.getY0(), 6));
            }
            projectInfo.setHeightStr(s);

            s = "";
            if (mOldGE_Rtcm31Convert.isUseInputVerticalBalancingPar()) {
                CoordinateSystem_VerticalBalancingParameter p = mOldGE_Rtcm31Convert.getVerticalBalancingPar();
                s = StringFormat.format("1|%d|%s|%s|%s|%s|%s",
                        p.getBUse() ? 1 : 0,
                        formatTrimmed(p.getDdH(), 6),
                        formatTrimmed(p.getDNorthSlope(), 6),
                        formatTrimmed(p.getDEastSlope(), 6),
                        formatTrimmed(p.getDOrgx(), 6),
                        formatTrimmed(p.getDOrgy(), 6));
            }
            projectInfo.setVerticalStr(s);

            s = "";
            if (mOldGE_Rtcm31Convert.isUseInputGeoidPar()) {
                CoordinateSystem_GeoidPar p = mOldGE_Rtcm31Convert.getGeoidPar();
                s = StringFormat.format("1|%d|%d|%s",
                        p.getBUse() ? 1 : 0,
                        p.getNGeoidMode(),
                        p.getSzGeoidFile());
            }
            projectInfo.setGeoidStr(s);

            s = "";
            if (mOldGE_Rtcm31Convert.isUseInputCorrectPar()) {
                CoordinateSystem_CorrectParameter p = mOldGE_Rtcm31Convert.getCorrectPar();
                s = StringFormat.format("1|%d|%s|%s|%s",
                        p.getBUse() ? 1 : 0,
                        formatTrimmed(p.getDdx(), 6),
                        formatTrimmed(p.getDdy(), 6),
                        formatTrimmed(p.getDdh(), 6));
            }
            projectInfo.setCorrectStr(s);

            // Saves all groups in one call, after every setter has run.
            projectInfo.save();
        }
    }

    @Override
    public synchronized void resetToDefault(boolean refreshGpsDevice) {
        // The base reset always receives true. The caller's value is used only for the flag at the
        // end.
        super.resetToDefault(true);

        CoordinateSystem_ProjectParameter p = mParEx.getProjectPar();
        if (p != null) {
            // With no location service, no cached fix or no permission, the reset meridian stays
            // unchanged.
            LocationManager lm = (LocationManager) AppContext.getContext().getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                try {
                    // PASSIVE_PROVIDER only reports fixes cached from other requests and starts
                    // none of its own, so l can be null.
                    Location l = lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                    if (l != null) {
                        int centralMeridian;
                        double lon = l.getLongitude();
                        // Brings longitudes in the 0 to 360 range into -180 to 180 before the zone
                        // formula.
                        if (lon > 180.0) lon -= 360.0;
                        // The zone is floor((lon + 180) / 6) mod 60 plus 1, and the meridian is
                        // zone * 6 - 183. For lon 13.4, floor(193.4 / 6) = 32, so the zone is 33
                        // and the meridian 198 - 183 = 15. At lon 180 the mod turns 60 into 0,
                        // giving zone 1 and meridian -177.
                        centralMeridian = (int) (Math.floor((lon + 180.0) / 6.0) % 60.0 + 1) * 6 - 183;
                        p.setDCentralMeridian(centralMeridian);
                        mParEx.setProjectPar(p);
                    }
                } catch (SecurityException se) {
                    se.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Runs after the meridian update, so the adjusted projection is part of what gets applied.
        applyParameters();

        GpsDeviceData.getInstance().setRefreshRequired(refreshGpsDevice);
    }

    @Override
    public synchronized void setCoordSystemType(CoordSystemType type) {
        super.setCoordSystemType(type);
        GpsDeviceData.getInstance().setRefreshRequired(true);
    }

    /**
     * Loads the system saved at the cube source and compares it with the in-memory parameters,
     * returning Err_ReadFail when the file cannot be loaded.
     */
    public synchronized CompareResult compareWithStored() {
        CoordinateSystemFileReader file = new CoordinateSystemFileReader();
        file.setSource(mCSEx.getCubeParameter());
        if (!file.load()) {
            return CompareResult.Err_ReadFail;
        }
        // The stored system is passed first and the current one second.
        return CoordinateSystemManager.compareSystems(file.getParameterEx(), mParEx);
    }

    /**
     * Delegates entirely to mCSEx.
     */
    public boolean matchesCubeParam(int type, int cs, int localization) {
        return mCSEx.matchesCubeParam(type, cs, localization);
    }

    public String getCubeString() {
        return mCSEx.getCubeString();
    }

    /**
     * commitChange calls this for the standard and the user database, each with defaultResult
     * false, so a UUID that neither database holds never forces a new one.
     */
    public boolean isStoredParamUsed(CoordSystemDatabase dict, boolean defaultResult) {
        // true when a stored system with the same UUID differs in more than its name
        RefSystem st = dict.findRefSystem(mParEx.getRefSysUUID());
        if (st != null) {
            CompareResult result = CoordinateSystemManager.compareSystems(st.toCoordinateSystem(), mParEx);
            // Geoid, ParamValue and UUID results all count as a difference. Only None and Name
            // count as the same system.
            return result != CompareResult.None && result != CompareResult.Name;
        }
        return defaultResult;
    }

    /**
     * Builds a fresh parameter set from the job and applies it only when the projection is
     * transverse Mercator and the datum has three or seven parameters. Any other case returns
     * false and leaves the manager unchanged. An unsupported horizontal or vertical adjustment
     * type just leaves that group as Initialize left it.
     */
    public synchronized boolean importFromJob(EditCoordinateSystemActivity parent, Job job) {
        // provide JobXML parameters
        CoordinateSystem cs = job.getCoordinateSystem();
        Ellipsoid e = cs.getEllipsoid();
        Datum d = cs.getDatum();
        JobXmlProjection p = cs.getProjection();
        HorizontalAdjustment h = cs.getHorizontalAdjustment();
        JobXmlVerticalAdjustment v = cs.getVerticalAdjustment();

        switch (p.Type) {
            case TransverseMercator: {
                // transverse mercator projection import:
                int projectionType = ProjectTypeEnum.PRJ_TRANSVERSE_MERCATOR.asInt();

                // create a new instance of CoordinateSystemParameterEx
                CoordinateSystemParameterEx cspex = new CoordinateSystemParameterEx();
                // Called on the new object before any of its groups are read or set.
                cspex.initializeNative();

                // set name, localization type
                cspex.setStrName(job.getName());
                cspex.setLocalizationType(GpsParameterMode.None);

                // set ellipsoid
                EllipsoidParamHolder ellipsoidParam = cspex.getEllipsoidParEx();
                ellipsoidParam.reset();
                ellipsoidParam.setDa(e.EarthRadius);
                // Df receives the reciprocal of the job's flattening; a flattening of 0.004
                // becomes 250.
                ellipsoidParam.setDf(1.0 / e.Flattening);
                cspex.setEllipsoidParEx(ellipsoidParam);
                cspex.matchEllipsoidToStandard();

                // set seven parameters
                CoordinateSystemSevenParameterEx sevenPar = cspex.getSevenParEx();
                // Starts switched off; only the two supported datum types turn it on.
                sevenPar.setBUse(false);
                switch (d.Type) {
                    case ThreeParameter: {
                        sevenPar.setBUse(true);
                        sevenPar.setNMode(SevenParameterMode.Helmert);
                        sevenPar.setDdX(d.Translation.getX());
                        sevenPar.setDdY(d.Translation.getY());
                        sevenPar.setDdZ(d.Translation.getZ());
                        // A three-parameter datum is stored as a Helmert transform with zero
                        // rotations and a zero scale term.
                        sevenPar.setDRX(0.0);
                        sevenPar.setDRY(0.0);
                        sevenPar.setDRZ(0.0);
                        sevenPar.setDK(0.0);
                    }
                    break;

                    case SevenParameter: {
                        sevenPar.setBUse(true);
                        sevenPar.setNMode(SevenParameterMode.Helmert);
                        sevenPar.setDdX(d.Translation.getX());
                        sevenPar.setDdY(d.Translation.getY());
                        sevenPar.setDdZ(d.Translation.getZ());
                        sevenPar.setDRX(d.RotationDeg.getX());
                        sevenPar.setDRY(d.RotationDeg.getY());
                        sevenPar.setDRZ(d.RotationDeg.getZ());
                        // The scale is stored as its offset from one, so a job scale of 1.000005
                        // becomes about 5e-6.
                        sevenPar.setDK(d.Scale - 1.0);
                    }
                    break;

                    default:
                        // Returning here discards cspex; nothing on this manager has been changed
                        // yet.
                        return false;
                }
                cspex.setSevenParEx(sevenPar);

                // set projection type and parameters
                CoordinateSystem_ProjectParameter projPar = cspex.getProjectPar();
                projPar.Initialize();
                projPar.setNTypeCubeA(projectionType);
                projPar.setNTypeMe(projectionType);
                projPar.setDCentralMeridian(p.CentralLongitude);
                // Tx takes the false northing and Ty the false easting.
                projPar.setDTx(p.FalseNorthing);
                projPar.setDTy(p.FalseEasting);
                projPar.setDTK(p.Scale);
                projPar.setDReferenceLatitude(p.CentralLatitude);
                projPar.setBSouth(p.SouthAzimuth);
                // Parallel values are not imported
                cspex.setProjectPar(projPar);

                // set plane adjustment
                CoordinateSystem_FourParameter fourPar = cspex.getFourPar();
                fourPar.Initialize();
                // Only a plane adjustment is imported into the four-parameter group.
                switch (h.Type) {
                    case PlaneAdjustment: {
                        fourPar.setBUse(true);
                        // The job's Y components go to the x fields and its X components to the y
                        // fields, for both the origin and the translation.
                        fourPar.setDOrgx(h.Origin.getY());
                        fourPar.setDOrgy(h.Origin.getX());
                        fourPar.setDCa(h.RotationDeg);
                        fourPar.setDCx(h.Translation.getY());
                        fourPar.setDCy(h.Translation.getX());
                        fourPar.setDCk(h.ScaleFactor);
                    }
                    break;

                    default:
                        break;
                }
                cspex.setFourPar(fourPar);

                // set vertical adjustment
                CoordinateSystem_VerticalBalancingParameter verPar = cspex.getVerPar();
                verPar.Initialize();
                switch (v.Type) {
                    case InclinedPlane: {
                        verPar.setBUse(true);
                        verPar.setNMode(2);
                        // The axes cross the same way here: Y feeds the x origin and the north
                        // slope, and X feeds the y origin and the east slope.
                        verPar.setDOrgx(v.Origin.getY());
                        verPar.setDOrgy(v.Origin.getX());
                        verPar.setDNorthSlope(v.Slope.getY());
                        verPar.setDEastSlope(v.Slope.getX());
                        verPar.setDdH(v.ConstantAdjustment);
                    }
                    break;

                    default:
                        break;
                }
                cspex.setVerPar(verPar);

                // set local system as coord system type
                _mCoordSystemType = CoordSystemType.LocalCoordinateConversion;

                // set parameters
                setParameterSet(parent, cspex);
                return true;
            }

            default:
                break;
        }
        return false;
    }

    /**
     * Makes the in-memory system permanent. The comparison with the stored file runs first, before
     * the UUID or timestamp change, and its result later decides whether details are written
     * again. The geoid reload runs last and reports through a ReloadCallback built from cc and
     * callback.
     */
    public synchronized void commitChange(Context context, CoordSystemChange cc, boolean save, LoadFinishedCallback callback) {
        CompareResult cr = compareWithStored();

        // A system without a reference-system UUID receives one from regenerateRefSysUUID(false).
        // The else branch handles a system that already has one.
        if (mParEx.isRefSysUnset()) {
            mParEx.regenerateRefSysUUID(false);

        } else {
            // If a stored system with the same UUID holds other parameters,
            // this one becomes a new user-defined coordinate system.
            boolean alreadyInDb = false;
            if (!mParEx.isRefSysUnset()) {
                boolean changedInStd = isStoredParamUsed(StdProjectionManager.getInstance(), false);
                boolean changedInUser = isStoredParamUsed(UserProjectionManager.getInstance(), false);
                // The UUID is kept when neither database holds an entry with it whose parameters
                // differ beyond the name, including when neither database holds it at all.
                if (!changedInStd && !changedInUser) {
                    alreadyInDb = true;
                }
            }
            // Otherwise the reference-system UUID is regenerated and the extra-data UUID is
            // replaced by a random UUID string.
            if (!alreadyInDb) {
                mParEx.regenerateRefSysUUID(true);
                mParEx.setExtraDataUUID(UUID.randomUUID().toString());
            }
        }

        CoordinateSystemParameterEx p = getParameterSet();
        // Stamps the set with the current wall-clock time in milliseconds.
        p.setLastUsed(System.currentTimeMillis());

        CoordinateSystemFileReader cs = new CoordinateSystemFileReader();
        cs.setParameterEx(p);
        // The reader carries both the parameters to write and the cube source they are written to.
        cs.setSource(mCSEx.getCubeParameter());

        if (save) {
            // With save, the system is also stored in the user database. The reader's extra-data
            // UUID is then copied into p before p is applied through setParameterSet.
            UserProjectionManager.getInstance().saveRefSystem(cs);
            p.setExtraDataUUID(cs.getParameterEx().getExtraDataUUID());
            setParameterSet(context, p);
        }
        // The system is written to the source (the open project's file), then the reader is
        // closed whether or not it was saved to the user database.
        cs.save();
        cs.close();

        // Refreshes the conversion parameters after the file write.
        updateConvertParameters();

        // Details are written whenever the stored file differed or could not be read. With save
        // set, setParameterSet has already written them once.
        if (cr != CompareResult.None)
            CoordinateSystemDetailWriter.writeCoordinateSystemDetails(context, DbFileManager.getInstance(), p);

        // Marks the device data so that the committed system is picked up.
        GpsDeviceData.getInstance().setRefreshRequired(true);

        // The geoid reload receives the change description cc along with a callback that wraps
        // this manager, cc and the caller's callback.
        GeoidLoader.reloadGeoid(new ReloadCallback(this, cc, callback), cc);
    }

    @Override
    public synchronized void setParameterSet(Context context, CoordinateSystemParameterEx cspe) {
        // Runs after the base update, so the details written come from the mParEx the base just
        // set. This applies to every set coming through here, including those from loadStored,
        // importFromJob and commitChange.
        super.setParameterSet(context, cspe);
        CoordinateSystemDetailWriter.writeCoordinateSystemDetails(context, DbFileManager.getInstance(), mParEx);
    }

    public synchronized void loadStored(Context context) {
        CoordinateSystemFileReader cs = new CoordinateSystemFileReader();
        cs.setSource(mCSEx.getCubeParameter());
        // A failed load returns without changing anything and without telling the caller.
        if (!cs.load()) return;

        CoordinateSystemParameterEx p = cs.getParameterEx();
        setParameterSet(context, p);
    }

    /**
     * Writes the coordinate system into the open project (its settings and info file), then runs
     * done, when given, on the main thread. progress and the flag are not used here.
     */
    public void save(Context context, Object progress, boolean flag, Runnable done) {
        // Saves the whole project through ProjectManager with both flags true. done is posted to
        // the main looper, so it runs on the main thread even when save is called from another
        // thread.
        ProjectManager.getInstance().saveProject(context, true, true);
        if (done != null)
            new android.os.Handler(android.os.Looper.getMainLooper()).post(done);
    }
}
