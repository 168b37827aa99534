package com.bratania.device.data.ts;

/**
 * A prism: its name and its constant (distance offset, in millimetres).
 */
public class PrismType {
	private final String mName;
	private final double mConstantMm;

	public PrismType(String name, double constantMm) {
		mName = name == null ? "" : name;
		mConstantMm = constantMm;
	}

	public String getName() {
		return mName;
	}

	/** True when {@code other} has the same name and constant. */
	public boolean isSameAs(PrismType other) {
		return other != null && mName.equals(other.mName)
				&& Double.compare(mConstantMm, other.mConstantMm) == 0;
	}
}
