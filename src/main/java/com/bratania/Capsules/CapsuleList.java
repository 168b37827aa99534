package com.bratania.Capsules;

import com.bratania.GenericData.DataValue;
import com.bratania.base.AppContext;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The capsules of one edited record, with a title and the record (editor) that validates their
 * changes.
 */
public class CapsuleList implements Iterable<Capsule> {

	public String m_sTitle = "";

	private final ArrayList<Capsule> m_aoCapsules = new ArrayList<>();

	/** The record that checks changes; not sent along with the list to the editor screen. */
	private transient Editable2 m_oEditor = null;

	public final void add(Capsule capsule) {
		m_aoCapsules.add(capsule);
	}

	/** The capsule of that id (the record's field id, see getById), or null. */
	public final Capsule get(int id) {
		return getById(id);
	}

	public final int size() {
		return m_aoCapsules.size();
	}

	@Override
	public final Iterator<Capsule> iterator() {
		return m_aoCapsules.iterator();
	}

	/** The first capsule with that id, or null. */
	public final Capsule getById(int id) {
		for (Capsule c : m_aoCapsules) {
			if (c.getId() == id)
				return c;
		}
		return null;
	}

	/**
	 * The ids of the capsules of other that this list also holds (get finds them in other).
	 */
	public final ArrayList<Integer> findIndexes(CapsuleList other) {
		ArrayList<Integer> result = new ArrayList<>();
		for (Capsule c : other) {
			if (getById(c.getId()) != null)
				result.add(c.getId());
		}
		return result;
	}

	public final void setTitle(String title) {
		m_sTitle = title != null ? title : "";
	}

	public final void setTitle(int resId) {
		setTitle(AppContext.getString(resId));
	}

	public final void setTitleRes(int resId) {
		setTitle(resId);
	}

	public final void setEditor(Editable2 editor) {
		m_oEditor = editor;
	}

	public final void setEditable(Editable2 editor) {
		setEditor(editor);
	}

	/**
	 * 0 when value may be stored in capsule; otherwise -1 (generic error) or a string resource id.
	 * bValidationError (the typed text did not parse) always gives -1. The check is made by
	 * editor, or by the list's own editor when editor is null; without one every value is valid.
	 */
	public final int validate(Editable2 editor, Capsule capsule, DataValue value, boolean bValidationError) {
		if (bValidationError)
			return -1;
		Editable2 e = editor != null ? editor : m_oEditor;
		if (e == null)
			return 0;
		return e.validateChange(this, capsule, value, bValidationError);
	}

	/**
	 * The value to store in capsule for a validated value, as the editor (or the list's own)
	 * normalizes it.
	 */
	@SuppressWarnings("unchecked")
	public final <T extends DataValue> T commitValue(Editable2 editor, Capsule capsule, T value) {
		Editable2 e = editor != null ? editor : m_oEditor;
		if (e == null)
			return value;
		return (T) e.normalizeValue(this, capsule, value);
	}
}
