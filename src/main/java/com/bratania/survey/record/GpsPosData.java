/*
 * Holds one GNSS position record: the receiver's original WGS84 coordinates, a corrected WGS84
 * position with its plane (XYH) coordinates, satellite counts per constellation, accuracy and
 * dilution figures, timestamps, base-station baseline and optional tilt or IMU data. Setters for
 * nested values copy into instances the record owns, while their getters hand out those same
 * instances. The corrected position is derived from the original one: fillCoordinates applies the
 * point-calibration offsets and pose-sensor corrections, and updateAntennaHeight rebuilds or
 * shifts the corrected altitude and plane height when the configured antenna height differs from
 * the stored one. The pose-sensor, IMU and conversion-info accessors are synchronized on the
 * record; the scalar getters and setters are not.
 */
package com.bratania.survey.record;

import android.util.Log;

import util.CommandListUtil;
import imu.ImuData;
import com.bratania.base.UnitUtils;
import com.bratania.base.XyhEpochCoord;
import com.bratania.cube.config.CompensationModeType;
import com.bratania.cube.config.ConfigManager;
import com.bratania.cube.config.ConfigManager2;
import com.bratania.cube.config.EllipsoidParamEx;
import com.bratania.cube.config.PointCalibrationConfig;
import com.bratania.device.data.gps.BaselineVector;
import com.bratania.device.geoparse.CovarianceData;
import com.bratania.device.geoparse.GnssTimestamp;
import com.bratania.device.geoparse.GpsFixStatus;
import com.bratania.device.location.InclinePoseUpdater;
import com.bratania.device.location.MagneticInclinePosition;
import com.bratania.objpool.ObjPoolManager;
import com.bratania.objpool.ObjectPoolEntry;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.EpochCoordConverter;
import com.bratania.stxgnsscore.nmeaparser.geo.at.PoseSensorData;
import com.bratania.stxrefsys.common.ProgressListener;

public final class GpsPosData {
    private static final String TAG = "GPSPosData";
    private boolean Validate;
    /**
     * Original coordinates as delivered; no method here changes them after setWGS84CorOrg.
     * getLatitude, getLongitude, getAltitude and fillCoordinates read these.
     */
    private double WGS84Cor_Org_lat;
    private double WGS84Cor_Org_lon;
    private double WGS84Cor_Org_alt;
    /**
     * Corrected coordinates, written by setWGS84Cor and by updateAntennaHeight;
     * updateDistanceToBase measures from this point.
     */
    private double WGS84Cor_lat;
    private double WGS84Cor_lon;
    private double WGS84Cor_alt;
    /**
     * Plane coordinates of the corrected point; the field is final, so setPlaneCor copies into it
     * and getPlaneCor and getEpochCoord return this live instance.
     */
    private final XyhEpochCoord PlaneCor;
    private int SatTrackeNum;
    private int SatSolutionNum;
    private int SatGPSLocked;
    private int SatGPSTracked;
    private int SatGLOLocked;
    private int SatGLOTracked;
    private int SatGALLocked;
    private int SatGALTracked;
    private int SatBDULocked;
    private int SatBDUTracked;
    private int SatIRNSSLocked;
    private int SatIRNSSTracked;
    private int SatQZSSLocked;
    private int SatQZSSTracked;
    private double HRMS;
    private double VRMS;
    private double LatRMS;
    private double LonRMS;
    private double PDOP;
    private double VDOP;
    private double HDOP;
    private double TDOP;
    private double GDOP;
    private String StatusMark;
    private GpsFixStatus _PosType;
    private final GnssTimestamp LocalDateTime;
    private final GnssTimestamp UTCDateTime;
    private final GnssTimestamp RecordStartTime;
    private final GnssTimestamp RecordEndTime;
    private float AgeofDiffFloat;
    private final BaselineVector mRefStationData;
    private double dUndulation;
    /**
     * Antenna height already applied to the corrected coordinates; updateAntennaHeight compares
     * the configured height against it and stores the new value afterwards.
     */
    private double dAntennaHeight;
    private PoseSensorData mPoseSensor;
    private ImuData _mIMUData;
    private final CalData m_CalData;
    /**
     * The value -9999 marks an angle that was not measured; getTiltSolution and
     * getInclinationCheck test for exactly this value.
     */
    private double YawAngle;
    private double TiltAngleX;
    private double TiltAngleY;
    private double TiltAngle;
    private CompensationModeType CompensationMode;
    private final CovarianceData m_CovarianceData;
    /**
     * Extra information handed to the plane conversion in updateAntennaHeight; setExtraConvInfo
     * resets it on null, so the reference is never null.
     */
    private final ProgressListener mExtraConvInfo;
    private String mstrNetworkName;
    private double mdNetworkDiffValue;
    private double mdNetworkArgValue;
    /**
     * Guards finalize so the pose and IMU references are cleared at most once.
     */
    protected boolean mFinalized;

