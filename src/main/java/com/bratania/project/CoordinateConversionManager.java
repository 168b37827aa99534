/*
 * Converts between geodetic coordinates (latitude, longitude, height) and local grid coordinates
 * (x, y, h) using one shared parameter set, mParEx, and a selected coordinate system type. Each
 * parameter setter changes part of mParEx and then calls applyParameters, which hands the whole
 * set to the file reader and copies its parts into the CoordinateConvertEx engine. Conversions
 * branch on the type. The network type does nothing. The RTCM type goes either through
 * StxRtcmRefSys plus the engine or through the older RTCM converter, as RefSysConfig selects.
 * Every other type uses the engine directly. The conversion methods are synchronized on this
 * object, and StxRtcmRefSys is also locked while it adjusts a position.
 */
package com.bratania.project;

import android.content.Context;

import com.pellatec.coordconvert.CoordinateSystem_CorrectParameter;
import com.pellatec.coordconvert.CoordinateSystem_FourParameter;
import com.pellatec.coordconvert.CoordinateSystem_HeightFittingParameter;
import com.pellatec.coordconvert.CoordinateSystem_ITRFParameter;
import com.pellatec.coordconvert.CoordinateSystem_ProjectParameter;
import com.pellatec.coordconvert.CoordinateSystem_VerticalBalancingParameter;
import com.pellatec.coordconvert.xyhCoord;
import com.bratania.base.XyhEpochCoord;
import com.bratania.cube.CoordSystemFileReader;
import com.bratania.cube.CoordinateConvertEx;
import com.bratania.cube.CoordinateSystemParameterEx;
import com.bratania.cube.CoordinateSystemProjectParameterEx;
import com.bratania.cube.CoordinateSystemSevenParameterEx;
import com.bratania.cube.EllipsoidParamHolder;
import com.bratania.cube.GeoidParamHolder;
import com.bratania.cube.RtcmCoordConverter;
import com.bratania.cube.config.CubeConfig;
import com.bratania.cube.config.RefSysConfig;
import com.bratania.cubebasedefs.GpsCoordinates;
import com.bratania.cubebasedefs.Point2D;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.objpool.ObjPoolManager;
import com.bratania.objpool.ObjectPoolEntry;
import com.bratania.project.data.CoordSystemType;
import com.bratania.project.data.DbFileManager;
import com.bratania.stxrefsys.common.ProgressListener;
import com.bratania.stxrefsys.common.RefSysDataType;
import com.bratania.stxrefsys.common.RefSysValue;
import com.bratania.stxrefsys.gridtoground.GridToGroundParams;
import com.bratania.stxrefsys.refframe.RefFrameConvParams;

import dispconfig.DisplayConfig;
import projection.ProjectTypeEnum;

public class CoordinateConversionManager implements ProjectCoordinateSystem {
	/**
	 * Scratch coordinate shared by every convertXyhToBlhWithMode call; the flag below makes sure
	 * only one conversion fills it at a time.
	 */
	private final XyhEpochCoord xyhtoBLH_temxyhCoord = new XyhEpochCoord();
	/**
	 * Set while convertXyhToBlhWithMode uses the scratch coordinate and cleared in its finally
	 * block; since that method is synchronized, other threads wait on the lock, so the flag only
	 * trips when the same thread re-enters.
	 */
	private volatile boolean xyhtoBLH_temxyhCoord_used = false;
	/** This is the coordinate system type */
	protected CoordSystemType _mCoordSystemType;
	/**
	 * Conversion engine; its parameters are refreshed from mParEx by updateConvertParameters.
	 */
	protected final CoordinateConvertEx mCoordinateConvert;
	/**
	 * Older RTCM converter, fed by processRtcmData and processRtkRtcmData and used when
	 * RefSysConfig does not select StxRtcmRefSys.
	 */
	protected final RtcmCoordConverter mOldGE_Rtcm31Convert;
	/**
	 * Reference system for the RTCM type; setCoordSystemType resets it whenever the type enters or
	 * leaves RTCM.
	 */
	protected final StxRtcmRefSys mStxRTCMRefSys;
	protected final CoordinateSystemParameterEx mParEx;
	protected final CoordSystemFileReader mCSEx;

