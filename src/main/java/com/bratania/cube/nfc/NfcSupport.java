package com.bratania.cube.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Parcelable;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Reads NFC tags while a screen is in front: the screen gets the tags first (foreground
 * dispatch) and the text of a tag's NDEF text record is read.
 */
public class NfcSupport {

	private final Activity mActivity;
	private final NfcAdapter mAdapter;
	private PendingIntent mPendingIntent;

	public NfcSupport(Activity activity) {
		mActivity = activity;
		mAdapter = NfcAdapter.getDefaultAdapter(activity);
	}

	public boolean isAvailable() {
		return mAdapter != null && mAdapter.isEnabled();
	}

	/** Prepares the dispatch; call once when the screen is created. */
	public void start() {
		if (mAdapter == null)
			return;
		int flags = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0;
		Intent intent = new Intent(mActivity, mActivity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		mPendingIntent = PendingIntent.getActivity(mActivity, 0, intent, flags);
	}

	public void resume() {
		if (mAdapter != null && mPendingIntent != null)
			mAdapter.enableForegroundDispatch(mActivity, mPendingIntent, null, null);
	}

	public void pause() {
		if (mAdapter != null)
			mAdapter.disableForegroundDispatch(mActivity);
	}

	/** Reads a tag intent; returns the text found, or null. */
	public String handleIntent(Activity activity, Intent intent) {
		if (intent == null)
			return null;
		String action = intent.getAction();
		if (!NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action) && !NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)
				&& !NfcAdapter.ACTION_TECH_DISCOVERED.equals(action))
			return null;
		Parcelable[] raw = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
		if (raw == null)
			return null;
		for (Parcelable p : raw) {
			for (NdefRecord record : ((NdefMessage) p).getRecords()) {
				if (record.getTnf() == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)) {
					byte[] payload = record.getPayload();
					if (payload.length == 0)
						continue;
					int langLen = payload[0] & 0x3F;
					boolean utf16 = (payload[0] & 0x80) != 0;
					return new String(payload, 1 + langLen, payload.length - 1 - langLen,
							utf16 ? StandardCharsets.UTF_16 : StandardCharsets.UTF_8);
				}
			}
		}
		return null;
	}
}