    /**
     * Puts each instance field into its empty state: zero counts and figures, an invalid fix,
     * disabled compensation, -9999 angles, and no pose sensor or IMU data.
     */
    public GpsPosData() {
        Validate = false;
        WGS84Cor_Org_lat = 0.0;
        WGS84Cor_Org_lon = 0.0;
        WGS84Cor_Org_alt = 0.0;
        WGS84Cor_lat = 0.0;
        WGS84Cor_lon = 0.0;
        WGS84Cor_alt = 0.0;
        PlaneCor = new XyhEpochCoord();
        SatTrackeNum = 0;
        SatSolutionNum = 0;
        SatGPSLocked = 0;
        SatGPSTracked = 0;
        SatGLOLocked = 0;
        SatGLOTracked = 0;
        SatGALLocked = 0;
        SatGALTracked = 0;
        SatBDULocked = 0;
        SatBDUTracked = 0;
        SatIRNSSLocked = 0;
        SatIRNSSTracked = 0;
        SatQZSSLocked = 0;
        SatQZSSTracked = 0;
        HRMS = 0.0;
        VRMS = 0.0;
        LatRMS = 0.0;
        LonRMS = 0.0;
        PDOP = 0.0;
        VDOP = 0.0;
        HDOP = 0.0;
        TDOP = 0.0;
        GDOP = 0.0;
        StatusMark = "";
        _PosType = GpsFixStatus.ST_INVALID_FIX;
        LocalDateTime = new GnssTimestamp();
        UTCDateTime = new GnssTimestamp();
        RecordStartTime = new GnssTimestamp();
        RecordEndTime = new GnssTimestamp();
        AgeofDiffFloat = 0.0F;
        mRefStationData = new BaselineVector();
        dUndulation = 0.0;
        dAntennaHeight = 0.0;
        mPoseSensor = null;
        _mIMUData = null;
        m_CalData = new CalData();
        YawAngle = -9999.0;
        TiltAngleX = -9999.0;
        TiltAngleY = -9999.0;
        TiltAngle = -9999.0;
        CompensationMode = CompensationModeType.smDisabled;
        m_CovarianceData = new CovarianceData();
        mExtraConvInfo = new ProgressListener();
        mstrNetworkName = "";
        mdNetworkDiffValue = 0.0;
        mdNetworkArgValue = 0.0;
        mFinalized = false;
        // The block sets the same defaults while holding the record's monitor, resetting the owned
        // timestamps, baseline, plane coordinates, covariance and conversion info through their
        // reset methods.
        synchronized (this) {
            this.Validate = false;
            this.WGS84Cor_Org_lat = 0.0;
            this.WGS84Cor_Org_lon = 0.0;
            this.WGS84Cor_Org_alt = 0.0;
            this.WGS84Cor_lat = 0.0;
            this.WGS84Cor_lon = 0.0;
            this.WGS84Cor_alt = 0.0;
            this.PlaneCor.reset();
            this.SatTrackeNum = 0;
            this.SatSolutionNum = 0;
            this.SatGPSLocked = 0;
            this.SatGPSTracked = 0;
            this.SatGLOLocked = 0;
            this.SatGLOTracked = 0;
            this.SatGALLocked = 0;
            this.SatGALTracked = 0;
            this.SatBDULocked = 0;
            this.SatBDUTracked = 0;
            this.SatIRNSSLocked = 0;
            this.SatIRNSSTracked = 0;
            this.SatQZSSLocked = 0;
            this.SatQZSSTracked = 0;
            this.HRMS = 0.0;
            this.VRMS = 0.0;
            this.LatRMS = 0.0;
            this.LonRMS = 0.0;
            this.PDOP = 0.0;
            this.VDOP = 0.0;
            this.HDOP = 0.0;
            this.TDOP = 0.0;
            this.GDOP = 0.0;
            this.StatusMark = "";
            this.AgeofDiffFloat = 0.0f;
            this._PosType = GpsFixStatus.ST_INVALID_FIX;
            this.LocalDateTime.reset();
            this.UTCDateTime.reset();
            this.RecordStartTime.reset();
            this.RecordEndTime.reset();
            this.mRefStationData.reset();
            this.dUndulation = 0.0;
            this.dAntennaHeight = 0.0;
            this.YawAngle = -9999.0;
            this.TiltAngleX = -9999.0;
            this.TiltAngleY = -9999.0;
            this.TiltAngle = -9999.0;
            this.CompensationMode = CompensationModeType.smDisabled;
            this.mPoseSensor = null;
            this._mIMUData = null;
            this.m_CalData.dDistanceToBase = 0.0f;
            this.m_CalData.dVelocity_Km_h = 0.0f;
            this.m_CalData.dCourseAngle = 0.0f;
            this.m_CovarianceData.reset();
            this.mExtraConvInfo.reset();
            this.mstrNetworkName = "";
            this.mdNetworkDiffValue = 0.0;
            this.mdNetworkArgValue = 0.0;
        }
    }

