/*
 * Edits the antenna height of one stored survey point and moves the point to match. loadPoint
 * reads the point, the settings of its GPS record and the instrument's antenna offsets, and seeds
 * an editable AntennaConfig with them. applyAntennaHeightChange compares the height at the antenna
 * phase center from that config with the stored one. When they differ, it updates the database,
 * the point list and the CAD view. How the point moves depends on the sensor and tilt-compensation
 * type.
 */
package com.bratania.project.points_ui;

import android.database.Cursor;

import com.bratania.base.XyhEpochCoord;
import com.bratania.cube.config.AntennaConfig;
import com.bratania.cube.config.CompensationMode;
import com.bratania.cubebasedefs.GpsCoordinates;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.cubeminicad.CadStatus;
import com.bratania.device.geoparse.AntennaOffsets;
import com.bratania.device.geoparse.AntennaType;
import com.bratania.device.location.SensorType;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.data.DbFileManager;
import com.bratania.project.data.PointList;
import com.bratania.project.data.sql.GpsRecords;
import com.bratania.project.data.sql.GpsCoordinateSql;
import com.bratania.project.data.sql.InstrumentTable;
import com.bratania.project.data.sql.PointQuery;
import com.bratania.project.data.sql.PointTable;
import com.bratania.project.data.sql.TableCache;
import com.bratania.survey.record.PointRecord;
import com.bratania.survey.record.SurveyRecord;
import com.bratania.stxbasenative.swig.Point3DNative;

import geodesy.EllipsoidProvider;
import geodesy.GeoidProvider;
import geodesy.Ellipsoid;

import java.util.Objects;

public final class PointAntennaHeightEditor {
   private static final boolean FlgUseECEFVectorForAntHeightChange = true;
   /**
    * Editable antenna settings exposed to the screen; computeAntennaHeight derives the
    * phase-center height from it and mAntennaInfo.
    */
   private final AntennaConfig mTempAntCfg = new AntennaConfig();
   private final DbFileManager mPrjDBMgr;
   private final PointList mPtLibMgr;
   private final SqlDatabase mDB;
   private PointRecord mPoint;
   private PointQuery.InstrumentSettings mAntMeasInfo;
   /**
    * Phase-center height that is currently stored; it is set from the record by loadPoint and
    * after each applied change, and each new height is compared with it.
    */
   private double mOldAntHeightAtAPC;
   /**
    * Antenna offsets of the instrument that measured the point, looked up by loadPoint from the
    * instrument ID.
    */
   private AntennaOffsets mAntennaInfo;

   public PointAntennaHeightEditor(DbFileManager mPrjDBMgr, PointList mPtLibMgr) {
      this.mPrjDBMgr = mPrjDBMgr;
      this.mPtLibMgr = mPtLibMgr;
      SqlDatabase database = mPrjDBMgr.getDatabase();
      Objects.requireNonNull(database);
      this.mDB = database;
      this.mPoint = null;
      this.mAntMeasInfo = null;
      this.mOldAntHeightAtAPC = 2.0D;
      this.mAntennaInfo = null;
   }

