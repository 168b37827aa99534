/*
 * Writes the current coordinate system's settings into the system database as a two-column
 * title/value table that is rebuilt on each call. writeCoordinateSystemDetails reads each
 * parameter group from a CoordinateSystemParameterEx and turns it into DetailEntry rows in a list.
 * Identity, ellipsoid and projection rows are always added. The point-calibration,
 * frame-adjustment, seven-parameter, horizontal, vertical, local-offset, geoid and
 * one-point-localization groups are added only when their use flags or thresholds allow. After the
 * list is complete, each entry becomes one SQL insert, in the order it was added.
 */
package com.bratania.project.data.sql;

import android.content.Context;

import com.pellatec.coordconvert.CoordinateSystem_CorrectParameter;
import com.pellatec.coordconvert.CoordinateSystem_FourParameter;
import com.pellatec.coordconvert.CoordinateSystem_HeightFittingParameter;
import com.pellatec.coordconvert.CoordinateSystem_ITRFParameter;
import com.pellatec.coordconvert.CoordinateSystem_ProjectParameter;
import com.pellatec.coordconvert.CoordinateSystem_VerticalBalancingParameter;
import com.bratania.base.AppContext;
import com.bratania.cube.GeoidParamHolder;
import com.bratania.cube.CoordinateSystemParameterEx;
import com.bratania.cube.CoordinateSystemSevenParameterEx;
import com.bratania.cube.EllipsoidParamHolder;
import com.bratania.cube.config.ConfigManager;
import com.bratania.cube.config.PointCalibrationConfig;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.project.data.CoordinateTypeNames;
import com.bratania.project.data.DbFileManager;
import com.bratania.stxrefsys.gridtoground.GridToGroundParams;
import com.bratania.stxrefsys.refframe.RefFrameConstants;
import com.bratania.stxrefsys.refframe.RefFrameConvParams;
import textformat.StringFormat;

import java.util.ArrayList;
import java.util.Locale;

public final class CoordinateSystemDetailWriter {
    /**
     * Each row holds one setting as text: Title is the key and Value is the formatted value.
     * writeCoordinateSystemDetails drops and recreates this table on every call, so the schema is
     * never migrated and old rows never survive.
     */
    public static final String CoordinateSystemDetail = "CREATE TABLE [CoordinateSystemDetail] (" +
            "[Title] CHAR," +
            "[Value] CHAR" +
            ");";

    /**
     * Holds one key/value pair as text. The constructor overloads convert strings, booleans,
     * doubles and the localization type into the stored value.
     */
    public static final class DetailEntry {
        public String key, value;
        public DetailEntry(String key, String value) {
            this.key = key;
            this.value = value;
        }
        /**
         * Booleans are stored as the text "1" or "0".
         */
        public DetailEntry(String key, boolean value) {
            this.key = key;
            this.value = value ? "1" : "0";
        }
        /**
         * The value comes first and the key second. Doubles get fifteen decimals under
         * Locale.ENGLISH, so 6378137.0 becomes "6378137.000000000000000".
         */
        public DetailEntry(double value, String key) {
            this.key = key;
            this.value = StringFormat.format(Locale.ENGLISH, "%.15f", value);
        }
        /**
         * The key is always LocalizationType, so this overload serves that one setting only. For
         * example, 2 is stored as "2".
         */
        public DetailEntry(int value) {
            this.key = "LocalizationType";
            this.value = StringFormat.format(Locale.ENGLISH, "%d", value);
        }
    }

    /**
     * Entries are appended at the end, so their order in the list is the order the rows are later
     * inserted.
     */
    public static void addEntry(ArrayList<DetailEntry> arrayList, DetailEntry e) {
        arrayList.add(e);
    }

