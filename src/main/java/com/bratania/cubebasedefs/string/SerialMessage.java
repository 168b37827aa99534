package com.bratania.cubebasedefs.string;

/**
 * A reusable text buffer for one message (or one field of it) received over a serial link, with
 * the number readers of the sentence handlers. Taken from and given back to
 * {@link SerialMessagePool}. The readers without a default throw NumberFormatException on an
 * empty or malformed text; the ...Or readers return the default instead.
 */
public final class SerialMessage {
	private final StringBuilder mText = new StringBuilder(128);
	private final SerialMessagePool mPool;

	SerialMessage(SerialMessagePool pool) {
		mPool = pool;
	}

	/** Replaces the text. */
	public SerialMessage set(CharSequence text) {
		mText.setLength(0);
		if (text != null)
			mText.append(text);
		return this;
	}

	/** Replaces the text with the characters start..end of text. */
	public SerialMessage set(CharSequence text, int start, int end) {
		mText.setLength(0);
		mText.append(text, start, end);
		return this;
	}

	public void clear() {
		mText.setLength(0);
	}

	public int length() {
		return mText.length();
	}

	public boolean isEmpty() {
		return mText.length() == 0;
	}

	public char charAt(int index) {
		return mText.charAt(index);
	}

	/** The text as received (same as getString()). */
	public String getText() {
		return mText.toString();
	}

	/** The text as received. */
	public String getString() {
		return mText.toString();
	}

	public float getFloat() {
		return Float.parseFloat(mText.toString().trim());
	}

	public double getDouble() {
		return Double.parseDouble(mText.toString().trim());
	}

	public int getInt() {
		return Integer.parseInt(mText.toString().trim());
	}

	public double getDoubleOr(double defValue) {
		try {
			return getDouble();
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	public int getIntOr(int defValue) {
		try {
			return getInt();
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	public short getShortOr(short defValue) {
		try {
			return Short.parseShort(mText.toString().trim());
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	/** Gives the buffer back to its pool; tag names the caller (for tracing). */
	public void release(String tag) {
		mText.setLength(0);
		if (mPool != null)
			mPool.recycle(this);
	}

	@Override
	public String toString() {
		return mText.toString();
	}
}
