/*
 * Runnable whose run always throws a NullPointerException with an empty message.
 */
package com.bratania.cmdexec;

public final class FailingRunnable implements Runnable {
	@Override
	public final void run() {
		throw new NullPointerException("");
	}
}
