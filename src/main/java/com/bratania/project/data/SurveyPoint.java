/*
 * Holds one survey point: its grid east, north and height, its geodetic latitude, longitude and
 * height, name and code, point and coordinate type, accumulated distances, initial values, symbol
 * settings, attitude angles, and transient GNSS quality and origin fields. A point is built empty
 * and filled through setters, copied from another point with copyFrom, or loaded from a database
 * row with loadFromCursor, which resolves column indexes through TableCache when none are given.
 * Changes to east or north are reported to an optional listener, and setCoordsAndStore can also
 * write new grid coordinates back through PointList. Alias getters and setters map the names used
 * by importers and exporters onto the same fields.
 */
package com.bratania.project.data;

import android.database.Cursor;

import com.bratania.PointSymbols.PointSymbol;
import com.bratania.cubebasedefs.GpsCoordinates;
import com.bratania.cubebasedefs.Point2D;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.types.CoordinateType;
import com.bratania.cubebasedefs.types.PositionSource;
import com.bratania.cubeminicad.CadDocument;
import com.bratania.objpool.ObjPoolManager;
import com.bratania.objpool.ObjectPoolEntry;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.data.sql.Point2;
import com.bratania.project.data.sql.TableCache;
import com.bratania.stxrefsys.common.ProgressListener;
import com.bratania.stxrefsys.imp.DefaultValues;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import symbology.SymbolConfig;

public final class SurveyPoint extends EntityBase implements PointRecord
{
	/**
	 * Is -1 until an id is assigned; setCoordsAndStore passes this value to PointList to pick the
	 * row to update.
	 */
	private long lngID = -1;
	private String mName = "";
	private String mCodeID = "";
	private String mCodeName = "";
	private final GpsCoordinates			mLLH		= new GpsCoordinates();
	private final Point3D					mENZ		= new Point3D();
	private CoordinateType		mCoordinateType	= CoordinateType.Local;
	private PointType			mPointType		= PointType.POINT_TYPE_INPUT;
	/**
	 * The text "NULL", not a Java null, stands for no GPS id; setGPSID turns a null argument back
	 * into it.
	 */
	private String				GPSID 			= "NULL";
	private long				EntityID		= 0;
	private NetConvertType		netConvertType	= NetConvertType.LocalCoordinateConversion;
	private String				HostIMEI		= "";
	
	private double				dTotalxyhDis	= 0;
	private double				dLastxyhDis		= 0;
	private double				dTotalspaceDis	= 0;
	private double				dLastspaceDis	= 0;
	private double				dMileage		= 0;
	private double				dDistance		= 0;
	private int					nElevMask		= 0;
	private double				ScanGoR			= 0;
	
	/**
	 * Fixed to Locale.US so digits in the timestamps setTimestampsNow writes do not change with
	 * the device locale; HH gives 24-hour hours.
	 */
	private static final SimpleDateFormat PointNodeDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

	private int		InfoFlags	= 0;
	public double	InitialLatitude		= 0;
	public double	InitialLongitude	= 0;
	public double	InitialGPSAltitude	= 0;
	public double	InitialNorth	= 0;
	public double	InitialEast		= 0;
	public double	InitialGridHeight	= 0;

	private long Lng_LayerID = 0;
	private int CubeSP_Flags = 0;		// CubeSP Internal Flags
	
	public int		m_iPointSymbolID		= -1;		// -1: no symbol
	public double	m_dPointSymbolScale		= 1.0;		// Escala
	public double	m_dPointSymbolAngle		= 0;		// Angulo de rotacion
	public double	m_dPointSymbolRef_X		= 0;		// REFERENCIA PARA COINCIDENCIA DEL PUNTO
	public double	m_dPointSymbolRef_Y		= 0;
	public int		m_iPointSymbolColor		= 256;		// 256 or 0: use the layer color
	
	public double m_YawAngle    = -9999;
	public double m_PitchAngle  = -9999;
	public double m_RollAngle   = -9999;
			
	public double m_Depth       = -99999;

	// INTERNAL USE
	transient public int flags = 0;
	/**
	 * Is -1 until set by loadFromCursor (the cursor row position), setIndexInDB or copyFrom.
	 */
	private int m_IndexInDB = -1;

