package com.bratania.project.data;

/** Settings the project remembers while it is open: the entity type chosen last in the CAD view. */
public final class ProjectSettings {

    private static volatile EntityTypeSetting sLastEntityType = new EntityTypeSetting(0, 0);

    private ProjectSettings() {
    }

    public static EntityTypeSetting getLastEntityType() { return sLastEntityType; }

    public static void setLastEntityType(EntityTypeSetting type) {
        if (type != null) sLastEntityType = type;
    }
}
