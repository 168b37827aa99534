// Stands in for a robotic total station (no instrument is attached to this machine): the
// instrument at the far end of the program's total-station link. It answers each command line that
// the program sends with TpsProtocol, from and into its TotalStationState, over given streams
// (Bluetooth in tests: the far ends of Robolectric's ShadowBluetoothSocket) or over TCP on
// 127.0.0.1.
package standin.tps;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The total-station stand-in. Use: {@code new TotalStationStandIn(state).attach(fromProgram,
 * toProgram)} (for the program's Bluetooth link: {@code shadowOf(socket).getOutputStreamSink()} and
 * {@code getInputStreamFeeder()}) or {@code .serveTcp()} and {@link #getPort()}; {@link #commands()}
 * lists the command lines received; {@link #stop()} drops the link (the program reads the end of
 * its stream). Each line "NAME[,arg...]" gets the answer "NAME,rc[,value...]" (see
 * {@link TpsProtocol}); the state ({@link TotalStationState}) holds the angles, motor, laser,
 * lights, lock, target type, battery and the target it measures to.
 */
public final class TotalStationStandIn {
	private final TotalStationState mState;
	private final List<String> mCommands = new CopyOnWriteArrayList<>();
	private final List<Closeable> mOpen = new CopyOnWriteArrayList<>();
	private volatile boolean mStopped;
	private ServerSocket mServer;

	public TotalStationStandIn(TotalStationState state) {
		mState = state;
	}

	public TotalStationState getState() {
		return mState;
	}

	/** The command lines received, in order. */
	public List<String> commands() {
		return mCommands;
	}

	/**
	 * Talks over the given streams: fromProgram carries what the program writes, toProgram what
	 * the program reads.
	 */
	public synchronized TotalStationStandIn attach(InputStream fromProgram, OutputStream toProgram) {
		mOpen.add(fromProgram);
		mOpen.add(toProgram);
		// Polled: a pipe's read fails while no live thread has written to it.
		daemon(() -> serve(fromProgram, toProgram, true), "TpsStandInStreams").start();
		return this;
	}

	/** Listens for the program's TCP link on 127.0.0.1, on a free port: {@link #getPort()}. */
	public synchronized TotalStationStandIn serveTcp() throws IOException {
		mServer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		mOpen.add(mServer);
		daemon(() -> {
			while (!mStopped) {
				try {
					Socket socket = mServer.accept();
					mOpen.add(socket);
					daemon(() -> {
						try {
							serve(socket.getInputStream(), socket.getOutputStream(), false);
						} catch (IOException ignored) {
						}
					}, "TpsStandInTcp").start();
				} catch (IOException e) {
					return;
				}
			}
		}, "TpsStandInAccept").start();
		return this;
	}

	public synchronized int getPort() {
		return mServer == null ? 0 : mServer.getLocalPort();
	}

	/** Drops the link: closes the streams and sockets. */
	public synchronized void stop() {
		mStopped = true;
		for (Closeable c : mOpen) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
		mOpen.clear();
	}

	private void serve(InputStream in, OutputStream out, boolean poll) {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		try {
			while (!mStopped) {
				if (poll && in.available() <= 0) {
					Thread.sleep(5);
					continue;
				}
				int n = in.read(buffer);
				if (n < 0)
					return;
				for (int i = 0; i < n; i++) {
					byte b = buffer[i];
					if (b == '\n' || b == '\r') {
						if (line.size() > 0) {
							String command = new String(line.toByteArray(), StandardCharsets.US_ASCII);
							line.reset();
							mCommands.add(command);
							String answer = TpsProtocol.answer(command, mState) + "\r\n";
							synchronized (out) {
								out.write(answer.getBytes(StandardCharsets.US_ASCII));
								out.flush();
							}
						}
					} else {
						line.write(b);
					}
				}
			}
		} catch (IOException | InterruptedException e) {
			// the link is closed
		}
	}

	private static Thread daemon(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		return t;
	}
}
