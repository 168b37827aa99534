// Stands in for a GNSS receiver (no receiver is attached to this machine): the receiver at the far
// end of the program's link. It serves a ReceiverState over TCP on 127.0.0.1 (the Wi-Fi link), as
// UDP datagrams to a port on 127.0.0.1 (the LocalHostUDP link) or over given streams (Bluetooth:
// the far ends of Robolectric's ShadowBluetoothSocket), sends NmeaOutput.epoch each second and on
// demand, and answers each command line or binary frame that the program sends with the first of
// its protocols that takes it.
package standin.gnss;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class GnssReceiverStandIn {

	/** One program end that the receiver talks to. */
	private interface Peer {
		void send(byte[] bytes) throws IOException;

		void close();
	}

	private final ReceiverState mState;
	private final List<ReceiverProtocol> mProtocols;
	private final List<Peer> mPeers = new CopyOnWriteArrayList<>();
	private final ScheduledExecutorService mClock = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "StandInEpoch"));
	private volatile boolean mStopped;
	private volatile boolean mClockStarted;
	private ServerSocket mServer;
	private DatagramSocket mUdp;

	public GnssReceiverStandIn(ReceiverState state, ReceiverProtocol... protocols) {
		mState = state;
		mProtocols = Arrays.asList(protocols);
	}

	/** Listens for the program's TCP (Wi-Fi) link on 127.0.0.1, on a free port: {@link #getPort()}. */
	public synchronized GnssReceiverStandIn serveTcp() throws IOException {
		mServer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		daemon(() -> {
			while (!mStopped) {
				try {
					Socket socket = mServer.accept();
					InputStream in = socket.getInputStream();
					OutputStream out = socket.getOutputStream();
					Peer peer = add(new Peer() {
						@Override
						public void send(byte[] bytes) throws IOException {
							out.write(bytes);
							out.flush();
						}

						@Override
						public void close() {
							closeQuietly(socket);
						}
					});
					daemon(() -> readStream(in, peer), "StandInTcp").start();
				} catch (IOException e) {
					return;
				}
			}
		}, "StandInAccept").start();
		startClock();
		return this;
	}

	/**
	 * Sends to the program's UDP port on 127.0.0.1 (LocalHostUDP link) from a socket of its own
	 * ({@link #getPort()}), and takes the datagrams that the program sends back as commands.
	 */
	public synchronized GnssReceiverStandIn sendUdp(int programPort) throws IOException {
		DatagramSocket socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
		mUdp = socket;
		InetSocketAddress program = new InetSocketAddress(InetAddress.getLoopbackAddress(), programPort);
		Peer peer = add(new Peer() {
			@Override
			public void send(byte[] bytes) throws IOException {
				socket.send(new DatagramPacket(bytes, bytes.length, program));
			}

			@Override
			public void close() {
				socket.close();
			}
		});
		daemon(() -> {
			Decoder decoder = new Decoder(peer);
			byte[] buffer = new byte[65536];
			while (!mStopped) {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				try {
					socket.receive(packet);
				} catch (IOException e) {
					return;
				}
				decoder.feed(buffer, packet.getLength());
			}
		}, "StandInUdp").start();
		startClock();
		return this;
	}

	/**
	 * Talks over the given streams: fromProgram carries what the program writes, toProgram what
	 * the program reads (for Bluetooth in tests: ShadowBluetoothSocket's output-stream sink and
	 * input-stream feeder).
	 */
	public synchronized GnssReceiverStandIn attach(InputStream fromProgram, OutputStream toProgram) {
		Peer peer = add(new Peer() {
			@Override
			public void send(byte[] bytes) throws IOException {
				toProgram.write(bytes);
				toProgram.flush();
			}

			@Override
			public void close() {
				closeQuietly(toProgram);
				closeQuietly(fromProgram);
			}
		});
		// Polled: a pipe's read fails while no live thread has written to it.
		daemon(() -> {
			Decoder decoder = new Decoder(peer);
			byte[] buffer = new byte[4096];
			try {
				while (!mStopped) {
					int n = fromProgram.available();
					if (n <= 0) {
						Thread.sleep(10);
						continue;
					}
					n = fromProgram.read(buffer, 0, Math.min(n, buffer.length));
					if (n < 0)
						return;
					decoder.feed(buffer, n);
				}
			} catch (IOException | InterruptedException e) {
				// the link is closed
			}
		}, "StandInStreams").start();
		startClock();
		return this;
	}

	/** The TCP port it listens on, or the local port of its UDP socket; 0 before either. */
	public synchronized int getPort() {
		return mServer != null ? mServer.getLocalPort() : mUdp != null ? mUdp.getLocalPort() : 0;
	}

	/** Sends the NMEA sentences of one epoch now. */
	public void epoch() {
		mState.advanceInsCalibration();
		List<String> sentences = NmeaOutput.epoch(mState, System.currentTimeMillis());
		if (sentences.isEmpty())
			return;
		StringBuilder text = new StringBuilder();
		for (String s : sentences)
			text.append(s).append("\r\n");
		byte[] bytes = text.toString().getBytes(StandardCharsets.US_ASCII);
		for (Peer peer : mPeers)
			send(peer, bytes);
	}

	/** Sends one line that the receiver sends unasked (given without its line end) now. */
	public void sendLine(String line) {
		byte[] bytes = (line + "\r\n").getBytes(StandardCharsets.US_ASCII);
		for (Peer peer : mPeers)
			send(peer, bytes);
	}

	/** Drops the links it has and goes on listening, as a receiver out of reach and back. */
	public void drop() {
		for (Peer peer : mPeers)
			peer.close();
	}

	/** Stops: closes the link, so that the program sees it lost. */
	public synchronized void stop() {
		mStopped = true;
		mClock.shutdownNow();
		if (mServer != null)
			closeQuietly(mServer);
		for (Peer peer : mPeers)
			peer.close();
		mPeers.clear();
	}

	private Peer add(Peer peer) {
		mPeers.add(peer);
		return peer;
	}

	private void startClock() {
		if (mClockStarted)
			return;
		mClockStarted = true;
		mClock.scheduleAtFixedRate(this::epoch, 1, 1, TimeUnit.SECONDS);
	}

	private void readStream(InputStream in, Peer peer) {
		Decoder decoder = new Decoder(peer);
		byte[] buffer = new byte[4096];
		try {
			int n;
			while ((n = in.read(buffer)) > 0)
				decoder.feed(buffer, n);
		} catch (IOException e) {
			// the link is closed
		}
		mPeers.remove(peer);
		peer.close();
	}

	private void send(Peer peer, byte[] bytes) {
		try {
			synchronized (peer) {
				peer.send(bytes);
			}
		} catch (IOException e) {
			mPeers.remove(peer);
			peer.close();
		}
	}

	/**
	 * Splits what the program sends into command lines and binary frames ('$', id, ~id, length as
	 * two bytes little-endian, payload, XOR byte) and answers each.
	 */
	private final class Decoder {
		private final Peer mPeer;
		private final ByteArrayOutputStream mPending = new ByteArrayOutputStream();

		Decoder(Peer peer) {
			mPeer = peer;
		}

		void feed(byte[] bytes, int length) {
			mPending.write(bytes, 0, length);
			byte[] data = mPending.toByteArray();
			int pos = 0;
			int used;
			while (pos < data.length && (used = next(data, pos)) > 0)
				pos += used;
			mPending.reset();
			mPending.write(data, pos, data.length - pos);
		}

		/** Answers the line or frame at pos; returns the bytes it took, 0 when it is not complete. */
		private int next(byte[] data, int pos) {
			int left = data.length - pos;
			if (data[pos] == '$' && left >= 3 && (data[pos + 2] & 0xFF) == (~data[pos + 1] & 0xFF)) {
				if (left < 5)
					return 0;
				int total = 6 + ((data[pos + 3] & 0xFF) | (data[pos + 4] & 0xFF) << 8);
				if (left < total)
					return 0;
				frame(Arrays.copyOfRange(data, pos, pos + total));
				return total;
			}
			if (data[pos] == '$' && left < 3)
				return 0;
			for (int i = pos; i < data.length; i++) {
				if (data[i] == '\r' || data[i] == '\n') {
					if (i > pos)
						command(new String(data, pos, i - pos, StandardCharsets.US_ASCII));
					return i - pos + 1;
				}
			}
			return 0;
		}

		private void command(String line) {
			for (ReceiverProtocol protocol : mProtocols) {
				List<String> answer = protocol.answer(line, mState);
				if (answer == null)
					continue;
				if (!answer.isEmpty()) {
					StringBuilder text = new StringBuilder();
					for (String a : answer)
						text.append(a).append("\r\n");
					send(mPeer, text.toString().getBytes(StandardCharsets.US_ASCII));
				}
				return;
			}
		}

		private void frame(byte[] frame) {
			for (ReceiverProtocol protocol : mProtocols) {
				byte[] answer = protocol.answerFrame(frame, mState);
				if (answer == null)
					continue;
				if (answer.length > 0)
					send(mPeer, answer);
				return;
			}
		}
	}

	private static Thread daemon(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		return t;
	}

	private static void closeQuietly(java.io.Closeable c) {
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}
}
