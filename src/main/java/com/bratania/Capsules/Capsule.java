package com.bratania.Capsules;

import android.view.View;

import com.bratania.GenericData.AngleData;
import com.bratania.GenericData.ChoiceValue;
import com.bratania.GenericData.CoordinateData;
import com.bratania.GenericData.DataValue;
import com.bratania.GenericData.DoubleData;
import com.bratania.GenericData.NumberData;
import com.bratania.base.AppContext;

import java.util.HashMap;

/**
 * One edited value of a record: its data (m_oData), id, label and note, whether the user may
 * change it, and the views that show it on the editor screen. The value set by the record is
 * kept, so isModified tells whether the editor changed it.
 */
public class Capsule {

	public DataValue m_oData;
	public boolean m_bEditable = true;
	public String m_sNote = "";
	/** Editor opened by the row's button instead of typing; none by default. */
	public Object m_ExtEditor = null;

	private int m_iId = -1;
	private int m_iLabelRes = 0;
	private String m_sPrompt = "";
	/** Text of the value as the record set it. */
	private String m_sOriginalText = null;
	private UnitConverter m_oConverter = null;
	private final HashMap<Integer, Object> m_oProperties = new HashMap<>();
	/** Views of the editor screen; never sent along with the capsule. */
	private transient HashMap<Integer, Object> m_oViews = null;

	public Capsule(DataValue data) {
		m_oData = data;
	}

	// identity and label

	public final int getId() {
		return m_iId;
	}

	public final void setId(int id) {
		m_iId = id;
	}

	public final int getFieldId() {
		return m_iId;
	}

	public final void setFieldId(int id) {
		m_iId = id;
	}

	public final void setLabel(int resId) {
		m_iLabelRes = resId;
		m_sPrompt = AppContext.getString(resId);
	}

	public final void setTitleRes(int resId) {
		setLabel(resId);
	}

	public final String getPrompt() {
		return m_sPrompt != null ? m_sPrompt : "";
	}

	public final void setEditable(boolean editable) {
		m_bEditable = editable;
	}

	public final void setConverter(UnitConverter converter) {
		m_oConverter = converter;
	}

	public final UnitConverter getConverter() {
		return m_oConverter;
	}

	public final Object getProperty(int key) {
		return m_oProperties.get(key);
	}

	public final void setProperty(int key, Object value) {
		m_oProperties.put(key, value);
	}

	// views of the editor screen

	public final void putView(int key, View view) {
		if (m_oViews == null)
			m_oViews = new HashMap<>();
		m_oViews.put(key, view);
	}

	/** Null when no view is stored under key. */
	public final Object getView(int key) {
		return m_oViews != null ? m_oViews.get(key) : null;
	}

	// value set by the record (also kept as the original value)

	private void keepOriginal() {
		m_sOriginalText = m_oData.getText();
	}

	public final void setValueText(String text) {
		m_oData.setText(text != null ? text : "");
		keepOriginal();
	}

	public final void setText(String text) {
		setValueText(text);
	}

	public final void setValueDouble(double value) {
		m_oData.setDouble(value);
		keepOriginal();
	}

	public final void setDoubleValue(double value) {
		setValueDouble(value);
	}

	public final void setLatitude(double latitudeDeg) {
		setValueDouble(latitudeDeg);
	}

	public final void setLongitude(double longitudeDeg) {
		setValueDouble(longitudeDeg);
	}

	public final void setBoolean(boolean value) {
		m_oData.setInt(value ? 1 : 0);
		keepOriginal();
	}

	/** The two choices of a yes/no value: index 0 shows resFalse, index 1 resTrue. */
	public final void setBooleanLabels(int resFalse, int resTrue) {
		setChoices(AppContext.getString(resFalse), AppContext.getString(resTrue));
	}

	public final void setChoices(String... choices) {
		((ChoiceValue) m_oData).setChoices(choices);
	}

	public final void setSelectedIndex(int index) {
		m_oData.setInt(index);
		keepOriginal();
	}

	/** The value is shown and typed in millimetres. */
	public final void showAsMillimeters() {
		if (m_oData instanceof DoubleData)
			((DoubleData) m_oData).setMillimeters();
	}

	// changes made afterwards (not kept as original)

	/** A new point name for the capsule; it counts as a change. */
	public final void setPointName(String name) {
		m_oData.setText(name != null ? name : "");
	}

	/** Sets the value without touching the original (for history copies). */
	public final void setDouble(double value) {
		m_oData.setDouble(value);
	}

	/** True when the value differs from the one the record set. */
	public final boolean isModified() {
		String now = m_oData.getText();
		return m_sOriginalText == null ? now != null && !now.isEmpty() : !m_sOriginalText.equals(now);
	}

	// reading the value

	public final double getDouble(double defaultValue) {
		return m_oData.getDouble(defaultValue);
	}

	public final double getDoubleValue(double defaultValue) {
		return getDouble(defaultValue);
	}

	public final int getIntValue(int defaultValue) {
		return m_oData.getInt(defaultValue);
	}

	/** The selected index of a choice, or defaultIndex when none. */
	public final int getChoiceIndex(int defaultIndex) {
		return ((ChoiceValue) m_oData).getSelectedIndex(defaultIndex);
	}

	public final AngleData getAngleData() {
		return (AngleData) m_oData;
	}

	public final ChoiceValue getChoiceData() {
		return (ChoiceValue) m_oData;
	}

	/** The value as a number; a copy when the data is not a NumberData. */
	public final NumberData getNumberData() {
		if (m_oData instanceof NumberData)
			return (NumberData) m_oData;
		return new NumberData(m_oData.getDouble(0.0));
	}

	/** The value as a coordinate; a copy (as latitude) when the data is not a CoordinateData. */
	public final CoordinateData getCoordinateData() {
		if (m_oData instanceof CoordinateData)
			return (CoordinateData) m_oData;
		return new CoordinateData(true, m_oData.getDouble(0.0));
	}

	/** The raw value text when bRaw, otherwise the display form. */
	public final String getValueString(boolean bRaw) {
		return bRaw ? m_oData.getText() : toString();
	}

	public final String getText(boolean bRaw) {
		return getValueString(bRaw);
	}

	// copies

	/** A copy with its own data; views are not copied. */
	public Capsule copy() {
		Capsule c = new Capsule(m_oData.copy());
		c.m_bEditable = m_bEditable;
		c.m_sNote = m_sNote;
		c.m_ExtEditor = m_ExtEditor;
		c.m_iId = m_iId;
		c.m_iLabelRes = m_iLabelRes;
		c.m_sPrompt = m_sPrompt;
		c.m_sOriginalText = m_sOriginalText;
		c.m_oConverter = m_oConverter;
		c.m_oProperties.putAll(m_oProperties);
		return c;
	}

	public final Capsule duplicate() {
		return copy();
	}

	/** The display form of the value. */
	@Override
	public String toString() {
		return m_oData != null ? m_oData.toString() : "";
	}
}
