package com.bratania.dxflibjava.dxf;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** A layer of a DXF file with its entities, grouped by entity type. */
public final class DxfLayer {

	/** Flag bits of the layer (as the external layers screen sets them). */
	public static final int FLG_VISIBLE = 0x0001;
	public static final int FLG_LOCKED = 0x1000;

	private String mName;
	private int mColor = 7;
	private int mFlags = FLG_VISIBLE;
	private long mId = -1L;
	private final Map<String, ArrayList<DxfEntity>> mEntities = new LinkedHashMap<>();

	public DxfLayer(final String name) {
		mName = name;
	}

	public final String getName() {
		return mName;
	}

	public final void setName(final String name) {
		mName = name;
	}

	public final int getFlags() {
		return mFlags;
	}

	public final void setFlags(final int flags) {
		mFlags = flags;
	}

	public final boolean isVisible() {
		return (mFlags & FLG_VISIBLE) != 0;
	}

	/** ACI colour of the layer (negative in the file for a layer that is off). */
	public final int getColor() {
		return mColor;
	}

	/** Sets the colour; a negative colour (as in the file) turns the layer off. */
	public final void setColor(final int color) {
		mColor = Math.abs(color);
		if (color < 0) {
			mFlags &= ~FLG_VISIBLE;
		}
	}

	public final long getId() {
		return mId;
	}

	public final void setId(final long id) {
		mId = id;
	}

	public final boolean hasEntities(final String type) {
		final ArrayList<DxfEntity> list = mEntities.get(type);
		return (list != null) && !list.isEmpty();
	}

	/** The entities of the type (LINE, CIRCLE ...), or null when there are none. */
	public final ArrayList<DxfEntity> getEntities(final String type) {
		return mEntities.get(type);
	}

	final void addEntity(final DxfEntity entity) {
		ArrayList<DxfEntity> list = mEntities.get(entity.getType());
		if (list == null) {
			list = new ArrayList<>();
			mEntities.put(entity.getType(), list);
		}
		list.add(entity);
	}

	public final int getEntityCount() {
		int n = 0;
		for (final ArrayList<DxfEntity> list : mEntities.values()) {
			n += list.size();
		}
		return n;
	}
}
