package com.bratania.device.event;

/**
 * Posted when settings changed: their category and the key of the change (e.g. "aftersave"
 * once the settings have been saved).
 */
public class ConfigChangedEvent {
	public final ConfigCategory cfgType;
	public final String cfgKey;

	public ConfigChangedEvent(ConfigCategory cfgType, String cfgKey) {
		this.cfgType = cfgType;
		this.cfgKey = cfgKey == null ? "" : cfgKey;
	}
}
