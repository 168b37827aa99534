package com.bratania.survey.record;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.d0_2;

import com.pellatec.coordconvert.CoordinateSystem_CorrectParameter;
import com.pellatec.coordconvert.CoordinateSystem_FourParameter;
import com.pellatec.coordconvert.CoordinateSystem_HeightFittingParameter;
import com.pellatec.coordconvert.CoordinateSystem_ITRFParameter;
import com.pellatec.coordconvert.CoordinateSystem_VerticalBalancingParameter;
import com.pellatec.coordconvert.xyhCoord;
import com.bratania.base.AppContext;
import com.bratania.base.UnitUtils;
import com.bratania.base.XyhEpochCoord;
import com.bratania.cube.CoordinateSystemParameterEx;
import com.bratania.cube.CoordinateSystemProjectParameterEx;
import com.bratania.cube.CoordinateSystemSevenParameterEx;
import com.bratania.cube.EllipsoidParamHolder;
import com.bratania.cube.GeoidParamHolder;
import com.bratania.cube.config.AntennaConfig;
import com.bratania.cube.config.ConfigManager;
import com.bratania.cube.config.ConfigStore;
import com.bratania.cube.config.PointCalibrationConfig;
import com.bratania.cube.config.RecordStoreCondition;
import com.bratania.cube.v6.R;
import com.bratania.cubeaprjmgr.common.AngleFormatter;
import com.bratania.cubebasedefs.IoUtils;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.xsync.SyncLock;
import com.bratania.cubebasedefs.xsync.SyncObject.LockRelease;
import com.bratania.device.data.gps.GpsDeviceData;
import com.bratania.device.data.gps.GpsReceiverManager;
import com.bratania.device.data.gps.RefStationData;
import com.bratania.device.event.AveragePositionEvent;
import com.bratania.device.geoparse.GnssTimestamp;
import com.bratania.device.location.LocationService;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.ProjectManager;
import com.bratania.setting.coordsystem.ActiveRoad;
import com.bratania.stxgnsscore.util.GeodeticUtil;
import com.bratania.stxrefsys.common.ProgressListener;
import com.bratania.survey.PointRecordMode;
import com.bratania.survey.StoreRecordMode;

import format.StringFormat;

import org.greenrobot.eventbus.EventBus;

import projection.ProjectTypeEnum;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Control point recorder. It stores fixed GNSS epochs in nRepeatCount sets of nSmoothCount points
 * each, keeps a running plane-coordinate sum for a live average, and writes an HTML report of the
 * result.
 */
