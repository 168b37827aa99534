/*
 * Keeps a document's layers in a list in memory that mirrors the CADLayers table. load fills the
 * list from the rows not marked deleted, in ID order, and then makes sure layer "0" exists. The
 * lookup methods, the default and current layer, and createLayer, updateLayer and removeLayer all
 * work on that list, and each of them writes its changes through the document's saveRecord when a
 * document is set. The list is guarded by its own monitor, and readers get copies of it. The
 * current layer is the document's mLng_ActiveLayerId, used only while a listed layer has that id.
 */
package com.bratania.cubeminicad;

import android.content.ContentValues;
import android.database.Cursor;

import com.bratania.cubebasedefs.SqlDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.AbstractMap;
import java.util.Map;
import java.util.Locale;

/**
 * The layer table of a CAD document (table CADLayers). Layer "0" always exists and is the
 * default layer; the current layer is the document's active layer.
 */
public class CadLayers implements Iterable<Layer>, LayerRegistry {

	public static final String TABLE = "CADLayers";

	public final CadDocument mCAD;
	protected final List<Layer> mLayers = new ArrayList<>();

	public CadLayers(final CadDocument cad) {
		mCAD = cad;
	}

	/** Reads the layers from the document's database; adds layer "0" when it is missing. */
	public void load() {
		synchronized (mLayers) {
			mLayers.clear();
			// With no document, db is null; the query runs only when isOpen accepts db in read or
			// read-write mode.
			final SqlDatabase db = (mCAD != null) ? mCAD.mDb : null;
			if (SqlDatabase.isOpen(db, SqlDatabase.OpenMode.OpenReadOrReadWrite)) {
				Cursor cu = null;
				try {
					cu = db.query(TABLE, null, "Deleted=0", null, "ID");
					while ((cu != null) && cu.moveToNext()) {
						mLayers.add(readLayer(cu));
					}
				} catch (Exception e) {
					// If the query or reading a row fails, the error is printed and the layers
					// read so far stay in the list.
					e.printStackTrace();
				} finally {
					if (cu != null) {
						cu.close();
					}
				}
			}
		}
		// This check runs outside the lock because findLayer takes the lock itself; the new layer
		// is saved before it is listed.
		if (findLayer(CADLayer.LAYER_ZERO_NAME) == null) {
			// layer "0" has the id 0 (Layer.Layer0ID) that new points and the active layer start with
			final Layer layer0 = new Layer(com.bratania.layer.Layer.Layer0ID, CADLayer.LAYER_ZERO_NAME);
			saveLayer(layer0);
			synchronized (mLayers) {
				mLayers.add(layer0);
			}
		}
	}

	private static Layer readLayer(final Cursor cu) {
		final Layer layer = new Layer(cu.getLong(cu.getColumnIndexOrThrow("ID")),
				cu.getString(cu.getColumnIndexOrThrow("Name")));
		layer.mVisible = cu.getInt(cu.getColumnIndexOrThrow("Visible")) != 0;
		layer.mLocked = cu.getInt(cu.getColumnIndexOrThrow("Locked")) != 0;
		layer.mColor = cu.getInt(cu.getColumnIndexOrThrow("ColorID"));
		layer.mLineType = cu.getInt(cu.getColumnIndexOrThrow("LnTypeID"));
		layer.mPointSymbol = cu.getInt(cu.getColumnIndexOrThrow("PtSymbolID"));
		// These columns are read only when the table has them, so older tables still load; a
		// missing column leaves the Layer's own value.
		int i = cu.getColumnIndex("PtSymScaleMult");
		if (i >= 0) {
			layer.mPtSymScale = cu.getDouble(i);
		}
		i = cu.getColumnIndex("PtSymRotatAdd");
		if (i >= 0) {
			layer.mPtSymRotation = cu.getDouble(i);
		}
		i = cu.getColumnIndex("PtSymColorIdx");
		if (i >= 0) {
			layer.mPtSymColor = cu.getInt(i);
		}
		i = cu.getColumnIndex("Flags");
		if (i >= 0) {
			layer.mFlags = cu.getInt(i);
		}
		// Cleared last, so a layer just read does not count as changed.
		layer.mModified = false;
		return layer;
	}

