package com.bratania.layer;

import android.graphics.PointF;

import com.bratania.cubebasedefs.Point2D;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.PointPair;
import com.bratania.cubebasedefs.ScreenPoint;
import com.bratania.cubebasedefs.layer.LayerEntity;
import com.bratania.cubebasedefs.mapview.MapScreenConvert;
import com.bratania.cubeminicad.EntityItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Window selection on one DWG layer: select() picks the layer's entities in a window of the map,
 * then the hits are read by index and their entities fetched by id.
 */
public final class LayerFilter {

	/** One selected entity: its id in the layer and the vertex hit. */
	public static final class Item {
		public final long lng_entityId;
		public final int nVertex;

		public Item(final long entityId, final int vertex) {
			lng_entityId = entityId;
			nVertex = vertex;
		}
	}

	private final DwgLayer mLayer;
	private final List<Item> mItems = new ArrayList<>();

	/** layer: the DWG layer filtered; null selects nothing. */
	public LayerFilter(final DwgLayer layer) {
		mLayer = layer;
	}

	/**
	 * Selects the entities in the window whose real corners are window.first and window.second
	 * (x east, y north); outer is the window the caller keeps (the same window here).
	 */
	public final synchronized void select(final MapScreenConvert converter, final PointPair window, final PointPair outer) {
		mItems.clear();
		final DwgDrawLayer draw = (mLayer != null) ? mLayer.getDrawLayer() : null;
		if ((draw == null) || (converter == null) || (window == null)) {
			return;
		}
		final ScreenPoint min = toScreen(converter, window.first);
		final ScreenPoint max = toScreen(converter, window.second);
		synchronized (draw.getLock()) {
			draw.selectInWindow(converter, min, max);
			for (int i = 0; i < draw.getSelectCount(); i++) {
				final DrawLayer.SelectResult res = draw.getSelectEntry(i);
				mItems.add(new Item(res.nID, res.nVertex));
			}
		}
	}

	private static ScreenPoint toScreen(final MapScreenConvert converter, final Point2D real) {
		final PointF px = new PointF();
		converter.realToPixel(px, new Point3D(real.getX(), real.getY(), 0.0));
		return new ScreenPoint(px.x, px.y);
	}

	public final synchronized int getCount() {
		return mItems.size();
	}

	public final synchronized Item getItem(final int index) {
		return mItems.get(index);
	}

	/** The entity with the id, as a CAD entity; null when the layer has none. */
	public final EntityItem getEntity(final int entityId) {
		final DwgDrawLayer draw = (mLayer != null) ? mLayer.getDrawLayer() : null;
		if (draw == null) {
			return null;
		}
		final LayerEntity obj = draw.getObjectById(entityId);
		return (obj != null) ? DwgDrawLayer.toMinicadObject(obj) : null;
	}
}
