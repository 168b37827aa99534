/*
 * Lists every total-station station in the fieldbook, one row each, with row positions equal to
 * station-list indexes. For this reason getCount, the selection and getItemType use
 * mTPSStationsList directly. Each row also counts the measures that point to that station.
 */
package com.bratania.Fieldbook;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratania.cube.v6.R;

public final class TpsStationsAdapter extends FieldbookListFragment
{
	public TpsStationsAdapter(ActivityFieldbook activity, FieldbookUpdatable fieldbookUpdatable)
	{
		super(activity, fieldbookUpdatable);
	}

	@Override
	public final int getLayoutId() {
		return R.layout.row_fieldbook_tps_station;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_fieldbook_tps_stations, parent, false);
	}

	@Override
	public final void bindItemView(final ViewGroup row, final int index)
	{
		final StationFieldEditor stationData = m_oFieldbook.mTPSStationsList.get(index);

		// Row index and station index are the same here, so the selection can be compared
		// directly.
		if (index == m_oFieldbook.m_iStationIndexSelected)
		{
			row.setBackgroundResource(R.color.FieldbookSelectionBkGnd);
		}
		else
		{
			row.setBackgroundColor(Color.TRANSPARENT);
		}

		bindText(row, R.id.tv_index, String.valueOf(index + 1));
		bindText(row, R.id.tv_name, stationData.m_sName);
		// Measures are counted by scanning the whole measure list for each row. The station's
		// position comes from indexOf, which has to match the station index stored on each
		// measure.
		int msCount = 0;
		FieldbookData fbdata = stationData.getFieldbook();
		int stationIdx = fbdata.mTPSStationsList.indexOf(stationData);
		for (FieldbookMeasurePoint ms : fbdata.mTPSMeasuresList)
		{
			if (ms.m_iStationIndex == stationIdx)
				msCount++;
		}
		bindText(row, R.id.tv_mscount, String.valueOf(msCount));

		bindText(row, R.id.tv_note, stationData.m_sCodeID);
		bindDoubleFormatted(row, R.id.tv_height, stationData.m_dInstrHeight);
		bindDoubleFormatted(row, R.id.tv_east, stationData.m_dEast);
		bindDoubleFormatted(row, R.id.tv_north, stationData.m_dNorth);
		bindDoubleFormatted(row, R.id.tv_quote, stationData.m_dQuote);

		bindItem(row, index);
	}

	@Override
	public final int getCount()
	{
		return m_oFieldbook.mTPSStationsList.size();
	}

	@Override
	public final int getSelectedIndex() {
		return m_oFieldbook.m_iStationIndexSelected;
	}

	@Override
	public final void setSelectedIndex(int index) {
		m_oFieldbook.m_iStationIndexSelected = index;
	}

	@Override
	public final SurveyRecord getItemType()
	{
		FieldbookData fbdata = m_oFieldbook;
		TpsStationsList list = fbdata.mTPSStationsList;
		int sel_idx = fbdata.m_iStationIndexSelected;
		// A selection of -1 or one past the end yields null instead of throwing.
		if (sel_idx < 0 || sel_idx >= list.size())
			return null;

		return list.get(m_oFieldbook.m_iStationIndexSelected);
	}
}
