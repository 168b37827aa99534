package com.bratania.base;

/**
 * The drawing options of a map panel: named values (see StaticOptions) plus which screen draws
 * with it (mode), and the point filter.
 */
public class DrawOptionSet extends StaticOptions {
    public enum Target {
        MainSurveyActivity,
        CAD,
        PointList
    }

    public enum Mode {
        Survey,
        CAD
    }

    public enum ActivityType {
        MainSurveyActivity,
        CAD,
        SelectPoint
    }

    private Target mTarget = Target.MainSurveyActivity;
    private Mode mMode = Mode.Survey;
    private ActivityType mActivityType = ActivityType.MainSurveyActivity;

    public void select(Target target) {
        mTarget = target;
    }

    public Target getTarget() {
        return mTarget;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public Mode getMode() {
        return mMode;
    }

    public void setActivityMode(ActivityType type) {
        mActivityType = type;
    }

    public ActivityType getActivityMode() {
        return mActivityType;
    }

    public void setOption(Object value, String name) {
        setValue(value, name);
    }
}
