/*
 * Loads a coordinate transformation from a text file in three parts: a header line with a local
 * rotation, scale and shift, a block of control point rows, and a line of seven-parameter datum
 * shift values. readFile first calls reset, then fills the shared CoordSysParams and appends
 * PointRecord entries in file order. It returns false at the first line that is missing, too short
 * or starts with unexpected tokens, and values stored by earlier steps stay in place when a later
 * step fails. getCoordSysParams and getPointData return the live objects that the next reset or
 * readFile overwrites.
 */
package transform;

import android.content.Context;

import androidx.appcompat.app.ProgramHelpers;

import com.bratania.cubebasedefs.AngleUtils;
import com.bratania.cubebasedefs.CubeFileUtils;
import com.bratania.cubebasedefs.TextFileReader;

import java.util.ArrayList;
import java.util.List;

import projection.ProjectTypeEnum;

public final class RmGeoReader {
    //////////////////Общие данные//////////////////
    public static final class EllipsoidParams {
        public double a; //Большая полуось
        public double invFlattening;
    }

    public static final class SevenParams {
        public double tx, ty, tz; //Смещ.
        public double rx_arcsec, ry_arcsec, rz_arcsec; //Углы в секундах
        public double sf_ppm; //Масштаб в ppm
    }

    /**
     * Filled from the header line: cx and cy from fields 4 and 5, tx and ty from fields 10 and 11,
     * rot_rad from field 16 converted from degrees, and sf_ppm from field 13.
     */
    public static final class LocalTransform {
        public double cx, cy;
        public double sf_ppm;
        public double rot_rad;
        public double tx, ty;
    }

    /**
     * Only reset assigns these values, so after readFile they still hold reset's defaults.
     */
    public static final class ProjectionParams {
        public ProjectTypeEnum prjType;
        public double centralMeridianDeg;
        public double latOriginDeg;
        public double scaleFactor;
        public double falseEasting;
        public double falseNorthing;
    }

    /**
     * The four parts are created once and then overwritten in place by reset and readFile, so a
     * reference taken earlier always shows the latest values.
     */
    public static final class CoordSysParams {
        public EllipsoidParams ellipsoidParams;
        public SevenParams sevenParams;
        public ProjectionParams prjParams;
        public LocalTransform localRT;

        public CoordSysParams() {
            ellipsoidParams = new EllipsoidParams();
            sevenParams = new SevenParams();
            prjParams = new ProjectionParams();
            localRT = new LocalTransform();
        }
    }

    /**
     * readFile sets this before any check, so it holds the requested path even when the read
     * fails; reset does not clear it.
     */
    private String mPath;
    private final CoordSysParams mCoordSysParams;

    public final CoordSysParams getCoordSysParams() {
        return mCoordSysParams;
    }

    public final String getPath() {
        return mPath;
    }

    //////////////////Опорные точки//////////////////
    public static final class PointRecord {
        /**
         * The fields follow the 16 columns of a point row in order: columns 0 to 7 give the first
         * coordinate set and columns 8 to 15 the second.
         */
        public String gridID1;
        public String ptID1, msID1;
        public double lon1, lat1, alt1;
        public String date1, dummy1;
        public String ptID2, msID2;
        public double east, north, height;
        public String date2;
        public String dummy2, dummy3;
    }

    /**
     * readFile fills this in file order and reset empties it; the starting capacity of 8 only
     * sizes the list and does not limit it.
     */
    private final List<PointRecord> mPointData;

    public final List<PointRecord> getPointData() {
        return mPointData;
    }

    ///////////////////////////////////////////////////////////
    public RmGeoReader() {
        // Both parts must exist before reset runs, because reset writes into the parameter objects
        // and clears the list.
        mCoordSysParams = new CoordSysParams();
        mPath = "";
        mPointData = new ArrayList<>(8);
        reset();
    }

