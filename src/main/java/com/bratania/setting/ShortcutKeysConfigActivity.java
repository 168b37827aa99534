package com.bratania.setting;

import android.view.KeyEvent;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Shortcut key settings, opened from the settings menu. Also maps a pressed key to the code that
 * the configured shortcut keys are compared with.
 */
public class ShortcutKeysConfigActivity extends GeoBaseActivityNoIMUPopups {

	/**
	 * Keys without an Android key code (vendor keys) are told apart by their scan code; every
	 * other key keeps its key code.
	 */
	public static int toShortcutCode(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_UNKNOWN && event != null)
			return event.getScanCode();

		return keyCode;
	}

	/**
	 * Same mapping as toShortcutCode.
	 */
	public static int translateKey(int keyCode, KeyEvent event) {
		return toShortcutCode(keyCode, event);
	}
}