	/** Constructor */
	public CoordinateConversionManager() {
		DbFileManager.getInstance();
		// A new manager starts with local conversion, so the RTCM processing methods ignore
		// incoming data until the type is changed.
		_mCoordSystemType = CoordSystemType.LocalCoordinateConversion;
		mCSEx = new CoordSystemFileReader();
		// mParEx is whatever the reader's getParameters returns; applyParameters later hands it
		// back to the same reader.
		mParEx = mCSEx.getParameters();
		mCoordinateConvert = new CoordinateConvertEx();
		mOldGE_Rtcm31Convert = new RtcmCoordConverter();
		mStxRTCMRefSys = new StxRtcmRefSys();
	}

	/** process rtcm data received from rtcm decoder */
	public final void processRtcmData(int type, byte[] data) {
		// Incoming RTCM messages are dropped unless the RTCM type is selected, so the old
		// converter only receives data while that type is active.
		if (_mCoordSystemType == CoordSystemType.RTCMCoordinateConversion)
			mOldGE_Rtcm31Convert.Process(data, type);
	}

	/** process rtk coordinates */
	public final void processRtkRtcmData(int type, byte[] data) {
		// Same gate as processRtcmData, applied to RTK messages.
		if (_mCoordSystemType == CoordSystemType.RTCMCoordinateConversion)
			mOldGE_Rtcm31Convert.ProcessRTK(data, type);
	}

	/** set parameter */
	public synchronized void setParameterSet(Context context, CoordinateSystemParameterEx set) {
		// copy the given parameters
		mParEx.copyFrom(set);
		// Pushes the copied set to the reader and the engine; until then the engine keeps
		// converting with the previous values.
		applyParameters();
	}

	/** set correct parameter */
	public final void setCorrectParameter(CoordinateSystem_CorrectParameter par) {
		// Like every parameter setter below, this stores one part in mParEx and then calls
		// applyParameters, which re-applies the whole set, not just this part.
		mParEx.setCorrectPar(par);
		applyParameters();
	}

	/** set ellipsoid parameter */
	public final void setEllipsoidParameter(EllipsoidParamHolder par) {
		mParEx.setEllipsoidParEx(par);
		applyParameters();
	}

	/** set four parameter */
	public final void setFourParameter(CoordinateSystem_FourParameter par) {
		mParEx.setFourPar(par);
		applyParameters();
	}

	/** set geoid parameter */
	public final void setTransformParameter(GeoidParamHolder par) {
		mParEx.setGeoidParEx(par);
		applyParameters();
	}

	/** set height fitting parameter */
	public final void setHeightFittingParameter(CoordinateSystem_HeightFittingParameter par) {
		mParEx.setHeightFittingPar(par);
		applyParameters();
	}

	/** set itrf parameter */
	public final void setItrfParameter(CoordinateSystem_ITRFParameter par) {
		mParEx.setITRFPar(par);
		applyParameters();
	}

	/** set project parameter */
	public final void setProjectParameter(CoordinateSystem_ProjectParameter par) {
		mParEx.setProjectPar(par);
		applyParameters();
	}

	/** set ref frame conv param */
	public final void setRefFrame(RefFrameConvParams refFrame) {
		mParEx.setRefFrameConvParams(refFrame, false);
		applyParameters();
	}

	/** set seven parameter */
	public final void setNetworkParameter(CoordinateSystemSevenParameterEx sevenPar) {
		mParEx.setSevenParEx(sevenPar);
		applyParameters();
	}

	/** set parameter name */
	public final void setParameterName(String paramName) {
		String name;
		// Null or empty names are stored as Default, so this setter never stores an empty name.
		if ((paramName == null) || paramName.isEmpty()) {
			name = "Default";
		} else {
			name = paramName;
		}
		mParEx.setStrName(name);
		applyParameters();
	}

	/** set the coordinate system type */
	public synchronized void setCoordSystemType(CoordSystemType type) {
		CoordSystemType orig = _mCoordSystemType;
		_mCoordSystemType = type;
		// reset the rtcm reference system unless the type stays rtcm
		if ((type != CoordSystemType.RTCMCoordinateConversion)
			|| (orig != CoordSystemType.RTCMCoordinateConversion)) {
			// Example: RTCM to RTCM keeps the reference system; local to RTCM or RTCM to local
			// resets it, because at least one side of the test is then not RTCM.
			mStxRTCMRefSys.reset();
		}
		// Runs even when only the type changed, re-pushing the current set.
		applyParameters();
	}