    public final GnssTimestamp getRecordStartTime() {
        // Returns the owned instance; its epoch is the one fillCoordinates attaches to the
        // position.
        return this.RecordStartTime;
    }

    public final void setSatGALTracked(int SatGALTracked) {
        this.SatGALTracked = SatGALTracked;
    }

    public final BaselineVector getRefStationData() {
        return this.mRefStationData;
    }

    public final void setSatGLOLocked(int SatGLOLocked) {
        this.SatGLOLocked = SatGLOLocked;
    }

    public final int getSatBDULocked() {
        return this.SatBDULocked;
    }

    public final void setSatGLOTracked(int SatGLOTracked) {
        this.SatGLOTracked = SatGLOTracked;
    }

    public final int getSatBDUTracked() {
        return this.SatBDUTracked;
    }

    public final void setSatGPSLocked(int SatGPSLocked) {
        this.SatGPSLocked = SatGPSLocked;
    }

    public final int getSatGALLocked() {
        return this.SatGALLocked;
    }

    public final void setSatGPSTracked(int SatGPSTracked) {
        this.SatGPSTracked = SatGPSTracked;
    }

    public final int getSatGALTracked() {
        return this.SatGALTracked;
    }

    public final void setSatIRNSSLocked(int SatIRNSSLocked) {
        this.SatIRNSSLocked = SatIRNSSLocked;
    }

    public final int getSatGLOLocked() {
        return this.SatGLOLocked;
    }

    public final void setSatIRNSSTracked(int SatIRNSSTracked) {
        this.SatIRNSSTracked = SatIRNSSTracked;
    }

    public final int getSatGLOTracked() {
        return this.SatGLOTracked;
    }

    public final void setSatQZSSLocked(int SatQZSSLocked) {
        this.SatQZSSLocked = SatQZSSLocked;
    }

    public final int getSatGPSLocked() {
        return this.SatGPSLocked;
    }

    public final void setSatQZSSTracked(int SatQZSSTracked) {
        this.SatQZSSTracked = SatQZSSTracked;
    }

    public final int getSatGPSTracked() {
        return this.SatGPSTracked;
    }

    public final void setSatSolutionNum(int SatSolutionNum) {
        this.SatSolutionNum = SatSolutionNum;
    }

    public final int getSatIRNSSLocked() {
        return this.SatIRNSSLocked;
    }

    public final void setSatTrackeNum(int SatTrackeNum) {
        this.SatTrackeNum = SatTrackeNum;
    }

    public final int getSatIRNSSTracked() {
        return this.SatIRNSSTracked;
    }

    public final void setStatusMark(String StatusMark) {
        // StatusMark must not be null: the value is stored first, then isEmpty throws
        // NullPointerException; an empty mark is kept but logged under the GPSPosData tag.
        this.StatusMark = StatusMark;
        if (StatusMark.isEmpty()) {
            Log.d("GPSPosData", "Detected setStatusMark with empty status!");
        }
    }

    public final int getSatQZSSLocked() {
        return this.SatQZSSLocked;
    }

    public final void setTDOP(double TDOP) {
        this.TDOP = TDOP;
    }

    public final int getSatQZSSTracked() {
        return this.SatQZSSTracked;
    }

    public final void setTiltAngle(double TiltAngle) {
        this.TiltAngle = TiltAngle;
    }

    public final int getSatSolutionNum() {
        return this.SatSolutionNum;
    }

    public final void setTiltAngleX(double TiltAngleX) {
        this.TiltAngleX = TiltAngleX;
    }

    public final int getSatTrackeNum() {
        return this.SatTrackeNum;
    }

    public final void setTiltAngleY(double TiltAngleY) {
        this.TiltAngleY = TiltAngleY;
    }

