package com.bratania.cubebasedefs;

/**
 * An enum constant stored by its integer code.
 */
public interface EnumKey {
    int asInt();
}