	/**
	 * Receives PointENCoordsChanged from setEast and setNorth; null means no events are sent.
	 */
	transient public PointListener listener = null;

	transient public double spareDouble = 0;
	transient public int spareInt = 0;
	transient public double spareDouble2 = 0;

	@Override public final long getID() { return lngID; }
	@Override public final long getLayerID() { return Lng_LayerID; }
	@Override public final String getName() { return mName; }
	@Override public final String getCodeID() { return mCodeID; }
	@Override public final String getCodeName() { return mCodeName; }
	/**
	 * Returns the live internal object, so changing it changes the point without notifying the
	 * listener; getCoord2D and getCoord3D return new objects instead.
	 */
	@Override public final Point3D getENZ() { return mENZ; }
	@Override public final double getEast() { return mENZ.getX(); }
	@Override public final double getNorth() { return mENZ.getY(); }
	@Override public final double getHeight() { return mENZ.getZ(); }
	@Override public final double getAltitude() { return mLLH.height; }
	@Override public final double getLongitude() { return mLLH.lon; }
	@Override public final double getLatitude() { return mLLH.lat; }
	@Override public final SurveyPoint getPoint() { return this; }
	@Override public final int getCubeSPFlags() { return CubeSP_Flags; }
	@Override public final void setCubeSPFlags(int a_iFlags) { CubeSP_Flags = a_iFlags; }
	
	public final Point2D getCoord2D() {
		Point2D oPoint = new Point2D();
		oPoint.set(getEast(), getNorth());
		return oPoint;
	}
	public final Point3D getCoord3D() {
		Point3D oPoint = new Point3D();
		oPoint.set(getEast(), getNorth(), getHeight());
		return oPoint;
	}
	/**
	 * Also the live internal object; changes made through it change what isLLHValid and isGpsFix
	 * report.
	 */
	public final GpsCoordinates getLLH() { return mLLH; }
	public final CoordinateType getCoordinateType() { return mCoordinateType; }
	public final PointType getPointType() { return mPointType; }
	public final String getGPSID()		{ return GPSID; }
	/** Same as getGPSID. */
	public final String getGpsId()		{ return getGPSID(); }
	/** Same as getID. */
	public final long getLngID()		{ return getID(); }
	/** Same as getID. */
	public final long getPointId()		{ return getID(); }
	/** Same as getCodeID. */
	public final String getCodeId()		{ return getCodeID(); }
	/** Same as getStartTime. */
	public final String getStart()		{ return getStartTime(); }
	/** Same as getEndTime. */
	public final String getEnd()		{ return getEndTime(); }
	public final long getEntityID() { return EntityID;}
	public final NetConvertType getNetConvertType(){ return netConvertType;}
	public final String getHostIMEI()	{ return HostIMEI; }
	public final double getTotalXyhDistance(){ return dTotalxyhDis;}
	public final double getLastXyhDistance(){return this.dLastxyhDis;}
	public final double getTotalSpaceDistance(){return this.dTotalspaceDis;}
	public final double getLastSpaceDistance(){return this.dLastspaceDis;}
	public final double getMileage(){return this.dMileage;}
	public final double getDistance(){return this.dDistance;}
	public final int getElevMask(){return this.nElevMask;}
	public final int getIndexInDB() { return m_IndexInDB; }
	public final double getInitialEast() { return InitialEast; }
	public final double getInitialGPSAltitude() { return InitialGPSAltitude; }
	public final double getInitialGridHeight() { return InitialGridHeight; }
	public final double getInitialLatitude() { return InitialLatitude; }
	public final double getInitialLongitude() { return InitialLongitude; }
	public final double getInitialNorth() { return InitialNorth; }
	public final double getScanGoR() { return ScanGoR; }
	public final int getInfoFlags() { return InfoFlags; }

