package androidx.camera.camera2.interop;

import android.util.Log;
import android.view.View;

import com.bratania.CAD.ActivityNewCAD;

/**
 * A posted action on a screen with the view it concerns, chosen by its kind (like
 * androidx.appcompat.widget.ScreenActionRunnable). Kind 15: the CAD screen's acquisition
 * tool was accepted; mark the tool button and refresh the screen's buttons.
 */
public final class ViewActionRunnable implements Runnable {

    public static final int KIND_ACQUISITION_TOOL_STARTED = 15;

    private final int mKind;
    private final Object mTarget;
    private final View mView;

    public ViewActionRunnable(int kind, Object target, View view) {
        mKind = kind;
        mTarget = target;
        mView = view;
    }

    @Override
    public void run() {
        switch (mKind) {
            case KIND_ACQUISITION_TOOL_STARTED:
                if (mView != null)
                    mView.setSelected(true);
                ((ActivityNewCAD) mTarget).updateButtonStates();
                break;
            default:
                Log.w("ViewActionRunnable", "unknown action kind " + mKind);
                break;
        }
    }
}
