package com.bratania.device.data.gps;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends commands to the GNSS receiver one after the other on a worker thread. A command is
 * written as its text ({@code toString()}) followed by CR LF.
 */
public class GpsCommandQueue {
	private static final GpsCommandQueue sInstance = new GpsCommandQueue();

	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "GpsCommandQueue");
		t.setDaemon(true);
		return t;
	});

	public static GpsCommandQueue getInstance() {
		return sInstance;
	}

	/** Queues the commands of {@code commands} in their order. */
	public void enqueue(List<?> commands) {
		if (commands == null)
			return;
		final List<Object> copy = new ArrayList<>(commands);
		mExecutor.execute(() -> {
			for (Object c : copy)
				if (c != null)
					GpsDeviceData.getInstance().send(c + "\r\n");
		});
	}
}
