package com.bratania.base;

/**
 * The static option set of a screen class.
 */
public class BaseStaticOptions extends SettingsStore {
}
