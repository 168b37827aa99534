package com.bratania.cubeminicad;

import java.util.ArrayList;
import java.util.List;

/** Snap points collected from entities, for the snap kinds enabled in m_iSNAP. */
public class SnapResult {

	public static final class Item {
		public final BaseEntity entity;
		public final SnapPoint point;
		public final SnapType type;

		Item(final BaseEntity entity, final SnapPoint point, final SnapType type) {
			this.entity = entity;
			this.point = point;
			this.type = type;
		}
	}

	/** Mask of the enabled snap kinds (see SnapType.getMask). */
	public int m_iSNAP;
	private final List<Item> mItems = new ArrayList<>();

	public SnapResult() {
		this(0);
	}

	public SnapResult(final int snapMask) {
		m_iSNAP = snapMask;
	}

	public final void addSnap(final BaseEntity entity, final SnapPoint point, final SnapType type) {
		mItems.add(new Item(entity, point, type));
	}

	public final List<Item> getItems() {
		return mItems;
	}

	public final int size() {
		return mItems.size();
	}

	public final void clear() {
		mItems.clear();
	}
}
