/*
 * Records which block an INSERT refers to and where it is placed; the block itself is found later
 * by name through the document's getBlock.
 */
package com.bratania.dxflibjava.dxf;

import com.bratania.dxflibjava.dxf.helpers.DxfCoord;
import com.bratania.dxflibjava.parser.DxfHandler;

/** INSERT entity: a reference to a block (2) at an insertion point (10/20/30). */
public final class DxfInsert extends DxfEntity {

	private String mBlockName = "";
	private final DxfCoord mInsertion = new DxfCoord();

	public DxfInsert() {
		super("INSERT");
	}

	public final String getBlockName() {
		return mBlockName;
	}

	public final DxfCoord getInsertionPoint() {
		return mInsertion;
	}

	@Override
	void readOwn(final int code, final String value, final DxfHandler h) {
		// Codes other than 2 and 10/20/30, such as scale or rotation, are ignored.
		if (code == 2) {
			mBlockName = value.trim();
		} else if ((code == 10) || (code == 20) || (code == 30)) {
			readCoord(mInsertion, code, value, h);
		}
	}
}
