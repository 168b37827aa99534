package dispconfig;

/** How the map of a coordinate system is shown: the display operation of its grid. */
public class DisplayConfig {

    /** Orientation of the shown grid. */
    public enum DisplayOperation { None, RotateToGridNorth, RotateToTrueNorth }

    public DisplayOperation dispOp = DisplayOperation.None;
}
