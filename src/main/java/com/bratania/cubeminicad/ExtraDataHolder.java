/*
 * Keeps an entity's extra values as a list of items keyed by class and name, and sets mModified
 * whenever add, set or clear changes the list.
 */
package com.bratania.cubeminicad;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Named extra values of an entity (rows of CADEntities_ExtraData). */
public class ExtraDataHolder implements Iterable<ExtraDataHolder.ExtraDataItem> {

	public enum ExtraDataClass {
		Generic(0),
		Gis(1),
		Survey(2),
		Stakeout(3);

		private final int mValue;

		ExtraDataClass(final int value) {
			mValue = value;
		}

		public final int asInt() {
			return mValue;
		}

		/** Unknown values give Generic. */
		public static ExtraDataClass fromInt(final int value) {
			for (final ExtraDataClass c : values()) {
				if (c.mValue == value) {
					return c;
				}
			}
			return Generic;
		}
	}

	public static final class ExtraDataItem {
		private ExtraDataClass mClassId = ExtraDataClass.Generic;
		private String mName = "";
		private String mValue = "";

		public final ExtraDataClass getClassId() {
			return mClassId;
		}

		public final void setClassId(final ExtraDataClass classId) {
			mClassId = classId;
		}

		public final String getName() {
			return mName;
		}

		public final void setName(final String name) {
			// Null becomes the empty string, so the equals calls in set and get never meet a null
			// name.
			mName = (name != null) ? name : "";
		}

		public final String getValue() {
			return mValue;
		}

		public final void setValue(final String value) {
			mValue = (value != null) ? value : "";
		}
	}

	private final List<ExtraDataItem> mItems = new ArrayList<>();
	public boolean mModified;

	public final void add(final ExtraDataItem item) {
		// No check for an existing class and name, so duplicate items are possible.
		mItems.add(item);
		mModified = true;
	}

	/** Sets the value of the named item of a class, adding the item when missing. */
	public final void set(final ExtraDataClass classId, final String name, final String value) {
		for (final ExtraDataItem item : mItems) {
			// Names match case-sensitively, and only the first matching item is updated.
			if ((item.getClassId() == classId) && item.getName().equals(name)) {
				// An unchanged value leaves mModified as it was: setting "5" over "5" marks
				// nothing.
				if (!item.getValue().equals(value)) {
					item.setValue(value);
					mModified = true;
				}
				return;
			}
		}
		final ExtraDataItem item = new ExtraDataItem();
		item.setClassId(classId);
		item.setName(name);
		item.setValue(value);
		add(item);
	}

	public final String get(final ExtraDataClass classId, final String name) {
		for (final ExtraDataItem item : mItems) {
			if ((item.getClassId() == classId) && item.getName().equals(name)) {
				return item.getValue();
			}
		}
		// Null means there is no such item, which is not the same as an item whose value is empty.
		return null;
	}

	public final void clear() {
		// Clearing an empty holder leaves mModified unchanged.
		if (!mItems.isEmpty()) {
			mModified = true;
		}
		mItems.clear();
	}

	public final boolean isEmpty() {
		return mItems.isEmpty();
	}

	@Override
	public final Iterator<ExtraDataItem> iterator() {
		// The iterator walks the live list, and removing through it does not set mModified.
		return mItems.iterator();
	}
}
