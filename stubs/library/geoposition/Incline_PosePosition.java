// Stands in for the SWIG wrapper of the native tilt/magnetometer solver library (libgeoposition, JNI): one solved pose.
package library.geoposition;

public class Incline_PosePosition {
	private double yaw, yaw_2, yaw_Y;
	private double x, y, h;

	public Incline_PosePosition() {
	}

	public Incline_PosePosition(double yaw, double x, double y, double h) {
		this.yaw = yaw;
		this.yaw_2 = yaw;
		this.yaw_Y = yaw;
		this.x = x;
		this.y = y;
		this.h = h;
	}

	public double getYaw() { return yaw; }
	public double getYaw_2() { return yaw_2; }
	public double getYaw_Y() { return yaw_Y; }
	public double getx() { return x; }
	public double gety() { return y; }
	public double geth() { return h; }
}