	/** set vertical balancing parameter */
	public final void setVerticalBalancingParameter(CoordinateSystem_VerticalBalancingParameter par) {
		mParEx.setVerPar(par);
		applyParameters();
	}

	/** update convert parameter */
	public final synchronized void updateConvertParameters() {
		// Copies each part of mParEx into the engine: the destination ellipsoid and the geoid
		// through their native proxies, plus the projection, seven, four, height fitting, correct
		// and vertical balancing parameters. applyParameters calls this after the reader has the
		// set.
		mCoordinateConvert.setDestinationEllipsoid(mParEx.getEllipsoidParEx().getNativeProxy());
		mCoordinateConvert.setProjectParameter(mParEx.getProjectPar());
		mCoordinateConvert.adjustSevenParameter(mParEx.getSevenParEx());
		mCoordinateConvert.setFourParameter(mParEx.getFourPar());
		mCoordinateConvert.setHeightFittingParameter(mParEx.getHeightFittingPar());
		mCoordinateConvert.setCorrectParameter(mParEx.getCorrectPar());
		mCoordinateConvert.setVerticalBalancingParameter(mParEx.getVerPar());
		mCoordinateConvert.setGeoidParameter(mParEx.getGeoidParEx().getNativeProxy());
	}

	/**
	 * Mode 0 conversion from grid x, y, h to geodetic, written into grs.
	 */
	public final void convertXyhToBlh(double dx, double dy, double dh,
								   double epoch, ObjectPoolEntry grs,
								   ProgressListener listener) {
		final int mode = 0;
		convertXyhToBlhWithMode(dx, dy, dh, epoch,
				grs,
				listener, mode);
	}

	/** xyh to Blh
	 * @param listener optional
	 * */
	public final synchronized void convertXyhToBlhWithMode(double dx, double dy, double dh, double epoch,
								  ObjectPoolEntry grs,
								  ProgressListener listener, int mode) {
		// Thrown before the try, so this call does not clear the flag; the outer call's finally
		// clears it.
		if (xyhtoBLH_temxyhCoord_used)
			throw new RuntimeException("xyhtoBLH calls itself!");
		try {
			xyhtoBLH_temxyhCoord_used = true;
			// The input is copied into the scratch coordinate before the type check, so even the
			// network type, which returns at once, overwrites it.
			xyhtoBLH_temxyhCoord.setDx(dx);
			xyhtoBLH_temxyhCoord.setDy(dy);
			xyhtoBLH_temxyhCoord.setDh(dh);
			xyhtoBLH_temxyhCoord.setEpoch(epoch);
			// The network type leaves grs unchanged; the finally block still clears the flag.
			if (_mCoordSystemType == CoordSystemType.unsupported_NetworkCoorinateConversion) return;
			else if (_mCoordSystemType == CoordSystemType.RTCMCoordinateConversion) {
				CubeConfig.getInstance();
				// With StxRtcmRefSys selected, the engine first converts into grs, and the
				// reference system then transforms grs in place, which is passed as both input and
				// output. Otherwise the old converter writes x, y, h into grs's BLH coordinate,
				// and the epoch is not passed on.
				if (RefSysConfig.getInstance().useStxRefSys()) {
					// use new procedure
					mCoordinateConvert.convertCoordinate(mode, xyhtoBLH_temxyhCoord,
							grs, listener);

					this.mStxRTCMRefSys.xyhToBlh(xyhtoBLH_temxyhCoord,
							grs, grs);
				} else
					mOldGE_Rtcm31Convert.xyhToBLH(new xyhCoord(
							xyhtoBLH_temxyhCoord.getDx(),
							xyhtoBLH_temxyhCoord.getDy(),
							xyhtoBLH_temxyhCoord.getDh()), grs.getBlhCoord());
			} else {
				// Every type other than network and RTCM converts with the engine alone.
				mCoordinateConvert.convertCoordinate(mode, xyhtoBLH_temxyhCoord,
						grs, listener);
			}
		} catch (Exception error) {
			// Exceptions are printed and rethrown unchanged, and the finally block clears the flag
			// either way, so later calls are not rejected.
			error.printStackTrace();
			throw error;
		} finally {
			xyhtoBLH_temxyhCoord_used = false;
		}
	}

