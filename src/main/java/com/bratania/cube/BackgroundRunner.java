package com.bratania.cube;

import android.os.Looper;

import tasks.TaskHandle;

/**
 * Runs work away from the screen's thread: on the calling thread when that already is a
 * background thread (as inside a long operation), otherwise on a new thread.
 */
public final class BackgroundRunner {

	private BackgroundRunner() {
	}

	/** Runs task; owner is the long operation it belongs to. */
	public static void execute(Runnable task, TaskHandle owner) {
		if (Looper.myLooper() == Looper.getMainLooper())
			new Thread(task, "BackgroundRunner").start();
		else
			task.run();
	}
}
