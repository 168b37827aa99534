package com.bratania.device.data.gps;

import com.bratania.devcore.cmd.DeviceCommand;
import com.bratania.device.data.gps.events.GpsNotifyEvent;

import org.greenrobot.eventbus.EventBus;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends command lists to the GNSS receiver, one command after the other, on a worker thread. An
 * item is a {@link DeviceCommand} or plain text. Text is written with CR LF unless it ends with a
 * line end already; a BinaryCmd's strCommand is a hex byte string ("24 34 CB 00 00 FF") written
 * as those bytes. A command with an answer head waits up to singleWait seconds for a received line
 * that starts with it, and is sent again until maxRetries tries are used; when no answer comes the
 * list stops there, unless the command ignores errors. A command without text (one whose text the
 * command set does not know) is skipped: nothing is sent or awaited. Each outcome is posted as a
 * {@link GpsNotifyEvent}.
 */
public class GpsCommandQueue {
	private static final GpsCommandQueue sInstance = new GpsCommandQueue();

	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "GpsCommandQueue");
		t.setDaemon(true);
		return t;
	});

	private final Object mLock = new Object();
	/** The answer head that the command being sent waits for; null when none. */
	private String mAwaitedHead;
	private boolean mAnswered;

	public static GpsCommandQueue getInstance() {
		return sInstance;
	}

	/** Queues the commands of {@code commands} in their order. */
	public void enqueue(List<?> commands) {
		enqueue(commands, (Runnable) null);
	}

	/**
	 * Queues the commands of {@code commands} in their order; {@code afterwards} runs when the list
	 * has ended (not when it was dropped).
	 */
	public void enqueue(List<?> commands, Runnable afterwards) {
		enqueue(commands, outcome -> {
			if (afterwards != null && outcome != Outcome.Cancelled)
				afterwards.run();
		});
	}

	/** How a command list ended. */
	public enum Outcome {
		Done,
		Failed,
		Cancelled
	}

	/** Counts cancelCommands calls: a list queued before the last one stops at its next command. */
	private volatile int mCancelCount;

	/** Queues the commands of {@code commands}; {@code onEnd} is told, on the queue's thread, how the list ended. */
	public void enqueue(List<?> commands, java.util.function.Consumer<Outcome> onEnd) {
		final List<Object> copy = commands == null ? new ArrayList<>() : new ArrayList<>(commands);
		final int cancelCount = mCancelCount;
		mExecutor.execute(() -> {
			Outcome outcome = mCancelCount != cancelCount ? Outcome.Cancelled : runList(copy, cancelCount);
			onEnd.accept(outcome);
		});
	}

	/**
	 * Drops the commands queued so far: the list being sent stops at once (a command waiting for
	 * its answer waits no longer and is not sent again).
	 */
	public void cancel() {
		synchronized (mLock) {
			mCancelCount++;
			mLock.notifyAll();
		}
	}

	/** Takes one line received from the receiver: the answer that a command may be waiting for. */
	public void onLine(String line) {
		synchronized (mLock) {
			if (mAwaitedHead != null && line.startsWith(mAwaitedHead)) {
				mAwaitedHead = null;
				mAnswered = true;
				mLock.notifyAll();
			}
		}
	}

	private Outcome runList(List<Object> commands, int cancelCount) {
		for (Object item : commands) {
			if (item == null)
				continue;
			if (mCancelCount != cancelCount)
				return Outcome.Cancelled;
			DeviceCommand cmd = item instanceof DeviceCommand ? (DeviceCommand) item : null;
			String function = cmd != null ? cmd.strFunction : item.toString();
			boolean ok = cmd != null ? send(cmd, cancelCount)
					: GpsDeviceData.getInstance().send(withLineEnd(item.toString()).getBytes(StandardCharsets.US_ASCII));
			if (mCancelCount != cancelCount)
				return Outcome.Cancelled;
			post(ok ? GpsNotifyEvent.Kind.CommandDone : GpsNotifyEvent.Kind.CommandFailed, function);
			if (!ok && (cmd == null || !cmd.bIgnoreErrors)) {
				post(GpsNotifyEvent.Kind.ListFailed, function);
				return Outcome.Failed;
			}
		}
		post(GpsNotifyEvent.Kind.ListDone, "");
		return Outcome.Done;
	}

	/**
	 * Sends one command and waits for its answer; false when it could not be sent or got none, or
	 * the commands queued since cancelCount were dropped.
	 */
	private boolean send(DeviceCommand cmd, int cancelCount) {
		if (cmd.strCommand == null || cmd.strCommand.isEmpty())
			return true;
		byte[] bytes;
		try {
			bytes = cmd.nCmdType == DeviceCommand.CommandType.BinaryCmd ? hexBytes(cmd.strCommand)
					: withLineEnd(cmd.strCommand).getBytes(StandardCharsets.US_ASCII);
		} catch (NumberFormatException e) {
			return false;
		}
		String head = cmd.strAnswerHead == null ? "" : cmd.strAnswerHead;
		if (head.isEmpty())
			return GpsDeviceData.getInstance().send(bytes);
		int tries = Math.max(1, cmd.maxRetries);
		for (int i = 0; i < tries && mCancelCount == cancelCount; i++) {
			synchronized (mLock) {
				mAwaitedHead = head;
				mAnswered = false;
			}
			if (!GpsDeviceData.getInstance().send(bytes))
				break;
			if (awaitAnswer(cmd.singleWait * 1000L, cancelCount))
				return true;
		}
		synchronized (mLock) {
			mAwaitedHead = null;
		}
		return false;
	}

	private boolean awaitAnswer(long millis, int cancelCount) {
		long end = System.currentTimeMillis() + millis;
		synchronized (mLock) {
			try {
				while (!mAnswered) {
					long left = end - System.currentTimeMillis();
					if (left <= 0 || mCancelCount != cancelCount)
						return false;
					mLock.wait(left);
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
			return true;
		}
	}

	private static String withLineEnd(String text) {
		return text.endsWith("\n") || text.endsWith("\r") ? text : text + "\r\n";
	}

	/** The bytes of a hex string, pairs of digits with or without spaces between them. */
	private static byte[] hexBytes(String hex) {
		String digits = hex.replaceAll("\\s+", "");
		if (digits.length() % 2 != 0)
			throw new NumberFormatException("odd number of hex digits: " + hex);
		byte[] bytes = new byte[digits.length() / 2];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
		return bytes;
	}

	private static void post(GpsNotifyEvent.Kind kind, String function) {
		EventBus.getDefault().post(new GpsNotifyEvent(kind, function));
	}
}
