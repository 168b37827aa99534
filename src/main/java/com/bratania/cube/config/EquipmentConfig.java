/*
 * A singleton config with no values: load only marks it loaded, and save writes nothing to
 * "EquipmentConfig".
 */
package com.bratania.cube.config;

/**
 * The equipment settings.
 */
public final class EquipmentConfig extends EmptyConfig {

	private static final EquipmentConfig sInstance = new EquipmentConfig();

	private EquipmentConfig() {
		super("EquipmentConfig");
	}

	public static EquipmentConfig getInstance() {
		return sInstance;
	}
}
