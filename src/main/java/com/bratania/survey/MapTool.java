package com.bratania.survey;

/**
 * Map tools that act on the points tapped on the survey map.
 */
public final class MapTool {
    /** What the map does with the tool after a query. */
    public enum Result {
        ContinueWithTool,
        DisableTool
    }

    private MapTool() {
    }
}
