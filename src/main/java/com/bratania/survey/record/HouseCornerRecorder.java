/*
 * Collects a house-corner point by feeding fixed GNSS epochs into a tilt geometry solver and
 * computing one intersection result from them. requestStart reloads the house-corner condition,
 * resets the session and opens the measuring screen. startCollecting then sets the antenna height,
 * raises the receiver's GGA output to 5 Hz and enters CONTINUE_START. Each onGpsData call screens
 * the latest epoch and, if it conforms, adds it to both the solver and mPositionDataList until the
 * smooth number is reached. stopCollecting restores 1 Hz output, leaves collecting mode and runs
 * calculateAverage, whose result is reported through PointCollectNotifier with state 2 on success
 * or 3 on failure.
 */
package com.bratania.survey.record;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.PointCollectNotifier;

import com.pellatec.coordconvert.CTiltPosition_Geometry;
import com.pellatec.coordconvert.TiltPoint_Sensor;
import com.pellatec.coordconvert.TiltPoint_State;
import com.pellatec.coordconvert.xyhCoord;
import com.bratania.base.AppContext;
import com.bratania.base.UnitUtils;
import com.bratania.base.XyhEpochCoord;
import com.bratania.cube.config.ConfigStore;
import com.bratania.cube.config.RecordConfig;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.xsync.SyncLock;
import com.bratania.cubebasedefs.xsync.SyncObject.LockRelease;
import com.bratania.device.data.gps.GpsDeviceData;
import com.bratania.device.geoparse.GnssTimestamp;
import com.bratania.device.location.LocationService;
import com.bratania.objpool.ObjPoolManager;
import com.bratania.objpool.ObjectPoolEntry;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.stxrefsys.common.ProgressListener;
import com.bratania.survey.PointRecordMode;
import com.bratania.survey.StoreRecordMode;

import java.util.Locale;

import util.StringFormat;

public final class HouseCornerRecorder extends PointRecorderBase {

    /**
     * Accumulates the sensor points accepted during one collection. It is cleared by
     * startRecordActivity and resetRecord and read by calculateAverage.
     */
    private final CTiltPosition_Geometry mTiltPosition_Geometry = new CTiltPosition_Geometry();

    public HouseCornerRecorder() {

        super();

        // The condition is read again in resetRecord and requestStart, so configuration changes
        // made after construction still take effect.
        recordStoreCondition = ConfigStore.getInstance().getHouseCornerCondition();
    }


    @Override
    public void pauseRecording() {
        // onGpsData treats every state other than CONTINUE_START as non-collecting, so while
        // paused, epochs only refresh the live display and are not added.
        recordModeState = StoreRecordMode.STORERECORD_MODE_CONTINUE_PAUSE;
    }


    @Override
    public long getRecordedTime() {
        return computeRecordedTime(false);
    }


    @Override
    public void startCollecting() {

        // The solver gets the configured antenna height before any epoch is added.
        // calculateAverage sets it again just before solving.
        mTiltPosition_Geometry.SetAntennaHeight(RecordConfig.getInstance().getAntennaHeight());

        // 切换发送频率
        GpsDeviceData.getInstance().sendCommand("log,gga,ontime,5hz\r\n");

        recordModeState = StoreRecordMode.STORERECORD_MODE_CONTINUE_START;
    }


