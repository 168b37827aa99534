package com.bratania.survey.stakeout.road;

import com.bratania.survey.MainSurveyActivity;
import com.bratania.survey.MapManager;
import com.bratania.survey.WorkMode;
import com.bratania.survey.stakeout.StakeoutManager;
import com.bratania.survey.stakeout.TargetPointList;
import com.bratania.stxbasenative.swig.Scr2MapRefreshReason;

/**
 * Road stakeout: the road chosen in the road library (by file path) and the station wanted on
 * it. The road geometry and the offsets are drawn by the road painters; a dispatch asks the map
 * to redraw them.
 */
public final class RoadStakeoutManager {

    private static RoadStakeoutManager sInstance;

    private double mTargetStation = Double.NaN;
    private RoadSectionType mSectionType = RoadSectionType.Alignment;

    private RoadStakeoutManager() {
    }

    public static synchronized RoadStakeoutManager getInstance() {
        if (sInstance == null) {
            sInstance = new RoadStakeoutManager();
        }
        return sInstance;
    }

    /**
     * Loads the road file at path (see RoadLibManager) as the road to stake out; when it can't be
     * read, no road is set.
     */
    public synchronized void setRoad(String path) {
        mTargetStation = Double.NaN;
        RoadStakeoutState.getInstance().clearBounds();
        RoadLibManager.getInstance().load(path);
    }

    /** The display settings of the road being staked out (its own or the global ones); null without a road. */
    public DisplaySettings getDisplaySettings() {
        ActiveRoad road = RoadLibManager.getInstance().getActiveRoad();
        return road == null ? null : road.getDisplaySettings();
    }

    /** The path of the road being staked out (RoadLibManager's loaded road), "" without one. */
    public synchronized String getRoad() {
        ActiveRoad road = RoadLibManager.getInstance().getActiveRoad();
        return road == null ? "" : road.getPath();
    }

    public synchronized boolean hasTarget() {
        return RoadLibManager.getInstance().getActiveRoad() != null;
    }

    /**
     * Whether a road is being staked out.
     */
    public boolean isActive() {
        return hasTarget();
    }

    /**
     * Whether the alignment or a cross section is staked out.
     */
    public synchronized RoadSectionType getSectionType() {
        return mSectionType;
    }

    public RoadSectionType getMode() {
        return getSectionType();
    }

    public synchronized void setSectionType(RoadSectionType type) {
        if (type != null) {
            mSectionType = type;
        }
    }

    /**
     * The manager of the road's stakeout points (the stations chosen on the road are staked out
     * as points); the query mode does not change it.
     */
    public StakeoutManager query(MainSurveyActivity.StakeoutQueryMode mode) {
        return StakeoutManager.getInstance();
    }

    public synchronized double getTargetStation() {
        return mTargetStation;
    }

    public synchronized void setTargetStation(double station) {
        mTargetStation = station;
    }

    public void dispatchStakeout(WorkMode workMode, MapManager manager) {
        if (hasTarget() && manager != null) {
            manager.requestRefresh(Scr2MapRefreshReason.DirtyRefresh);
        }
    }

    private com.bratania.survey.stakeout.StakeoutPoint2 mSectionPoint;

    /** Sets the current point of the cross-section acquisition (null = none). */
    public synchronized void setSectionPoint(com.bratania.survey.stakeout.StakeoutPoint2 point) {
        mSectionPoint = point;
    }

    /**
     * The current point of the cross-section acquisition; null when none is set or no road
     * target is active.
     */
    public synchronized com.bratania.survey.stakeout.StakeoutPoint2 getSectionPoint() {
        return hasTarget() ? mSectionPoint : null;
    }

    /**
     * The road's stations to stake out (for either query): from the start of the selected
     * alignment to its end, every station step of the road's stakeout settings; empty without a road.
     */
    public TargetPointList queryTargets(MainSurveyActivity.TargetQuery query) {
        TargetPointList list = new TargetPointList();
        ActiveRoad road = RoadLibManager.getInstance().getActiveRoad();
        com.bratania.stxroadlib.swig.TRoadAlignment a = road == null ? null : road.getRoadDoc().getAlignmentSel();
        double[] min = new double[1], max = new double[1];
        double step = road == null ? 0.0 : road.getStakeoutSettings().alignmentChainageStationsStep;
        if (a == null || step <= 0.0 || !a.getRoad().GetMileageBound(min, max))
            return list;
        com.pellatec.roadlib.tagStakeNode n = new com.pellatec.roadlib.tagStakeNode();
        for (double s = min[0]; s <= max[0] + 1e-9; s += step) {
            if (a.getRoad().GetNodeformMileage(s, 0.0, 0.0, n)) {
                com.bratania.survey.stakeout.StakeoutPoint p = new com.bratania.survey.stakeout.StakeoutPoint(String.valueOf(s), n.east, n.north, n.height);
                p.setChainage(s);
                list.add(p);
            }
        }
        return list;
    }
}
