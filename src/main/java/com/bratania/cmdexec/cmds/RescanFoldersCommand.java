/*
 * A menu command that gathers every file path under the project root folder, passes them to the
 * Android media scanner, and toasts the count.
 */
package com.bratania.cmdexec.cmds;

import android.media.MediaScannerConnection;

import com.bratania.base.AppContext;
import com.bratania.base.GeoBaseActivity;
import com.bratania.cmdexec.CommandHandler;
import com.bratania.project.ProjectManager;

import java.io.File;
import java.util.ArrayList;

public final class RescanFoldersCommand extends CommandHandler {

	@Override
	public final void run2(GeoBaseActivity caller) {
		// Tells the media scanner about every file under the program's root folder, so that the
		// files show up over USB.
		ArrayList<String> paths = new ArrayList<>();
		collectFiles(new File(ProjectManager.getInstance().getRootDir()), paths);
		// An empty list skips the scanner; the toast then reports 0.
		if (!paths.isEmpty())
			MediaScannerConnection.scanFile(caller.getApplicationContext(), paths.toArray(new String[0]), null, null);
		AppContext.showToast("Files rescanned: " + paths.size(), false);
	}

	private static void collectFiles(File dir, ArrayList<String> paths) {
		File[] files = dir.listFiles();
		// Null when dir is missing or not a readable folder; that subtree adds nothing.
		if (files == null)
			return;
		for (File f : files) {
			// Folders are recursed into, not added; only file paths reach the list.
			if (f.isDirectory())
				collectFiles(f, paths);
			else
				paths.add(f.getAbsolutePath());
		}
	}
}