	private static ContentValues toContentValues(final CADLayer layer, final boolean deleted) {
		final ContentValues values = new ContentValues();
		// A negative id means the layer is not yet saved, so it is left out, and saveLayer takes
		// the id that saveRecord returns.
		if (layer.getId() >= 0) {
			values.put("ID", layer.getId());
		}
		values.put("Name", layer.getName());
		values.put("Visible", layer.isVisible() ? 1 : 0);
		values.put("Locked", layer.isLocked() ? 1 : 0);
		values.put("ColorID", layer.getColor());
		values.put("LnTypeID", layer.getLineType());
		values.put("PtSymbolID", layer.getPointSymbolId());
		values.put("PtSymScaleMult", layer.getPtSymScale());
		values.put("PtSymRotatAdd", layer.getPtSymRotation());
		values.put("PtSymColorIdx", layer.getPtSymColor());
		values.put("Flags", layer.getFlags());
		// removeLayer writes the row with Deleted=1 instead of dropping it, and load skips such
		// rows.
		values.put("Deleted", deleted ? 1 : 0);
		return values;
	}

	public final int getCount() {
		return mLayers.size();
	}

	@Override
	public final int size() {
		return getCount();
	}

	@Override
	public final Iterator<Map.Entry<Long, Layer>> entries() {
		final List<Map.Entry<Long, Layer>> list = new ArrayList<>();
		for (final Layer layer : getLayers()) {
			list.add(new AbstractMap.SimpleImmutableEntry<>(layer.getId(), layer));
		}
		return list.iterator();
	}

	public final List<Layer> getLayers() {
		synchronized (mLayers) {
			// A copy taken under the lock lets callers iterate without holding it; later changes
			// to the list do not show in the copy.
			return new ArrayList<>(mLayers);
		}
	}

	@Override
	public final Iterator<Layer> iterator() {
		return getLayers().iterator();
	}

	/** The layers sorted by name, layer "0" first. */
	public final List<CADLayer> getSortedLayers() {
		final List<CADLayer> list = new ArrayList<>(getLayers());
		// Layer "0" sorts before all others, and the rest sort by name ignoring case: "b", "0",
		// "A" becomes "0", "A", "b".
		Collections.sort(list, (a, b) -> {
			if (a.isLayerZero() != b.isLayerZero()) {
				return a.isLayerZero() ? -1 : 1;
			}
			return a.getName().compareToIgnoreCase(b.getName());
		});
		return list;
	}

	@Override
	public final Layer findLayer(final long id) {
		synchronized (mLayers) {
			for (final Layer layer : mLayers) {
				if (layer.getId() == id) {
					return layer;
				}
			}
		}
		return null;
	}

	/** Names compare without case. */
	public final Layer findLayer(final String name) {
		if (name == null) {
			return null;
		}
		synchronized (mLayers) {
			for (final Layer layer : mLayers) {
				// The name searched for is trimmed but stored names are not, so " walls " finds
				// "walls", while a stored "walls " is not found by "walls".
				if (layer.getName().equalsIgnoreCase(name.trim())) {
					return layer;
				}
			}
		}
		return null;
	}

	public final Layer getLayerById(final long id) {
		return getLayer(id);
	}

	public final Layer findById(final long id) {
		return findLayer(id);
	}

	public final Layer findByName(final String name) {
		return findLayer(name);
	}

	/** The layer with the id, or the default layer when there is none. */
	public final Layer getLayer(final long id) {
		final Layer layer = findLayer(id);
		return (layer != null) ? layer : getDefaultLayer();
	}

	public final Layer getDefaultLayer() {
		Layer layer = findLayer(CADLayer.LAYER_ZERO_NAME);
		if (layer == null) {
			synchronized (mLayers) {
				// Without layer "0", the first layer in list order is the default; with an empty
				// list there is none (null).
				layer = mLayers.isEmpty() ? null : mLayers.get(0);
			}
		}
		return layer;
	}

	public final long getDefaultLayerId() {
		final Layer layer = getDefaultLayer();
		return (layer != null) ? layer.getId() : -1L;
	}

	public final long getCurrentLayerId() {
		final long id = (mCAD != null) ? mCAD.mLng_ActiveLayerId : -1L;
		// For example, if the active id is 7 and layer 7 has been removed, the default layer's id
		// is returned.
		return (findLayer(id) != null) ? id : getDefaultLayerId();
	}

