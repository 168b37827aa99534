package com.bratania.cubebasedefs.types;

/**
 * A yes/no answer that may also be left unset.
 */
public enum TriState {
    NotSet,
    False,
    True
}
