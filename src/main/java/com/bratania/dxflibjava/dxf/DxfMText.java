package com.bratania.dxflibjava.dxf;

import com.bratania.dxflibjava.dxf.helpers.MTextLines;
import com.bratania.dxflibjava.parser.DxfHandler;

/** MTEXT entity: the text comes in chunks of code 3 followed by the last one of code 1. */
public final class DxfMText extends DxfText {

	private final StringBuilder mChunks = new StringBuilder();

	public DxfMText() {
		super("MTEXT");
	}

	public final MTextLines getTextLines() {
		return new MTextLines(getText());
	}

	@Override
	void readOwn(final int code, final String value, final DxfHandler h) {
		if (code == 3) {
			mChunks.append(value);
		} else if (code == 1) {
			mText = mChunks.toString() + value;
		} else {
			super.readOwn(code, value, h);
		}
	}
}