    public final String getStatusMark() {
        return this.StatusMark;
    }

    public final void setUTCDateTime(GnssTimestamp timestamp) {
        // Copies into the owned timestamp instead of keeping the argument's reference, since the
        // field is final.
        this.UTCDateTime.copyFrom(timestamp);
    }

    public final double getTDOP() {
        return this.TDOP;
    }

    public final void setDUndulation(double dUndulation) {
        this.dUndulation = dUndulation;
    }

    public final double getTiltAngleX() {
        return this.TiltAngleX;
    }

    public final void setVDOP(double VDOP) {
        this.VDOP = VDOP;
    }

    public final double getTiltAngleY() {
        return this.TiltAngleY;
    }

    public final void setVRMS(double VRMS) {
        this.VRMS = VRMS;
    }

    /** Ellipsoidal (WGS84) height of the antenna, as measured (not reduced to the mark, like getLatitude). */
    public final double getEllipsoidHeight() {
        return getAltitude();
    }

    /** The other name of getUTCDateTime. */
    public final GnssTimestamp getTimestamp() {
        return getUTCDateTime();
    }

    public final GnssTimestamp getUTCDateTime() {
        return this.UTCDateTime;
    }

    public final void setValidate(boolean Validate) {
        this.Validate = Validate;
    }

    public final double getDUndulation() {
        return this.dUndulation;
    }

    public final void setWGS84Cor(double lat, double lon, double alt) {
        // Sets only the corrected position; the original coordinates and PlaneCor are left as they
        // are.
        this.WGS84Cor_lat = lat;
        this.WGS84Cor_lon = lon;
        this.WGS84Cor_alt = alt;
    }

    public final double getVDOP() {
        return this.VDOP;
    }

    public final void setWGS84CorOrg(double WGS84Cor_Org_lat, double WGS84Cor_Org_lon, double WGS84Cor_Org_alt) {
        this.WGS84Cor_Org_lat = WGS84Cor_Org_lat;
        this.WGS84Cor_Org_lon = WGS84Cor_Org_lon;
        this.WGS84Cor_Org_alt = WGS84Cor_Org_alt;
    }

    public final double getVRMS() {
        return this.VRMS;
    }

    public final void setYawAngle(double YawAngle) {
        this.YawAngle = YawAngle;
    }

    public final boolean getValidate() {
        return this.Validate;
    }

    /**
     * Brings the corrected coordinates in line with the antenna height configured for the current
     * work mode. Static, base and rover modes read the height from different configuration
     * sources; any other mode gives 0 for both values, so the method returns without change. With
     * an active pose sensor the tilt pose is recomputed for the full height and the corrected
     * point is rebuilt from the original coordinates through fillCoordinates; otherwise the height
     * difference is subtracted from the corrected altitude and plane height.
     */
    public final void updateAntennaHeight() {
        double fullHeight;
        double deltaHeight;
        switch (ConfigManager2.getInstance().getWorkModeConfig().Mode) {
        case Static_0:
            fullHeight = ConfigManager2.getInstance().getWorkModeConfig().StaticMode.Antenna.getHeight();
            deltaHeight = fullHeight - this.dAntennaHeight;
            break;
        case Base_1:
            fullHeight = ConfigManager2.getInstance().getBaseConfig().getAntennaHeight();
            deltaHeight = fullHeight - this.dAntennaHeight;
            break;
        case Rover_2:
            fullHeight = EllipsoidParamEx.getInstance().getAntennaHeight();
            deltaHeight = fullHeight - this.dAntennaHeight;
            break;
        default:
            fullHeight = 0.0;
            deltaHeight = 0.0;
            break;
        }
        // Example: a stored 1.800 m and a configured 2.000 m give a delta of 0.200, so a corrected
        // altitude of 100.000 drops to 99.800 and the plane height falls by the same amount; a
        // change of 0.00005 is ignored and dAntennaHeight keeps its old value.
        if (Math.abs(deltaHeight) < 0.0001) {
            return;
        }
        // getPoseSensor reads the reference under the record's monitor; the sensor's own lock is
        // then held for the whole update and released in finally.
        final PoseSensorData poseSensor = this.getPoseSensor();
        if (poseSensor != null) {
            try {
                poseSensor.getLock().Lock("updateAntennaHeight");
                if (poseSensor.isActive()) {
                    // Recompute the tilt-corrected position with the new antenna height
                    InclinePoseUpdater.updatePose(poseSensor, fullHeight);
                    // The pooled entry is filled from the original coordinates plus calibration
                    // and the sensor's corrections as updatePose leaves them. It is written both
                    // as the corrected WGS84 position and, through the coordinate system's plane
                    // projection with the entry's epoch and the conversion info, as PlaneCor.
                    // release then returns the entry to the pool.
                    final ObjectPoolEntry objectPoolEntry = ObjPoolManager.getInstance().obtainEntry();
                    this.fillCoordinates(objectPoolEntry);
                    this.setWGS84Cor(objectPoolEntry.getLatitude(), objectPoolEntry.getLongitude(), objectPoolEntry.getAltitude());
                    this.PlaneCor.copyFrom(new XyhEpochCoord(CoordinateSystemManager.getInstance().toPlane(objectPoolEntry.getLatitude(), objectPoolEntry.getLongitude(), objectPoolEntry.getAltitude(), objectPoolEntry.getEpoch(), this.mExtraConvInfo)));
                    objectPoolEntry.release();
                }
                else {
                    // An inactive sensor gets the same plain vertical shift as the branch without
                    // a sensor.
                    this.WGS84Cor_alt -= deltaHeight;
                    this.PlaneCor.setDh(this.PlaneCor.getDh() - deltaHeight);
                }
            }
            catch (Exception ex) {
                // Exceptions are only printed; execution continues to the final assignment, so
                // dAntennaHeight still takes the new height.
                ex.printStackTrace();
            }
            finally {
                poseSensor.getLock().Unlock("updateAntennaHeight");
            }
        }
        else {
            this.WGS84Cor_alt -= deltaHeight;
            this.PlaneCor.setDh(this.PlaneCor.getDh() - deltaHeight);
        }
        // The stored height now matches the configured one, so a repeat call with unchanged
        // configuration finds a delta of 0 and returns early.
        this.dAntennaHeight = fullHeight;
    }

