package com.bratania.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.config.ConfigManager;
import com.bratania.cube.config.ShortcutKeys;
import com.bratania.cube.v6.R;

/**
 * Shortcut key settings, opened from the settings menu: the key codes of the keys that record a
 * topo point, start continuous recording and record a control point on the total-station record
 * screen (empty: no key), saved with ConfigManager on OK. Also maps a pressed key to the code that
 * the configured shortcut keys are compared with.
 */
public class ShortcutKeysConfigActivity extends GeoBaseActivityNoIMUPopups {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shortcut_keys_config);
		final ShortcutKeys keys = ConfigManager.getInstance().getShortcutKeys();
		final EditText landform = keyField(R.id.edittext_key_landform, keys.mKeyLandform);
		final EditText continuum = keyField(R.id.edittext_key_continuum, keys.mKeyContinuum);
		final EditText control = keyField(R.id.edittext_key_control, keys.mKeyControl);
		findViewById(R.id.btn_OK).setOnClickListener(v -> {
			keys.mKeyLandform = keyCode(landform);
			keys.mKeyContinuum = keyCode(continuum);
			keys.mKeyControl = keyCode(control);
			ConfigManager.getInstance().save();
			finish();
		});
	}

	private EditText keyField(int id, int keyCode) {
		EditText field = findViewById(id);
		field.setText(keyCode < 0 ? "" : String.valueOf(keyCode));
		return field;
	}

	private static int keyCode(EditText field) {
		String text = field.getText().toString().trim();
		try {
			return text.isEmpty() ? -1 : Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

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
