package org.greenrobot.eventbus;

/**
 * The progress of a point collection (posted by PointCollectNotifier): the state (0 counting, 1 waiting,
 * 2 collected, 3 failed), the message to show and the position data it refers to.
 */
public final class PointCollectStateEvent {
    public final int state;
    public final String message;
    public final Object data;

    public PointCollectStateEvent(int state, String message, Object data) {
        this.state = state;
        this.message = message != null ? message : "";
        this.data = data;
    }
}
