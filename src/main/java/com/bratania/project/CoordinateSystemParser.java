/*
 * Rebuilds a coordinate-system parameter set from one text line and hands it to the file reader.
 * The line is split on ';' into a tag, a name and nine sections. Each section is split on '|', and
 * its fields, read by index, fill one parameter object on a fresh set from newParameterSet. A
 * section with too few fields is stored with its use flag off. The ellipsoid and projection
 * sections are the exceptions: when short, they are not set at all. applyParameterSet runs only
 * after every section has been read.
 */
package com.bratania.project;

import com.pellatec.coordconvert.CoordinateSystem_CorrectParameter;
import com.pellatec.coordconvert.CoordinateSystem_FourParameter;
import com.pellatec.coordconvert.CoordinateSystem_HeightFittingParameter;
import com.pellatec.coordconvert.CoordinateSystem_ITRFParameter;
import com.pellatec.coordconvert.CoordinateSystem_ProjectParameter;
import com.pellatec.coordconvert.CoordinateSystem_VerticalBalancingParameter;
import com.bratania.base.AppContext;
import com.bratania.base.CsvParser;
import com.bratania.cube.CoordSystemFileReader;
import com.bratania.cube.CoordinateSystemParameterEx;
import com.bratania.cube.CoordinateSystemSevenParameterEx;
import com.bratania.cube.EllipsoidParamHolder;
import com.bratania.cube.GeoidParamHolder;
import com.bratania.exapp.SevenParameterMode;
import com.bratania.stxrefsys.refframe.RefFrameConvParams;

public final class CoordinateSystemParser {

    /**
     * Supplies the fresh parameter set and receives the finished one; the parser keeps no other
     * state between calls.
     */
    private final CoordSystemFileReader mCS;

    public CoordinateSystemParser(CoordSystemFileReader cs) {
        mCS = cs;
    }

