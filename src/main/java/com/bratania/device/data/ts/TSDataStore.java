package com.bratania.device.data.ts;

/**
 * The total station data of the running session, as the control panel names it. It is the same
 * object as {@link TPSDataStore#getInstance()}.
 */
public class TSDataStore extends TPSData {
	TSDataStore() {
	}

	public static TSDataStore getInstance() {
		return TPSDataStore.getInstance();
	}

	/** A deep copy of {@code source}'s values. */
	public static TSDataStore copyOf(TSDataStore source) {
		TSDataStore copy = new TSDataStore();
		source.enumAllValues(copy);
		return copy;
	}

	/** A deep copy of the current values. */
	@Override
	public TSDataStore Clone() {
		TSDataStore copy = new TSDataStore();
		enumAllValues(copy);
		return copy;
	}

	/** Puts the values of {@code saved} (a copy made by {@link #Clone()}) back into this store. */
	public void restore(TSDataStore saved) {
		if (saved == null || saved == this)
			return;
		clear();
		saved.enumAllValues(this);
	}

	/** Ends a group of changes made together (see {@link #AfterMultipleDataChanged()}). */
	public void commit() {
		AfterMultipleDataChanged();
	}
}
