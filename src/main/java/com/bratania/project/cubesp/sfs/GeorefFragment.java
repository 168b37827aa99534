package com.bratania.project.cubesp.sfs;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bratania.cube.v6.R;
import com.bratania.device.location.GnssReceiver;
import com.bratania.device.location.LocationService;
import com.bratania.project.data.DataManager;
import com.bratania.project.data.LayerPoint;
import com.bratania.project.data.SurveyPoint;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

/**
 * The pages of a georeferencing method: on each pick page the user ticks the design points that
 * page asks for (a segment takes its two ends, in list order), on each survey page stands on a
 * picked point and records the receiver's position, which moves the wizard on. The georeferencing
 * fits the design onto the first three surveyed points (validatePoints of the main screen).
 */
abstract class GeorefFragment extends ProjectActionFragment {

	private final EnumMap<PageRegistry.Page, int[]> mPicks = new EnumMap<>(PageRegistry.Page.class);
	private final EnumMap<PageRegistry.Page, Integer> mSurveys = new EnumMap<>(PageRegistry.Page.class);
	private final LayerPoint[] mDesign;
	private final double[][] mMeasured;
	private final List<LayerPoint> mPoints = new ArrayList<>();
	private TextView mText;
	private ListView mList;
	private View mSurvey;

	GeorefFragment(int slots) {
		mDesign = new LayerPoint[slots];
		mMeasured = new double[slots][];
	}

	/** The page picks the design points of these slots. */
	final void pick(PageRegistry.Page page, int... slots) {
		mPicks.put(page, slots);
	}

	/** The page records the surveyed position of the point of this slot. */
	final void survey(PageRegistry.Page page, int slot) {
		mSurveys.put(page, slot);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.cubesp_sfs_fragment_georef, container, false);
		mText = root.findViewById(R.id.sfs_georef_text);
		mList = root.findViewById(R.id.sfs_georef_points);
		mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mList.setOnItemClickListener((parent, view, position, id) -> notifyMainActivity());
		mSurvey = root.findViewById(R.id.sfs_georef_survey);
		mSurvey.setOnClickListener(v -> recordPosition());
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		mPoints.clear();
		mPoints.addAll(DataManager.getInstance().getPoints());
		ArrayList<String> names = new ArrayList<>();
		for (LayerPoint p : mPoints)
			names.add(p.getName());
		mList.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_multiple_choice, names));
		showPage();
	}

	@Override
	public void setCurrentPage(PageRegistry.Page page) {
		super.setCurrentPage(page);
		showPage();
	}

	private void showPage() {
		if (mList == null)
			return;
		Integer slot = mSurveys.get(mCurrentPage);
		mList.clearChoices();
		mList.setVisibility(mPicks.containsKey(mCurrentPage) ? View.VISIBLE : View.GONE);
		mSurvey.setVisibility(slot != null ? View.VISIBLE : View.GONE);
		if (slot != null && mDesign[slot] != null)
			mText.setText(getString(R.string.cubesp_sfs_georef_standon, mDesign[slot].getName()));
		else if (mPicks.containsKey(mCurrentPage))
			mText.setText(getString(R.string.cubesp_sfs_georef_pick, mPicks.get(mCurrentPage).length));
		else
			mText.setText(R.string.cubesp_sfs_georef_check);
	}

	/** Records the receiver's position for the point of the survey page and confirms the page. */
	private void recordPosition() {
		Integer slot = mSurveys.get(mCurrentPage);
		GnssReceiver receiver = LocationService.getReceiver();
		if (slot == null || receiver == null || !receiver.isPositionValid()) {
			showText(R.string.cubesp_sfs_georef_noposition, false);
			return;
		}
		try {
			receiver.acquire("GeorefFragment.recordPosition");
			mMeasured[slot] = new double[] { receiver.getLatitude(), receiver.getLongitude(), receiver.getHeight() };
		} finally {
			receiver.release("GeorefFragment.recordPosition");
		}
		((CubeSP_SFS_MainActivity) requireActivity()).onConfirmStep();
	}

	/**
	 * With bBackPrjMode (the page is confirmed): a pick page takes the ticked points when they are
	 * as many as it asks for, a survey page needs its position recorded. Without: whether the
	 * design fits the surveyed points.
	 */
	@Override
	public final boolean handleBack(boolean bBackPrjMode) {
		if (!bBackPrjMode)
			return mListener.validatePoints(surveyPoint(0), surveyPoint(1), surveyPoint(2));
		int[] slots = mPicks.get(mCurrentPage);
		if (slots != null) {
			SparseBooleanArray checked = mList.getCheckedItemPositions();
			ArrayList<LayerPoint> ticked = new ArrayList<>();
			for (int i = 0; i < mPoints.size(); i++)
				if (checked.get(i))
					ticked.add(mPoints.get(i));
			if (ticked.size() != slots.length) {
				showText(R.string.cubesp_sfs_georef_pickcount, false);
				return false;
			}
			for (int i = 0; i < slots.length; i++) {
				mDesign[slots[i]] = ticked.get(i);
				mMeasured[slots[i]] = null;
			}
			return true;
		}
		Integer slot = mSurveys.get(mCurrentPage);
		return slot == null || mMeasured[slot] != null;
	}

	/** The design point of the slot with its surveyed position. */
	private SurveyPoint surveyPoint(int slot) {
		SurveyPoint p = new SurveyPoint();
		LayerPoint design = mDesign[slot];
		if (design != null) {
			p.setName(design.getName());
			p.setEast(design.getEast());
			p.setNorth(design.getNorth());
			p.setHeight(design.getHeight());
		}
		double[] m = mMeasured[slot];
		if (m != null) {
			p.setLatitude(m[0]);
			p.setLongitude(m[1]);
			p.setAltitude(m[2]);
		}
		return p;
	}
}
