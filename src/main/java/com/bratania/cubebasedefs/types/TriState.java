package com.bratania.cubebasedefs.types;

/**
 * A yes/no answer that may also be left unset.
 */
public enum TriState {
    NotSet,
    False,
    True;

    public static TriState fromBoolean(boolean b) {
        return b ? True : False;
    }

    /**
     * NotSet gives def.
     */
    public boolean toBoolean(boolean def) {
        return this == NotSet ? def : this == True;
    }
}
