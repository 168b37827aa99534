// Stands in for a remote-control peer (the far side of a remote-control session: no such device is
// on this machine). It listens on 127.0.0.1 for the program's link (the remote device setting
// "127.0.0.1:<port>"), sends packets built with the program's packet classes and reads the
// program's answers, keeping the state of its side of the session: whether the program answered
// its welcome and under which name, the keep-alives the program sent, its own long operation.
package standin.remote;

import com.bratania.cube.config.DeviceType;
import com.bratania.remotectrl.packets.generic.ByeByePacket;
import com.bratania.remotectrl.packets.generic.DevChangeNotifyPacket;
import com.bratania.remotectrl.packets.generic.GetRemoteParamPacket;
import com.bratania.remotectrl.packets.generic.KeepAliveC2SPacket;
import com.bratania.remotectrl.packets.generic.KeepAliveS2CPacket;
import com.bratania.remotectrl.packets.generic.LongOpCancelPacket;
import com.bratania.remotectrl.packets.generic.LongOpPacket;
import com.bratania.remotectrl.packets.generic.RemotePacket;
import com.bratania.remotectrl.packets.generic.WelcomePacket;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import remotecore.PacketRegistry;

public final class RemotePeerStandIn {

	/** A packet received from the program: its header, and the packet when its fields read. */
	public static final class Received {
		public final int commandId;
		public final RemotePacket.PacketType type;
		public final int requestId;
		public final RemotePacket packet;

		Received(int commandId, RemotePacket.PacketType type, int requestId, RemotePacket packet) {
			this.commandId = commandId;
			this.type = type;
			this.requestId = requestId;
			this.packet = packet;
		}
	}

	private final ServerSocket mServer;
	private final DeviceType mDevice;
	private final List<Received> mReceived = new CopyOnWriteArrayList<>();
	private volatile Socket mSocket;
	private volatile String mWelcomedBy;
	private volatile int mKeepAlives;
	private volatile int mLongOpId = -1;
	private int mNextOpId = 1;

	/** A peer serving {@code device} (the device id its packets carry). */
	public RemotePeerStandIn(DeviceType device) throws IOException {
		mDevice = device;
		mServer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
	}

	public int getPort() {
		return mServer.getLocalPort();
	}

	/** Accepts the program's link in the background and reads what it sends. */
	public RemotePeerStandIn serve() {
		Thread t = new Thread(this::run, "RemotePeerStandIn");
		t.setDaemon(true);
		t.start();
		return this;
	}

	private void run() {
		try {
			mSocket = mServer.accept();
			DataInputStream in = new DataInputStream(mSocket.getInputStream());
			byte[] body;
			while ((body = PacketRegistry.readFrame(in)) != null)
				take(body);
		} catch (IOException ignored) {
			// link closed
		}
		try {
			if (mSocket != null)
				mSocket.close();
		} catch (IOException ignored) {
		}
	}

	private void take(byte[] body) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
		int commandId = in.readUnsignedShort();
		RemotePacket.PacketType type = RemotePacket.PacketType.fromInt(in.readUnsignedByte());
		int requestId = in.readInt();
		RemotePacket packet;
		try {
			packet = PacketRegistry.decode(body);
		} catch (IOException e) {
			packet = null; // a header-only answer
		}
		if (packet instanceof WelcomePacket && type == RemotePacket.PacketType.rtDone)
			mWelcomedBy = ((WelcomePacket) packet).getName();
		else if (packet instanceof KeepAliveC2SPacket)
			mKeepAlives++;
		mReceived.add(new Received(commandId, type, requestId, packet));
	}

	public boolean isLinked() {
		Socket s = mSocket;
		return s != null && !s.isClosed();
	}

	/** The name under which the program answered the welcome; null before. */
	public String getWelcomedBy() {
		return mWelcomedBy;
	}

	public int getKeepAlivesReceived() {
		return mKeepAlives;
	}

	public int getLongOpId() {
		return mLongOpId;
	}

	public List<Received> getReceived() {
		return mReceived;
	}

	/** The answer to request {@code requestId}; null while none came. */
	public Received answerTo(int requestId) {
		for (Received r : mReceived) {
			if (r.requestId == requestId && r.type != RemotePacket.PacketType.rtQuery
					&& r.type != RemotePacket.PacketType.rtSetOrExec)
				return r;
		}
		return null;
	}

	/** Sends {@code packet} for this peer's device; returns its request id. */
	public int send(RemotePacket packet, RemotePacket.PacketType type, boolean expectsReply) throws IOException {
		packet.setType(type);
		packet.setDeviceId(mDevice);
		packet.setExpectsReply(expectsReply);
		sendFrame(packet.toFrame());
		return packet.getRequestId();
	}

	/** Sends a frame as it is. */
	public void sendFrame(byte[] frame) throws IOException {
		OutputStream out = mSocket.getOutputStream();
		synchronized (this) {
			out.write(frame);
			out.flush();
		}
	}

	public int welcome(String name) throws IOException {
		WelcomePacket p = new WelcomePacket();
		p.setName(name);
		return send(p, RemotePacket.PacketType.rtQuery, true);
	}

	public int keepAlive() throws IOException {
		return send(new KeepAliveS2CPacket(), RemotePacket.PacketType.rtSetOrExec, false);
	}

	/** Starts a long operation on this side and tells the program. */
	public int startLongOp(String name) throws IOException {
		LongOpPacket p = new LongOpPacket();
		mLongOpId = mNextOpId++;
		p.setOpId(mLongOpId);
		p.setName(name);
		return send(p, RemotePacket.PacketType.rtSetOrExec, true);
	}

	/** Cancels the running long operation and tells the program. */
	public int cancelLongOp() throws IOException {
		LongOpCancelPacket p = new LongOpCancelPacket();
		p.setOpId(mLongOpId);
		mLongOpId = -1;
		return send(p, RemotePacket.PacketType.rtSetOrExec, true);
	}

	public int askParams() throws IOException {
		return send(new GetRemoteParamPacket(), RemotePacket.PacketType.rtQuery, true);
	}

	public int changeDevice(String name) throws IOException {
		DevChangeNotifyPacket p = new DevChangeNotifyPacket();
		p.setDeviceName(name);
		return send(p, RemotePacket.PacketType.rtSetOrExec, true);
	}

	public int bye() throws IOException {
		return send(new ByeByePacket(), RemotePacket.PacketType.rtSetOrExec, true);
	}

	/** Drops the link and stops listening. */
	public void stop() {
		try {
			if (mSocket != null)
				mSocket.close();
		} catch (IOException ignored) {
		}
		try {
			mServer.close();
		} catch (IOException ignored) {
		}
	}
}
