package com.bratania.dxflibjava.dxf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bratania.dxflibjava.dxf.helpers.DxfCoord;
import com.bratania.dxflibjava.parser.DxfHandler;

/**
 * IMAGE entity: insertion point (10/20/30, the lower left corner), the U and V vectors of one
 * pixel (11/21/31, 12/22/32) and the handle of its IMAGEDEF (340).
 */
public final class DxfImage extends DxfEntity {

	private final DxfCoord mInsertion = new DxfCoord();
	private final DxfCoord mU = new DxfCoord();
	private final DxfCoord mV = new DxfCoord();
	private String mImageDefHandle = "";

	public DxfImage() {
		super("IMAGE");
	}

	public final DxfCoord getInsertionPoint() {
		return mInsertion;
	}

	public final DxfCoord getUVector() {
		return mU;
	}

	public final DxfCoord getVVector() {
		return mV;
	}

	public final String getImageDefHandle() {
		return mImageDefHandle;
	}

	/** Decodes the image file; null when it cannot be read. */
	public final Bitmap loadBitmap(final Context context, final String path) {
		try {
			return BitmapFactory.decodeFile(path);
		} catch (Exception | OutOfMemoryError e) {
			return null;
		}
	}

	@Override
	void readOwn(final int code, final String value, final DxfHandler h) {
		switch (code) {
			case 10: case 20: case 30:
				readCoord(mInsertion, code, value, h);
				break;
			case 11: case 21: case 31:
				readCoord(mU, code, value, h);
				break;
			case 12: case 22: case 32:
				readCoord(mV, code, value, h);
				break;
			case 340:
				mImageDefHandle = value.trim();
				break;
			default:
				break;
		}
	}
}
