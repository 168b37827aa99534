/*
 * Keeps the chosen echo-sounder receiver and its connection type in the SharedPreferences file
 * "EchoSounderConfig" through PrefsConfig. Each getter calls ensureLoaded first, so the first read
 * loads the stored values and later reads use the fields. Only reset and read change the fields.
 */
package com.bratania.cube.config;

import android.content.SharedPreferences;

import com.bratania.stxothersensors.echosounder.EchoSounderConnectionType;
import com.bratania.stxothersensors.echosounder.EchoSounderReceiver;

/**
 * The echo-sounder settings: which echo sounder is used and how it is connected (Invalid when
 * none is configured).
 */
public final class EchoSounderConfig extends PrefsConfig {

	private static final EchoSounderConfig sInstance = new EchoSounderConfig();

	private EchoSounderReceiver mEchoSounderReceiver;
	private EchoSounderConnectionType mEchoSounderConnectionType;

	private EchoSounderConfig() {
		super("EchoSounderConfig");
		// reset fills both fields so they are never null before the first load. load also calls
		// reset before read.
		reset();
	}

	public static EchoSounderConfig getInstance() {
		return sInstance;
	}

	@Override
	protected void reset() {
		mEchoSounderReceiver = EchoSounderReceiver.Invalid;
		mEchoSounderConnectionType = EchoSounderConnectionType.Invalid;
	}

	@Override
	protected void read(SharedPreferences prefs) {
		// readEnum returns Invalid when the key is missing or holds a name the enum no longer has,
		// so such a value reads as "not configured" instead of throwing.
		mEchoSounderReceiver = readEnum(prefs, "es_receiver", EchoSounderReceiver.class, EchoSounderReceiver.Invalid);
		mEchoSounderConnectionType = readEnum(prefs, "es_connection", EchoSounderConnectionType.class, EchoSounderConnectionType.Invalid);
	}

	@Override
	protected void write(SharedPreferences.Editor editor) {
		// Values are stored by constant name, so a renamed constant later reads back as Invalid.
		editor.putString("es_receiver", mEchoSounderReceiver.name());
		editor.putString("es_connection", mEchoSounderConnectionType.name());
	}

	public synchronized EchoSounderReceiver getEchoSounderReceiver() {
		ensureLoaded();
		return mEchoSounderReceiver;
	}

	public synchronized EchoSounderConnectionType getEchoSounderConnectionType() {
		ensureLoaded();
		return mEchoSounderConnectionType;
	}
}
