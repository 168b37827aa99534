/*
 * Builds the GNSS record mode menu: the offered point record modes depend on the current GPS work
 * mode, the limited-mode flag, receiver capabilities and device settings. A click starts the
 * captured work mode on the GPS device with the chosen record mode and refreshes the survey view.
 * The item of the currently running record mode is then preselected. The menu width is two thirds
 * of the screen width.
 */
package com.bratania.survey.popups;

import android.content.res.Resources;

import com.bratania.base.ActivityWithTopDeviceBar;
import com.bratania.base.BaseUtils;
import com.bratania.cube.config.AppConfig2;
import com.bratania.cube.config.DeviceType;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.DeviceSettings;
import com.bratania.device.geoparse.DeviceWorkMode2;
import com.bratania.device.geoparse.SensorModelType;
import com.bratania.stxgnsscore.GnssReceiver;
import com.bratania.survey.BaseSurveyActivity;
import com.bratania.survey.PointRecordMode;
import com.bratania.survey.RecordModeItem;
import com.bratania.survey.RecordModeMenu;
import com.bratania.survey.RecordModeMenuListener;
import com.bratania.survey.SurveyManager;
import com.bratania.survey.SurveyWorkMode;
import com.bratania.survey.record.RecordSessionManager;

import screen.ScreenUtils;

public final class GpsSurveyPopups {