	/** local Blh to projection xy */
	public final Point2D toBlhPoint(double x, double y, double time) {
		// Converts with height 0 and returns y first and x second; for example, dx 100 and dy 200
		// give Point2D(200, 100).
		XyhEpochCoord grs = new XyhEpochCoord();
		this.convert(x, y, 0.0, time, grs,
				null);
		return new Point2D(grs.getDy(), grs.getDx());
	}

	/** local Blh to projection xyh */
	public final Point3D toXyhPoint(double x, double y, double h, double t) {
		// Same order as toBlhPoint, with h as the third component.
		XyhEpochCoord grs = new XyhEpochCoord();
		this.convert(x, y, h, t,
				grs, null);
		return new Point3D(grs.getDy(), grs.getDx(),
				grs.getDh());
	}

	/** local Blh to a new projection coordinate */
	public final XyhEpochCoord convertToCoordinate(double x, double y, double h, double t,
												   ProgressListener listener) {
		XyhEpochCoord grs = new XyhEpochCoord();
		this.convert(x, y, h, t, grs, listener);
		return grs;
	}

	/** The other names of convertToCoordinate. */
	public final XyhEpochCoord convertBlhToXyh(double x, double y, double h, double t, ProgressListener listener) {
		return convertToCoordinate(x, y, h, t, listener);
	}

	/**
	 * Another name for convertToCoordinate.
	 */
	public final XyhEpochCoord convertToPlane(double x, double y, double h, double t, ProgressListener listener) {
		return convertToCoordinate(x, y, h, t, listener);
	}

	/** local Blh into the given projection coordinate */
	public final void convertInto(double x, double y, double h, double t,
								  xyhCoord toCoord, ProgressListener listener) {
		xyhCoord xyh;
		{
			// Only x, y and h are copied into toCoord, and the temporary result is released after
			// the copy.
			XyhEpochCoord grs = new XyhEpochCoord();
			this.convert(x, y, h, t, grs, listener);
			xyh = toCoord;
			xyh.setDx(grs.getDx());
			xyh.setDy(grs.getDy());
			xyh.setDh(grs.getDh());
			grs.release();
		}
	}

	/**
	 * Convert local coordinates (BLH) to projection coordinates (XYH)
	 */
	public final void convert(double x, double y, double h, double t,
							  XyhEpochCoord result, ProgressListener listener) {
		// Mode 0, the same default that convertXyhToBlh uses.
		convertWithMode(x, y, h, t, result, listener, 0);
	}

