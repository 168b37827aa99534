package com.bratania.remotectrl.packets.tps;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Settings sent to the other side of remote control: the remote station, target and last
 * collected point ({@link TpsPacketFields} ids), the prism lock prediction settings and the quick
 * lock. Each entry is an id and a value whose type the id's suffix names (_dbl, _int, _bln).
 */
public final class SettingsChangePacket extends TpsPacket {
	/** The settings; an id this side does not know reads as Invalid. */
	public enum SettingId {
		Invalid(0),
		RemoteStnEast_dbl(TpsPacketFields.FieldType.RemoteStnEast_dbl.asInt()),
		RemoteStnNorth_dbl(TpsPacketFields.FieldType.RemoteStnNorth_dbl.asInt()),
		RemoteStnOrthoH_dbl(TpsPacketFields.FieldType.RemoteStnOrthoH_dbl.asInt()),
		RemoteStnHI_dbl(TpsPacketFields.FieldType.RemoteStnHI_dbl.asInt()),
		RemoteStnAzmCorr_dbl(TpsPacketFields.FieldType.RemoteStnAzmCorr_dbl.asInt()),
		RemoteTargetH_dbl(TpsPacketFields.FieldType.RemoteTargetH_dbl.asInt()),
		RemotePoleType_int(TpsPacketFields.FieldType.RemotePoleType_int.asInt()),
		RemotePrismVertOfs_dbl(TpsPacketFields.FieldType.RemotePrismVertOfs_dbl.asInt()),
		RemoteTgtPtEast_dbl(TpsPacketFields.FieldType.RemoteTgtPtEast_dbl.asInt()),
		RemoteTgtPtNorth_dbl(TpsPacketFields.FieldType.RemoteTgtPtNorth_dbl.asInt()),
		RemoteTgtPtOrthoH_dbl(TpsPacketFields.FieldType.RemoteTgtPtOrthoH_dbl.asInt()),
		RemoteLastCollPtEast_dbl(TpsPacketFields.FieldType.RemoteLastCollPtEast_dbl.asInt()),
		RemoteLastCollPtNorth_dbl(TpsPacketFields.FieldType.RemoteLastCollPtNorth_dbl.asInt()),
		RemoteLastCollPtOrthoH_dbl(TpsPacketFields.FieldType.RemoteLastCollPtOrthoH_dbl.asInt()),
		APCAccuracy_dbl(15),
		PredictionMode_bln(16),
		PredictionModeTimeout_int(17),
		EnablePostPredictionActions_bln(18),
		DisableThisPostPredictionAction_int(19),
		EnableThisPostPredictionAction_int(20),
		QuickLock_bln(21);

		private final int mValue;

		SettingId(int value) {
			mValue = value;
		}

		public int asInt() {
			return mValue;
		}

		public static SettingId fromInt(int value) {
			for (SettingId id : values())
				if (id.mValue == value)
					return id;
			return Invalid;
		}
	}

	/** One setting: its id and its value (a Double, Integer or Boolean). */
	public static final class SettingEntry {
		public final SettingId id;
		public final Object value;

		public SettingEntry(SettingId id, Object value) {
			this.id = id;
			this.value = value;
		}

		public double asDouble() {
			return ((Number) value).doubleValue();
		}
	}

	private final ArrayList<SettingEntry> mSettings = new ArrayList<>();

	public SettingsChangePacket() {
		super(CID_SETTINGS_CHANGE);
	}

	public int getSettingCount() {
		return mSettings.size();
	}

	public SettingEntry getSetting(int index) {
		return mSettings.get(index);
	}

	/** Adds a setting; {@code value} is a Double, Integer or Boolean as the id's suffix says. */
	public void addSetting(SettingId id, Object value) {
		mSettings.add(new SettingEntry(id, value));
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		out.writeInt(mSettings.size());
		for (SettingEntry e : mSettings) {
			out.writeInt(e.id.asInt());
			// a kind byte before each value, so that an id unknown to the reader can be skipped
			if (e.value instanceof Boolean) {
				out.writeByte('b');
				out.writeBoolean((Boolean) e.value);
			} else if (e.value instanceof Integer) {
				out.writeByte('i');
				out.writeInt((Integer) e.value);
			} else {
				out.writeByte('d');
				out.writeDouble(e.value instanceof Number ? ((Number) e.value).doubleValue() : Double.NaN);
			}
		}
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		mSettings.clear();
		int count = in.readInt();
		for (int i = 0; i < count; i++) {
			SettingId id = SettingId.fromInt(in.readInt());
			int kind = in.readUnsignedByte();
			Object value;
			if (kind == 'b')
				value = in.readBoolean();
			else if (kind == 'i')
				value = in.readInt();
			else if (kind == 'd')
				value = in.readDouble();
			else
				throw new IOException("Unknown setting value kind " + kind);
			mSettings.add(new SettingEntry(id, value));
		}
	}
}
