package com.bratania.cubeminicad;

/** State of a CAD document, passed to entities with each event. */
public enum CadStatus {
	Ok,
	Loading,
	BeginRepetitiveChanges,
	RepetitiveChange,
	EndRepetitiveChanges
}
