package com.bratania.device;

/**
 * Model of the external Bluetooth data-link radio; Invalid when none is configured.
 */
public enum RadioModel {
	Invalid,
	/** A radio that takes the corrections as a plain serial (SPP) stream. */
	GenericSpp;

	/** The model of that name, Invalid for null or an unknown name. */
	public static RadioModel fromName(String name) {
		if (name != null) {
			for (RadioModel m : values())
				if (m.name().equals(name))
					return m;
		}
		return Invalid;
	}
}
