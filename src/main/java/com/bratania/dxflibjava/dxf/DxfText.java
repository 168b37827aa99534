/*
 * Holds a TEXT entity's insertion point, height and string, with the point and the height
 * converted through the handler.
 */
package com.bratania.dxflibjava.dxf;

import com.bratania.dxflibjava.dxf.helpers.DxfCoord;
import com.bratania.dxflibjava.parser.DxfHandler;

/** TEXT entity: insertion point (10/20/30), height (40) and text (1). */
public class DxfText extends DxfEntity {

	final DxfCoord mInsertion = new DxfCoord();
	double mHeight;
	String mText = "";

	public DxfText() {
		super("TEXT");
	}

	/**
	 * For subclasses that reuse these fields under another type name.
	 */
	DxfText(final String type) {
		super(type);
	}

	public final DxfCoord getInsertionPoint() {
		return mInsertion;
	}

	public final double getHeight() {
		return mHeight;
	}

	public final String getText() {
		return mText;
	}

	@Override
	void readOwn(final int code, final String value, final DxfHandler h) {
		switch (code) {
			case 10: case 20: case 30:
				readCoord(mInsertion, code, value, h);
				break;
			case 40:
				mHeight = h.toUnits(parseDouble(value));
				break;
			case 1:
				// The value is kept untrimmed, so leading spaces of the text survive, and a later
				// code 1 replaces an earlier one.
				mText = value;
				break;
			default:
				break;
		}
	}
}
