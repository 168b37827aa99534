package com.bratania.CAD;

import android.app.Activity;
import android.app.AlertDialog;

import com.bratania.FloatMessage.FormCallback;
import com.bratania.base.UnitConverter;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.mapview.CoordinateMode;
import com.bratania.cubeminicad.CadEntity;
import com.bratania.cubeminicad.CadExchange;
import com.bratania.cubeminicad.EntityItem;
import com.bratania.cubeminicad.NewPointSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The choice of the preferred entity (the one new points snap to first) among the project
 * entities near the pointer. The first row, "none", clears the choice. OK calls the callback's
 * onAccept, with m_oEntitySelected set.
 */
public final class PreferredEntityForm {

	/** A row of the list: the entity and its text. */
	public static final class Entry {
		public final CadEntity entity;
		public final String label;

		public Entry(final CadEntity entity, final String label) {
			this.entity = entity;
			this.label = label;
		}
	}

	/** The rows of the list. */
	public static final class EntryList extends ArrayList<Entry> {
		public void addEntries(final List<Entry> entries) {
			addAll(entries);
		}
	}

	private final Activity mActivity;
	private final FormCallback mCallback;
	private AlertDialog mDialog = null;
	private String[] mLabels = new String[0];

	/** The entity chosen (null = none). */
	public CadEntity m_oEntitySelected = null;
	public final EntryList m_oListEntities = new EntryList();

	public PreferredEntityForm(final Activity activity, final FormCallback callback) {
		mActivity = activity;
		mCallback = callback;
		if (callback != null)
			callback.setForm(this);
	}

	/** Clears the choice and closes the form if it is shown. */
	public void reset() {
		m_oEntitySelected = null;
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/** Builds the texts of the rows from m_oListEntities. */
	public void updateList() {
		synchronized (m_oListEntities) {
			mLabels = new String[m_oListEntities.size() + 1];
			mLabels[0] = "None";
			for (int i = 0; i < m_oListEntities.size(); i++)
				mLabels[i + 1] = m_oListEntities.get(i).label;
		}
	}

	private int selectedRow() {
		synchronized (m_oListEntities) {
			for (int i = 0; i < m_oListEntities.size(); i++) {
				if (m_oListEntities.get(i).entity == m_oEntitySelected)
					return i + 1;
			}
		}
		return 0;
	}

	public void show() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle("Preferred entity");
		builder.setSingleChoiceItems(mLabels, selectedRow(), (dialog, which) -> {
			synchronized (m_oListEntities) {
				m_oEntitySelected = (which > 0 && which <= m_oListEntities.size()) ? m_oListEntities.get(which - 1).entity : null;
			}
		});
		builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
			if (mCallback != null)
				mCallback.onAccept();
		});
		builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
			if (mCallback != null)
				mCallback.onCancel();
		});
		mDialog = builder.create();
		mDialog.show();
	}

	/**
	 * The project entities among the snap points near the pointer, nearest first, each once.
	 * In grid mode the text also gives the nearest snap point's east and north.
	 */
	public static List<Entry> buildEntries(final CadExchange drawing, final CoordinateMode mode) {
		final List<Entry> entries = new ArrayList<>();
		if (drawing == null || drawing.getNearestPoints() == null)
			return entries;
		final List<CadEntity> seen = new ArrayList<>();
		for (final NewPointSource near : drawing.getNearestPoints()) {
			final EntityItem item = near.getEntity();
			if (!(item instanceof CadEntity) || seen.contains(item))
				continue;
			final CadEntity entity = (CadEntity) item;
			seen.add(entity);
			String label = entity.getDisplayName();
			final Point3D p = near.getPoint();
			if (mode == CoordinateMode.Grid && p != null)
				label += "  (E " + UnitConverter.formatCoordinate(p.getX()) + ", N " + UnitConverter.formatCoordinate(p.getY()) + ")";
			entries.add(new Entry(entity, label));
		}
		return entries;
	}
}
