// Stands in for the SWIG wrapper of the native tilt/magnetometer solver library (libgeoposition, JNI): one raw IMU sample.
package library.geoposition;

public class Incline_PoseSensorData {
	private double pitch, roll, rot;
	private double gyro_x, gyro_y, gyro_z;
	private double acc_x, acc_y, acc_z;
	private double mag_x, mag_y, mag_z;
	private double mag_x_2, mag_y_2, mag_z_2;

	public void setPitch(double v) { pitch = v; }
	public double getPitch() { return pitch; }
	public void setRoll(double v) { roll = v; }
	public double getRoll() { return roll; }
	public void setRot(double v) { rot = v; }
	public double getRot() { return rot; }
	public void setGyro_x(double v) { gyro_x = v; }
	public void setGyro_y(double v) { gyro_y = v; }
	public void setGyro_z(double v) { gyro_z = v; }
	public void setAcc_x(double v) { acc_x = v; }
	public void setAcc_y(double v) { acc_y = v; }
	public void setAcc_z(double v) { acc_z = v; }
	public void setMag_x(double v) { mag_x = v; }
	public void setMag_y(double v) { mag_y = v; }
	public void setMag_z(double v) { mag_z = v; }
	public void setMag_x_2(double v) { mag_x_2 = v; }
	public void setMag_y_2(double v) { mag_y_2 = v; }
	public void setMag_z_2(double v) { mag_z_2 = v; }
}
