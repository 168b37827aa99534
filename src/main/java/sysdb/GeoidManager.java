package sysdb;

import com.bratania.stxrefsys.grids.geoid.GeoidFileFormat;
import com.bratania.stxrefsys.grids.geoid.GeoidGrid;

import java.io.File;

/**
 * Loads geoid grids from files and keeps the one loaded last, until it is released.
 */
public class GeoidManager {

	private GeoidGrid mLoaded;

	/**
	 * Reads the grid file at path. format is the format the caller expects (Auto for any); the
	 * file itself decides how it is read. Returns null when it cannot be read.
	 */
	public synchronized GeoidGrid loadGeoid(GeoidFileFormat format, String path) {
		if (path == null || !new File(path).isFile())
			return null;
		GeoidGrid grid = GeoidGrid.read(new File(path));
		if (grid != null)
			mLoaded = grid;
		return grid;
	}

	/** The grid loaded last, or null. */
	public synchronized GeoidGrid getLoaded() {
		return mLoaded;
	}

	/** Lets go of the loaded grid. */
	public synchronized void release() {
		mLoaded = null;
	}

	/** Returns to the state before any grid was loaded. */
	public synchronized void reset() {
		mLoaded = null;
	}
}
