// Stands in for the SWIG wrapper of the native tilt/magnetometer solver library (libgeoposition, JNI).
// The pole angles are computed from pitch and roll; a solved pose keeps the sample's heading, its x/y
// are the tilt components (pitch, roll) in degrees, and no magnetometer fusion is done.
package library.geoposition;

public class CInclinePosition {
	private boolean mStationary;

	/** Angle in degrees between the pole and the horizontal plane, from pitch and roll in degrees. */
	public double GetAngleofPoletoHorizontal(double pitch, double roll) {
		double c = Math.cos(Math.toRadians(pitch)) * Math.cos(Math.toRadians(roll));
		double tilt = Math.toDegrees(Math.acos(Math.max(-1.0, Math.min(1.0, c))));
		return 90.0 - tilt;
	}

	/** Azimuth in degrees (0..360) of the pole's projection on the horizontal plane. */
	public double GetAngleofPoleProject(double pitch, double roll, double yaw) {
		double dir = Math.toDegrees(Math.atan2(Math.tan(Math.toRadians(roll)), Math.tan(Math.toRadians(pitch))));
		double az = (yaw + dir) % 360.0;
		return az < 0 ? az + 360.0 : az;
	}

	/** Solves the pose of one sample; the heading is the sample's rotation, or prevYaw when it has none. */
	public Incline_PosePosition Position(Incline_PoseSensorData data, double prevYaw) {
		double yaw = Double.isNaN(data.getRot()) ? prevYaw : data.getRot();
		mStationary = Math.abs(yaw - prevYaw) < 1E-3;
		return new Incline_PosePosition(yaw, data.getPitch(), data.getRoll(), 0.0);
	}

	public boolean IsStationary() {
		return mStationary;
	}

	public boolean IsMagneticInterference() {
		return false;
	}

	/** The magnetometer parameters below go unused: no magnetometer fusion is done. */
	public void SetMagneticCorrectPar_A(Incline_MagneticCorrectParameter par) {
	}

	public void SetMagneticCorrectPar_B(Incline_MagneticCorrectParameter par) {
	}

	public void SetMagneticTranslationPar(Incline_MagneticTranslationParameter par) {
	}

	public void SetMagneticBiasAngle_A(double angle) {
	}

	public void SetMagneticBiasAngle_B(double angle) {
	}
}
