package com.bratania.survey;

/**
 * Answers of the survey tools (point search, point list) to their host screen.
 */
public final class SurveyTool {

    private SurveyTool() {
    }

    /**
     * What the host does after a tool handed back its points.
     */
    public enum ToolResult {
        ContinueWithTool,
        StopTool
    }

    /**
     * What the host does after a point-list action.
     */
    public enum ActionResult {
        ContinueWithTool,
        StopTool
    }
}
