/*
 * Runs a coordinate-system save as a long operation and, once that has run, copies a temporary
 * project to its final folder. run saves through the CoordinateSystemManager, passing itself as
 * the callback, and sets the saved flag. onCancel clears the flag, and onBegin acts only while it
 * is set.
 */
package com.bratania.project.cubesp.sfs;

import java.io.File;

import util.StringUtils;
import com.bratania.base.LongOpProgressDialog;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.ProjectManager;
import com.bratania.project.data.PointList;

public final class AutoSaveTask extends LongOpProgressDialog.LongOpCallback {

	final CubeSP_SFS_MainActivity activity;

	boolean saved;
	final CoordinateSystemManager systemManager;
	
	public AutoSaveTask(CubeSP_SFS_MainActivity activity, CoordinateSystemManager manager) {
		this.activity = activity;
		this.systemManager = manager;
	}

	@Override
	public void run() {
        systemManager.save(activity, AutoSaveTask.this, false, null);
		saved = true;
	}

	@Override
	public void onError() {
	}

	@Override
	public void onCancel() {
		saved = false;
	}
	
	@Override
	public void onBegin() {
		if(saved == false) {
			return;
		}
		
		ProjectManager manager = ProjectManager.getInstance();
		String path = manager.getProjectPath();
		if(path!=null&&path.endsWith(File.separator)) {
			path = StringUtils.trimEnd(path, 1, 0);
		}
		
		// Only a project path ending in ~tmp is copied. For example, "/data/site~tmp/" is trimmed
		// above to "/data/site~tmp", and the copy goes to "/data/site".
		if(path==null||!path.endsWith("~tmp")) {
			return;
		}
		String saveAsPath = path.substring(0,path.length()-"~tmp".length());
		
        manager.prepareSave();
        //保存到本地
    	ProjectManager.CloneResult result = manager.cloneProject(this.activity, path, saveAsPath, null);
    	// If the copy fails, the temporary project stays open. On success the copy is opened, and
    	// its points are reloaded and marked as changed.
    	if(result==ProjectManager.CloneResult.Succeeded) {
			manager.openProject(this.activity, saveAsPath, null, 0, 60);
			
            PointList pointList = PointList.getInstance();
    	    pointList.load(AutoSaveTask.this, 60, 100);
    		pointList.setChanged(true);
    	} 
	}

}
