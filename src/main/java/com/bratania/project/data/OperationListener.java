package com.bratania.project.data;

/**
 * Base of the project database holders. The flag tells whether operations on the database
 * are reported to listeners.
 */
public class OperationListener extends CoordinateTypeNames {

    private final boolean notify;

    public OperationListener(boolean notify) {
        this.notify = notify;
    }

    public final boolean isNotifying() { return notify; }
}
