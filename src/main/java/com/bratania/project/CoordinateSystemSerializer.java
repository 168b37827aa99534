/*
 * Writes the parameter set held by a CoordinateSystemManager as one line of ';' sections with '|'
 * fields. Each build*String method produces one section. Every section except the name, ellipsoid
 * and projection is empty when its use flag is off. buildCoordinateSystemString joins the sections
 * behind the GEOCOORDSYSTEM tag, in the same order CoordinateSystemParser reads them. formatNumber
 * rounds each value to a fixed number of decimals and drops trailing zeros, which keeps the line
 * short without losing the chosen precision.
 */
package com.bratania.project;

import com.pellatec.coordconvert.CoordinateSystem_CorrectParameter;
import com.pellatec.coordconvert.CoordinateSystem_FourParameter;
import com.pellatec.coordconvert.CoordinateSystem_HeightFittingParameter;
import com.pellatec.coordconvert.CoordinateSystem_ITRFParameter;
import com.pellatec.coordconvert.CoordinateSystem_ProjectParameter;
import com.pellatec.coordconvert.CoordinateSystem_VerticalBalancingParameter;
import com.bratania.base.AppContext;
import com.bratania.cube.EllipsoidParamHolder;
import com.bratania.cube.GeoidParamHolder;
import com.bratania.cube.CoordinateSystemSevenParameterEx;
import strings.StringFormat;

import java.util.Locale;

/**
 * 坐标系参数序列化
 */
public final class CoordinateSystemSerializer {

    /**
     * Every build method calls getParameterSet() again, so the output reflects the set as it is at
     * the time of the call.
     */
    private final CoordinateSystemManager mCS;

    /**
     * 构造函数
     *
     * @param source 坐标系参数来源
     */
    public CoordinateSystemSerializer(CoordinateSystemManager source) {
        mCS = source;
    }

    /**
     * 根据浮点所需精度输出文本
     *
     * @param value  数值
     * @param places 小数位数
     * @return 文本
     */
    public static String formatNumber(double value, int places) {
        // Locale.ENGLISH keeps '.' as the decimal point, so the trimming below can find it and no
        // ',' enters the text. For example, formatNumber(2.5, 4) first gives "2.5000".
        String format = StringFormat.format(Locale.ENGLISH, "%." + StringFormat.format(Locale.ENGLISH, "%d", places) + "f", value);
        // With no '.', as when places is 0 and the text is "100", the text is returned untouched,
        // so zeros of an integer are never stripped.
        if (format.indexOf('.') <= 0)
            return format;

        int i = format.length();
        // Strips the trailing fraction zeros, so "2.5000" becomes "2.5" and "3.0000" becomes "3.".
        while ((i > 0) && (format.charAt(i - 1) == '0'))
            i--;

        // A '.' left with no digits after it is dropped as well, so "3." ends as "3".
        if ((i > 0) && (format.charAt(i - 1) == '.'))
            i--;

        return format.substring(0, i);
    }

    /**
     * 序列化投影参数<br>
     * 格式：nTypeCubeA|dCentralMeridian|dTx|dTy|dTK|ProjectionHeight|ReferenceLatitude|
     * dParallel1|dParallel2|dAzimuth|dGridAngle
     *
     * @return 文本
     */
    public String buildProjectString() {
        // This section is always written, since it has no use flag. It has exactly the 11 fields
        // the parser needs before it accepts a projection.
        CoordinateSystem_ProjectParameter p = mCS.getParameterSet().getProjectPar();

        return StringFormat.format("%d|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s",
                p.getNTypeCubeA(),
                formatNumber(p.getDCentralMeridian(), 10),
                formatNumber(p.getDTx(), 4),
                formatNumber(p.getDTy(), 4),
                formatNumber(p.getDTK(), 10),
                formatNumber(p.getDProjectionHeight(), 4),
                formatNumber(p.getDReferenceLatitude(), 9),
                formatNumber(p.getDParallel1(), 10),
                formatNumber(p.getDParallel2(), 10),
                formatNumber(p.getDAzimuth(), 6),
                formatNumber(p.getDGridAngle(), 6));
    }

    /**
     * 序列化七参数<br>
     * 格式：Mode|DeltaX|DeltaY|DeltaZ|DeltaRX|DeltaRY|DeltaRZ|K
     *
     * @return 文本
     */
    public String buildBursaWolfString() {
        String result = "";

        CoordinateSystemSevenParameterEx p = mCS.getParameterSet().getSevenParEx();
        // When unused, the section stays empty, which the parser reads back as too few fields and
        // stores with use off. The mode is written as its int value.
        if (p.getBUse()) {
            result = StringFormat.format("%d|%s|%s|%s|%s|%s|%s|%s",
                    p.getNMode().asInt(),
                    formatNumber(p.getDdX(), 10),
                    formatNumber(p.getDdY(), 10),
                    formatNumber(p.getDdZ(), 10),
                    formatNumber(p.getDRX(), 18),
                    formatNumber(p.getDRY(), 18),
                    formatNumber(p.getDRZ(), 18),
                    formatNumber(p.getDK(), 18));
        }

        return result;
    }