    /**
     * Returns true only when the line has at least three ';' fields and the first one equals
     * GEOCOORDSYSTEM. Otherwise nothing is applied and false is returned. Only one thread at a
     * time can run this method on a given parser.
     */
    public synchronized boolean parseCoordinateSystem(String szCoord) {
        final String STR_GEOCOORDSYSTEM = "GEOCOORDSYSTEM";
        final char LEVEL_1_SPLITTER = ';';

        boolean succOp = false;

        final CsvParser parser = new CsvParser();

        int count = parser.countFields(szCoord, LEVEL_1_SPLITTER);
        if (count >= 3) {
            String tag = parser.fieldAt(0).asString();
            // compareTo returning 0 means an exact, case-sensitive match, so a tag in lowercase or
            // with spaces is rejected.
            int cmp = tag.compareTo(STR_GEOCOORDSYSTEM);
            if (cmp == 0) {
                // i tracks the current ';' field, and each ++i moves to the next section. The
                // reads below must therefore keep this order: name, ellipsoid, projection,
                // seven-parameter, four-parameter, height fitting, vertical balancing, geoid,
                // offset correction, ITRF.
                int i = 0;
                CoordinateSystemParameterEx cs = mCS.newParameterSet();
                cs.setStrName(parser.getField(++i).asString());

                //坐标系信息-椭球信息
                String szEllipse = parser.getField(++i).asString();
                CsvParser p = new CsvParser();
                count = p.countFields(szEllipse, '|');
                // For example, "E|6378137|298.257" gives three fields: the name E, then 6378137
                // into Da and 298.257 into Df. With fewer than three fields, the set keeps
                // whatever ellipsoid newParameterSet gave it.
                if (count >= 3) {
                    EllipsoidParamHolder tag_EllipsoidParEx = new EllipsoidParamHolder();
                    tag_EllipsoidParEx.setName(p.getField(0).asString());
                    tag_EllipsoidParEx.setDa(p.getDouble(0, 1));
                    tag_EllipsoidParEx.setDf(p.getDouble(0, 2));
                    cs.setEllipsoidParEx(tag_EllipsoidParEx);
                }

                //坐标投影信息
                String szProject = parser.getField(++i).asString();
                loadProjectParameter(cs, szProject);

                //坐标系信息-七参数
                String szBursaWolf = parser.getField(++i).asString();
                loadBursaWolfParameter(cs, szBursaWolf);

                //坐标系信息-四参数
                String szFour = parser.getField(++i).asString();
                loadFourParameter(cs, szFour);

                //坐标系信息-高程拟合
                String szHeightFitting = parser.getField(++i).asString();
                loadHeightFittingParameter(cs, szHeightFitting);

                //坐标系信息-垂直平差
                String szVerticalBalancing = parser.getField(++i).asString();
                loadVerticalBalancingParameter(cs, szVerticalBalancing);

                //坐标系信息-大地水准面
                String szGeoid = parser.getField(++i).asString();
                // The sub-parser is released and replaced before each reuse, so every section is
                // counted on a new parser.
                p.release();
                p = new CsvParser();
                count = p.countFields(szGeoid, '|');
                GeoidParamHolder tag_GeoidParEx = new GeoidParamHolder();
                // One field or none turns the geoid off. With two, field 0 is the integer mode and
                // field 1 is the geoid file name.
                if (count < 2) {
                    tag_GeoidParEx.setBUse(false);
                } else {
                    tag_GeoidParEx.setBUse(true);
                    tag_GeoidParEx.setNGeoidMode(p.getInt(0, 0));
                    tag_GeoidParEx.setGeoidFile(p.getField(1).asString());
                }
                cs.setGeoidParEx(tag_GeoidParEx);

                //坐标偏移改正信息
                String szCorrect = parser.getField(++i).asString();
                p.release();
                p = new CsvParser();
                count = p.countFields(szCorrect, '|');
                CoordinateSystem_CorrectParameter tag_CorrectPar = new CoordinateSystem_CorrectParameter();
                // The offset correction needs three fields, dx, dy and dh in that order; with
                // fewer, it is stored with use off.
                if (count < 3) {
                    tag_CorrectPar.setBUse(false);
                } else {
                    tag_CorrectPar.setBUse(true);
                    tag_CorrectPar.setDdx(p.getDouble(0, 0));
                    tag_CorrectPar.setDdy(p.getDouble(0, 1));
                    tag_CorrectPar.setDdh(p.getDouble(0, 2));
                }
                cs.setCorrectPar(tag_CorrectPar);
                p.release();

                //坐标系信息-ITRF框架
                String szItrf = parser.getField(++i).asString();
                loadItrfParameter(cs, szItrf);

                //应用坐标系
                mCS.applyParameterSet(cs);

                // Success is reported only after the complete set has been applied through the
                // reader.
                succOp = true;
            }
        }

        // The top-level parser is released on both paths, matched tag or not.
        parser.release();
        return succOp;
    }

    /**
     * The ITRF text is read only while the new frame conversion is off. With it on, szItrf is
     * ignored and a fresh RefFrameConvParams is set on the parameter set instead.
     */
    public static void loadItrfParameter(CoordinateSystemParameterEx cs, String szItrf) {
        final char LEVEL_2_SPLITTER = '|';

        CsvParser p = new CsvParser();
        int count = p.countFields(szItrf, LEVEL_2_SPLITTER);
        //如果未启用坐标框架新转换参数，那么读取原始itrf参数
        if (!AppContext.bUseNewFrameConv) {
            CoordinateSystem_ITRFParameter tag_ITRFPar = new CoordinateSystem_ITRFParameter();
            // Six fields are required. The type comes from index 0, DSrcEph from index 1 and the
            // three velocity components from indexes 3 to 5.
            if (count < 6) {
                tag_ITRFPar.setBUse(false);
            } else {
                tag_ITRFPar.setBUse(true);
                tag_ITRFPar.setNType(p.getInt(0, 0));
                tag_ITRFPar.setDSrcEph(p.getDouble(0.0, 1));
                tag_ITRFPar.setBInputVelocity(p.getInt(2, 0) == 1);
                tag_ITRFPar.setDVelocityX(p.getDouble(0.0, 3));
                tag_ITRFPar.setDVelocityY(p.getDouble(0.0, 4));
                tag_ITRFPar.setDVelocityZ(p.getDouble(0.0, 5));
            }
            cs.setITRFPar(tag_ITRFPar);
        } else {
            RefFrameConvParams params = new RefFrameConvParams();
            params.guid = "";
            cs.setRefFrameConvParams(params, false);
        }
    }

