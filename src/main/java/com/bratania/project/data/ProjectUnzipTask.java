/*
 * Unpacks a project archive into the projects folder as a long operation. The unzip reports
 * progress over 0 to 60 and opening the project over 60 to 100. On success the named project is
 * opened. On failure, the previously open project is reopened when prevPrjWasClosed is set. Any
 * load status other than None is shown as an error.
 */
package com.bratania.project.data;

import androidx.appcompat.widget.RefreshRunnable;

import archive.ZipUtils;

import com.bratania.base.AppContext;
import com.bratania.base.LongOpProgressDialog;
import com.bratania.cube.AppMainActivityBase;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.cubebasedefs.utilities.NetworkUtils;
import com.bratania.project.ProjectManager;

import java.io.File;

public final class ProjectUnzipTask extends LongOpProgressDialog.LongOpCallback {

    final String allProjectsFolder;
    final File zipFile;
    final ProjectManager prjMgr;
    final AppMainActivityBase mainActivity;
    final String projectName;
    final boolean prevPrjWasClosed;
    final String prevOpenProject;

    /**
     * Set only by onCancel in this class.
     */
    boolean deleteOldProjectOk;
    /**
     * Stays false until run finishes unzipping, so onBegin warns whenever the unzip has not
     * succeeded, including after a cancel.
     */
    boolean unzipOk;

    public ProjectUnzipTask(String allProjectsFolder, File zipFile, ProjectManager prjMgr, AppMainActivityBase mainActivity, String readyProjName, boolean prevPrjWasClosed, String prevOpenProject) {
        this.allProjectsFolder = allProjectsFolder;
        this.zipFile = zipFile;
        this.prjMgr = prjMgr;
        this.mainActivity = mainActivity;
        this.projectName = readyProjName;
        this.prevPrjWasClosed = prevPrjWasClosed;
        this.prevOpenProject = prevOpenProject;
    }

	@Override public void onBegin() {
		// Tell the user if the archive couldn't be uncompressed
		if(unzipOk==false)
			AppContext.showMessage(R.string.err_uncompressingdatafailed, false);
	}

	/**
	 * Resets the main activity state and schedules a refresh of it through NetworkUtils.
	 */
	@Override public void onEnd() {
        AppMainActivityBase.resetState();
        NetworkUtils.execute(new RefreshRunnable(mainActivity, 10), true);
	}

	/**
	 * Marks the unzip as failed, so onBegin reports the failure.
	 */
	@Override public void onCancel() {
        deleteOldProjectOk = true;
        unzipOk = false;
    }

    @Override public void run() {
        // Destination folder
        File destFolder = new File(allProjectsFolder);

        // Unzip it there
        unzipOk = ZipUtils.unzip(zipFile, destFolder, this, 0, 60);  // 0%-60%

        // If unzip went well...
        if(unzipOk) {
            // We open the new project
            SqlDatabase.LoadStatus status = prjMgr.openProject(mainActivity, projectName, this, 60, 100);
            // LoadStatus.None is treated as success; any other status is shown to the user.
            if(status != SqlDatabase.LoadStatus.None)
                AppContext.showLoadError(status);
        }
        // Otherwise, if it went badly, but previous was open, reopen it as it was before
        else if(prevPrjWasClosed) {
            // We open the old project
            SqlDatabase.LoadStatus status = prjMgr.openProject(mainActivity, prevOpenProject, this, 60, 100);
            // After a failed unzip with prevPrjWasClosed false, no project is opened here.
            if(status != SqlDatabase.LoadStatus.None)
                AppContext.showLoadError(status);
        }
    }
}
