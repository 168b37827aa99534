package com.bratania.survey.tps.stncalc_freestn;

import com.bratania.cubebasedefs.Point3D_Java;

/**
 * Input and result of the free-station screen: station name, instrument height, scale-factor
 * options, journal id of an existing resection (-1 = new) and the main point id, with the
 * reference points. calculate() computes the station from the observations.
 */
public class TPSFreeStationParams extends TSFreeStationData {

    private String mStnPtName = "";
    private String mStnPtCode = "";
    private double mInstrHeight = Double.NaN;
    private boolean mFlgAdjustGroundToGridScaleFactor = false;
    private boolean mFlgUseGivenGroundToGridScaleFactor = false;
    private double mGivenGroundToGridScaleFactor = 1.0;
    private boolean mFlgUseHorzAngles = true;
    private boolean mFlgUseDistances = true;
    private boolean mFlgHorzAnglesAreToTheLeft = false;
    private double mHABias = 0.0;
    private long mJournalID = -1L;
    private long mMainPointID = -1L;

    public String getStnPtName() {
        return mStnPtName;
    }

    public void setStnPtName(String name) {
        mStnPtName = name == null ? "" : name;
    }

    public String getStnPtCode() {
        return mStnPtCode;
    }

    public void setStnPtCode(String code) {
        mStnPtCode = code == null ? "" : code;
    }

    public double getInstrHeight() {
        return mInstrHeight;
    }

    public void setInstrHeight(double h) {
        mInstrHeight = h;
    }

    public boolean getFlgAdjustGroundToGridScaleFactor() {
        return mFlgAdjustGroundToGridScaleFactor;
    }

    public void setFlgAdjustGroundToGridScaleFactor(boolean v) {
        mFlgAdjustGroundToGridScaleFactor = v;
    }

    public boolean getFlgUseGivenGroundToGridScaleFactor() {
        return mFlgUseGivenGroundToGridScaleFactor;
    }

    public void setFlgUseGivenGroundToGridScaleFactor(boolean v) {
        mFlgUseGivenGroundToGridScaleFactor = v;
    }

    public double getGivenGroundToGridScaleFactor() {
        return mGivenGroundToGridScaleFactor;
    }

    public void setGivenGroundToGridScaleFactor(double v) {
        mGivenGroundToGridScaleFactor = v;
    }

    public void setFlgUseHorzAngles(boolean v) {
        mFlgUseHorzAngles = v;
    }

    public void setFlgUseDistances(boolean v) {
        mFlgUseDistances = v;
    }

    public void setFlgHorzAnglesAreToTheLeft(boolean v) {
        mFlgHorzAnglesAreToTheLeft = v;
    }

    public void setHABias(double v) {
        mHABias = v;
    }

    public long getJournalID() {
        return mJournalID;
    }

    public void setJournalID(long id) {
        mJournalID = id;
    }

    public long getMainPointID() {
        return mMainPointID;
    }

    public void setMainPointID(long id) {
        mMainPointID = id;
    }

