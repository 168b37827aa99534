package com.bratania.cube;

/**
 * Receives the reference system a parser builds.
 */
public class RefSystemHolder {

	private RefSystem mRefSystem;

	public RefSystem getRefSystem() {
		return mRefSystem;
	}

	public void setRefSystem(RefSystem refSystem) {
		mRefSystem = refSystem;
	}
}
