package com.bratania.stxothersensors.pogopin;

import android.content.Context;

import androidx.appcompat.app.ProgramHelpers;

import com.bratania.stxothersensors.pogopin.s55.S55PogoPin;
import com.bratania.stxothersensors.pogopin.s80.S80PogoPin;
import com.bratania.stxothersensors.pogopin.ut32.PogoPinConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The handheld's pogo-pin port: picks the port driver of this handheld (S55 or S80), connects it
 * with the sequences to run and keeps the sequences that completed.
 */
public final class PogoPinManager implements PogoPin.Listener {

	private static PogoPinManager sInstance;

	private PogoPin mPogoPin;
	private final List<String> mCompleted = new ArrayList<>();

	private PogoPinManager() {
	}

	public static synchronized PogoPinManager getInstance() {
		if (sInstance == null)
			sInstance = new PogoPinManager();
		return sInstance;
	}

	/**
	 * Connects the port of this handheld and runs the sequences once its service is bound. False
	 * when the handheld has no pogo-pin port or the service cannot be bound.
	 */
	public synchronized boolean connect(Context context, ArrayList<String> sequences) {
		PogoPin pin;
		if (ProgramHelpers.isS55Controller())
			pin = new S55PogoPin(context, sequences, this);
		else if (ProgramHelpers.isS80Controller())
			pin = new S80PogoPin(context, sequences, this);
		else
			return false;
		mPogoPin = pin;
		return pin.connect(context);
	}

	/** The port driver of the last connect, null before. */
	public synchronized PogoPin getPogoPin() {
		return mPogoPin;
	}

	/**
	 * The port's configuration as the handheld's system properties give it (the accessory's serial
	 * port, as the port drivers read it), null before a connect.
	 */
	public synchronized PogoPinConfig getConfig() {
		if (mPogoPin == null)
			return null;
		return new PogoPinConfig(ProgramHelpers.getSystemProperty(mPogoPin.getContext(), "ro.pogo.path.serial", ""));
	}

	/** The sequences completed on this handheld, in order. */
	public synchronized List<String> getCompletedSequences() {
		return new ArrayList<>(mCompleted);
	}

	@Override
	public synchronized void onSequenceComplete(PogoPin pogoPin, String sequence) {
		pogoPin.sequenceCompleted(sequence);
		mCompleted.add(sequence);
	}
}
