package com.bratania.survey;

/**
 * Operation panel of the CAD screen: its operations and the listener told of the one chosen.
 */
public final class OperationPanel {

    public enum Operation {
        None,
        Draw,
        Cogo,
        Select,
        Measure
    }

    public interface Listener {
        void onOperationChanged(Operation operation);
    }
}
