package transform;

/**
 * The six coefficients of a plane affine transformation:
 * x' = a + b*x + c*y, y' = d + e*x + f*y.
 */
public class TransformParams {
    public double a, b, c, d, e, f;

    public double applyX(double x, double y) {
        return a + b * x + c * y;
    }

    public double applyY(double x, double y) {
        return d + e * x + f * y;
    }
}
