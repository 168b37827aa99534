/*
 * Lists the total-station measurements taken from the currently selected station. getCount fills
 * m_oListIndex on demand, keeping measures whose station index matches, and writes the station
 * name into the header. The list maps row positions to indexes in mTPSMeasuresList, and
 * bindItemView and getItemType both look measures up through it. The selection lives in the shared
 * fieldbook data as a row position.
 */
package com.bratania.Fieldbook;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratania.base.UnitUtils;
import com.bratania.cube.v6.R;

import format.StringFormat;

import java.util.Locale;

public final class TpsMeasuresAdapter extends FieldbookListFragment
{
	public TpsMeasuresAdapter(ActivityFieldbook activity, FieldbookUpdatable fieldbookUpdatable)
	{
		super(activity, fieldbookUpdatable);
	}

	@Override
	public final int getLayoutId() {
		return R.layout.row_fieldbook_tps_measure;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_fieldbook_tps_measures, parent, false);
	}

	@Override
	public final void bindItemView(final ViewGroup row, final int index)
	{
		// The row position is mapped to a measure index through the list built by getCount.
		final int msIndex = m_oListIndex.get(index);
		final FieldbookMeasurePoint msData = m_oFieldbook.mTPSMeasuresList.get(msIndex);

		if (index == m_oFieldbook.m_iMeasureIndexSelected)
		{
			row.setBackgroundResource(R.color.FieldbookSelectionBkGnd);
		}
		else
		{
			row.setBackgroundColor(Color.TRANSPARENT);
		}

		bindText(row, R.id.tv_index, String.valueOf(index + 1));
		bindText(row, R.id.tv_name, msData.m_sName);
		bindText(row, R.id.tv_code_id, msData.m_sCodeID);
		bindText(row, R.id.tv_code_name, msData.m_sCodeName);

		bindText(row, R.id.tv_ang_horiz, UnitUtils.formatPrecision(msData.m_dAngleHorRad, -1, false));
		bindText(row, R.id.tv_ang_vert, UnitUtils.formatPrecision(msData.m_dAngleVertRad, -1, false));
		// The distance shown is the stored slope distance plus the prism constant. For example,
		// 100.000 and -0.030 show as 99.970.
		bindDoubleFormatted(row, R.id.tv_dist_incl, msData.m_dSlopeDistOrg + msData.m_dPrismConstant);

		int poleType = msData.m_bPoleTypeTS ? R.string.poletype_ts : R.string.poletype_gps;
		// If the pole-type string resource is missing, the field is bound with null instead of
		// letting the exception escape.
		try {
			bindText(row, R.id.tv_pole_type, getString(poleType));
		}catch (Resources.NotFoundException ex){
			bindText(row, R.id.tv_pole_type, null);
		}

		bindDoubleFormatted(row, R.id.tv_prism_height, msData.m_dPrismHeight);
		// The vertical offset is multiplied by 1000 and rounded to no decimals, so 0.0254 shows as
		// 25.
		bindText(row, R.id.tv_prism_offset, StringFormat.format(Locale.ENGLISH, "%.0f",msData.m_dPrismVOffset * 1000));

		bindDoubleFormatted(row, R.id.tv_east, msData.m_dEast);
		bindDoubleFormatted(row, R.id.tv_north, msData.m_dNorth);
		bindDoubleFormatted(row, R.id.tv_quote, msData.m_dQuote);

		bindItem(row, index);
	}

	@Override
	public final int getCount()
	{
		// The filter is built only while the list is empty. With no matching measures, it scans
		// again on every call.
		if (m_oListIndex.size() == 0)
		{
			// With no valid station selected the index stays -1, so only measures whose station
			// index is -1 are listed.
			int stnIdx = -1;
			String sStnName = "?";
			if ((m_oFieldbook.m_iStationIndexSelected >= 0) && (m_oFieldbook.m_iStationIndexSelected < m_oFieldbook.mTPSStationsList.size()))
			{
				final StationFieldEditor station = m_oFieldbook.mTPSStationsList.get(m_oFieldbook.m_iStationIndexSelected);
				stnIdx = station.m_iIndex;
				sStnName = station.m_sName;
			}
			((TextView)getView().findViewById(R.id.tv_stationName)).setText(sStnName);

			for (FieldbookMeasurePoint ms : m_oFieldbook.mTPSMeasuresList)
			{
				if (ms.m_iStationIndex == stnIdx)
				{
					m_oListIndex.add(ms.m_iIndex);
				}
			}
		}
		return m_oListIndex.size();
	}

	@Override
	public final int getSelectedIndex() {
		return m_oFieldbook.m_iMeasureIndexSelected;
	}

	@Override
	public final void setSelectedIndex(int index) {
		m_oFieldbook.m_iMeasureIndexSelected = index;
	}

	@Override
	public final SurveyRecord getItemType() {
		int sel_idx = m_oFieldbook.m_iMeasureIndexSelected;
		// The selection is first checked against the filtered row count, and then the mapped index
		// is checked against the full list.
		if (sel_idx < 0 || sel_idx >= m_oListIndex.size())
			return null;

		FieldbookData fbdata = m_oFieldbook;
		TpsMeasuresList list = fbdata.mTPSMeasuresList;
		int meas_index = m_oListIndex.get(m_oFieldbook.m_iMeasureIndexSelected);
		if(meas_index < 0 || meas_index >= list.size()){
			return null;
		}
		return fbdata.mTPSMeasuresList.get(meas_index);
	}

}
