package com.bratania.cube;

import androidx.appcompat.app.ProgramHelpers;

import com.pellatec.coordconvert.CoordinateSystem_CorrectParameter;
import com.pellatec.coordconvert.CoordinateSystem_FourParameter;
import com.pellatec.coordconvert.CoordinateSystem_HeightFittingParameter;
import com.pellatec.coordconvert.CoordinateSystem_ProjectParameter;
import com.pellatec.coordconvert.CoordinateSystem_VerticalBalancingParameter;

import com.bratania.base.XyhEpochCoord;
import com.bratania.objpool.ObjectPoolEntry;
import com.bratania.project.CoordinateSystemParser;
import com.bratania.project.CoordinateSystemSerializer;
import com.bratania.project.data.CoordSystemType;
import com.bratania.setting.coordsystem.sql.StdProjectionManager;
import com.bratania.setting.coordsystem.sql.UserProjectionManager;
import com.bratania.stxrefsys.common.BLHPoint;
import com.bratania.stxrefsys.common.CoordResult;
import com.bratania.stxrefsys.common.ProgressListener;
import com.bratania.stxrefsys.gridtoground.GridToGroundParams;

import dispconfig.DisplayConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Locale;
import java.util.Properties;

/**
 * A coordinate-system file and the coordinate system it holds. save writes the system's parameters
 * (as GEOCOORDSYSTEM text) and identity (name, EPSG code, country, UUIDs, localization type, geoid
 * settings), an optional limit date after which the file may no longer be used, and optional
 * passwords (kept only as SHA-256 digests); reload reads them back into the held system. A correction grid, when the file names
 * one, is applied by convertWithGrid.
 */
public class CoordSystemFileReader {

	/** The outcome of a grid conversion. */
	public enum GridStatus {
		Ok,
		OutOfGrid,
		NoGrid
	}

	private final CoordinateSystemParameterEx mCoordSystem = new CoordinateSystemParameterEx();
	/** The one-point localization of the held system (kept in step by applyParameter). */
	GridToGroundParams mOnePtGPSLocCalc = mCoordSystem.getOnePtGpsLocCalc();
	private String mFilePath = "";
	private CoordSystemType mCoordSystemType;
	private boolean mLimitEnabled;
	private int mLimitYear;
	private int mLimitMonth;
	private int mLimitDay;
	private String mPasswordDigest = "";
	private String mUpPasswordDigest = "";
	private String mEnteredPassword = "";
	private String mSavePassword = "";
	private String mGridFile = "";
	private DisplayConfig mDisplayConfig;

	public CoordSystemFileReader() {
	}

	// ---- the coordinate system ----

	public CoordinateSystemParameterEx getCoordSystem() {
		return mCoordSystem;
	}

	public CoordinateSystemParameterEx getParameterEx() {
		return mCoordSystem;
	}

	public CoordinateSystemParameterEx getParameter() {
		return mCoordSystem;
	}

	public CoordinateSystemParameterEx getParameters() {
		return mCoordSystem;
	}

	public CoordinateSystemParameterEx getCoordSystemParameter() {
		return mCoordSystem;
	}

	/** The localization type of the held system. */
	public GpsParameterMode getLocalizationMode() {
		return mCoordSystem.getLocalizationType();
	}

	/**
	 * True when the held system names a source reference system that is in neither the standard
	 * nor the user reference system database, so it cannot be used until the system is fixed.
	 */
	public boolean isBadSourceRefSys() {
		String uuid = mCoordSystem.getOriginalRSUUID();
		if (uuid == null || uuid.isEmpty() || uuid.equalsIgnoreCase("00000000-0000-0000-0000-000000000000"))
			return false;
		return StdProjectionManager.getInstance().findRefSystem(uuid) == null
				&& UserProjectionManager.getInstance().findRefSystem(uuid) == null;
	}