    public final double getWGS84CorOrgAlt() {
        return this.WGS84Cor_Org_alt;
    }

    /** The position as measured (the original coordinates, before calibration and corrections). */
    public final double getLatitude() {
        return getWGS84CorOrgLat();
    }

    public final double getLongitude() {
        return getWGS84CorOrgLon();
    }

    public final double getAltitude() {
        return getWGS84CorOrgAlt();
    }

    public final void updateDistanceToBase() {
        // Three-dimensional distance from the corrected point to the base station's position,
        // narrowed to float in CalData. It reads whatever both positions hold, so call it after
        // the corrected coordinates and the baseline are set.
        this.m_CalData.dDistanceToBase = (float)UnitUtils.computeDistance3D(this.WGS84Cor_lat, this.WGS84Cor_lon, this.WGS84Cor_alt, this.mRefStationData.getLatitude(), this.mRefStationData.getLongitude(), this.mRefStationData.getAltitude());
    }

    public final double getWGS84CorOrgLat() {
        return this.WGS84Cor_Org_lat;
    }

    /**
     * Writes into the given entry the position with point calibration and pose-sensor corrections
     * applied. It starts from the original coordinates and the epoch of RecordStartTime, and no
     * field of the record is changed.
     */
    public final void fillCoordinates(final ObjectPoolEntry objectPoolEntry) {
        objectPoolEntry.setLatitude(this.WGS84Cor_Org_lat);
        objectPoolEntry.setLongitude(this.WGS84Cor_Org_lon);
        objectPoolEntry.setAltitude(this.WGS84Cor_Org_alt);
        objectPoolEntry.setEpoch(this.RecordStartTime.toEpoch());
        final PointCalibrationConfig calibration = com.bratania.cube.config.ConfigManager.getInstance().getPointCalibration();
        // A geodetic offset replaces the cartesian correction
        if (Math.abs(calibration.dLatitude) > 1.0E-10 || Math.abs(calibration.dLongitude) > 1.0E-10 || Math.abs(calibration.dAltitude) > 1.0E-4) {
            objectPoolEntry.setLatitude(this.WGS84Cor_Org_lat + calibration.dLatitude);
            objectPoolEntry.setLongitude(this.WGS84Cor_Org_lon + calibration.dLongitude);
            objectPoolEntry.setAltitude(this.WGS84Cor_Org_alt + calibration.dAltitude);
            // Zeroing the calibration's cartesian terms here leaves only the pose-sensor
            // corrections for the step below.
            calibration.dCorrect84x = 0.0;
            calibration.dCorrect84y = 0.0;
            calibration.dCorrect84h = 0.0;
        }
        // Example: a calibration x of 0.002 with a pose correctionX of -0.002 sums to 0; if y and
        // h are also under 0.0001 in magnitude, no conversion runs and the entry keeps the
        // geodetic values set above.
        double correctionX = calibration.dCorrect84x;
        double correctionY = calibration.dCorrect84y;
        double correctionH = calibration.dCorrect84h;
        if (this.mPoseSensor != null) {
            correctionX += this.mPoseSensor.getCorrectionX();
            correctionY += this.mPoseSensor.getCorrectionY();
            correctionH += this.mPoseSensor.getCorrectionH();
        }
        if (Math.abs(correctionX) > 1.0E-4 || Math.abs(correctionY) > 1.0E-4 || Math.abs(correctionH) > 1.0E-4) {
            // The corrections are added in the epoch coordinate frame. The entry is converted with
            // its own longitude, shifted by dx, dy and dh, given the entry's epoch, and converted
            // back into the same entry using that longitude.
            final double longitude = objectPoolEntry.getLongitude();
            final XyhEpochCoord epochCoord = EpochCoordConverter.toEpochCoord(objectPoolEntry, longitude);
            epochCoord.setDx(epochCoord.getDx() + correctionX);
            epochCoord.setDy(epochCoord.getDy() + correctionY);
            epochCoord.setDh(epochCoord.getDh() + correctionH);
            epochCoord.setEpoch(objectPoolEntry.getEpoch());
            EpochCoordConverter.fromEpochCoord(epochCoord, longitude, objectPoolEntry);
        }
    }

