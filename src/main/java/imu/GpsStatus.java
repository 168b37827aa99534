package imu;

import com.bratania.stxgnsscore.nmeaparser.FixStatus;

/**
 * The tilt / IMU state a GNSS receiver with a tilt sensor reports: whether a report was received,
 * the last reading (tilt from vertical and its direction, in degrees), the receiver's IMU status
 * bits and the quality of the tilt data. The receiver code fills it; screens read it
 * (gnss.GpsStatus is this state under the name the screens use).
 */
public class GpsStatus implements ImuStatus {

    /** Status bits of the IMU: bit 1 = tilt initialised, bit 10 = magnetometer calibrated. */
    public static final int FLAG_TILT_INITIALIZED = 0x002;
    public static final int FLAG_MAG_CALIBRATED = 0x400;
    /** Both bits: the IMU is ready for tilt-corrected measuring. */
    public static final int FLAGS_IMU_READY = FLAG_TILT_INITIALIZED | FLAG_MAG_CALIBRATED;

    /** The last tilt reading. */
    public static class Reading {
        public boolean bValid = false;
        public double tiltDeg = Double.NaN;
        public double northAzmDeg = Double.NaN;
    }

    public boolean bReceived = false;
    public boolean bNeedsMagneticCalibration = false;
    public boolean bTiltInitialized = false;
    /** The IMU status bits as the receiver sends them (see the FLAG_ constants). */
    public int statusFlags = 0;
    protected FixStatus mFixStatus = FixStatus.NotUsable;
    protected final Reading mReading = new Reading();

    public Reading getReading() {
        return mReading;
    }

    public FixStatus getFixStatus() {
        return mFixStatus;
    }

    /** How usable the tilt data is (same as getFixStatus()). */
    public FixStatus getUsability() {
        return mFixStatus;
    }

    /** The last tilt reading (same as getReading()). */
    public Reading getTiltInfo() {
        return mReading;
    }

    public void setFixStatus(FixStatus status) {
        mFixStatus = status == null ? FixStatus.NotUsable : status;
    }

    /**
     * True when the receiver reported that its IMU is ready: tilt initialised and no magnetic
     * calibration needed (or both ready bits set).
     */
    public boolean isImuReady() {
        if (!bReceived)
            return false;
        if ((statusFlags & FLAGS_IMU_READY) == FLAGS_IMU_READY)
            return true;
        return bTiltInitialized && !bNeedsMagneticCalibration;
    }

    @Override
    public boolean needsMagneticCalibration() {
        return bNeedsMagneticCalibration;
    }

    @Override
    public boolean isTiltInitialized() {
        return bTiltInitialized;
    }
}
