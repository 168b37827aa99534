/*
 * Opens the point list screen described by a LaunchRequest. The request's project object is stored
 * in the global object pool, and only its reference string travels in the Intent, together with
 * the action flag, the hide-CAD-button option and an extra parameter. The request code, the
 * handler and the fragment decide between a plain start, a start for result, and a start that
 * routes the result to the handler. The pooled entry is removed when the launch is refused or
 * throws.
 */
package com.bratania.project.points_ui;

import android.content.Intent;

import com.bratania.base.EventFragment;
import com.bratania.base.GeoBaseActivity;
import com.bratania.base.GeoBaseSensorsActivity;
import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.project.data.CoordinateTypeNames;
import com.bratania.project.data.DbFileManager;

import globalpool.GlobalObjectPool;

final public class PointListLauncher {
    /**
     * A mutable set of launch options. Callers set the public fields they need after construction,
     * for example requestingFragment to launch from a fragment.
     */
    public static final class LaunchRequest {
        /**
         * Request code meaning no result is expected, so the list is opened with startActivity.
         */
        public static final int REQCODE_NONE = 0;

        public GeoBaseActivity requestingActivity;
        public EventFragment   requestingFragment;
        public PointListAction selPointFlag;

        public ActivityResultListener handler;
        /**
         * Defaults to the DbFileManager instance; this is the object pooled for the list screen.
         */
        public CoordinateTypeNames activePrj = DbFileManager.getInstance();
        public String extraParam;
        public int  reqCode;
        public boolean optHideSelPtFromCADBtn;

        /**
         * Shortcut for a request that expects no result and carries the Invalid action.
         */
        public LaunchRequest(GeoBaseSensorsActivity cls) {
            this(cls, REQCODE_NONE, PointListAction.Invalid);
        }

        public LaunchRequest(GeoBaseActivity cls, int reqCode, PointListAction selPointFlag) {
            this(cls, reqCode, selPointFlag, null);
        }

        public LaunchRequest(GeoBaseActivity cls, int reqCode, PointListAction selPointFlag, ActivityResultListener handler) {
            this(cls, reqCode, selPointFlag, handler, REQCODE_NONE);
        }
        public LaunchRequest(GeoBaseActivity cls, int reqCode, PointListAction selPointFlag,
                             ActivityResultListener handler, int NOT_USED_PIPPO) {
            requestingActivity = cls;
            requestingFragment = null;

            this.reqCode = reqCode;
            optHideSelPtFromCADBtn = false;
            this.selPointFlag = selPointFlag;
            this.handler = handler;
            extraParam = "";
        }
    }

    public static void launchPointList(LaunchRequest req) {
        GlobalObjectPool globalObjPool = GlobalObjectPool.getInstance();
        // Stored before the try block so the catch can remove the entry if building or starting
        // the Intent throws.
        String activePrjRef = globalObjPool.store(req.activePrj);
        try {
            Intent intent = new Intent(req.requestingActivity, NewPointListActivity.class);
            intent.putExtra("GlobalObjRefOfActivePrj", activePrjRef);
            intent.putExtra("PointLibraryFlag",        req.selPointFlag.asInt());
            intent.putExtra("HideSelFromCAD",          req.optHideSelPtFromCADBtn);
            intent.putExtra("ExtraParam",              req.extraParam);

            if (req.reqCode != LaunchRequest.REQCODE_NONE) {
                if (req.handler == null) {
                    if (req.requestingFragment == null)
                        req.requestingActivity.startActivityForResult(intent, req.reqCode);
                    else
                        req.requestingFragment.startActivityForResult(intent, req.reqCode);
                } else {
                    if (req.requestingFragment == null)
                        req.requestingActivity.startActivityForResultWithHandler(intent, req.reqCode, req.handler);
                    else {
                        // A handler cannot be attached to a launch from a fragment. The user gets
                        // a message instead, and the pooled project reference is released because
                        // no screen will read it.
                        String sErr = "startActivityForResultWithHandler() from Fragment is not supported yet!";
                        req.requestingActivity.makeTextString(sErr, true);
                        globalObjPool.remove(activePrjRef);
                    }
                }
            } else {
                if (req.requestingFragment == null)
                    req.requestingActivity.startActivity(intent);
                else
                    req.requestingFragment.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            globalObjPool.remove(activePrjRef);
        }
    }
}
