/*
 * Runs a bulk selection change on the entity list as a long operation, choosing select all, none
 * or invert from the id of the view that was clicked. onBegin refreshes the list first, and the
 * task passes itself to each selection call.
 */
package com.bratania.cube;

import com.bratania.base.LongOpProgressDialog;
import com.bratania.cube.v6.R;

public final class EntitySelectionTask extends LongOpProgressDialog.LongOpCallback
{
    final CADEntityListActivity listActivity;
    final int id;
    final boolean mustSelAllByCBOnHeaderClick;

    public EntitySelectionTask(CADEntityListActivity listActivity, int id, boolean mustSelAllByCBOnHeaderClick)
    {
        this.listActivity = listActivity;
        this.id = id;
        this.mustSelAllByCBOnHeaderClick = mustSelAllByCBOnHeaderClick;
    }
    @Override
    public void onBegin()
    {
        listActivity.refreshList();
    }
    @Override
    public void onCancel()
    {
    }
    @Override
    public void run()
    {
        // An id outside the four cases leaves the selection unchanged. For the header checkbox,
        // mustSelAllByCBOnHeaderClick picks select all when true and select none when false.
        switch( id )
        {
            case R.id.iv_selall:
                listActivity.mEntities.selectAll(this);
                break;
            case R.id.iv_selnone:
                listActivity.mEntities.selectNone(this);
                break;
            case R.id.iv_selinv:
                listActivity.mEntities.invertSelection(this);
                break;
            case R.id.cb_sel_all_items:
                if( mustSelAllByCBOnHeaderClick )
                    listActivity.mEntities.selectAll(this);
                else
                    listActivity.mEntities.selectNone(this);
                break;
        }
    }
}