	@Deprecated
	public final void setLngIDUnflagged(long a_lngID) {
		lngID = a_lngID;
		flags &= ~2;
	}
	/**
	 * Bit 2 of flags records how the id was set: cleared when a_bFlag is true, set when it is
	 * false. Bit 1 (isFlagged) is left alone.
	 */
	public final void setLngIDFlagged(long a_lngID, boolean a_bFlag) {
		lngID = a_lngID;
		if (a_bFlag) {
			flags &= ~2;
		}
		else {
			flags |= 2;
		}
	}
	public final void setLayerID(long a_lngLayerID) { Lng_LayerID = a_lngLayerID; }
	public final void setName(String s) { mName = (s == null) ? "" : s; }
	public final void setCodeID(String s) { mCodeID = (s == null) ? "" : s; }
	public final void setCodeName(String s) { mCodeName = (s == null) ? "" : s; }
	public final void setCoordinateType(CoordinateType ct) { mCoordinateType = ct; }
	public final void setPointType(PointType pt) { mPointType = pt; }
	public final void setGPSID(String gpsid) { GPSID = (null == gpsid)?"NULL":gpsid;}
	public final void setHostIMEI(String s) { HostIMEI = (s == null) ? "" : s; }
	public final void setNetConvertType(NetConvertType type){ netConvertType = type;}
	public final void setTotalXyhDistance(double dDis){ dTotalxyhDis = dDis;}
	public final void setLastXyhDistance(double dDis){ dLastxyhDis = dDis;}
	public final void setTotalSpaceDistance(double dDis){ dTotalspaceDis = dDis;}
	public final void setLastSpaceDistance(double dDis){ dLastspaceDis = dDis;}
	public final void setMileage(double dDis){ dMileage = dDis;}
	public final void setDistance(double dDis){ dDistance = dDis;}
	public final void setElevMask(int mask){ nElevMask = mask;}
	public final void setIndexInDB(int nIndex){ m_IndexInDB = nIndex;}
	public final void setInfoFlags(int InfoFlags) { this.InfoFlags = InfoFlags; }
	
	public final void setInitialNorth(double d) { InitialNorth = d; }
	public final void setInitialEast(double d) { InitialEast = d; }
	public final void setInitialGPSAltitude(double d) { InitialGPSAltitude = d; }
	public final void setInitialGridHeight(double d) { InitialGridHeight = d; }
	public final void setInitialLatitude(double d) { InitialLatitude = d; }
	public final void setInitialLongitude(double d) { InitialLongitude = d; }
	public final void setScanGoR(double dScanGoR) { ScanGoR = dScanGoR; }
	/**
	 * A null symbol resets the fields to the no-symbol defaults: id -1, scale 1, reference point
	 * (0, 0), angle 0. The symbol color field is not touched either way.
	 */
	public final void setPointSymbol(PointSymbol a_oSymbol) {
		if (a_oSymbol != null) {
			m_iPointSymbolID = a_oSymbol.getSymbolID();
			m_dPointSymbolScale = a_oSymbol.getScale(false);
			m_dPointSymbolRef_X = a_oSymbol.getReferencePoint(false).getX();
			m_dPointSymbolRef_Y = a_oSymbol.getReferencePoint(false).getY();
			m_dPointSymbolAngle = a_oSymbol.getAngle(false);
		} else {
			m_iPointSymbolID = -1;
			m_dPointSymbolScale = 1;
			m_dPointSymbolRef_X = 0;
			m_dPointSymbolRef_Y = 0;
			m_dPointSymbolAngle = 0;
		}
	}
	/**
	 * Builds a new PointSymbol from the stored fields on each call, aligned at its end point;
	 * returns null while the id is -1.
	 */
	public final PointSymbol getPointSymbol() {
		if (m_iPointSymbolID != -1) {
			SymbolConfig oConfig = new SymbolConfig(false);
			oConfig.m_dScale = m_dPointSymbolScale;
			oConfig.m_oPoint = new Point2D(m_dPointSymbolRef_X, m_dPointSymbolRef_Y);
			oConfig.m_dAngle = m_dPointSymbolAngle;
			return new PointSymbol(PointSymbol.Alignment.eEndPoint, m_iPointSymbolID, oConfig);
		}
		return null;
	}
	
	/**
	 * Bit 1 of flags. setFlagged changes only that bit: flags 2 with setFlagged(true) becomes 3,
	 * and flags 3 with setFlagged(false) becomes 2.
	 */
	public final boolean isFlagged() { return ((flags & 1) != 0); }
	public final void setFlagged(boolean a_bParam) {
		if (a_bParam) {
			flags |= 1;
		}
		else {
			flags &= ~1;
		}
	}

