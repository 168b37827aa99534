package com.bratania.base;

/**
 * The static option set of a screen class (an OptionsStore, as the CAD screen reads it).
 */
public class BaseStaticOptions extends OptionsStore {
}