	/** Takes over the values of parameters. */
	public void applyParameter(CoordinateSystemParameterEx parameters) {
		mCoordSystem.copyFrom(parameters);
		mOnePtGPSLocCalc = mCoordSystem.getOnePtGpsLocCalc();
	}

	public void applyParameterSet(CoordinateSystemParameterEx parameters) {
		applyParameter(parameters);
	}

	public void setCoordSystemParameter(CoordinateSystemParameterEx parameters) {
		applyParameter(parameters);
	}

	public void setCoordSystemType(CoordSystemType type) {
		mCoordSystemType = type;
	}

	public CoordSystemType getCoordSystemType() {
		return mCoordSystemType;
	}

	/** Whether the file carries display settings of its own; such files are not written here. */
	public boolean hasDisplayConfig() {
		return mDisplayConfig != null;
	}

	public DisplayConfig getDisplayConfig() {
		return mDisplayConfig;
	}

	// ---- limit date ----

	public void enableLimit() {
		mLimitEnabled = true;
	}

	public void setLimitDate(int year, int month, int day) {
		mLimitYear = year;
		mLimitMonth = month;
		mLimitDay = day;
	}

	public boolean hasLimitDate() {
		return mLimitEnabled;
	}

	/** The limit date as text, e.g. "2026-12-31"; "" when the file has none. */
	public String getLimitDate() {
		if (!mLimitEnabled)
			return "";
		return String.format(Locale.ENGLISH, "%04d-%02d-%02d", mLimitYear, mLimitMonth, mLimitDay);
	}

	public int getLimitYear() {
		return mLimitYear;
	}

	public int getLimitMonth() {
		return mLimitMonth;
	}

	public int getLimitDay() {
		return mLimitDay;
	}

	/** True when the file has a limit date and that day has passed. */
	public boolean isLimitExpired() {
		if (!mLimitEnabled)
			return false;
		Calendar limit = Calendar.getInstance();
		limit.clear();
		limit.set(mLimitYear, mLimitMonth - 1, mLimitDay);
		limit.add(Calendar.DAY_OF_MONTH, 1);
		return System.currentTimeMillis() >= limit.getTimeInMillis();
	}

	// ---- passwords ----

	/**
	 * The password entered to open the file (checked against the digest read from the file by
	 * isPasswordValid); a file that has no password yet is saved with it.
	 */
	public void setPassword(String password) {
		mEnteredPassword = password != null ? password : "";
	}

	/**
	 * A new password for the next save to write in place of the file's own; "" keeps the file's
	 * password (or the entered one for a file that has none).
	 */
	public void setSavePassword(String password) {
		mSavePassword = password != null ? password : "";
	}

	/** Same as {@link #setSavePassword(String)}. */
	public void setSavedPassword(String password) {
		setSavePassword(password);
	}

	/** The password that allows changing the file. */
	public void setUpPassword(String password) {
		mUpPasswordDigest = digest(password);
	}

	/** True when the opened file is protected by a password. */
	public boolean isEncrypted() {
		return !mPasswordDigest.isEmpty();
	}

	public boolean isPasswordCorrect(String password) {
		return !isEncrypted() || mPasswordDigest.equals(digest(password));
	}

	/** True when the password given with setPassword opens the file (always for a file without one). */
	public boolean isPasswordValid() {
		return isPasswordCorrect(mEnteredPassword);
	}

	/** Same as {@link #isPasswordValid()}. */
	public boolean isPasswordCorrect() {
		return isPasswordValid();
	}

	/** The password digest the next save writes. */
	private String savedDigest() {
		if (!mSavePassword.isEmpty())
			return digest(mSavePassword);
		if (!mPasswordDigest.isEmpty())
			return mPasswordDigest;
		return digest(mEnteredPassword);
	}