	public final void setCurrentLayerId(final long id) {
		// An id that no listed layer has is ignored.
		if ((mCAD != null) && (findLayer(id) != null)) {
			mCAD.mLng_ActiveLayerId = id;
		}
	}

	public final Layer getCurrentLayer() {
		return getLayer(getCurrentLayerId());
	}

	/** Adds and saves a layer with the name; returns the existing one when the name is taken. */
	public final Layer createLayer(final String name) {
		// Names match ignoring case, so asking for "WALLS" returns an existing "walls" without
		// saving anything.
		Layer layer = findLayer(name);
		if (layer == null) {
			layer = new Layer(-1L, name);
			saveLayer(layer);
			synchronized (mLayers) {
				mLayers.add(layer);
			}
		}
		return layer;
	}

	/** Saves the layer's values; a layer not yet in the table is added. */
	public final void updateLayer(final CADLayer layer) {
		if (layer == null) {
			return;
		}
		final Layer own = findLayer(layer.getId());
		// There are three cases: another object with the same id has its values copied in and
		// saved; no layer with that id adds a saved copy and gives its id back to the caller's
		// layer; the listed object itself is just saved.
		if ((own != null) && (own != layer)) {
			own.copyFrom(layer);
			saveLayer(own);
		} else if (own == null) {
			final Layer added = new Layer();
			added.copyFrom(layer);
			saveLayer(added);
			layer.setId(added.getId());
			synchronized (mLayers) {
				mLayers.add(added);
			}
		} else {
			saveLayer(own);
		}
		if (mCAD != null) {
			mCAD.setModified();
		}
	}

	private void saveLayer(final CADLayer layer) {
		if (mCAD != null) {
			// The id that saveRecord returns is taken only by a layer that has none yet; a
			// negative return leaves the layer's id unchanged.
			final long id = mCAD.saveRecord(TABLE, toContentValues(layer, false));
			if ((id >= 0) && (layer.getId() < 0)) {
				layer.setId(id);
			}
		} else if (layer.getId() < 0) {
			// Without a document, the new id is one more than the largest listed id: ids 0 and 3
			// give 4, and an empty list gives 0.
			long max = -1L;
			for (final Layer l : mLayers) {
				max = Math.max(max, l.getId());
			}
			layer.setId(max + 1);
		}
		// The modified flag is cleared even when nothing was written.
		layer.setModified(false);
	}

	/** True when no live entity of the document lies on the layer. */
	public final boolean isLayerEmpty(final CADLayer layer) {
		if ((mCAD == null) || (layer == null)) {
			return true;
		}
		// Only live entities count, so entities still stored but no longer alive do not keep a
		// layer in use.
		for (final CadEntity entity : mCAD.getEntities()) {
			if (entity.isAlive() && (entity.getLayerId() == layer.getId())) {
				return false;
			}
		}
		return true;
	}

	/** Removes a layer (never layer "0"); the current layer falls back to the default. */
	public final boolean removeLayer(final CADLayer layer) {
		if ((layer == null) || layer.isLayerZero()) {
			return false;
		}
		final Layer own = findLayer(layer.getId());
		// An id that is not listed returns false without writing to the table.
		if (own == null) {
			return false;
		}
		synchronized (mLayers) {
			mLayers.remove(own);
		}
		if (mCAD != null) {
			mCAD.saveRecord(TABLE, toContentValues(own, true));
			// This runs after the layer has left the list, so getDefaultLayerId cannot return the
			// removed layer.
			if (mCAD.mLng_ActiveLayerId == own.getId()) {
				mCAD.mLng_ActiveLayerId = getDefaultLayerId();
			}
			mCAD.setModified();
		}
		return true;
	}

	/**
	 * A free layer name from the mask: a format with one number ("Layer %d") or a prefix that the
	 * number is appended to.
	 */
	public final String getNewLayerName(final String mask) {
		// Counts up from 1 until a name is free: with "Layer 1" and "Layer 2" taken, the mask
		// "Layer %d" gives "Layer 3"; a mask without "%" such as "L" gives "L1".
		for (int n = 1; ; n++) {
			final String name = mask.contains("%")
					? String.format(Locale.ENGLISH, mask, n)
					: mask + n;
			if (findLayer(name) == null) {
				return name;
			}
		}
	}
}
