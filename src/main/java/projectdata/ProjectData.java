package projectdata;

/**
 * The point and CAD data of a project already loaded into memory, handed to the project screens
 * so they need not load it again (null: not loaded yet). It wraps the project's data holder.
 */
public class ProjectData {

    private final com.bratania.project.data.ProjectData mData;

    public ProjectData(com.bratania.project.data.ProjectData data) {
        mData = data;
    }

    /** The wrapped project data (may be null). */
    public com.bratania.project.data.ProjectData getData() {
        return mData;
    }
}
