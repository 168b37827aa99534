package com.bratania.project.points_ui;

import com.bratania.cubeminicad.CadDocument;

/**
 * Deletes every point of the list. When vtxFlag[0] is false, points that are vertices of CAD
 * entities are kept; when it is true they go too, together with their vertices.
 */
public final class DisplaySettings implements Runnable {
    final NewPointListActivity activity;
    final CadDocument cad;
    final boolean[] vtxFlag;

    public DisplaySettings(NewPointListActivity activity, CadDocument cad, boolean[] vtxFlag) {
        this.activity = activity;
        this.cad = cad;
        this.vtxFlag = vtxFlag;
    }

    @Override
    public final void run() {
        final boolean delVertices = vtxFlag[0];
        for (int i = activity.mLocalData.pointList.size() - 1; i >= 0; i--) {
            final long ptId = activity.mLocalData.pointList.get(i).getPointId();
            if (delVertices || cad == null || !cad.getVertexTable().isPointUsed(ptId))
                activity.removePointAt(i);
        }
        activity.setSelectedIndex(-1);
        activity.notifyDataChanged();
    }
}
