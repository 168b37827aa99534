package com.bratania.cubebasedefs.types;

/**
 * What a status-panel slot shows: its text, an icon resource (0 for none) and whether it is on.
 */
public class ContentsInfo {
    public String text = "";
    public int iconResId = 0;
    public TriState state = TriState.NotSet;

    public ContentsInfo() {
    }

    public ContentsInfo(String text, int iconResId, TriState state) {
        this.text = text != null ? text : "";
        this.iconResId = iconResId;
        this.state = state != null ? state : TriState.NotSet;
    }
}
