package com.bratania.device.rtk_setting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * The countries (English names) that server and operator entries can belong to, with their ISO
 * 3166 three-letter codes. The first name is "" (no country).
 */
public final class CountryList {

	private final ArrayList<String> mNames = new ArrayList<>();
	private final HashMap<String, String> mIso3ByName = new HashMap<>();

	public CountryList() {
		for (String code : Locale.getISOCountries()) {
			Locale locale = new Locale("", code);
			try {
				String name = locale.getDisplayCountry(Locale.ENGLISH);
				mIso3ByName.put(name, locale.getISO3Country());
				mNames.add(name);
			} catch (MissingResourceException e) {
				// a country without a three-letter code is not offered
			}
		}
		Collections.sort(mNames);
		mNames.add(0, "");
	}

	public String[] getNames() {
		return mNames.toArray(new String[0]);
	}

	/** The three-letter code of the country; "" for an unknown name. */
	public String getISO3ByName(String name) {
		String iso3 = mIso3ByName.get(name);
		return iso3 != null ? iso3 : "";
	}

	/** Same as {@link #getISO3ByName(String)}. */
	public String getIso3(String name) {
		return getISO3ByName(name);
	}

	/** Position of the name in getNames; 0 (no country) for an unknown name. */
	public int indexOf(String name) {
		return Math.max(0, mNames.indexOf(name));
	}
}
