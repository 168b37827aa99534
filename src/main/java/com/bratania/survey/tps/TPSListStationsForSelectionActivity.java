/*
 * Shows a list of free-station parameter sets that a caller places in the shared ObjectStore under
 * StnListObjRefID. The user taps a row to highlight it, and the select button puts that entry back
 * into the store under SelectedStnObjRefID and finishes with RESULT_OK. The adapter holds the
 * highlighted index: a tap writes it and the select button reads it back. Back, cancel and the
 * system back key finish with result 0 and store nothing.
 */
package com.bratania.survey.tps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bratania.base.GeoBaseFragmentActivity;
import com.bratania.base.UnitUtils;
import com.bratania.cube.v6.R;
import com.bratania.cube.v6.R.ViewIds;
import com.bratania.cubebasedefs.Point3D_Java;
import com.bratania.survey.tps.stncalc_freestn.TPSFreeStationParams;
import store.ObjectStore;
import util.StringFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TPSListStationsForSelectionActivity extends GeoBaseFragmentActivity {
	ListView mListView;
	private StationAdapter mListAdapter;
	private List<TPSFreeStationParams> mStations;
	/**
	 * Store key the caller must fill with a List of TPSFreeStationParams before starting this
	 * screen; it is read once in onCreate.
	 */
	public static final String StnListObjRefID = "ListOfExistingTPSFreeStations";
	/**
	 * Store key that receives the chosen station; the caller reads it after getting RESULT_OK.
	 */
	public static final String SelectedStnObjRefID = "SelectedExistingTPSFreeStation";
	
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == ViewIds.button_back || id == ViewIds.button_cancel) {
			setResult(0);
			finish();
		} else if (id == ViewIds.button_select) {
			// Until a row is tapped the index is -1, so pressing select does nothing and the
			// screen stays open. The upper bound rejects an index that lies past the end of the
			// list.
			if (mListAdapter.getSelected() < 0 || mListAdapter.getSelected() >= mStations.size()) return;
			TPSFreeStationParams param = mStations.get(mListAdapter.getSelected());
			ObjectStore.getInstance().put(param, SelectedStnObjRefID);
			setResult(RESULT_OK);
			finish();
		} else {
			super.onClick(v);
		}
	}
	
	@Override
	public final boolean OnNewIMUPopupAboutToBeShown(Class<?> cls) {
		return false;
	}
	
	// Adapter
	public final class StationAdapter extends BaseAdapter {
		public final class ViewHolder {
			public TextView name, code;
			public TextView northText, eastText, verticalText;
		}
		/**
		 * -1 means no row is highlighted. Row taps set it, and notifyDataSetInvalidated or an
		 * out-of-range check in getView reset it.
		 */
		private int selected = -1;
		public final void setSelected(int position) {
			selected = position;
			// Rebinds every row, so the old row loses its highlight and the new one gets the
			// selected background.
			notifyDataSetChanged();
		}
		public int getSelected() {
			return selected;
		}
		private final LayoutInflater mInflater;
		public StationAdapter() {
			mInflater = LayoutInflater.from(TPSListStationsForSelectionActivity.this);
		}
		public final int getCount() {
			return mStations.size();
		}
		public final Object getItem(int position) {
			return mStations.get(position);
		}
		public final long getItemId(int position) {
			return position;
		}
		public final View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Row views follow the holder pattern: the layout is inflated and its TextViews looked
			// up only when no recycled row is passed in. Recycled rows carry their holder in the
			// view tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.layout_freestationlist_item, parent, false);
				holder.name = (TextView) convertView.findViewById(ViewIds.textview_name);
				holder.code = (TextView) convertView.findViewById(ViewIds.textview_code);
				holder.northText = (TextView) convertView.findViewById(ViewIds.textview_v1);
				holder.eastText = (TextView) convertView.findViewById(ViewIds.textview_v2);
				holder.verticalText = (TextView) convertView.findViewById(ViewIds.textview_v3);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Clears a selection that points past the current list, e.g. selected 5 with 3
			// stations becomes -1.
			if (selected >= getCount()) selected = -1;
			TPSFreeStationParams freeStn = mStations.get(position);
			Point3D_Java stnCoords = freeStn.getFreeStnCoords();
			Point3D_Java stnCoordsSD = freeStn.getFreeStnCoordsStdDevs();
			holder.name.setText(freeStn.getStnPtName());
			holder.code.setText(freeStn.getStnPtCode());
			// X is shown as N and Y as E. Each value and its standard deviation go through
			// UnitUtils.convertAngle and are printed with three decimals in Locale.ENGLISH, so the
			// decimal separator is always a dot.
			holder.northText.setText(StringFormat.format(Locale.ENGLISH, "N %.3f+/-%.3f", UnitUtils.convertAngle(stnCoords.getX()), UnitUtils.convertAngle(stnCoordsSD.getX())));
			holder.eastText.setText(StringFormat.format(Locale.ENGLISH, "E %.3f+/-%.3f", UnitUtils.convertAngle(stnCoords.getY()), UnitUtils.convertAngle(stnCoordsSD.getY())));
			// A NaN Z standard deviation shows dashes instead of numbers, even when the Z
			// coordinate itself is set.
			if (!Double.isNaN(stnCoordsSD.getZ())) {
				holder.verticalText.setText(StringFormat.format(Locale.ENGLISH, "Z %.3f+/-%.3f", UnitUtils.convertAngle(stnCoords.getZ()), UnitUtils.convertAngle(stnCoordsSD.getZ())));
			} else {
				holder.verticalText.setText("Z --- +/- ---");
			}
	
			// Both branches set the background because a recycled row may still carry the
			// highlight from another position.
			if (selected == position)
				convertView.setBackgroundResource(R.color.list_row_selected);
			else
				convertView.setBackgroundColor(0xFFFFFFFF);
			
			return convertView;
		}
		/**
		 * Clears the selection, reports a data change and forces the visible rows to rebind.
		 */
		public final void notifyDataSetInvalidated() {
			selected = -1;
			super.notifyDataSetChanged();
			mListView.invalidateViews();
		}
	}

	@Override
	public final void onBackPressed() {
		setResult(0);
		finish();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tps_list_stations_for_selection);
		mListView = (ListView) findViewById(ViewIds.listview);
		// Setup buttons
		setOnClickListenerToThis(new int[] {
				ViewIds.button_back,
				ViewIds.button_cancel
		});
		setOnClickListenerToThis(new int[] { ViewIds.button_select });
		
		// Recupera l'array degli stazionamenti
		mStations = (List<TPSFreeStationParams>)ObjectStore.getInstance().get(StnListObjRefID);
		// Falls back to an empty list when the store holds nothing under the key, so getCount and
		// the select bounds check still work.
		if (mStations == null) mStations = new ArrayList<TPSFreeStationParams>(1);
	
		// Setup listview
		mListAdapter = new StationAdapter();
		mListView.setAdapter(mListAdapter);
		mListView.setOnItemSelectedListener(
			new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int arg2, long arg3)
				{
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			}
		);
		// Only row taps change the highlighted index; the item-selected listener above takes no
		// action.
		mListView.setOnItemClickListener(
			new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
				{
					mListAdapter.setSelected(position);
				}
			}
		);
	}

}