	/**
	 * All three components at zero count as unset, so (0, 0, 0) is invalid but (0, 0, 5) is valid;
	 * a NaN in any component also makes it invalid.
	 */
	public final boolean isLLHValid() {
		if ((mLLH.lat == 0) && (mLLH.lon == 0) && (mLLH.height == 0)) return false;
		if (Double.isNaN(mLLH.lat) || Double.isNaN(mLLH.lon) || Double.isNaN(mLLH.height)) return false;
		return true;
	}
	
	/**
	 * True only when the point type is not SURVEY, the coordinate type is GPS and the geodetic
	 * values pass isLLHValid.
	 */
	public final boolean isGpsFix() {
		return ((mPointType != PointType.POINT_TYPE_SURVEY) 
			&& (mCoordinateType == CoordinateType.GPS)
			&& isLLHValid());
	}
	
	/**
	 * The listener fires only when the value really changes, so setting the same east again sends
	 * no event.
	 */
	public final void setEast(double x) {
		if (mENZ.getX() != x) {
			mENZ.setX(x);
			if (listener != null) {
				listener.onPointEvent(PointListener.EventType.PointENCoordsChanged, this);
			}
		}
	}
	/**
	 * Uses the same change check and event as setEast.
	 */
	public final void setNorth(double y) {
		if (mENZ.getY() != y) {
			mENZ.setY(y);
			if (listener != null) {
				listener.onPointEvent(PointListener.EventType.PointENCoordsChanged, this);
			}
		}
	}
	/**
	 * Height changes send no listener event.
	 */
	public final void setHeight(double z) { mENZ.setZ(z); }
	
	/**
	 * The geodetic setters write straight into mLLH and send no event.
	 */
	public final void setAltitude(double a) { mLLH.height = a; }
	public final void setLatitude(double a) { mLLH.lat = a; }
	public final void setLongitude(double a) { mLLH.lon = a; }
	
	public final void resetEntityID() { this.EntityID = 0;}
	/** Sets the id without the flag bit (setLngIDUnflagged). */
	public final void setId(long id) { setLngIDUnflagged(id); }
	/** Same as setGPSID. */
	public final void setGpsId(String gpsid) { setGPSID(gpsid); }
	/** The CAD entity the point came from (its id as text); null or not a number: none. */
	public final void setSourceId(String id) {
		try { EntityID = id == null ? 0 : Long.parseLong(id); } catch (NumberFormatException e) { EntityID = 0; }
	}

	/** Grid (east, north, height) distance to a point of a point list. */
	public final double distanceTo(LayerPoint p) {
		// Copies the LayerPoint's grid values into a temporary Point3D so that the same 3D
		// distance as distance3D is used.
		return mENZ.distance3D(new Point3D(p.getEast(), p.getNorth(), p.getHeight()));
	}

	public final double distance2D(SurveyPoint p) {
		// The same object returns 0 at once; a distinct point at the same place reaches 0 through
		// the computation.
		if (this == p) return 0;
		else return mENZ.distance2D(p.mENZ);
	}

	public final double distance3D(SurveyPoint p) {
		if (this == p) return 0;
		else return mENZ.distance3D(p.mENZ);
	}

	/**
	 * A null coords does nothing. East and north go through their setters, so the listener has
	 * already seen the change before PointList stores the values under this point's lngID, which
	 * it does only when bStore is true.
	 */
	public final void setCoordsAndStore(Point3D coords, boolean bStore) {
		if (coords != null) {
			setEast (coords.getX());
			setNorth(coords.getY());
			setHeight(coords.getZ());
			if (bStore) {
				PointList oPointList = PointList.getInstance();
				Point3D oCoords = getCoord3D();
				oPointList.updatePointProjectedCoordinates(oCoords.getX(), oCoords.getY(), oCoords.getZ(), lngID);
			}
		}
	}
	
