package com.bratania.dxflibjava.dxf;

import com.bratania.dxflibjava.dxf.helpers.DxfCoord;
import com.bratania.dxflibjava.parser.DxfHandler;

/** An entity of a DXF file, read from its group code pairs. */
public abstract class DxfEntity {

	private final String mType;
	DxfDocument mDocument;
	DxfLayer mLayer;
	String mLayerName = "0";
	String mHandle = "";
	int mColor = 256;
	final DxfCoord mExtrusion = new DxfCoord(0.0, 0.0, 1.0);

	protected DxfEntity(final String type) {
		mType = type;
	}

	/** The DXF entity name: LINE, POLYLINE, CIRCLE ... */
	public final String getType() {
		return mType;
	}

	/** ACI colour: 256 by layer, 0 by block. */
	public final int getColor() {
		return mColor;
	}

	public final DxfLayer getLayer() {
		return mLayer;
	}

	public final String getLayerName() {
		return mLayerName;
	}

	public final DxfDocument getDocument() {
		return mDocument;
	}

	public final String getHandle() {
		return mHandle;
	}

	public final DxfCoord getExtrusion() {
		return mExtrusion;
	}

	/** Applies one group code pair; h converts coordinates and lengths. */
	void read(final int code, final String value, final DxfHandler h) {
		switch (code) {
			case 5:
				mHandle = value.trim();
				break;
			case 8:
				mLayerName = value.trim();
				break;
			case 62:
				mColor = Math.abs(parseInt(value));
				break;
			case 210:
			case 220:
			case 230:
				mExtrusion.setFromCode(code - 200, parseDouble(value));
				break;
			default:
				readOwn(code, value, h);
				break;
		}
	}

	/** Group codes of the entity's own kind. */
	abstract void readOwn(int code, String value, DxfHandler h);

	static double parseDouble(final String value) {
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return 0.0;
		}
	}

	static int parseInt(final String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Sets a coordinate of p from a 1x/2x/3x code, converted into units. */
	static void readCoord(final DxfCoord p, final int code, final String value, final DxfHandler h) {
		p.setFromCode(code, h.toUnits(parseDouble(value)));
	}
}
