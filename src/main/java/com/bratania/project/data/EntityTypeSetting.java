package com.bratania.project.data;

/** The CAD entity type last chosen for drawing: main type and sub type codes. */
public class EntityTypeSetting {
    private final int mainType;
    private final int subType;

    public EntityTypeSetting(int mainType, int subType) {
        this.mainType = mainType;
        this.subType = subType;
    }

    public int getMainType() { return mainType; }
    public int getSubType() { return subType; }
}