    @Override
    public void startRecordActivity() {

        try {

            mTiltPosition_Geometry.Clear();

            clearData();

            Context context = AppContext.getContext();

            if (context != null) {

                Intent intent = new Intent();

                // 进入房角交差点采集活动窗口
                intent.setClass(context, HouseCornerPointMeasureActivity.class);

                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void stopCollecting() {

        // Returns early when not collecting, so a repeated call neither resends the 1 Hz command
        // nor recalculates or re-notifies.
        if (recordModeState == StoreRecordMode.STORERECORD_MODE_NULL) {
            return;
        }

        // 切换发送频率
        GpsDeviceData.getInstance().sendCommand("log,gga,ontime,1hz\r\n");

        recordModeState = StoreRecordMode.STORERECORD_MODE_NULL;

        // State 2 carries the computed point. State 3 is sent when fewer than nine epochs were
        // kept or the solver fails.
        if (calculateAverage()) {
            PointCollectNotifier.notifyCollectState(2, AppContext.getString(R.string.string_collected), mAveragePositionData);
        } else {
            PointCollectNotifier.notifyCollectState(3, AppContext.getString(R.string.toast_house_corner_point_collect_failed), mAveragePositionData);
        }
    }


    @Override
    public synchronized void resetRecord() {

        super.resetRecord();

        recordStoreCondition = ConfigStore.getInstance().getHouseCornerCondition();

        mTiltPosition_Geometry.Clear();
    }


    @Override
    public boolean calculateAverage() {

        mAveragePositionData = null;

        ObjectPoolEntry objCoord = null;

        ObjectPoolEntry wgs84 = null;

        // The list stays locked for the whole calculation and is released in the finally block on
        // every return path, including early returns and exceptions.
        SyncLock lockList = mPositionDataList.Lock("CalculateAverage");

        try {

            // At least nine stored epochs are needed. For example, eight epochs give false, and
            // mAveragePositionData stays null.
            if (mPositionDataList.size() <= 8) {
                return false;
            }

            // Uses the antenna height configured now rather than the value set in startCollecting.
            mTiltPosition_Geometry.SetAntennaHeight(RecordConfig.getInstance().getAntennaHeight());

            objCoord = ObjPoolManager.getInstance().obtain();

            TiltPoint_State state = new TiltPoint_State();

            // The solver writes the intersection into objCoord's BLH and its precision figures
            // into state. A false result ends the calculation with no point.
            if (!mTiltPosition_Geometry.HouseCornerCalculate(objCoord.getBLH(), state)) {
                return false;
            }

            // The last accepted epoch supplies the status, satellite counts, times, reference
            // station, course, velocity, undulation and solution type of the result.
            GpsPosData lastPosData = mPositionDataList.getPosition(mPositionDataList.size() - 1);

            mAveragePositionData = new GpsPosData();

            mAveragePositionData.setValidate(true);

            // The solved coordinates are kept as the original WGS84 values. fillCoordinates then
            // fills a second pool entry, whose values become the WGS84 result and the input to the
            // plane projection.
            mAveragePositionData.setWGS84CorOrg(objCoord.getLatitude(), objCoord.getLongitude(), objCoord.getHeight());

            wgs84 = ObjPoolManager.getInstance().obtain();

            mAveragePositionData.fillCoordinates(wgs84);

            mAveragePositionData.setWGS84Cor(wgs84.getLatitude(), wgs84.getLongitude(), wgs84.getHeight());

            ProgressListener progressListener = new ProgressListener();

            XyhEpochCoord planeCoord = new XyhEpochCoord(CoordinateSystemManager.getInstance().convertToPlane(wgs84.getLatitude(), wgs84.getLongitude(), wgs84.getHeight(), wgs84.getEpoch(), progressListener));

            mAveragePositionData.setPlaneCor(planeCoord);

            mAveragePositionData.setStatusMark(lastPosData.getStatusMark());
            mAveragePositionData.setSatSolutionNum(lastPosData.getSatSolutionNum());
            mAveragePositionData.setSatTrackeNum(lastPosData.getSatTrackeNum());

            // Both horizontal and vertical RMS are taken from the solver's DRMS, while HDOP and
            // VDOP come from its own fields.
            mAveragePositionData.setHRMS(state.getDRMS());
            mAveragePositionData.setVRMS(state.getDRMS());

            mAveragePositionData.setHDOP(state.getDHDOP());
            mAveragePositionData.setVDOP(state.getDVDOP());

            mAveragePositionData.setRefStationData(lastPosData.getRefStationData());

            mAveragePositionData.setLocalDateTime(lastPosData.getLocalDateTime());
            mAveragePositionData.setUTCDateTime(lastPosData.getUTCDateTime());
            mAveragePositionData.setCompensationMode(lastPosData.getCompensationMode());

            // calData belongs to the new result. Its distance to base is the 3D distance from the
            // converted WGS84 point to the last epoch's reference station.
            CalData calData = mAveragePositionData.getCalData();

            // 流动站至基准站的距离
            calData.dDistanceToBase = (float) UnitUtils.computeDistance3D(wgs84.getLatitude(), wgs84.getLongitude(), wgs84.getHeight(), lastPosData.getRefStationData().getLatitude(), lastPosData.getRefStationData().getLongitude(), lastPosData.getRefStationData().getHeight());

            calData.dCourseAngle = lastPosData.getCalData().dCourseAngle;

            calData.dVelocity_Km_h = lastPosData.getCalData().dVelocity_Km_h;

            mAveragePositionData.setDUndulation(lastPosData.getDUndulation());
            mAveragePositionData.setPosType(lastPosData.getPosType());

            return true;

        } catch (Exception e) {

            e.printStackTrace();

            return false;
        } finally {
            // Returns both pool entries whenever they were obtained, so an early return or
            // exception does not leak them.
            if (wgs84 != null) {
                wgs84.recycle();
            }
            if (objCoord != null) {
                objCoord.recycle();
            }
            ((LockRelease) lockList).release();
        }
    }


    @Override
    public void onGpsData() {

        // 获取最新解
        GpsPosData gpsPosData = LocationService.getDefault().readLatest(new GpsPosData(), "ProcessGpsData");

        // Outside collecting mode, an epoch only updates the display, and only when updates are
        // not suppressed and fewer epochs than the smooth number are held.
        if (StoreRecordMode.STORERECORD_MODE_CONTINUE_START != recordModeState) {
            // 非点采集模式
            if (isUpdateSuppressed()) {
                return;
            } else {
                if ((gpsPosData != null) && getCollectedCount() < getSmoothNumber()) {
                    PointCollectNotifier.notifyCollectState(1, "", gpsPosData);
                }
            }
            return;
        }

        // 点采集模式
        if ((gpsPosData == null) || (!gpsPosData.getPosType().isFixed())) {
            // Null or non-fixed epochs are dropped with a waiting prompt that shows progress, such
            // as "<3/20>".
            PointCollectNotifier.notifyCollectState(1, "<" + getCollectedCount() + "/" + getSmoothNumber() + "> " + AppContext.getString(R.string.string_fixed_wait), gpsPosData);
            return;
        }

        String strPromptMessage = getPromptMessage(gpsPosData);

        // A non-empty prompt from getPromptMessage rejects the epoch without counting it.
        if (!strPromptMessage.isEmpty()) {
            PointCollectNotifier.notifyCollectState(1, "<" + getCollectedCount() + "/" + getSmoothNumber() + "> " + strPromptMessage, gpsPosData);
            return;
        }

        TiltPoint_Sensor sensor = new TiltPoint_Sensor();

        GnssTimestamp stamp = gpsPosData.getLocalDateTime();

        // The sensor is named by local time as hours, minutes and seconds, so 09:05:07 becomes
        // "090507".
        sensor.setStrName(StringFormat.format(Locale.ENGLISH, "%02d%02d%02d", stamp.getHour(), stamp.getMinute(), stamp.getSecond()));

        // 经纬度
        ObjectPoolEntry objCoord = ObjPoolManager.getInstance().obtain();

        objCoord.setLatitude(gpsPosData.getLatitude());
        objCoord.setLongitude(gpsPosData.getLongitude());

        // 椭球高
        objCoord.setHeight(gpsPosData.getEllipsoidHeight());

        // The pooled entry is used only to build the BLH handed to the sensor and is recycled
        // right after.
        sensor.setBLH(objCoord.getBLH());

        objCoord.recycle();

        XyhEpochCoord xyhEpoch = gpsPosData.getPlaneCor();

        sensor.setXyh(new xyhCoord(xyhEpoch.getDx(), xyhEpoch.getDy(), xyhEpoch.getDh()));

        // The conformity threshold scales with antenna height. For example, an antenna height of
        // 2.0 gives 0.24.
        double dThreshold = RecordConfig.getInstance().getAntennaHeight() * 0.12;

        // Epochs rejected by the solver are reported as still collecting but are added neither to
        // the solver nor to the list.
        if (!mTiltPosition_Geometry.IsConform(sensor, dThreshold)) {
            // 不符合要求，继续接收数据...
            PointCollectNotifier.notifyCollectState(1, "<" + getCollectedCount() + "/" + getSmoothNumber() + "> " + AppContext.getString(R.string.string_collecting), gpsPosData);
            return;
        }

        // Each accepted epoch goes to both the solver and mPositionDataList, so calculateAverage's
        // count check reflects the solver's input.
        mTiltPosition_Geometry.AddPoint(sensor);

        mPositionDataList.addPosition(gpsPosData);

        PointCollectNotifier.notifyCollectState(0, "<" + getCollectedCount() + "/" + getSmoothNumber() + "> " + AppContext.getString(R.string.string_collecting), gpsPosData);

        // Reaching the smooth number ends collection automatically through stopCollecting.
        if (getCollectedCount() >= getSmoothNumber()) {
            stopCollecting();
        }
    }


    @Override
    public void requestStart() {

        // Ignored while any recording state other than NULL is active.
        if (StoreRecordMode.STORERECORD_MODE_NULL != recordModeState) {
            return;
        }

        // Without any position data, a toast is shown and no session starts.
        if (!LocationService.getDefault().hasData()) {
            Toast.makeText(AppContext.getContext(), AppContext.getString(R.string.toast_no_gps_data), Toast.LENGTH_SHORT).show();
            return;
        }

        recordStoreCondition = ConfigStore.getInstance().getHouseCornerCondition();

        // The session is reset before the screen opens. Entering collecting mode is left to a
        // later startCollecting call.
        resetSession(null);

        startRecordActivity();
    }


    @Override
    public PointRecordMode getRecordMode() {
        return PointRecordMode.POINT_RECORD_MODE_HOUSE_CORNER;
    }


    @Override
    public int getSmoothNumber() {

        // With no condition, a single epoch is requested.
        if (recordStoreCondition == null) {
            return 1;
        }

        // Values below 15 are raised to 20 and written back into the condition. For example, 10
        // becomes 20, while 15 stays 15.
        if (recordStoreCondition.nSmoothNumber < 15) {
            recordStoreCondition.nSmoothNumber = 20;
        }

        return recordStoreCondition.nSmoothNumber;
    }
}
