/*
 * Builds the TPS record mode menu, which for every TPS work mode offers only the topo point; a
 * click starts the captured work mode on the TPS device with that record mode and refreshes the
 * survey view, and the running record mode is preselected.
 */
package com.bratania.survey.popups;

import android.content.res.Resources;

import com.bratania.base.ActivityWithTopDeviceBar;
import com.bratania.cube.config.AppConfigHolder;
import com.bratania.cube.config.DeviceType;
import com.bratania.cube.v6.R;
import com.bratania.survey.MainSurveyActivity;
import com.bratania.survey.PointRecordMode;
import com.bratania.survey.RecordModeItem;
import com.bratania.survey.RecordModeMenu;
import com.bratania.survey.RecordModeMenuListener;
import com.bratania.survey.SurveyManager;
import com.bratania.survey.SurveyWorkMode;
import com.bratania.survey.record.RecordSessionHolder;

import screen.ScreenUtils;

public final class TpsSurveyPopups {

    public static RecordModeMenu createRecordModeMenu(final MainSurveyActivity activity) {
        SurveyWorkMode workMode = SurveyManager.getInstance().getTpsWorkMode();
        // A NULL work mode falls back to survey mode, which is also the mode started on click.
        if (workMode == SurveyWorkMode.WORK_MODE_NULL)
            workMode = SurveyWorkMode.WORK_MODE_SURVEY;

        final Resources r = activity.getResources();

        int maxWidth;
        maxWidth = ScreenUtils.getScreenWidth(activity);
        ScreenUtils.getScreenHeight(activity);
        // Two thirds of the screen width with integer math, e.g. 1080 px gives 720 px.
        final RecordModeMenu menu = new RecordModeMenu(activity, maxWidth*2/3);

        final AppConfigHolder config = AppConfigHolder.getInstance();
        final SurveyWorkMode finalWorkMode = workMode;

        // The default label shares the survey branch, so every work mode gets the same single topo
        // item.
        switch (workMode) {
            case WORK_MODE_SURVEY:
            default:
                menu.addItem(new RecordModeItem(activity,
                        r.getString(R.string.string_topo_point),
                        R.drawable.recmode_0_landpoint, PointRecordMode.POINT_RECORD_MODE_LANDFORM.asInt()));
                break;
        }

        //item click
        menu.setItemClickListener(new RecordModeMenuListener.ItemClickListener() {
            @Override
            public void onItemClick(RecordModeItem item, int position) {
                // The item id was set from asInt(), so fromId restores the topo record mode.
                final PointRecordMode mode = PointRecordMode.fromId(item.mId);
                ActivityWithTopDeviceBar.startWorkMode(
                        activity, DeviceType.TPS, finalWorkMode, mode, null);
                activity.updateSurveyView();
            }
        });

        //select item
        final PointRecordMode runninfRecordMode = RecordSessionHolder.getInstance().getRecordMode();
        switch (runninfRecordMode) {
            default:
                break;
        }
        menu.select(runninfRecordMode.asInt());

        return menu;
    }
}