	/**
	 * mode is passed unchanged to the engine; getGridAngleDeg calls this with mode 2. For the
	 * network type, result keeps whatever it held.
	 */
	public final synchronized void convertWithMode(double x, double y, double h, double t,
									  XyhEpochCoord result, ProgressListener listener, int mode) {
		// Blh entry for local coordinates
		ObjectPoolEntry localBlh = ObjPoolManager.getInstance().obtainEntry();
		// x is stored as latitude and y as longitude; localBlh comes from the object pool and is
		// released at the end of this method.
		localBlh.setLat(x);
		localBlh.setLon(y);
		localBlh.setHeight(h);
		localBlh.setEpoch(t);
		if (_mCoordSystemType == CoordSystemType.unsupported_NetworkCoorinateConversion) {
			// no conversion for this type
		} else if (_mCoordSystemType == CoordSystemType.RTCMCoordinateConversion) {
			CubeConfig.getInstance();
			// RTCM path with StxRtcmRefSys: adjust the position with the reference system, then
			// convert it with the engine.
			if (RefSysConfig.getInstance().useStxRefSys()) {
				// Blh entry adjusted by the rtcm reference system
				ObjectPoolEntry adjustedBlh = ObjPoolManager.getInstance().obtainEntry();
				StxRtcmRefSys refSys = this.mStxRTCMRefSys;
				StxRtcmRefSys.AdjustResult adjustResult;
				// The readiness check, the adjustment and the zeroing of result happen while
				// holding refSys's monitor; the engine conversion below runs after that lock is
				// released.
				synchronized (refSys) {
					// adjustedBlh starts as a copy of the input. A failed adjustment leaves it
					// equal to localBlh, and a successful one replaces latitude, longitude and
					// height but keeps the input epoch.
					adjustedBlh.setLat(localBlh.getLat());
					adjustedBlh.setLon(localBlh.getLon());
					adjustedBlh.setHeight(localBlh.getHeight());
					adjustedBlh.setEpoch(localBlh.getEpoch());
					if (refSys.isReady()) {
						GpsCoordinates input = new GpsCoordinates(localBlh.getLat(), localBlh.getLon(),
								localBlh.getHeight());
						GpsCoordinates adjusted = new GpsCoordinates();
						adjustResult = refSys.adjust(input, adjusted);
						if (adjustResult != StxRtcmRefSys.AdjustResult.Failed) {
							adjustedBlh.setLat(adjusted.lat);
							adjustedBlh.setLon(adjusted.lon);
							adjustedBlh.setHeight(adjusted.height);
						}
					} else {
						// A reference system that is not ready is handled like a failed
						// adjustment.
						adjustResult = StxRtcmRefSys.AdjustResult.Failed;
					}
					if (adjustResult == StxRtcmRefSys.AdjustResult.Failed) {
						// On failure, result is zeroed before the engine converts the unadjusted
						// input into it.
						result.setDx(0.0);
						result.setDy(0.0);
						result.setDh(0.0);
					}
				}
				// Failed converts the unadjusted input and flags it as approximate. AdjustedLLH
				// and AdjustedLLHAndGrid convert the adjusted position.
				switch (adjustResult) {
					case Failed:
						mCoordinateConvert.convertCoordinateInverse(mode, result, localBlh, listener);
						if (listener != null) {
							listener.putFlag("gpsapproxcoords", true);
						}
						break;
					case AdjustedLLH:
						mCoordinateConvert.convertCoordinateInverse(mode, result, adjustedBlh, listener);
						if (listener != null) {
							listener.putFlag("gpsapproxcoords", false);
						}
						break;
					case AdjustedLLHAndGrid:
						mCoordinateConvert.convertCoordinateInverse(mode, result, adjustedBlh, listener);
						if (listener != null) {
							listener.putFlag("gpsapproxcoords", false);
						}
						break;
					// Any other adjustment result converts nothing and leaves result as it was,
					// since only Failed zeroes it.
					default:
						break;
				}
				// Released after every branch of the switch.
				adjustedBlh.release();
			} else {
				// Old RTCM path: the old converter fills a temporary x, y, h, which is copied into
				// result with t as its epoch.
				xyhCoord xyh = new xyhCoord();
				mOldGE_Rtcm31Convert.BLHToxyh(localBlh.getBlhCoord(), xyh);
				result.setDx(xyh.getDx());
				result.setDy(xyh.getDy());
				result.setDh(xyh.getDh());
				result.setMJDEpoch(t);
			}
		} else {
			mCoordinateConvert.convertCoordinateInverse(mode, result,
					localBlh, listener);
		}
		// Released for every type, including the network one.
		localBlh.release();
	}

	/** get coordinate system ex */
	public final CoordSystemFileReader getCoordSystemEx() {
		return mCSEx;
	}

	/** get coordinate convert */
	public final CoordinateConvertEx getCoordinateConvert() {
		return mCoordinateConvert;
	}