    public final double getWGS84CorOrgLon() {
        return this.WGS84Cor_Org_lon;
    }

    public final synchronized PoseSensorData getOrCreatePoseSensor() {
        // Creates the owned pose sensor lazily; mPoseSensor is only ever assigned null or a sensor
        // made here, so setPoseSensor copies into it instead of storing the caller's object.
        if (this.mPoseSensor == null) {
            this.mPoseSensor = new PoseSensorData();
        }
        return this.mPoseSensor;
    }

    public final double getWGS84CorAlt() {
        return this.WGS84Cor_alt;
    }

    public final synchronized void setExtraConvInfo(final ProgressListener progressListener) {
        // Copies the listener's state into the owned instance; on null the instance is reset
        // rather than replaced.
        if (progressListener != null) {
            this.mExtraConvInfo.copyFrom(progressListener);
        }
        else {
            this.mExtraConvInfo.reset();
        }
    }

    public final double getWGS84CorLat() {
        return this.WGS84Cor_lat;
    }

    /**
     * The first non-null IMU data drops any pose sensor and stores a duplicate; later non-null
     * data is copied into that duplicate without touching the pose sensor; null removes the IMU
     * data. A sensor set afterwards through setPoseSensor can sit beside IMU data, since that
     * method leaves _mIMUData alone.
     */
    public final synchronized void setMIMUData(final ImuData imuData) {
        if (imuData != null) {
            if (this._mIMUData == null) {
                this.setPoseSensor(null);
                this._mIMUData = (ImuData)imuData.duplicate();
            }
            else {
                this._mIMUData.copyFrom(imuData);
            }
        }
        else {
            this._mIMUData = null;
        }
    }

    public final double getWGS84CorLon() {
        return this.WGS84Cor_lon;
    }

    /** The other name of getAgeofDiffFloat. */
    public final float getFDiffAge() {
        return getAgeofDiffFloat();
    }

    public final float getAgeofDiffFloat() {
        return this.AgeofDiffFloat;
    }

    public final double getYawAngle() {
        return this.YawAngle;
    }

    @Override
    public final void finalize() throws Throwable {
        // Drops the pose sensor and IMU references once, guarded by mFinalized, before the
        // superclass finalizer runs.
        if (!this.mFinalized) {
            this.mFinalized = true;
            this.mPoseSensor = null;
            this._mIMUData = null;
        }
        super.finalize();
    }

    public final double getDAntennaHeight() {
        return this.dAntennaHeight;
    }

    public final void setAgeofDiffFloat(float AgeofDiffFloat) {
        this.AgeofDiffFloat = AgeofDiffFloat;
    }

    public final CalData getCalData() {
        return this.m_CalData;
    }

    public final void setDAntennaHeight(double dAntennaHeight) {
        this.dAntennaHeight = dAntennaHeight;
    }

    public final CompensationModeType getCompensationMode() {
        return this.CompensationMode;
    }

    /** The inclination mode of the record: its compensation mode. */
    public final CompensationModeType getInclinationMode() {
        return getCompensationMode();
    }

