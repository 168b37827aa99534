package transform;

/**
 * The coefficients of a plane transformation as they are stored (see TransformParams).
 */
public class TransformData extends TransformParams {
}