	/**
	 * Returns the grid angle in degrees.
	 */
	public final double getGridAngleDeg() {
		final CoordinateSystemParameterEx parameterSet = getParameterSet();
		CoordinateSystemProjectParameterEx projPar = parameterSet.getProjectParEx();

		// NaN means no rotation was obtained. Math.toDegrees keeps NaN, and NaN selects the
		// fallback below.
		double dCa = Double.NaN;
		double dLat = projPar.getDReferenceLatitudeDeg();
		double dLon = projPar.getDCentralMeridianDeg();

		///默认取值是中央子午线处的经纬度对应得屏幕角度。
		if (dLat >= -80 && dLat <= 80) {
			// Reached only for a reference latitude from -80 to 80 degrees inclusive; outside that
			// range dCa stays NaN.
			try {
				final ProjectTypeEnum ptype = mCSEx.getParameters().getProjectParEx().getNType();
				// Only conformal projection types that support display rotation ask the engine for
				// a rotation; other types leave dCa as NaN.
				if (ptype.isConformal() && ptype.supportsDisplayRotation()) {
					final ProgressListener listener = new ProgressListener();
					listener.setRequestType(
							ptype.asInt());

					XyhEpochCoord xyhCoord = new XyhEpochCoord();
					// Mode 2 converts the reference latitude and central meridian with height and
					// epoch 0. The value wanted is the extrarotfordisprad entry read back from the
					// listener, in radians.
					convertWithMode(dLat, dLon, 0, 0,
							xyhCoord, listener, 2);
					new Point2D(xyhCoord.getDy(), xyhCoord.getDx());

					RefSysValue refSysValue = listener.getValue("extrarotfordisprad", RefSysDataType.eciidtFloat);
					if (refSysValue != null) {
						// dataValue is cast to Double, so a value of another type throws and is
						// caught below, leaving dCa as NaN.
						dCa = (Double) refSysValue.dataValue;
					}
				}

			} catch (Exception e) {
				// Any failure is printed and the fallback below is used.
				e.printStackTrace();
			}

		}

		///弧度制转角度值
		final double degOnCenter = Math.toDegrees(dCa);

		// Example: dCa of 0.01 rad gives about 0.573 degrees, which is returned as it is.
		double nOnCenter = 0;
		if (!Double.isNaN(degOnCenter)) {
			nOnCenter += degOnCenter;
		} else {
			// fall back to the grid to ground rotation and the four parameter rotation
			GridToGroundParams cfg = parameterSet.getOnePtGpsLocCalc();
			// The grid-to-ground rotation counts only when it is enabled and already computed; it
			// is stored clockwise in radians. Example: 0.02 rad adds about 1.146 degrees.
			if (cfg.flgUse && cfg.flgComputed) {
				nOnCenter += Math.toDegrees(cfg.rotAngleCWRad);
			}

			CoordinateSystem_FourParameter par = parameterSet.getFourPar();
			// The four parameter angle is added without conversion, so a used angle of 0.3 after
			// the 1.146 above gives about 1.446.
			if (par.getBUse()) {
				nOnCenter += par.getDCa();
			}
		}

		if (mCSEx.hasDisplayConfig()) {
			DisplayConfig config = mCSEx.getDisplayConfig();
			if (config != null) {
				// the display operation does not change the angle
				config.dispOp.ordinal();
			}
		}

		// 0 when neither the engine value nor any fallback rotation applies.
		return nOnCenter;
	}

	/** reset to default */
	public synchronized void resetToDefault(boolean old) {
		// Resets the set, names it Default and gives it the standard WGS-84 ellipsoid: semi-major
		// axis 6378137.0 m and inverse flattening 298.257223563. applyParameters is not called, so
		// the reader and the engine keep the previous values until a setter or applyParameters
		// runs.
		mParEx.reset();
		mParEx.setStrName("Default");
		EllipsoidParamHolder ellipsoid = mParEx.getEllipsoidParEx();
		ellipsoid.setName("WGS-84");
		ellipsoid.setDf(298.257223563);
		ellipsoid.setDa(6378137.0);
		mParEx.setEllipsoidParEx(ellipsoid);
	}

	/** apply parameters */
	public final synchronized void applyParameters() {
		// The reader receives the set first, then updateConvertParameters copies it into the
		// engine; both steps run under this object's lock.
		mCSEx.applyParameterSet(mParEx);
		updateConvertParameters();
	}

	/** get parameter set */
	public synchronized final CoordinateSystemParameterEx getParameterSet() {
		// Returns the live set, not a copy, so changes made through it reach the engine only after
		// applyParameters.
		return mParEx;
	}

	/** get correct parameter */
	public final CoordinateSystem_CorrectParameter getCorrectParameter() {
		return mParEx.getCorrectPar();
	}

	/** get ellipsoid parameter */
	public final EllipsoidParamHolder getProjectionParameter() {
		return mParEx.getEllipsoidParEx();
	}

	/** get four parameter */
	public final CoordinateSystem_FourParameter getFourParameter() {
		return mParEx.getFourPar();
	}

	/** get geoid parameter */
	public final GeoidParamHolder getTransformParameter() {
		return mParEx.getGeoidParEx();
	}

	/** get height fitting parameter */
	public final CoordinateSystem_HeightFittingParameter getHeightFittingParameter() {
		return mParEx.getHeightFittingPar();
	}

	/** get itrf parameter */
	public final CoordinateSystem_ITRFParameter getItrfParameter() {
		return mParEx.getITRFPar();
	}

	/** get project parameter */
	public final CoordinateSystem_ProjectParameter getProjectParameter() {
		return mParEx.getProjectPar();
	}