public final class ControlPointRecord
  extends PointRecorderBase
{
  /**
   * Sum of the plane coordinates of every position in mPositionDataList. Dividing it by the list
   * size gives the running average. It must be zeroed whenever the list is cleared.
   */
  private final xyhCoord mTotalPlaneCoord = new xyhCoord();
  /**
   * Point names such as "a1" that run parallel to mPositionDataList, one entry per stored epoch at
   * the same index.
   */
  private final ArrayList<String> mPointNameArray = new ArrayList<>();
  /**
   * Wall-clock milliseconds taken at startRecord and finishRecord. Their difference is the
   * observation time shown in the report.
   */
  private long nStartTime = 0L;
  private long nEndTime = 0L;
  /**
   * Zero-based index of the current set, compared with nRepeatCount.
   */
  private int mnRepeatCount = 0;
  /**
   * Points stored so far in the current set, compared with nSmoothCount.
   */
  private int mnSmoothSavePtCount = 0;
  /**
   * Consecutive fixed epochs since the last loss of fix or receiver restart, compared with
   * nFixedDelay.
   */
  private int mnFixedWaitCount = 0;
  /**
   * Fixed epochs since the last stored point, compared with nSmoothInterval.
   */
  private int mnIntervalWaitCount = 0;
  
  public ControlPointRecord()
  {
    this.recordStoreCondition = ConfigStore.getInstance().getRecordStoreCondition();
  }
  
  /**
   * Every fixed-decimal number in the report goes through this one call, so report formatting
   * stays uniform.
   */
  public static String formatDecimal(double value, int digits)
  {
    return UnitUtils.formatNumber(value, digits, false);
  }
  
  /**
   * Maps the ITRF transformation index to its display name for the report. Indexes outside 0 to 12
   * give an empty string and an empty cell.
   */
  public static String itrfTransformName(int nType)
  {
    switch (nType)
    {
    default: 
      return "";
    case 0: 
      return "ITRF2014->ITRF2008";
    case 1: 
      return "ITRF2014->ITRF2005";
    case 2: 
      return "ITRF2014->ITRF2000";
    case 3: 
      return "ITRF2014->ITRF1997";
    case 4: 
      return "ITRF2008->ITRF2005";
    case 5: 
      return "ITRF2008->ITRF2000";
    case 6: 
      return "ITRF2008->ITRF1997";
    case 7: 
      return "ITRF2008->ITRF1989";
    case 8: 
      return "ITRF2005->ITRF2000";
    case 9: 
      return "ITRF2000->ITRF1997";
    case 10: 
      return "ITRF2014->ETRF2000";
    case 11: 
      return "ITRF2008->ETRF2000";
    case 12: 
      return "ITRF2008->ETRF1989";
    }
  }
  
  /**
   * Extended projection types take their name from ActiveRoad, and only that path uses context.
   * UTM shares the transverse Mercator label, and any type not listed gives an empty string.
   */
  public static String projectionTypeName(Context context, ProjectTypeEnum projectType)
  {
    String str;
    
    if (projectType.isExtended())
    {
      str = ActiveRoad.getProjectionName(context, projectType);
    }
    else
    {
      switch (projectType)
      {
        default: 
          str = "";
          break;
        case ProjectType_GAUSS: 
          str = AppContext.getString(R.string.spinner_item_projection_type_gaussian);
          break;
        case PRJ_UTM: 
        case PRJ_TRANSVERSE_MERCATOR: 
          str = AppContext.getString(R.string.spinner_item_projection_type_tm);
          break;
        case PRJ_TRANSVERSE_MERCATOR_SOUTH: 
          str = AppContext.getString(R.string.spinner_item_projection_type_tm_south);
          break;
        case PRJ_LAMBERT_CONFORMAL_CONIC_1SP: 
          str = AppContext.getString(R.string.spinner_item_projection_type_Lambert_1);
          break;
        case PRJ_LAMBERT_CONFORMAL_CONIC_2SP: 
          str = AppContext.getString(R.string.spinner_item_projection_type_Lambert_2);
          break;
        case PRJ_STERE: 
          str = AppContext.getString(R.string.spinner_item_projection_type_stereo);
          break;
        case PRJ_STEREA: 
          str = AppContext.getString(R.string.spinner_item_projection_type_stereoa);
          break;
        case PRJ_CASSINI: 
          str = AppContext.getString(R.string.spinner_item_projection_type_cassini_soldner);
          break;
        case PRJ_SOMERC: 
          str = AppContext.getString(R.string.spinner_item_projection_type_oblique_mercator);
          break;
        case PRJ_OMERC: 
          str = AppContext.getString(R.string.spinner_item_projection_type_hotine_oblique_mercator);
          break;
        case PRJ_KROVAK: 
          str = AppContext.getString(R.string.spinner_item_projection_type_krovak_oblique_conic_conformal);
          break;
      }
    }
    return str;
  }
  
  /**
   * Returns the stored epochs whose x, y and h each lie within the configured limits of the
   * running average. Plane and height are checked per axis, not as a distance. An empty list gives
   * an empty result.
   */
  @Override
  public PositionDataList getQualifiedPositions()
  {
    PositionDataList a1 = new PositionDataList();
    SyncLock lock = this.mPositionDataList.Lock("getUsePositionDataList");
    try
    {
      int i1 = this.mPositionDataList.size();
      xyhCoord averageCoord = new xyhCoord();
      if (i1 > 0)
      {
        // The average is built from the running total, so this is only correct while
        // mTotalPlaneCoord is the sum of exactly the positions now in the list.
        averageCoord.setDx(this.mTotalPlaneCoord.getDx() / i1);
        averageCoord.setDy(this.mTotalPlaneCoord.getDy() / i1);
        averageCoord.setDh(this.mTotalPlaneCoord.getDh() / i1);
        for (int j = 0; j < i1; j++)
        {
          GpsPosData position = this.mPositionDataList.getPosition(j);
          double d1 = Math.abs(averageCoord.getDx() - position.getEpochCoord().getDx());
          double d2 = Math.abs(averageCoord.getDy() - position.getEpochCoord().getDy());
          double d3 = Math.abs(averageCoord.getDh() - position.getEpochCoord().getDh());
          RecordStoreCondition condition = this.recordStoreCondition;
          if (!(d1 > condition.dLimitPlane) && !(d2 > condition.dLimitPlane) && !(d3 > condition.dLimitHeight)) {
            a1.addPosition(position);
          }
        }
      }
    }
    catch (Exception localException)
    {
      // On any exception the positions collected so far are still returned, and the lock is always
      // released.
      localException.printStackTrace();
    }
    finally
    {
      ((LockRelease) lock).release();
    }
    return a1;
  }
  
  @Override
  public void onRecordIdle() {}
  
  @Override
  public long getObservationDuration()
  {
    return computeDuration(false);
  }
  
  /**
   * Clears only the per-run counters and the start time; stored positions and names are left
   * alone. Setting the state last is what lets processGpsData begin accepting epochs.
   */
  @Override
  public void startRecord()
  {
    mnRepeatCount = 0;
    mnSmoothSavePtCount = 0;
    mnFixedWaitCount = 0;
    mnIntervalWaitCount = 0;
    
    nStartTime = System.currentTimeMillis();
    
    recordModeState = StoreRecordMode.STORERECORD_MODE_CONTINUE_START;
  }
  
  /**
   * Discards the collected data and the running total, reopens the measuring screen, and starts a
   * new run only when an application context is available.
   */
  @Override
  public void restartMeasure()
  {
    try
    {
      clearRecordData();
      
      this.mTotalPlaneCoord.setDx(0.0D);
      this.mTotalPlaneCoord.setDy(0.0D);
      this.mTotalPlaneCoord.setDh(0.0D);
      
      Context context = AppContext.getContext();
      if (context != null)
      {
        Intent localIntent = new Intent();
        localIntent.setClass(context, ControlPointMeasureActivityGPS.class);
        context.startActivity(localIntent);
        
        // Started after the activity is launched. Without a context, the recorder stays in
        // whatever state it was in.
        startRecord();
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  /**
   * Calling this while already idle does nothing. Because the state is set to idle before the
   * result is reported, a second call during reporting returns at once.
   */
  @Override
  public void finishRecord()
  {
    if (StoreRecordMode.STORERECORD_MODE_NULL == this.recordModeState) {
      return;
    }
    // Stamped before the state changes, so the report's observation time covers the run up to this
    // call.
    this.nEndTime = System.currentTimeMillis();
    
    this.recordModeState = StoreRecordMode.STORERECORD_MODE_NULL;
    // The success or failure message carries the average position.
    if (isRecordSuccessful()) {
      d0_2.J(2, AppContext.getString(R.string.string_collected), this.mAveragePositionData);
    } else {
      d0_2.J(3, AppContext.getString(R.string.toast_control_point_collect_failed), this.mAveragePositionData);
    }
  }
  
  /**
   * Synchronized on the same monitor that processGpsData uses when it adds to the running total,
   * so a reset never interleaves with that update.
   */
  @Override
  public synchronized void resetRecord()
  {
    super.resetRecord();
    
    // Reloads the store condition so limits and counts changed in the settings apply to the next
    // run.
    this.recordStoreCondition = ConfigStore.getInstance().getRecordStoreCondition();
    
    this.mTotalPlaneCoord.setDx(0.0D);
    this.mTotalPlaneCoord.setDy(0.0D);
    this.mTotalPlaneCoord.setDh(0.0D);
    
    this.mPointNameArray.clear();
    
    this.nStartTime = 0L;
    this.nEndTime = 0L;
    this.mnRepeatCount = 0;
    this.mnSmoothSavePtCount = 0;
    this.mnFixedWaitCount = 0;
    this.mnIntervalWaitCount = 0;
  }
  
  /**
   * Called per GNSS update. It does nothing unless recording is in the continue-start state, and
   * each call stores at most one epoch.
   */
  @Override
  public void processGpsData()
  {
    if (StoreRecordMode.STORERECORD_MODE_CONTINUE_START != this.recordModeState) {
      return;
    }
    // A new GpsPosData is filled for each call, so every stored position is its own object.
    GpsPosData locationGps = LocationService.getInstance().fillPosition(new GpsPosData(), "ProcessGpsData");
    if ((locationGps != null) && (locationGps.getPosType().isFixed()))
    {
      // Both counters advance on every fixed epoch, including those spent in the fixed delay. If
      // nSmoothInterval is not larger than nFixedDelay, the first epoch after the delay is stored
      // at once.
      this.mnFixedWaitCount += 1;
      this.mnIntervalWaitCount += 1;
      // The counter is incremented before this test. With nFixedDelay 5, fixed epochs 1 to 4 show
      // a countdown of 4 down to 1, and the fifth goes on to the position check.
      if (this.mnFixedWaitCount < this.recordStoreCondition.nFixedDelay)
      {
        Context context = AppContext.getContext();
        if (context != null) {
          d0_2.J(1, StringFormat.format(Locale.ENGLISH, context.getString(R.string.string_fixed_delay_wait) + "%d", new Object[] { Integer.valueOf(this.recordStoreCondition.nFixedDelay - this.mnFixedWaitCount) }), locationGps);
        }
        return;
      }
      // A non-empty message from checkPosition rejects this epoch. Neither counter is rolled back,
      // so the delay already served still counts.
      String str = checkPosition(locationGps);
      if ((str != null) && (!str.isEmpty()))
      {
        d0_2.J(1, str, locationGps);
        return;
      }
      // Same pre-increment rule as the fixed delay. With nSmoothInterval 3, two more fixed epochs
      // pass after a stored point before the next one is taken.
      if (this.mnIntervalWaitCount < this.recordStoreCondition.nSmoothInterval)
      {
        d0_2.J(1, StringFormat.format(Locale.ENGLISH, AppContext.getString(R.string.string_interval_wait) + "%d", new Object[] { Integer.valueOf(this.recordStoreCondition.nSmoothInterval - this.mnIntervalWaitCount) }), locationGps);
        return;
      }
      this.mPositionDataList.addPosition(locationGps);
      
      // Names each stored epoch by set and position within the set: the letter is 'a' plus the
      // zero-based repeat index, the number is the one-based count within that set. The first
      // epoch of the first set is "a1"; the third epoch of the second set is "b3".
      str = StringFormat.format(Locale.ENGLISH, "%c%d", new Object[] { Character.valueOf((char)(97 + this.mnRepeatCount)), Integer.valueOf(this.mnSmoothSavePtCount + 1) });
      // mPointNameArray gets exactly one entry per position added just above, so index j in the
      // name list always matches index j in mPositionDataList. writeControlReport relies on this
      // when it copies names into status marks.
      this.mPointNameArray.add(str);
      this.mnSmoothSavePtCount += 1;
      
      XyhEpochCoord epochCoord = locationGps.getEpochCoord();
      // This is the same monitor that resetRecord holds. A reset therefore cannot zero
      // mTotalPlaneCoord halfway through adding this epoch to it.
      synchronized (this)
      {
        XyhEpochCoord averageCoord = new XyhEpochCoord();
        SyncLock lock = this.mPositionDataList.Lock("DoRealTimeAveCor");
        int i = 0;
        try
        {
          // i is read under the list lock after addPosition, so it already counts the new epoch.
          // Dividing the updated total by it gives the mean of every stored epoch, this one
          // included.
          i = this.mPositionDataList.size();
          if (i > 0)
          {
            this.mTotalPlaneCoord.setDx(this.mTotalPlaneCoord.getDx() + epochCoord.getDx());
            this.mTotalPlaneCoord.setDy(this.mTotalPlaneCoord.getDy() + epochCoord.getDy());
            this.mTotalPlaneCoord.setDh(this.mTotalPlaneCoord.getDh() + epochCoord.getDh());
            
            double d1 = this.mTotalPlaneCoord.getDx() / i;
            
            double d2 = this.mTotalPlaneCoord.getDy() / i;
            
            double d3 = this.mTotalPlaneCoord.getDh() / i;
            
            averageCoord.setDx(d1);
            averageCoord.setDy(d2);
            averageCoord.setDh(d3);
          }
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
        finally
        {
          ((LockRelease) lock).release();
        }
        // The average is handed on only when at least one position was counted. The call stays
        // outside the list lock but inside the monitor.
        if (i > 0)
        {
          AveragePositionEvent averageEvent = new AveragePositionEvent(averageCoord);
          
          EventBus.getDefault().post(averageEvent);
        }
      }
      // Progress text shows the set as one-based and the count within the current set. At the end
      // of a set it reads nSmoothCount of nSmoothCount before the counter is cleared below.
      d0_2.J(0, StringFormat.format(Locale.ENGLISH, "<" + AppContext.getString(R.string.string_times) + " %d/%d," + AppContext.getString(R.string.string_counts) + " %d/%d>", new Object[] { Integer.valueOf(this.mnRepeatCount + 1), Integer.valueOf(this.recordStoreCondition.nRepeatCount), Integer.valueOf(this.mnSmoothSavePtCount), Integer.valueOf(this.recordStoreCondition.nSmoothCount) }), locationGps);
      // When a set reaches nSmoothCount stored points, the set counter moves on. Finishing the
      // last set ends recording; any earlier set restarts the receiver and re-arms the fixed
      // delay.
      if (this.mnSmoothSavePtCount >= this.recordStoreCondition.nSmoothCount)
      {
        this.mnSmoothSavePtCount = 0;
        
        this.mnRepeatCount += 1;
        if (this.mnRepeatCount >= this.recordStoreCondition.nRepeatCount)
        {
          finishRecord();
        }
        else
        {
          GpsReceiverManager.getInstance().restart();
          // The fixed counter is cleared so that the full nFixedDelay is served again after the
          // receiver restart, before the next set begins.
          this.mnFixedWaitCount = 0;
        }
      }
      // Reached only after a point was stored, so the interval is counted from the last stored
      // epoch. Epochs that are rejected or still waiting do not clear it.
      this.mnIntervalWaitCount = 0;
    }
    else
    {
      // Any epoch that is missing or not fixed restarts the fixed delay from zero. The interval
      // counter is left as it was.
      d0_2.J(1, AppContext.getString(R.string.string_fixed_wait), locationGps);
      this.mnFixedWaitCount = 0;
    }
  }
  
  @Override
  public String writeControlReport(Context paramContext)
  {
    // No report is written without at least one stored epoch and an average position. The empty
    // string tells the caller nothing was produced.
    if ((this.mPositionDataList.size() == 0) || (this.mAveragePositionData == null)) {
      return "";
    }
    // The position list stays locked for the whole report, so its size and order cannot change
    // between the sort, the tables and the statistics.
    SyncLock localLock = this.mPositionDataList.Lock("WriteControlReport");
    FileOutputStream stream = null;
    File reportFile = null;
    try
    {
      double d2 = this.mAveragePositionData.getEpochCoord().getDx();
      double d3 = this.mAveragePositionData.getEpochCoord().getDy();
      ArrayList<GpsPosData> localArrayList = new ArrayList<>();
      for (int j = 0; j < this.mPositionDataList.size(); j++)
      {
        GpsPosData position = this.mPositionDataList.getPosition(j);
        position.updateAntennaHeight();
        
        position.setStatusMark(this.mPointNameArray.get(j));
        localArrayList.add(position);
      }
      // order the records by their plane distance to the average position
      for (int i = 0; i < localArrayList.size(); i++)
      {
        // Ascending sort by plane distance from the recorded average's x and y. After the inner
        // loop, slot i holds the closest of the remaining records, so the first entries are the
        // closest ones.
        GpsPosData nearest = localArrayList.get(i);
        for (int j = i + 1; j < localArrayList.size(); j++)
        {
          GpsPosData candidate = localArrayList.get(j);
          double d1 = Math.sqrt(Math.pow(nearest.getEpochCoord().getDx() - d2, 2.0D) + Math.pow(nearest.getEpochCoord().getDy() - d3, 2.0D));
          if (Math.sqrt(Math.pow(candidate.getEpochCoord().getDx() - d2, 2.0D) + Math.pow(candidate.getEpochCoord().getDy() - d3, 2.0D)) < d1)
          {
            localArrayList.set(i, candidate);
            localArrayList.set(j, nearest);
            nearest = candidate;
          }
        }
      }
      
      // average over at most the four nearest records
      int count = 0;
      double d4 = 0.0D;
      double d5 = 0.0D;
      double d6 = 0.0D;
      double d7 = 0.0D;
      double d8 = 0.0D;
      double d9 = 0.0D;
      double d10 = 0.0D;
      double d11 = 0.0D;
      double d12 = 0.0D;
      // count is at least 1 here, because the method returned early on an empty position list.
      // With ten records, only the first four in sorted order enter the sums.
      for (int k = 0; k < localArrayList.size(); k++)
      {
        count++;
        GpsPosData position = localArrayList.get(k);
        d4 += position.getEpochCoord().getDx();
        d5 += position.getEpochCoord().getDy();
        d6 += position.getEpochCoord().getDh();
        d7 += position.getWGS84CorLat();
        d8 += position.getWGS84CorLon();
        d9 += position.getWGS84CorAlt();
        d10 += position.getWGS84CorOrgLat();
        d11 += position.getWGS84CorOrgLon();
        d12 += position.getWGS84CorOrgAlt();
        if (count >= 4) {
          break;
        }
      }
      // From here on, averageCoord holds the mean of at most four nearest records, not the running
      // mean over all epochs. The plane tables, the error analysis and the statistics all measure
      // against it.
      XyhEpochCoord averageCoord = this.mAveragePositionData.getEpochCoord();
      averageCoord.setDx(d4 / count);
      averageCoord.setDy(d5 / count);
      averageCoord.setDh(d6 / count);
      
      this.mAveragePositionData.setWGS84CorOrg(d10 / count, d11 / count, d12 / count);
      
      double averageLat = d7 / count;
      double averageLon = d8 / count;
      double averageAlt = d9 / count;
      this.mAveragePositionData.setWGS84Cor(averageLat, averageLon, averageAlt);
      
      this.mAveragePositionData.setDAntennaHeight(AntennaConfig.getInstance().getAntennaHeight());
      
      String pointName = PointRecordState.getInstance().getName();
      PointCodeInfo localPointCodeInfo = PointRecordState.getInstance().getCodeInfo();
      String pointCode = localPointCodeInfo.getCode();
      // The code is read before reset() is called, so the record table below still gets it.
      localPointCodeInfo.reset();
      
      GnssTimestamp utcTime = this.mAveragePositionData.getUTCDateTime();
      // The file name combines the point name with the UTC hour, minute and second of the average.
      // Point "P1" at 08:05:09 gives "P1_080509.html", and a second report for the same name and
      // second reuses that path.
      String fileName = StringFormat.format(Locale.ENGLISH, "%s_%02d%02d%02d.html", new Object[] { pointName, utcTime.getHour(), utcTime.getMinute(), utcTime.getSecond() });
      
      String reportPath = ProjectManager.getInstance().getRootDir() + fileName;
      reportFile = new File(reportPath);
      if (!reportFile.exists()) {
        reportFile.createNewFile();
      }
      // FileOutputStream opens the path for writing from the start, so an existing file with this
      // name is replaced, not appended to.
      stream = new FileOutputStream(reportPath);
      
      String str2 = "<head>\r\n";
      str2 = str2 + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\r\n";
      str2 = str2 + "<title>" + AppContext.getString(R.string.string_gps_report) + "</title>\r\n";
      str2 = str2 + "<style type=\"text/css\">\r\n";
      str2 = str2 + "<!--\r\n";
      str2 = str2 + ".STYLE4 {color: #FF0000}\r\n";
      str2 = str2 + ".STYLE5 {color: #225AD9}\r\n";
      str2 = str2 + ".STYLE_CAPTION {font-size:18;color:#225AD9;}\r\n";
      str2 = str2 + "-->\r\n";
      str2 = str2 + "</style>\r\n";
      str2 = str2 + "</head>\r\n\r\n";
      stream.write(str2.getBytes());
      
      str2 = "<body>\r\n<h3 align=\"center\" class=\"STYLE5\">" + AppContext.getString(R.string.string_gps_control_point_report) + "</h2>\r\n";
      str2 = str2 + "<table border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\r\n";
      str2 = str2 + "<caption class=\"STYLE_CAPTION\">" + AppContext.getString(R.string.label_info) + "</caption>\r\n";
      str2 = str2 + "<tr>\r\n";
      str2 = str2 + "<th >" + AppContext.getString(R.string.textvew_project_name) + "</th>\r\n";
      str2 = str2 + "<td>" + StringFormat.format(Locale.ENGLISH, "(%s - %s)", new Object[] { ProjectManager.getInstance().getProjectName(), ProjectManager.getInstance().getDescription() }) + "</td>\r\n";
      str2 = str2 + "</tr>\r\n";
      str2 = str2 + "<tr>\r\n";
      str2 = str2 + "<th >" + AppContext.getString(R.string.textvew_operate_person) + "</th>\r\n";
      str2 = str2 + "<td>" + ProjectManager.getInstance().getOperator() + "</td>\r\n";
      str2 = str2 + "</tr>\r\n";
      str2 = str2 + "<tr>\r\n";
      str2 = str2 + "<th >" + AppContext.getString(R.string.label_report_time) + "</th>\r\n";
      // Report time is the device's local clock when the report is written, not the time of the
      // observations.
      str2 = str2 + "<td>" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(Calendar.getInstance().getTime()) + "</td>\r\n";
      str2 = str2 + "</tr>\r\n";
      str2 = str2 + "<tr>\r\n";
      str2 = str2 + "<th >" + AppContext.getString(R.string.title_antenna_height) + "</th>\r\n";
      str2 = str2 + "<td>" + AntennaConfig.getInstance().getAntennaHeight() + "</td>\r\n";
      str2 = str2 + "</tr>\r\n";
      str2 = str2 + "<tr>\r\n";
      str2 = str2 + "<th >" + AppContext.getString(R.string.label_observation_time) + "</th>\r\n";
      // Elapsed time from startRecord to finishRecord in whole seconds. 95 400 ms is shown as 95.
      str2 = str2 + "<td>" + (int)((this.nEndTime - this.nStartTime) / 1000L) + "</td>\r\n";
      str2 = str2 + "</tr>\r\n";
      str2 = str2 + "</table>\r\n";
      str2 = str2 + "</br>\r\n</br>\r\n";
      
      stream.write(str2.getBytes());
      str2 = "<table border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\r\n";
      str2 = str2 + "<caption class=\"STYLE_CAPTION\">" + AppContext.getString(R.string.main_menu_setting_coord_system) + "</caption>\r\n";
      
      stream.write(str2.getBytes());
      
      CoordinateSystemParameterEx localCoordinateSystemParameterEx = CoordinateSystemManager.getInstance().getCurrentParameter();
      str2 = "";
      str2 = str2 + "<tr>\r\n";
      str2 = str2 + "<th>" + AppContext.getString(R.string.textview_coordinate_system_name) + "</th>\r\n";
      str2 = str2 + "<td colspan=\"2\">" + localCoordinateSystemParameterEx.getStrName() + "</td>";
      str2 = str2 + "</tr>\r\n";
      EllipsoidParamHolder localEllipsoidParamHolder = localCoordinateSystemParameterEx.getEllipsoidParEx();
      str2 = str2 + "<tr>\r\n";
      str2 = str2 + "<th rowspan=\"3\">" + AppContext.getString(R.string.title_ellipsoid_param) + "</th>\r\n";
      str2 = str2 + "<th>" + AppContext.getString(R.string.EllipsoidParameter_CE_Name) + "</th>\r\n";
      str2 = str2 + "<td>" + localEllipsoidParamHolder.getName() + "</td>";
      str2 = str2 + "</tr>\r\n";
      str2 = str2 + "<tr>\r\n";
      str2 = str2 + "<th>" + AppContext.getString(R.string.EllipsoidParameter_Axis) + "</th>\r\n";
      str2 = str2 + "<td>" + localEllipsoidParamHolder.getDa() + "</td>\r\n";
      str2 = str2 + "</tr>\r\n";
      str2 = str2 + "<tr>\r\n";
      str2 = str2 + "<th>" + AppContext.getString(R.string.EllipsoidParameter_ReciprocalofFlatRate) + "</th>\r\n";
      str2 = str2 + "<td>" + localEllipsoidParamHolder.getDf() + "</td>\r\n";
      str2 = str2 + "</tr>\r\n";
      
      CoordinateSystemProjectParameterEx localCoordinateSystemProjectParameterEx = localCoordinateSystemParameterEx.getProjectParEx();
      str2 = str2 + "<tr>\r\n";
      // Each section's header cell has a rowspan equal to the number of rows emitted after it: 7
      // here, 3 for the ellipsoid. Adding or removing a row in any section means changing its
      // rowspan to match.
      str2 = str2 + "<th rowspan=\"7\">" + AppContext.getString(R.string.title_project_param) + "</th>\r\n";
      str2 = str2 + "<th>" + AppContext.getString(R.string.projection) + "</th>\r\n";
      str2 = str2 + "<td>" + projectionTypeName(paramContext, localCoordinateSystemProjectParameterEx.getNType()) + "</td>";
      str2 = str2 + "</tr>\r\n";
      str2 = str2 + "<tr>\r\n";
      str2 = str2 + "<th>" + AppContext.getString(R.string.ProjectParameter_CentralMeridian) + "</th>\r\n";
      str2 = str2 + "<td>" + AngleFormatter.format(localCoordinateSystemProjectParameterEx.getDCentralMeridianDeg(), AngleFormatter.AngleFormat.DMS, 6) + "</td>\r\n";
      str2 = str2 + "</tr>\r\n";
      str2 = str2 + "<tr>\r\n";
      str2 = str2 + "<th>" + AppContext.getString(R.string.ProjectParameter_Tx) + "</th>\r\n";
      str2 = str2 + "<td>" + localCoordinateSystemProjectParameterEx.getDTx() + "</td>\r\n";
      str2 = str2 + "</tr>\r\n";
      str2 = str2 + "<tr>\r\n";
      str2 = str2 + "<th>" + AppContext.getString(R.string.ProjectParameter_Ty) + "</th>\r\n";
      str2 = str2 + "<td>" + localCoordinateSystemProjectParameterEx.getDTy() + "</td>\r\n";
      str2 = str2 + "</tr>\r\n";
      str2 = str2 + "<tr>\r\n";
      str2 = str2 + "<th>" + AppContext.getString(R.string.ProjectParameter_TK) + "</th>\r\n";
      str2 = str2 + "<td>" + localCoordinateSystemProjectParameterEx.getDTK() + "</td>\r\n";
      str2 = str2 + "</tr>\r\n";
      str2 = str2 + "<tr>\r\n";
      str2 = str2 + "<th>" + AppContext.getString(R.string.ProjectParameter_ProjectionHeight) + "</th>\r\n";
      str2 = str2 + "<td>" + localCoordinateSystemProjectParameterEx.getDProjectionHeight() + "</td>\r\n";
      str2 = str2 + "</tr>\r\n";
      str2 = str2 + "<tr>\r\n";
      str2 = str2 + "<th>" + AppContext.getString(R.string.ProjectParameter_ReferenceLatitude) + "</th>\r\n";
      str2 = str2 + "<td>" + AngleFormatter.format(localCoordinateSystemProjectParameterEx.getDReferenceLatitudeDeg(), AngleFormatter.AngleFormat.DMS, 6) + "</td>\r\n";
      str2 = str2 + "</tr>\r\n";
      
      PointCalibrationConfig localPointCalibrationConfig = ConfigManager.getInstance().getPointCalibrationConfig();
      // Calibration rows appear only if the x or y correction exceeds 1e-10 in magnitude, or the h
      // correction exceeds 1e-4. Smaller values are treated as no correction.
      if ((Math.abs(localPointCalibrationConfig.dCorrect84x) > 1.0E-010D) || (Math.abs(localPointCalibrationConfig.dCorrect84y) > 1.0E-010D) || (Math.abs(localPointCalibrationConfig.dCorrect84h) > 0.0001D))
      {
        str2 = str2 + "<tr>\r\n";
        str2 = str2 + "<th rowspan=\"3\">" + AppContext.getString(R.string.correct_test_station_correct) + "</th>\r\n";
        str2 = str2 + "<th>" + AppContext.getString(R.string.correct_transform_correct_x) + "</th>\r\n";
        str2 = str2 + "<td>" + localPointCalibrationConfig.dCorrect84x + "</td>";
        str2 = str2 + "</tr>\r\n";
        str2 = str2 + "<tr>\r\n";
        str2 = str2 + "<th>" + AppContext.getString(R.string.correct_transform_correct_y) + "</th>\r\n";
        str2 = str2 + "<td>" + localPointCalibrationConfig.dCorrect84y + "</td>\r\n";
        str2 = str2 + "</tr>\r\n";
        str2 = str2 + "<tr>\r\n";
        str2 = str2 + "<th>" + AppContext.getString(R.string.correct_transform_correct_h) + "</th>\r\n";
        str2 = str2 + "<td>" + localPointCalibrationConfig.dCorrect84h + "</td>\r\n";
        str2 = str2 + "</tr>\r\n";
      }
      CoordinateSystem_ITRFParameter localCoordinateSystem_ITRFParameter = localCoordinateSystemParameterEx.getITRFPar();
      boolean bool;
      if (localCoordinateSystem_ITRFParameter.getBUse())
      {
        bool = localCoordinateSystem_ITRFParameter.getBInputVelocity();
        str2 = str2 + "<tr>\r\n";
        // The rowspan is 5 when velocities are shown (type, epoch, Vx, Vy, Vz) and 2 otherwise.
        if (bool) {
          str2 = str2 + "<th rowspan=\"5\">" + AppContext.getString(R.string.title_itrf_param) + "</th>\r\n";
        } else {
          str2 = str2 + "<th rowspan=\"2\">" + AppContext.getString(R.string.title_itrf_param) + "</th>\r\n";
        }
        str2 = str2 + "<th>" + AppContext.getString(R.string.label_itrf_type) + "</th>\r\n";
        str2 = str2 + "<td>" + itrfTransformName(localCoordinateSystem_ITRFParameter.getNType()) + "</td>";
        str2 = str2 + "</tr>\r\n";
        str2 = str2 + "<tr>\r\n";
        str2 = str2 + "<th>" + AppContext.getString(R.string.label_src_ellipsoid_itrf_eph) + "</th>\r\n";
        str2 = str2 + "<td>" + localCoordinateSystem_ITRFParameter.getDSrcEph() + "</td>\r\n";
        str2 = str2 + "</tr>\r\n";
        if (bool)
        {
          str2 = str2 + "<tr>\r\n";
          str2 = str2 + "<th>" + "Vx(mm)" + "</th>\r\n";
          str2 = str2 + "<td>" + localCoordinateSystem_ITRFParameter.getDVelocityX() + "</td>\r\n";
          str2 = str2 + "</tr>\r\n";
          str2 = str2 + "<tr>\r\n";
          str2 = str2 + "<th>" + "Vy(mm)" + "</th>\r\n";
          str2 = str2 + "<td>" + localCoordinateSystem_ITRFParameter.getDVelocityY() + "</td>\r\n";
          str2 = str2 + "</tr>\r\n";
          str2 = str2 + "<tr>\r\n";
          str2 = str2 + "<th>" + "Vz(mm)" + "</th>\r\n";
          str2 = str2 + "<td>" + localCoordinateSystem_ITRFParameter.getDVelocityZ() + "</td>\r\n";
          str2 = str2 + "</tr>\r\n";
        }
      }
      CoordinateSystemSevenParameterEx localCoordinateSystemSevenParameterEx = localCoordinateSystemParameterEx.getSevenParEx();
      if (localCoordinateSystemSevenParameterEx.getBUse())
      {
        str2 = str2 + "<tr>\r\n";
        str2 = str2 + "<th rowspan=\"8\">" + AppContext.getString(R.string.string_transform_mode_3) + "</th>\r\n";
        str2 = str2 + "<th>" + AppContext.getString(R.string.SevenParameter_mode) + "</th>\r\n";
        String modeName;
        switch (localCoordinateSystemSevenParameterEx.getNMode())
        {
        default: 
          // Modes outside the three named ones are shown as "? " followed by their integer value,
          // so the row is never empty.
          modeName = "? " + localCoordinateSystemSevenParameterEx.getNMode().asInt();
          break;
        case Helmert: 
          modeName = AppContext.getString(R.string.spinner_item_7parameter_mode_helmert);
          break;
        case BursaWolf: 
          modeName = AppContext.getString(R.string.spinner_item_7parameter_mode_bursa);
          break;
        case BursaWolfStrict: 
          modeName = AppContext.getString(R.string.spinner_item_7parameter_mode_bursa_strict);
          break;
        }
        str2 = str2 + "<td>" + modeName + "</td>";
        str2 = str2 + "</tr>\r\n";
        str2 = str2 + "<tr>\r\n";
        str2 = str2 + "<th>" + AppContext.getString(R.string.SevenParameter_DX) + "</th>\r\n";
        str2 = str2 + "<td>" + formatDecimal(localCoordinateSystemSevenParameterEx.getDdX(), 5) + "</td>\r\n";
        str2 = str2 + "</tr>\r\n";
        str2 = str2 + "<tr>\r\n";
        str2 = str2 + "<th>" + AppContext.getString(R.string.SevenParameter_DY) + "</th>\r\n";
        str2 = str2 + "<td>" + formatDecimal(localCoordinateSystemSevenParameterEx.getDdY(), 5) + "</td>\r\n";
        str2 = str2 + "</tr>\r\n";
        str2 = str2 + "<tr>\r\n";
        str2 = str2 + "<th>" + AppContext.getString(R.string.SevenParameter_DZ) + "</th>\r\n";
        str2 = str2 + "<td>" + formatDecimal(localCoordinateSystemSevenParameterEx.getDdZ(), 5) + "</td>\r\n";
        str2 = str2 + "</tr>\r\n";
        str2 = str2 + "<tr>\r\n";
        str2 = str2 + "<th>" + AppContext.getString(R.string.SevenParameter_RX) + "</th>\r\n";
        // Rotations are printed as the stored value times 3600, so a stored 0.001 appears as about
        // 3.6.
        str2 = str2 + "<td>" + localCoordinateSystemSevenParameterEx.getDRX() * 3600.0D + "</td>\r\n";
        str2 = str2 + "</tr>\r\n";
        str2 = str2 + "<tr>\r\n";
        str2 = str2 + "<th>" + AppContext.getString(R.string.SevenParameter_RY) + "</th>\r\n";
        str2 = str2 + "<td>" + localCoordinateSystemSevenParameterEx.getDRY() * 3600.0D + "</td>\r\n";
        str2 = str2 + "</tr>\r\n";
        str2 = str2 + "<tr>\r\n";
        str2 = str2 + "<th>" + AppContext.getString(R.string.SevenParameter_RZ) + "</th>\r\n";
        str2 = str2 + "<td>" + localCoordinateSystemSevenParameterEx.getDRZ() * 3600.0D + "</td>\r\n";
        str2 = str2 + "</tr>\r\n";
        str2 = str2 + "<tr>\r\n";
        str2 = str2 + "<th>" + AppContext.getString(R.string.SevenParameter_K) + "</th>\r\n";
        // The scale is printed as the stored value times 1 000 000.
        str2 = str2 + "<td>" + localCoordinateSystemSevenParameterEx.getDK() * 1000000.0D + "</td>\r\n";
        str2 = str2 + "</tr>\r\n";
      }
      CoordinateSystem_FourParameter localCoordinateSystem_FourParameter = localCoordinateSystemParameterEx.getFourPar();
      if (localCoordinateSystem_FourParameter.getBUse())
      {
        str2 = str2 + "<tr>\r\n";
        str2 = str2 + "<th rowspan=\"6\">" + AppContext.getString(R.string.title_four_param) + "</th>\r\n";
        str2 = str2 + "<th>" + AppContext.getString(R.string.FourParameter_Cx) + "</th>\r\n";
        str2 = str2 + "<td>" + formatDecimal(localCoordinateSystem_FourParameter.getDCx(), 5) + "</td>";
        str2 = str2 + "</tr>\r\n";
        str2 = str2 + "<tr>\r\n";
        str2 = str2 + "<th>" + AppContext.getString(R.string.FourParameter_Cy) + "</th>\r\n";
        str2 = str2 + "<td>" + formatDecimal(localCoordinateSystem_FourParameter.getDCy(), 5) + "</td>\r\n";
        str2 = str2 + "</tr>\r\n";
        str2 = str2 + "<tr>\r\n";
        str2 = str2 + "<th>" + AppContext.getString(R.string.FourParameter_Ca) + "</th>\r\n";
        str2 = str2 + "<td>" + AngleFormatter.format(localCoordinateSystem_FourParameter.getDCa(), AngleFormatter.AngleFormat.DMS, 6) + "</td>\r\n";
        str2 = str2 + "</tr>\r\n";
        str2 = str2 + "<tr>\r\n";
        str2 = str2 + "<th>" + AppContext.getString(R.string.FourParameter_K) + "</th>\r\n";
        str2 = str2 + "<td>" + localCoordinateSystem_FourParameter.getDCk() + "</td>\r\n";
        str2 = str2 + "</tr>\r\n";
        str2 = str2 + "<tr>\r\n";
        str2 = str2 + "<th>" + AppContext.getString(R.string.FourParameter_CF_Orgx) + "</th>\r\n";
        str2 = str2 + "<td>" + formatDecimal(localCoordinateSystem_FourParameter.getDOrgx(), 5) + "</td>\r\n";
        str2 = str2 + "</tr>\r\n";
        str2 = str2 + "<tr>\r\n";
        str2 = str2 + "<th>" + AppContext.getString(R.string.FourParameter_CF_Orgy) + "</th>\r\n";
        str2 = str2 + "<td>" + formatDecimal(localCoordinateSystem_FourParameter.getDOrgy(), 5) + "</td>\r\n";
        str2 = str2 + "</tr>\r\n";
      }
      CoordinateSystem_HeightFittingParameter localCoordinateSystem_HeightFittingParameter = localCoordinateSystemParameterEx.getHeightFittingPar();
      if (localCoordinateSystem_HeightFittingParameter.getBUse())
      {
        str2 = str2 + "<tr>\r\n";
        str2 = str2 + "<th rowspan=\"8\">" + AppContext.getString(R.string.title_height_fitting_param) + "</th>\r\n";
        str2 = str2 + "<th>" + AppContext.getString(R.string.HeightFittingParameter_A0) + "</th>\r\n";
        str2 = str2 + "<td>" + localCoordinateSystem_HeightFittingParameter.getA0() + "</td>";
        str2 = str2 + "</tr>\r\n";
        str2 = str2 + "<tr>\r\n";
        str2 = str2 + "<th>" + AppContext.getString(R.string.HeightFittingParameter_A1) + "</th>\r\n";
        str2 = str2 + "<td>" + localCoordinateSystem_HeightFittingParameter.getA1() + "</td>\r\n";
        str2 = str2 + "</tr>\r\n";
        str2 = str2 + "<tr>\r\n";
        str2 = str2 + "<th>" + AppContext.getString(R.string.HeightFittingParameter_A2) + "</th>\r\n";
        str2 = str2 + "<td>" + localCoordinateSystem_HeightFittingParameter.getA2() + "</td>\r\n";
        str2 = str2 + "</tr>\r\n";
        str2 = str2 + "<tr>\r\n";
        str2 = str2 + "<th>" + AppContext.getString(R.string.HeightFittingParameter_A3) + "</th>\r\n";
        str2 = str2 + "<td>" + localCoordinateSystem_HeightFittingParameter.getA3() + "</td>\r\n";
        str2 = str2 + "</tr>\r\n";
        str2 = str2 + "<tr>\r\n";
        str2 = str2 + "<th>" + AppContext.getString(R.string.HeightFittingParameter_A4) + "</th>\r\n";
        str2 = str2 + "<td>" + localCoordinateSystem_HeightFittingParameter.getA4() + "</td>\r\n";
        str2 = str2 + "</tr>\r\n";
        str2 = str2 + "<tr>\r\n";
        str2 = str2 + "<th>" + AppContext.getString(R.string.HeightFittingParameter_A5) + "</th>\r\n";
        str2 = str2 + "<td>" + localCoordinateSystem_HeightFittingParameter.getA5() + "</td>\r\n";
        str2 = str2 + "</tr>\r\n";
        str2 = str2 + "<tr>\r\n";
        str2 = str2 + "<th>" + AppContext.getString(R.string.HeightFittingParameter_X0) + "</th>\r\n";
        str2 = str2 + "<td>" + formatDecimal(localCoordinateSystem_HeightFittingParameter.getX0(), 5) + "</td>\r\n";
        str2 = str2 + "</tr>\r\n";
        str2 = str2 + "<tr>\r\n";
        str2 = str2 + "<th>" + AppContext.getString(R.string.HeightFittingParameter_Y0) + "</th>\r\n";
        str2 = str2 + "<td>" + formatDecimal(localCoordinateSystem_HeightFittingParameter.getY0(), 5) + "</td>\r\n";
        str2 = str2 + "</tr>\r\n";
      }
      CoordinateSystem_VerticalBalancingParameter localCoordinateSystem_VerticalBalancingParameter = localCoordinateSystemParameterEx.getVerPar();
      if (localCoordinateSystem_VerticalBalancingParameter.getBUse())
      {
        str2 = str2 + "<tr>\r\n";
        str2 = str2 + "<th rowspan=\"5\">" + AppContext.getString(R.string.title_vertical_param) + "</th>\r\n";
        str2 = str2 + "<th>" + AppContext.getString(R.string.VerticalParameter_DH) + "</th>\r\n";
        str2 = str2 + "<td>" + formatDecimal(localCoordinateSystem_VerticalBalancingParameter.getDdH(), 5) + "</td>";
        str2 = str2 + "</tr>\r\n";
        str2 = str2 + "<tr>\r\n";
        str2 = str2 + "<th>" + AppContext.getString(R.string.VerticalParameter_NorthSlope) + "</th>\r\n";
        str2 = str2 + "<td>" + localCoordinateSystem_VerticalBalancingParameter.getDNorthSlope() + "</td>\r\n";
        str2 = str2 + "</tr>\r\n";
        str2 = str2 + "<tr>\r\n";
        str2 = str2 + "<th>" + AppContext.getString(R.string.VerticalParameter_EastSlope) + "</th>\r\n";
        str2 = str2 + "<td>" + localCoordinateSystem_VerticalBalancingParameter.getDEastSlope() + "</td>\r\n";
        str2 = str2 + "</tr>\r\n";
        str2 = str2 + "<tr>\r\n";
        str2 = str2 + "<th>" + AppContext.getString(R.string.FourParameter_CF_Orgx) + "</th>\r\n";
        str2 = str2 + "<td>" + formatDecimal(localCoordinateSystem_VerticalBalancingParameter.getDOrgx(), 5) + "</td>\r\n";
        str2 = str2 + "</tr>\r\n";
        str2 = str2 + "<tr>\r\n";
        str2 = str2 + "<th>" + AppContext.getString(R.string.FourParameter_CF_Orgy) + "</th>\r\n";
        str2 = str2 + "<td>" + formatDecimal(localCoordinateSystem_VerticalBalancingParameter.getDOrgy(), 5) + "</td>\r\n";
        str2 = str2 + "</tr>\r\n";
      }
      GeoidParamHolder localGeoidParamHolder = localCoordinateSystemParameterEx.getGeoidParEx();
      if (localGeoidParamHolder.getBUse())
      {
        str2 = str2 + "<tr>\r\n";
        str2 = str2 + "<th rowspan=\"2\">" + AppContext.getString(R.string.title_geoid_file) + "</th>\r\n";
        str2 = str2 + "<th>" + AppContext.getString(R.string.label_geoid_mode) + "</th>\r\n";
        String geoidModeName;
        // Geoid mode indexes 0 to 2 have labels; any other value leaves the cell empty.
        switch (localGeoidParamHolder.getNGeoidMode())
        {
        default: 
          geoidModeName = "";
          break;
        case 0: 
          geoidModeName = AppContext.getString(R.string.spinner_item_geoid_mode_bilinear);
          break;
        case 1: 
          geoidModeName = AppContext.getString(R.string.spinner_item_geoid_mode_biquadratic);
          break;
        case 2: 
          geoidModeName = AppContext.getString(R.string.spinner_item_geoid_mode_double_spline);
          break;
        }
        str2 = str2 + "<td>" + geoidModeName + "</td>";
        str2 = str2 + "</tr>\r\n";
        str2 = str2 + "<tr>\r\n";
        str2 = str2 + "<th>" + AppContext.getString(R.string.label_file) + "</th>\r\n";
        str2 = str2 + "<td>" + localGeoidParamHolder.getGeoidFile() + "</td>\r\n";
        str2 = str2 + "</tr>\r\n";
      }
      CoordinateSystem_CorrectParameter localCoordinateSystem_CorrectParameter = localCoordinateSystemParameterEx.getCorrectPar();
      if (localCoordinateSystem_CorrectParameter.getBUse())
      {
        str2 = str2 + "<tr>\r\n";
        str2 = str2 + "<th rowspan=\"3\">" + AppContext.getString(R.string.title_correct_param) + "</th>\r\n";
        str2 = str2 + "<th>" + AppContext.getString(R.string.CorrectParameter_dx) + "</th>\r\n";
        str2 = str2 + "<td>" + formatDecimal(localCoordinateSystem_CorrectParameter.getDdx(), 5) + "</td>";
        str2 = str2 + "</tr>\r\n";
        str2 = str2 + "<tr>\r\n";
        str2 = str2 + "<th>" + AppContext.getString(R.string.CorrectParameter_dy) + "</th>\r\n";
        str2 = str2 + "<td>" + formatDecimal(localCoordinateSystem_CorrectParameter.getDdy(), 5) + "</td>\r\n";
        str2 = str2 + "</tr>\r\n";
        str2 = str2 + "<tr>\r\n";
        str2 = str2 + "<th>" + AppContext.getString(R.string.CorrectParameter_dh) + "</th>\r\n";
        str2 = str2 + "<td>" + formatDecimal(localCoordinateSystem_CorrectParameter.getDdh(), 5) + "</td>\r\n";
        str2 = str2 + "</tr>\r\n";
      }
      str2 = str2 + "</table>";
      str2 = str2 + "</br>\r\n</br>\r\n";
      stream.write(str2.getBytes());
      
      // The plane coordinate table: measured north, east and height for up to four records next to
      // the averaged values.
      str2 = "<table width=\"934\" border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\r\n";
      str2 = str2 + "<caption class=\"STYLE_CAPTION\">" + AppContext.getString(R.string.string_gps_control_point_coordinate) + "</caption>\r\n";
      str2 = str2 + "<tr>\r\n";
      str2 = str2 + "<th width=\"91\" rowspan=\"2\" scope=\"col\">" + AppContext.getString(R.string.project_file_export_define_name) + "</th>\r\n";
      str2 = str2 + "<th width=\"58\" rowspan=\"2\" align=\"center\" valign=\"middle\" nowrap scope=\"col\">" + AppContext.getString(R.string.title_number) + "</th>\r\n";
      str2 = str2 + "<th colspan=\"3\" scope=\"col\">" + AppContext.getString(R.string.string_gps_control_point_field_measured_data) + "</th>\r\n";
      str2 = str2 + "<th colspan=\"3\" scope=\"col\">" + AppContext.getString(R.string.string_gps_control_point_coordinate_average) + "</th>\r\n";
      str2 = str2 + "</tr>\r\n";
      str2 = str2 + "<tr>\r\n";
      str2 = str2 + "<td height=\"19\">" + AppContext.getString(R.string.project_file_export_define_north) + "</td>\r\n";
      str2 = str2 + "<td>" + AppContext.getString(R.string.project_file_export_define_east) + "</td>\r\n";
      str2 = str2 + "<td>" + AppContext.getString(R.string.project_file_export_define_height) + "</td>\r\n";
      str2 = str2 + "<td height=\"19\">" + AppContext.getString(R.string.project_file_export_define_north) + "</td>\r\n";
      str2 = str2 + "<td>" + AppContext.getString(R.string.project_file_export_define_east) + "</td>\r\n";
      str2 = str2 + "<td>" + AppContext.getString(R.string.project_file_export_define_height) + "</td>\r\n";
      str2 = str2 + "</tr>\r\n";
      str2 = str2 + "<tr>\r\n";
      stream.write(str2.getBytes());
      
      // The header block ended with an open row. This name cell spans the four record rows, and
      // the first record's cells continue that same row.
      str2 = StringFormat.format(Locale.ENGLISH, "<th rowspan=\"4\" scope=\"row\">%s</th>\r\n", new Object[] { pointName });
      stream.write(str2.getBytes());
      // Capped at four rows to match the rowspan of 4 used by the name cell and the average cells.
      for (int i = 0; (i < localArrayList.size()) && (i < 4); i++)
      {
        GpsPosData position = localArrayList.get(i);
        if (i == 0)
        {
          str2 = StringFormat.format(Locale.ENGLISH, "<td height=\"19\" width=\"58\">%s</td>\r\n", new Object[] { position.getStatusMark() });
          
          str2 = str2 + StringFormat.format(Locale.ENGLISH, "<td width=\"106\">%s </td>\r\n", new Object[] { formatDecimal(position.getEpochCoord().getDx(), 3) });
          
          str2 = str2 + StringFormat.format(Locale.ENGLISH, "<td width=\"106\">%s </td>\r\n", new Object[] { formatDecimal(position.getEpochCoord().getDy(), 3) });
          
          str2 = str2 + StringFormat.format(Locale.ENGLISH, "<td width=\"106\">%s</td>\r\n", new Object[] { formatDecimal(position.getEpochCoord().getDh(), 3) });
          
          // The average cells are written once, in the first row, and span the four record rows.
          str2 = str2 + StringFormat.format(Locale.ENGLISH, "<td width=\"106\" rowspan=\"4\">%s</td>\r\n", new Object[] { formatDecimal(averageCoord.getDx(), 3) });
          
          str2 = str2 + StringFormat.format(Locale.ENGLISH, "<td width=\"106\" rowspan=\"4\">%s</td>\r\n", new Object[] { formatDecimal(averageCoord.getDy(), 3) });
          
          str2 = str2 + StringFormat.format(Locale.ENGLISH, "<td width=\"106\" rowspan=\"4\">%s</td>\r\n", new Object[] { formatDecimal(averageCoord.getDh(), 3) });
          str2 = str2 + "</tr>\r\n";
          stream.write(str2.getBytes());
        }
        else
        {
          str2 = "<tr>\r\n";
          str2 = str2 + StringFormat.format(Locale.ENGLISH, "<td height=\"19\">%s</td>\r\n", new Object[] { position.getStatusMark() });
          
          str2 = str2 + StringFormat.format(Locale.ENGLISH, "<td>%s</td>\r\n", new Object[] { formatDecimal(position.getEpochCoord().getDx(), 3) });
          
          str2 = str2 + StringFormat.format(Locale.ENGLISH, "<td>%s</td>\r\n", new Object[] { formatDecimal(position.getEpochCoord().getDy(), 3) });
          
          str2 = str2 + StringFormat.format(Locale.ENGLISH, "<td>%s</td>\r\n", new Object[] { formatDecimal(position.getEpochCoord().getDh(), 3) });
          
          str2 = str2 + "</tr>\r\n";
          stream.write(str2.getBytes());
        }
      }
      stream.write("</table>\r\n".getBytes());
      
      str2 = "</table>\r\n";
      str2 = str2 + "</br>\r\n</br>\r\n";
      str2 = str2 + "<table width=\"934\" border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\r\n";
      str2 = str2 + "<caption class=\"STYLE_CAPTION\">" + AppContext.getString(R.string.string_gps_control_point_wgs84_coordinate) + "</caption>\r\n";
      str2 = str2 + "<tr>\r\n";
      str2 = str2 + "<th width=\"91\" rowspan=\"2\" scope=\"col\">" + AppContext.getString(R.string.project_file_export_define_name) + "</th>\r\n";
      str2 = str2 + "<th width=\"58\" rowspan=\"2\" align=\"center\" valign=\"middle\" nowrap scope=\"col\">" + AppContext.getString(R.string.title_number) + "</th>\r\n";
      str2 = str2 + "<th colspan=\"6\" scope=\"col\">" + AppContext.getString(R.string.string_gps_control_point_field_measured_data) + "</th>\r\n";
      str2 = str2 + "<th colspan=\"6\" scope=\"col\">" + AppContext.getString(R.string.string_gps_control_point_coordinate_average) + "</th>\r\n";
      str2 = str2 + "</tr>\r\n";
      str2 = str2 + "<tr>\r\n";
      str2 = str2 + "<td height=\"19\">" + AppContext.getString(R.string.project_file_export_define_latitude) + "</td>\r\n";
      str2 = str2 + "<td>" + AppContext.getString(R.string.project_file_export_define_longitude) + "</td>\r\n";
      str2 = str2 + "<td>" + AppContext.getString(R.string.project_file_export_define_altitude) + "</td>\r\n";
      str2 = str2 + "<td>" + "WGS84 X" + "</td>\r\n";
      str2 = str2 + "<td>" + "WGS84 Y" + "</td>\r\n";
      str2 = str2 + "<td>" + "WGS84 Z" + "</td>\r\n";
      str2 = str2 + "<td height=\"19\">" + AppContext.getString(R.string.project_file_export_define_latitude) + "</td>\r\n";
      str2 = str2 + "<td>" + AppContext.getString(R.string.project_file_export_define_longitude) + "</td>\r\n";
      str2 = str2 + "<td>" + AppContext.getString(R.string.project_file_export_define_altitude) + "</td>\r\n";
      str2 = str2 + "<td>" + "WGS84 X" + "</td>\r\n";
      str2 = str2 + "<td>" + "WGS84 Y" + "</td>\r\n";
      str2 = str2 + "<td>" + "WGS84 Z" + "</td>\r\n";
      str2 = str2 + "</tr>\r\n";
      str2 = str2 + "<tr>\r\n";
      stream.write(str2.getBytes());
      
      str2 = StringFormat.format(Locale.ENGLISH, "<th rowspan=\"4\" scope=\"row\">%s</th>\r\n", new Object[] { pointName });
      stream.write(str2.getBytes());
      // Same four-row layout as the plane table above, with latitude and longitude in DMS and
      // Cartesian X, Y and Z derived from the geodetic values.
      for (int i = 0; (i < localArrayList.size()) && (i < 4); i++)
      {
        GpsPosData position = localArrayList.get(i);
        double latitude = position.getWGS84CorLat();
        double longitude = position.getWGS84CorLon();
        double altitude = position.getWGS84CorAlt();
        Point3D ibase = new Point3D();
        GeodeticUtil.toCartesian(latitude, longitude, altitude, ibase);
        if (i == 0)
        {
          str2 = StringFormat.format(Locale.ENGLISH, "<td height=\"19\" width=\"58\">%s</td>\r\n", new Object[] { position.getStatusMark() });
          
          str2 = str2 + StringFormat.format(Locale.ENGLISH, "<td width=\"106\">%s</td>\r\n", new Object[] { AngleFormatter.format(latitude, AngleFormatter.AngleFormat.DMS, 6) });
          
          str2 = str2 + StringFormat.format(Locale.ENGLISH, "<td width=\"106\">%s</td>\r\n", new Object[] { AngleFormatter.format(longitude, AngleFormatter.AngleFormat.DMS, 6) });
          
          str2 = str2 + StringFormat.format(Locale.ENGLISH, "<td width=\"106\">%s</td>\r\n", new Object[] { formatDecimal(altitude, 3) });
          
          str2 = str2 + StringFormat.format(Locale.ENGLISH, "<td width=\"106\">%s</td>\r\n", new Object[] { formatDecimal(ibase.getX(), 3) });
          
          str2 = str2 + StringFormat.format(Locale.ENGLISH, "<td width=\"106\">%s</td>\r\n", new Object[] { formatDecimal(ibase.getY(), 3) });
          
          str2 = str2 + StringFormat.format(Locale.ENGLISH, "<td width=\"106\">%s</td>\r\n", new Object[] { formatDecimal(ibase.getZ(), 3) });
          
          str2 = str2 + StringFormat.format(Locale.ENGLISH, "<td width=\"106\" rowspan=\"4\">%s</td>\r\n", new Object[] { AngleFormatter.format(averageLat, AngleFormatter.AngleFormat.DMS, 6) });
          
          str2 = str2 + StringFormat.format(Locale.ENGLISH, "<td width=\"106\" rowspan=\"4\">%s</td>\r\n", new Object[] { AngleFormatter.format(averageLon, AngleFormatter.AngleFormat.DMS, 6) });
          
          str2 = str2 + StringFormat.format(Locale.ENGLISH, "<td width=\"106\" rowspan=\"4\">%s</td>\r\n", new Object[] { formatDecimal(averageAlt, 3) });
          
          // Order matters: ibase still holds this record's own Cartesian values when the cells
          // above are written, and it is overwritten with the averaged position only after that.
          GeodeticUtil.toCartesian(averageLat, averageLon, averageAlt, ibase);
          
          str2 = str2 + StringFormat.format(Locale.ENGLISH, "<td width=\"106\" rowspan=\"4\">%s</td>\r\n", new Object[] { formatDecimal(ibase.getX(), 3) });
          
          str2 = str2 + StringFormat.format(Locale.ENGLISH, "<td width=\"106\" rowspan=\"4\">%s</td>\r\n", new Object[] { formatDecimal(ibase.getY(), 3) });
          
          str2 = str2 + StringFormat.format(Locale.ENGLISH, "<td width=\"106\" rowspan=\"4\">%s</td>\r\n", new Object[] { formatDecimal(ibase.getZ(), 3) });
          str2 = str2 + "</tr>\r\n";
          stream.write(str2.getBytes());
        }
        else
        {
          str2 = "<tr>\r\n";
          str2 = str2 + StringFormat.format(Locale.ENGLISH, "<td height=\"19\">%s</td>\r\n", new Object[] { position.getStatusMark() });
          
          str2 = str2 + StringFormat.format(Locale.ENGLISH, "<td>%s</td>\r\n", new Object[] { AngleFormatter.format(latitude, AngleFormatter.AngleFormat.DMS, 6) });
          
          str2 = str2 + StringFormat.format(Locale.ENGLISH, "<td>%s</td>\r\n", new Object[] { AngleFormatter.format(longitude, AngleFormatter.AngleFormat.DMS, 6) });
          
          str2 = str2 + StringFormat.format(Locale.ENGLISH, "<td>%s</td>\r\n", new Object[] { formatDecimal(altitude, 3) });
          
          // For rows after the first, ibase was recomputed from this record's own latitude,
          // longitude and altitude at the top of the loop, so the averaged values from the first
          // row do not leak into later rows.
          str2 = str2 + StringFormat.format(Locale.ENGLISH, "<td width=\"106\">%s</td>\r\n", new Object[] { formatDecimal(ibase.getX(), 3) });
          
          str2 = str2 + StringFormat.format(Locale.ENGLISH, "<td width=\"106\">%s</td>\r\n", new Object[] { formatDecimal(ibase.getY(), 3) });
          
          str2 = str2 + StringFormat.format(Locale.ENGLISH, "<td width=\"106\">%s</td>\r\n", new Object[] { formatDecimal(ibase.getZ(), 3) });
          str2 = str2 + "</tr>\r\n";
          stream.write(str2.getBytes());
        }
      }
      stream.write("</table>\r\n".getBytes());
      
      str2 = "</br>\r\n</br>\r\n";
      str2 = str2 + "<table width=\"200\" border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\r\n";
      str2 = str2 + "<caption class=\"STYLE_CAPTION\">" + AppContext.getString(R.string.label_error_analysis) + "</caption>\r\n";
      stream.write(str2.getBytes());
      
      // The error table is built as four parallel rows (number, Δx, Δy, Δh) with one column per
      // record, then joined once the loop ends.
      str2 = "<tr>\r\n<th>" + AppContext.getString(R.string.title_number) + "</th>\r\n";
      String str3 = "<tr>\r\n<th>" + "Δx" + "</th>\r\n";
      String str4 = "<tr>\r\n<th>" + "Δy" + "</th>\r\n";
      String str1 = "<tr>\r\n<th>" + "Δh" + "</th>\r\n";
      double maxHeightDiff = 0.0D;
      int qualifiedCount = 0;
      double sumSquare = 0.0D;
      double maxPlaneDiff = 0.0D;
      // Runs over every stored epoch in recording order, not only the four used for the average.
      for (int i = 0; i < this.mPositionDataList.size(); i++)
      {
        GpsPosData position = this.mPositionDataList.getPosition(i);
        double dx = position.getEpochCoord().getDx() - averageCoord.getDx();
        double dy = position.getEpochCoord().getDy() - averageCoord.getDy();
        double dh = position.getEpochCoord().getDh() - averageCoord.getDh();
        double planeDiff = Math.sqrt(Math.pow(dx, 2.0D) + Math.pow(dy, 2.0D));
        sumSquare += Math.pow(planeDiff, 2.0D);
        maxPlaneDiff = Math.max(maxPlaneDiff, planeDiff);
        // maxHeightDiff keeps the sign of the largest-magnitude height difference. A dh of -0.020
        // beats +0.015 and is stored as -0.020.
        if (Math.abs(maxHeightDiff) < Math.abs(dh)) {
          maxHeightDiff = dh;
        }
        str2 = str2 + StringFormat.format(Locale.ENGLISH, "<td>%s</td>\r\n", new Object[] { position.getStatusMark() });
        
        String cell;
        boolean qualified;
        // A record counts as qualified only if dx and dy each stay within dLimitPlane and dh
        // within dLimitHeight. Values outside their limit are wrapped in the red STYLE4 span.
        if (Math.abs(dx) <= this.recordStoreCondition.dLimitPlane)
        {
          cell = StringFormat.format(Locale.ENGLISH, "<td width=\"80\">%s</td>\r\n", new Object[] { formatDecimal(dx, 3) });
          qualified = true;
        }
        else
        {
          cell = StringFormat.format(Locale.ENGLISH, "<td width=\"80\"><span class=\"STYLE4\">%s</span></td>\r\n", new Object[] { formatDecimal(dx, 3) });
          qualified = false;
        }
        str3 = str3 + cell;
        if (Math.abs(dy) <= this.recordStoreCondition.dLimitPlane) {
          cell = StringFormat.format(Locale.ENGLISH, "<td width=\"80\">%s</td>\r\n", new Object[] { formatDecimal(dy, 3) });
        } else {
          cell = StringFormat.format(Locale.ENGLISH, "<td width=\"80\"><span class=\"STYLE4\">%s</span></td>\r\n", new Object[] { formatDecimal(dy, 3) });
          qualified = false;
        }
        str4 = str4 + cell;
        if (Math.abs(dh) <= this.recordStoreCondition.dLimitHeight) {
          cell = StringFormat.format(Locale.ENGLISH, "<td width=\"80\">%s</td>\r\n", new Object[] { formatDecimal(dh, 3) });
        } else {
          cell = StringFormat.format(Locale.ENGLISH, "<td width=\"80\"><span class=\"STYLE4\">%s</span></td>\r\n", new Object[] { formatDecimal(dh, 3) });
          qualified = false;
        }
        str1 = str1 + cell;
        if (qualified) {
          qualifiedCount++;
        }
      }
      // Each of the four parallel rows is closed here before the table ends.
      str2 = str2 + "</tr>\r\n" + str3 + "</tr>\r\n" + str4 + "</tr>\r\n" + str1 + "</tr>\r\n" + "</table>";
      
      stream.write(str2.getBytes());
      
      str2 = "</table>\r\n";
      str2 = str2 + "</br>\r\n</br>\r\n";
      str2 = str2 + "<table width=\"200\" border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\r\n";
      str2 = str2 + "<caption class=\"STYLE_CAPTION\">" + AppContext.getString(R.string.string_gps_control_point_statistics) + "</caption>";
      str2 = str2 + "<tr>\r\n";
      str2 = str2 + "<th scope=\"row\">" + AppContext.getString(R.string.string_gps_control_point_mean_square_error) + " (mm)</th>\r\n";
      // Root mean square of the plane differences, converted to millimetres. Adding 0.9 and
      // truncating rounds up any part above 0.1 mm: 0.0123 m gives 12.3 + 0.9 = 13.2, printed as
      // 13.
      str2 = str2 + StringFormat.format(Locale.ENGLISH, "<td>%d</td>\r\n", new Object[] { Integer.valueOf((int)(Math.sqrt(sumSquare / this.mPositionDataList.size()) * 1000.0D + 0.9D)) });
      str2 = str2 + "<tr>\r\n";
      str2 = str2 + "<th scope=\"row\">" + AppContext.getString(R.string.string_gps_control_point_plane_max) + "</th>\r\n";
      str2 = str2 + StringFormat.format(Locale.ENGLISH, "<td>%d</td>\r\n", new Object[] { Integer.valueOf((int)(maxPlaneDiff * 1000.0D + 0.9D)) });
      str2 = str2 + "<tr>\r\n";
      str2 = str2 + "<th scope=\"row\">" + AppContext.getString(R.string.string_gps_control_point_height_max) + "</th>\r\n";
      // The signed value is converted the same way. -0.0123 m gives -12.3 + 0.9 = -11.4, which the
      // int cast truncates to -11.
      str2 = str2 + StringFormat.format(Locale.ENGLISH, "<td>%d</td>\r\n", new Object[] { Integer.valueOf((int)(maxHeightDiff * 1000.0D + 0.9D)) });
      str2 = str2 + "<tr>\r\n";
      str2 = str2 + "<th scope=\"row\">" + AppContext.getString(R.string.string_gps_control_point_record_number) + "</th>\r\n";
      str2 = str2 + StringFormat.format(Locale.ENGLISH, "<td>%d</td>\r\n", new Object[] { Integer.valueOf(this.mPositionDataList.size()) });
      str2 = str2 + "</tr>\r\n";
      str2 = str2 + "<tr>\r\n";
      str2 = str2 + "<th scope=\"row\">" + AppContext.getString(R.string.string_gps_control_point_qualified_point) + "</th>\r\n";
      str2 = str2 + StringFormat.format(Locale.ENGLISH, "<td>%d</td>\r\n", new Object[] { Integer.valueOf(qualifiedCount) });
      str2 = str2 + "</tr>\r\n";
      str2 = str2 + "<tr>\r\n";
      str2 = str2 + "<th scope=\"row\">" + AppContext.getString(R.string.string_gps_control_point_limit_point) + "</th>\r\n";
      str2 = str2 + StringFormat.format(Locale.ENGLISH, "<td>%d</td>\r\n", new Object[] { Integer.valueOf(this.mPositionDataList.size() - qualifiedCount) });
      str2 = str2 + "</tr>\r\n";
      str2 = str2 + "<tr>\r\n";
      str2 = str2 + "<th scope=\"row\">" + AppContext.getString(R.string.string_gps_control_point_qualification_rate) + "</th>\r\n";
      // Integer percentage, truncated. 7 qualified out of 10 gives 70, and 2 out of 3 gives 66.
      // The list size is non-zero because of the early return.
      int qualificationRate = qualifiedCount * 100 / this.mPositionDataList.size();
      str2 = str2 + StringFormat.format(Locale.ENGLISH, "<td>%d</td>\r\n", new Object[] { Integer.valueOf(qualificationRate) });
      str2 = str2 + "</tr>\r\n";
      str2 = str2 + "</table>\r\n";
      stream.write(str2.getBytes());
      String conclusion;
      // A rate of 60 or more writes the "can be used" conclusion; anything lower writes the other
      // text in the red style.
      if (qualificationRate >= 60) {
        conclusion = "<p>" + AppContext.getString(R.string.string_gps_control_point_conclusion) + AppContext.getString(R.string.string_gps_control_point_conclusion_point_can_used) + "</p>\r\n";
      } else {
        conclusion = "<p>" + AppContext.getString(R.string.string_gps_control_point_conclusion) + "<span class=\"STYLE4\">" + AppContext.getString(R.string.string_gps_control_point_conclusion_point_can_not_used) + "</span></p>\r\n";
      }
      stream.write(conclusion.getBytes());
      
      str2 = "</br>\r\n</br>\r\n";
      str2 = str2 + "<table border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\r\n";
      str2 = str2 + "<caption class=\"STYLE_CAPTION\">" + AppContext.getString(R.string.get_currect_base) + "</caption>\r\n";
      
      // The base station table uses the reference station stored with the average position; each
      // record row shows the station id stored with that record.
      RefStationData refStation = this.mAveragePositionData.getRefStationData();
      double fraction = this.mAveragePositionData.getUTCDateTime().getFraction();
      
      String baseAltitude = formatDecimal(refStation.getHeight(), 4);
      
      ProgressListener localProgressListener = new ProgressListener();
      // Converts the base station's latitude, longitude and height to plane coordinates using the
      // UTC fraction of the averaged epoch, so the base is placed in the same coordinate system as
      // the survey point.
      XyhEpochCoord baseCoord = CoordinateSystemManager.getInstance().convertBlhToXyh(refStation.getLatitude(), refStation.getLongitude(), refStation.getHeight(), fraction, localProgressListener);
      
      String str5 = formatDecimal(baseCoord.getDx(), 4);
      String str6 = formatDecimal(baseCoord.getDy(), 4);
      String str7 = formatDecimal(baseCoord.getDh(), 4);
      String str8 = formatDecimal(this.mAveragePositionData.getCalData().dDistanceToBase, 4);
      
      str2 = str2 + "<tr>\r\n";
      str2 = str2 + "<th>" + AppContext.getString(R.string.label_point_detail_base_id) + "</th>\r\n";
      str2 = str2 + "<td>" + refStation.getId() + "</td>\r\n";
      str2 = str2 + "</tr>\r\n";
      str2 = str2 + "<tr>\r\n";
      str2 = str2 + "<th>" + AppContext.getString(R.string.label_point_detail_latitude) + "</th>\r\n";
      str2 = str2 + "<td>" + AngleFormatter.format(refStation.getLatitude(), AngleFormatter.AngleFormat.DMS, 6) + "</td>\r\n";
      str2 = str2 + "</tr>\r\n";
      str2 = str2 + "<tr>\r\n";
      str2 = str2 + "<th>" + AppContext.getString(R.string.label_point_detail_longitude) + "</th>\r\n";
      str2 = str2 + "<td>" + AngleFormatter.format(refStation.getLongitude(), AngleFormatter.AngleFormat.DMS, 6) + "</td>\r\n";
      str2 = str2 + "</tr>\r\n";
      str2 = str2 + "<tr>\r\n";
      str2 = str2 + "<th>" + AppContext.getString(R.string.label_point_detail_altitude) + "</th>\r\n";
      str2 = str2 + "<td>" + baseAltitude + "</td>\r\n";
      str2 = str2 + "</tr>\r\n";
      str2 = str2 + "<tr>\r\n";
      str2 = str2 + "<th>" + AppContext.getString(R.string.project_file_export_define_north) + "</th>\r\n";
      str2 = str2 + "<td>" + str5 + "</td>\r\n";
      str2 = str2 + "</tr>\r\n";
      str2 = str2 + "<tr>\r\n";
      str2 = str2 + "<th>" + AppContext.getString(R.string.project_file_export_define_east) + "</th>\r\n";
      str2 = str2 + "<td>" + str6 + "</td>\r\n";
      str2 = str2 + "</tr>\r\n";
      str2 = str2 + "<tr>\r\n";
      str2 = str2 + "<th>" + AppContext.getString(R.string.label_point_detail_elevation) + "</th>\r\n";
      str2 = str2 + "<td>" + str7 + "</td>\r\n";
      str2 = str2 + "</tr>\r\n";
      str2 = str2 + "<tr>\r\n";
      str2 = str2 + "<th>" + AppContext.getString(R.string.label_point_detail_ref_distance) + "</th>\r\n";
      str2 = str2 + "<td>" + str8 + "</td>\r\n";
      str2 = str2 + "</tr>\r\n";
      str2 = str2 + "</table>\r\n";
      stream.write(str2.getBytes());
      
      str2 = "</br>\r\n</br>\r\n";
      str2 = str2 + "<table border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\r\n";
      str2 = str2 + "<caption class=\"STYLE_CAPTION\">" + AppContext.getString(R.string.label_control_point_record) + "</caption>\r\n";
      str2 = str2 + "<tr>\r\n";
      str2 = str2 + "<th>" + AppContext.getString(R.string.title_number) + "</th>\r\n";
      str2 = str2 + "<th>" + AppContext.getString(R.string.project_file_export_define_name) + "</th>\r\n";
      str2 = str2 + "<th>" + AppContext.getString(R.string.project_file_export_define_code) + "</th>\r\n";
      str2 = str2 + "<th>" + AppContext.getString(R.string.project_file_export_define_north) + "</th>\r\n";
      str2 = str2 + "<th>" + AppContext.getString(R.string.project_file_export_define_east) + "</th>\r\n";
      str2 = str2 + "<th>" + AppContext.getString(R.string.project_file_export_define_height) + "</th>\r\n";
      str2 = str2 + "<th>" + AppContext.getString(R.string.project_file_export_define_latitude) + "</th>\r\n";
      str2 = str2 + "<th>" + AppContext.getString(R.string.project_file_export_define_longitude) + "</th>\r\n";
      str2 = str2 + "<th>" + AppContext.getString(R.string.project_file_export_define_altitude) + "</th>\r\n";
      str2 = str2 + "<th>" + "WGS84 X" + "</th>\r\n";
      str2 = str2 + "<th>" + "WGS84 Y" + "</th>\r\n";
      str2 = str2 + "<th>" + "WGS84 Z" + "</th>\r\n";
      str2 = str2 + "<th>" + AppContext.getString(R.string.gps_state_base) + "</th>\r\n";
      str2 = str2 + "<th>" + AppContext.getString(R.string.label_antenna_type) + "</th>\r\n";
      str2 = str2 + "<th>" + AppContext.getString(R.string.label_antenna_measure_height) + "</th>\r\n";
      str2 = str2 + "<th>" + AppContext.getString(R.string.title_antenna_height) + "</th>\r\n";
      str2 = str2 + "<th>" + AppContext.getString(R.string.label_antenna_measure_type) + "</th>\r\n";
      str2 = str2 + "<th>" + AppContext.getString(R.string.label_observation_time) + "</th>\r\n";
      str2 = str2 + "<th>" + "PDOP" + "</th>\r\n";
      str2 = str2 + "<th>" + "HDOP" + "</th>\r\n";
      str2 = str2 + "<th>" + "VDOP" + "</th>\r\n";
      str2 = str2 + "<th>" + AppContext.getString(R.string.project_file_export_define_track_sat) + "</th>\r\n";
      str2 = str2 + "<th>" + AppContext.getString(R.string.project_file_export_define_solution_sat) + "</th>\r\n";
      str2 = str2 + "<th>" + AppContext.getString(R.string.label_point_detail_solution_state) + "</th>\r\n";
      str2 = str2 + "<th>" + "HRMS" + "</th>\r\n";
      str2 = str2 + "<th>" + "VRMS" + "</th>\r\n";
      str2 = str2 + "<th>" + "LatRMS" + "</th>\r\n";
      str2 = str2 + "<th>" + "LonRMS" + "</th>\r\n";
      str2 = str2 + "<th>" + AppContext.getString(R.string.string_cut_angle) + "</th>\r\n";
      str2 = str2 + "<th>" + AppContext.getString(R.string.label_point_detail_diff_delay) + "</th>\r\n";
      str2 = str2 + "</tr>\r\n";
      for (int i = 0; i < this.mPositionDataList.size(); i++)
      {
        GpsPosData position = this.mPositionDataList.getPosition(i);
        str2 = str2 + "<tr>\r\n";
        // Record numbers in this table are zero-based list indexes, while the status mark column
        // carries the set-letter name.
        str2 = str2 + "<td>" + i + "</td>\r\n";
        str2 = str2 + "<td>" + position.getStatusMark() + "</td>\r\n";
        // Every row uses the single code read before the code info was reset.
        str2 = str2 + "<td>" + pointCode + "</td>\r\n";
        double latitude = position.getWGS84CorLat();
        double longitude = position.getWGS84CorLon();
        double altitude = position.getWGS84CorAlt();
        
        Point3D cartesian = new Point3D();
        GeodeticUtil.toCartesian(latitude, longitude, altitude, cartesian);
        
        str2 = str2 + "<td>" + formatDecimal(position.getEpochCoord().getDx(), 3) + "</td>\r\n";
        str2 = str2 + "<td>" + formatDecimal(position.getEpochCoord().getDy(), 3) + "</td>\r\n";
        str2 = str2 + "<td>" + formatDecimal(position.getEpochCoord().getDh(), 3) + "</td>\r\n";
        str2 = str2 + "<td>" + AngleFormatter.format(latitude, AngleFormatter.AngleFormat.DMS, 6) + "</td>\r\n";
        str2 = str2 + "<td>" + AngleFormatter.format(longitude, AngleFormatter.AngleFormat.DMS, 6) + "</td>\r\n";
        str2 = str2 + "<td>" + formatDecimal(altitude, 3) + "</td>\r\n";
        str2 = str2 + "<td>" + formatDecimal(cartesian.getX(), 3) + "</td>\r\n";
        str2 = str2 + "<td>" + formatDecimal(cartesian.getY(), 3) + "</td>\r\n";
        str2 = str2 + "<td>" + formatDecimal(cartesian.getZ(), 3) + "</td>\r\n";
        str2 = str2 + "<td>" + position.getRefStationData().getId() + "</td>\r\n";
        str2 = str2 + "<td>" + GpsDeviceData.getInstance().mDeviceInfo.InfoAntenna.StrType + "</td>\r\n";
        str2 = str2 + "<td>" + formatDecimal(AntennaConfig.getInstance().getMeasureHeight(), 3) + "</td>\r\n";
        str2 = str2 + "<td>" + formatDecimal(AntennaConfig.getInstance().getAntennaHeight(), 3) + "</td>\r\n";
        str2 = str2 + "<td>" + AntennaConfig.getInstance().getAntennaType().toString() + "</td>\r\n";
        str2 = str2 + "<td>" + StringFormat.format(Locale.ENGLISH, "%d-%02d-%02d %02d:%02d:%02d", new Object[] { position.getLocalDateTime().getYear(), position.getLocalDateTime().getMonth(), position.getLocalDateTime().getDay(), position.getLocalDateTime().getHour(), position.getLocalDateTime().getMinute(), position.getLocalDateTime().getSecond() }) + "</td>\r\n";
        
        str2 = str2 + "<td>" + UnitUtils.formatValue(position.getPDOP(), 3) + "</td>\r\n";
        str2 = str2 + "<td>" + UnitUtils.formatValue(position.getHDOP(), 3) + "</td>\r\n";
        str2 = str2 + "<td>" + UnitUtils.formatValue(position.getVDOP(), 3) + "</td>\r\n";
        str2 = str2 + "<td>" + position.getSatTrackeNum() + "</td>\r\n";
        str2 = str2 + "<td>" + position.getSatSolutionNum() + "</td>\r\n";
        // Written as a fixed literal. processGpsData only stores epochs whose pose sensor reports
        // fixed, so every stored record was fixed when it was taken.
        str2 = str2 + "<td>FIXED</td>\r\n";
        str2 = str2 + "<td>" + formatDecimal(position.getHRMS(), 3) + "</td>\r\n";
        str2 = str2 + "<td>" + formatDecimal(position.getVRMS(), 3) + "</td>\r\n";
        str2 = str2 + "<td>" + formatDecimal(position.getLatRMS(), 3) + "</td>\r\n";
        str2 = str2 + "<td>" + formatDecimal(position.getLonRMS(), 3) + "</td>\r\n";
        str2 = str2 + "<td>" + GpsDeviceData.getInstance().mDeviceWorkMode.RoverMode.ElevationMask + "</td>\r\n";
        str2 = str2 + "<td>" + UnitUtils.formatValue(position.getFDiffAge(), 1) + "</td>\r\n";
        str2 = str2 + "</tr>\r\n";
      }
      str2 = str2 + "</table>";
      
      stream.write(str2.getBytes());
      
      str2 = "<p>&nbsp; </p>\r\n";
      str2 = str2 + "</body>\r\n";
      str2 = str2 + "</html>\r\n";
      stream.write(str2.getBytes());
      
      // The stream is closed before the file is handed to openHtmlFile, so everything written is
      // flushed before it is opened.
      stream.close();
      stream = null;
      
      AppContext.openHtmlFile(reportPath);
      
      return reportPath;
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      // a stream still open here means the report failed part-way: the incomplete file goes
      if (stream != null) {
        IoUtils.closeQuietly(stream);
        reportFile.delete();
      }
      ((LockRelease) localLock).release();
    }
    // Any exception while writing makes the method return an empty string, the same result as
    // having no data. The list lock is released in every case.
    return "";
  }
  
  /**
   * Runs only while idle, so preparing again during a recording leaves the running configuration
   * in place.
   */
  @Override
  public void prepareRecord()
  {
    if (this.recordModeState != StoreRecordMode.STORERECORD_MODE_NULL) {
      return;
    }
    // Loaded before initRecord, so that initialisation already sees the current limits.
    this.recordStoreCondition = ConfigStore.getInstance().getRecordStoreCondition();
    initRecord();
  }
  
  @Override
  public PointRecordMode getRecordMode()
  {
    return PointRecordMode.POINT_RECORD_MODE_CONTROL;
  }
  
  /**
   * Total number of epochs a full recording stores: 3 repeats of 5 points gives 15. Without a
   * store condition the count is 1.
   */
  @Override
  public int getTotalRecordCount()
  {
    RecordStoreCondition condition = this.recordStoreCondition;
    if (condition != null) {
      return condition.nRepeatCount * condition.nSmoothCount;
    }
    return 1;
  }
}
