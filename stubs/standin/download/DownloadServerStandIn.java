// Stands in for the maker's download server (on-demand geoids and assets), which can't be had: a
// small HTTP server on 127.0.0.1 that answers each GET with the file at that path below its root
// folder, and 404 when there is none. The program reaches it through its download server setting
// (SoftwareDownloadManager.KEY_SERVER_URL = getUrl()).
package standin.download;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class DownloadServerStandIn {

	private final File mRoot;
	private final ServerSocket mServer;

	/** Serves the files below root, from now until stop. */
	public DownloadServerStandIn(File root) throws IOException {
		mRoot = root.getCanonicalFile();
		mServer = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(this::serve, "DownloadServerStandIn");
		t.setDaemon(true);
		t.start();
	}

	/** The base url, "http://127.0.0.1:port/". */
	public String getUrl() {
		return "http://127.0.0.1:" + mServer.getLocalPort() + "/";
	}

	public void stop() {
		try {
			mServer.close();
		} catch (IOException e) {
			// closed already
		}
	}

	private void serve() {
		while (!mServer.isClosed()) {
			try (Socket s = mServer.accept()) {
				answer(s);
			} catch (IOException e) {
				// a dropped connection, or stop()
			}
		}
	}

	private void answer(Socket s) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
		String request = in.readLine();
		for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
			// headers are not needed
		}
		String[] parts = request == null ? new String[0] : request.split(" ");
		File file = null;
		if (parts.length >= 2 && parts[0].equals("GET")) {
			File f = new File(mRoot, URLDecoder.decode(parts[1], "UTF-8")).getCanonicalFile();
			if (f.isFile() && f.getPath().startsWith(mRoot.getPath() + File.separator))
				file = f;
		}
		OutputStream out = s.getOutputStream();
		byte[] body = file != null ? Files.readAllBytes(file.toPath()) : "Not found".getBytes(StandardCharsets.US_ASCII);
		String head = (file != null ? "HTTP/1.0 200 OK" : "HTTP/1.0 404 Not Found") + "\r\nContent-Length: " + body.length
				+ "\r\nContent-Type: application/octet-stream\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.US_ASCII));
		out.write(body);
		out.flush();
	}
}