    /** The tilt of the pole (TiltAngle, degrees); null when it was not measured (-9999). */
    public final tilt.TiltSolution getTiltSolution() {
        // Only exactly -9999 counts as unmeasured; any other value, 0 included, yields a solution
        // whose second value is NaN.
        if (this.TiltAngle == -9999.0)
            return null;
        return new tilt.TiltSolution(this.TiltAngle, Double.NaN);
    }

    /**
     * The inclination check of the record: pitch and roll (TiltAngleX/Y, degrees) and the
     * corrections of the pose sensor; null without an active pose sensor.
     */
    public final synchronized com.ntx.ntxsensors.gps.nmeaparser.geo.at.InclinationCheck getInclinationCheck() {
        // Reads the field once so the whole check uses one sensor reference; an unmeasured -9999
        // pitch or roll is reported as 0.
        final PoseSensorData pose = this.mPoseSensor;
        if (pose == null || !pose.isActive())
            return null;
        return new com.ntx.ntxsensors.gps.nmeaparser.geo.at.InclinationCheck(
                this.TiltAngleX == -9999.0 ? 0.0 : this.TiltAngleX, this.TiltAngleY == -9999.0 ? 0.0 : this.TiltAngleY,
                pose.getCorrectionX(), pose.getCorrectionY(), pose.getCorrectionH());
    }

    /** Sets the mode from its stored form (the same code: 0 none, 1 tilt sensor, 2 IMU). */
    public final void setCompensationMode(com.bratania.cube.config.CompensationMode compensationMode) {
        // The stored code indexes CompensationModeType.values(), so codes must follow the enum's
        // order; a code outside its range throws ArrayIndexOutOfBoundsException.
        setCompensationMode(CompensationModeType.values()[compensationMode.asInt()]);
    }

    public final void setCompensationMode(CompensationModeType compensationMode) {
        this.CompensationMode = compensationMode;
    }

    public final CovarianceData getCovarianceData() {
        return this.m_CovarianceData;
    }

    public final void setCovarianceData(CovarianceData covarianceData) {
        // Only data flagged bReceived is copied; null or unreceived data resets the owned
        // covariance instead, so getCovarianceData always returns an object.
        if (covarianceData != null && covarianceData.bReceived) {
            this.m_CovarianceData.copyFrom(covarianceData);
        }
        else {
            this.m_CovarianceData.reset();
        }
    }

    public final double getGDOP() {
        return this.GDOP;
    }

    public final void setGDOP(double GDOP) {
        this.GDOP = GDOP;
    }

    public final double getHDOP() {
        return this.HDOP;
    }

    public final void setHDOP(double HDOP) {
        this.HDOP = HDOP;
    }

    public final double getHRMS() {
        return this.HRMS;
    }

    public final void setHRMS(double HRMS) {
        this.HRMS = HRMS;
    }

    public final synchronized ImuData getMIMUData() {
        // Callers get a duplicate, so changing it leaves the stored IMU data alone; the result is
        // null when none is held.
        ImuData copy = null;
        if (this._mIMUData != null) {
            copy = (ImuData)this._mIMUData.duplicate();
        }
        return copy;
    }

    public final void setLatRMS(double LatRMS) {
        this.LatRMS = LatRMS;
    }

    public final double getLatRMS() {
        return this.LatRMS;
    }

    public final void setLocalDateTime(GnssTimestamp timestamp) {
        this.LocalDateTime.copyFrom(timestamp);
    }

    public final GnssTimestamp getLocalDateTime() {
        return this.LocalDateTime;
    }

    public final void setLonRMS(double LonRMS) {
        this.LonRMS = LonRMS;
    }

    public final double getLonRMS() {
        return this.LonRMS;
    }

    public final void setPDOP(double PDOP) {
        this.PDOP = PDOP;
    }

    public final double getNetworkArgValue() {
        return this.mdNetworkArgValue;
    }

    public final void setPlaneCor(XyhEpochCoord xyhEpochCoord) {
        this.PlaneCor.copyFrom(xyhEpochCoord);
    }

    public final double getNetworkDiffValue() {
        return this.mdNetworkDiffValue;
    }

    public final void setPosType(GpsFixStatus posType) {
        this._PosType = posType;
    }

    public final String getNetworkName() {
        return this.mstrNetworkName;
    }

    public final synchronized void setPoseSensor(PoseSensorData poseSensor) {
        // Null drops the owned sensor. Otherwise the owned sensor, created if needed, takes the
        // argument's state and stays active only if the argument was active and
        // MagneticInclinePosition reports itself available.
        if (poseSensor == null) {
            if (this.mPoseSensor != null) {
                this.mPoseSensor = null;
            }
        }
        else {
            this.getOrCreatePoseSensor();
            this.mPoseSensor.copyFrom(poseSensor);
            this.mPoseSensor.setActive(this.mPoseSensor.isActive() && MagneticInclinePosition.getInstance().isAvailable());
        }
    }

