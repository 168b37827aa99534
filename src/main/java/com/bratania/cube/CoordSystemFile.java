package com.bratania.cube;

/**
 * Coordinate-system files (see CoordSystemFileReader).
 */
public final class CoordSystemFile {

	/** The outcome of reading a coordinate-system file. */
	public enum ResultCode {
		Success,
		FileNotFound,
		ReadError,
		/** The file's limit date has passed. */
		Expired
	}

	private CoordSystemFile() {
	}
}
