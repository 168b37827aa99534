package com.bratania.dxflibjava.dxf.helpers;

/** One line of a multiline text. */
public final class TextLine {
	private final String mText;

	public TextLine(final String text) {
		mText = (text != null) ? text : "";
	}

	public final String getText() {
		return mText;
	}
}