    /**
     * Needs an open system database from dbFileManager and a fully populated csParamCurrent, since
     * every parameter group is read without null checks. Any exception inside the try ends the
     * write silently, and rows inserted before it stay in the table.
     */
    public static void writeCoordinateSystemDetails(Context context, DbFileManager dbFileManager, CoordinateSystemParameterEx csParamCurrent) {
        SqlDatabase db = dbFileManager.getSysDb();
        // Returning here, before the drop, leaves whatever table the database already held
        // untouched.
        if (db == null || !db.isOpen())
            return;
        // The table is dropped before being recreated so that rows from an earlier call cannot
        // pile up next to the new ones.
        if (db.tableExists("CoordinateSystemDetail"))
            db.execSQL("drop table CoordinateSystemDetail;");
        db.execSQL(CoordinateSystemDetail);

        EllipsoidParamHolder eph = csParamCurrent.getEllipsoidParEx();
        CoordinateSystem_ProjectParameter pPar = csParamCurrent.getProjectPar();
        CoordinateSystemSevenParameterEx sPar = csParamCurrent.getSevenParEx();
        CoordinateSystem_FourParameter fPar = csParamCurrent.getFourPar();
        CoordinateSystem_HeightFittingParameter hPar = csParamCurrent.getHeightFittingPar();
        CoordinateSystem_VerticalBalancingParameter vbPar = csParamCurrent.getVerPar();
        GeoidParamHolder gPar = csParamCurrent.getGeoidParEx();
        CoordinateSystem_CorrectParameter corPar = csParamCurrent.getCorrectPar();
        GridToGroundParams gtgPar = csParamCurrent.getOnePtGpsLocCalc();

        try {
            // 256 is only the starting capacity; the list grows if more entries are added.
            ArrayList<DetailEntry> arr = new ArrayList<>(256);

            addEntry(arr, new DetailEntry("CoordSystemUUID", csParamCurrent.getRefSysUUID()));
            addEntry(arr, new DetailEntry("OriginalRSUUID", csParamCurrent.getOriginalRSUUID()));
            addEntry(arr, new DetailEntry("Country", csParamCurrent.getCountry()));
            addEntry(arr, new DetailEntry("EPSG", csParamCurrent.getEPSG()));
            addEntry(arr, new DetailEntry(csParamCurrent.getLocalizationType().asInt()));

            // Apostrophes are removed from the name rather than escaped, so "A'B" is stored as
            // "AB". All other text is escaped later by sqlQuote.
            addEntry(arr, new DetailEntry("CoordSystemName", csParamCurrent.getStrName().replaceAll("'", "")));

            addEntry(arr, new DetailEntry("Ellipsoid_Name", eph.getName()));
            addEntry(arr, new DetailEntry(eph.getDa(), "Ellipsoid_A"));
            addEntry(arr, new DetailEntry(eph.getDf(), "Ellipsoid_InvF"));

            // The numeric projection type is turned into a display name through
            // CoordinateTypeNames with the given context.
            addEntry(arr, new DetailEntry("Projection", CoordinateTypeNames.getProjectionName(pPar.getNTypeCubeA(), context)));
            addEntry(arr, new DetailEntry(pPar.getDCentralMeridian(), "Projection_CentralMeridian"));
            addEntry(arr, new DetailEntry(pPar.getDTx(), "Projection_FalseNorthing"));
            addEntry(arr, new DetailEntry(pPar.getDTy(), "Projection_FalseEasting"));
            addEntry(arr, new DetailEntry(pPar.getDTK(), "Projection_ScaleFactor"));
            addEntry(arr, new DetailEntry(pPar.getDProjectionHeight(), "Projection_ProjectionHeight"));
            addEntry(arr, new DetailEntry(pPar.getDReferenceLatitude(), "Projection_Latitude0"));
            addEntry(arr, new DetailEntry(pPar.getDParallel1(), "Projection_Parallel1"));
            addEntry(arr, new DetailEntry(pPar.getDParallel2(), "Projection_Parallel2"));
            addEntry(arr, new DetailEntry(pPar.getDAzimuth(), "Projection_Azimuth"));
            addEntry(arr, new DetailEntry(pPar.getDGridAngle(), "Projection_GridAngle"));

            // point calibration
            {
                PointCalibrationConfig pcc = ConfigManager.getInstance().getPointCalibration();
                // The calibration group is written if any one of three tests passes: an X or Y
                // correction above 1e-10, or a height correction above 0.1e-3 (1e-4). A height
                // correction of 0.00005 with zero X and Y writes nothing.
                if (Math.abs(pcc.dCorrect84x) > 1e-10 || Math.abs(pcc.dCorrect84y) > 1e-10 || Math.abs(pcc.dCorrect84h) > 0.1e-3) {
                    addEntry(arr, new DetailEntry("PointCalibration", true));
                    addEntry(arr, new DetailEntry(pcc.dCorrect84x, "PointCalibration_dX"));
                    addEntry(arr, new DetailEntry(pcc.dCorrect84y, "PointCalibration_dY"));
                    addEntry(arr, new DetailEntry(pcc.dCorrect84h, "PointCalibration_dH"));
                }
            }

            // This global flag picks which frame group can be written: the ITRF block when the
            // flag is false, the RefFrameAdjust block when it is true. Only one of the two can
            // appear.
            if (!AppContext.bUseNewFrameConv) {
                CoordinateSystem_ITRFParameter itrfPar = csParamCurrent.getItrfPar();
                if (itrfPar.getBUse()) {
                    addEntry(arr, new DetailEntry("ITRFAdjust", true));
                    String strMode = CoordinateTypeNames.getItrfModeName(itrfPar.getNType());
                    addEntry(arr, new DetailEntry("ITRFAdjust_Mode", strMode));
                    addEntry(arr, new DetailEntry(itrfPar.getDSrcEph(), "ITRFAdjust_Epoch"));
                    // The epoch is written whenever ITRF is in use, but the three velocity rows
                    // are added only when velocity input is flagged.
                    if (itrfPar.getBInputVelocity()) {
                        addEntry(arr, new DetailEntry(itrfPar.getDVelocityX(), "ITRFAdjust_Vx"));
                        addEntry(arr, new DetailEntry(itrfPar.getDVelocityY(), "ITRFAdjust_Vy"));
                        addEntry(arr, new DetailEntry(itrfPar.getDVelocityZ(), "ITRFAdjust_Vz"));
                    }
                }
            } else {
                // new frame conv
                RefFrameConvParams rfcParams = csParamCurrent.getRefFrameConvParams();
                // Both the use flag and a non-null, non-empty guid are required, so an enabled
                // conversion without a guid writes nothing.
                if (rfcParams.flgUse && !(rfcParams.guid == null || rfcParams.guid.isEmpty())) {
                    addEntry(arr, new DetailEntry("RefFrameAdjust", true));
                    addEntry(arr, new DetailEntry("RefFrameAdjust_ParamGUID", rfcParams.guid));
                    addEntry(arr, new DetailEntry("RefFrameAdjust_SrcFrame", rfcParams.nameFrom));
                    addEntry(arr, new DetailEntry("RefFrameAdjust_DstFrame", rfcParams.nameTo));
                    // Only TDCFR is written as "CFR"; every other rotation convention is written
                    // as "PVT".
                    addEntry(arr, new DetailEntry("RefFrameAdjust_RotConv", rfcParams.rotSignConv == RefFrameConstants.RotationConvention.TDCFR ? "CFR" : "PVT"));
                    addEntry(arr, new DetailEntry(rfcParams.t0, "RefFrameAdjust_Epoch"));
                    addEntry(arr, new DetailEntry(rfcParams.T.getX(), "RefFrameAdjust_Tx"));
                    addEntry(arr, new DetailEntry(rfcParams.T.getY(), "RefFrameAdjust_Ty"));
                    addEntry(arr, new DetailEntry(rfcParams.T.getZ(), "RefFrameAdjust_Tz"));
                    addEntry(arr, new DetailEntry(rfcParams.R.getX(), "RefFrameAdjust_Rx"));
                    addEntry(arr, new DetailEntry(rfcParams.R.getY(), "RefFrameAdjust_Ry"));
                    addEntry(arr, new DetailEntry(rfcParams.R.getZ(), "RefFrameAdjust_Rz"));
                    addEntry(arr, new DetailEntry(rfcParams.D, "RefFrameAdjust_D"));
                    addEntry(arr, new DetailEntry(rfcParams.rT.getX(), "RefFrameAdjust_rTx"));
                    addEntry(arr, new DetailEntry(rfcParams.rT.getY(), "RefFrameAdjust_rTy"));
                    addEntry(arr, new DetailEntry(rfcParams.rT.getZ(), "RefFrameAdjust_rTz"));
                    addEntry(arr, new DetailEntry(rfcParams.rD, "RefFrameAdjust_rD"));
                    addEntry(arr, new DetailEntry(rfcParams.rR.getX(), "RefFrameAdjust_rRx"));
                    addEntry(arr, new DetailEntry(rfcParams.rR.getY(), "RefFrameAdjust_rRy"));
                    addEntry(arr, new DetailEntry(rfcParams.rR.getZ(), "RefFrameAdjust_rRz"));
                }
            }

            if (sPar.getBUse()) {
                addEntry(arr, new DetailEntry("SevenParams", true));
                String strMode;
                // Any mode outside the three named cases is written as "? " followed by its
                // integer, for example "? 7".
                switch (sPar.getNMode()) {
                    case BursaWolf:
                        strMode = "BursaWolf";
                        break;
                    case BursaWolfStrict:
                        strMode = "StrictBursaWolf";
                        break;
                    case Helmert:
                        strMode = "Helmert";
                        break;
                    default:
                        strMode = "? " + sPar.getNMode().asInt();
                        break;
                }
                addEntry(arr, new DetailEntry("SevenParams_Mode", strMode));
                addEntry(arr, new DetailEntry(sPar.getDdX(), "SevenParams_dX"));
                addEntry(arr, new DetailEntry(sPar.getDdY(), "SevenParams_dY"));
                addEntry(arr, new DetailEntry(sPar.getDdZ(), "SevenParams_dZ"));
                // Rotations are multiplied by 3600 before storing, so 0.0001 becomes 0.36.
                addEntry(arr, new DetailEntry(sPar.getDRX() * 3600.0, "SevenParams_rX"));
                addEntry(arr, new DetailEntry(sPar.getDRY() * 3600.0, "SevenParams_rY"));
                addEntry(arr, new DetailEntry(sPar.getDRZ() * 3600.0, "SevenParams_rZ"));
                // The scale term is multiplied by 1e6 to match the PPM key, so 2.5e-6 is stored as
                // 2.5.
                addEntry(arr, new DetailEntry(sPar.getDK() * 1e6, "SevenParams_sfPPM"));
            }

            if (fPar.getBUse()) {
                addEntry(arr, new DetailEntry("HorzAdjust", true));
                addEntry(arr, new DetailEntry(fPar.getDCx(), "HorzAdjust_Cx"));
                addEntry(arr, new DetailEntry(fPar.getDCy(), "HorzAdjust_Cy"));
                addEntry(arr, new DetailEntry(fPar.getDCa(), "HorzAdjust_Ca"));
                addEntry(arr, new DetailEntry(fPar.getDCk(), "HorzAdjust_K"));
                addEntry(arr, new DetailEntry(fPar.getDOrgx(), "HorzAdjust_OrgX"));
                addEntry(arr, new DetailEntry(fPar.getDOrgy(), "HorzAdjust_OrgY"));
            }

            if (hPar.getBUse()) {
                addEntry(arr, new DetailEntry("VertControl", true));
                addEntry(arr, new DetailEntry(hPar.getA0(), "VertControl_A0"));
                addEntry(arr, new DetailEntry(hPar.getA1(), "VertControl_A1"));
                addEntry(arr, new DetailEntry(hPar.getA2(), "VertControl_A2"));
                addEntry(arr, new DetailEntry(hPar.getA3(), "VertControl_A3"));
                addEntry(arr, new DetailEntry(hPar.getA4(), "VertControl_A4"));
                addEntry(arr, new DetailEntry(hPar.getA5(), "VertControl_A5"));
                addEntry(arr, new DetailEntry(hPar.getX0(), "VertControl_X0"));
                addEntry(arr, new DetailEntry(hPar.getY0(), "VertControl_Y0"));
            }

            if (vbPar.getBUse()) {
                addEntry(arr, new DetailEntry("VertPlaneAdj", true));
                addEntry(arr, new DetailEntry(vbPar.getDdH(), "VertPlaneAdj_DH"));
                addEntry(arr, new DetailEntry(vbPar.getDNorthSlope(), "VertPlaneAdj_NorthSlope"));
                addEntry(arr, new DetailEntry(vbPar.getDEastSlope(), "VertPlaneAdj_EastSlope"));
                addEntry(arr, new DetailEntry(vbPar.getDOrgx(), "VertPlaneAdj_OrgX"));
                addEntry(arr, new DetailEntry(vbPar.getDOrgy(), "VertPlaneAdj_OrgY"));
            }

            if (corPar.getBUse()) {
                addEntry(arr, new DetailEntry("LocalOffsets", true));
                addEntry(arr, new DetailEntry(corPar.getDdx(), "LocalOffsets_dX"));
                addEntry(arr, new DetailEntry(corPar.getDdy(), "LocalOffsets_dY"));
                addEntry(arr, new DetailEntry(corPar.getDdh(), "LocalOffsets_dH"));
            }

            if (gPar.getBUse()) {
                addEntry(arr, new DetailEntry("GeoidFile", true));
                String strMode = "";
                // A geoid mode other than 0, 1 or 2 leaves strMode as "", so GeoidFile_Mode is
                // stored as empty text.
                switch (gPar.getNGeoidMode()) {
                    case 0:
                        strMode = "GeoidFile_BIL";
                        break;
                    case 1:
                        strMode = "GeoidFile_BIQ";
                        break;
                    case 2:
                        strMode = "GeoidFile_DSPL";
                        break;
                }
                addEntry(arr, new DetailEntry("GeoidFile_Mode", strMode));
                addEntry(arr, new DetailEntry("GeoidFile_File", gPar.getGeoidFile()));
            }

            // Both flags must be set; parameters that are enabled but not yet computed are
            // skipped.
            if (gtgPar.flgUse && gtgPar.flgComputed) {
                addEntry(arr, new DetailEntry("OnePtGPSLoc", true));
                addEntry(arr, new DetailEntry("OnePtGPSLoc_AdjustHeightsToLocal", gtgPar.flgAdjustHeightsToLocal));
                addEntry(arr, new DetailEntry("OnePtGPSLoc_gblRefPointName", gtgPar.gblRefPointName));
                addEntry(arr, new DetailEntry(gtgPar.gblRefPointLLH.lat, "OnePtGPSLoc_gblRefPointLat"));
                addEntry(arr, new DetailEntry(gtgPar.gblRefPointLLH.lon, "OnePtGPSLoc_gblRefPointLon"));
                addEntry(arr, new DetailEntry(gtgPar.gblRefPointLLH.height, "OnePtGPSLoc_gblRefPointHEll"));
                addEntry(arr, new DetailEntry(gtgPar.gblRefPointENZ.getX(), "OnePtGPSLoc_gblRefPointE"));
                addEntry(arr, new DetailEntry(gtgPar.gblRefPointENZ.getY(), "OnePtGPSLoc_gblRefPointN"));
                addEntry(arr, new DetailEntry(gtgPar.gblRefPointENZ.getZ(), "OnePtGPSLoc_gblRefPointZ"));
                addEntry(arr, new DetailEntry(gtgPar.lclRefPointENZ.getX(), "OnePtGPSLoc_lclRefPointE"));
                addEntry(arr, new DetailEntry(gtgPar.lclRefPointENZ.getY(), "OnePtGPSLoc_lclRefPointN"));
                addEntry(arr, new DetailEntry(gtgPar.lclRefPointENZ.getZ(), "OnePtGPSLoc_lclRefPointZ"));
                addEntry(arr, new DetailEntry("OnePtGPSLoc_gblDirPointName", gtgPar.gblDirPointName));
                addEntry(arr, new DetailEntry(gtgPar.gblDirPointLLH.lat, "OnePtGPSLoc_gblDirPointLat"));
                addEntry(arr, new DetailEntry(gtgPar.gblDirPointLLH.lon, "OnePtGPSLoc_gblDirPointLon"));
                addEntry(arr, new DetailEntry(gtgPar.gblDirPointLLH.height, "OnePtGPSLoc_gblDirPointHEll"));
                addEntry(arr, new DetailEntry(gtgPar.gblDirPointENZ.getX(), "OnePtGPSLoc_gblDirPointE"));
                addEntry(arr, new DetailEntry(gtgPar.gblDirPointENZ.getY(), "OnePtGPSLoc_gblDirPointN"));
                addEntry(arr, new DetailEntry(gtgPar.gblDirPointENZ.getZ(), "OnePtGPSLoc_gblDirPointZ"));
                addEntry(arr, new DetailEntry(gtgPar.lclDirPointENZ.getX(), "OnePtGPSLoc_lclDirPointE"));
                addEntry(arr, new DetailEntry(gtgPar.lclDirPointENZ.getY(), "OnePtGPSLoc_lclDirPointN"));
                addEntry(arr, new DetailEntry(gtgPar.lclDirPointENZ.getZ(), "OnePtGPSLoc_lclDirPointZ"));
                addEntry(arr, new DetailEntry(gtgPar.earthRadius, "OnePtGPSLoc_earthRadius"));
                addEntry(arr, new DetailEntry(gtgPar.gridScaleFactor, "OnePtGPSLoc_gridScaleFactor"));
                addEntry(arr, new DetailEntry(gtgPar.heightScaleFactor, "OnePtGPSLoc_heightScaleFactor"));
                addEntry(arr, new DetailEntry(gtgPar.combinedScaleFactor, "OnePtGPSLoc_combinedScaleFactor"));
                // The rotation is converted from radians to degrees, so 0.5236 is stored as about
                // 30.0.
                addEntry(arr, new DetailEntry(Math.toDegrees(gtgPar.rotAngleCWRad), "OnePtGPSLoc_rotAngleCW"));
            }

            // One insert runs per entry, in list order. Keys and values pass through sqlQuote so
            // embedded quotes stay inside the literal, and a null value is written as an empty
            // string.
            for (DetailEntry e : arr) {
                String query = StringFormat.format(Locale.ENGLISH, "insert into CoordinateSystemDetail values('%s','%s');",
                        sqlQuote(e.key), e.value == null ? "" : sqlQuote(e.value));
                db.execSQL(query);
            }
        }
        catch (Exception ignored) { }
    }

    // doubles single quotes so the text can stand inside an SQL string literal
    private static String sqlQuote(String text) {
        // A null input is returned as null, which is why the insert loop replaces null values
        // before formatting. For example, "it's" becomes "it''s".
        return text == null ? null : text.replace("'", "''");
    }
}
