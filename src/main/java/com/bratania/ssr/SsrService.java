package com.bratania.ssr;

import android.content.Context;

import corrections.CorrectionSource;

/**
 * The SSR (state-space representation) correction service of the PPP edition. start records the
 * correction source the receiver is to use; the corrections are fetched only once the user
 * connects the receiver to that source, never at start.
 */
public final class SsrService {

	private static CorrectionSource sSource;
	private static boolean sStarted;

	private SsrService() {
	}

	public static synchronized void start(Context context, CorrectionSource source) {
		sSource = source;
		sStarted = true;
	}

	public static synchronized void stop() {
		sStarted = false;
	}

	public static synchronized boolean isStarted() {
		return sStarted;
	}

	public static synchronized CorrectionSource getSource() {
		return sSource;
	}
}