	/**
	 * With a_bFullCopy, nothing at all is copied unless both points already have the same lngID;
	 * ids 5 and 7, for example, leave this point unchanged. Without it, the id is taken from pt.
	 * The listener, spare fields, GNSS quality and origin fields are not copied, and setNorth and
	 * setEast may fire this point's listener during the copy.
	 */
	public final void copyFrom(SurveyPoint pt, boolean a_bFullCopy) {
		if (a_bFullCopy) {
			if (lngID != pt.lngID) return;
		} else {
			// (pt.flags & 2) == 0 passes true when pt's bit 2 is clear, so this point's bit 2 ends
			// up matching pt's.
			setLngIDFlagged(pt.lngID, ((pt.flags & 2) == 0));
		}

		setName(pt.mName);
		setCodeID(pt.mCodeID);
		mLLH.lat = pt.mLLH.lat;
		mLLH.lon = pt.mLLH.lon;
		mLLH.height = pt.mLLH.height;
		setNorth(pt.getNorth());
		setEast(pt.getEast());
		setHeight(pt.getHeight());
		setCoordinateType(pt.mCoordinateType);
		setPointType(pt.mPointType);
		setGPSID(pt.GPSID);
		EntityID = pt.EntityID;
		netConvertType = pt.netConvertType;
		setHostIMEI(pt.HostIMEI);
		setTotalXyhDistance(pt.dTotalxyhDis);
		setLastXyhDistance(pt.dLastxyhDis);
		setTotalSpaceDistance(pt.dTotalspaceDis);
		setLastSpaceDistance(pt.dLastspaceDis);
		setMileage(pt.dMileage);
		setDistance(pt.dDistance);
		setElevMask(pt.nElevMask);
		setStartTime(pt.getStartTime());
		setEndTime(pt.getEndTime());
		ScanGoR = pt.ScanGoR;
		InfoFlags = pt.InfoFlags;
		InitialLatitude = pt.InitialLatitude;
		InitialLongitude = pt.InitialLongitude;
		InitialGPSAltitude = pt.InitialGPSAltitude;
		InitialNorth = pt.InitialNorth;
		InitialEast = pt.InitialEast;
		InitialGridHeight = pt.InitialGridHeight;
		Lng_LayerID = pt.Lng_LayerID;
		CubeSP_Flags = pt.CubeSP_Flags;
		m_iPointSymbolID = pt.m_iPointSymbolID;
		m_dPointSymbolScale = pt.m_dPointSymbolScale;
		m_dPointSymbolRef_X = pt.m_dPointSymbolRef_X;
		m_dPointSymbolRef_Y = pt.m_dPointSymbolRef_Y;
		m_dPointSymbolAngle = pt.m_dPointSymbolAngle;
		m_iPointSymbolColor = pt.m_iPointSymbolColor;
		m_YawAngle = pt.m_YawAngle;
		m_PitchAngle = pt.m_PitchAngle;
		m_RollAngle = pt.m_RollAngle;
		m_Depth = pt.m_Depth;
		setCodeName(pt.mCodeName);
		// Replaces every flag bit, including the bit 2 set by setLngIDFlagged above.
		flags = pt.flags;
		m_IndexInDB = pt.m_IndexInDB;
	}
	
	/**
	 * A stored color of 256 or 0 means the layer color. With 256 this returns the color of layer
	 * Lng_LayerID in a_oDoc, while any other value such as 5 is returned directly.
	 */
	public final int getColor(CadDocument a_oDoc) {
		if ((m_iPointSymbolColor != 256)
				&& (m_iPointSymbolColor != 0)) {
			return m_iPointSymbolColor;
		} else {
			return a_oDoc.getLayerManager().getLayer(Lng_LayerID).getColor();
		}
	}
	
	public SurveyPoint() {
		super(true);
	}

	/**
	 * Copies with a_bFullCopy false, so the new point takes pt's id instead of requiring a match.
	 */
	public SurveyPoint(SurveyPoint point) {
		this();
		copyFrom(point, false);
	}
	
	/**
	 * Marks the point AUX and derives latitude, longitude and height from the given grid
	 * coordinates.
	 */
	public SurveyPoint(Point3D point) {
		this();
		mENZ.copyFrom(point);
		mPointType = PointType.POINT_TYPE_AUX;

		// Calculate latitude, longitude and altitude:
		ProgressListener cp = new ProgressListener();
		// The pooled entry receives the geodetic result; it is released only after its three
		// values have been read into mLLH.
		ObjectPoolEntry zP = ObjPoolManager.getInstance().acquire();
		double dMapScaleFactor = DefaultValues.getDefaultValue();
		// Arguments go north first, then east, then height, with the default map scale factor.
		CoordinateSystemManager.getInstance().gridToGeodetic(getNorth(), getEast(), getHeight(), dMapScaleFactor, zP, cp);
		mLLH.lat = zP.getLatitude();
		mLLH.lon = zP.getLongitude();
		mLLH.height = zP.getHeight();
		zP.release();
		// Both start and end time are set to now.
		setTimestampsNow();
	}

