package startup;

import android.content.Context;

import com.bratania.cube.CubeApplication;

import java.io.File;

/**
 * The first step of the start: the app folder is created if it is missing.
 */
public final class StartupTasks {

	private StartupTasks() {
	}

	public static void prepare() {
		Context context = CubeApplication.getAppContext();
		if (context == null)
			return;
		File folder = new File(CubeApplication.appFolderOf(context));
		if (!folder.isDirectory())
			folder.mkdirs();
	}
}
