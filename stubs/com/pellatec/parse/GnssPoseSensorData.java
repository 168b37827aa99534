// Stand-in for the pose sensor record of the receiver vendor's NMEA/binary parser SDK (com.pellatec.parse),
// which no registry serves: a plain holder of the decoded values with the SDK's getter names.
package com.pellatec.parse;

/**
 * One decoded pose (tilt/IMU) message of the receiver: attitude, raw gyro, accelerometer and
 * magnetometer readings, pole-tilt correction and the solution flags.
 */
public class GnssPoseSensorData {
	public boolean bIsCalculateOK;
	public double dPitch;
	public double dRoll;
	public double dRot;
	public double dGyro_x;
	public double dGyro_y;
	public double dGyro_z;
	public double dAcc_x;
	public double dAcc_y;
	public double dAcc_z;
	public double dMag_x;
	public double dMag_y;
	public double dMag_z;
	public double dMag_x_2;
	public double dMag_y_2;
	public double dMag_z_2;
	public double dYaw;
	public double dYaw_2;
	public double dYaw_Y;
	public double dCorrect_x;
	public double dCorrect_y;
	public double dCorrect_h;
	public boolean bIsStationary;
	public boolean bIsMagneticInterference;
	public double dInclineAngle;
	public double dAzimuthAngle;

	public boolean getBIsCalculateOK() {
		return bIsCalculateOK;
	}

	public double getDPitch() {
		return dPitch;
	}

	public double getDRoll() {
		return dRoll;
	}

	public double getDRot() {
		return dRot;
	}

	public double getDGyro_x() {
		return dGyro_x;
	}

	public double getDGyro_y() {
		return dGyro_y;
	}

	public double getDGyro_z() {
		return dGyro_z;
	}

	public double getDAcc_x() {
		return dAcc_x;
	}

	public double getDAcc_y() {
		return dAcc_y;
	}

	public double getDAcc_z() {
		return dAcc_z;
	}

	public double getDMag_x() {
		return dMag_x;
	}

	public double getDMag_y() {
		return dMag_y;
	}

	public double getDMag_z() {
		return dMag_z;
	}

	public double getDMag_x_2() {
		return dMag_x_2;
	}

	public double getDMag_y_2() {
		return dMag_y_2;
	}

	public double getDMag_z_2() {
		return dMag_z_2;
	}

	public double getDYaw() {
		return dYaw;
	}

	public double getDYaw_2() {
		return dYaw_2;
	}

	public double getDYaw_Y() {
		return dYaw_Y;
	}

	public double getDCorrect_x() {
		return dCorrect_x;
	}

	public double getDCorrect_y() {
		return dCorrect_y;
	}

	public double getDCorrect_h() {
		return dCorrect_h;
	}

	public boolean getBIsStationary() {
		return bIsStationary;
	}

	public boolean getBIsMagneticInterference() {
		return bIsMagneticInterference;
	}

	public double getDInclineAngle() {
		return dInclineAngle;
	}

	public double getDAzimuthAngle() {
		return dAzimuthAngle;
	}
}
