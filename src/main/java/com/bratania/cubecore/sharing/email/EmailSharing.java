package com.bratania.cubecore.sharing.email;

import android.content.Context;

import com.bratania.base.AppContext;

/**
 * E-mail sharing settings: the recipient that shared files are addressed to.
 */
public class EmailSharing {
	private static final String PREFS = "emailsharing";
	private static final EmailSharing sInstance = new EmailSharing();

	private volatile String mRecipient = "";

	public static EmailSharing getInstance() {
		return sInstance;
	}

	/** Reads the stored settings. */
	public void load() {
		Context context = AppContext.getAppContext();
		if (context != null)
			mRecipient = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("recipient", "");
	}

	public String getRecipient() {
		return mRecipient;
	}
}