    public final boolean readFile(Context context, final String path) {
        // Resetting first keeps a second read from adding to old points or keeping transform
        // values from an earlier file.
        reset();

        mPath = path;

        //1 Открываем файл
        TextFileReader fcr = CubeFileUtils.openTextFile(context, path, '\0', "UTF-8", -1);
        // A null reader and a reader that is not open both end the read with false.
        if (fcr == null) {
            return false;
        }

        if (!fcr.isOpen()) {
            return false;
        }

        //Читаем параметры района в первой строке
        String fline;
        fline = fcr.readLine();
        if (fline == null) {
            return false;
        }
        // The header needs at least 30 semicolon-separated fields, and its first two fields must
        // match the fixed tokens, ignoring case and surrounding spaces.
        String[] sa = fline.trim().split(";");
        if (sa.length < 30) {
            return false;
        }

        if (!(sa[0].trim().equalsIgnoreCase("Transformator") && sa[1].trim().equalsIgnoreCase("Kataster-Mode"))) {
            return false;
        }

        double rcx, rcy;
        rcx = ProgramHelpers.parseDouble(0, sa[4]);
        rcy = ProgramHelpers.parseDouble(0, sa[5]);
        ProgramHelpers.parseDouble(0, sa[6]);
        ProgramHelpers.parseDouble(0, sa[7]);
        ProgramHelpers.parseDouble(0, sa[8]);
        ProgramHelpers.parseDouble(0, sa[9]);
        double sh_east, sh_north;
        sh_east = ProgramHelpers.parseDouble(0, sa[10]);
        sh_north = ProgramHelpers.parseDouble(0, sa[11]);
        double sf_local = ProgramHelpers.parseDouble(0, sa[13]);
        ProgramHelpers.parseDouble(0, sa[14]);
        ProgramHelpers.parseDouble(0, sa[15]);
        double rot = ProgramHelpers.parseDouble(0, sa[16]);
        String transText = sa[23];

        //Читаем опорные точки (строка сразу после заголовка не разбирается)
        fline = fcr.readLine();
        if (fline != null) {
            fline = fline.trim();
            while (!fline.isEmpty()) {
                fline = fcr.readLine();
                if (fline == null) {
                    break;
                }
                fline = fline.trim();
                if (fline.isEmpty()) {
                    break;
                }
                // Fields may be split by ;, | or #. String.split drops trailing empty fields, so a
                // row with blank last columns comes out short, and any row without exactly 16
                // fields fails the read while keeping the rows already added.
                sa = fline.split("[;|#]");
                if (sa.length != 16) {
                    return false;
                }

                PointRecord pr = new PointRecord();
                pr.gridID1 = sa[0];
                pr.ptID1 = sa[1];
                pr.msID1 = sa[2];
                // Coordinate columns are given NaN as the fallback, where the header uses 0, so a
                // missing number stays distinct from a real zero.
                pr.lon1 = ProgramHelpers.parseDouble(Double.NaN, sa[3]);
                pr.lat1 = ProgramHelpers.parseDouble(Double.NaN, sa[4]);
                pr.alt1 = ProgramHelpers.parseDouble(Double.NaN, sa[5]);
                pr.date1 = sa[6];
                pr.dummy1 = sa[7];
                pr.ptID2 = sa[8];
                pr.msID2 = sa[9];
                pr.east = ProgramHelpers.parseDouble(Double.NaN, sa[10]);
                pr.north = ProgramHelpers.parseDouble(Double.NaN, sa[11]);
                pr.height = ProgramHelpers.parseDouble(Double.NaN, sa[12]);
                pr.date2 = sa[13];
                pr.dummy2 = sa[14];
                pr.dummy3 = sa[15];

                mPointData.add(pr);
            }
        }

        //Читаем параметры 7-параметрического преобразования в строке трансформации
        fline = fcr.readLine();
        if (fline == null) {
            return false;
        }
        sa = fline.trim().split(";");
        if (sa.length < 30) {
            return false;
        }

        if (!sa[0].trim().equalsIgnoreCase("ETRS89-MGI")) {
            return false;
        }

        double x, y, z, sf, ox_gr, oy_gr, oz_gr;
        ProgramHelpers.parseDouble(0, sa[4]);
        ProgramHelpers.parseDouble(0, sa[5]);
        ProgramHelpers.parseDouble(0, sa[6]);
        x = ProgramHelpers.parseDouble(0, sa[10]);
        y = ProgramHelpers.parseDouble(0, sa[11]);
        z = ProgramHelpers.parseDouble(0, sa[12]);
        // The scale falls back to 1.0, which becomes 0 ppm below.
        sf = ProgramHelpers.parseDouble(1.0, sa[13]);
        ox_gr = ProgramHelpers.parseDouble(0, sa[16]);
        oy_gr = ProgramHelpers.parseDouble(0, sa[17]);
        oz_gr = ProgramHelpers.parseDouble(0, sa[18]);

        //Оси X/Y меняются местами, знаки инвертируются
        SevenParams sevenParams = mCoordSysParams.sevenParams;
        // With x = 10, y = 20 and z = 5, this stores tx = -20, ty = -10 and tz = -5; the rotations
        // from fields 16 and 17 are swapped the same way.
        sevenParams.tx = -y;
        sevenParams.ty = -x;
        sevenParams.tz = -z;
        // Each rotation angle is normalized, converted from degrees to arcseconds and negated, so
        // 0.001 degrees becomes -3.6 arcseconds.
        sevenParams.rx_arcsec = -AngleUtils.degToArcsec(AngleUtils.normalizeAngle(oy_gr));
        sevenParams.ry_arcsec = -AngleUtils.degToArcsec(AngleUtils.normalizeAngle(ox_gr));
        sevenParams.rz_arcsec = -AngleUtils.degToArcsec(AngleUtils.normalizeAngle(oz_gr));
        // A scale of 1.000005 gives sf_ppm = -5, negated like the shifts.
        sevenParams.sf_ppm = -(sf - 1.0) * 1E06;

        LocalTransform localRT = mCoordSysParams.localRT;
        localRT.cx = rcx;
        localRT.cy = rcy;
        // Field 16 of the header holds degrees and is stored here in radians.
        localRT.rot_rad = AngleUtils.degToRad(rot);
        // The local scale uses the same ppm form but is not negated: 0.99999 gives -10.
        localRT.sf_ppm = (sf_local - 1.0) * 1E06;
        localRT.tx = sh_east;
        localRT.ty = sh_north;
        return true;
    }

