package com.bratania.layer;

import com.bratania.cubeaprjmgr.common.LengthUnit;

import java.util.Locale;

/**
 * Converts the lengths of an imported drawing file (SHP, DXF, DWG) into metres: a value in the
 * file's unit, times the file's scale, is the length in metres. Metres and scale 1 by default.
 */
public final class UnitConverter implements units.UnitConverter {

	private LengthUnit mUnit = LengthUnit.Meter;
	private double mScale = 1.0;

	@Override
	public LengthUnit getLengthUnit() {
		return mUnit;
	}

	@Override
	public void setLengthUnit(final LengthUnit unit) {
		mUnit = (unit != null) ? unit : LengthUnit.Meter;
	}

	/** The drawing's scale: a drawing length of 1 is this many units. */
	public void setScale(final double scale) {
		mScale = scale;
	}

	public double getScale() {
		return mScale;
	}

	/** The value (in the file's unit) in metres. */
	public double getScaleFactor(final double value) {
		return value * mUnit.meters * mScale;
	}

	@Override
	public double toInternalLength(final double dUILength) {
		return getScaleFactor(dUILength);
	}

	@Override
	public double toUiLength(final double dInternalLength) {
		return dInternalLength / (mUnit.meters * mScale);
	}

	@Override
	public String formatLength(final double dInternalLength) {
		return formatLengthWithSuffix(dInternalLength, 3, false);
	}

	@Override
	public String formatLengthWithSuffix(final double dInternalLength, final int decimalsDigits, final boolean showSuffix) {
		final String s = String.format(Locale.ENGLISH, "%." + Math.max(0, decimalsDigits) + "f", toUiLength(dInternalLength));
		return showSuffix ? s + " " + mUnit.suffix : s;
	}

	/** A length typed in the file's unit; NaN when it is no number. */
	@Override
	public double parseUiLength(final String sLength) {
		try {
			return Double.parseDouble(sLength.trim().replace(',', '.'));
		} catch (Exception e) {
			return Double.NaN;
		}
	}
}
