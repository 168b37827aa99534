package androidx.appcompat.app;

/**
 * Tells the screens about the progress of a point collection: state 0 counting, 1 waiting,
 * 2 collected, 3 failed, with the message to show and the position it refers to.
 */
public final class PointCollectNotifier {

    private PointCollectNotifier() {
    }

    public static void notifyCollectState(int state, String message, Object data) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new org.greenrobot.eventbus.PointCollectStateEvent(state, message, data));
    }
}
