package remotecore;

import android.util.Log;

import com.bratania.device.io.DeviceStream;
import com.bratania.remotectrl.packets.generic.RemotePacket;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The packet classes and their handlers, keyed by command id. {@link #dispatch} decodes a received
 * frame into its packet class and hands it to the handler; a packet that no class is registered
 * for, or that its handler throws on, is refused with a header-only rtNotDone answer.
 */
public final class PacketRegistry {
	private static final String TAG = "CRC_PktReg";

	/** Makes an empty packet of one class, to read a received frame into. */
	public interface Factory {
		RemotePacket create();
	}

	private static final class Entry {
		final Factory factory;
		final PacketHandler handler;

		Entry(Factory factory, PacketHandler handler) {
			this.factory = factory;
			this.handler = handler;
		}
	}

	private static final Map<Integer, Entry> sEntries = new HashMap<>();

	private PacketRegistry() {
	}

	/**
	 * Registers the handler of the packet class that {@code factory} makes, under that class's
	 * command id. Registering a command id twice is a fault.
	 */
	public static synchronized void register(Factory factory, PacketHandler handler) {
		int id = factory.create().getCommandId();
		if (sEntries.containsKey(id))
			throw new IllegalStateException("Command id " + id + " registered twice");
		sEntries.put(id, new Entry(factory, handler));
	}

	public static synchronized boolean isRegistered(int commandId) {
		return sEntries.containsKey(commandId);
	}

	/** Decodes a frame's body into its packet class; null when no class has its command id. */
	public static RemotePacket decode(byte[] body) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
		Entry entry;
		synchronized (PacketRegistry.class) {
			entry = sEntries.get(in.readUnsignedShort());
		}
		if (entry == null)
			return null;
		RemotePacket packet = entry.factory.create();
		packet.readFrom(in);
		return packet;
	}

	/** Reads one frame's body; null at the end of the stream. */
	public static byte[] readFrame(DataInputStream in) throws IOException {
		int length;
		try {
			length = in.readInt();
		} catch (java.io.EOFException e) {
			return null;
		}
		if (length < 9 || length > RemotePacket.MAX_FRAME)
			throw new IOException("Bad frame length " + length);
		byte[] body = new byte[length];
		in.readFully(body);
		return body;
	}

	/**
	 * Hands a received frame's packet to its handler. Returns false when the packet was refused.
	 */
	public static boolean dispatch(DeviceStream stream, byte[] body) {
		RemotePacket packet;
		Entry entry;
		try {
			packet = decode(body);
		} catch (IOException e) {
			packet = null;
		}
		if (packet == null) {
			Log.d(TAG, "Unknown or unreadable packet refused");
			refuse(stream, body);
			return false;
		}
		synchronized (PacketRegistry.class) {
			entry = sEntries.get(packet.getCommandId());
		}
		try {
			entry.handler.handle(stream, packet);
			return true;
		} catch (RuntimeException e) {
			Log.d(TAG, "Packet " + packet.getCommandName() + " refused: " + e.getMessage());
			stream.write(RemotePacket.headerFrame(packet.getCommandId(), RemotePacket.PacketType.rtNotDone,
					packet.getRequestId(), packet.getDeviceId()));
			return false;
		}
	}

	private static void refuse(DeviceStream stream, byte[] body) {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
			int commandId = in.readUnsignedShort();
			in.readUnsignedByte();
			int requestId = in.readInt();
			int device = in.readUnsignedByte();
			stream.write(RemotePacket.headerFrame(commandId, RemotePacket.PacketType.rtNotDone, requestId,
					RemotePacket.deviceOf(device)));
		} catch (IOException ignored) {
		}
	}
}
