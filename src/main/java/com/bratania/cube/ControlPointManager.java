/*
 * Single shared control point library for localisation. It loads control points from a
 * comma-separated project file or from a job XML, exports them as CSV, and exposes the fitting
 * calls of ControlPointLibrary. Each load clears the existing points first and then adds records
 * one at a time with addControlPoint. importFromJob also writes the job's grid points, and the GPS
 * points paired with them, into the open project's point database on a LOCALIZATIONPTS layer.
 * reloadDefaultFile and exportToFile both use the same ConvertPoint.CP file in the project
 * directory.
 */
package com.bratania.cube;

import com.pellatec.coordconvert.CCoordinateCalculate;
import com.pellatec.coordconvert.CoordinateSystem_FourParameter;
import com.pellatec.coordconvert.CoordinateSystem_Parameter;
import com.pellatec.coordconvert.coordconvertlibJNI;
import com.bratania.base.UnitUtils;
import com.bratania.cube.v6.R;
import com.bratania.cubeaprjmgr.common.AngleFormatter;
import com.bratania.cubebasedefs.MiniCadDatabase;
import com.bratania.cubebasedefs.types.CoordinateType;
import com.bratania.cubebasedefs.xml.XmlHandling;
import com.bratania.cubeminicad.CadDocument;
import com.bratania.cubeminicad.CadLayers;
import com.bratania.cubeminicad.Layer;
import com.bratania.jobxml.CalibrationPointPair;
import com.bratania.jobxml.CalibrationPointSet;
import com.bratania.jobxml.Job;
import com.bratania.jobxml.JobXmlReader;
import com.bratania.jobxml.PointList;
import com.bratania.project.ProjectManager;
import com.bratania.project.data.DbFileManager;
import com.bratania.project.data.FoundPoint;
import com.bratania.project.data.NetConvertType;
import com.bratania.project.data.PointType;
import com.bratania.project.data.ProjectPointManager;
import com.bratania.project.data.SurveyPoint;
import com.bratania.project.data.sql.PointIdTable;
import com.bratania.project.data.sql.PointSqlHelper;
import com.bratania.project.data.sql.PointTable;
import com.bratania.setting.correct.ControlPointLibrary;
import com.bratania.setting.correct.GPSLocalizationActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashSet;

import charset.CCharsetToNames;
import util.ListUtils;

public final class ControlPointManager extends ControlPointLibrary {

	/**
	 * Created lazily; getInstance is synchronized, so concurrent first calls still create only one
	 * instance.
	 */
	private static ControlPointManager mControlPointManage = null;

	public static synchronized ControlPointManager getInstance() {
		if (mControlPointManage == null) {
			mControlPointManage = new ControlPointManager();
		}
		return mControlPointManage;
	}

	/**
	 * These overrides, down to clearControlPoints, only delegate to ControlPointLibrary.
	 */
	@Override
	public final boolean calculateHAndV(boolean applyChanges) { return super.calculateHAndV(applyChanges); }

	@Override
	public final boolean calculatePrecision() { return super.calculatePrecision(); }

	@Override
	public final boolean calculateSevern() { return super.calculateSevern(); }

	@Override
	public final Object clone() throws CloneNotSupportedException { return super.clone(); }
	
	@Override
	@Deprecated
	public final CoordinateSystem_Parameter getCoordinateSystem() { return super.getCoordinateSystem(); }
	
	@Override
	public final void exportByFormat(LffFormatType exportType,
			String strFileName) { super.exportByFormat(exportType, strFileName); }
	
	@Override
	public final boolean equals(Object obj) { return super.equals(obj); }
	
	@Override
	public final void exportXml(String strFileName) { super.exportXml(strFileName); }
	
	@Override
	public final boolean exportCsv(String strFileName) { return super.exportCsv(strFileName); }
	
	@Override
	public final void setCoordinateSystem(CoordinateSystem_Parameter value) {
		super.setCoordinateSystem(value);
	}
	
	@Override
	public final int hashCode() { return super.hashCode(); }
	
