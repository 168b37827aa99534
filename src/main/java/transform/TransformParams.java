package transform;

/**
 * The six coefficients of a plane affine transformation:
 * x' = a + b*x + c*y, y' = d + e*x + f*y.
 */
public class TransformParams {
    public double a, b, c, d, e, f;
}