	private static String digest(String text) {
		if (text == null || text.isEmpty())
			return "";
		try {
			byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d)
				sb.append(String.format("%02x", b & 0xFF));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- grid ----

	/** True when the file names a correction grid. */
	public boolean usesGrid() {
		return mGridFile != null && !mGridFile.isEmpty();
	}

	/**
	 * Applies the correction grid to a grid coordinate (x east, y north, z height). No grid model
	 * is loaded in this build, so the coordinate passes unchanged and NoGrid is returned (the
	 * caller marks the result approximate).
	 */
	public GridStatus convertWithGrid(BLHPoint in, CoordResult out, ProgressListener info) {
		out.lat = in.y;
		out.lon = in.x;
		out.height = in.z;
		return usesGrid() ? GridStatus.NoGrid : GridStatus.Ok;
	}

	/**
	 * The inverse of convertWithGrid. With no grid model loaded, c keeps the coordinate the
	 * caller computed without the grid, and NoGrid is returned.
	 */
	public GridStatus convertWithGridInverse(XyhEpochCoord c, ObjectPoolEntry bwi, ProgressListener info) {
		return usesGrid() ? GridStatus.NoGrid : GridStatus.Ok;
	}

	// ---- file ----

	public void setFilePath(String path) {
		mFilePath = path != null ? path : "";
	}

	public String getFilePath() {
		return mFilePath;
	}

	/** Writes the file. Returns false when there is no path or writing failed. */
	public boolean save() {
		if (mFilePath.isEmpty())
			return false;
		Properties p = new Properties();
		put(p, "System", systemText());
		put(p, "Name", mCoordSystem.getStrName());
		put(p, "EPSG", mCoordSystem.getEPSG());
		put(p, "Country", mCoordSystem.getCountry());
		put(p, "UUID", mCoordSystem.getRefSysUUID());
		put(p, "OriginalRSUUID", mCoordSystem.getOriginalRSUUID());
		put(p, "ExtraDataUUID", mCoordSystem.getExtraDataUUID());
		if (mCoordSystem.getLocalizationType() != null)
			p.setProperty("LocalizationType", Integer.toString(mCoordSystem.getLocalizationType().asInt()));
		GeoidParamHolder geoid = mCoordSystem.getGeoidParEx();
		if (geoid != null) {
			p.setProperty("Geoid_Use", Boolean.toString(geoid.isUse()));
			p.setProperty("Geoid_Mode", Integer.toString(geoid.getGeoidMode()));
			put(p, "Geoid_File", geoid.getGeoidFile());
		}
		if (mCoordSystemType != null)
			p.setProperty("Type", mCoordSystemType.name());
		put(p, "Grid_File", mGridFile);
		if (mLimitEnabled) {
			p.setProperty("Limit_Year", Integer.toString(mLimitYear));
			p.setProperty("Limit_Month", Integer.toString(mLimitMonth));
			p.setProperty("Limit_Day", Integer.toString(mLimitDay));
		}
		put(p, "Password", savedDigest());
		put(p, "UpPassword", mUpPasswordDigest);
		File file = new File(mFilePath);
		try (OutputStream out = new FileOutputStream(file)) {
			p.store(out, "coordinate system");
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Reads the file at the file path into the held system. Returns false when it cannot be read. */
	public boolean reload() {
		if (mFilePath.isEmpty() || !new File(mFilePath).isFile())
			return false;
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(mFilePath)) {
			p.load(in);
		} catch (IOException | IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
		if (p.containsKey("System"))
			new CoordinateSystemParser(this).parseCoordinateSystem(p.getProperty("System"));
		if (p.containsKey("Name"))
			mCoordSystem.setStrName(p.getProperty("Name"));
		if (p.containsKey("EPSG"))
			mCoordSystem.setEPSG(p.getProperty("EPSG"));
		if (p.containsKey("Country"))
			mCoordSystem.setCountry(p.getProperty("Country"));
		if (p.containsKey("UUID"))
			mCoordSystem.setRefSysUUID(p.getProperty("UUID"));
		if (p.containsKey("OriginalRSUUID"))
			mCoordSystem.setOriginalRSUUID(p.getProperty("OriginalRSUUID"), false);
		if (p.containsKey("ExtraDataUUID"))
			mCoordSystem.setExtraDataUUID(p.getProperty("ExtraDataUUID"));
		if (p.containsKey("LocalizationType"))
			mCoordSystem.setLocalizationType(GpsParameterMode.fromValue(ProgramHelpers.parseInt(0, p.getProperty("LocalizationType"))));
		GeoidParamHolder geoid = mCoordSystem.getGeoidParEx();
		if (geoid != null && p.containsKey("Geoid_Use")) {
			geoid.setUse(Boolean.parseBoolean(p.getProperty("Geoid_Use")));
			geoid.setGeoidMode(ProgramHelpers.parseInt(0, p.getProperty("Geoid_Mode")));
			geoid.setGeoidFile(p.getProperty("Geoid_File", ""));
		}
		if (p.containsKey("Type")) {
			try {
				mCoordSystemType = CoordSystemType.valueOf(p.getProperty("Type"));
			} catch (IllegalArgumentException e) {
				mCoordSystemType = null;
			}
		}
		mGridFile = p.getProperty("Grid_File", "");
		mLimitEnabled = p.containsKey("Limit_Year");
		mLimitYear = ProgramHelpers.parseInt(0, p.getProperty("Limit_Year"));
		mLimitMonth = ProgramHelpers.parseInt(0, p.getProperty("Limit_Month"));
		mLimitDay = ProgramHelpers.parseInt(0, p.getProperty("Limit_Day"));
		mPasswordDigest = p.getProperty("Password", "");
		mUpPasswordDigest = p.getProperty("UpPassword", "");
		return true;
	}

	/** Reads the file at path (see reload). */
	public boolean open(String path) {
		setFilePath(path);
		return reload();
	}

	/**
	 * The held system's parameters as the GEOCOORDSYSTEM text of CoordinateSystemSerializer (same
	 * sections and number formats), which CoordinateSystemParser reads back; unused sections are
	 * empty.
	 */
	private String systemText() {
		CoordinateSystemParameterEx cs = mCoordSystem;
		EllipsoidParamHolder e = cs.getEllipsoidParEx();
		CoordinateSystem_ProjectParameter pr = cs.getProjectPar();
		CoordinateSystemSevenParameterEx sp = cs.getSevenParEx();
		CoordinateSystem_FourParameter fp = cs.getFourPar();
		CoordinateSystem_HeightFittingParameter hf = cs.getHeightFittingPar();
		CoordinateSystem_VerticalBalancingParameter vb = cs.getVerPar();
		GeoidParamHolder g = cs.getGeoidParEx();
		CoordinateSystem_CorrectParameter c = cs.getCorrectPar();
		StringBuilder sb = new StringBuilder("GEOCOORDSYSTEM;").append(cs.getStrName()).append(';');
		sb.append(join(e.getName(), num(e.getDa(), 4), num(e.getDf(), 9))).append(';');
		sb.append(join(Integer.toString(pr.getNTypeCubeA()), num(pr.getDCentralMeridian(), 10), num(pr.getDTx(), 4),
				num(pr.getDTy(), 4), num(pr.getDTK(), 10), num(pr.getDProjectionHeight(), 4), num(pr.getDReferenceLatitude(), 9),
				num(pr.getDParallel1(), 10), num(pr.getDParallel2(), 10), num(pr.getDAzimuth(), 6), num(pr.getDGridAngle(), 6))).append(';');
		if (sp.getBUse())
			sb.append(join(Integer.toString(sp.getNMode().asInt()), num(sp.getDdX(), 10), num(sp.getDdY(), 10), num(sp.getDdZ(), 10),
					num(sp.getDRX(), 18), num(sp.getDRY(), 18), num(sp.getDRZ(), 18), num(sp.getDK(), 18)));
		sb.append(';');
		if (fp.getBUse())
			sb.append(join(num(fp.getDCx(), 6), num(fp.getDCy(), 6), num(fp.getDCa(), 12), num(fp.getDCk(), 18),
					num(fp.getDOrgx(), 6), num(fp.getDOrgy(), 6)));
		sb.append(';');
		if (hf.getBUse())
			sb.append(join(num(hf.getA0(), 6), num(hf.getA1(), 10), num(hf.getA2(), 10), num(hf.getA3(), 15), num(hf.getA4(), 15),
					num(hf.getA5(), 15), num(hf.getX0(), 6), num(hf.getY0(), 6)));
		sb.append(';');
		if (vb.getBUse())
			sb.append(join(num(vb.getDdH(), 6), num(vb.getDNorthSlope(), 6), num(vb.getDEastSlope(), 6), num(vb.getDOrgx(), 6),
					num(vb.getDOrgy(), 6)));
		sb.append(';');
		if (g.getBUse())
			sb.append(join(Integer.toString(g.getNGeoidMode()), g.getGeoidFile()));
		sb.append(';');
		if (c.getBUse())
			sb.append(join(num(c.getDdx(), 6), num(c.getDdy(), 6), num(c.getDdh(), 6)));
		return sb.append(";;").toString();
	}

	private static String num(double value, int places) {
		return CoordinateSystemSerializer.formatNumber(value, places);
	}

	private static String join(String... fields) {
		return String.join("|", fields);
	}

	private static void put(Properties p, String key, String value) {
		if (value != null && !value.isEmpty())
			p.setProperty(key, value);
	}

	// ---- the system in the program's own terms ----

	/** Starts a new, empty coordinate system in place of the held one and returns it. */
	public CoordinateSystemParameterEx newParameterSet() {
		applyParameter(new CoordinateSystemParameterEx());
		return mCoordSystem;
	}

	public void setParameterEx(CoordinateSystemParameterEx parameters) {
		applyParameter(parameters);
	}

	/** Where the system is stored: the file path. */
	public String getCubeParameter() {
		return mFilePath;
	}

	/** A one-line description: "name|EPSG|type|localization". */
	public String getCubeString() {
		String name = mCoordSystem.getStrName();
		String epsg = mCoordSystem.getEPSG();
		GpsParameterMode loc = mCoordSystem.getLocalizationType();
		return (name != null ? name : "") + "|" + (epsg != null ? epsg : "") + "|"
				+ (mCoordSystemType != null ? mCoordSystemType.asInt() : 0) + "|"
				+ (loc != null ? loc.asInt() : 0);
	}

	/**
	 * True when the held system has the conversion type, EPSG code (0 = none) and localization
	 * type given as their stored numbers.
	 */
	public boolean matchesCubeParam(int type, int cs, int localization) {
		int myType = mCoordSystemType != null ? mCoordSystemType.asInt() : 0;
		int myCs = ProgramHelpers.parseInt(0, mCoordSystem.getEPSG());
		GpsParameterMode loc = mCoordSystem.getLocalizationType();
		int myLoc = loc != null ? loc.asInt() : 0;
		return type == myType && cs == myCs && localization == myLoc;
	}

	/** Lets go of the file; the held system stays. */
	public void close() {
	}

	/**
	 * Reads the file at path into the held system: FileNotFound, ReadError, Expired when its
	 * limit date has passed (the system is read all the same), or Success.
	 */
	public CoordSystemFile.ResultCode read(String path) {
		if (path == null || !new File(path).isFile())
			return CoordSystemFile.ResultCode.FileNotFound;
		if (!open(path))
			return CoordSystemFile.ResultCode.ReadError;
		return isLimitExpired() ? CoordSystemFile.ResultCode.Expired : CoordSystemFile.ResultCode.Success;
	}
}
