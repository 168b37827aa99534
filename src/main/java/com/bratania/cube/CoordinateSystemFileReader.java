package com.bratania.cube;

/**
 * A coordinate-system file read from or written to a source path (see CoordSystemFileReader).
 */
public class CoordinateSystemFileReader extends CoordSystemFileReader {

	/** The path the system is read from and saved to. */
	public void setSource(String path) {
		setFilePath(path);
	}

	/** Reads the system from the source. Returns false when it cannot be read. */
	public boolean load() {
		return reload();
	}
}