	/** get stx rtcm ref sys */
	public final StxRtcmRefSys getRtcmRefSys() {
		return mStxRTCMRefSys;
	}

	/**
	 * get reference frame conversion parameter
	 */
	public final RefFrameConvParams getRefFrame() {
		return mParEx.getRefFrameConvParams();
	}

	/** get old rtcm converter */
	public final RtcmCoordConverter getOldRtcmConvert() {
		return mOldGE_Rtcm31Convert;
	}

	/**
	 * get seven parameter
	 */
	public final CoordinateSystemSevenParameterEx getNetworkParameter() {
		return mParEx.getSevenParEx();
	}

	/** get parameter name */
	public final String getParameterName() {
		return mParEx.getStrName();
	}

	/** get the coordinate system type */
	public final synchronized CoordSystemType getCoordSystemType() {
		return _mCoordSystemType;
	}

	/**
	 * get vertical balancing parameter
	 */
	public final CoordinateSystem_VerticalBalancingParameter getVerticalBalancingParameter() {
		return mParEx.getVerPar();
	}

	/* Names that other callers use for the members above. */

	/** same as getCoordSystemEx */
	public final CoordSystemFileReader getCoordSystemFileReader() { return getCoordSystemEx(); }

	/** same as getParameterSet */
	public final CoordinateSystemParameterEx getParameter() { return getParameterSet(); }
	/**
	 * Same as getParameterSet.
	 */
	public final CoordinateSystemParameterEx getCurrentParameter() { return getParameterSet(); }

	/** same as getParameterSet */
	public final CoordinateSystemParameterEx getCoordinateSystem() { return getParameterSet(); }

	/** same as getParameterName */
	public final String getSystemName() { return getParameterName(); }

	/** same as getProjectionParameter */
	public final EllipsoidParamHolder getEllipsoidParameter() { return getProjectionParameter(); }

	/** same as getTransformParameter */
	public final GeoidParamHolder getGeoidParameter() { return getTransformParameter(); }

	/** same as setTransformParameter */
	public final void setGeoidParameter(GeoidParamHolder par) { setTransformParameter(par); }

	/** same as getRefFrame */
	public final RefFrameConvParams getRefFrameConvParams() { return getRefFrame(); }

	/** same as setRefFrame */
	public final void setRefFrameConvParams(RefFrameConvParams refFrame) { setRefFrame(refFrame); }

	/** same as getNetworkParameter */
	public final CoordinateSystemSevenParameterEx getSevenParameter() { return getNetworkParameter(); }

	/** same as setNetworkParameter */
	public final void setSevenParameter(CoordinateSystemSevenParameterEx sevenPar) { setNetworkParameter(sevenPar); }

	/** same as getOldRtcmConvert */
	public final RtcmCoordConverter getRtcmConvert() { return getOldRtcmConvert(); }

	/** same as getOldRtcmConvert */
	public final RtcmCoordConverter getRtcm31Convert() { return getOldRtcmConvert(); }

	/** same as getOldRtcmConvert */
	public final RtcmCoordConverter getRtcmConverter() { return getOldRtcmConvert(); }

	/** grid (north, east, height) to geodetic, same as convertXyhToBlh */
	public final void gridToGeodetic(double north, double east, double height, double epoch,
									 ObjectPoolEntry grs, ProgressListener listener) {
		// north is passed as x and east as y, in that order.
		convertXyhToBlh(north, east, height, epoch, grs, listener);
	}

	/** local grid (x north, y east, h) to geodetic, same as convertXyhToBlh */
	public final void localToGeodetic(double x, double y, double h, double epoch,
									  ObjectPoolEntry grs, ProgressListener listener) {
		convertXyhToBlh(x, y, h, epoch, grs, listener);
	}

	/** geodetic (lat, lon, height) to a new grid coordinate, same as convertToCoordinate */
	public final XyhEpochCoord geodeticToGrid(double lat, double lon, double h, double t, ProgressListener listener) {
		return convertToCoordinate(lat, lon, h, t, listener);
	}

	/** geodetic (lat, lon, height) to a new grid coordinate, same as convertToCoordinate */
	public final XyhEpochCoord toGridCoord(double lat, double lon, double h, double t, ProgressListener listener) {
		return convertToCoordinate(lat, lon, h, t, listener);
	}
}
