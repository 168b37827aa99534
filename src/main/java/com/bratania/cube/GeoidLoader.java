/*
 * Keeps one process-wide geoid grid in mGeoid and answers undulation queries from it. reloadGeoid
 * drops the held grid and loads again, from the app configuration in config mode or else from the
 * live coordinate system. loadGeoid keeps a grid already loaded from the same file or its
 * .ugf/.ugx twin; otherwise it loads the file behind a progress dialog or in the caller's thread,
 * and converts a non-UGF file to a .ugf/.ugx copy after its first load. USA .bin geoids skip
 * mGeoid and are read through USAGeoid. mGeoid is guarded by the class lock, and the volatile busy
 * flags make getUndulation return 0.0 while a load or a localization is running.
 */
package com.bratania.cube;

import android.app.Activity;
import android.util.Log;

import com.bratania.base.AppContext;
import com.bratania.base.BaseUtils;
import com.bratania.base.LongOpProgressDialog;
import com.bratania.cube.config.AppConfig;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.CubeFileUtils;
import com.bratania.cubebasedefs.GeoPoint;
import com.bratania.cubebasedefs.utilities.LoadFinishedCallback;
import com.bratania.cubebasedefs.utilities.NetworkUtils;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.data.DbFileManager;
import com.bratania.stxrefsys.common.UndulationInterpolationMode;
import com.bratania.stxrefsys.grids.geoid.GeoidFileFormat;
import com.bratania.stxrefsys.grids.geoid.GeoidGrid;
import com.bratania.usageoid.USAGeoid;

import geodesy.Geoid;
import java.util.Objects;
import sysdb.GeoidManager;
import sysdb.SysDb;
import tasks.TaskHandle;
import tracking.ActivityTracker;

import java.io.File;
import java.util.Locale;

public final class GeoidLoader {

	/**
	 * Busy flags that getUndulation reads before taking the lock; while either is true it returns
	 * 0.0 and does not touch mGeoid.
	 */
	public static volatile boolean calculatingLocalization = false;
	public static volatile boolean loadingGeoid = false;
	/**
	 * Constant switch that turns on converting a non-UGF geoid to a .ugf/.ugx copy when it is
	 * first loaded.
	 */
	private static final boolean mAutoConvertToUGF = true;

	public static volatile boolean insideGetUndulation = false;
	/**
	 * The held grid: replaced under the class lock on the load paths, and null when nothing is
	 * loaded or a USA .bin geoid is selected.
	 */
	private static Geoid mGeoid;

	public static void setGeoid(Geoid g) {
		mGeoid = g;
	}

	/**
	 * Clears both busy flags, releases and resets the GeoidManager if a grid is held, then loads
	 * from the source in use: AppConfig in config mode, otherwise the active coordinate system's
	 * geoid parameters.
	 */
	public static void reloadGeoid(final LoadFinishedCallback onLoadFinished, TaskHandle callback) {
		calculatingLocalization = false;
		loadingGeoid = false;
		synchronized (GeoidLoader.class) {
			if (mGeoid != null) {
				// release mGeoid
				GeoidManager geoidManager = DbFileManager.getInstance().getSysDb().getGeoidManager();
				geoidManager.release();
				geoidManager.reset();
			}
			mGeoid = null;
		}
		if (BaseUtils.isConfigMode()) {
			AppConfig conf = AppConfig.getInstance();
			loadGeoid(conf.isGeoidEnabled(), conf.getGeoidPath(), onLoadFinished, callback);
		} else {
			// the live system: its geoid settings are current (a reload from the project's file would
			// drop what the file does not hold, such as a one-point localization)
			CoordSystemFileReader loadedCoordinateSystem = CoordinateSystemManager.getInstance().getCoordSystemEx();
			GeoidParamHolder geoidParamHolder = loadedCoordinateSystem.getCoordSystem().mGeoidParEx;
			loadGeoid(geoidParamHolder.getBUse(), geoidParamHolder.getGeoidFile(), onLoadFinished, callback);
		}
	}

