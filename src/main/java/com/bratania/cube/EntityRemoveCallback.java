/*
 * Updates the CAD entity list screen after a dialog about one entity: cancelling removes that
 * entity from the CAD model's list before refreshing, while OK only refreshes.
 */
package com.bratania.cube;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.cubeminicad.CadEntity;

public final class EntityRemoveCallback extends ActivityResultListener
{
    final CadEntity entity;
    final CADEntityListActivity listActivity;
    public EntityRemoveCallback(CADEntityListActivity listActivity, CadEntity entity)
    {
        this.listActivity = listActivity;
        this.entity = entity;
    }
    @Override
    public final void onResultCanceled(Intent data)
    {
        // The removal comes before refreshList so that the refreshed view no longer shows the
        // entity.
        this.listActivity.mCAD.getEntityList().remove(entity);
        this.listActivity.refreshList();
    }

    @Override
    public final void onResultOk(Intent data)
    {
        this.listActivity.refreshList();
    }
}
