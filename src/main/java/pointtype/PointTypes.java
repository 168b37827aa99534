/*
 * Maps each point type constant that filters use one to one onto the project's PointType of the
 * same name, which toPointType returns.
 */
package pointtype;

import com.bratania.project.data.PointType;

/** Point types as filters name them; each stands for a PointType. */
public enum PointTypes {
    POINT_TYPE_AUX(PointType.POINT_TYPE_AUX),
    POINT_TYPE_SURVEY(PointType.POINT_TYPE_SURVEY),
    POINT_TYPE_CONTROL(PointType.POINT_TYPE_CONTROL),
    POINT_TYPE_INPUT(PointType.POINT_TYPE_INPUT),
    POINT_TYPE_CALCULATE(PointType.POINT_TYPE_CALCULATE),
    POINT_TYPE_STAKEOUT(PointType.POINT_TYPE_STAKEOUT),
    POINT_TYPE_SCREEN(PointType.POINT_TYPE_SCREEN);

    /**
     * Set once in the constructor, so a constant always gives the same PointType.
     */
    private final PointType type;

    PointTypes(PointType type) {
        this.type = type;
    }

    public PointType toPointType() {
        return type;
    }
}
