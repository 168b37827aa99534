package csc;

import java.io.File;
import java.io.IOException;

/**
 * The system folder of the coordinate-system correction grids (CSC).
 */
public final class CscSystemFolder {

	private CscSystemFolder() {
	}

	/** Creates the folder when missing; fails when it cannot be created. */
	public static void prepare(String path) throws IOException {
		File folder = new File(path);
		if (!folder.isDirectory() && !folder.mkdirs())
			throw new IOException("cannot create " + path);
	}
}
