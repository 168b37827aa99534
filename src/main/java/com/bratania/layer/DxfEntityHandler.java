package com.bratania.layer;

import com.bratania.dxflibjava.parser.DxfHandler;

import units.UnitConverter;

/** Converts a DXF file's coordinates with the import's unit converter (none: unchanged). */
public final class DxfEntityHandler implements DxfHandler {

	private final UnitConverter mUnitConverter;

	public DxfEntityHandler(final UnitConverter unitConverter) {
		mUnitConverter = unitConverter;
	}

	@Override
	public double toUnits(final double drawingValue) {
		return (mUnitConverter != null) ? mUnitConverter.convert(drawingValue) : drawingValue;
	}
}
