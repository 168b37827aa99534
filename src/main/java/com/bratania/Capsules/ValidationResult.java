package com.bratania.Capsules;

/**
 * Outcome of validating (and committing) the value typed into a capsule editor.
 */
public enum ValidationResult {
	/** Valid and committed. */
	terOk,
	/** Rejected; the value was not stored. */
	terInvalid,
	/** Nothing to do: not editable, unchanged or not committed. */
	terSkipped
}
