package coordsystem;

/**
 * The long operation that commits a coordinate system change
 * (CoordinateSystemManager.commitChange); it receives the progress of the geoid reload that
 * ends the change.
 */
public interface CoordSystemChange extends tasks.TaskHandle {
}
