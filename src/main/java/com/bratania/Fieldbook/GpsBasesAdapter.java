/*
 * Lists every GPS base in the fieldbook, one row each, in list order. Row positions equal
 * base-list indexes, so getCount, the selection and getItemType work on mGPSBasesList directly.
 * Each row also shows how many baselines point to that base.
 */
package com.bratania.Fieldbook;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratania.cube.v6.R;
import com.bratania.cubeaprjmgr.common.AngleFormatter;

public final class GpsBasesAdapter extends FieldbookListFragment
{
	public GpsBasesAdapter(ActivityFieldbook activity, FieldbookUpdatable fieldbookUpdatable)
	{
		super(activity, fieldbookUpdatable);
	}

	@Override
	public final int getLayoutId() {
		return R.layout.row_fieldbook_gps_base;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState){
		return inflater.inflate(R.layout.fragment_fieldbook_gps_bases, parent, false);
	}

	@Override
	public final void bindItemView(final ViewGroup row, final int index)
	{
		final GpsBase baseData = m_oFieldbook.mGPSBasesList.get(index);

		// Row index and base index are the same here, so the selection can be compared directly.
		if (index == m_oFieldbook.m_iBaseIndexSelected)
		{
			row.setBackgroundResource(R.color.FieldbookSelectionBkGnd);
		}
		else
		{
			row.setBackgroundColor(Color.TRANSPARENT);
		}

		bindText(row, R.id.tv_index, String.valueOf(index + 1));
		bindText(row, R.id.tv_name, baseData.getName());

		// The count scans every baseline for each bound row, so the work grows with the number of
		// baselines times the number of visible rows.
		int bsCount = 0;
		FieldbookData fbdata = baseData.getFieldbook();
		// The base's position comes from indexOf on its own fieldbook's list. It has to match the
		// m_iBaseIndex that addFromJournal stored.
		int baseIdx = fbdata.mGPSBasesList.indexOf(baseData);
		for (GpsBaselineEditModel bs : fbdata.mGPSBaselinesList)
		{
			if (bs.m_iBaseIndex == baseIdx)
				bsCount++;
		}
		bindText(row, R.id.tv_bscount, String.valueOf(bsCount));

		bindText(row, R.id.tv_latitude, AngleFormatter.formatAngle(baseData.getLatitudeDeg(), AngleFormatter.AngleFormat.FORMAT_ANGLE_DU_STANDARD_DMS, 5));
		bindText(row, R.id.tv_longitude, AngleFormatter.formatAngle(baseData.getLongitudeDeg(), AngleFormatter.AngleFormat.FORMAT_ANGLE_DU_STANDARD_DMS, 5));

		bindDoubleFormatted(row, R.id.tv_ellipsoid_height, baseData.getAltitude());
		bindDoubleFormatted(row, R.id.tv_antenna_height, baseData.getAntennaHeight());

		bindDoubleFormatted(row, R.id.tv_east, baseData.getEast());
		bindDoubleFormatted(row, R.id.tv_north, baseData.getNorth());
		bindDoubleFormatted(row, R.id.tv_quote, baseData.getQuote());

		bindText(row, R.id.tv_status, baseData.getStatusText());

		bindText(row, R.id.tv_start, baseData.getStart());
		bindText(row, R.id.tv_end, baseData.getEnd());

		bindItem(row, index);
	}

	@Override
	public final int getCount() {
		return m_oFieldbook.mGPSBasesList.size();
	}

	@Override
	public final int getSelectedIndex() {
		return m_oFieldbook.m_iBaseIndexSelected;
	}

	@Override
	public final void setSelectedIndex(int index) {
		m_oFieldbook.m_iBaseIndexSelected = index;
	}

	@Override
	public final SurveyRecord getItemType()
	{
		GpsBasesList list = m_oFieldbook.mGPSBasesList;
		int sel_idx = m_oFieldbook.m_iBaseIndexSelected;
		// A selection of -1 or one past the end yields null instead of throwing.
		if (sel_idx < 0 || sel_idx >= list.size())
			return null;
		return m_oFieldbook.mGPSBasesList.get(sel_idx);
	}
}
