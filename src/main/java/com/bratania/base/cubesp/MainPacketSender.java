/*
 * Every 50 ms, while the survey is in CubeSP stakeout work mode, sends a main packet. The packet
 * combines the receiver's height, deviations, reference distance, fix type and satellite count
 * with the latest stakeout result and the current project's settings. Each run reads the receiver
 * under its lock, then takes the delta calculation logic from CubeSettings. It sends only when the
 * stakeout result is under 2 s old. Outside that mode, a run does nothing but re-post itself on
 * the Handler.
 */
package com.bratania.base.cubesp;

import android.os.Handler;

import com.bratania.device.geoparse.GnssSatelliteCounts;
import com.bratania.device.location.GnssReceiver;
import com.bratania.device.location.LocationService;
import com.bratania.project.ProjectManager;
import com.bratania.project.cubesp.CubeSettings;
import com.bratania.stxspecialprjlib.cubesp.DeltaCalcLogicType;
import com.bratania.stxspecialprjlib.cubesp.FixType;
import com.bratania.survey.SurveyManager;
import com.bratania.survey.SurveyWorkMode;
import com.bratania.survey.cubesp.CubeSpFixUtils;
import com.bratania.survey.cubesp.CubeSpSurveyHelper;
import com.bratania.survey.stakeout.StakeoutManager;
import com.bratania.survey.stakeout.StakeoutResult;

public final class MainPacketSender implements Runnable
{
    private final Handler mHandler;
    private final int mSendDelay;

    public MainPacketSender(Handler handler)
    {
        this.mHandler = handler;
        this.mSendDelay = 50;
    }

    public final void scheduleNext()
    {
        this.mHandler.postDelayed(this, this.mSendDelay);
    }

    @Override
    public final void run()
    {
        if(SurveyManager.getInstance().getWorkMode() == SurveyWorkMode.WORK_MODE_CUBESP_STAKEOUT) {

            int satCnt = 0;
            double dReferenceDistance = 0;
            GnssReceiver gnss = LocationService.getReceiver();
            FixType fixType = FixType.NoFix;
            float CubeSP_LastHeightMSL_M = (float) 0.0, HorizontalDeviation_M = (float) 0.0, VerticalDeviation_M = (float) 0.0;
            try {
                gnss.lock("CubeSP_MainPacketSenderRunnable");
                // Without a valid position, every value keeps its default: zero satellites, zero
                // height, deviations and reference distance, and NoFix.
                if (gnss.isPositionValid()) {
                    GnssSatelliteCounts satClass = gnss.getSatelliteCounts();
                    satCnt = satClass == null ? 0 : satClass.getCount();
                    dReferenceDistance = gnss.getReferenceDistance();
                    if (Double.isNaN(dReferenceDistance)) {
                        dReferenceDistance = 0;
                    }
                    CubeSP_LastHeightMSL_M = gnss.getHeightMsl();
                    HorizontalDeviation_M = gnss.getHorizontalDeviation();
                    VerticalDeviation_M = gnss.getVerticalDeviation();
                    fixType = CubeSpFixUtils.getFixType(gnss);
                }
            } catch (Exception e) {
                // There is no success flag here, so values read before the exception may still be
                // sent below, and the rest stay at their defaults.
                e.printStackTrace();
            } finally {
                gnss.unlock("CubeSP_MainPacketSenderRunnable");
            }
            try {
                // Passes clMovementSteps as the default for the deltacalclogictype setting, then
                // converts the stored int back to the enum.
                DeltaCalcLogicType deltaCalcLogicType = DeltaCalcLogicType.fromInt(CubeSettings.getInstance().getInt("deltacalclogictype", DeltaCalcLogicType.clMovementSteps.asInt()));
                StakeoutResult result = StakeoutManager.getInstance().getLastResult();
                // результата ещё нет — отправляем пустой
                if (result == null) {
                    result = new StakeoutResult();
                    result.reset();
                    result.lateralDistFromNearestRow = Double.NaN;
                    result.longitudinalDistFromNearestPt = Double.NaN;
                    result.normalDistanceFromRefLine = Double.NaN;
                }
                boolean isStakeoutResultActual;
                synchronized (result) {
                    // результат актуален в течение 2 с после расчёта
                    isStakeoutResultActual = System.currentTimeMillis() - result.calculatedAtTime < 2000;
                }
                // A stale result skips the send entirely, so no main packet goes out until a
                // fresher result arrives.
                if (isStakeoutResultActual)
                    CubeSpSurveyHelper.sendMainPacket(deltaCalcLogicType, ProjectManager.getInstance().getCurrentProject().getSettings(), CubeSP_LastHeightMSL_M, HorizontalDeviation_M, VerticalDeviation_M, (float) dReferenceDistance, fixType, satCnt, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.scheduleNext();
    }
}
