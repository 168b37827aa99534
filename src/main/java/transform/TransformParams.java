package transform;

/**
 * The six coefficients of a plane affine transformation:
 * x' = a*x + d*y + c, y' = b*x + e*y + f (a world file's lines A, D, B, E, C, F are a, b, d, e, c, f).
 */
public class TransformParams {
    public double a, b, c, d, e, f;
}
