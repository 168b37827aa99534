package com.bratania.stxothersensors.pogopin;

import android.content.Context;

import com.bratania.stxothersensors.serialport.BrataniaSerialPort;

import java.util.ArrayList;
import java.util.List;

import serialsettings.BaudRate;

/**
 * The pogo-pin accessory port of a handheld: its power and GPIO lines are switched by named power
 * sequences. A run goes through the enabled sequences in order; the listener (the manager) is told
 * of each one that completed, and the first one that did not complete is left pending.
 */
public abstract class PogoPin {

	/** Told when a power sequence has completed. */
	public interface Listener {
		void onSequenceComplete(PogoPin pogoPin, String sequence);
	}

	/**
	 * The states each line is switched to, in order, and the wait in ms after each; a null line is
	 * left as it is.
	 */
	public static class PowerSequence {
		public boolean[] power_3v3;
		public int[] power_3v3_delays;
		public boolean[] power_5v0;
		public int[] power_5v0_delays;
		public boolean[] gpio1;
		public int[] gpio1_delays;
		public boolean[] gpio2;
		public int[] gpio2_delays;
	}

	private final Context mContext;
	private final ArrayList<String> mSequences;
	private final Listener mListener;
	private final List<String> mCompleted = new ArrayList<>();
	private volatile String mStatus = "";

	protected PogoPin(Context context, ArrayList<String> enabledSequences, Listener listener) {
		mContext = context;
		mSequences = enabledSequences != null ? enabledSequences : new ArrayList<>();
		mListener = listener;
	}

	public Context getContext() {
		return mContext;
	}

	/** The listener given at construction (the manager). */
	public Listener getManager() {
		return mListener;
	}

	/** The enabled sequences, in run order; a new run starts with none completed. */
	public synchronized List<String> getSequences() {
		mCompleted.clear();
		return new ArrayList<>(mSequences);
	}

	/** The sequences of this run that completed, in order. */
	public synchronized List<String> getCompleted() {
		return new ArrayList<>(mCompleted);
	}

	/** Records that a sequence of this run completed; it becomes the status. */
	public synchronized void sequenceCompleted(String sequence) {
		mCompleted.add(sequence);
		mStatus = sequence;
	}

	/**
	 * The sequence left pending: after a status reset, the first enabled sequence that did not
	 * complete; empty once the last one run completed.
	 */
	public synchronized List<String> getPending() {
		List<String> pending = new ArrayList<>();
		if (mStatus.isEmpty()) {
			for (String seq : mSequences) {
				if (!mCompleted.contains(seq)) {
					pending.add(seq);
					break;
				}
			}
		}
		return pending;
	}

	public String getStatus() {
		return mStatus;
	}

	public void setStatus(String status) {
		mStatus = status != null ? status : "";
	}

	/** Binds the handheld's service that drives the lines; false when this handheld has no such port. */
	public abstract boolean connect(Context context);

	/** The line states of a named sequence. */
	public abstract PowerSequence sequenceFor(String sequence);

	/**
	 * Opens the accessory's serial port at baudRate (BInvalid: the port's stored rate); null when it
	 * does not open (before a sequence has powered the accessory).
	 */
	public abstract BrataniaSerialPort openSerialPort(BaudRate baudRate);
}