    /**
     * Eight fields fill A0 to A5 from indexes 0 to 5, and X0 and Y0 from 6 and 7. In each
     * getDouble call, 0.0 is the first argument and the field index the second.
     */
    public static void loadHeightFittingParameter(CoordinateSystemParameterEx cs, String szHeightFitting) {
        final char LEVEL_2_SPLITTER = '|';

        CsvParser p = new CsvParser();
        int count = p.countFields(szHeightFitting, LEVEL_2_SPLITTER);
        CoordinateSystem_HeightFittingParameter tag_HeightFittingPar = new CoordinateSystem_HeightFittingParameter();
        // Seven fields or fewer, including an empty section as written for an unused one, store
        // the fitting with use off and every coefficient left at its default.
        if (count < 8) {
            tag_HeightFittingPar.setBUse(false);
        } else {
            tag_HeightFittingPar.setBUse(true);
            tag_HeightFittingPar.setA0(p.getDouble(0.0, 0));
            tag_HeightFittingPar.setA1(p.getDouble(0.0, 1));
            tag_HeightFittingPar.setA2(p.getDouble(0.0, 2));
            tag_HeightFittingPar.setA3(p.getDouble(0.0, 3));
            tag_HeightFittingPar.setA4(p.getDouble(0.0, 4));
            tag_HeightFittingPar.setA5(p.getDouble(0.0, 5));
            tag_HeightFittingPar.setX0(p.getDouble(0.0, 6));
            tag_HeightFittingPar.setY0(p.getDouble(0.0, 7));
        }
        cs.setHeightFittingPar(tag_HeightFittingPar);
    }

    /**
     * Five fields are required, in the order DdH, north slope, east slope, then the origin x and
     * y.
     */
    public static void loadVerticalBalancingParameter(CoordinateSystemParameterEx cs, String szVerticalBalancing) {
        final char LEVEL_2_SPLITTER = '|';

        CsvParser p = new CsvParser();
        int count = p.countFields(szVerticalBalancing, LEVEL_2_SPLITTER);
        CoordinateSystem_VerticalBalancingParameter tag_VerticalBalancingPar = new CoordinateSystem_VerticalBalancingParameter();
        if (count < 5) {
            tag_VerticalBalancingPar.setBUse(false);
        } else {
            tag_VerticalBalancingPar.setBUse(true);
            tag_VerticalBalancingPar.setDdH(p.getDouble(0.0, 0));
            tag_VerticalBalancingPar.setDNorthSlope(p.getDouble(0.0, 1));
            tag_VerticalBalancingPar.setDEastSlope(p.getDouble(0.0, 2));
            tag_VerticalBalancingPar.setDOrgx(p.getDouble(0.0, 3));
            tag_VerticalBalancingPar.setDOrgy(p.getDouble(0.0, 4));
        }
        cs.setVerPar(tag_VerticalBalancingPar);
    }

