package com.bratania.project;

import android.app.Activity;
import android.content.Intent;

import com.bratania.project.data.LayerPoint;
import com.bratania.survey.MainSurveyActivity;
import com.bratania.survey.WorkMode;
import com.bratania.survey.record.RecordPoint;
import com.bratania.survey.stakeout.StakeoutManager;
import com.bratania.survey.stakeout.StakeoutPoint;

import java.util.List;

/**
 * Puts points of a list into the point stakeout: the list becomes the stakeout points (in list
 * order) and the chosen point the target. The map converter is not needed for this and is
 * ignored.
 */
public final class StakeoutPointLoader {

    private static StakeoutPoint sReferencePoint;

    private StakeoutPointLoader() {
    }

    private static StakeoutPoint toStakeout(LayerPoint p) {
        return new StakeoutPoint(p.getName(), p.getEast(), p.getNorth(), p.getLocalHeight());
    }

    private static StakeoutPoint toStakeout(RecordPoint p) {
        return new StakeoutPoint(p.m_strName, p.m_xyh.getDy_east(), p.m_xyh.getDx_north(), p.m_xyh.getDh_height());
    }

    /**
     * Loads the points and makes the one with pointId the target; false (and nothing changed)
     * when it is not in the list. With changing, only the target changes when the stakeout already
     * holds the same number of points. A list that no screen waits on (the main menu's stakeout
     * entry opened it) then opens the survey screen in flowMode.
     */
    public static boolean loadForStakeout(Activity activity, StakeoutManager mgr, boolean changing, List<LayerPoint> points,
                                          long pointId, Object mapConverter, WorkMode flowMode, Object surveyMode) {
        if (points == null) return false;
        int index = -1;
        for (int i = 0; i < points.size(); i++) {
            if (points.get(i).getPointId() == pointId) {
                index = i;
                break;
            }
        }
        if (index < 0) return false;
        StakeoutManager m = mgr != null ? mgr : StakeoutManager.getInstance();
        if (!changing || m.getPointCount() != points.size()) {
            m.clearPoints();
            for (LayerPoint p : points) m.addPoint(toStakeout(p));
        }
        m.setTargetIndex(index);
        if (activity.getCallingActivity() == null && !(activity instanceof MainSurveyActivity)) {
            final Intent intent = new Intent(activity, MainSurveyActivity.class);
            intent.putExtra(MainSurveyActivity.strSurveyWorkModeId, flowMode.asInt());
            activity.startActivity(intent);
        }
        return true;
    }

    /** As {@link #loadForStakeout} for points read from the database. */
    public static boolean loadStakeoutPoints(Object activity, StakeoutManager mgr, boolean changing, List<RecordPoint> points,
                                             long pointId, Object mapConverter, Object flowMode, Object surveyMode) {
        if (points == null) return false;
        int index = -1;
        for (int i = 0; i < points.size(); i++) {
            if (points.get(i).Lng_m_nID == pointId) {
                index = i;
                break;
            }
        }
        if (index < 0) return false;
        StakeoutManager m = mgr != null ? mgr : StakeoutManager.getInstance();
        if (!changing || m.getPointCount() != points.size()) {
            m.clearPoints();
            for (RecordPoint p : points) m.addPoint(toStakeout(p));
        }
        m.setTargetIndex(index);
        return true;
    }

    /** Makes the point with pointId the reference point of the stakeout; false when not in the list. */
    public static boolean loadForRef(StakeoutManager mgr, List<LayerPoint> points, long pointId, Object mapConverter) {
        if (points == null) return false;
        for (LayerPoint p : points) {
            if (p.getPointId() == pointId) {
                sReferencePoint = toStakeout(p);
                return true;
            }
        }
        return false;
    }

    /** The reference point chosen last, or null. */
    public static StakeoutPoint getReferencePoint() {
        return sReferencePoint;
    }
}
