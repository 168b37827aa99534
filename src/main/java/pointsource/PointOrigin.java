package pointsource;

/**
 * Where a point's coordinates came from.
 */
public enum PointOrigin {
    Unknown,
    GPS,
    TPS,
    Manual,
    Computed,
    Imported
}
