/*
 * Records a GNSS control point by storing fixed solutions in repeated rounds, then writes an HTML
 * quality report on them. Each call to processGpsData handles one epoch, but only after
 * startRecord has set the continuing state. An epoch is stored only after it clears a
 * fixed-solution delay, checkPosition and a sampling interval. Each stored epoch gets a
 * round-letter name and is added to a running sum, the running mean is posted on the EventBus, and
 * finishRecord runs once the configured number of rounds is done. The stored records, their names
 * and the running sum are shared state matched by index and cleared together by resetRecord.
 * writeControlReport needs stored records and an average position: it averages the records nearest
 * the mean and writes coordinate-system, coordinate, error, statistics, base-station and
 * per-record tables.
 */
package com.bratania.survey.record;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.PointCollectNotifier;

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
 * Control-point recorder whose run state lives in this instance: counters, the running coordinate
 * sum and per-record names are declared here, while the stored records, the average position, the
 * mode state and the store limits are not declared here and are used as inherited fields.
 */
public final class ControlPointRecord
  extends PointRecorderBase
{
  /**
   * Running sum of x, y and h over every stored epoch; dividing it by the stored count gives the
   * mean, so it has to be zeroed whenever the record list starts over, as restartMeasure and
   * resetRecord do.
   */
  private final xyhCoord mTotalPlaneCoord = new xyhCoord();
  /**
   * Names of the stored epochs in storage order, one appended per stored epoch in processGpsData;
   * writeControlReport pairs name j with record j, so the two lists must stay the same length and
   * order.
   */
  private final ArrayList<String> mPointNameArray = new ArrayList<>();
  /**
   * Wall-clock milliseconds stamped by startRecord and finishRecord; the report prints their
   * difference as whole seconds.
   */
  private long nStartTime = 0L;
  private long nEndTime = 0L;
  /**
   * Rounds completed so far; it also picks the name letter, 0 giving 'a' and 1 giving 'b'.
   */
  private int mnRepeatCount = 0;
  /**
   * Epochs stored in the current round; set back to 0 when it reaches nSmoothCount.
   */
  private int mnSmoothSavePtCount = 0;
  /**
   * Consecutive fixed epochs since the last non-fixed epoch or round restart, compared with
   * nFixedDelay before any epoch may be stored.
   */
  private int mnFixedWaitCount = 0;
  /**
   * Fixed epochs since the last stored one, compared with nSmoothInterval to space the stored
   * epochs; it also counts during the fixed delay and on epochs that checkPosition rejects, and a
   * non-fixed epoch leaves it unchanged.
   */
  private int mnIntervalWaitCount = 0;
  
  /**
   * Loads the store limits at construction, so getTotalRecordCount and the limit checks have
   * values before prepareRecord or resetRecord reloads them.
   */
  public ControlPointRecord()
  {
    this.recordStoreCondition = ConfigStore.getInstance().getRecordStoreCondition();
  }
  
  /**
   * Thin wrapper over UnitUtils.formatNumber with the third argument fixed to false; the report
   * calls it with 3, 4 or 5 digits.
   */
  public static String formatDecimal(double value, int digits)
  {
    return UnitUtils.formatNumber(value, digits, false);
  }
  
  /**
   * Turns the ITRF transform index held in the coordinate-system parameters into a report label;
   * indices 0 to 12 each map to a fixed source-to-target frame pair.
   */
  public static String itrfTransformName(int nType)
  {
    switch (nType)
    {
    // Any index outside 0 to 12, negatives included, yields an empty string, which leaves the
    // report cell blank.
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
   * Returns the projection label for the report. Extended types are named through ActiveRoad with
   * the given context, and built-in ones come from string resources read through AppContext, so
   * the context argument matters only for extended types.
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
        // Built-in types that have no case here get an empty label.
        default: 
          str = "";
          break;
        case ProjectType_GAUSS: 
          str = AppContext.getString(R.string.spinner_item_projection_type_gaussian);
          break;
        // UTM and transverse Mercator share one label, so the report shows them the same way.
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
   * Returns the stored epochs whose x, y and h each lie within the store limits of the mean taken
   * from mTotalPlaneCoord, kept in storage order. For example, with dLimitPlane 0.02 and a mean x
   * of 100.000, an epoch at x 100.015 passes on x, while one at 100.030 is left out.
   */
  @Override
  public PositionDataList getQualifiedPositions()
  {
    PositionDataList qualified = new PositionDataList();
    // Held until the finally block, so no epoch can be added while the mean and the comparisons
    // are being computed.
    SyncLock lock = this.mPositionDataList.Lock("getUsePositionDataList");
    try
    {
      int count = this.mPositionDataList.size();
      xyhCoord averageCoord = new xyhCoord();
      // An empty list gives an empty result and never reaches the division by count.
      if (count > 0)
      {
        // The mean is read from the running sum rather than summed again from the list, so it is
        // right only while the sum and the list stay in step.
        averageCoord.setDx(this.mTotalPlaneCoord.getDx() / count);
        averageCoord.setDy(this.mTotalPlaneCoord.getDy() / count);
        averageCoord.setDh(this.mTotalPlaneCoord.getDh() / count);
        for (int j = 0; j < count; j++)
        {
          GpsPosData position = this.mPositionDataList.getPosition(j);
          double dx = Math.abs(averageCoord.getDx() - position.getEpochCoord().getDx());
          double dy = Math.abs(averageCoord.getDy() - position.getEpochCoord().getDy());
          double dh = Math.abs(averageCoord.getDh() - position.getEpochCoord().getDh());
          RecordStoreCondition condition = this.recordStoreCondition;
          // Written as not-greater tests, so a difference exactly at the limit passes, and so does
          // a NaN difference, since any comparison with NaN is false.
          if (!(dx > condition.dLimitPlane) && !(dy > condition.dLimitPlane) && !(dh > condition.dLimitHeight)) {
            qualified.addPosition(position);
          }
        }
      }
    }
    catch (Exception e)
    {
      // A failure part-way is only logged, and the positions collected before it are still
      // returned.
      e.printStackTrace();
    }
    finally
    {
      ((LockRelease) lock).release();
    }
    return qualified;
  }
  
  /**
   * Nothing to do while idle; all the recording work happens per epoch in processGpsData.
   */
  @Override
  public void onRecordIdle() {}
  
  /**
   * Delegates to computeDuration with false; the report prints its own figure, taken from
   * nStartTime and nEndTime.
   */
  @Override
  public long getObservationDuration()
  {
    return computeDuration(false);
  }
  
  /**
   * Begins a run by zeroing the round and wait counters and stamping the start time. It leaves the
   * stored records, names and running sum as they are; restartMeasure clears the data and zeroes
   * the sum before it calls this.
   */
  @Override
  public void startRecord()
  {
    mnRepeatCount = 0;
    mnSmoothSavePtCount = 0;
    mnFixedWaitCount = 0;
    mnIntervalWaitCount = 0;
    
    nStartTime = System.currentTimeMillis();
    
    // This state is what lets processGpsData accept epochs; in any other state that method returns
    // at once.
    recordModeState = StoreRecordMode.STORERECORD_MODE_CONTINUE_START;
  }
  
  /**
   * Throws away the current run and starts again: clears the record data, zeroes the running sum,
   * opens the GPS control point measuring screen and restarts recording.
   */
  @Override
  public void restartMeasure()
  {
    try
    {
      clearRecordData();
      
      // The sum is private to this class, so the inherited clearing step cannot reset it; a stale
      // sum would skew every later mean.
      this.mTotalPlaneCoord.setDx(0.0D);
      this.mTotalPlaneCoord.setDy(0.0D);
      this.mTotalPlaneCoord.setDh(0.0D);
      
      Context context = AppContext.getContext();
      // With no application context, neither the screen nor startRecord runs, and the recorder
      // keeps its previous state and counters.
      if (context != null)
      {
        Intent intent = new Intent();
        intent.setClass(context, ControlPointMeasureActivityGPS.class);
        context.startActivity(intent);
        
        // Runs right after the launch request, so the counters and start time restart together
        // with the new screen.
        startRecord();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Ends a run once: it stamps the end time, drops back to idle so processGpsData ignores later
   * epochs, and reports success or failure together with the average position.
   */
  @Override
  public void finishRecord()
  {
    // Idle means the run already finished or never started; returning here keeps the end time and
    // the notice from repeating.
    if (StoreRecordMode.STORERECORD_MODE_NULL == this.recordModeState) {
      return;
    }
    // Paired with nStartTime to give the observation time in the report.
    this.nEndTime = System.currentTimeMillis();
    
    this.recordModeState = StoreRecordMode.STORERECORD_MODE_NULL;
    // The success check chooses between collect state 2 with the collected message and state 3
    // with the failure message.
    if (isRecordSuccessful()) {
      PointCollectNotifier.notifyCollectState(2, AppContext.getString(R.string.string_collected), this.mAveragePositionData);
    } else {
      PointCollectNotifier.notifyCollectState(3, AppContext.getString(R.string.toast_control_point_collect_failed), this.mAveragePositionData);
    }
  }
  
  /**
   * Returns the recorder to an empty state. It is synchronized on the same monitor as the
   * averaging block in processGpsData, so a reset cannot land halfway through a sum update.
   */
  @Override
  public synchronized void resetRecord()
  {
    super.resetRecord();
    
    // Reloaded here, as in the constructor and prepareRecord, so limits edited between runs take
    // effect on the next one.
    this.recordStoreCondition = ConfigStore.getInstance().getRecordStoreCondition();
    
    this.mTotalPlaneCoord.setDx(0.0D);
    this.mTotalPlaneCoord.setDy(0.0D);
    this.mTotalPlaneCoord.setDh(0.0D);
    
    // Cleared together with the sum, so names and records both start again from index 0.
    this.mPointNameArray.clear();
    
    this.nStartTime = 0L;
    this.nEndTime = 0L;
    this.mnRepeatCount = 0;
    this.mnSmoothSavePtCount = 0;
    this.mnFixedWaitCount = 0;
    this.mnIntervalWaitCount = 0;
  }
  
  /**
   * Handles one GNSS epoch while recording. A fixed epoch must first reach nFixedDelay consecutive
   * fixes, then pass checkPosition, then be nSmoothInterval fixed epochs past the last store, and
   * only then is it stored, named and added to the mean. With delay 5 and interval 3, fixes 1 to 4
   * wait, fix 5 is stored because its interval count is already 5, fixes 6 and 7 wait, and fix 8
   * is stored.
   */
  @Override
  public void processGpsData()
  {
    // Only the continuing state records; in idle or any other state the epoch is dropped.
    if (StoreRecordMode.STORERECORD_MODE_CONTINUE_START != this.recordModeState) {
      return;
    }
    // A null result falls through to the non-fixed branch below, which passes the null position on
    // to the notifier.
    GpsPosData locationGps = LocationService.getInstance().fillPosition(new GpsPosData(), "ProcessGpsData");
    if ((locationGps != null) && (locationGps.getPosType().isFixed()))
    {
      // Both counters advance on every fixed epoch before any gate is checked, so the interval
      // wait runs at the same time as the fixed delay.
      this.mnFixedWaitCount += 1;
      this.mnIntervalWaitCount += 1;
      // Shows how many fixes are still needed; with nFixedDelay 5 and this the third fix, the
      // message ends in 2, and nothing is stored.
      if (this.mnFixedWaitCount < this.recordStoreCondition.nFixedDelay)
      {
        Context context = AppContext.getContext();
        if (context != null) {
          PointCollectNotifier.notifyCollectState(1, StringFormat.format(Locale.ENGLISH, context.getString(R.string.string_fixed_delay_wait) + "%d", new Object[] { Integer.valueOf(this.recordStoreCondition.nFixedDelay - this.mnFixedWaitCount) }), locationGps);
        }
        return;
      }
      // A non-empty message from checkPosition rejects the epoch and is shown as is. The interval
      // counter has already advanced, so once the checks pass, the epoch may be stored at once if
      // enough fixes have gone by.
      String str = checkPosition(locationGps);
      if ((str != null) && (!str.isEmpty()))
      {
        PointCollectNotifier.notifyCollectState(1, str, locationGps);
        return;
      }
      // Spaces the stored epochs nSmoothInterval fixed epochs apart; with 3, two fixed epochs are
      // skipped between stores.
      if (this.mnIntervalWaitCount < this.recordStoreCondition.nSmoothInterval)
      {
        PointCollectNotifier.notifyCollectState(1, StringFormat.format(Locale.ENGLISH, AppContext.getString(R.string.string_interval_wait) + "%d", new Object[] { Integer.valueOf(this.recordStoreCondition.nSmoothInterval - this.mnIntervalWaitCount) }), locationGps);
        return;
      }
      // Stored before the averaging block, so the size read there already counts this epoch.
      this.mPositionDataList.addPosition(locationGps);
      
      // Names the record by round letter and place in the round: round 0, third epoch gives a3;
      // round 1, first epoch gives b1.
      str = StringFormat.format(Locale.ENGLISH, "%c%d", new Object[] { Character.valueOf((char)(97 + this.mnRepeatCount)), Integer.valueOf(this.mnSmoothSavePtCount + 1) });
      // Appended in the same step as the record, so index j of the names matches index j of the
      // list.
      this.mPointNameArray.add(str);
      this.mnSmoothSavePtCount += 1;
      
      XyhEpochCoord epochCoord = locationGps.getEpochCoord();
      // Same monitor as resetRecord, so the sum cannot be zeroed while this update is under way.
      synchronized (this)
      {
        XyhEpochCoord averageCoord = new XyhEpochCoord();
        // The list lock keeps the size read below in line with the list while the mean is formed.
        SyncLock lock = this.mPositionDataList.Lock("DoRealTimeAveCor");
        int i = 0;
        try
        {
          i = this.mPositionDataList.size();
          if (i > 0)
          {
            // Adds this epoch to the running sum, then divides by the stored count: epochs at x
            // 100.010 and 100.030 give a sum of 200.040 and a mean of 100.020.
            this.mTotalPlaneCoord.setDx(this.mTotalPlaneCoord.getDx() + epochCoord.getDx());
            this.mTotalPlaneCoord.setDy(this.mTotalPlaneCoord.getDy() + epochCoord.getDy());
            this.mTotalPlaneCoord.setDh(this.mTotalPlaneCoord.getDh() + epochCoord.getDh());
            
            double averageX = this.mTotalPlaneCoord.getDx() / i;
            
            double averageY = this.mTotalPlaneCoord.getDy() / i;
            
            double averageH = this.mTotalPlaneCoord.getDh() / i;
            
            averageCoord.setDx(averageX);
            averageCoord.setDy(averageY);
            averageCoord.setDh(averageH);
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        finally
        {
          ((LockRelease) lock).release();
        }
        // Posted only after the list lock is released, and only when a mean was actually formed.
        if (i > 0)
        {
          AveragePositionEvent averageEvent = new AveragePositionEvent(averageCoord);
          
          EventBus.getDefault().post(averageEvent);
        }
      }
      // Progress shown as current round over rounds and stored count over the per-round target;
      // for example, the second epoch of the first of 2 rounds of 3 shows 1/2 and 2/3.
      PointCollectNotifier.notifyCollectState(0, StringFormat.format(Locale.ENGLISH, "<" + AppContext.getString(R.string.string_times) + " %d/%d," + AppContext.getString(R.string.string_counts) + " %d/%d>", new Object[] { Integer.valueOf(this.mnRepeatCount + 1), Integer.valueOf(this.recordStoreCondition.nRepeatCount), Integer.valueOf(this.mnSmoothSavePtCount), Integer.valueOf(this.recordStoreCondition.nSmoothCount) }), locationGps);
      // A round ends when nSmoothCount epochs have been stored in it.
      if (this.mnSmoothSavePtCount >= this.recordStoreCondition.nSmoothCount)
      {
        this.mnSmoothSavePtCount = 0;
        
        this.mnRepeatCount += 1;
        // After the last round the run ends; with nRepeatCount 2 and nSmoothCount 3, that happens
        // after the sixth stored epoch, which matches getTotalRecordCount.
        if (this.mnRepeatCount >= this.recordStoreCondition.nRepeatCount)
        {
          finishRecord();
        }
        else
        {
          // Between rounds the receiver is restarted and the fixed wait is reset, so the next
          // round again needs nFixedDelay consecutive fixes before it stores anything.
          GpsReceiverManager.getInstance().restart();
          this.mnFixedWaitCount = 0;
        }
      }
      // Reset after every stored epoch, so the interval wait starts over; epochs that stopped at
      // an earlier gate returned before reaching this line.
      this.mnIntervalWaitCount = 0;
    }
    else
    {
      // Non-fixed or missing position: the wait message is shown, possibly with a null position.
      PointCollectNotifier.notifyCollectState(1, AppContext.getString(R.string.string_fixed_wait), locationGps);
      // Breaks the run of consecutive fixes; the interval counter is left as it was.
      this.mnFixedWaitCount = 0;
    }
  }
  
  /**
   * Builds the control point report as an HTML file in the project root, opens it and returns its
   * path. It returns an empty string when there is nothing to report or the writing fails. Along
   * the way it replaces the average position with the mean of up to four stored records nearest
   * the earlier average, and that new mean is what the plane, WGS84 and error tables compare
   * against.
   */
  @Override
  public String writeControlReport(Context context)
  {
    // Needs at least one stored record and an average position; this also keeps every later
    // division by the record count away from zero.
    if ((this.mPositionDataList.size() == 0) || (this.mAveragePositionData == null)) {
      return "";
    }
    // Held for the whole report, so the record list cannot change while it is sorted, averaged and
    // written; it is released in finally on every path.
    SyncLock reportLock = this.mPositionDataList.Lock("WriteControlReport");
    FileOutputStream stream = null;
    File reportFile = null;
    try
    {
      // The average as it stood before this method, used only to rank the records by plane
      // distance.
      double averageX = this.mAveragePositionData.getEpochCoord().getDx();
      double averageY = this.mAveragePositionData.getEpochCoord().getDy();
      ArrayList<GpsPosData> sortedPositions = new ArrayList<>();
      // The records are gathered into a separate list, so sorting leaves the stored order alone;
      // the error and record tables below still use that stored order.
      for (int j = 0; j < this.mPositionDataList.size(); j++)
      {
        GpsPosData position = this.mPositionDataList.getPosition(j);
        position.updateAntennaHeight();
        
        // Attaches the name given when the record was stored, which requires the name list to be
        // at least as long as the record list.
        position.setStatusMark(this.mPointNameArray.get(j));
        sortedPositions.add(position);
      }
      // order the records by their plane distance to the average position
      for (int i = 0; i < sortedPositions.size(); i++)
      {
        // Selection-style pass: slot i ends up holding the nearest of the records from i onward.
        // For distances 0.03, 0.01 and 0.02, the first pass swaps 0.01 to the front and the second
        // moves 0.02 ahead of 0.03, giving 0.01, 0.02, 0.03.
        GpsPosData nearest = sortedPositions.get(i);
        for (int j = i + 1; j < sortedPositions.size(); j++)
        {
          GpsPosData candidate = sortedPositions.get(j);
          // The best distance is recomputed on each comparison because the best record changes
          // after a swap; height plays no part in the ranking.
          double nearestDistance = Math.sqrt(Math.pow(nearest.getEpochCoord().getDx() - averageX, 2.0D) + Math.pow(nearest.getEpochCoord().getDy() - averageY, 2.0D));
          if (Math.sqrt(Math.pow(candidate.getEpochCoord().getDx() - averageX, 2.0D) + Math.pow(candidate.getEpochCoord().getDy() - averageY, 2.0D)) < nearestDistance)
          {
            sortedPositions.set(i, candidate);
            sortedPositions.set(j, nearest);
            nearest = candidate;
          }
        }
      }
      
      // average over at most the four nearest records
      int count = 0;
      double sumX = 0.0D;
      double sumY = 0.0D;
      double sumH = 0.0D;
      double sumLat = 0.0D;
      double sumLon = 0.0D;
      double sumAlt = 0.0D;
      double sumOrgLat = 0.0D;
      double sumOrgLon = 0.0D;
      double sumOrgAlt = 0.0D;
      // Sums from the front of the sorted list and stops after four, so six records average the
      // four nearest and two records average both.
      for (int k = 0; k < sortedPositions.size(); k++)
      {
        count++;
        GpsPosData position = sortedPositions.get(k);
        sumX += position.getEpochCoord().getDx();
        sumY += position.getEpochCoord().getDy();
        sumH += position.getEpochCoord().getDh();
        sumLat += position.getWGS84CorLat();
        sumLon += position.getWGS84CorLon();
        sumAlt += position.getWGS84CorAlt();
        sumOrgLat += position.getWGS84CorOrgLat();
        sumOrgLon += position.getWGS84CorOrgLon();
        sumOrgAlt += position.getWGS84CorOrgAlt();
        if (count >= 4) {
          break;
        }
      }
      // The mean is written through the average position's epoch coordinate, and averageCoord is
      // then used as the mean in the plane table and the error analysis.
      XyhEpochCoord averageCoord = this.mAveragePositionData.getEpochCoord();
      averageCoord.setDx(sumX / count);
      averageCoord.setDy(sumY / count);
      averageCoord.setDh(sumH / count);
      
      // Both WGS84 sets are averaged over the same records as the plane coordinates; the corrected
      // set is also kept in locals for the WGS84 table.
      this.mAveragePositionData.setWGS84CorOrg(sumOrgLat / count, sumOrgLon / count, sumOrgAlt / count);
      
      double averageLat = sumLat / count;
      double averageLon = sumLon / count;
      double averageAlt = sumAlt / count;
      this.mAveragePositionData.setWGS84Cor(averageLat, averageLon, averageAlt);
      
      // The average takes the currently configured antenna height, not a value taken from the
      // records.
      this.mAveragePositionData.setDAntennaHeight(AntennaConfig.getInstance().getAntennaHeight());
      
      // Name and code come from the shared point record state; the code is copied to a local
      // before its holder is reset, because the record table needs it later.
      String pointName = PointRecordState.getInstance().getName();
      PointCodeInfo codeInfo = PointRecordState.getInstance().getCodeInfo();
      String pointCode = codeInfo.getCode();
      codeInfo.reset();
      
      GnssTimestamp utcTime = this.mAveragePositionData.getUTCDateTime();
      // File name is the point name plus the average's UTC hour, minute and second: point CP1 at
      // 09:30:15 gives CP1_093015.html, so a later report with the same name and time replaces the
      // earlier file.
      String fileName = StringFormat.format(Locale.ENGLISH, "%s_%02d%02d%02d.html", new Object[] { pointName, utcTime.getHour(), utcTime.getMinute(), utcTime.getSecond() });
      
      // The root directory string is joined to the name with no separator added.
      String reportPath = ProjectManager.getInstance().getRootDir() + fileName;
      reportFile = new File(reportPath);
      if (!reportFile.exists()) {
        reportFile.createNewFile();
      }
      stream = new FileOutputStream(reportPath);
      
      // The head declares UTF-8, and getBytes uses the platform default charset, which is UTF-8 on
      // Android, so localized labels and the delta signs below are written in the declared
      // encoding.
      String html = "<head>\r\n";
      html = html + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\r\n";
      html = html + "<title>" + AppContext.getString(R.string.string_gps_report) + "</title>\r\n";
      html = html + "<style type=\"text/css\">\r\n";
      html = html + "<!--\r\n";
      html = html + ".STYLE4 {color: #FF0000}\r\n";
      html = html + ".STYLE5 {color: #225AD9}\r\n";
      html = html + ".STYLE_CAPTION {font-size:18;color:#225AD9;}\r\n";
      html = html + "-->\r\n";
      html = html + "</style>\r\n";
      html = html + "</head>\r\n\r\n";
      stream.write(html.getBytes());
      
      html = "<body>\r\n<h3 align=\"center\" class=\"STYLE5\">" + AppContext.getString(R.string.string_gps_control_point_report) + "</h2>\r\n";
      html = html + "<table border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\r\n";
      html = html + "<caption class=\"STYLE_CAPTION\">" + AppContext.getString(R.string.label_info) + "</caption>\r\n";
      html = html + "<tr>\r\n";
      html = html + "<th >" + AppContext.getString(R.string.textvew_project_name) + "</th>\r\n";
      html = html + "<td>" + StringFormat.format(Locale.ENGLISH, "(%s - %s)", new Object[] { ProjectManager.getInstance().getProjectName(), ProjectManager.getInstance().getDescription() }) + "</td>\r\n";
      html = html + "</tr>\r\n";
      html = html + "<tr>\r\n";
      html = html + "<th >" + AppContext.getString(R.string.textvew_operate_person) + "</th>\r\n";
      html = html + "<td>" + ProjectManager.getInstance().getOperator() + "</td>\r\n";
      html = html + "</tr>\r\n";
      html = html + "<tr>\r\n";
      html = html + "<th >" + AppContext.getString(R.string.label_report_time) + "</th>\r\n";
      html = html + "<td>" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(Calendar.getInstance().getTime()) + "</td>\r\n";
      html = html + "</tr>\r\n";
      html = html + "<tr>\r\n";
      html = html + "<th >" + AppContext.getString(R.string.title_antenna_height) + "</th>\r\n";
      html = html + "<td>" + AntennaConfig.getInstance().getAntennaHeight() + "</td>\r\n";
      html = html + "</tr>\r\n";
      html = html + "<tr>\r\n";
      html = html + "<th >" + AppContext.getString(R.string.label_observation_time) + "</th>\r\n";
      // Observation time in whole seconds, truncated from the wall-clock stamps: 125400 ms shows
      // as 125.
      html = html + "<td>" + (int)((this.nEndTime - this.nStartTime) / 1000L) + "</td>\r\n";
      html = html + "</tr>\r\n";
      html = html + "</table>\r\n";
      html = html + "</br>\r\n</br>\r\n";
      
      stream.write(html.getBytes());
      html = "<table border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\r\n";
      html = html + "<caption class=\"STYLE_CAPTION\">" + AppContext.getString(R.string.main_menu_setting_coord_system) + "</caption>\r\n";
      
      stream.write(html.getBytes());
      
      // Coordinate-system table. Each block opens with a header cell whose rowspan equals the
      // number of rows in that block, so adding or removing a row means changing the rowspan too.
      CoordinateSystemParameterEx coordSystemPar = CoordinateSystemManager.getInstance().getCurrentParameter();
      html = "";
      html = html + "<tr>\r\n";
      html = html + "<th>" + AppContext.getString(R.string.textview_coordinate_system_name) + "</th>\r\n";
      html = html + "<td colspan=\"2\">" + coordSystemPar.getStrName() + "</td>";
      html = html + "</tr>\r\n";
      EllipsoidParamHolder ellipsoidPar = coordSystemPar.getEllipsoidParEx();
      html = html + "<tr>\r\n";
      html = html + "<th rowspan=\"3\">" + AppContext.getString(R.string.title_ellipsoid_param) + "</th>\r\n";
      html = html + "<th>" + AppContext.getString(R.string.EllipsoidParameter_CE_Name) + "</th>\r\n";
      html = html + "<td>" + ellipsoidPar.getName() + "</td>";
      html = html + "</tr>\r\n";
      html = html + "<tr>\r\n";
      html = html + "<th>" + AppContext.getString(R.string.EllipsoidParameter_Axis) + "</th>\r\n";
      html = html + "<td>" + ellipsoidPar.getDa() + "</td>\r\n";
      html = html + "</tr>\r\n";
      html = html + "<tr>\r\n";
      html = html + "<th>" + AppContext.getString(R.string.EllipsoidParameter_ReciprocalofFlatRate) + "</th>\r\n";
      html = html + "<td>" + ellipsoidPar.getDf() + "</td>\r\n";
      html = html + "</tr>\r\n";
      
      CoordinateSystemProjectParameterEx projectionPar = coordSystemPar.getProjectParEx();
      html = html + "<tr>\r\n";
      html = html + "<th rowspan=\"7\">" + AppContext.getString(R.string.title_project_param) + "</th>\r\n";
      html = html + "<th>" + AppContext.getString(R.string.projection) + "</th>\r\n";
      // The caller's context is passed on because projectionTypeName needs it for extended
      // projection types.
      html = html + "<td>" + projectionTypeName(context, projectionPar.getNType()) + "</td>";
      html = html + "</tr>\r\n";
      html = html + "<tr>\r\n";
      html = html + "<th>" + AppContext.getString(R.string.ProjectParameter_CentralMeridian) + "</th>\r\n";
      html = html + "<td>" + AngleFormatter.format(projectionPar.getDCentralMeridianDeg(), AngleFormatter.AngleFormat.DMS, 6) + "</td>\r\n";
      html = html + "</tr>\r\n";
      html = html + "<tr>\r\n";
      html = html + "<th>" + AppContext.getString(R.string.ProjectParameter_Tx) + "</th>\r\n";
      html = html + "<td>" + projectionPar.getDTx() + "</td>\r\n";
      html = html + "</tr>\r\n";
      html = html + "<tr>\r\n";
      html = html + "<th>" + AppContext.getString(R.string.ProjectParameter_Ty) + "</th>\r\n";
      html = html + "<td>" + projectionPar.getDTy() + "</td>\r\n";
      html = html + "</tr>\r\n";
      html = html + "<tr>\r\n";
      html = html + "<th>" + AppContext.getString(R.string.ProjectParameter_TK) + "</th>\r\n";
      html = html + "<td>" + projectionPar.getDTK() + "</td>\r\n";
      html = html + "</tr>\r\n";
      html = html + "<tr>\r\n";
      html = html + "<th>" + AppContext.getString(R.string.ProjectParameter_ProjectionHeight) + "</th>\r\n";
      html = html + "<td>" + projectionPar.getDProjectionHeight() + "</td>\r\n";
      html = html + "</tr>\r\n";
      html = html + "<tr>\r\n";
      html = html + "<th>" + AppContext.getString(R.string.ProjectParameter_ReferenceLatitude) + "</th>\r\n";
      html = html + "<td>" + AngleFormatter.format(projectionPar.getDReferenceLatitudeDeg(), AngleFormatter.AngleFormat.DMS, 6) + "</td>\r\n";
      html = html + "</tr>\r\n";
      
      PointCalibrationConfig calibration = ConfigManager.getInstance().getPointCalibrationConfig();
      // The calibration block appears only when a correction is not negligible: above 1e-10 in x
      // or y, or above 0.0001 in h.
      if ((Math.abs(calibration.dCorrect84x) > 1.0E-010D) || (Math.abs(calibration.dCorrect84y) > 1.0E-010D) || (Math.abs(calibration.dCorrect84h) > 0.0001D))
      {
        html = html + "<tr>\r\n";
        html = html + "<th rowspan=\"3\">" + AppContext.getString(R.string.correct_test_station_correct) + "</th>\r\n";
        html = html + "<th>" + AppContext.getString(R.string.correct_transform_correct_x) + "</th>\r\n";
        html = html + "<td>" + calibration.dCorrect84x + "</td>";
        html = html + "</tr>\r\n";
        html = html + "<tr>\r\n";
        html = html + "<th>" + AppContext.getString(R.string.correct_transform_correct_y) + "</th>\r\n";
        html = html + "<td>" + calibration.dCorrect84y + "</td>\r\n";
        html = html + "</tr>\r\n";
        html = html + "<tr>\r\n";
        html = html + "<th>" + AppContext.getString(R.string.correct_transform_correct_h) + "</th>\r\n";
        html = html + "<td>" + calibration.dCorrect84h + "</td>\r\n";
        html = html + "</tr>\r\n";
      }
      CoordinateSystem_ITRFParameter itrfPar = coordSystemPar.getITRFPar();
      boolean inputVelocity;
      // ITRF block appears only when in use. With velocities it spans 5 rows (type, the getDSrcEph
      // value and three velocities); otherwise it spans 2.
      if (itrfPar.getBUse())
      {
        inputVelocity = itrfPar.getBInputVelocity();
        html = html + "<tr>\r\n";
        if (inputVelocity) {
          html = html + "<th rowspan=\"5\">" + AppContext.getString(R.string.title_itrf_param) + "</th>\r\n";
        } else {
          html = html + "<th rowspan=\"2\">" + AppContext.getString(R.string.title_itrf_param) + "</th>\r\n";
        }
        html = html + "<th>" + AppContext.getString(R.string.label_itrf_type) + "</th>\r\n";
        html = html + "<td>" + itrfTransformName(itrfPar.getNType()) + "</td>";
        html = html + "</tr>\r\n";
        html = html + "<tr>\r\n";
        html = html + "<th>" + AppContext.getString(R.string.label_src_ellipsoid_itrf_eph) + "</th>\r\n";
        html = html + "<td>" + itrfPar.getDSrcEph() + "</td>\r\n";
        html = html + "</tr>\r\n";
        if (inputVelocity)
        {
          html = html + "<tr>\r\n";
          html = html + "<th>" + "Vx(mm)" + "</th>\r\n";
          html = html + "<td>" + itrfPar.getDVelocityX() + "</td>\r\n";
          html = html + "</tr>\r\n";
          html = html + "<tr>\r\n";
          html = html + "<th>" + "Vy(mm)" + "</th>\r\n";
          html = html + "<td>" + itrfPar.getDVelocityY() + "</td>\r\n";
          html = html + "</tr>\r\n";
          html = html + "<tr>\r\n";
          html = html + "<th>" + "Vz(mm)" + "</th>\r\n";
          html = html + "<td>" + itrfPar.getDVelocityZ() + "</td>\r\n";
          html = html + "</tr>\r\n";
        }
      }
      CoordinateSystemSevenParameterEx sevenPar = coordSystemPar.getSevenParEx();
      // Seven-parameter block of 8 rows: mode, three shifts, three rotations and scale.
      if (sevenPar.getBUse())
      {
        html = html + "<tr>\r\n";
        html = html + "<th rowspan=\"8\">" + AppContext.getString(R.string.string_transform_mode_3) + "</th>\r\n";
        html = html + "<th>" + AppContext.getString(R.string.SevenParameter_mode) + "</th>\r\n";
        String modeName;
        switch (sevenPar.getNMode())
        {
        default: 
          // An unknown mode is shown as a question mark followed by its integer value, rather than
          // left blank.
          modeName = "? " + sevenPar.getNMode().asInt();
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
        html = html + "<td>" + modeName + "</td>";
        html = html + "</tr>\r\n";
        html = html + "<tr>\r\n";
        html = html + "<th>" + AppContext.getString(R.string.SevenParameter_DX) + "</th>\r\n";
        html = html + "<td>" + formatDecimal(sevenPar.getDdX(), 5) + "</td>\r\n";
        html = html + "</tr>\r\n";
        html = html + "<tr>\r\n";
        html = html + "<th>" + AppContext.getString(R.string.SevenParameter_DY) + "</th>\r\n";
        html = html + "<td>" + formatDecimal(sevenPar.getDdY(), 5) + "</td>\r\n";
        html = html + "</tr>\r\n";
        html = html + "<tr>\r\n";
        html = html + "<th>" + AppContext.getString(R.string.SevenParameter_DZ) + "</th>\r\n";
        html = html + "<td>" + formatDecimal(sevenPar.getDdZ(), 5) + "</td>\r\n";
        html = html + "</tr>\r\n";
        html = html + "<tr>\r\n";
        html = html + "<th>" + AppContext.getString(R.string.SevenParameter_RX) + "</th>\r\n";
        // Rotations are multiplied by 3600 and printed as raw doubles, not through formatDecimal,
        // so a stored 0.001 prints as about 3.6.
        html = html + "<td>" + sevenPar.getDRX() * 3600.0D + "</td>\r\n";
        html = html + "</tr>\r\n";
        html = html + "<tr>\r\n";
        html = html + "<th>" + AppContext.getString(R.string.SevenParameter_RY) + "</th>\r\n";
        html = html + "<td>" + sevenPar.getDRY() * 3600.0D + "</td>\r\n";
        html = html + "</tr>\r\n";
        html = html + "<tr>\r\n";
        html = html + "<th>" + AppContext.getString(R.string.SevenParameter_RZ) + "</th>\r\n";
        html = html + "<td>" + sevenPar.getDRZ() * 3600.0D + "</td>\r\n";
        html = html + "</tr>\r\n";
        html = html + "<tr>\r\n";
        html = html + "<th>" + AppContext.getString(R.string.SevenParameter_K) + "</th>\r\n";
        // Scale is multiplied by one million before printing, so a stored 2e-6 prints as about 2.
        html = html + "<td>" + sevenPar.getDK() * 1000000.0D + "</td>\r\n";
        html = html + "</tr>\r\n";
      }
      CoordinateSystem_FourParameter fourPar = coordSystemPar.getFourPar();
      // Four-parameter block of 6 rows; the angle goes through AngleFormatter and the scale prints
      // unformatted.
      if (fourPar.getBUse())
      {
        html = html + "<tr>\r\n";
        html = html + "<th rowspan=\"6\">" + AppContext.getString(R.string.title_four_param) + "</th>\r\n";
        html = html + "<th>" + AppContext.getString(R.string.FourParameter_Cx) + "</th>\r\n";
        html = html + "<td>" + formatDecimal(fourPar.getDCx(), 5) + "</td>";
        html = html + "</tr>\r\n";
        html = html + "<tr>\r\n";
        html = html + "<th>" + AppContext.getString(R.string.FourParameter_Cy) + "</th>\r\n";
        html = html + "<td>" + formatDecimal(fourPar.getDCy(), 5) + "</td>\r\n";
        html = html + "</tr>\r\n";
        html = html + "<tr>\r\n";
        html = html + "<th>" + AppContext.getString(R.string.FourParameter_Ca) + "</th>\r\n";
        html = html + "<td>" + AngleFormatter.format(fourPar.getDCa(), AngleFormatter.AngleFormat.DMS, 6) + "</td>\r\n";
        html = html + "</tr>\r\n";
        html = html + "<tr>\r\n";
        html = html + "<th>" + AppContext.getString(R.string.FourParameter_K) + "</th>\r\n";
        html = html + "<td>" + fourPar.getDCk() + "</td>\r\n";
        html = html + "</tr>\r\n";
        html = html + "<tr>\r\n";
        html = html + "<th>" + AppContext.getString(R.string.FourParameter_CF_Orgx) + "</th>\r\n";
        html = html + "<td>" + formatDecimal(fourPar.getDOrgx(), 5) + "</td>\r\n";
        html = html + "</tr>\r\n";
        html = html + "<tr>\r\n";
        html = html + "<th>" + AppContext.getString(R.string.FourParameter_CF_Orgy) + "</th>\r\n";
        html = html + "<td>" + formatDecimal(fourPar.getDOrgy(), 5) + "</td>\r\n";
        html = html + "</tr>\r\n";
      }
      CoordinateSystem_HeightFittingParameter heightFittingPar = coordSystemPar.getHeightFittingPar();
      // Height-fitting block of 8 rows: six coefficients printed as raw doubles and the two origin
      // values formatted to 5 digits.
      if (heightFittingPar.getBUse())
      {
        html = html + "<tr>\r\n";
        html = html + "<th rowspan=\"8\">" + AppContext.getString(R.string.title_height_fitting_param) + "</th>\r\n";
        html = html + "<th>" + AppContext.getString(R.string.HeightFittingParameter_A0) + "</th>\r\n";
        html = html + "<td>" + heightFittingPar.getA0() + "</td>";
        html = html + "</tr>\r\n";
        html = html + "<tr>\r\n";
        html = html + "<th>" + AppContext.getString(R.string.HeightFittingParameter_A1) + "</th>\r\n";
        html = html + "<td>" + heightFittingPar.getA1() + "</td>\r\n";
        html = html + "</tr>\r\n";
        html = html + "<tr>\r\n";
        html = html + "<th>" + AppContext.getString(R.string.HeightFittingParameter_A2) + "</th>\r\n";
        html = html + "<td>" + heightFittingPar.getA2() + "</td>\r\n";
        html = html + "</tr>\r\n";
        html = html + "<tr>\r\n";
        html = html + "<th>" + AppContext.getString(R.string.HeightFittingParameter_A3) + "</th>\r\n";
        html = html + "<td>" + heightFittingPar.getA3() + "</td>\r\n";
        html = html + "</tr>\r\n";
        html = html + "<tr>\r\n";
        html = html + "<th>" + AppContext.getString(R.string.HeightFittingParameter_A4) + "</th>\r\n";
        html = html + "<td>" + heightFittingPar.getA4() + "</td>\r\n";
        html = html + "</tr>\r\n";
        html = html + "<tr>\r\n";
        html = html + "<th>" + AppContext.getString(R.string.HeightFittingParameter_A5) + "</th>\r\n";
        html = html + "<td>" + heightFittingPar.getA5() + "</td>\r\n";
        html = html + "</tr>\r\n";
        html = html + "<tr>\r\n";
        html = html + "<th>" + AppContext.getString(R.string.HeightFittingParameter_X0) + "</th>\r\n";
        html = html + "<td>" + formatDecimal(heightFittingPar.getX0(), 5) + "</td>\r\n";
        html = html + "</tr>\r\n";
        html = html + "<tr>\r\n";
        html = html + "<th>" + AppContext.getString(R.string.HeightFittingParameter_Y0) + "</th>\r\n";
        html = html + "<td>" + formatDecimal(heightFittingPar.getY0(), 5) + "</td>\r\n";
        html = html + "</tr>\r\n";
      }
      CoordinateSystem_VerticalBalancingParameter verticalPar = coordSystemPar.getVerPar();
      // Vertical block of 5 rows; its two origin rows reuse the four-parameter origin labels.
      if (verticalPar.getBUse())
      {
        html = html + "<tr>\r\n";
        html = html + "<th rowspan=\"5\">" + AppContext.getString(R.string.title_vertical_param) + "</th>\r\n";
        html = html + "<th>" + AppContext.getString(R.string.VerticalParameter_DH) + "</th>\r\n";
        html = html + "<td>" + formatDecimal(verticalPar.getDdH(), 5) + "</td>";
        html = html + "</tr>\r\n";
        html = html + "<tr>\r\n";
        html = html + "<th>" + AppContext.getString(R.string.VerticalParameter_NorthSlope) + "</th>\r\n";
        html = html + "<td>" + verticalPar.getDNorthSlope() + "</td>\r\n";
        html = html + "</tr>\r\n";
        html = html + "<tr>\r\n";
        html = html + "<th>" + AppContext.getString(R.string.VerticalParameter_EastSlope) + "</th>\r\n";
        html = html + "<td>" + verticalPar.getDEastSlope() + "</td>\r\n";
        html = html + "</tr>\r\n";
        html = html + "<tr>\r\n";
        html = html + "<th>" + AppContext.getString(R.string.FourParameter_CF_Orgx) + "</th>\r\n";
        html = html + "<td>" + formatDecimal(verticalPar.getDOrgx(), 5) + "</td>\r\n";
        html = html + "</tr>\r\n";
        html = html + "<tr>\r\n";
        html = html + "<th>" + AppContext.getString(R.string.FourParameter_CF_Orgy) + "</th>\r\n";
        html = html + "<td>" + formatDecimal(verticalPar.getDOrgy(), 5) + "</td>\r\n";
        html = html + "</tr>\r\n";
      }
      GeoidParamHolder geoidPar = coordSystemPar.getGeoidParEx();
      if (geoidPar.getBUse())
      {
        html = html + "<tr>\r\n";
        html = html + "<th rowspan=\"2\">" + AppContext.getString(R.string.title_geoid_file) + "</th>\r\n";
        html = html + "<th>" + AppContext.getString(R.string.label_geoid_mode) + "</th>\r\n";
        String geoidModeName;
        // Geoid mode 0, 1 or 2 maps to an interpolation label; any other value leaves the cell
        // empty.
        switch (geoidPar.getNGeoidMode())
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
        html = html + "<td>" + geoidModeName + "</td>";
        html = html + "</tr>\r\n";
        html = html + "<tr>\r\n";
        html = html + "<th>" + AppContext.getString(R.string.label_file) + "</th>\r\n";
        html = html + "<td>" + geoidPar.getGeoidFile() + "</td>\r\n";
        html = html + "</tr>\r\n";
      }
      CoordinateSystem_CorrectParameter correctPar = coordSystemPar.getCorrectPar();
      if (correctPar.getBUse())
      {
        html = html + "<tr>\r\n";
        html = html + "<th rowspan=\"3\">" + AppContext.getString(R.string.title_correct_param) + "</th>\r\n";
        html = html + "<th>" + AppContext.getString(R.string.CorrectParameter_dx) + "</th>\r\n";
        html = html + "<td>" + formatDecimal(correctPar.getDdx(), 5) + "</td>";
        html = html + "</tr>\r\n";
        html = html + "<tr>\r\n";
        html = html + "<th>" + AppContext.getString(R.string.CorrectParameter_dy) + "</th>\r\n";
        html = html + "<td>" + formatDecimal(correctPar.getDdy(), 5) + "</td>\r\n";
        html = html + "</tr>\r\n";
        html = html + "<tr>\r\n";
        html = html + "<th>" + AppContext.getString(R.string.CorrectParameter_dh) + "</th>\r\n";
        html = html + "<td>" + formatDecimal(correctPar.getDdh(), 5) + "</td>\r\n";
        html = html + "</tr>\r\n";
      }
      html = html + "</table>";
      html = html + "</br>\r\n</br>\r\n";
      stream.write(html.getBytes());
      
      // Plane coordinate table. The name cell and the three mean cells span 4 rows, and the header
      // ends with an open row, so the name cell and the first record share that row.
      html = "<table width=\"934\" border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\r\n";
      html = html + "<caption class=\"STYLE_CAPTION\">" + AppContext.getString(R.string.string_gps_control_point_coordinate) + "</caption>\r\n";
      html = html + "<tr>\r\n";
      html = html + "<th width=\"91\" rowspan=\"2\" scope=\"col\">" + AppContext.getString(R.string.project_file_export_define_name) + "</th>\r\n";
      html = html + "<th width=\"58\" rowspan=\"2\" align=\"center\" valign=\"middle\" nowrap scope=\"col\">" + AppContext.getString(R.string.title_number) + "</th>\r\n";
      html = html + "<th colspan=\"3\" scope=\"col\">" + AppContext.getString(R.string.string_gps_control_point_field_measured_data) + "</th>\r\n";
      html = html + "<th colspan=\"3\" scope=\"col\">" + AppContext.getString(R.string.string_gps_control_point_coordinate_average) + "</th>\r\n";
      html = html + "</tr>\r\n";
      html = html + "<tr>\r\n";
      html = html + "<td height=\"19\">" + AppContext.getString(R.string.project_file_export_define_north) + "</td>\r\n";
      html = html + "<td>" + AppContext.getString(R.string.project_file_export_define_east) + "</td>\r\n";
      html = html + "<td>" + AppContext.getString(R.string.project_file_export_define_height) + "</td>\r\n";
      html = html + "<td height=\"19\">" + AppContext.getString(R.string.project_file_export_define_north) + "</td>\r\n";
      html = html + "<td>" + AppContext.getString(R.string.project_file_export_define_east) + "</td>\r\n";
      html = html + "<td>" + AppContext.getString(R.string.project_file_export_define_height) + "</td>\r\n";
      html = html + "</tr>\r\n";
      html = html + "<tr>\r\n";
      stream.write(html.getBytes());
      
      // Name cell written once; it spans the first data row and the rows that follow.
      html = StringFormat.format(Locale.ENGLISH, "<th rowspan=\"4\" scope=\"row\">%s</th>\r\n", new Object[] { pointName });
      stream.write(html.getBytes());
      // Shows at most the four nearest records, which are the same ones that were averaged.
      for (int i = 0; (i < sortedPositions.size()) && (i < 4); i++)
      {
        GpsPosData position = sortedPositions.get(i);
        // The first record shares its row with the mean cells, and each later record gets a row of
        // its own, filling the space the rowspan leaves.
        if (i == 0)
        {
          html = StringFormat.format(Locale.ENGLISH, "<td height=\"19\" width=\"58\">%s</td>\r\n", new Object[] { position.getStatusMark() });
          
          html = html + StringFormat.format(Locale.ENGLISH, "<td width=\"106\">%s </td>\r\n", new Object[] { formatDecimal(position.getEpochCoord().getDx(), 3) });
          
          html = html + StringFormat.format(Locale.ENGLISH, "<td width=\"106\">%s </td>\r\n", new Object[] { formatDecimal(position.getEpochCoord().getDy(), 3) });
          
          html = html + StringFormat.format(Locale.ENGLISH, "<td width=\"106\">%s</td>\r\n", new Object[] { formatDecimal(position.getEpochCoord().getDh(), 3) });
          
          html = html + StringFormat.format(Locale.ENGLISH, "<td width=\"106\" rowspan=\"4\">%s</td>\r\n", new Object[] { formatDecimal(averageCoord.getDx(), 3) });
          
          html = html + StringFormat.format(Locale.ENGLISH, "<td width=\"106\" rowspan=\"4\">%s</td>\r\n", new Object[] { formatDecimal(averageCoord.getDy(), 3) });
          
          html = html + StringFormat.format(Locale.ENGLISH, "<td width=\"106\" rowspan=\"4\">%s</td>\r\n", new Object[] { formatDecimal(averageCoord.getDh(), 3) });
          html = html + "</tr>\r\n";
          stream.write(html.getBytes());
        }
        else
        {
          html = "<tr>\r\n";
          html = html + StringFormat.format(Locale.ENGLISH, "<td height=\"19\">%s</td>\r\n", new Object[] { position.getStatusMark() });
          
          html = html + StringFormat.format(Locale.ENGLISH, "<td>%s</td>\r\n", new Object[] { formatDecimal(position.getEpochCoord().getDx(), 3) });
          
          html = html + StringFormat.format(Locale.ENGLISH, "<td>%s</td>\r\n", new Object[] { formatDecimal(position.getEpochCoord().getDy(), 3) });
          
          html = html + StringFormat.format(Locale.ENGLISH, "<td>%s</td>\r\n", new Object[] { formatDecimal(position.getEpochCoord().getDh(), 3) });
          
          html = html + "</tr>\r\n";
          stream.write(html.getBytes());
        }
      }
      stream.write("</table>\r\n".getBytes());
      
      html = "</table>\r\n";
      html = html + "</br>\r\n</br>\r\n";
      html = html + "<table width=\"934\" border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\r\n";
      html = html + "<caption class=\"STYLE_CAPTION\">" + AppContext.getString(R.string.string_gps_control_point_wgs84_coordinate) + "</caption>\r\n";
      html = html + "<tr>\r\n";
      html = html + "<th width=\"91\" rowspan=\"2\" scope=\"col\">" + AppContext.getString(R.string.project_file_export_define_name) + "</th>\r\n";
      html = html + "<th width=\"58\" rowspan=\"2\" align=\"center\" valign=\"middle\" nowrap scope=\"col\">" + AppContext.getString(R.string.title_number) + "</th>\r\n";
      html = html + "<th colspan=\"6\" scope=\"col\">" + AppContext.getString(R.string.string_gps_control_point_field_measured_data) + "</th>\r\n";
      html = html + "<th colspan=\"6\" scope=\"col\">" + AppContext.getString(R.string.string_gps_control_point_coordinate_average) + "</th>\r\n";
      html = html + "</tr>\r\n";
      html = html + "<tr>\r\n";
      html = html + "<td height=\"19\">" + AppContext.getString(R.string.project_file_export_define_latitude) + "</td>\r\n";
      html = html + "<td>" + AppContext.getString(R.string.project_file_export_define_longitude) + "</td>\r\n";
      html = html + "<td>" + AppContext.getString(R.string.project_file_export_define_altitude) + "</td>\r\n";
      html = html + "<td>" + "WGS84 X" + "</td>\r\n";
      html = html + "<td>" + "WGS84 Y" + "</td>\r\n";
      html = html + "<td>" + "WGS84 Z" + "</td>\r\n";
      html = html + "<td height=\"19\">" + AppContext.getString(R.string.project_file_export_define_latitude) + "</td>\r\n";
      html = html + "<td>" + AppContext.getString(R.string.project_file_export_define_longitude) + "</td>\r\n";
      html = html + "<td>" + AppContext.getString(R.string.project_file_export_define_altitude) + "</td>\r\n";
      html = html + "<td>" + "WGS84 X" + "</td>\r\n";
      html = html + "<td>" + "WGS84 Y" + "</td>\r\n";
      html = html + "<td>" + "WGS84 Z" + "</td>\r\n";
      html = html + "</tr>\r\n";
      html = html + "<tr>\r\n";
      stream.write(html.getBytes());
      
      html = StringFormat.format(Locale.ENGLISH, "<th rowspan=\"4\" scope=\"row\">%s</th>\r\n", new Object[] { pointName });
      stream.write(html.getBytes());
      // WGS84 table mirrors the plane table and adds Cartesian X, Y and Z computed from each
      // record's corrected latitude, longitude and altitude.
      for (int i = 0; (i < sortedPositions.size()) && (i < 4); i++)
      {
        GpsPosData position = sortedPositions.get(i);
        double latitude = position.getWGS84CorLat();
        double longitude = position.getWGS84CorLon();
        double altitude = position.getWGS84CorAlt();
        Point3D ibase = new Point3D();
        // ibase receives this record's Cartesian X, Y and Z.
        GeodeticUtil.toCartesian(latitude, longitude, altitude, ibase);
        if (i == 0)
        {
          html = StringFormat.format(Locale.ENGLISH, "<td height=\"19\" width=\"58\">%s</td>\r\n", new Object[] { position.getStatusMark() });
          
          html = html + StringFormat.format(Locale.ENGLISH, "<td width=\"106\">%s</td>\r\n", new Object[] { AngleFormatter.format(latitude, AngleFormatter.AngleFormat.DMS, 6) });
          
          html = html + StringFormat.format(Locale.ENGLISH, "<td width=\"106\">%s</td>\r\n", new Object[] { AngleFormatter.format(longitude, AngleFormatter.AngleFormat.DMS, 6) });
          
          html = html + StringFormat.format(Locale.ENGLISH, "<td width=\"106\">%s</td>\r\n", new Object[] { formatDecimal(altitude, 3) });
          
          html = html + StringFormat.format(Locale.ENGLISH, "<td width=\"106\">%s</td>\r\n", new Object[] { formatDecimal(ibase.getX(), 3) });
          
          html = html + StringFormat.format(Locale.ENGLISH, "<td width=\"106\">%s</td>\r\n", new Object[] { formatDecimal(ibase.getY(), 3) });
          
          html = html + StringFormat.format(Locale.ENGLISH, "<td width=\"106\">%s</td>\r\n", new Object[] { formatDecimal(ibase.getZ(), 3) });
          
          html = html + StringFormat.format(Locale.ENGLISH, "<td width=\"106\" rowspan=\"4\">%s</td>\r\n", new Object[] { AngleFormatter.format(averageLat, AngleFormatter.AngleFormat.DMS, 6) });
          
          html = html + StringFormat.format(Locale.ENGLISH, "<td width=\"106\" rowspan=\"4\">%s</td>\r\n", new Object[] { AngleFormatter.format(averageLon, AngleFormatter.AngleFormat.DMS, 6) });
          
          html = html + StringFormat.format(Locale.ENGLISH, "<td width=\"106\" rowspan=\"4\">%s</td>\r\n", new Object[] { formatDecimal(averageAlt, 3) });
          
          // ibase is reused for the mean only after the record's own X, Y and Z have been
          // formatted above, so this order must stay.
          GeodeticUtil.toCartesian(averageLat, averageLon, averageAlt, ibase);
          
          html = html + StringFormat.format(Locale.ENGLISH, "<td width=\"106\" rowspan=\"4\">%s</td>\r\n", new Object[] { formatDecimal(ibase.getX(), 3) });
          
          html = html + StringFormat.format(Locale.ENGLISH, "<td width=\"106\" rowspan=\"4\">%s</td>\r\n", new Object[] { formatDecimal(ibase.getY(), 3) });
          
          html = html + StringFormat.format(Locale.ENGLISH, "<td width=\"106\" rowspan=\"4\">%s</td>\r\n", new Object[] { formatDecimal(ibase.getZ(), 3) });
          html = html + "</tr>\r\n";
          stream.write(html.getBytes());
        }
        else
        {
          html = "<tr>\r\n";
          html = html + StringFormat.format(Locale.ENGLISH, "<td height=\"19\">%s</td>\r\n", new Object[] { position.getStatusMark() });
          
          html = html + StringFormat.format(Locale.ENGLISH, "<td>%s</td>\r\n", new Object[] { AngleFormatter.format(latitude, AngleFormatter.AngleFormat.DMS, 6) });
          
          html = html + StringFormat.format(Locale.ENGLISH, "<td>%s</td>\r\n", new Object[] { AngleFormatter.format(longitude, AngleFormatter.AngleFormat.DMS, 6) });
          
          html = html + StringFormat.format(Locale.ENGLISH, "<td>%s</td>\r\n", new Object[] { formatDecimal(altitude, 3) });
          
          html = html + StringFormat.format(Locale.ENGLISH, "<td width=\"106\">%s</td>\r\n", new Object[] { formatDecimal(ibase.getX(), 3) });
          
          html = html + StringFormat.format(Locale.ENGLISH, "<td width=\"106\">%s</td>\r\n", new Object[] { formatDecimal(ibase.getY(), 3) });
          
          html = html + StringFormat.format(Locale.ENGLISH, "<td width=\"106\">%s</td>\r\n", new Object[] { formatDecimal(ibase.getZ(), 3) });
          html = html + "</tr>\r\n";
          stream.write(html.getBytes());
        }
      }
      stream.write("</table>\r\n".getBytes());
      
      html = "</br>\r\n</br>\r\n";
      html = html + "<table width=\"200\" border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\r\n";
      html = html + "<caption class=\"STYLE_CAPTION\">" + AppContext.getString(R.string.label_error_analysis) + "</caption>\r\n";
      stream.write(html.getBytes());
      
      // Error analysis covers every stored record, not just the four averaged. It puts one column
      // per record and builds the delta x, delta y and delta h rows side by side before joining
      // them.
      html = "<tr>\r\n<th>" + AppContext.getString(R.string.title_number) + "</th>\r\n";
      String dxRow = "<tr>\r\n<th>" + "Δx" + "</th>\r\n";
      String dyRow = "<tr>\r\n<th>" + "Δy" + "</th>\r\n";
      String dhRow = "<tr>\r\n<th>" + "Δh" + "</th>\r\n";
      // maxHeightDiff keeps the signed delta h of largest magnitude, while maxPlaneDiff and
      // sumSquare use the unsigned plane distance.
      double maxHeightDiff = 0.0D;
      int qualifiedCount = 0;
      double sumSquare = 0.0D;
      double maxPlaneDiff = 0.0D;
      for (int i = 0; i < this.mPositionDataList.size(); i++)
      {
        GpsPosData position = this.mPositionDataList.getPosition(i);
        // Differences are taken against the new mean of the nearest records, not the running mean.
        double dx = position.getEpochCoord().getDx() - averageCoord.getDx();
        double dy = position.getEpochCoord().getDy() - averageCoord.getDy();
        double dh = position.getEpochCoord().getDh() - averageCoord.getDh();
        double planeDiff = Math.sqrt(Math.pow(dx, 2.0D) + Math.pow(dy, 2.0D));
        // The squared plane distance is added up for the mean square error in the statistics
        // table.
        sumSquare += Math.pow(planeDiff, 2.0D);
        maxPlaneDiff = Math.max(maxPlaneDiff, planeDiff);
        // Keeps the sign: delta h values of 0.004 and -0.012 leave -0.012.
        if (Math.abs(maxHeightDiff) < Math.abs(dh)) {
          maxHeightDiff = dh;
        }
        html = html + StringFormat.format(Locale.ENGLISH, "<td>%s</td>\r\n", new Object[] { position.getStatusMark() });
        
        String cell;
        boolean qualified;
        // A record qualifies only if delta x and delta y are within dLimitPlane and delta h is
        // within dLimitHeight, limits inclusive; each value out of limit is wrapped in STYLE4,
        // which the head styles in red.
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
        dxRow = dxRow + cell;
        if (Math.abs(dy) <= this.recordStoreCondition.dLimitPlane) {
          cell = StringFormat.format(Locale.ENGLISH, "<td width=\"80\">%s</td>\r\n", new Object[] { formatDecimal(dy, 3) });
        } else {
          cell = StringFormat.format(Locale.ENGLISH, "<td width=\"80\"><span class=\"STYLE4\">%s</span></td>\r\n", new Object[] { formatDecimal(dy, 3) });
          qualified = false;
        }
        dyRow = dyRow + cell;
        if (Math.abs(dh) <= this.recordStoreCondition.dLimitHeight) {
          cell = StringFormat.format(Locale.ENGLISH, "<td width=\"80\">%s</td>\r\n", new Object[] { formatDecimal(dh, 3) });
        } else {
          cell = StringFormat.format(Locale.ENGLISH, "<td width=\"80\"><span class=\"STYLE4\">%s</span></td>\r\n", new Object[] { formatDecimal(dh, 3) });
          qualified = false;
        }
        dhRow = dhRow + cell;
        // Counted once per record, however many of its three values exceed the limit.
        if (qualified) {
          qualifiedCount++;
        }
      }
      // Rows are closed and joined only after the loop, because each row grows by one cell per
      // record.
      html = html + "</tr>\r\n" + dxRow + "</tr>\r\n" + dyRow + "</tr>\r\n" + dhRow + "</tr>\r\n" + "</table>";
      
      stream.write(html.getBytes());
      
      html = "</table>\r\n";
      html = html + "</br>\r\n</br>\r\n";
      html = html + "<table width=\"200\" border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\r\n";
      html = html + "<caption class=\"STYLE_CAPTION\">" + AppContext.getString(R.string.string_gps_control_point_statistics) + "</caption>";
      html = html + "<tr>\r\n";
      html = html + "<th scope=\"row\">" + AppContext.getString(R.string.string_gps_control_point_mean_square_error) + " (mm)</th>\r\n";
      // Root mean square of the plane distances in millimetres, with 0.9 added before truncation:
      // 0.0123 m gives 12.3 + 0.9 = 13.2, printed as 13.
      html = html + StringFormat.format(Locale.ENGLISH, "<td>%d</td>\r\n", new Object[] { Integer.valueOf((int)(Math.sqrt(sumSquare / this.mPositionDataList.size()) * 1000.0D + 0.9D)) });
      html = html + "<tr>\r\n";
      html = html + "<th scope=\"row\">" + AppContext.getString(R.string.string_gps_control_point_plane_max) + "</th>\r\n";
      // Largest plane distance in millimetres, using the same add-0.9-then-truncate step.
      html = html + StringFormat.format(Locale.ENGLISH, "<td>%d</td>\r\n", new Object[] { Integer.valueOf((int)(maxPlaneDiff * 1000.0D + 0.9D)) });
      html = html + "<tr>\r\n";
      html = html + "<th scope=\"row\">" + AppContext.getString(R.string.string_gps_control_point_height_max) + "</th>\r\n";
      // The signed height difference goes through the same step; -0.0123 gives -11.4, which the
      // int cast truncates toward zero to -11.
      html = html + StringFormat.format(Locale.ENGLISH, "<td>%d</td>\r\n", new Object[] { Integer.valueOf((int)(maxHeightDiff * 1000.0D + 0.9D)) });
      html = html + "<tr>\r\n";
      html = html + "<th scope=\"row\">" + AppContext.getString(R.string.string_gps_control_point_record_number) + "</th>\r\n";
      html = html + StringFormat.format(Locale.ENGLISH, "<td>%d</td>\r\n", new Object[] { Integer.valueOf(this.mPositionDataList.size()) });
      html = html + "</tr>\r\n";
      html = html + "<tr>\r\n";
      html = html + "<th scope=\"row\">" + AppContext.getString(R.string.string_gps_control_point_qualified_point) + "</th>\r\n";
      html = html + StringFormat.format(Locale.ENGLISH, "<td>%d</td>\r\n", new Object[] { Integer.valueOf(qualifiedCount) });
      html = html + "</tr>\r\n";
      html = html + "<tr>\r\n";
      html = html + "<th scope=\"row\">" + AppContext.getString(R.string.string_gps_control_point_limit_point) + "</th>\r\n";
      // Records over the limit are the record count minus the qualified count.
      html = html + StringFormat.format(Locale.ENGLISH, "<td>%d</td>\r\n", new Object[] { Integer.valueOf(this.mPositionDataList.size() - qualifiedCount) });
      html = html + "</tr>\r\n";
      html = html + "<tr>\r\n";
      html = html + "<th scope=\"row\">" + AppContext.getString(R.string.string_gps_control_point_qualification_rate) + "</th>\r\n";
      // Integer percentage, truncated: 5 qualified out of 6 gives 83.
      int qualificationRate = qualifiedCount * 100 / this.mPositionDataList.size();
      html = html + StringFormat.format(Locale.ENGLISH, "<td>%d</td>\r\n", new Object[] { Integer.valueOf(qualificationRate) });
      html = html + "</tr>\r\n";
      html = html + "</table>\r\n";
      stream.write(html.getBytes());
      String conclusion;
      // A rate of 60 or more gives the usable conclusion; below that, the not-usable text is shown
      // in red.
      if (qualificationRate >= 60) {
        conclusion = "<p>" + AppContext.getString(R.string.string_gps_control_point_conclusion) + AppContext.getString(R.string.string_gps_control_point_conclusion_point_can_used) + "</p>\r\n";
      } else {
        conclusion = "<p>" + AppContext.getString(R.string.string_gps_control_point_conclusion) + "<span class=\"STYLE4\">" + AppContext.getString(R.string.string_gps_control_point_conclusion_point_can_not_used) + "</span></p>\r\n";
      }
      stream.write(conclusion.getBytes());
      
      html = "</br>\r\n</br>\r\n";
      html = html + "<table border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\r\n";
      html = html + "<caption class=\"STYLE_CAPTION\">" + AppContext.getString(R.string.get_currect_base) + "</caption>\r\n";
      
      // Base-station block, built from the reference station data attached to the average
      // position.
      RefStationData refStation = this.mAveragePositionData.getRefStationData();
      double fraction = this.mAveragePositionData.getUTCDateTime().getFraction();
      
      String baseAltitude = formatDecimal(refStation.getHeight(), 4);
      
      ProgressListener progressListener = new ProgressListener();
      // Converts the base's latitude, longitude and height into the current plane system, using
      // the fractional part of the average's UTC time; the new ProgressListener is passed in and
      // not read afterwards.
      XyhEpochCoord baseCoord = CoordinateSystemManager.getInstance().convertBlhToXyh(refStation.getLatitude(), refStation.getLongitude(), refStation.getHeight(), fraction, progressListener);
      
      String baseX = formatDecimal(baseCoord.getDx(), 4);
      String baseY = formatDecimal(baseCoord.getDy(), 4);
      String baseH = formatDecimal(baseCoord.getDh(), 4);
      // Distance to base is read from the average's calculated data.
      String distanceToBase = formatDecimal(this.mAveragePositionData.getCalData().dDistanceToBase, 4);
      
      html = html + "<tr>\r\n";
      html = html + "<th>" + AppContext.getString(R.string.label_point_detail_base_id) + "</th>\r\n";
      html = html + "<td>" + refStation.getId() + "</td>\r\n";
      html = html + "</tr>\r\n";
      html = html + "<tr>\r\n";
      html = html + "<th>" + AppContext.getString(R.string.label_point_detail_latitude) + "</th>\r\n";
      html = html + "<td>" + AngleFormatter.format(refStation.getLatitude(), AngleFormatter.AngleFormat.DMS, 6) + "</td>\r\n";
      html = html + "</tr>\r\n";
      html = html + "<tr>\r\n";
      html = html + "<th>" + AppContext.getString(R.string.label_point_detail_longitude) + "</th>\r\n";
      html = html + "<td>" + AngleFormatter.format(refStation.getLongitude(), AngleFormatter.AngleFormat.DMS, 6) + "</td>\r\n";
      html = html + "</tr>\r\n";
      html = html + "<tr>\r\n";
      html = html + "<th>" + AppContext.getString(R.string.label_point_detail_altitude) + "</th>\r\n";
      html = html + "<td>" + baseAltitude + "</td>\r\n";
      html = html + "</tr>\r\n";
      html = html + "<tr>\r\n";
      html = html + "<th>" + AppContext.getString(R.string.project_file_export_define_north) + "</th>\r\n";
      html = html + "<td>" + baseX + "</td>\r\n";
      html = html + "</tr>\r\n";
      html = html + "<tr>\r\n";
      html = html + "<th>" + AppContext.getString(R.string.project_file_export_define_east) + "</th>\r\n";
      html = html + "<td>" + baseY + "</td>\r\n";
      html = html + "</tr>\r\n";
      html = html + "<tr>\r\n";
      html = html + "<th>" + AppContext.getString(R.string.label_point_detail_elevation) + "</th>\r\n";
      html = html + "<td>" + baseH + "</td>\r\n";
      html = html + "</tr>\r\n";
      html = html + "<tr>\r\n";
      html = html + "<th>" + AppContext.getString(R.string.label_point_detail_ref_distance) + "</th>\r\n";
      html = html + "<td>" + distanceToBase + "</td>\r\n";
      html = html + "</tr>\r\n";
      html = html + "</table>\r\n";
      stream.write(html.getBytes());
      
      html = "</br>\r\n</br>\r\n";
      html = html + "<table border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\r\n";
      html = html + "<caption class=\"STYLE_CAPTION\">" + AppContext.getString(R.string.label_control_point_record) + "</caption>\r\n";
      html = html + "<tr>\r\n";
      html = html + "<th>" + AppContext.getString(R.string.title_number) + "</th>\r\n";
      html = html + "<th>" + AppContext.getString(R.string.project_file_export_define_name) + "</th>\r\n";
      html = html + "<th>" + AppContext.getString(R.string.project_file_export_define_code) + "</th>\r\n";
      html = html + "<th>" + AppContext.getString(R.string.project_file_export_define_north) + "</th>\r\n";
      html = html + "<th>" + AppContext.getString(R.string.project_file_export_define_east) + "</th>\r\n";
      html = html + "<th>" + AppContext.getString(R.string.project_file_export_define_height) + "</th>\r\n";
      html = html + "<th>" + AppContext.getString(R.string.project_file_export_define_latitude) + "</th>\r\n";
      html = html + "<th>" + AppContext.getString(R.string.project_file_export_define_longitude) + "</th>\r\n";
      html = html + "<th>" + AppContext.getString(R.string.project_file_export_define_altitude) + "</th>\r\n";
      html = html + "<th>" + "WGS84 X" + "</th>\r\n";
      html = html + "<th>" + "WGS84 Y" + "</th>\r\n";
      html = html + "<th>" + "WGS84 Z" + "</th>\r\n";
      html = html + "<th>" + AppContext.getString(R.string.gps_state_base) + "</th>\r\n";
      html = html + "<th>" + AppContext.getString(R.string.label_antenna_type) + "</th>\r\n";
      html = html + "<th>" + AppContext.getString(R.string.label_antenna_measure_height) + "</th>\r\n";
      html = html + "<th>" + AppContext.getString(R.string.title_antenna_height) + "</th>\r\n";
      html = html + "<th>" + AppContext.getString(R.string.label_antenna_measure_type) + "</th>\r\n";
      html = html + "<th>" + AppContext.getString(R.string.label_observation_time) + "</th>\r\n";
      html = html + "<th>" + "PDOP" + "</th>\r\n";
      html = html + "<th>" + "HDOP" + "</th>\r\n";
      html = html + "<th>" + "VDOP" + "</th>\r\n";
      html = html + "<th>" + AppContext.getString(R.string.project_file_export_define_track_sat) + "</th>\r\n";
      html = html + "<th>" + AppContext.getString(R.string.project_file_export_define_solution_sat) + "</th>\r\n";
      html = html + "<th>" + AppContext.getString(R.string.label_point_detail_solution_state) + "</th>\r\n";
      html = html + "<th>" + "HRMS" + "</th>\r\n";
      html = html + "<th>" + "VRMS" + "</th>\r\n";
      html = html + "<th>" + "LatRMS" + "</th>\r\n";
      html = html + "<th>" + "LonRMS" + "</th>\r\n";
      html = html + "<th>" + AppContext.getString(R.string.string_cut_angle) + "</th>\r\n";
      html = html + "<th>" + AppContext.getString(R.string.label_point_detail_diff_delay) + "</th>\r\n";
      html = html + "</tr>\r\n";
      // Record table lists every stored record in storage order, with the name given at storage
      // and the shared point code.
      for (int i = 0; i < this.mPositionDataList.size(); i++)
      {
        GpsPosData position = this.mPositionDataList.getPosition(i);
        html = html + "<tr>\r\n";
        // This column is the storage index from 0, unlike the name, which encodes round and place
        // in the round.
        html = html + "<td>" + i + "</td>\r\n";
        html = html + "<td>" + position.getStatusMark() + "</td>\r\n";
        html = html + "<td>" + pointCode + "</td>\r\n";
        double latitude = position.getWGS84CorLat();
        double longitude = position.getWGS84CorLon();
        double altitude = position.getWGS84CorAlt();
        
        Point3D cartesian = new Point3D();
        GeodeticUtil.toCartesian(latitude, longitude, altitude, cartesian);
        
        html = html + "<td>" + formatDecimal(position.getEpochCoord().getDx(), 3) + "</td>\r\n";
        html = html + "<td>" + formatDecimal(position.getEpochCoord().getDy(), 3) + "</td>\r\n";
        html = html + "<td>" + formatDecimal(position.getEpochCoord().getDh(), 3) + "</td>\r\n";
        html = html + "<td>" + AngleFormatter.format(latitude, AngleFormatter.AngleFormat.DMS, 6) + "</td>\r\n";
        html = html + "<td>" + AngleFormatter.format(longitude, AngleFormatter.AngleFormat.DMS, 6) + "</td>\r\n";
        html = html + "<td>" + formatDecimal(altitude, 3) + "</td>\r\n";
        html = html + "<td>" + formatDecimal(cartesian.getX(), 3) + "</td>\r\n";
        html = html + "<td>" + formatDecimal(cartesian.getY(), 3) + "</td>\r\n";
        html = html + "<td>" + formatDecimal(cartesian.getZ(), 3) + "</td>\r\n";
        html = html + "<td>" + position.getRefStationData().getId() + "</td>\r\n";
        // Antenna type, heights, measure type and elevation mask come from the current device and
        // configuration, so every row shows the same values.
        html = html + "<td>" + GpsDeviceData.getInstance().mDeviceInfo.InfoAntenna.StrType + "</td>\r\n";
        html = html + "<td>" + formatDecimal(AntennaConfig.getInstance().getMeasureHeight(), 3) + "</td>\r\n";
        html = html + "<td>" + formatDecimal(AntennaConfig.getInstance().getAntennaHeight(), 3) + "</td>\r\n";
        html = html + "<td>" + AntennaConfig.getInstance().getAntennaType().toString() + "</td>\r\n";
        html = html + "<td>" + StringFormat.format(Locale.ENGLISH, "%d-%02d-%02d %02d:%02d:%02d", new Object[] { position.getLocalDateTime().getYear(), position.getLocalDateTime().getMonth(), position.getLocalDateTime().getDay(), position.getLocalDateTime().getHour(), position.getLocalDateTime().getMinute(), position.getLocalDateTime().getSecond() }) + "</td>\r\n";
        
        html = html + "<td>" + UnitUtils.formatValue(position.getPDOP(), 3) + "</td>\r\n";
        html = html + "<td>" + UnitUtils.formatValue(position.getHDOP(), 3) + "</td>\r\n";
        html = html + "<td>" + UnitUtils.formatValue(position.getVDOP(), 3) + "</td>\r\n";
        html = html + "<td>" + position.getSatTrackeNum() + "</td>\r\n";
        html = html + "<td>" + position.getSatSolutionNum() + "</td>\r\n";
        // Written as FIXED for every row, which matches processGpsData storing only epochs whose
        // position type is fixed.
        html = html + "<td>FIXED</td>\r\n";
        html = html + "<td>" + formatDecimal(position.getHRMS(), 3) + "</td>\r\n";
        html = html + "<td>" + formatDecimal(position.getVRMS(), 3) + "</td>\r\n";
        html = html + "<td>" + formatDecimal(position.getLatRMS(), 3) + "</td>\r\n";
        html = html + "<td>" + formatDecimal(position.getLonRMS(), 3) + "</td>\r\n";
        html = html + "<td>" + GpsDeviceData.getInstance().mDeviceWorkMode.RoverMode.ElevationMask + "</td>\r\n";
        html = html + "<td>" + UnitUtils.formatValue(position.getFDiffAge(), 1) + "</td>\r\n";
        html = html + "</tr>\r\n";
      }
      html = html + "</table>";
      
      stream.write(html.getBytes());
      
      html = "<p>&nbsp; </p>\r\n";
      html = html + "</body>\r\n";
      html = html + "</html>\r\n";
      stream.write(html.getBytes());
      
      // Closing the stream and clearing the reference tells the finally block the file is
      // complete, so it is kept; an exception before this point leaves the stream set, and the
      // file is deleted.
      stream.close();
      stream = null;
      
      // Opens the finished report through AppContext before returning its path.
      AppContext.openHtmlFile(reportPath);
      
      return reportPath;
    }
    catch (IOException e)
    {
      // I/O errors and all other exceptions are only logged, and the method then returns an empty
      // string.
      e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      // a stream still open here means the report failed part-way: the incomplete file goes
      if (stream != null) {
        IoUtils.closeQuietly(stream);
        reportFile.delete();
      }
      ((LockRelease) reportLock).release();
    }
    return "";
  }
  
  /**
   * Prepares a new run only when idle, by reloading the store limits and calling initRecord;
   * during an active run it does nothing.
   */
  @Override
  public void prepareRecord()
  {
    if (this.recordModeState != StoreRecordMode.STORERECORD_MODE_NULL) {
      return;
    }
    // Fresh limits for the run about to start, so the gates in processGpsData use current
    // settings.
    this.recordStoreCondition = ConfigStore.getInstance().getRecordStoreCondition();
    initRecord();
  }
  
  @Override
  public PointRecordMode getRecordMode()
  {
    return PointRecordMode.POINT_RECORD_MODE_CONTROL;
  }
  
  /**
   * Target number of stored epochs for a full run, rounds times epochs per round: 2 rounds of 3
   * give 6. Without store conditions it returns 1.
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
