package com.bratania.cubeminicad;

import com.bratania.PointSymbols.PointSymbol;

/**
 * A layer of the CAD document: a row of the CADLayers table. Layer id 0 is layer "0", which
 * always exists and cannot be removed.
 */
public class CADLayer implements CadLayer {

	public static final String LAYER_ZERO_NAME = "0";

	protected long mId = -1L;
	protected String mName = "";
	protected boolean mVisible = true;
	protected boolean mLocked = false;
	protected int mColor = 7;
	protected int mLineType = 0;
	protected int mPointSymbol = -1;
	protected double mPtSymScale = 1.0;
	protected double mPtSymRotation = 0.0;
	protected int mPtSymColor = 7;
	protected int mFlags = 0;
	protected boolean mModified = false;
	/** Values saved by prepareForEdit, so an edit can be undone. */
	private CADLayer mBeforeEdit;

	public CADLayer() {
	}

	public CADLayer(final long id, final String name) {
		mId = id;
		mName = (name != null) ? name : "";
	}

	public final long getId() {
		return mId;
	}

	/** The other name of getId. */
	public final long getLayerId() {
		return getId();
	}

	public final void setId(final long id) {
		mId = id;
	}

	public final String getName() {
		return mName;
	}

	public final void setName(final String name) {
		final String n = (name != null) ? name.trim() : "";
		if (!n.equals(mName)) {
			mName = n;
			mModified = true;
		}
	}

	public final boolean isLayerZero() {
		return (mId == 0L) || LAYER_ZERO_NAME.equals(mName);
	}

	public final boolean isVisible() {
		return mVisible;
	}

	public final void setVisible(final boolean visible) {
		if (mVisible != visible) {
			mVisible = visible;
			mModified = true;
		}
	}

	public final boolean isLocked() {
		return mLocked;
	}

	public final void setLocked(final boolean locked) {
		if (mLocked != locked) {
			mLocked = locked;
			mModified = true;
		}
	}

	/** AutoCAD colour index (1..255). */
	public final int getColor() {
		return mColor;
	}

	public final int getColorAci() {
		return mColor;
	}

	public final void setColor(final int aci) {
		if (mColor != aci) {
			mColor = aci;
			mModified = true;
		}
	}

	public final int getLineType() {
		return mLineType;
	}

	public final int getLineTypeId() {
		return mLineType;
	}

	public final void setLineType(final int lineType) {
		if (mLineType != lineType) {
			mLineType = lineType;
			mModified = true;
		}
	}

	/** The layer's point symbol (a symbol of the library), null when the layer has none. */
	public final PointSymbol getPointSymbol() {
		return (mPointSymbol < 0) ? null : new PointSymbol(PointSymbol.Source.eSymbol, mPointSymbol);
	}

	/** Id of the layer's point symbol in the library; negative when none. */
	public final int getPointSymbolId() {
		return mPointSymbol;
	}

	public final void setPointSymbol(final int symbolId) {
		if (mPointSymbol != symbolId) {
			mPointSymbol = symbolId;
			mModified = true;
		}
	}

	public final double getPtSymScale() {
		return mPtSymScale;
	}

	public final double getPtSymRotation() {
		return mPtSymRotation;
	}

	public final int getPtSymColor() {
		return mPtSymColor;
	}

	public final int getFlags() {
		return mFlags;
	}

	/** The layer's property flags, to be changed in place (saved by CadLayers.updateLayer). */
	public final Properties getProperties() {
		return new Properties();
	}

	/** View of the layer's property flags. */
	public final class Properties {

		public int getValue() {
			return mFlags;
		}

		public void setValue(final int flags) {
			if (mFlags != flags) {
				mFlags = flags;
				mModified = true;
			}
		}
	}

	public final boolean isModified() {
		return mModified;
	}

	public final void setModified(final boolean modified) {
		mModified = modified;
	}

	/** Saves the current values so that cancelEdit can restore them. */
	public final CADLayer prepareForEdit() {
		mBeforeEdit = new CADLayer();
		mBeforeEdit.copyFrom(this);
		return this;
	}

	/** Restores the values saved by prepareForEdit. */
	public final void cancelEdit() {
		if (mBeforeEdit != null) {
			copyFrom(mBeforeEdit);
			mBeforeEdit = null;
		}
	}

	public final void copyFrom(final CADLayer other) {
		mId = other.mId;
		mName = other.mName;
		mVisible = other.mVisible;
		mLocked = other.mLocked;
		mColor = other.mColor;
		mLineType = other.mLineType;
		mPointSymbol = other.mPointSymbol;
		mPtSymScale = other.mPtSymScale;
		mPtSymRotation = other.mPtSymRotation;
		mPtSymColor = other.mPtSymColor;
		mFlags = other.mFlags;
		mModified = other.mModified;
	}

	@Override
	public String toString() {
		return mName;
	}
}