    public final double getPDOP() {
        return this.PDOP;
    }

    public final void setRecordEndTime(GnssTimestamp timestamp) {
        this.RecordEndTime.copyFrom(timestamp);
    }

    public final double getTotalRms() {
        return CommandListUtil.combineRms(this.VRMS, this.VRMS, this.HRMS * this.HRMS);
    }

    public final void setRecordStartTime(GnssTimestamp timestamp) {
        this.RecordStartTime.copyFrom(timestamp);
    }

    public final XyhEpochCoord getPlaneCor() {
        return this.PlaneCor;
    }

    /** The position's plane coordinates (the same as getPlaneCor). */
    public final XyhEpochCoord getEpochCoord() {
        return this.PlaneCor;
    }

    public final void setRefStationData(BaselineVector baselineVector) {
        // Null resets the owned baseline, so the field stays usable; updateDistanceToBase then
        // measures to whatever the reset leaves.
        if (baselineVector == null) {
            this.mRefStationData.reset();
        }
        else {
            this.mRefStationData.copyFrom(baselineVector);
        }
    }

    public final GpsFixStatus getPosType() {
        return this._PosType;
    }

    public final void setSatBDULocked(int SatBDULocked) {
        this.SatBDULocked = SatBDULocked;
    }

    public final synchronized PoseSensorData getPoseSensor() {
        return this.mPoseSensor;
    }

    public final void setSatBDUTracked(int SatBDUTracked) {
        this.SatBDUTracked = SatBDUTracked;
    }

    public final GnssTimestamp getRecordEndTime() {
        return this.RecordEndTime;
    }

    public final void setSatGALLocked(int SatGALLocked) {
        this.SatGALLocked = SatGALLocked;
    }

    // Other names of the getters above, as other callers name them.

    public final double getPdop() {
        return getPDOP();
    }

    public final double getHdop() {
        return getHDOP();
    }

    public final double getVdop() {
        return getVDOP();
    }

    public final double getTdop() {
        return getTDOP();
    }

    public final double getGdop() {
        return getGDOP();
    }

    public final double getHrms() {
        return getHRMS();
    }

    public final double getVrms() {
        return getVRMS();
    }

    public final double getLatRms() {
        return getLatRMS();
    }

    public final double getLonRms() {
        return getLonRMS();
    }

    /**
     * The "used" counts map to the Locked fields and the "tracked" counts below map to the Tracked
     * fields.
     */
    public final int getUsedSatGps() {
        return getSatGPSLocked();
    }

    public final int getUsedSatGlonass() {
        return getSatGLOLocked();
    }

    public final int getUsedSatGalileo() {
        return getSatGALLocked();
    }

    public final int getUsedSatBeidou() {
        return getSatBDULocked();
    }

    public final int getUsedSatQzss() {
        return getSatQZSSLocked();
    }

    public final int getUsedSatIrnss() {
        return getSatIRNSSLocked();
    }

    public final int getTrackedSatGps() {
        return getSatGPSTracked();
    }

    public final int getTrackedSatGlonass() {
        return getSatGLOTracked();
    }

    public final int getTrackedSatGalileo() {
        return getSatGALTracked();
    }

    public final int getTrackedSatBeidou() {
        return getSatBDUTracked();
    }

    public final int getTrackedSatQzss() {
        return getSatQZSSTracked();
    }

    public final int getTrackedSatIrnss() {
        return getSatIRNSSTracked();
    }

    public final int getSolutionNum() {
        return getSatSolutionNum();
    }

    public final int getTrackedSatNum() {
        return getSatTrackeNum();
    }

    /** The label of the position type (GpsFixStatus.getLabel). */
    public final String getStatus() {
        // The label comes from GpsFixStatus for the stored fix type, which starts as
        // ST_INVALID_FIX.
        return GpsFixStatus.getLabel(getPosType());
    }

    public final String getSolutionState() {
        return getStatus();
    }

    /** Age of the differential corrections (s). */
    public final double getDiffDelay() {
        // The float age is widened to double, so the value keeps float precision.
        return getAgeofDiffFloat();
    }

    /** Distance to the base and speed (getCalData). */
    public final CalData getNavInfo() {
        // Returns the live CalData, the same object that updateDistanceToBase writes into.
        return getCalData();
    }
}
