package com.bratania.layer;

import com.bratania.cubebasedefs.layer.LayerEntity;
import com.bratania.stxbasenative.swig.Scr2MapRefreshReason;

import java.util.ArrayList;
import java.util.List;

/**
 * The external drawing files (SHP, DXF, DWG) shown in one scope: globally or for the current
 * project. Each file is one layer, numbered by its position; SelectRecord.SelectKey.idOfEntity is
 * that number.
 */
public final class DrawControl {

	/** Cleared to make running draw loops stop early. */
	public static volatile boolean mbDrawing = true;

	/**
	 * Sets the drawing flag that the layers' draw loops poll (this one, read by the shapefile
	 * layers, and DrawingState's, read by the DXF layers): set when a frame starts, cleared when
	 * the map screen stops showing so that running loops end.
	 */
	public static void setDrawing(final boolean drawing) {
		mbDrawing = drawing;
		DrawingState.mbDrawing = drawing;
	}

	private static final DrawControl[] sInstances = {new DrawControl(LayerScope.Global),
			new DrawControl(LayerScope.ForCurrProject)};

	private static final class Entry {
		final LayerDocument doc;
		Object loaded;

		Entry(final LayerDocument doc) {
			this.doc = doc;
		}
	}

	private final LayerScope mScope;
	private final List<Entry> mEntries = new ArrayList<>();

	private DrawControl(final LayerScope scope) {
		mScope = scope;
	}

	public static DrawControl forScope(final LayerScope scope) {
		return sInstances[(scope != null) ? scope.getValue() : 0];
	}

	public static DrawControl fromSelector(final LayerScope scope) {
		return forScope(scope);
	}

	public final LayerScope getScope() {
		return mScope;
	}

	public final synchronized int getLayerCount() {
		return mEntries.size();
	}

	public final synchronized LayerDocument getLayerDocument(final int index) {
		return ((index >= 0) && (index < mEntries.size())) ? mEntries.get(index).doc : null;
	}

	/** Type and path of the layer at the index, or null. */
	public final LayerPathInfo getLayerInfo(final int index) {
		final LayerDocument doc = getLayerDocument(index);
		if (doc == null) {
			return null;
		}
		final LayerPathInfo info = new LayerPathInfo();
		info.nDataType = doc.nDataType;
		info.mLayerPath = doc.strLayerPathFile;
		return info;
	}

	public final LayerPathInfo getLayerPathInfo(final int index) {
		return getLayerInfo(index);
	}

	/** Type and path of every layer, in drawing order. */
	public final synchronized java.util.List<LayerPathInfo> getLayers() {
		final java.util.List<LayerPathInfo> list = new java.util.ArrayList<>();
		for (int i = 0; i < mEntries.size(); i++) {
			final LayerPathInfo info = getLayerInfo(i);
			if (info != null) {
				list.add(info);
			}
		}
		return list;
	}

	/** The loaded DXF layer of the path (getDxfLayer), or null. */
	public final DxfLayerLoader getHandler(final String path) {
		return getDxfLayer(path);
	}

	/** The layer's name, or "" for an unknown index. */
	public final String getLayerName(final int index) {
		final LayerDocument doc = getLayerDocument(index);
		return (doc != null) ? doc.strLayerName : "";
	}

	/**
	 * Adds a drawing file and loads it (SHP and DXF files). Returns false when the file could not be loaded.
	 */
	public final synchronized boolean addLayer(final LayerDocument doc, final ImportOptions options) {
		final Entry entry = new Entry(doc);
		mEntries.add(entry);
		return load(entry, options);
	}

	public final synchronized boolean removeLayer(final int index) {
		if ((index < 0) || (index >= mEntries.size())) {
			return false;
		}
		final Entry entry = mEntries.remove(index);
		if (entry.loaded instanceof ShapefileLayer) {
			((ShapefileLayer) entry.loaded).close();
		} else if (entry.loaded instanceof DxfLayerLoader) {
			((DxfLayerLoader) entry.loaded).clear();
		}
		return true;
	}

	private static boolean load(final Entry entry, final ImportOptions options) {
		final LayerDocument doc = entry.doc;
		boolean ok = false;
		switch (doc.nDataType) {
			case ldtSHP: {
				final ShapefileLayer shp = new ShapefileLayer();
				ok = shp.loadFile(doc.strLayerPathFile, doc.unitConverter);
				entry.loaded = shp;
				break;
			}
			case ldtDXF: {
				final DxfLayerLoader dxf = new DxfLayerLoader();
				if (options != null) {
					options.strFileName = doc.strLayerPathFile;
					ok = dxf.load(options);
				}
				entry.loaded = dxf;
				break;
			}
			default:
				break;
		}
		doc.flgLoaded = ok;
		return ok;
	}

	private synchronized Object findLoaded(final String path, final Class<?> type) {
		for (final Entry entry : mEntries) {
			if (type.isInstance(entry.loaded) && entry.doc.strLayerPathFile.equalsIgnoreCase(path)) {
				return entry.loaded;
			}
		}
		return null;
	}

	public final ShapefileLayer getShapefileLayer(final String path) {
		return (ShapefileLayer) findLoaded(path, ShapefileLayer.class);
	}

	/** The loaded DWG layer of the path, or null (DWG files are loaded by the DWG service). */
	public final DwgLayer getDwgLayer(final String path) {
		return (DwgLayer) findLoaded(path, DwgLayer.class);
	}

	public final DxfLayerLoader getDxfLayer(final String path) {
		return (DxfLayerLoader) findLoaded(path, DxfLayerLoader.class);
	}

	/** The DXF entity of a selection record, or null (other data types have no LayerEntity). */
	public final LayerEntity getEntity(final SelectRecord rec) {
		if ((rec == null) || (rec.mapSel == null) || (rec.nDataType != LayerDataType.ldtDXF)) {
			return null;
		}
		final LayerPathInfo info = getLayerInfo(rec.mapSel.idOfEntity);
		if (info == null) {
			return null;
		}
		final DxfLayerLoader loader = getDxfLayer(info.mLayerPath);
		if ((loader == null) || (loader.getLayer() == null)) {
			return null;
		}
		return loader.getLayer().getEntity((int) rec.lng_idOfRecord);
	}

	public final LayerEntity.EntityType getEntityType(final SelectRecord rec) {
		final LayerEntity entity = getEntity(rec);
		return (entity != null) ? entity.getType() : null;
	}

	public final int getVertexCount(final SelectRecord rec) {
		final LayerEntity entity = getEntity(rec);
		return (entity != null) ? entity.getVertexCount() : 0;
	}

	/** Draws the loaded layers that are displayed, in their order (SHP and DXF files). */
	public final synchronized void draw(final com.bratania.cubebasedefs.mapview.MapView view, final com.bratania.cubebasedefs.layer.DrawContext dc) {
		for (final Entry entry : mEntries) {
			if (!entry.doc.flgLoaded || !entry.doc.bDisplay) {
				continue;
			}
			if (entry.loaded instanceof ShapefileLayer) {
				((ShapefileLayer) entry.loaded).draw(dc, entry.doc, false);
			} else if (entry.loaded instanceof DxfLayerLoader) {
				((DxfLayerLoader) entry.loaded).draw(view, dc, false);
			}
		}
	}

	/** Loads again the layers that have not loaded yet (a file may have appeared since). */
	public final synchronized void refresh(final Scr2MapRefreshReason reason) {
		for (final Entry entry : mEntries) {
			if (!entry.doc.flgLoaded && (entry.doc.nDataType == LayerDataType.ldtSHP)) {
				load(entry, null);
			}
		}
	}
}
