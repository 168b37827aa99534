package com.bratania.cubeminicad;

/** Kind of a batch of changes made to the CAD data (a single change or a run of changes). */
public enum CadChangeType {
	SingleChange,
	BeginRepetitiveChanges,
	RepetitiveChange,
	EndRepetitiveChanges
}
