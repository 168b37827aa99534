/*
 * Holds a LINE's two endpoints, each set coordinate by coordinate from its pairs and converted
 * through the handler.
 */
package com.bratania.dxflibjava.dxf;

import com.bratania.dxflibjava.dxf.helpers.DxfCoord;
import com.bratania.dxflibjava.parser.DxfHandler;

/** LINE entity: start (10/20/30) and end (11/21/31). */
public final class DxfLine extends DxfEntity {

	private final DxfCoord mStart = new DxfCoord();
	private final DxfCoord mEnd = new DxfCoord();

	public DxfLine() {
		super("LINE");
	}

	public final DxfCoord getStartPoint() {
		return mStart;
	}

	public final DxfCoord getEndPoint() {
		return mEnd;
	}

	@Override
	void readOwn(final int code, final String value, final DxfHandler h) {
		switch (code) {
			case 10: case 20: case 30:
				readCoord(mStart, code, value, h);
				break;
			// setFromCode uses only the tens digit, so 11/21/31 set X/Y/Z of the end just as
			// 10/20/30 do for the start.
			case 11: case 21: case 31:
				readCoord(mEnd, code, value, h);
				break;
			default:
				break;
		}
	}
}