	/**
	 * When bUseGeoid is false nothing is loaded and onLoadFinished, if non-null, is posted at
	 * once. Any exception thrown here is printed and swallowed.
	 */
	public static void loadGeoid(boolean bUseGeoid, String szGeoidFile, final LoadFinishedCallback onLoadFinished, TaskHandle callback) {
		try {
			if (bUseGeoid) {
				// pre release mGeoid
				String szGeo = szGeoidFile.toLowerCase(Locale.ENGLISH);
				String upperNewLabel = CubeFileUtils.getExtension(szGeoidFile, true);
				// USA .bin geoids are not loaded here, they are read through USAGeoid
				if (szGeo.contains("/usa/") && upperNewLabel.equals(".bin")) {
					// Drops any held grid so that getUndulation goes to USAGeoid; onLoadFinished
					// is posted at once because nothing is loaded here.
					synchronized (GeoidLoader.class) {
						if (mGeoid != null) {
							SysDb sysDb = DbFileManager.getInstance().getSysDb();
							Objects.requireNonNull(sysDb);
							GeoidManager geoidManager = sysDb.getGeoidManager();
							geoidManager.release();
							geoidManager.reset();
						}
						mGeoid = null;
					}
					if (onLoadFinished != null)
						NetworkUtils.post(onLoadFinished);
				} else {
					synchronized (GeoidLoader.class) {
						if (mGeoid != null) {
							String prevPath = mGeoid.getFilePath(0);
							String possibleUGF = CubeFileUtils.replaceExtension(szGeoidFile, ".ugf");
							String possibleUGX = CubeFileUtils.replaceExtension(szGeoidFile, ".ugx");
							// The held grid is kept when its first file path equals, ignoring
							// case, the requested path or its replaceExtension result for .ugf or
							// for .ugx; any other held grid is released.
							if (!prevPath.equalsIgnoreCase(szGeoidFile) &&
									!prevPath.equalsIgnoreCase(possibleUGF) &&
									!prevPath.equalsIgnoreCase(possibleUGX)) {
								SysDb sysDb = DbFileManager.getInstance().getSysDb();
								Objects.requireNonNull(sysDb);
								GeoidManager geoidManager = sysDb.getGeoidManager();
								geoidManager.release();
								geoidManager.reset();
								mGeoid = null;
							}
						}
					}

					// Read outside the lock: a non-null grid here means the held one is reused and
					// only the callback is posted.
					if (mGeoid != null) {
						if (onLoadFinished != null)
							NetworkUtils.post(onLoadFinished);
					} else {
						// Set before any loading starts so that getUndulation returns 0.0 in the
						// meantime; it is cleared in onBegin, or below when there is no activity
						// to show progress on.
						loadingGeoid = true;
						final String ugfPath = CubeFileUtils.replaceExtension(szGeoidFile, ".ugf");
						final String ugxPath = CubeFileUtils.replaceExtension(szGeoidFile, ".ugx");

						final boolean[] convertToUGFAfterLoad = {false};
						int message = R.string.wait_loading_geoid;
						// For a file that is not already .ugf/.ugx, an existing converted copy is
						// loaded instead, .ugf before .ugx; only when neither exists is the
						// original loaded and marked for conversion, with the converting message.
						if (mAutoConvertToUGF && !upperNewLabel.equals(".ugf") && !upperNewLabel.equals(".ugx")) {
							// user wants to load a non ugf geoid
							File ugf = new File(ugfPath);
							File ugx = new File(ugxPath);
							if (ugf.exists()) {
								szGeoidFile = ugfPath;
							} else if (ugx.exists()) {
								szGeoidFile = ugxPath;
							} else {
								// no converted copy yet: convert it after loading
								convertToUGFAfterLoad[0] = true;
								message = R.string.wait_converting_geoid;
							}
						}

						final String geoidToBeLoaded = szGeoidFile;
						LongOpProgressDialog.LongOpCallback progressDialog = new LongOpProgressDialog.LongOpCallback() {
							@Override
							public void run() {
								try {
									String intermediateLabel;
									Log.i(GeoidLoader.class.getSimpleName(), "Loading geoid : " + geoidToBeLoaded);
									SysDb sysDb = DbFileManager.getInstance().getSysDb();
									Objects.requireNonNull(sysDb);
									GeoidManager geoidManager = sysDb.getGeoidManager();
									GeoidGrid tempGeoid = geoidManager.loadGeoid(GeoidFileFormat.rs_gmdff_Auto, geoidToBeLoaded);
									// An invalid grid counts as no grid: mGeoid is left unchanged
									// and only a log line is written.
									if (null != tempGeoid && !tempGeoid.isValid()) {
										tempGeoid = null;
									}
									if (null != tempGeoid) {
										Log.i(GeoidLoader.class.getSimpleName(), "Geoid loaded : " + geoidToBeLoaded);
										if (convertToUGFAfterLoad[0]) {
											// user wants autoconvert
											intermediateLabel = ugfPath;
											if (!tempGeoid.supportsUgf()) {
												intermediateLabel = CubeFileUtils.replaceExtension(intermediateLabel, ".ugx");
											}
											Log.i(GeoidLoader.class.getSimpleName(), "Writing geoid : " + intermediateLabel);
											if (tempGeoid.write(AppContext.getContext(), GeoidFileFormat.rs_gmdff_UniStrongUGF, intermediateLabel)) {
												Log.i(GeoidLoader.class.getSimpleName(), "Geoid written : " + intermediateLabel);
												// The reloaded converted file, not tempGeoid,
												// becomes mGeoid. If reloading it returns null or an
												// invalid grid, mGeoid keeps tempGeoid.
												synchronized (GeoidLoader.class) {
													mGeoid = tempGeoid;
													Log.i(GeoidLoader.class.getSimpleName(), "Loading converted geoid : " + intermediateLabel);
													GeoidGrid mergedGeoid = geoidManager.loadGeoid(GeoidFileFormat.rs_gmdff_UniStrongUGF, intermediateLabel);
													if (mergedGeoid != null) {
														if (!mergedGeoid.isValid()) {
															Log.i(GeoidLoader.class.getSimpleName(), "Failed to load the converted geoid : " + intermediateLabel);
														} else {
															mGeoid = mergedGeoid;
														}
													}
												}
											} else {
												Log.i(GeoidLoader.class.getSimpleName(), "Failed to write geoid : " + intermediateLabel);
												// After a failed write, any file left at that path
												// is deleted and AppContext is told of the deletion;
												// then the unconverted grid is used.
												try {
													File f = new File(intermediateLabel);
													if (f.exists() && !f.isDirectory()) {
														f.delete();
														AppContext.notifyFileDeleted(intermediateLabel);
													}
												} catch (Exception ex) {
													ex.printStackTrace();
												}
												synchronized (GeoidLoader.class) {
													mGeoid = tempGeoid;
												}
											}
										} else {
											synchronized (GeoidLoader.class) {
												mGeoid = tempGeoid;
											}
										}
									} else {
										Log.i(GeoidLoader.class.getSimpleName(), "Failed to load geoid : " + geoidToBeLoaded);
									}
								} catch (Exception e) {
									Log.i(GeoidLoader.class.getSimpleName(), "Exception while loading geoid : " + geoidToBeLoaded);
									e.printStackTrace();
								}
							}

							@Override
							public void onError() {
							}

							// Clears loadingGeoid under the lock and posts onLoadFinished; on the
							// caller-thread path below this happens only after run has finished.
							@Override
							public void onBegin() {
								synchronized (GeoidLoader.class) {
									loadingGeoid = false;
								}
								if (onLoadFinished != null)
									NetworkUtils.post(onLoadFinished);
							}

							@Override
							public void onCancel() {
							}
						};

						// Without a callback the load runs through LongOpProgressDialog on the
						// current activity; with one it runs right here.
						Activity topActivity = AppContext.getCurrentActivity();
						if (topActivity != null) {
							if (callback == null) {
								LongOpProgressDialog.executeWithMessageRes("AsyncLoadGeoid", topActivity, message, progressDialog, false);
							} else {
								// run the load in the caller's thread, posting the callbacks around it
								NetworkUtils.post(new LoadFinishedCallback() {
									@Override
									public boolean shouldWait() {
										if (onLoadFinished != null) {
											return onLoadFinished.shouldWait();
										}
										return false;
									}

									@Override
									public void perform() {
										progressDialog.onCancel();
									}
								});
								// Runs the load in the calling thread between two posted
								// callbacks, onCancel before and onBegin after; each waits as long
								// as onLoadFinished.shouldWait says it should.
								progressDialog.run();
								NetworkUtils.post(new LoadFinishedCallback() {
									@Override
									public boolean shouldWait() {
										if (onLoadFinished != null) {
											return onLoadFinished.shouldWait();
										}
										return false;
									}

									@Override
									public void perform() {
										progressDialog.onBegin();
									}
								});
							}
						} else {
							// No current activity: nothing is loaded, the busy flag is reset and
							// the callback is posted at once.
							loadingGeoid = false;
							if (onLoadFinished != null)
								NetworkUtils.post(onLoadFinished);
						}
					}
				}
			} else {
				if (onLoadFinished != null)
					NetworkUtils.post(onLoadFinished);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the undulation at a latitude and longitude in degrees: NaN when no grid gives an
	 * answer, and 0.0 while a localization, a geoid load or the GPS command screen is running. A
	 * mode of 1 picks biquadratic and 2 bicubic interpolation; any other value picks bilinear.
	 */
	public static double getUndulation(boolean bUseGeoid, String szGeoidFile,
			int mode, double latitude, double longitude) {
		// while busy, report a zero undulation instead of NaN
		if (calculatingLocalization)
			return 0.0d;

		if (loadingGeoid)
			return 0.0d;

		if (ActivityTracker.isRunning(ActivityTracker.ActivityId.GPSCommandSendActivity))
			return 0.0d;

		double dUndu = Double.NaN;
		// The whole lookup holds the class lock, so a conversion running under the same lock
		// blocks it; the nested synchronized below is re-entrant.
		synchronized (GeoidLoader.class) {
			try {
				insideGetUndulation = true;
				if (bUseGeoid) {
					szGeoidFile = szGeoidFile.toLowerCase(Locale.ENGLISH);
					String upperNewLabel = CubeFileUtils.getExtension(szGeoidFile, true);
					if (szGeoidFile.contains("/usa/") && upperNewLabel.equals(".bin")) {
						synchronized (GeoidLoader.class) {
							if (mGeoid != null) {
								SysDb sysDb = DbFileManager.getInstance().getSysDb();
								Objects.requireNonNull(sysDb);
								GeoidManager geoidManager = sysDb.getGeoidManager();
								geoidManager.release();
								geoidManager.reset();
							}
							mGeoid = null;
						}
						// Paths that contain geoid18 use USAGeoid model 14; other USA .bin paths
						// use model 13.
						if (szGeoidFile.contains("geoid18")) {
							dUndu = USAGeoid.getUndulation(14, latitude, longitude);
						} else {
							dUndu = USAGeoid.getUndulation(13, latitude, longitude);
						}
					} else {
						if (mGeoid != null) {
							if (mGeoid.isLoaded()) {
								UndulationInterpolationMode eModeInt = UndulationInterpolationMode.INT_UNDU_MODE_BILINEAR;

								switch (mode) {
									case 1:
										eModeInt = UndulationInterpolationMode.INT_UNDU_MODE_BIQUADRATIC;
										break;
									case 2:
										eModeInt = UndulationInterpolationMode.INT_UNDU_MODE_BICUBIC;
										break;
									default:
										eModeInt = UndulationInterpolationMode.INT_UNDU_MODE_BILINEAR;
										break;
								}

								GeoPoint pt = new GeoPoint(latitude, longitude);
								// Converted to radians before computeUndulation; callers pass
								// degrees.
								pt.lat = Math.toRadians(pt.lat);
								pt.lon = Math.toRadians(pt.lon);

								double[] arUndu = new double[1];
								arUndu[0] = 0.0d;

								// arUndu is an out-parameter; dUndu stays NaN when
								// computeUndulation reports failure or when the grid is not
								// loaded.
								if (mGeoid.computeUndulation(eModeInt, pt, arUndu)) {
									dUndu = arUndu[0];
								}
							}
						} else {
							// With no grid held and no load running, config mode starts a full
							// reload with no callbacks; this call still returns NaN.
							if (!loadingGeoid && BaseUtils.isConfigMode()) {
								reloadGeoid(null, null);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Cleared in finally, so the flag resets even when the lookup throws.
				insideGetUndulation = false;
			}
		}
		return dUndu;
	}

}
