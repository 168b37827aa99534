package query;

/**
 * What a point list query asks for beyond the filter scope: points of one layer, points whose
 * name starts with a prefix, and at most a number of rows. Unset parts do not restrict.
 */
public class PointQuery {

    /** Layer id to keep, or -1 for every layer. */
    public long layerId = -1;
    /** Name prefix (ignoring case), or "" for every name. */
    public String namePrefix = "";
    /** Most rows to return, or 0 for no limit. */
    public int limit = 0;

    public PointQuery() {
    }
}
