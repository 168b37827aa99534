package com.bratania.dxflibjava.dxf;

/**
 * A layer record of a DWG/DXF drawing as the drawing service reports it: id, name, line type,
 * colour index (subtype), layer index, file name (monument) and a description.
 */
public class EllipsoidParamEx {

	private long mId = -1L;
	private String mName = "";
	private int mType = 0;
	private String mFileName = "";
	private int mSubtype = 0;
	private int mIndex = 0;
	private String mExtra = "";

	public long getId() {
		return mId;
	}

	public void setId(final long id) {
		mId = id;
	}

	public String getName() {
		return mName;
	}

	public void setName(final String name) {
		mName = (name != null) ? name : "";
	}

	/** The line type. */
	public int getType() {
		return mType;
	}

	public void setType(final int type) {
		mType = type;
	}

	public String getFileName() {
		return mFileName;
	}

	public void setFileName(final String fileName) {
		mFileName = (fileName != null) ? fileName : "";
	}

	/** The colour index. */
	public int getSubtype() {
		return mSubtype;
	}

	public void setSubtype(final int subtype) {
		mSubtype = subtype;
	}

	/** The layer index. */
	public int getIndex() {
		return mIndex;
	}

	public void setIndex(final int index) {
		mIndex = index;
	}

	/** The description. */
	public String getExtra() {
		return mExtra;
	}

	public void setExtra(final String extra) {
		mExtra = (extra != null) ? extra : "";
	}
}
