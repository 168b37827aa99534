/*
 * Applies the result of the rename prompt. The new name is read from a shared object store entry
 * instead of the intent and is trimmed. It takes effect only when it is non-empty and the user
 * projection manager accepts the rename for the item's UUID; then the in-memory item is updated
 * and the list redrawn.
 */
package com.bratania.setting.coordsystem;

import android.content.Intent;

import com.bratania.cube.QueryUserForOneValue;
import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.setting.coordsystem.sql.CoordinateSystemState;
import com.bratania.setting.coordsystem.sql.UserProjectionManager;
import store.ObjectStore;

public final class ItemNameResultHandler extends ActivityResultListener {
    final CoordModelActivity activity;
    final CoordinateSystemState item;

    public ItemNameResultHandler(CoordModelActivity activity, CoordinateSystemState item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onResult(Intent data) {
        // A missing store entry makes the whole handler a no-op.
        QueryUserForOneValue.Params params = (QueryUserForOneValue.Params)ObjectStore.getInstance().get("QueryUserForOneValueParams");
        if(params != null) {
            String newname = params.value;
            if(newname != null) {
                newname = newname.trim();
                if(!newname.isEmpty() && UserProjectionManager.getInstance().renameRefSystem(this.item.strRefSysUUID, newname)) {
                    // The local item changes only after the stored rename succeeds, so a refused
                    // rename leaves the item and list untouched.
                    this.item.strSystemName = newname;
                    this.activity.refreshList();
                }
            }
        }

    }
}
