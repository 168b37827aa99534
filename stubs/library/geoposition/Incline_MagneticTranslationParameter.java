// Stands in for the SWIG wrapper of the native tilt/magnetometer solver library (libgeoposition, JNI): offset between the two magnetometers.
package library.geoposition;

public class Incline_MagneticTranslationParameter {
	private double x, y, z;

	public double getX() { return x; }
	public void setX(double v) { x = v; }
	public double getY() { return y; }
	public void setY(double v) { y = v; }
	public double getZ() { return z; }
	public void setZ(double v) { z = v; }
}
