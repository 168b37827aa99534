/*
 * Holds a polyline's vertex list and its flag word from code 70. The reader fills the list from
 * the VERTEX entities that follow the polyline.
 */
package com.bratania.dxflibjava.dxf;

import com.bratania.dxflibjava.parser.DxfHandler;

import java.util.ArrayList;
import java.util.List;

/** POLYLINE entity with its VERTEX entities; flag bit 1 (code 70) closes it. */
public class DxfPolyline extends DxfEntity {

	/**
	 * Package-visible so that subclasses can read and change vertices in place.
	 */
	final List<DxfVertex> mVertices = new ArrayList<>();
	int mFlags;

	public DxfPolyline() {
		super("POLYLINE");
	}

	DxfPolyline(final String type) {
		super(type);
	}

	public final int getVertexCount() {
		return mVertices.size();
	}

	public final DxfVertex getVertex(final int index) {
		return mVertices.get(index);
	}

	public final boolean isClosed() {
		// Example: flags 1 or 129 mean closed, while 0 or 128 mean open.
		return (mFlags & 1) != 0;
	}

	final void addVertex(final DxfVertex vertex) {
		mVertices.add(vertex);
	}

	@Override
	void readOwn(final int code, final String value, final DxfHandler h) {
		if (code == 70) {
			mFlags = parseInt(value);
		}
	}
}
