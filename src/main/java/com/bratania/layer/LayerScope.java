/*
 * Lists the scopes a layer manager can belong to, with integer values Global 0 and ForCurrProject
 * 1.
 */
package com.bratania.layer;

public enum LayerScope {
    Global(0), ForCurrProject(1);
    private final int mValue;

    LayerScope(int SelectorType) {
        this.mValue = SelectorType;
    }

    public final int getValue() {
        return mValue;
    }
}
