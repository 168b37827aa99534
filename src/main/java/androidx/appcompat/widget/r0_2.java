package androidx.appcompat.widget;

import android.view.View;

/**
 * A posted refresh of a target: code 7 shows a help bubble and redraws it, code 10 tells
 * the main menu screen that the device status changed.
 */
public final class r0_2 implements Runnable {
    private final Object mTarget;
    private final int mCode;

    public r0_2(Object target, int code) {
        mTarget = target;
        mCode = code;
    }

    @Override
    public void run() {
        if (mTarget instanceof View) {
            View v = (View) mTarget;
            if (mCode == 7 && v instanceof com.bratania.Bubble.Bubble)
                ((com.bratania.Bubble.Bubble) v).show();
            v.requestLayout();
            v.invalidate();
        } else if (mCode == 10 && mTarget instanceof com.bratania.cube.AppMainActivityBase) {
            com.bratania.cube.AppMainActivityBase a = (com.bratania.cube.AppMainActivityBase) mTarget;
            if (!a.isFinishing())
                a.refreshDeviceStatus();
        }
    }
}
