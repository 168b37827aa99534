package com.bratania.layer;

/** The current selection of layer entities, as identifiers (over SelectionManager). */
public final class LayerManager {

	private static final LayerManager sInstance = new LayerManager();

	public static LayerManager getInstance() {
		return sInstance;
	}

	public final int getCount() {
		return SelectionManager.getInstance().getSelectRecordCount();
	}

	/** The identifier of the index-th selected entity, or null. */
	public final EntityIdentifier getEntity(final int index) {
		final SelectRecord rec = SelectionManager.getInstance().getSelectRecord(index);
		return (rec != null) ? EntityIdentifier.from(rec) : null;
	}

	/** The first selected object itself (a layer element, feature or CAD entity), or null. */
	public final Object getSelected() {
		return SelectionManager.getInstance().getSelectedObject();
	}
}
