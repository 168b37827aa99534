/*
 * Carries a key string and one value whose wire encoding the key's first four characters select.
 * Setters box any value into one Object field, and the typed getters convert it or fall back to a
 * default. writeFields sends the key and then the value in the prefix's encoding; readFields reads
 * the key first and uses that prefix to know which value bytes follow.
 */
package com.bratania.remotectrl.packets.tps;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One value of the total-station data pushed from the instrument's side (server) to the
 * controller (client): a data store key and its value, whose type the key's prefix names
 * ("bln.", "int.", "dbl.", "lng.", "str.").
 */
public final class S2CParameterUpdatePacket extends TpsPacket {
	private String mKey = "";
	/**
	 * Holds a Boolean, Integer, Long, Double or String, as the last setValue call chose; it is
	 * null before any set or after reading an unknown prefix.
	 */
	private Object mValue;

	public S2CParameterUpdatePacket() {
		super(CID_S2C_PARAMETER_UPDATE);
	}

	public String getKey() {
		return mKey;
	}

	public void setValue(String key, boolean value) {
		mKey = key;
		mValue = value;
	}

	public void setValue(String key, int value) {
		mKey = key;
		mValue = value;
	}

	public void setValue(String key, long value) {
		mKey = key;
		mValue = value;
	}

	public void setValue(String key, double value) {
		mKey = key;
		mValue = value;
	}

	public void setValue(String key, String value) {
		mKey = key;
		mValue = value;
	}

	public boolean getBooleanValue() {
		return mValue instanceof Boolean && (Boolean) mValue;
	}

	public int getIntValue() {
		return mValue instanceof Number ? ((Number) mValue).intValue() : 0;
	}

	public long getLongValue() {
		return mValue instanceof Number ? ((Number) mValue).longValue() : 0;
	}

	public double getDoubleValue() {
		return mValue instanceof Number ? ((Number) mValue).doubleValue() : Double.NaN;
	}

	public String getStringValue() {
		return mValue != null ? mValue.toString() : "";
	}

	private String prefix() {
		// A null key, or one shorter than four characters, gives "", which matches no case.
		return mKey != null && mKey.length() >= 4 ? mKey.substring(0, 4) : "";
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		out.writeUTF(mKey == null ? "" : mKey);
		// The value is coerced to the prefix's type; for example, key "int.n" set with 2.9 sends
		// 2. With no matching prefix, only the key is written.
		switch (prefix()) {
			case "bln.":
				out.writeBoolean(getBooleanValue());
				break;
			case "int.":
				out.writeInt(getIntValue());
				break;
			case "dbl.":
				out.writeDouble(getDoubleValue());
				break;
			case "lng.":
				out.writeLong(getLongValue());
				break;
			case "str.":
				out.writeUTF(getStringValue());
				break;
		}
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		mKey = in.readUTF();
		switch (prefix()) {
			case "bln.":
				mValue = in.readBoolean();
				break;
			case "int.":
				mValue = in.readInt();
				break;
			case "dbl.":
				mValue = in.readDouble();
				break;
			case "lng.":
				mValue = in.readLong();
				break;
			case "str.":
				mValue = in.readUTF();
				break;
			default:
				mValue = null;
				break;
		}
	}
}
