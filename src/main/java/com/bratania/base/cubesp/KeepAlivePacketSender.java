/*
 * Sends a keep-alive packet built from the current GNSS receiver state once app initialization has
 * run and the app files are copied. Each run re-posts itself on the Handler after 500 ms. Receiver
 * values are read between lock and unlock calls, then passed to the CubeSP helper with the survey
 * session's active flag. The last successful send time is the only state kept between runs, and it
 * limits sends to one per 500 ms.
 */
package com.bratania.base.cubesp;

import android.os.Handler;

import com.bratania.cube.AppInitializer;
import com.bratania.device.geoparse.GnssSatelliteCounts;
import com.bratania.device.location.GnssReceiver;
import com.bratania.device.location.LocationService;
import com.bratania.stxspecialprjlib.cubesp.FixType;
import com.bratania.survey.cubesp.CubeSpFixUtils;
import com.bratania.survey.cubesp.CubeSpSurveyHelper;
import com.bratania.survey.SurveyManager;

public final class KeepAlivePacketSender implements Runnable
{
    private final Handler mHandler;
    private final int mSendDelay;
    /**
     * -1 means nothing has been sent yet; it is set only after sendKeepAlivePacket returns without
     * throwing, so a failed send is retried on the next run.
     */
    private long mCubeSP_LastKeepAlivePacketSendTime;

    public KeepAlivePacketSender(Handler handler)
    {
        this.mHandler = handler;
        this.mSendDelay = 500;
        this.mCubeSP_LastKeepAlivePacketSendTime = -1;
    }

    public final void scheduleNext()
    {
        this.mHandler.postDelayed(this, this.mSendDelay);
    }

    @Override
    public final void run()
    {
        AppInitializer appInitializer = AppInitializer.getInstance(null);
        // Until the initializer exists and has done its first run, no packet is sent, but the
        // runnable still re-posts below, so it keeps polling.
        if(appInitializer!=null && appInitializer.isFirstTimeAppInitPerformed())
        {
            boolean sCopyAppFiles;
            synchronized (appInitializer)
            {
                sCopyAppFiles = appInitializer.mAppFilesCopied;
            }
            if(sCopyAppFiles)
            {
                long tm = System.currentTimeMillis();
                // отправлять не чаще, чем раз в mSendDelay мс
                if (this.mCubeSP_LastKeepAlivePacketSendTime == -1L || tm - this.mCubeSP_LastKeepAlivePacketSendTime > (long)this.mSendDelay) {
                    FixType fixType = FixType.NoFix;
                    int satCnt = 0;
                    float ha = 0.0f;
                    float headingUncertainty = 0.0f;
                    float vd = 0.0f;
                    float hd = 0.0f;
                    boolean ok = true;
                    GnssReceiver gnss = LocationService.getReceiver();
                    try
                    {
                        gnss.lock("CubeSP_KeepAlivePacketSenderRunnable");
                        fixType = CubeSpFixUtils.getFixType(gnss);
                        GnssSatelliteCounts satCounts = gnss.getSatelliteCounts();
                        satCnt = satCounts == null? 0 : satCounts.getCount();
                        ha = gnss.getHeightMsl();
                        hd = gnss.getHorizontalDeviation();
                        vd = gnss.getVerticalDeviation();
                        // Heading uncertainty depends on the fix: no fix reports 255, a single fix
                        // reports 0, and only the other fix types ask the receiver.
                        switch(fixType)
                        {
                            case NoFix:
                                // 255 — решения нет
                                headingUncertainty = 255.0f;
                                break;
                            case Single:
                                headingUncertainty = 0.0f;
                                break;
                            default:
                                headingUncertainty = gnss.getHeadingUncertainty();
                                break;
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                        // A failed read leaves ok false, so no packet is built from partly read
                        // values and the last send time stays unchanged.
                        ok = false;
                    } finally
                    {
                        // Unlocking in finally releases the receiver even when a getter throws;
                        // the tag matches the one passed to lock.
                        gnss.unlock("CubeSP_KeepAlivePacketSenderRunnable");
                    }
                    if(ok) {
                        try {
                            CubeSpSurveyHelper.sendKeepAlivePacket(SurveyManager.getInstance().getSession().isActive() ? 1 : 0, fixType, satCnt, ha, hd, vd, headingUncertainty);
                            this.mCubeSP_LastKeepAlivePacketSendTime = tm;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }
        this.scheduleNext();
    }
}
