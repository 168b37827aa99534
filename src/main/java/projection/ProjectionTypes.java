package projection;

/**
 * Lookups of projection types by their stored integer code.
 */
public final class ProjectionTypes {

    private ProjectionTypes() {
    }

    /** The type of a code; an unknown code gives ProjectType_GAUSS. */
    public static ProjectTypeEnum fromInt(int value) {
        return ProjectTypeEnum.fromInt(value);
    }
}
