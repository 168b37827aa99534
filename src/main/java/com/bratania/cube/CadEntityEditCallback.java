/*
 * Long-operation callback for closing the CAD entity edit screen. onBegin commits any pending
 * edits through the activity's interaction controller and then finishes the activity, and run ends
 * the interaction with CadStatus.Ok. Both steps reach the controller through
 * CADEntityEditActivity's static accessors.
 */
package com.bratania.cube;

import com.bratania.base.LongOpProgressDialog.LongOpCallback;
import com.bratania.cubeminicad.CadInteraction;
import com.bratania.cubeminicad.CadStatus;

public final class CadEntityEditCallback extends LongOpCallback {
    final CADEntityEditActivity activity;

    public CadEntityEditCallback(CADEntityEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBegin() {
        // The commit happens before finish, so pending edits are applied while the activity still
        // exists.
        if (CADEntityEditActivity.hasPendingChanges(activity)) {
            CADEntityEditActivity.getInteractionController(activity).commitChanges();
        }
        activity.finish();
    }

    @Override
    public void onError() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void run() {
        // Controllers that are not a CadInteraction are left as they are.
        if (CADEntityEditActivity.getInteractionController(activity) instanceof CadInteraction) {
            ((CadInteraction) CADEntityEditActivity.getInteractionController(activity)).finishInteraction(CadStatus.Ok, null);
        }
    }
}