	@Override
	public final void clearControlPoints() { super.clearControlPoints(); }

	/**
	 * Asks the native coordinate library for the system produced by the last calculation and wraps
	 * the returned native pointer in a CoordinateSystemParameterEx.
	 */
	public final CoordinateSystemParameterEx getCalculateCoordinateSystem() {
		long swigCPtr = coordconvertlibJNI.CCoordinateCalculate_GetCalculateCoordinateSystem(
				CCoordinateCalculate.getCPtr(this.getNativeLibrary()), this.getNativeLibrary());
		return new CoordinateSystemParameterEx(swigCPtr);
	}

	/**
	 * Parses a file holding one control point per line into records. It returns false only when
	 * the trimmed path is empty or names no existing file. The list is cleared before those
	 * checks, so a rejected path still leaves no points loaded.
	 */
	public final boolean loadFromFile(String arcLffFile, boolean calculate) {
		String strCPCorrectFile;

		//将点校正点数组清空，要用超级类ControlPointLibrary的clearControlPoints()函数
		clearControlPoints();

		strCPCorrectFile = arcLffFile.trim();
		if(strCPCorrectFile.isEmpty())	return false;

		if(!ListUtils.fileExists(strCPCorrectFile))	return false;

		int m;
		double dohCorrect, doyCorrect;
		String[] pstrLoadStringSep;
		String strSourPointName, strControPointName;
		String strSourB, strSourL;
		double dH;
		try {
			//读取文件信息
			FileInputStream fis   = new FileInputStream(strCPCorrectFile);
			// The whole file is buffered in memory in 1024-byte reads before it is decoded as
			// UTF-8, so a multi-byte character split between two reads still decodes intact.
			byte[] pByteStream2Bytes = new byte[1024];
			int readBytesCount = 0;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			//读取到流
			try {
				while ((readBytesCount = fis.read(pByteStream2Bytes)) != -1) {
					baos.write(pByteStream2Bytes, 0, readBytesCount);//将读取到的字节写入缓冲区
				}
			} finally {
				fis.close();
			}
			baos.close();
			pByteStream2Bytes = baos.toByteArray();//将流转变为字节数组
			String pstrLoadString = new String(pByteStream2Bytes, CCharsetToNames.csUTF8);
			// Lines must end in CRLF; with bare LF line ends the whole file is handled here as a
			// single entry.
			String[] pstrLoadStringSep1 = pstrLoadString.split("\r\n");
			for(m = 0; m < pstrLoadStringSep1.length; m++)
			{
				pstrLoadStringSep = pstrLoadStringSep1[m].split(",");
				// Column layout: 0 name, 1-3 known x, y and h, 4-5 source B and L, 6 source H, 7-8
				// plane and height residuals, 9-10 Y/N use flags. A line with fewer than 11
				// fields, such as a blank line, is skipped.
				if(pstrLoadStringSep.length < 11)	continue;
				ControlPointRecord record = new ControlPointRecord();
				//点名
				strSourPointName = pstrLoadStringSep[0]; strControPointName = pstrLoadStringSep[0];
				record.setStrKnownName(strControPointName);
				record.setStrSourceName(strSourPointName);
				//标准值
				record.setDKnownx(UnitUtils.parseSpecialValue(pstrLoadStringSep[1]));
				record.setDKnowny(UnitUtils.parseSpecialValue(pstrLoadStringSep[2]));
				record.setDKnownh(UnitUtils.parseSpecialValue(pstrLoadStringSep[3]));
				//原始值
				strSourB = pstrLoadStringSep[4];
				// B and L share one format, chosen from B alone: a degree sign or the letter d
				// selects the DMS format with a degree symbol, and anything else selects plain
				// DMS.
				if((strSourB.contains("°")) || (strSourB.contains("d")))	//带度符号(或d)的格式
				{
					record.setDSourceB(AngleFormatter.parseAngle(strSourB, AngleFormatter.AngleFormat.FORMAT_ANGLE_DU_STANDARD_DMS, 0.0));
					strSourL = pstrLoadStringSep[5];
					record.setDSourceL(AngleFormatter.parseAngle(strSourL, AngleFormatter.AngleFormat.FORMAT_ANGLE_DU_STANDARD_DMS, 0.0));
				}
				else															//DMS格式
				{
					record.setDSourceB(AngleFormatter.parseAngle(strSourB, AngleFormatter.AngleFormat.DMS, 0.0));
					strSourL = pstrLoadStringSep[5];
					record.setDSourceL(AngleFormatter.parseAngle(strSourL, AngleFormatter.AngleFormat.DMS, 0.0));
				}
				dH = UnitUtils.parseSpecialValue(pstrLoadStringSep[6]);
				record.setDSourceH(dH);
				//残差值
				dohCorrect = androidx.appcompat.app.ProgramHelpers.parseDouble(pstrLoadStringSep[7]);
				doyCorrect = androidx.appcompat.app.ProgramHelpers.parseDouble(pstrLoadStringSep[8]);
				record.setDResidualPlane(dohCorrect);
				record.setDResidualHeight(doyCorrect);
				//其他信息
				record.setBUsePlane(pstrLoadStringSep[9].equalsIgnoreCase("Y") ? true : false);
				record.setBUseHeight(pstrLoadStringSep[10].equalsIgnoreCase("Y") ? true : false);
				//不要求计算时，只添加有效的控制点
				if((!calculate) && (Math.abs(record.getDSourceB()) + Math.abs(record.getDSourceL()) < 0.0001) )	continue;
				this.addControlPoint(record);
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Reads the job XML into a new Job and imports it with importFromJob. A failed read shows a
	 * message on the activity chosen by the result: access denied, file not found, or invalid
	 * format for any other result. Exceptions are only printed.
	 */
	public final void importJobXml(GPSLocalizationActivity activity, String filePath) {
		try {
			Job newJob = new Job();
			XmlHandling.HandlingResult res = new JobXmlReader(newJob).read(filePath);
			if (res == XmlHandling.HandlingResult.Success) {
				importFromJob(newJob);
			} else {
				switch (res) {
				case AccessDenied:
					activity.makeTextString(R.string.dataimport_err_fileaccessdenied, false);
					break;
				case FileNotFound:
					activity.makeTextString(R.string.dataimport_err_filenotfound, false);
					break;
				default:
					activity.makeTextString(R.string.dataimport_err_invalidfileformat, false);
					break;
				}
			}
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	/**
	 * Sets the four-parameter scale factor back to 1.0 and writes the modified parameter set back
	 * through setCoordinateSystem, but only when the four-parameter transform is in use; otherwise
	 * nothing is written.
	 */
	public final void resetScaleFactor() {
		CoordinateSystem_Parameter csParams = super.getCoordinateSystem();
		CoordinateSystem_FourParameter fourPar = csParams.getFourPar();
		if (fourPar.getBUse()) {
			fourPar.setDCk(1.0d);
			super.setCoordinateSystem(csParams);
		}
	}

	@Override
	public final String toString() { return super.toString(); }
	
	/**
	 * Writes the current points as CSV to ConvertPoint.CP in the project directory, deleting any
	 * existing file first; reloadDefaultFile reads the same path.
	 */
	public final void exportToFile() {
		//文件名
		String strCPCorrectFile = ProjectManager.getInstance().getProjectDirectory() + "ConvertPoint.CP";
		File delfile = new File(strCPCorrectFile);
		if(delfile.exists())	delfile.delete();
		this.exportCsv(strCPCorrectFile);
	}

	/**
	 * Returns true once both phases finish. Any exception is printed and the method returns false,
	 * leaving any points and database rows already added in place.
	 */
	public final boolean importFromJob(Job job) {
		boolean resb = false;
		try {
			// Clear previous values before
			super.clearControlPoints();

			// Get CalibrationPointSet
			CalibrationPointSet calibPairs = job.getCoordinateSystem().getCalibrationPointPairs();
			// Get PointList
			PointList pl = job.getReductions();
			// Perform import
			int pcount = calibPairs.getPairCount();
			int i;
			ControlPointRecord cp;
			// Phase one: each calibration pair whose grid name and WGS84 name both resolve to
			// distinct points in the reductions list becomes a control point used for both plane
			// and height. Pairs that do not resolve are skipped.
			for (i = 0; i < pcount; i++) {
				CalibrationPointPair ccp = calibPairs.getPairAt(i);
				String gridpn = ccp.GridPointName;
				String wgs84pn = ccp.WGS84PointName;
				// Find points
				com.bratania.jobxml.SurveyPoint grid = pl.findPointByName(gridpn);
				com.bratania.jobxml.SurveyPoint wgs84 = pl.findPointByName(wgs84pn);
				if ((grid == null) || (wgs84 == null)) { continue; }
				// A pair that names the same point on both sides gives no grid-to-GPS link, so it
				// is skipped.
				if (grid == wgs84) { continue; }

				// Add this calibration point to control point list
				cp = new ControlPointRecord();
				cp.setStrKnownName(gridpn);
				cp.setStrSourceName(wgs84pn);
				cp.setBUsePlane(true);
				cp.setBUseHeight(true);
				// The known x takes the grid Y and the known y takes the grid X, the same north =
				// Y, east = X mapping that setNorth and setEast use further down.
				cp.setDKnowny(grid.gridCoords.getX());
				cp.setDKnownx(grid.gridCoords.getY());
				cp.setDKnownh(grid.gridCoords.getZ());
				// GPS Lat Lon Alt
				cp.setDSourceB(wgs84.gpsCoords.lat);
				cp.setDSourceL(wgs84.gpsCoords.lon);
				cp.setDSourceH(wgs84.gpsCoords.height);

				// Try to add to ControlPoints
				addControlPoint(cp);
			}

			// Import points to current project
			MiniCadDatabase sqlDb = DbFileManager.getInstance().getDatabase();
			ProjectPointManager dblpl = ProjectPointManager.getInstance();
			CadDocument doc = DbFileManager.getInstance().getCadDocument();
			// Layer for the GPS points added below; it stays 0 when no CAD document is open.
			long c_layerLngID = 0;
			if (doc != null) {
				// Get Layers
				CadLayers allLayers = doc.getLayers();
				// Find LOCALIZATIONPTS
				Layer cl = allLayers.findLayer("LOCALIZATIONPTS");
				if (cl == null) {
					// We need to create LOCALIZATIONPTS
					cl = allLayers.createLayer("LOCALIZATIONPTS");
					if (cl != null) {
						cl.getProperties().setValue(1);
						// Commit changes
						allLayers.updateLayer(cl);
					}
				}
				// Fall back to the current layer if LOCALIZATIONPTS is unavailable
				if (cl == null) {
					c_layerLngID = allLayers.getCurrentLayer().getId();
				} else {
					c_layerLngID = cl.getId();
				}
			}
			// Names already stored in the point table, passed to addPoint for each new GPS point.
			HashSet<String> _ptAllNames = PointTable.getAllNames(sqlDb);
			pcount = pl.getPointCount();
			// Phase two: each reduction point with valid 3D grid coordinates is added as a grid
			// point. It is skipped only when a point at the same grid position already has the
			// same name; a point at the same position under another name still gets a new entry.
			for (i = 0; i < pcount; i++) {
				com.bratania.jobxml.SurveyPoint pt = pl.getPoint(i);
				// For each point, check to see if we already got this point
				if (pt.gridCoords.isValid3D()) {
					// Find if a point with this coordinate already exists
					FoundPoint fpt = dblpl.findByGridCoords(pt.gridCoords);
					if (fpt != null ? !fpt.getName().equals(pt.name) : true) {
						// Add new point
						dblpl.addGridPoint(pt.name, pt.gridCoords, pt.code);
					}

					// Add wgs84 point
					CalibrationPointPair cpp_whichgrid = calibPairs.findPairByGridName(pt.name);
					// If this point is the grid side of a calibration pair, its WGS84 partner is
					// stored too, as a GPS-type input point under the partner's name. It carries
					// the partner's lat, lon and height together with this grid point's N, E and
					// H, and the same same-name, same-position skip rule applies.
					if (cpp_whichgrid != null) {
						com.bratania.jobxml.SurveyPoint sp_whichgps = pl.findPointByName(cpp_whichgrid.WGS84PointName);
						if (sp_whichgps != null) {
							FoundPoint fpt_whichgps = dblpl.findByGpsCoords(sp_whichgps.gpsCoords);
							if (fpt_whichgps != null ? !fpt_whichgps.getName().equals(sp_whichgps.name) : true) {
								// Can add now
								SurveyPoint sp_newpt = new SurveyPoint();
								sp_newpt.setPointType(PointType.POINT_TYPE_INPUT);
								sp_newpt.resetEntityID();
								sp_newpt.setMileage(0.0);
								sp_newpt.setDistance(0.0);
								sp_newpt.setTotalXyhDistance(0.0);
								sp_newpt.setLastXyhDistance(0.0);
								sp_newpt.setTotalSpaceDistance(0.0);
								sp_newpt.setLastSpaceDistance(0.0);
								sp_newpt.setNetConvertType(NetConvertType.LocalCoordinateConversion);
								sp_newpt.setLayerID(c_layerLngID);
								sp_newpt.setCoordinateType(CoordinateType.GPS);
								sp_newpt.setLatitude(sp_whichgps.gpsCoords.lat);
								sp_newpt.setLongitude(sp_whichgps.gpsCoords.lon);
								sp_newpt.setAltitude(sp_whichgps.gpsCoords.height);
								sp_newpt.setNorth(pt.gridCoords.getY());
								sp_newpt.setEast(pt.gridCoords.getX());
								sp_newpt.setHeight(pt.gridCoords.getZ());

								sp_newpt.setGPSID("");
								sp_newpt.setName(sp_whichgps.name);
								sp_newpt.setCodeID(sp_whichgps.code);
								sp_newpt.setCodeName("");
								sp_newpt.setHostIMEI("");

								// Add
								dblpl.addPoint(_ptAllNames, sqlDb, sp_newpt, false, true);
								// After addPoint, the point is also saved under the job key, and
								// the id that save returns is linked to the point's own id through
								// PointIdTable.
								long lngXmlRefID = PointSqlHelper.savePoint(sqlDb, job.getJobKey(), true, false, sp_newpt);
								PointIdTable.addMapping(sqlDb, 0, sp_newpt.getLngID(), lngXmlRefID);
							}
						}
					}
				}
			}

			resb = true;
		} catch (Exception exc) {
			exc.printStackTrace();
			resb = false;
		}
		return resb;
	}

	/**
	 * Loads ConvertPoint.CP from the project directory with calculate true, so points without a
	 * source position are kept as well.
	 */
	public final void reloadDefaultFile() {
		String strCPCorrectFile;
		ProjectManager pm = ProjectManager.getInstance();
		// Construct full path
		strCPCorrectFile = pm.getProjectDirectory() + "ConvertPoint.CP";
		// Load it
		loadFromFile(strCPCorrectFile, true);
	}

	/** The coordinate system of the open project, which the control points can be fitted on. */
	public final NativeCoordinateParameter getReferenceCoordinateParameter() {
		return com.bratania.project.CoordinateSystemManager.getInstance().getParameterSet().getNative();
	}

	/** True when the heights of the open project's system are on a geoid (above the sea). */
	public final boolean isReferenceGeoidSea() {
		return com.bratania.project.CoordinateSystemManager.getInstance().getParameterSet().getGeoidParEx().isUse();
	}

	/**
	 * The vertical part of the localisation, fitted with the horizontal one (calculateHAndV); the
	 * system's seven parameters stay when the heights are on the geoid.
	 */
	public final boolean calculateHeight(boolean onGeoid) {
		return calculateHAndV(onGeoid);
	}

	/** The horizontal part of the localisation (calculateHAndV without the seven parameters). */
	public final boolean calculatePlane() {
		return calculateHAndV(false);
	}
}