	public SurveyPoint(Cursor cursor, Point2 columns) {
		this();
		loadFromCursor(cursor, columns);
	}

	public final void loadFromCursor(Cursor cursor, Point2 columns) {
		// Resolve the column indexes when they are not given
		if (columns == null) columns = TableCache.getPoint(cursor);
		// Passing true clears bit 2 of flags for points read from the database.
		setLngIDFlagged(cursor.getLong(columns.iID), true);
		setName(cursor.getString(columns.iNAME));
		setCodeID(cursor.getString(columns.iCODE));
		mLLH.lat = cursor.getDouble(columns.iLatitude);
		mLLH.lon = cursor.getDouble(columns.iLongitude);
		mLLH.height = cursor.getDouble(columns.iAltitude);
		// Goes through setNorth and setEast, so an attached listener hears about the load.
		setNorth(cursor.getDouble(columns.iNorth));
		setEast(cursor.getDouble(columns.iEast));
		setHeight(cursor.getDouble(columns.iHeight));
		// Stored integer codes are turned into enums; for the point type, an unknown code becomes
		// INPUT through PointType.fromValue.
		setCoordinateType(CoordinateType.fromValue(cursor.getInt(columns.iCoordinateType)));
		setPointType(PointType.fromValue(cursor.getInt(columns.iPointType)));
		setGPSID(cursor.getString(columns.iGPSID));
		EntityID = cursor.getLong(columns.iEntityID);
		setNetConvertType(NetConvertType.fromValue(cursor.getInt(columns.iNetConvertType)));
		setHostIMEI(cursor.getString(columns.iHostIMEI));
		setTotalXyhDistance(cursor.getDouble(columns.iTotalxyhDis));
		setLastXyhDistance(cursor.getDouble(columns.iLastxyhDis));
		setTotalSpaceDistance(cursor.getDouble(columns.iTotalspaceDis));
		setLastSpaceDistance(cursor.getDouble(columns.iLastspaceDis));
		// Mileage and distance are reset to 0 instead of being read from the row.
		setMileage(0);
		setDistance(0);
		setElevMask(cursor.getInt(columns.iElevMask));
		setStartTime(cursor.getString(columns.iStartTime));
		setEndTime(cursor.getString(columns.iEndTime));
		ScanGoR = cursor.getDouble(columns.iScanGoR);
		InfoFlags = cursor.getInt(columns.iInfoFlags);
		InitialLatitude = cursor.getDouble(columns.iInitialLatitude);
		InitialLongitude = cursor.getDouble(columns.iInitialLongitude);
		InitialGPSAltitude = cursor.getDouble(columns.iInitialAltitude);
		InitialNorth = cursor.getDouble(columns.iInitialNorth);
		InitialEast = cursor.getDouble(columns.iInitialEast);
		InitialGridHeight = cursor.getDouble(columns.iInitialHeight);
		Lng_LayerID = cursor.getLong(columns.iLayerID);
		CubeSP_Flags = cursor.getInt(columns.iCubeSPFlags);
		m_iPointSymbolID = cursor.getInt(columns.iPointSymbolID);
		m_dPointSymbolScale = cursor.getDouble(columns.iPointSymbolScale);
		m_dPointSymbolRef_X = cursor.getDouble(columns.iPointSymbolRefX);
		m_dPointSymbolRef_Y = cursor.getDouble(columns.iPointSymbolRefY);
		m_dPointSymbolAngle = cursor.getDouble(columns.iPointSymbolAngle);
		m_iPointSymbolColor = cursor.getInt(columns.iPointSymbolColor);
		m_YawAngle = cursor.getDouble(columns.iYawAngle);
		m_PitchAngle = cursor.getDouble(columns.iPitchAngle);
		m_RollAngle = cursor.getDouble(columns.iRollAngle);
		// Records the cursor's current row position.
		setIndexInDB(cursor.getPosition());
		setCodeName(cursor.getString(columns.iCodeName));
	}
	
