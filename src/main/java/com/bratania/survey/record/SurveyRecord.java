/*
 * Holds one stored GNSS survey observation: its ID, sub-index and total, record mode, instrument,
 * antenna, position and quality data, base-change correction and host identifier. The constructor
 * gives every object field a non-null default. initFromCursor then overwrites those objects from a
 * single database row, using the column indexes held in a GpsRecords mapping. Attitude values from
 * the row end up in one of two holders, an IMU message or a pose sensor, and the other holder is
 * cleared. Which one is used depends on a stored sensor code and, if that code is unknown, on
 * which attitude columns are non-zero.
 */
package com.bratania.survey.record;

import android.database.Cursor;

import com.bratania.base.UnitUtils;
import com.bratania.cube.config.CompensationMode;
import com.bratania.cube.config.PointCalibrationConfig;
import com.bratania.device.geoparse.AntennaInfo;
import com.bratania.device.geoparse.AntennaType;
import com.bratania.device.geoparse.GnssTimestamp;
import com.bratania.device.geoparse.GpsFixStatus;
import com.bratania.device.location.SensorType;
import com.bratania.project.data.sql.GpsRecords;
import com.bratania.project.data.sql.TableCache;
import com.bratania.stxgnsscore.nmeaparser.geo.at.ImuData;
import com.bratania.stxgnsscore.nmeaparser.geo.at.PoseSensor;

import devecent.DevecentImuMessage;
import imu.ImuMessage;

public class SurveyRecord {

	public String m_strID;
	public String HostIMEI;

	public int m_nSub_Index;
	public int m_nSub_Total;
	public int m_nRecordMode;

	public String m_strInstrumentID;
	public AntennaInfo m_Antenna;
	public GpsPosData m_GPSData;
	public PointCalibrationConfig m_BaseChangeCorrectPar;
	/** The point that a recorder stored with this record; null when it is a plain stored record. */
	public PointRecorderBase.PointData mLastPtData;

	/**
	 * Creates fresh AntennaInfo, GpsPosData and PointCalibrationConfig objects so initFromCursor
	 * can call their setters directly. mLastPtData is left null.
	 */
	public SurveyRecord()
	{
		m_strID = "";
		HostIMEI = "";

		m_nSub_Index = 0;
		m_nSub_Total = 0;

		m_nRecordMode = 0;

		m_strInstrumentID = "";
		m_Antenna = new AntennaInfo();
		m_GPSData = new GpsPosData();
		m_BaseChangeCorrectPar = new PointCalibrationConfig();
	}

