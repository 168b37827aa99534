package com.bratania.layer;

import com.bratania.cubebasedefs.bounds.ZoomBounds;
import com.bratania.cubebasedefs.layer.LayerElement;

import java.util.ArrayList;
import java.util.List;

/** The external layers of one scope, addressed by LayerSelector (over DrawControl). */
public final class LayerConfigManager {

	private static final LayerConfigManager[] sInstances = {
			new LayerConfigManager(LayerSelector.Global),
			new LayerConfigManager(LayerSelector.ForCurrProject)};

	private final LayerSelector mSelector;

	private LayerConfigManager(final LayerSelector selector) {
		mSelector = selector;
	}

	public static LayerConfigManager getInstance(final LayerSelector selector) {
		return sInstances[(selector != null) ? selector.getValue() : 0];
	}

	public static LayerConfigManager get(final LayerSelector selector) {
		return getInstance(selector);
	}

	public static LayerConfigManager getSelector(final LayerSelector selector) {
		return getInstance(selector);
	}

	/** The index of the layer file last worked on (set by the external layers screen). */
	private int mCurrentIndex = -1;

	/** The layers of a loaded layer file (its drawing's layer table). */
	public interface LayerSource {
		EntityLayerSet getLayers();
	}

	private DrawControl control() {
		return DrawControl.forScope(mSelector.toScope());
	}

	/** Path and type of every layer file of the scope. */
	public final List<LayerInfo> getLayers() {
		final DrawControl dc = control();
		final List<LayerInfo> list = new ArrayList<>();
		for (int i = 0; i < dc.getLayerCount(); i++) {
			final LayerPathInfo info = dc.getLayerInfo(i);
			if (info != null) {
				list.add(new LayerInfo(info.mLayerPath, EntityDataType.from(info.nDataType)));
			}
		}
		return list;
	}

	/** The DWG layer file path of the scope (its loaded layer, if any) for window selection. */
	public final LayerSet getLayerSet(final String path) {
		return new LayerSet(path, control().getDwgLayer(path));
	}

	public final boolean removeLayer(final int index) {
		return control().removeLayer(index);
	}

	/** The layer element of the identified entity, or null. */
	public final LayerElement getLayerElement(final EntityIdentifier id) {
		final Object element = control().getEntity(id.toSelectRecord());
		return (element instanceof LayerElement) ? (LayerElement) element : null;
	}

	public final LayerElement.ElementKind getElementKind(final EntityIdentifier id) {
		final LayerElement element = getLayerElement(id);
		return (element != null) ? element.getKind() : null;
	}

	public final int getVertexCount(final EntityIdentifier id) {
		return control().getVertexCount(id.toSelectRecord());
	}

	/**
	 * Adds the extents of the loaded shapefile layers of both scopes to the bounds; false when
	 * none is loaded.
	 */
	public static boolean getExtent(final ZoomBounds bounds) {
		boolean any = false;
		for (final LayerScope scope : LayerScope.values()) {
			final DrawControl dc = DrawControl.forScope(scope);
			for (int i = 0; i < dc.getLayerCount(); i++) {
				final LayerPathInfo info = dc.getLayerInfo(i);
				if ((info == null) || (info.nDataType != LayerDataType.ldtSHP)) {
					continue;
				}
				final ShapefileLayer shp = dc.getShapefileLayer(info.mLayerPath);
				if ((shp == null) || (shp.getDrawLayer() == null)) {
					continue;
				}
				final double[] nMin = new double[1], nMax = new double[1], eMin = new double[1], eMax = new double[1];
				shp.getExtent(nMin, nMax, eMin, eMax);
				bounds.add(eMin[0], nMin[0]);
				bounds.add(eMax[0], nMax[0]);
				any = true;
			}
		}
		return any;
	}

	/** The settings (data type, path) of the layer file at the index, or null. */
	public final LayerDocument getLayerConfig(final int index) {
		return control().getLayerDocument(index);
	}

	public final void setCurrentIndex(final int index) {
		mCurrentIndex = index;
	}

	/** The layer table of the loaded DXF file of the path, or null when it is not loaded. */
	public final LayerSource getDxfSource(final String path) {
		final DxfLayerLoader loader = control().getDxfLayer(path);
		if ((loader == null) || (loader.getLayer() == null)) {
			return null;
		}
		return () -> new EntityLayerSet(loader.getLayer().getTableObjects());
	}

	/**
	 * The layer table of a DWG file: null, since the DWG service keeps the drawing's layers and
	 * hands out none here.
	 */
	public final LayerSource getDwgSource(final String path) {
		return null;
	}

	/** The layer table of a shapefile: null, a shapefile has none. */
	public final LayerSource getShpSource(final String path) {
		return null;
	}
}