   /**
    * Expects loadPoint to have found a point first, since it reads mPoint and mAntMeasInfo.
    * Changes of 0.001 or less are ignored; for example, going from 1.800 to 1.8005 writes nothing
    * and keeps the old height.
    */
   public final void applyAntennaHeightChange() {
      double antennaHeight = this.computeAntennaHeight();
      double heightDelta = antennaHeight - this.mOldAntHeightAtAPC;
      if (Math.abs(heightDelta) > 0.001D) {
         // Only the two IMU sensor types look at the compensation mode; every other sensor type
         // takes the default branch, which shifts the height vertically.
         switch(this.mAntMeasInfo.eSensorType) {
         case stNewIMUSensor:
         case stDevecentIMUSensor:
            switch(this.mAntMeasInfo.eCompensationType) {
            case smDisabled:
            // Without tilt correction the ground point lies straight below the antenna, so the
            // stored height is shifted by the delta in both the database and the shared point
            // list.
            case smEBubble: {
               this.mPrjDBMgr.updateAntennaHeight(this.mTempAntCfg.getMeasureMode().asInt(), this.mTempAntCfg.getMeasuredHeight(), antennaHeight, heightDelta, this.mPoint.Lng_m_nID);
               PointList.getInstance().shiftHeight(heightDelta, this.mPoint.Lng_m_nID);
               PointRecord updatedPoint = PointTable.getPointById(this.mPrjDBMgr.getDatabase(), this.mPoint.Lng_m_nID);
               this.mPrjDBMgr.notifyCadChange(CadStatus.RepetitiveChange, updatedPoint.toCadPoint());
               break;
            }
            // With tilt correction the point is moved along the slanted line from the antenna to
            // the ground point instead of vertically, and this is computed in earth-centered
            // coordinates.
            case smTiltCorrection: {
               GeoidProvider coordSystem = this.mPrjDBMgr.getCoordSystem();
               Objects.requireNonNull(coordSystem);
               EllipsoidProvider ellipsoids = coordSystem.getEllipsoidLibrary();
               Objects.requireNonNull(ellipsoids);
               // Both the stored antenna position and the point are geographic WGS84 coordinates,
               // so this ellipsoid converts them to earth-centered XYZ.
               Ellipsoid wgs84 = ellipsoids.find("SYSTEM.ELL.WGS1984");
               SurveyRecord gpsRecord = GpsCoordinateSql.getById(this.mDB, this.mPoint.m_strGPSID);
               GpsCoordinates antennaBlh = new GpsCoordinates(gpsRecord.m_GPSData.getLatitude(), gpsRecord.m_GPSData.getLongitude(), gpsRecord.m_GPSData.getAltitude());
               antennaBlh.toRadians();
               GpsCoordinates pointBlh = new GpsCoordinates(this.mPoint.m_BLH_lat, this.mPoint.m_BLH_lon, this.mPoint.m_BLH_alt);
               pointBlh.toRadians();
               Point3D antennaXyz = new Point3D();
               Point3D pointXyz = new Point3D();
               wgs84.blhToXyz(antennaXyz, antennaBlh);
               wgs84.blhToXyz(pointXyz, pointBlh);
               // The new ground point lies on the ECEF line from the antenna towards the old point,
               // at the new antenna height from the antenna.
               Point3D direction = new Point3D(pointXyz);
               direction.sub(antennaXyz);
               direction.norm2_3D();
               direction.normalize3D();
               // For example, if the old point was 1.8 from the antenna and the new height is 2.0,
               // the new point lies 2.0 from the antenna in the same direction, 0.2 further along
               // the line.
               Point3D newXyz = new Point3D(direction);
               newXyz.mul3D(antennaHeight);
               newXyz.add(antennaXyz);
               GpsCoordinates newBlh = new GpsCoordinates();
               wgs84.xyzToBlh(newXyz, newBlh);
               newBlh.toDegrees();
               // Converts the new WGS84 position to local coordinates, using the point's own time;
               // the local point is built from the Y, X and H values in that order.
               XyhEpochCoord localCoord = CoordinateSystemManager.getInstance().toLocal(newBlh.lat, newBlh.lon, newBlh.height, this.mPoint.getTime(), null);
               Point3D newLocal = new Point3D(localCoord.getDy(), localCoord.getDx(), localCoord.getDh());
               this.mPrjDBMgr.updateTiltPoint(newBlh, newLocal, this.mTempAntCfg.getMeasureMode(), this.mTempAntCfg.getMeasuredHeight(), antennaHeight, heightDelta, this.mPoint.Lng_m_nID);
               this.mPtLibMgr.updateCoordinates(newBlh, newLocal, this.mPoint.Lng_m_nID);
               PointRecord updatedPoint = PointTable.getPointById(this.mPrjDBMgr.getDatabase(), this.mPoint.Lng_m_nID);
               this.mPrjDBMgr.notifyCadChange(CadStatus.RepetitiveChange, updatedPoint.toCadPoint());
               break;
            }
            // Other compensation modes change nothing, but the old height below is still replaced
            // by the new one.
            default:
               break;
            }
            break;
         default: {
            this.mPrjDBMgr.updateAntennaHeight(this.mTempAntCfg.getMeasureMode().asInt(), this.mTempAntCfg.getMeasuredHeight(), antennaHeight, heightDelta, this.mPoint.Lng_m_nID);
            this.mPtLibMgr.shiftHeight(heightDelta, this.mPoint.Lng_m_nID);
            PointRecord updatedPoint = PointTable.getPointById(this.mDB, this.mPoint.Lng_m_nID);
            this.mPrjDBMgr.notifyCadChange(CadStatus.RepetitiveChange, updatedPoint.toCadPoint());
            break;
         }
         }
         // Becomes the baseline for the next call, so applying the same height twice writes only
         // once.
         this.mOldAntHeightAtAPC = antennaHeight;
      }

   }

   /**
    * Height at the antenna phase center for the current edited measure mode and measured height,
    * worked out with the instrument's antenna offsets.
    */
   public final double computeAntennaHeight() {
      return this.mTempAntCfg.getHeightAtApc(this.mAntennaInfo);
   }

   public final AntennaConfig getTempAntennaConfig() {
      return this.mTempAntCfg;
   }

   /** Same as getTempAntennaConfig: the antenna settings being edited (the screen's model). */
   public final AntennaConfig getModel() {
      return getTempAntennaConfig();
   }

   /** Same as getTempAntennaConfig: the antenna settings being edited. */
   public final AntennaConfig getAntenna() {
      return getTempAntennaConfig();
   }