	/**
	 * Sets start and end time to the current time.
	 */
	public final void setTimestampsNow() {
		// Start and end get the identical text, formatted with the shared US pattern.
		Calendar calendar = Calendar.getInstance();
		Date currentDate = calendar.getTime();
		String oStart = PointNodeDateFormat.format(currentDate);
		setStartTime(oStart);
		setEndTime(oStart);
	}
	
	/**
	 * Copies the current geodetic and grid values into the Initial fields; after setEast(100), for
	 * example, InitialEast becomes 100.
	 */
	public final void syncInitialValues() {
		InitialLatitude = mLLH.lat;
		InitialLongitude = mLLH.lon;
		InitialGPSAltitude = mLLH.height;
		InitialNorth = getNorth();
		InitialEast = getEast();
		InitialGridHeight = getHeight();
	}

	/*
	 * The names other parts of the program use for the same values (the importers and the LandXML
	 * export): x = north, y = east, h = grid height; the code is the code ID, the description the
	 * note, the recording device the host IMEI, the device family the coordinate type.
	 */
	public final void setX(double north) { setNorth(north); }
	public final void setY(double east) { setEast(east); }
	public final void setH(double height) { setHeight(height); }
	public final void setCode(String code) { setCodeID(code); }
	public final void setLayerId(long layerId) { setLayerID(layerId); }
	public final long getId() { return getID(); }
	public final String getCode() { return getCodeID(); }
	/**
	 * Reads the transient note field, which loadFromCursor and copyFrom leave as it was.
	 */
	public final String getDescription() { return note; }
	public final String getRecordingDeviceId() { return HostIMEI; }
	public final CoordinateType getDeviceFamily() { return getCoordinateType(); }
	public final double getNorthing() { return getNorth(); }
	public final double getEasting() { return getEast(); }
	public final double getLocalNorth() { return getNorth(); }
	public final double getLocalEast() { return getEast(); }
	/**
	 * Returns the geodetic height held in mLLH, not the grid height.
	 */
	public final double getEllipsoidHeight() { return getAltitude(); }

	/**
	 * Quality of the GNSS solution (RMS, DOPs, age of corrections) and the origin of an imported
	 * point (source, its file format, a note). They travel with the point while it is made; the
	 * Point table keeps none of them. NaN: not known.
	 */
	transient public double hrms = Double.NaN, vrms = Double.NaN, pdop = Double.NaN, hdop = Double.NaN,
			vdop = Double.NaN, age = Double.NaN;
	/**
	 * The empty string means no value for these; setSource, setSourceFormat and setNote turn null
	 * into it.
	 */
	transient public String source = "", sourceFormat = "", note = "";

	public final void setHrms(double v) { hrms = v; }
	public final void setVrms(double v) { vrms = v; }
	public final void setPdop(double v) { pdop = v; }
	public final void setHdop(double v) { hdop = v; }
	public final void setVdop(double v) { vdop = v; }
	public final void setAge(double v) { age = v; }
	public final void setSource(String s) { source = (s == null) ? "" : s; }
	public final void setSourceFormat(String s) { sourceFormat = (s == null) ? "" : s; }
	public final void setNote(String s) { note = (s == null) ? "" : s; }

	/** Where the coordinates come from: GNSS gives a GPS point, a total station or typing a local one. */
	public final void setPositionSource(PositionSource src) {
		// src must not be null, since switching on a null enum throws NullPointerException. Any
		// value other than GPS, TPS and Manual gives Unknown.
		switch (src) {
			case GPS: mCoordinateType = CoordinateType.GPS; break;
			case TPS:
			case Manual: mCoordinateType = CoordinateType.Local; break;
			default: mCoordinateType = CoordinateType.Unknown; break;
		}
	}

	/** A new point: made now, solution quality not known, no origin or note. */
	public final void initDefaults() {
		// Resets the quality values to NaN and the origin strings to empty, even if they were set
		// earlier, and stamps both times with now.
		setTimestampsNow();
		hrms = vrms = pdop = hdop = vdop = age = Double.NaN;
		source = sourceFormat = note = "";
	}
}
