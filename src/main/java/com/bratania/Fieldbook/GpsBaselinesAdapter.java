/*
 * Lists the GPS baselines that belong to the currently selected base, one row each. getCount fills
 * m_oListIndex on demand, keeping only baselines whose base index matches the selected base, and
 * writes the base name into the header. The list maps row positions to indexes in
 * mGPSBaselinesList. bindItemView uses it to find and format each row. The selection is stored in
 * the shared fieldbook data as a row position, and getItemType turns it back into a baseline
 * through the same list.
 */
package com.bratania.Fieldbook;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratania.cube.v6.R;
import com.bratania.cubeaprjmgr.common.AngleFormatter;
import com.bratania.device.geoparse.GpsFixStatus;

public final class GpsBaselinesAdapter extends FieldbookListFragment
{
	public GpsBaselinesAdapter(ActivityFieldbook activity, FieldbookUpdatable fieldbookUpdatable)
	{
		super(activity, fieldbookUpdatable);
	}

	@Override
	public final int getLayoutId() {
		return R.layout.row_fieldbook_gps_baseline;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_fieldbook_gps_baselines, parent, false);
	}

	@Override
	public final void bindItemView(final ViewGroup row, final int index)
	{
		// The row position is mapped to a baseline index. For example, if only baselines 2 and 5
		// belong to the base, row 1 shows baseline 5.
		final int bsIndex = m_oListIndex.get(index);
		final GpsBaselineEditModel bsData = m_oFieldbook.mGPSBaselinesList.get(bsIndex);

		// The selection is a row position, so it is compared with index rather than with bsIndex.
		if (index == m_oFieldbook.m_iBaselineIndexSelected)
		{
			row.setBackgroundResource(R.color.FieldbookSelectionBkGnd);
		}
		else
		{
			row.setBackgroundColor(Color.TRANSPARENT);
		}

		// Rows are numbered from 1 by position in the filtered list, not by baseline index.
		bindText(row, R.id.tv_index, String.valueOf(index + 1));
		bindText(row, R.id.tv_name, bsData.m_sName);
		bindText(row, R.id.tv_note, bsData.m_sCodeID);

		bindText(row, R.id.tv_latitude, AngleFormatter.formatAngle(bsData.m_dLatitudeDeg, AngleFormatter.AngleFormat.FORMAT_ANGLE_DU_STANDARD_DMS, 5));
		bindText(row, R.id.tv_longitude, AngleFormatter.formatAngle(bsData.m_dLongitudeDeg, AngleFormatter.AngleFormat.FORMAT_ANGLE_DU_STANDARD_DMS, 5));

		bindDoubleFormatted(row, R.id.tv_ellipsoid_height, bsData.m_dAltitude);
		bindDoubleFormatted(row, R.id.tv_antenna_height, bsData.m_oAntenna.getAntennaHeight());
		bindDoubleFormatted(row, R.id.tv_pole_height, bsData.m_oAntenna.getPoleHeight());

		bindDoubleFormatted(row, R.id.tv_east, bsData.m_dEast);
		bindDoubleFormatted(row, R.id.tv_north, bsData.m_dNorth);
		bindDoubleFormatted(row, R.id.tv_quote, bsData.m_dQuote);

		bindText(row, R.id.tv_status, GpsFixStatus.getLabel(bsData.m_eStatus));

		bindDoubleTwoDecimals(row, R.id.tv_pdop, bsData.m_dPDOP);
		bindDoubleTwoDecimals(row, R.id.tv_gdop, bsData.m_dGDOP);
		bindDoubleTwoDecimals(row, R.id.tv_hdop, bsData.m_dHDOP);
		bindDoubleTwoDecimals(row, R.id.tv_vdop, bsData.m_dVDOP);
		bindDoubleTwoDecimals(row, R.id.tv_tdop, bsData.m_dTDOP);

		bindText(row, R.id.tv_start, bsData.getStart());
		bindText(row, R.id.tv_end, bsData.getEnd());

		bindItem(row, index);
	}

	@Override
	public final int getCount()
	{
		// The filter is built only while the list is empty, so later calls reuse it. If no
		// baseline matches, the scan runs again on every call.
		if (m_oListIndex.size() == 0)
		{
			// With no valid base selected the index stays -1, so only baselines whose base index
			// is also -1 are listed.
			int baseIdx = -1;
			String sBaseName = "?";
			if ((m_oFieldbook.m_iBaseIndexSelected >= 0) && (m_oFieldbook.m_iBaseIndexSelected < m_oFieldbook.mGPSBasesList.size()))
			{
				final GpsBase base = m_oFieldbook.mGPSBasesList.get(m_oFieldbook.m_iBaseIndexSelected);
				baseIdx = base.m_iIndex;
				sBaseName = base.getName();
			}
			((TextView)getView().findViewById(R.id.tv_baseName)).setText(sBaseName);

			for (GpsBaselineEditModel bs : m_oFieldbook.mGPSBaselinesList)
			{
				if (bs.m_iBaseIndex == baseIdx)
				{
					// m_iIndex is the baseline's position in mGPSBaselinesList, set when
					// addFromJournal appends it.
					m_oListIndex.add(bs.m_iIndex);
				}
			}
		}

		return m_oListIndex.size();
	}

	@Override
	public final int getSelectedIndex() {
		return m_oFieldbook.m_iBaselineIndexSelected;
	}

	@Override
	public final void setSelectedIndex(int index) {
		m_oFieldbook.m_iBaselineIndexSelected = index;
	}

	@Override
	public final SurveyRecord getItemType() {
		int sel_idx = m_oFieldbook.m_iBaselineIndexSelected;
		// Both bounds checks are needed: the selection must fall inside the filtered rows, and the
		// mapped index must fall inside the full list.
		if (sel_idx < 0 || sel_idx >= m_oListIndex.size())
			return null;
		GpsBaselinesList list = m_oFieldbook.mGPSBaselinesList;
		int bs_index = m_oListIndex.get(sel_idx);
		if (bs_index < 0 || bs_index >= list.size())
			return null;
		return list.get(bs_index);
	}
}
