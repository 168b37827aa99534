// Stands in for the GNSS receiver's camera (no camera is attached to this machine): it serves the
// camera's preview protocol over TCP on 127.0.0.1, from its own picture.
package standin.camera;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The camera stand-in. Use: {@code new GpsCameraStandIn().setPicture(w, h, argb).serveTcp()}, then
 * point the program at "127.0.0.1:" + {@link #getPort()}. The protocol: the line "START" asks for
 * the preview stream; while it runs the camera sends its current picture every frame interval as
 * "GCAM", width, height (big-endian ints) and width*height ARGB ints; "STOP" ends it with a 0x0
 * frame. {@link #commands()} lists the lines received; {@link #stop()} drops the link.
 */
public final class GpsCameraStandIn {
	private static final long FRAME_INTERVAL_MS = 100;

	private final List<String> mCommands = new CopyOnWriteArrayList<>();
	private int mWidth = 1, mHeight = 1;
	private int[] mPixels = { 0xFF000000 };
	private ServerSocket mServer;
	private volatile Socket mLink;
	private volatile boolean mStopped;

	/** Sets the picture that the camera sees. */
	public synchronized GpsCameraStandIn setPicture(int width, int height, int[] argb) {
		mWidth = width;
		mHeight = height;
		mPixels = argb.clone();
		return this;
	}

	public List<String> commands() {
		return mCommands;
	}

	public int getPort() {
		return mServer.getLocalPort();
	}

	/** Listens on 127.0.0.1 (a free port) and serves each link in turn. */
	public GpsCameraStandIn serveTcp() throws IOException {
		mServer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Thread t = new Thread(() -> {
			while (!mStopped) {
				try (Socket s = mServer.accept()) {
					mLink = s;
					serve(s);
				} catch (IOException e) {
					// link dropped or server closed
				}
			}
		}, "GpsCameraStandIn");
		t.setDaemon(true);
		t.start();
		return this;
	}

	private void serve(Socket s) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
		DataOutputStream out = new DataOutputStream(s.getOutputStream());
		Thread streamer = null;
		final boolean[] streaming = { false };
		String line;
		while ((line = in.readLine()) != null) {
			mCommands.add(line);
			if (line.equals("START") && streamer == null) {
				streaming[0] = true;
				streamer = new Thread(() -> {
					try {
						while (streaming[0] && !mStopped) {
							synchronized (out) {
								frame(out);
							}
							Thread.sleep(FRAME_INTERVAL_MS);
						}
					} catch (IOException | InterruptedException e) {
						// link closed
					}
				}, "GpsCameraStandIn-stream");
				streamer.setDaemon(true);
				streamer.start();
			} else if (line.equals("STOP") && streamer != null) {
				streaming[0] = false;
				try {
					streamer.join(1000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				streamer = null;
				synchronized (out) {
					out.writeBytes("GCAM");
					out.writeInt(0);
					out.writeInt(0);
					out.flush();
				}
			}
		}
		streaming[0] = false;
	}

	private void frame(DataOutputStream out) throws IOException {
		int w, h;
		int[] px;
		synchronized (this) {
			w = mWidth;
			h = mHeight;
			px = mPixels;
		}
		out.writeBytes("GCAM");
		out.writeInt(w);
		out.writeInt(h);
		for (int p : px) out.writeInt(p);
		out.flush();
	}

	/** Closes the link and the server. */
	public void stop() {
		mStopped = true;
		try {
			if (mLink != null) mLink.close();
			if (mServer != null) mServer.close();
		} catch (IOException ignored) {
		}
	}
}
