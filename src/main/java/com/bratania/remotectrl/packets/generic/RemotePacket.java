package com.bratania.remotectrl.packets.generic;

import com.bratania.cube.config.DeviceType;
import com.bratania.device.io.DeviceStream;
import com.bratania.remotectrl.RemoteControl;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A remote-control packet: a command id (which packet class, and so which handler), the request
 * type, a request id that the reply repeats, the device it is for and whether a reply is expected,
 * then the fields of the packet class. On the wire a packet is one frame: an int length, then the
 * header (short command id, byte type, int request id, byte device, byte expects reply) and the
 * fields that the class writes.
 */
public abstract class RemotePacket {

	/** What a packet asks or answers. */
	public enum PacketType {
		rtInvalid(0),
		rtQuery(1),
		rtSetOrExec(2),
		rtDone(3),
		rtNotDone(4);

		private final int mCode;

		PacketType(int code) {
			mCode = code;
		}

		public int asInt() {
			return mCode;
		}

		/** The type of a code; rtInvalid for an unknown code. */
		public static PacketType fromInt(int code) {
			for (PacketType t : values()) {
				if (t.mCode == code)
					return t;
			}
			return rtInvalid;
		}
	}

	/** Largest frame accepted from a peer. */
	public static final int MAX_FRAME = 64 * 1024;

	private static int sNextRequestId = 1;

	private final int mCommandId;
	private PacketType mType = PacketType.rtQuery;
	private int mRequestId;
	private DeviceType mDeviceId = DeviceType.Invalid;
	private boolean mExpectsReply;

	protected RemotePacket(int commandId) {
		mCommandId = commandId;
		synchronized (RemotePacket.class) {
			mRequestId = sNextRequestId++;
		}
	}

	public final int getCommandId() {
		return mCommandId;
	}

	public String getCommandName() {
		String name = getClass().getSimpleName();
		return name.endsWith("Packet") ? name.substring(0, name.length() - 6) : name;
	}

	public final PacketType getType() {
		return mType;
	}

	public final void setType(PacketType type) {
		mType = type != null ? type : PacketType.rtInvalid;
	}

	public final int getRequestId() {
		return mRequestId;
	}

	public final void setRequestId(int requestId) {
		mRequestId = requestId;
	}

	public final DeviceType getDeviceId() {
		return mDeviceId;
	}

	public final void setDeviceId(DeviceType deviceId) {
		mDeviceId = deviceId != null ? deviceId : DeviceType.Invalid;
	}

	public final boolean expectsReply() {
		return mExpectsReply;
	}

	public final void setExpectsReply(boolean expectsReply) {
		mExpectsReply = expectsReply;
	}

	/** True for a "done" result. */
	public boolean isSuccess() {
		return mType == PacketType.rtDone;
	}

	/** Writes the fields of the packet class after the header. */
	protected void writeFields(DataOutputStream out) throws IOException {
	}

	/** Reads the fields that {@link #writeFields} wrote. */
	protected void readFields(DataInputStream in) throws IOException {
	}

	/** The packet as one frame. */
	public final byte[] toFrame() {
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(body);
			writeHeader(out, mCommandId, mType, mRequestId, mDeviceId, mExpectsReply);
			writeFields(out);
			out.flush();
			return frame(body.toByteArray());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Reads the header (after the command id, which the caller has read to pick the packet class)
	 * and the fields from a frame's body.
	 */
	public final void readFrom(DataInputStream in) throws IOException {
		mType = PacketType.fromInt(in.readUnsignedByte());
		mRequestId = in.readInt();
		mDeviceId = deviceOf(in.readUnsignedByte());
		mExpectsReply = in.readUnsignedByte() != 0;
		readFields(in);
	}

	/** Sends the packet on {@code stream}. */
	public final boolean send(DeviceStream stream) {
		return stream != null && stream.write(toFrame());
	}

	/** Sends the packet to the peer of {@code remCtrl}, for its device. */
	public final boolean send(RemoteControl remCtrl) {
		return remCtrl != null && remCtrl.send(this);
	}

	/** A frame of only a header: the answer to a packet that has no class or handler here. */
	public static byte[] headerFrame(int commandId, PacketType type, int requestId, DeviceType device) {
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(body);
			writeHeader(out, commandId, type, requestId, device, false);
			out.flush();
			return frame(body.toByteArray());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static DeviceType deviceOf(int code) {
		DeviceType[] all = DeviceType.values();
		return code >= 0 && code < all.length ? all[code] : DeviceType.Invalid;
	}

	private static void writeHeader(DataOutputStream out, int commandId, PacketType type, int requestId,
			DeviceType device, boolean expectsReply) throws IOException {
		out.writeShort(commandId);
		out.writeByte(type.asInt());
		out.writeInt(requestId);
		out.writeByte(device.ordinal());
		out.writeByte(expectsReply ? 1 : 0);
	}

	private static byte[] frame(byte[] body) throws IOException {
		ByteArrayOutputStream frame = new ByteArrayOutputStream(body.length + 4);
		DataOutputStream out = new DataOutputStream(frame);
		out.writeInt(body.length);
		out.write(body);
		out.flush();
		return frame.toByteArray();
	}
}
