package com.bratania.cubebasedefs;

/**
 * The id of an action button of a drawing cursor (an enum constant of the view that owns it).
 */
public interface ActionButtonId extends EnumKey {
}
