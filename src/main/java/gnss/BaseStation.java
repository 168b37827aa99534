package gnss;

/**
 * The reference station of the GNSS points being exported: its id, position (degrees, metres of
 * ellipsoidal height of the antenna phase centre), antenna height and ECEF position of the phase
 * centre (element 0 of each array).
 */
public class BaseStation {
    public String baseID = "";
    public double lat = Double.NaN;
    public double lon = Double.NaN;
    public double hEllAPC = Double.NaN;
    public double hAnt = 0.0;
    public final double[] ecefX_APC = new double[1];
    public final double[] ecefY_APC = new double[1];
    public final double[] ecefZ_APC = new double[1];
}
