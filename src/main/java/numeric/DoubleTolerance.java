package numeric;

/** Comparison of doubles within a tolerance. */
public final class DoubleTolerance {

    private DoubleTolerance() {
    }

    /**
     * True when a and b differ by more than tolerance. Two NaNs are equal; NaN and a number
     * differ.
     */
    public static boolean isDifferent(double a, double b, double tolerance) {
        if (Double.isNaN(a) || Double.isNaN(b)) return Double.isNaN(a) != Double.isNaN(b);
        return Math.abs(a - b) > tolerance;
    }
}