    public static RecordModeMenu createRecordModeMenu(final BaseSurveyActivity activity) {
        SurveyWorkMode workMode = SurveyManager.getInstance().getGpsWorkMode();
        // A NULL work mode is treated as survey mode both for choosing items and for the mode
        // started on click.
        if (workMode == SurveyWorkMode.WORK_MODE_NULL)
            workMode = SurveyWorkMode.WORK_MODE_SURVEY;

        final Resources r = activity.getResources();

        int maxWidth;
        maxWidth = ScreenUtils.getScreenWidth(activity);
        ScreenUtils.getScreenHeight(activity);
        // Integer arithmetic multiplies before dividing, so a 1080 px wide screen gives 2160 / 3 =
        // 720 px.
        final RecordModeMenu menu = new RecordModeMenu(activity, maxWidth*2/3);

        final boolean hasAdvancedSetup = AppConfig2.getInstance().getGnssReceiver().hasAdvancedSetup();
        final GnssReceiver gc = AppConfig2.getInstance().getGnssReceiver();
        // A capability counts as present when it is either enabled or licensed on the receiver.
        final boolean hasRtk = (gc.isRtkEnabled() || gc.isRtkLicensed());
        final boolean hasPost = (gc.isPostProcessingEnabled() || gc.isPostProcessingLicensed());

        // Needed because the anonymous click listener may only capture effectively final locals,
        // and workMode can be reassigned above.
        final SurveyWorkMode finalWorkMode = workMode;

        switch (finalWorkMode) {
            case WORK_MODE_SURVEY:
            case WORK_MODE_XSECTION_ACQUIRE_NEWROADS:
                final boolean blLimitedMode = BaseUtils.isLimitedMode();

                menu.addItem(new RecordModeItem(activity,
                        r.getString(R.string.string_topo_point),
                        R.drawable.recmode_0_landpoint, PointRecordMode.POINT_RECORD_MODE_LANDFORM.asInt()));

                // In limited mode only the topo point is offered.
                if (!blLimitedMode) {
                    menu.addItem(new RecordModeItem(activity,
                            r.getString(R.string.string_control_point),
                            R.drawable.recmode_1_controlpt, PointRecordMode.POINT_RECORD_MODE_CONTROL.asInt()));

                    menu.addItem(new RecordModeItem(activity,
                            r.getString(R.string.string_quick_point),
                            R.drawable.recmode_2_quickpt, PointRecordMode.POINT_RECORD_MODE_QUICK.asInt()));

                    menu.addItem(new RecordModeItem(activity,
                            r.getString(R.string.string_auto_point),
                            R.drawable.recmode_3_autopt, PointRecordMode.POINT_RECORD_MODE_CONTINUUM.asInt()));

                    if (hasAdvancedSetup)
                        menu.addItem(new RecordModeItem(activity,
                                r.getString(R.string.string_house_corner_point),
                                R.drawable.recmode_4_cornerpt, PointRecordMode.POINT_RECORD_MODE_HOUSE_CORNER.asInt()));

                    // Every clause requires the Rover_2 work mode, so stop-and-go appears when the
                    // device is a rover and at least one of advanced setup, RTK or post-processing
                    // is available, e.g. a rover with only RTK licensed gets it, while a non-rover
                    // never does.
                    if ( (hasAdvancedSetup && DeviceSettings.getInstance().mDeviceWorkMode.Mode == DeviceWorkMode2.Rover_2)
                    || (hasRtk && DeviceSettings.getInstance().mDeviceWorkMode.Mode == DeviceWorkMode2.Rover_2)
                    || (hasPost && DeviceSettings.getInstance().mDeviceWorkMode.Mode == DeviceWorkMode2.Rover_2))
                            menu.addItem(new RecordModeItem(activity,
                                    r.getString(R.string.string_stop_and_go_point),
                                    R.drawable.recmode_6_stopngo, PointRecordMode.POINT_RECORD_MODE_STOP_AND_GO.asInt()));

                    // The tilt point needs both advanced setup and a reported sensor model other
                    // than None.
                    if (hasAdvancedSetup && DeviceSettings.getInstance().mDeviceInfo.SensorModel != SensorModelType.None)
                       menu.addItem(new RecordModeItem(activity,
                                r.getString(R.string.string_tilt_point),
                                R.drawable.recmode_7_tiltpt, PointRecordMode.POINT_RECORD_MODE_PTFROM3TILTEDREADINGS.asInt()));
                }
                break;

            // Scan survey ignores RTK and post-processing: stop-and-go is offered only with
            // advanced setup on a Rover_2 device.
            case WORK_MODE_SCANSURVEY:
                menu.addItem(new RecordModeItem(activity,
                        r.getString(R.string.string_topo_point),
                        R.drawable.recmode_0_landpoint, PointRecordMode.POINT_RECORD_MODE_LANDFORM.asInt()));

                if (hasAdvancedSetup && DeviceSettings.getInstance().mDeviceWorkMode.Mode == DeviceWorkMode2.Rover_2)
                    menu.addItem(new RecordModeItem(activity,
                            r.getString(R.string.string_stop_and_go_point),
                            R.drawable.recmode_6_stopngo, PointRecordMode.POINT_RECORD_MODE_STOP_AND_GO.asInt()));
                break;
            // Any other work mode gets just the topo and quick points.
            default:
                menu.addItem(new RecordModeItem(activity,
                        r.getString(R.string.string_topo_point),
                        R.drawable.recmode_0_landpoint, PointRecordMode.POINT_RECORD_MODE_LANDFORM.asInt()));

                menu.addItem(new RecordModeItem(activity,
                        r.getString(R.string.string_quick_point),
                        R.drawable.recmode_2_quickpt, PointRecordMode.POINT_RECORD_MODE_QUICK.asInt()));
                break;
        }

        //item click
        menu.setItemClickListener(new RecordModeMenuListener.ItemClickListener() {
            @Override
            public void onItemClick(RecordModeItem item, int position) {
                // Each item's id is the asInt() value passed when it was added, so fromId maps it
                // back to the record mode.
                final PointRecordMode mode = PointRecordMode.fromId(item.mId);
                ActivityWithTopDeviceBar.startWorkMode(
                        activity, DeviceType.GPS, finalWorkMode, mode, null);
                activity.updateSurveyView();
            }
        });

        //select item
        final PointRecordMode runninfRecordMode = RecordSessionManager.getInstance().getHolder().getRecordMode();
        switch (runninfRecordMode) {
            default:
                break;
        }
        // Selection uses the same asInt() id as the items, which marks the item of the running
        // record mode.
        menu.select(runninfRecordMode.asInt());

        return menu;
    }
}