	/**
	 * Reads the row the cursor is currently positioned on, so the caller must move the cursor
	 * first. Passing a GpsRecords mapping that is already resolved avoids a TableCache lookup for
	 * each row when many rows are loaded. A null mapping is resolved from the cursor itself.
	 */
	public final void initFromCursor(Cursor c, GpsRecords data)
	{
		if(data == null)
		{
			data = TableCache.getGps(c);
		}

		m_strID = c.getString(data.iID);
		m_nSub_Index = c.getInt(data.iSub_Index);
		m_nSub_Total = c.getInt(data.iSub_Total);
		// The position is marked valid for every loaded record, without checking the stored
		// coordinates.
		m_GPSData.setValidate(true);

		m_nRecordMode = c.getInt(data.iRecordMode);
		m_GPSData.setWGS84CorOrg(c.getDouble(data.iWGS84Latitude), c.getDouble(data.iWGS84Longitude), c.getDouble(data.iWGS84AltitudeAtAPC));
		m_GPSData.setDUndulation(c.getDouble(data.iUndulation));

		m_BaseChangeCorrectPar.dLatitude = c.getDouble(data.iBaseChangeCorrect_Latitude);
		m_BaseChangeCorrectPar.dLongitude = c.getDouble(data.iBaseChangeCorrect_Longitude);
		m_BaseChangeCorrectPar.dAltitude = c.getDouble(data.iBaseChangeCorrect_Altitude);

		m_GPSData.setSatSolutionNum(c.getInt(data.iSatellite_Locked));
		m_GPSData.setSatTrackeNum(c.getInt(data.iSatellite_Tracked));
		m_GPSData.setSatGPSLocked(c.getInt(data.iSatGPSLocked));
		m_GPSData.setSatGPSTracked(c.getInt(data.iSatGPSTracked));
		m_GPSData.setSatGLOLocked(c.getInt(data.iSatGLOLocked));
		m_GPSData.setSatGLOTracked(c.getInt(data.iSatGLOTracked));
		m_GPSData.setSatGALLocked(c.getInt(data.iSatGALLocked));
		m_GPSData.setSatGALTracked(c.getInt(data.iSatGALTracked));
		m_GPSData.setSatBDULocked(c.getInt(data.iSatBDULocked));
		m_GPSData.setSatBDUTracked(c.getInt(data.iSatBDUTracked));
		m_GPSData.setSatIRNSSLocked(c.getInt(data.iSatIRNSSLocked));
		m_GPSData.setSatIRNSSTracked(c.getInt(data.iSatIRNSSTracked));
		m_GPSData.setSatQZSSLocked(c.getInt(data.iSatQZSSLocked));
		m_GPSData.setSatQZSSTracked(c.getInt(data.iSatQZSSTracked));
		m_GPSData.setHRMS(c.getDouble(data.iHRMS));
		m_GPSData.setVRMS(c.getDouble(data.iVRMS));
		m_GPSData.setLatRMS(c.getDouble(data.iLatRMS));
		m_GPSData.setLonRMS(c.getDouble(data.iLonRMS));
		m_GPSData.setPDOP(c.getDouble(data.iPDOP));
		m_GPSData.setHDOP(c.getDouble(data.iHDOP));
		m_GPSData.setVDOP(c.getDouble(data.iVDOP));
		m_GPSData.setTDOP(c.getDouble(data.iTDOP));
		m_GPSData.setGDOP(c.getDouble(data.iGDOP));

		m_GPSData.setStatusMark(c.getString(data.iPos_State));
		m_GPSData.setPosType(GpsFixStatus.fromCode(c.getInt(data.iPos_Type)));
		// An index of -1 for the float delay column makes the code read the integer delay column
		// instead, so the age of differential then has no fractional part.
		if(data.iPos_Delay_F != -1)
		{
			m_GPSData.setAgeofDiffFloat((float) c.getDouble(data.iPos_Delay_F));
		}
		else
		{
			m_GPSData.setAgeofDiffFloat(c.getInt(data._iPos_Delay));
		}

		// Date and time are stored in separate text columns and are joined with one space before
		// UnitUtils.parseDateTime parses them. The same is done for local and UTC values.
		String strTime = c.getString(data.iLocalDate) + " " + c.getString(data.iLocalTime);
		m_GPSData.setLocalDateTime(UnitUtils.parseDateTime(strTime));
		strTime = c.getString(data.iUTCDate) + " " + c.getString(data.iUTCTime);
		m_GPSData.setUTCDateTime(UnitUtils.parseDateTime(strTime));

		// The CalData object owned by m_GPSData is changed in place, and float column values widen
		// into its fields.
		CalData calData = m_GPSData.getCalData();
		calData.dVelocity_Km_h = c.getFloat(data.iVelocity);
		calData.dCourseAngle = c.getFloat(data.iDirection);
		calData.dDistanceToBase = c.getFloat(data.iDistancetoBase);

		m_strInstrumentID = c.getString(data.iInstrumentID);
		m_Antenna.setMeasureMode(AntennaType.fromValue(c.getInt(data.iAntenna_MeasureMode)));
		m_Antenna.setMeasureHeight(c.getDouble(data.iAntenna_MeasureHeight));
		m_Antenna.setAntennaHeight(c.getDouble(data.iAntenna_AntennaHeight));

		// The reference station values go into the RefStationData held by m_GPSData, not into a
		// new object.
		m_GPSData.getRefStationData().setBaseId(c.getString(data.iBase_ID));
		m_GPSData.getRefStationData().setLatitude(c.getDouble(data.iBase_Latitude));
		m_GPSData.getRefStationData().setLongitude(c.getDouble(data.iBase_Longitude));
		m_GPSData.getRefStationData().setAltitudeAtApc(c.getDouble(data.iBase_AltitudeAtAPC));

		m_GPSData.setCompensationMode(CompensationMode.fromValue(c.getInt(data.iCompensationType)));

		// Maps the stored code to a sensor type: -1 is no sensor, 0 is the old S10, 1 is the new
		// IMU, 2 is Devecent, and any other value is unknown.
		SensorType sensorType = SensorType.stNoSensor;
		int sensorId = c.getInt(data.iSensorType);
		switch (sensorId) {
		case -1:	//no sensor
			sensorType = SensorType.stNoSensor;
			break;
		case 0:
			sensorType = SensorType.stOldS10Sensor;
			break;
		case 1:
			sensorType = SensorType.stNewIMUSensor;
			break;
		case 2:
			sensorType = SensorType.stDevecentIMUSensor;
			break;
		default:
			sensorType = SensorType.stUnknown;
			break;
		}

		// 根据传感器信息自动判断数据格式
		if(sensorType == SensorType.stUnknown)
		{
			double pitch = c.getDouble(data.iPitch);
			double roll = c.getDouble(data.iRoll);
			double rot = c.getDouble(data.iRot);
			if(pitch != 0 || roll != 0 || rot != 0)
			{
				double yaw = c.getDouble(data.iYaw);
				double yaw2 = c.getDouble(data.iYaw2);
				if(yaw == 0 && yaw2 == 0)
				{
					sensorType = SensorType.stNewIMUSensor;
				}
			}
		}
		// stNoSensor, stOldS10Sensor and a still-unknown type all reach the default branch.
		switch (sensorType) {
		case stNewIMUSensor:
			// The pose sensor is cleared so that only the IMU message carries attitude for this
			// record.
			m_GPSData.setPoseSensor(null);
			ImuData imuData = new ImuData();
			GnssTimestamp timestamp = m_GPSData.getUTCDateTime();

			imuData.bReceived = true;
			// Hour and minute are masked into bytes, and the second value is divided by 10; for
			// example, 4530 becomes 453.
			imuData.utcTime.Hour = (byte)(timestamp.getHour() & 0xff);
			imuData.utcTime.Minute = (byte)(timestamp.getMinute() & 0xff);
			imuData.utcTime.SecondCents = (short)(timestamp.getSecondCents() / 10);
			// Only time, pitch, roll, yaw and status flags come from the row. Every position,
			// velocity and standard-deviation field is set to zero.
			imuData.apcLatitudeDegFromGGA = 0.0f;
			imuData.apcLongitudeDegFromGGA = 0.0f;
			imuData.apcHeightDegFromGGA = 0.0f;
			imuData.groundLatitudeDeg = 0.0f;
			imuData.groundLongitudeDeg = 0.0f;
			imuData.groundAltitude = 0.0f;
			imuData.velocityNorthMSec = 0.0f;
			imuData.velocityEastMSec = 0.0f;
			imuData.velocityDownMSec = 0.0f;
			imuData.pitchDeg = c.getDouble(data.iPitch);
			imuData.rollDeg = c.getDouble(data.iRoll);
			imuData.yawDeg = c.getDouble(data.iYaw);
			imuData.stdDevGroundLatitudeDeg = 0.0f;
			imuData.stdDevGroundLongitudeDeg = 0.0f;
			imuData.stdDevGroundAltitude = 0.0f;
			imuData.stdDevVelocityNorthMSec = 0.0f;
			imuData.stdDevVelocityEastMSec = 0.0f;
			imuData.stdDevVelocityDownMSec = 0.0f;
			imuData.stdDevPitchDeg = 0.0f;
			imuData.stdDevRollDeg = 0.0f;
			imuData.stdDevYawDeg = 0.0f;

			int IMUFlags = c.getInt(data.iIMUFlags);
			// A negative stored flag value becomes 1, so -1 is stored as 1 while 5 stays 5.
			if (IMUFlags < 0) {
				imuData.statusFlags = 1;
			} else {
				imuData.statusFlags = IMUFlags;
			}

			imuData.l1Height = 0.0f;
			m_GPSData.setMIMUData(imuData);
			break;
		case stDevecentIMUSensor:
			m_GPSData.setPoseSensor(null);
			// This branch follows the new-IMU branch but builds a DevecentImuMessage and writes
			// double zeros. It does not assign the standard deviations or l1Height, so those keep
			// whatever values the message constructor gives them.
			ImuMessage devecentData = new DevecentImuMessage();
			GnssTimestamp devecentTimestamp = m_GPSData.getUTCDateTime();

			devecentData.bReceived = true;
			devecentData.utcTime.Hour = (byte)(devecentTimestamp.getHour() & 0xff);
			devecentData.utcTime.Minute = (byte)(devecentTimestamp.getMinute() & 0xff);
			devecentData.utcTime.SecondCents = (short)(devecentTimestamp.getSecondCents() / 10);
			devecentData.apcLatitudeDegFromGGA = 0.0;
			devecentData.apcLongitudeDegFromGGA = 0.0;
			devecentData.apcHeightDegFromGGA = 0.0;
			devecentData.groundLatitudeDeg = 0.0;
			devecentData.groundLongitudeDeg = 0.0;
			devecentData.groundAltitude = 0.0;
			devecentData.velocityNorthMSec = 0.0;
			devecentData.velocityEastMSec = 0.0;
			devecentData.velocityDownMSec = 0.0;
			devecentData.pitchDeg = c.getDouble(data.iPitch);
			devecentData.rollDeg = c.getDouble(data.iRoll);
			devecentData.yawDeg = c.getDouble(data.iYaw);

			int devecentFlags = c.getInt(data.iIMUFlags);
			if (devecentFlags < 0) {
				devecentData.statusFlags = 1;
			} else {
				devecentData.statusFlags = devecentFlags;
			}

			m_GPSData.setMIMUData(devecentData);
			break;
		default:
			// Any IMU message is cleared, and the existing pose sensor is reused or a new one is
			// created.
			m_GPSData.setMIMUData(null);
			PoseSensor poseSensor = m_GPSData.getOrCreatePoseSensor();
			try {
				// The lock is held while all seventeen setters run, so readers using the same lock
				// never see a half-updated pose. The finally block releases the lock even if a
				// cursor read throws.
				poseSensor.getLock().Lock("initFromCursor");
				poseSensor.setPitch(c.getDouble(data.iPitch));
				poseSensor.setRoll(c.getDouble(data.iRoll));
				poseSensor.setRot(c.getDouble(data.iRot));
				poseSensor.setGyroX(c.getDouble(data.iGyroX));
				poseSensor.setGyroY(c.getDouble(data.iGyroY));
				poseSensor.setGyroZ(c.getDouble(data.iGyroZ));
				poseSensor.setMagneticX(c.getDouble(data.iMagneticX));
				poseSensor.setMagneticY(c.getDouble(data.iMagneticY));
				poseSensor.setMagneticZ(c.getDouble(data.iMagneticZ));
				poseSensor.setMagnetic2X(c.getDouble(data.iMagnetic2X));
				poseSensor.setMagnetic2Y(c.getDouble(data.iMagnetic2Y));
				poseSensor.setMagnetic2Z(c.getDouble(data.iMagnetic2Z));
				poseSensor.setYaw(c.getDouble(data.iYaw));
				poseSensor.setYaw2(c.getDouble(data.iYaw2));
				poseSensor.setCorrectX(c.getDouble(data.iCorrectX));
				poseSensor.setCorrectY(c.getDouble(data.iCorrectY));
				poseSensor.setCorrectH(c.getDouble(data.iCorrectH));
			} finally {
				poseSensor.getLock().Unlock("initFromCursor");
			}
			break;
		}

		// The base-change correction offsets are read after the sensor handling and do not depend
		// on which sensor branch ran.
		m_BaseChangeCorrectPar.dCorrect84x = c.getDouble(data.iBaseChangeCorrect_CorrectX);
		m_BaseChangeCorrectPar.dCorrect84y = c.getDouble(data.iBaseChangeCorrect_CorrectY);
		m_BaseChangeCorrectPar.dCorrect84h = c.getDouble(data.iBaseChangeCorrect_CorrectH);

		// HostIMEI is read last. Like the other string columns, it replaces the empty-string
		// default from the constructor with whatever the cursor returns.
		HostIMEI = c.getString(data.iHostIMEI);
	}
}
