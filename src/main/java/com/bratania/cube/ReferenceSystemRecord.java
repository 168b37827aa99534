package com.bratania.cube;

/**
 * A reference system as stored in the user's reference system database: its full definition.
 */
public class ReferenceSystemRecord {

	private final CoordinateSystemParameterEx mDefinition = new CoordinateSystemParameterEx();

	public ReferenceSystemRecord() {
	}

	public CoordinateSystemParameterEx getDefinition() {
		return mDefinition;
	}

	/** Takes over all values of definition. */
	public void setDefinition(CoordinateSystemParameterEx definition) {
		if (definition != null)
			mDefinition.copyFrom(definition);
	}
}
