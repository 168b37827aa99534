package androidx.appcompat.widget;

import android.util.Log;

import com.bratania.CAD.ActivityNewCAD;

/**
 * A posted action on a screen, chosen by its kind. Kind 16: the CAD screen is paused, stop its layer drawing and near-points
 * search; run on a worker thread, since the stop waits for the search thread to end.
 */
public final class ScreenActionRunnable implements Runnable {

    public static final int KIND_STOP_NEAR_POINTS_SEARCH = 16;

    private final Object mTarget;
    private final int mKind;

    public ScreenActionRunnable(Object target, int kind) {
        mTarget = target;
        mKind = kind;
    }

    @Override
    public void run() {
        switch (mKind) {
            case KIND_STOP_NEAR_POINTS_SEARCH:
                com.bratania.layer.DrawControl.setDrawing(false);
                ((ActivityNewCAD) mTarget).stopSearchNearPoints();
                break;
            default:
                Log.w("ScreenActionRunnable", "unknown action kind " + mKind);
                break;
        }
    }
}
