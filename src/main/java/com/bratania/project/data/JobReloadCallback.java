/*
 * Reloads the owner's current database as a long operation. run captures the file path, closes the
 * database, waits one second and reopens the same path, reporting progress to this callback over 0
 * to 100. onBegin shows a message and then runs the optional afterTask.
 */
package com.bratania.project.data;

import com.bratania.base.AppContext;
import com.bratania.base.LongOpProgressDialog;
import com.bratania.cube.v6.R;
import com.bratania.setting.correct.BaseCoordsChangeFinisher;

public final class JobReloadCallback extends LongOpProgressDialog.LongOpCallback {
	final Runnable afterTask;
    final OperationListener owner;
	
	public JobReloadCallback(DbFileManager mgr, BaseCoordsChangeFinisher finisher) 
		{ owner = mgr; afterTask = finisher; }
	
	@Override public void onError() { }
	
	@Override public void onCancel() { }
	
	@Override public void run() {
		// The path is read before closeDatabase so the same file can be reopened afterwards.
		String currentFileName = OperationListener.getFilePath(owner);
		owner.closeDatabase();
		try { Thread.sleep(1000); } catch(Exception e) { }
		owner.loadDatabase(currentFileName, this, 0, 100);
	}

	@Override public void onBegin() {
		AppContext.showMessage(R.string.msg_jobreloaded, false);
        // Finally, execute the pending task
        if(afterTask!=null)
            afterTask.run();
	}
}
