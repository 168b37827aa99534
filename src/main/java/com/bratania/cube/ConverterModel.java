package com.bratania.cube;

/**
 * The settings the coordinate converter is built from (CoordinateConverter.createModel, then
 * applyModel): the definition of the reference system it converts to.
 */
public class ConverterModel {

	private final CoordinateSystemParameterEx mDefinition = new CoordinateSystemParameterEx();

	public ConverterModel() {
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