    //Значения по умолчанию
    public final void reset() {
        // Restores the fixed ellipsoid and projection defaults, zeroes both transforms and empties
        // the point list; these defaults remain wherever readFile sets nothing.
        EllipsoidParams ellipsoidParams = mCoordSysParams.ellipsoidParams;
        ellipsoidParams.a = 6.377397155E06;
        ellipsoidParams.invFlattening = 299.15281285;

        ProjectionParams prjParams = mCoordSysParams.prjParams;
        prjParams.prjType = ProjectTypeEnum.PRJ_TRANSVERSE_MERCATOR;
        // 16 degrees 20 minutes east, stored as about 16.3333 decimal degrees.
        prjParams.centralMeridianDeg = AngleUtils.dmsToDeg(16.0, 20.0, 0.0, 'E');
        prjParams.latOriginDeg = 0.0;
        prjParams.falseNorthing = -5E06;
        prjParams.scaleFactor = 1.0;

        SevenParams sevenParams = mCoordSysParams.sevenParams;
        sevenParams.tx = 0.0;
        sevenParams.ty = 0.0;
        sevenParams.tz = 0.0;
        sevenParams.rx_arcsec = 0.0;
        sevenParams.ry_arcsec = 0.0;
        sevenParams.rz_arcsec = 0.0;
        sevenParams.sf_ppm = 0.0;

        LocalTransform localRT = mCoordSysParams.localRT;
        localRT.cx = 0.0;
        localRT.cy = 0.0;
        localRT.rot_rad = 0.0;
        localRT.sf_ppm = 0.0;
        localRT.tx = 0.0;
        localRT.ty = 0.0;

        mPointData.clear();
    }
}
