package com.bratania.layer;

/**
 * A layer with a fixed ID and name. The flags are bit values combined with OR.
 */
public final class Layer {
    /** Layer state - enum values are defined as bit-values (Int32) */
    public static final int FlgVisible = 0x0001;    // Visible
    public static final int FlgSelectable = 0x0002; // Enable selection
    public static final int FlgNotDeletable = 0x1000; // Cannot be deleted
    public static final long Layer0ID = 0;
    public static final long LayerIDFirst = 1;
    // data
    private final long mID;
    private final String mName;
    private int mFlags;

    /**
     * Builds Layer0: ID 0, name "0", visible, selectable and not deletable, which gives flags
     * 0x1003.
     */
    public Layer() {
        this.mID = Layer0ID;    // Layer0 ID
        this.mName = "0";       // Layer0 char
        this.mFlags = FlgVisible | FlgSelectable | FlgNotDeletable;
    }

    /**
     * Unique Layer ID
     */
    public final long getID() {
        return mID;
    }

    /**
     * Layer name
     */
    public final String getName() {
        return mName;
    }
}
