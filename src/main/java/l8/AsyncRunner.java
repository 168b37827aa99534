package l8;

import android.app.Activity;

import com.bratania.base.LongOpProgressDialog;

/**
 * Runs a task off the screen's thread under a wait dialog that shows message.
 */
public final class AsyncRunner {

	private AsyncRunner() {
	}

	public static void run(Activity parent, final Runnable task, String message) {
		LongOpProgressDialog.executeWithMessage("AsyncRunner", parent, message, new LongOpProgressDialog.LongOpCallback() {
			@Override
			public void run() {
				task.run();
			}
		}, false);
	}
}
