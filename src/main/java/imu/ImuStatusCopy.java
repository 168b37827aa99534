package imu;

/**
 * A copy of a tilt sensor's status, made with setSource, so that the caller can read it without
 * holding the receiver lock.
 */
public class ImuStatusCopy implements ImuStatus {
    private boolean mNeedsMagneticCalibration = false;
    private boolean mTiltInitialized = true;

    public void setSource(ImuStatus source) {
        if (source != null) {
            mNeedsMagneticCalibration = source.needsMagneticCalibration();
            mTiltInitialized = source.isTiltInitialized();
        }
    }

    @Override
    public boolean needsMagneticCalibration() {
        return mNeedsMagneticCalibration;
    }

    @Override
    public boolean isTiltInitialized() {
        return mTiltInitialized;
    }
}