   /** Same as loadPoint. */
   public final void load(long pointId) {
      loadPoint(pointId);
   }

   /** Same as applyAntennaHeightChange: stores the edited antenna height. */
   public final void save() {
      applyAntennaHeightChange();
   }

   public final void loadPoint(long pointId) {
      // An unknown ID leaves all state from the previous load as it was.
      PointRecord point = PointTable.getPointById(this.mDB, pointId);
      if (point != null) {
         this.mPoint = point;
         PointQuery.InstrumentSettings settings = new PointQuery.InstrumentSettings();
         Cursor cursor = null;
         String gpsId = "";

         try {
            // Matches only a row that is not marked deleted; the row gives the GPS record ID, and
            // the GPS record holds the antenna and sensor settings.
            cursor = this.mDB.query("Point", (String[])null, "ID = ? and DeleteSign = ? ", new String[]{"" + pointId, "0"}, (String)null);
            if (cursor != null && cursor.moveToFirst()) {
               gpsId = cursor.getString(TableCache.getPoint(cursor).iGPSID);
               // The cursor is closed and cleared before it is reused for the second query, so the
               // finally block closes only the cursor still open.
               cursor.close();
               cursor = null;
               // A null ID, the text "null" or an empty ID all mean there is no GPS record, so the
               // settings keep their initial values.
               if (gpsId != null && !gpsId.equals("null") && !gpsId.isEmpty()) {
                  cursor = this.mDB.query("GPSCoordinate", (String[])null, "ID = ?", new String[]{gpsId}, (String)null);
                  if (cursor != null && cursor.moveToFirst()) {
                     GpsRecords columns = TableCache.getGps(cursor);
                     settings.sInstrumentID = cursor.getString(columns.iInstrumentID);
                     settings.eAntenna_MeasureMode = AntennaType.fromInt(cursor.getInt(columns.iAntenna_MeasureMode));
                     settings.dAntenna_MeasuredHeight = cursor.getDouble(columns.iAntenna_MeasureHeight);
                     settings.dAntenna_AntennaHeightAtAPC = cursor.getDouble(columns.iAntenna_AntennaHeight);
                     // Maps the stored code -1 to no sensor, 0 to the old sensor, 1 to the new IMU
                     // and 2 to the other IMU; any other code, such as 5, becomes unknown.
                     int sensorType = cursor.getInt(columns.iSensorType);
                     settings.eSensorType = sensorType == -1 ? SensorType.stNoSensor
                           : sensorType == 0 ? SensorType.stOldS10Sensor
                           : sensorType == 1 ? SensorType.stNewIMUSensor
                           : sensorType == 2 ? SensorType.stDevecentIMUSensor
                           : SensorType.stUnknown;
                     settings.eCompensationType = CompensationMode.fromInt(cursor.getInt(columns.iCompensationType));
                     settings.dAnglePitchDeg = cursor.getFloat(columns.iPitch);
                     settings.dAngleRollDeg = cursor.getFloat(columns.iRoll);
                     settings.dAngleYawDeg = cursor.getFloat(columns.iRot);
                  }
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         } finally {
            if (cursor != null) {
               cursor.close();
            }

         }

         // An empty instrument ID after the queries, for example with no GPS record or after an
         // exception, means an upright antenna with zero heights, no sensor and compensation off.
         // The GPS ID, if any, is used as the instrument ID.
         if (settings.sInstrumentID.isEmpty()) {
            settings.sInstrumentID = gpsId != null ? gpsId : "";
            settings.eAntenna_MeasureMode = AntennaType.Upright_1;
            settings.dAntenna_MeasuredHeight = 0.0D;
            settings.dAntenna_AntennaHeightAtAPC = 0.0D;
            settings.eSensorType = SensorType.stNoSensor;
            settings.eCompensationType = CompensationMode.smDisabled;
            settings.dAnglePitchDeg = 0.0F;
            settings.dAngleRollDeg = 0.0F;
            settings.dAngleYawDeg = 0.0F;
         }

         this.mAntMeasInfo = settings;
         // The stored phase-center height becomes the baseline that applyAntennaHeightChange
         // compares with.
         this.mOldAntHeightAtAPC = settings.dAntenna_AntennaHeightAtAPC;
         this.mTempAntCfg.setMeasureMode(settings.eAntenna_MeasureMode);
         this.mTempAntCfg.setMeasuredHeight(this.mAntMeasInfo.dAntenna_MeasuredHeight);
         // Uses the instrument ID as it ends up after the defaults, so a point without a GPS
         // record looks up its antenna by its GPS ID or by an empty ID.
         this.mAntennaInfo = InstrumentTable.getAntennaInfo(this.mDB, this.mAntMeasInfo.sInstrumentID);
      }

   }
}
