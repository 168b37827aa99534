package com.bratania.cubeminicad;

/**
 * A drawn CAD entity with one subtype (0) and a fixed number of vertices: point, circle, arc,
 * triangle. Its type code is type * 100.
 */
public abstract class FixedShape extends CadShape {

	private final int mType;
	private final int mVertexCount;
	private final String mDefaultName;

	protected FixedShape(final CadDocument owner, final int type, final int vertexCount, final String defaultName) {
		super(owner);
		mType = type;
		mVertexCount = vertexCount;
		mDefaultName = defaultName;
	}

	@Override
	public int getEntityType() {
		return mType;
	}

	@Override
	public int getSubType() {
		return 0;
	}

	@Override
	public int getTypeCode() {
		return mType * 100;
	}

	@Override
	public int getVertexLimit() {
		return mVertexCount;
	}

	@Override
	public int getMinVertexCount() {
		return mVertexCount;
	}

	/** Only subtype 0 exists. */
	@Override
	public boolean setType(final int newType) {
		return newType == 0;
	}

	@Override
	public String getDefaultName() {
		return mDefaultName;
	}
}
