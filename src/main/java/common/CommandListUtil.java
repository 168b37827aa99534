package common;

/**
 * Small arithmetic helpers of the point and distance code.
 */
public final class CommandListUtil {

    private CommandListUtil() {
    }

    /**
     * sqrt(a * b + c): with a = b = dy and c = dx * dx, the plane distance.
     */
    public static double sqrtOfProductPlus(double a, double b, double c) {
        return Math.sqrt(a * b + c);
    }
}
