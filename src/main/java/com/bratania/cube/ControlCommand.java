package com.bratania.cube;

/**
 * Pages and commands of the total-station control panel that other screens open directly:
 * pg_ names a page, sp_ a setting on it, cm_ a command.
 */
public enum ControlCommand {
	Invalid,
	pg_Settings,
	sp_TargetType,
	cm_AdvancedSettings
}
