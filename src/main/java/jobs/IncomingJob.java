package jobs;

/**
 * A job (zipped project) received from the office; it carries the name of the project it
 * holds, which is unpacked into the projects folder.
 */
public class IncomingJob {

    private final String mProjectName;

    public IncomingJob(String projectName) {
        mProjectName = projectName == null ? "" : projectName;
    }

    public String getProjectName() {
        return mProjectName;
    }
}
