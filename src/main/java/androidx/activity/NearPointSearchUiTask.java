package androidx.activity;

import com.bratania.CAD.NearPointSearchThread;

/**
 * A task a near-point search posts to the UI thread. Kind 13: hands the pass's results to the
 * draw panel.
 */
public final class NearPointSearchUiTask implements Runnable {
    private final NearPointSearchThread mThread;
    private final int mKind;

    public NearPointSearchUiTask(NearPointSearchThread thread, int kind) {
        mThread = thread;
        mKind = kind;
    }

    @Override
    public void run() {
        if (mKind == 13)
            NearPointSearchThread.updateDrawPanel(mThread);
    }
}
