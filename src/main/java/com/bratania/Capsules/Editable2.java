package com.bratania.Capsules;

import com.bratania.GenericData.DataValue;

/**
 * A record whose values are edited as a CapsuleList. It checks a value before it is stored and
 * may adjust it. Implementations override one name of each pair of hooks (the names are chained,
 * so any of them is used); without an override a value is accepted unchanged.
 */
public interface Editable2 {

	/**
	 * 0 when dataValueToBeSet may be stored in capsuleModified, otherwise -1 or the string
	 * resource id of the error message. fromUI (the list's validation flag) is true when the typed
	 * text could not be read as a value: the records then refuse it.
	 */
	default int validateChange(CapsuleList capsuleList, Capsule capsuleModified, DataValue dataValueToBeSet, boolean fromUI) {
		return getRequestResult(capsuleList, capsuleModified, dataValueToBeSet, fromUI);
	}

	/** Same as validateChange. */
	default int getRequestResult(CapsuleList capsuleList, Capsule capsule, DataValue response, boolean bIsCancelled) {
		return validateCell(capsuleList, capsule, response, bIsCancelled);
	}

	/** Same as validateChange. */
	default int validateCell(CapsuleList capsuleList, Capsule capsule, DataValue value, boolean bOnPreSet) {
		return 0;
	}

	/**
	 * The value to store in capsuleModified for dataValueToBeSet (already validated).
	 */
	default DataValue normalizeValue(CapsuleList capsuleList, Capsule capsuleModified, DataValue dataValueToBeSet) {
		return resolveValue(capsuleList, capsuleModified, dataValueToBeSet);
	}

	/** Same as normalizeValue. */
	default DataValue resolveValue(CapsuleList capsuleList, Capsule capsule, DataValue response) {
		return computeDerived(capsuleList, capsule, response);
	}

	/** Same as normalizeValue. */
	default DataValue computeDerived(CapsuleList capsuleList, Capsule capsule, DataValue value) {
		return value;
	}
}