    /**
     * Eight fields are required. Index 0 holds the mode, which goes through
     * SevenParameterMode.fromValue, and indexes 1 to 7 hold dX, dY, dZ, RX, RY, RZ and K.
     */
    public static void loadBursaWolfParameter(CoordinateSystemParameterEx cs, String szBursaWolf) {
        final char LEVEL_2_SPLITTER = '|';

        CsvParser p = new CsvParser();
        int count = p.countFields(szBursaWolf, LEVEL_2_SPLITTER);
        CoordinateSystemSevenParameterEx tag_SevenParEx = new CoordinateSystemSevenParameterEx();
        if (count < 8) {
            tag_SevenParEx.setBUse(false);
        } else {
            tag_SevenParEx.setBUse(true);
            int nMode = p.getInt(0, SevenParameterMode.BursaWolf.asInt());
            tag_SevenParEx.setNMode(SevenParameterMode.fromValue(nMode));
            tag_SevenParEx.setDdX(p.getDouble(0.0, 1));
            tag_SevenParEx.setDdY(p.getDouble(0.0, 2));
            tag_SevenParEx.setDdZ(p.getDouble(0.0, 3));
            tag_SevenParEx.setDRX(p.getDouble(0.0, 4));
            tag_SevenParEx.setDRY(p.getDouble(0.0, 5));
            tag_SevenParEx.setDRZ(p.getDouble(0.0, 6));
            tag_SevenParEx.setDK(p.getDouble(0.0, 7));
        }
        cs.setSevenParEx(tag_SevenParEx);
    }

    /**
     * At least 11 fields are needed. With fewer, the set's projection stays as newParameterSet
     * made it, since this section has no use flag.
     */
    public static void loadProjectParameter(CoordinateSystemParameterEx cs, String szProject) {
        final char LEVEL_2_SPLITTER = '|';

        CsvParser p = new CsvParser();
        int count = p.countFields(szProject, LEVEL_2_SPLITTER);
        if (count >= 11) {
            CoordinateSystem_ProjectParameter tag_ProjectPar = new CoordinateSystem_ProjectParameter();
            tag_ProjectPar.setNTypeCubeA(p.getInt(0, 0));
            // NTypeMe is always set to -1 here; only NTypeCubeA is taken from the text, at index
            // 0.
            tag_ProjectPar.setNTypeMe(-1);
            tag_ProjectPar.setDCentralMeridian(p.getDouble(0.0, 1));
            tag_ProjectPar.setDTx(p.getDouble(0.0, 2));
            tag_ProjectPar.setDTy(p.getDouble(0.0, 3));
            tag_ProjectPar.setDTK(p.getDouble(0.0, 4));
            tag_ProjectPar.setDProjectionHeight(p.getDouble(0.0, 5));
            tag_ProjectPar.setDReferenceLatitude(p.getDouble(0.0, 6));
            tag_ProjectPar.setDParallel1(p.getDouble(0.0, 7));
            tag_ProjectPar.setDParallel2(p.getDouble(0.0, 8));
            tag_ProjectPar.setDAzimuth(p.getDouble(0.0, 9));
            tag_ProjectPar.setDGridAngle(p.getDouble(0.0, 10));

            cs.setProjectPar(tag_ProjectPar);
        }
    }

    /**
     * Six fields are required, in the order Cx, Cy, Ca, Ck, then the origin x and y; with fewer,
     * use is off.
     */
    public static void loadFourParameter(CoordinateSystemParameterEx cs, String szFour) {
        final char LEVEL_2_SPLITTER = '|';

        CsvParser p = new CsvParser();
        int count = p.countFields(szFour, LEVEL_2_SPLITTER);
        CoordinateSystem_FourParameter tag_FourPar = new CoordinateSystem_FourParameter();
        if (count < 6) {
            tag_FourPar.setBUse(false);
        } else {
            tag_FourPar.setBUse(true);
            tag_FourPar.setDCx(p.getDouble(0.0, 0));
            tag_FourPar.setDCy(p.getDouble(0.0, 1));
            tag_FourPar.setDCa(p.getDouble(0.0, 2));
            tag_FourPar.setDCk(p.getDouble(0.0, 3));
            tag_FourPar.setDOrgx(p.getDouble(0.0, 4));
            tag_FourPar.setDOrgy(p.getDouble(0.0, 5));
        }
        cs.setFourPar(tag_FourPar);
    }
}
