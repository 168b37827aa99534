package com.bratania.dxflibjava.dxf.objects;

/** An IMAGEDEF object: the file of a raster image, found by handle. */
public final class DxfImageDef {
	private final String mHandle;
	private final String mFileName;

	public DxfImageDef(final String handle, final String fileName) {
		mHandle = handle;
		mFileName = (fileName != null) ? fileName : "";
	}

	public final String getHandle() {
		return mHandle;
	}

	public final String getFileName() {
		return mFileName;
	}
}
