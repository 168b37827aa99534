package com.bratania.device.event;

/**
 * Which settings a {@link ConfigChangedEvent} is about.
 */
public enum ConfigCategory {
	System,
	Device,
	Project,
	Survey
}