    /**
     * Computes the station from the reference points that have an angle and a distance: a 2D
     * similarity fit of the polar positions (from the station) onto the known coordinates. The
     * scale is fitted only with the "adjust" option, else the given factor (or 1) is used. The
     * height is the mean of known height minus the observed height difference. Returns false with
     * fewer than 2 usable points (the result is then invalid).
     */
    public boolean calculate() {
        mFreeStnCoords = new Point3D_Java(Double.NaN, Double.NaN, Double.NaN);
        mFreeStnCoordsStdDevs = new Point3D_Java(Double.NaN, Double.NaN, Double.NaN);
        mAzimuthCorrectionRad = Double.NaN;
        for (RefPoint r : mRefPoints) {
            r.resE = r.resN = Double.NaN;
        }
        final double sign = mFlgHorzAnglesAreToTheLeft ? -1.0 : 1.0;
        int n = 0;
        double sx = 0, sy = 0, sX = 0, sY = 0;
        final double[][] loc = new double[mRefPoints.size()][];
        for (int i = 0; i < mRefPoints.size(); i++) {
            final RefPoint r = mRefPoints.get(i);
            final double hd = r.horzDist();
            if (!mFlgUseHorzAngles || !mFlgUseDistances || Double.isNaN(r.haRad) || Double.isNaN(hd)
                    || Double.isNaN(r.ptCoords.getX()) || Double.isNaN(r.ptCoords.getY())) {
                continue;
            }
            final double a = sign * (r.haRad + mHABias);
            loc[i] = new double[]{hd * Math.sin(a), hd * Math.cos(a)};
            sx += loc[i][0];
            sy += loc[i][1];
            sX += r.ptCoords.getX();
            sY += r.ptCoords.getY();
            n++;
        }
        if (n < 2) {
            return false;
        }
        final double mx = sx / n, my = sy / n, mX = sX / n, mY = sY / n;
        double sxx = 0, sab = 0, sba = 0;
        for (int i = 0; i < mRefPoints.size(); i++) {
            if (loc[i] == null) {
                continue;
            }
            final RefPoint r = mRefPoints.get(i);
            final double x = loc[i][0] - mx, y = loc[i][1] - my;
            final double X = r.ptCoords.getX() - mX, Y = r.ptCoords.getY() - mY;
            sxx += x * x + y * y;
            sab += x * X + y * Y;
            sba += x * Y - y * X;
        }
        if (sxx <= 0) {
            return false;
        }
        double a = sab / sxx;
        double b = sba / sxx;
        double scale = Math.hypot(a, b);
        final double rot = Math.atan2(b, a);
        if (!mFlgAdjustGroundToGridScaleFactor) {
            scale = mFlgUseGivenGroundToGridScaleFactor ? mGivenGroundToGridScaleFactor : 1.0;
            a = scale * Math.cos(rot);
            b = scale * Math.sin(rot);
        }
        final double stnX = mX - (a * mx - b * my);
        final double stnY = mY - (b * mx + a * my);
        // Plan residuals of the fit: their variance, over the redundancy (2 observations a point,
        // 3 unknowns or 4 with the scale), gives the station's deviation as a transformed point.
        double sres = 0;
        for (int i = 0; i < mRefPoints.size(); i++) {
            if (loc[i] == null) {
                continue;
            }
            final RefPoint r = mRefPoints.get(i);
            final double ex = stnX + a * loc[i][0] - b * loc[i][1] - r.ptCoords.getX();
            final double ey = stnY + b * loc[i][0] + a * loc[i][1] - r.ptCoords.getY();
            r.resE = -ex;
            r.resN = -ey;
            sres += ex * ex + ey * ey;
        }
        final int dof = 2 * n - (mFlgAdjustGroundToGridScaleFactor ? 4 : 3);
        final double sdPlan = dof > 0 ? Math.sqrt(sres / dof * (1.0 / n + (mx * mx + my * my) / sxx)) : Double.NaN;
        int nh = 0;
        double sh = 0, shh = 0;
        final double hi = Double.isNaN(mInstrHeight) ? 0.0 : mInstrHeight;
        for (RefPoint r : mRefPoints) {
            if (Double.isNaN(r.zenRad) || Double.isNaN(r.slopeDist) || Double.isNaN(r.ptCoords.getZ())) {
                continue;
            }
            final double h = r.ptCoords.getZ() + r.targetHeight - hi - r.slopeDist * Math.cos(r.zenRad);
            sh += h;
            shh += h * h;
            nh++;
        }
        mFreeStnCoords = new Point3D_Java(stnX, stnY, nh > 0 ? sh / nh : Double.NaN);
        // The height's deviation is that of the mean of the single heights (NaN under two).
        final double sdZ = nh > 1 ? Math.sqrt(Math.max(0.0, (shh - sh * sh / nh) / (nh - 1)) / nh) : Double.NaN;
        mFreeStnCoordsStdDevs = new Point3D_Java(sdPlan, sdPlan, sdZ);
        mAzimuthCorrectionRad = -sign * rot;
        mScaleFactor = scale;
        return true;
    }
}
