package com.bratania.dxflibjava.dxf;

import com.bratania.dxflibjava.dxf.objects.DxfImageDef;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** The content of a DXF file: layers (in table order), blocks and IMAGEDEF objects. */
public final class DxfDocument {

	private final Map<String, DxfLayer> mLayers = new LinkedHashMap<>();
	private final Map<String, DxfBlock> mBlocks = new HashMap<>();
	private final Map<String, Object> mObjects = new HashMap<>();

	/** The layer of the name, created when the file names a layer its table lacks. */
	public final DxfLayer getLayer(final String name) {
		final String key = ((name == null) || name.isEmpty()) ? "0" : name;
		DxfLayer layer = mLayers.get(key);
		if (layer == null) {
			layer = new DxfLayer(key);
			mLayers.put(key, layer);
		}
		return layer;
	}

	public final Iterator<DxfLayer> layerIterator() {
		return mLayers.values().iterator();
	}

	public final int getLayerCount() {
		return mLayers.size();
	}

	public final DxfBlock getBlock(final String name) {
		return mBlocks.get(name);
	}

	final void addBlock(final DxfBlock block) {
		mBlocks.put(block.getName(), block);
	}

	/** An object of the OBJECTS section by handle (a DxfImageDef), or null. */
	public final Object getObject(final String handle) {
		return mObjects.get(handle);
	}

	final void addImageDef(final DxfImageDef def) {
		mObjects.put(def.getHandle(), def);
	}

	/** Adds a model space entity to its layer. */
	final void addEntity(final DxfEntity entity) {
		entity.mDocument = this;
		entity.mLayer = getLayer(entity.mLayerName);
		entity.mLayer.addEntity(entity);
	}

	/** Adds an entity to a block definition. */
	final void addBlockEntity(final DxfBlock block, final DxfEntity entity) {
		entity.mDocument = this;
		entity.mLayer = getLayer(entity.mLayerName);
		block.addEntity(entity);
	}

	/** Creates a layer from its table entry. */
	final void defineLayer(final String name, final int color) {
		getLayer(name).setColor(color);
	}

	/** Reads the file into a document with the parser's handlers; see DxfReader. */
	public static DxfDocument read(final java.io.BufferedReader in,
			final com.bratania.dxflibjava.parser.DxfHandler handler,
			final com.bratania.dxflibjava.parser.DxfParser parser) throws java.io.IOException {
		return new DxfReader(in, handler, parser).read();
	}
}