    /**
     * 序列化四参数<br>
     * 格式：Cx|Cy|Ca|Ck|Orgx|Orgy
     *
     * @return 文本
     */
    public String buildFourParameterString() {
        String result = "";

        CoordinateSystem_FourParameter p = mCS.getParameterSet().getFourPar();
        if (p.getBUse()) {
            result = StringFormat.format("%s|%s|%s|%s|%s|%s",
                    formatNumber(p.getDCx(), 6),
                    formatNumber(p.getDCy(), 6),
                    formatNumber(p.getDCa(), 12),
                    formatNumber(p.getDCk(), 18),
                    formatNumber(p.getDOrgx(), 6),
                    formatNumber(p.getDOrgy(), 6));
        }

        return result;
    }

    /**
     * 序列化高程拟合参数<br>
     * 格式：a0|a1|a2|a3|a4|a5|x0|y0
     *
     * @return 文本
     */
    public String buildHeightFittingString() {
        String result = "";

        CoordinateSystem_HeightFittingParameter p = mCS.getParameterSet().getHeightFittingPar();
        if (p.getBUse()) {
            result = StringFormat.format("%s|%s|%s|%s|%s|%s|%s|%s",
                    formatNumber(p.getA0(), 6),
                    formatNumber(p.getA1(), 10),
                    formatNumber(p.getA2(), 10),
                    formatNumber(p.getA3(), 15),
                    formatNumber(p.getA4(), 15),
                    formatNumber(p.getA5(), 15),
                    formatNumber(p.getX0(), 6),
                    formatNumber(p.getY0(), 6));
        }

        return result;
    }

    /**
     * 序列化垂直平差参数<br>
     * 格式：dDH|dNorthSlope|dEastSlope|dOrgx|dOrgy
     *
     * @return 文本
     */
    public String buildVerticalBalancingString() {
        String result = "";

        CoordinateSystem_VerticalBalancingParameter p = mCS.getParameterSet().getVerPar();
        if (p.getBUse()) {
            result = StringFormat.format("%s|%s|%s|%s|%s",
                    formatNumber(p.getDdH(), 6),
                    formatNumber(p.getDNorthSlope(), 6),
                    formatNumber(p.getDEastSlope(), 6),
                    formatNumber(p.getDOrgx(), 6),
                    formatNumber(p.getDOrgy(), 6));
        }

        return result;
    }

    /**
     * 序列化坐标偏移改正参数<br>
     * 格式：ddx|ddy|ddh
     *
     * @return 文本
     */
    public String buildCorrectString() {
        String result = "";

        CoordinateSystem_CorrectParameter p = mCS.getParameterSet().getCorrectPar();
        if (p.getBUse()) {
            result = StringFormat.format("%s|%s|%s",
                    formatNumber(p.getDdx(), 6),
                    formatNumber(p.getDdy(), 6),
                    formatNumber(p.getDdh(), 6));
        }

        return result;
    }

    /**
     * 序列化坐标系统到文本<br>
     * 格式：GEOCOORDSYSTEM;Name;EllipsoidInfo;ProjectInfo;BursaWolfInfo;
     * FourParameterInfo;HeightFittingInfo;VerticalBalancingInfo;
     * GeoidInfo;CorrectInfo;ItrfInfo;
     *
     * @return 文本
     */
    public synchronized String buildCoordinateSystemString() {
        // Every section, the last included, is followed by ';', so the line ends with ';'. The
        // order of the appends below matches the parser's field order.
        String result = "GEOCOORDSYSTEM;";

        result += mCS.getParameterSet().getStrName() + ";";

        EllipsoidParamHolder p = mCS.getParameterSet().getEllipsoidParEx();
        // The ellipsoid is always written, with Da to 4 decimals and Df to 9.
        String szEllipsoid = StringFormat.format("%s|%s|%s", p.getName(), formatNumber(p.getDa(), 4), formatNumber(p.getDf(), 9));
        result += szEllipsoid + ";";
        result += buildProjectString() + ";";
        result += buildBursaWolfString() + ";";
        result += buildFourParameterString() + ";";
        result += buildHeightFittingString() + ";";
        result += buildVerticalBalancingString() + ";";

        String szGeoid = "";
        GeoidParamHolder tag_GeoidParEx = mCS.getParameterSet().getGeoidParEx();
        // The geoid section is "mode|file" when in use and empty otherwise; the file name is
        // written as stored.
        if (tag_GeoidParEx.getBUse()) {
            szGeoid = StringFormat.format("%d|%s", tag_GeoidParEx.getNGeoidMode(), tag_GeoidParEx.getGeoidFile());
        }
        result += szGeoid + ";";
        result += buildCorrectString() + ";";
        result += buildItrfString() + ";";

        return result;
    }


    public String buildItrfString() {
        String result = "";
        // With the new frame conversion on, the ITRF section is always empty, whatever its use
        // flag says.
        if (!AppContext.bUseNewFrameConv) {
            CoordinateSystem_ITRFParameter p = mCS.getParameterSet().getITRFPar();
            if (p.getBUse()) {
                // The velocity flag goes into field 2 as "1" or "0", between the epoch and the
                // three velocity components.
                result = StringFormat.format("%d|%s|%s|%s|%s|%s", p.getNType(), formatNumber(p.getDSrcEph(), 6),
                        p.getBInputVelocity() ? "1" : "0", formatNumber(p.getDVelocityX(), 6), formatNumber(p.getDVelocityY(), 6), formatNumber(p.getDVelocityZ(), 6));
            }
        }
        return result;
    }
}
