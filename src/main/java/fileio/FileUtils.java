package fileio;

import java.io.File;

/**
 * File helpers.
 */
public final class FileUtils {

	private FileUtils() {
	}

	/** True when path names an existing file. */
	public static boolean fileExists(String path) {
		return path != null && !path.isEmpty() && new File(path).isFile();
	}
}
