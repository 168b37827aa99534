/*
 * Holds static aliases of the seven projection.ProjectTypeEnum constants, so code in this package
 * can name them without the other package. Each field holds the same constant, not a copy, so ==
 * comparisons with projection values hold.
 */
package projectiontypes;

/**
 * The projection types of projection.ProjectTypeEnum under the name the coordinate system import
 * uses; the constants are those of projection.ProjectTypeEnum.
 */
public final class ProjectTypeEnum {

    public static final projection.ProjectTypeEnum ProjectType_GAUSS = projection.ProjectTypeEnum.ProjectType_GAUSS;
    public static final projection.ProjectTypeEnum PRJ_TRANSVERSE_MERCATOR = projection.ProjectTypeEnum.PRJ_TRANSVERSE_MERCATOR;
    public static final projection.ProjectTypeEnum PRJ_UTM = projection.ProjectTypeEnum.PRJ_UTM;
    public static final projection.ProjectTypeEnum PRJ_LAMBERT = projection.ProjectTypeEnum.PRJ_LAMBERT;
    public static final projection.ProjectTypeEnum PRJ_STEREOGRAPHIC = projection.ProjectTypeEnum.PRJ_STEREOGRAPHIC;
    public static final projection.ProjectTypeEnum PRJ_OBLIQUE_MERCATOR = projection.ProjectTypeEnum.PRJ_OBLIQUE_MERCATOR;
    public static final projection.ProjectTypeEnum PRJ_MERCATOR = projection.ProjectTypeEnum.PRJ_MERCATOR;

    /**
     * Never instantiated; the class only carries the aliases.
     */
    private ProjectTypeEnum() {
    }
}
