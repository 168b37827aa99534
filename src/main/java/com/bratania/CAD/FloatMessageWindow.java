package com.bratania.CAD;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratania.cube.project_db.PointRecord;
import com.bratania.cube.v6.R;
import com.bratania.project.data.sql.SqlHelper;
import com.bratania.survey.ActOnPtListActivity;

import java.util.ArrayList;

/**
 * Floating panel of the GeoRef image screen, shown after an image point is picked: the user
 * selects the survey point that pairs with it (from the point list, answered to
 * ActivityGeoRefImage.REQCODE_SEL_PT_FROM_LIB) or closes the panel.
 */
public class FloatMessageWindow implements View.OnClickListener {

	protected final ActivityGeoRefImage m_oActivity;
	protected LinearLayout m_oView = null;
	protected Button m_oBtnSelect = null;
	protected Button m_oBtnClose = null;

	public FloatMessageWindow(ActivityGeoRefImage activity) {
		m_oActivity = activity;
	}

	/** The panel, null before show(). */
	public View getView() {
		return m_oView;
	}

	/** Builds the panel over the screen (once) and makes it visible. */
	public void show() {
		if (m_oView == null) {
			m_oView = new LinearLayout(m_oActivity);
			m_oView.setOrientation(LinearLayout.VERTICAL);
			m_oView.setBackgroundColor(0xE0FFFFFF);
			int pad = (int) (8 * m_oActivity.getResources().getDisplayMetrics().density);
			m_oView.setPadding(pad, pad, pad, pad);

			TextView title = new TextView(m_oActivity);
			title.setText(R.string.title_opt_geo_ref_choice);
			m_oView.addView(title);

			LinearLayout buttons = new LinearLayout(m_oActivity);
			buttons.setOrientation(LinearLayout.HORIZONTAL);
			m_oBtnSelect = new Button(m_oActivity);
			m_oBtnSelect.setText(R.string.title_selectpointandaction);
			m_oBtnSelect.setOnClickListener(this);
			buttons.addView(m_oBtnSelect);
			m_oBtnClose = new Button(m_oActivity);
			m_oBtnClose.setText(android.R.string.cancel);
			m_oBtnClose.setOnClickListener(this);
			buttons.addView(m_oBtnClose);
			m_oView.addView(buttons);

			m_oActivity.addContentView(m_oView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					Gravity.TOP | Gravity.CENTER_HORIZONTAL));
		}
		m_oView.setVisibility(View.VISIBLE);
	}

	/** Lays the panel out again after its content changed. */
	public void updateLayout() {
		if (m_oView != null) {
			m_oView.requestLayout();
			m_oView.invalidate();
		}
	}

	/** Hides and removes the panel. */
	public void dismiss() {
		if (m_oView != null) {
			m_oView.setVisibility(View.GONE);
			ViewGroup parent = (ViewGroup) m_oView.getParent();
			if (parent != null) {
				parent.removeView(m_oView);
			}
			m_oView = null;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == m_oBtnSelect) {
			// the list shows the points of the project that the image screen reads the picked one from
			ArrayList<PointRecord> points = new ArrayList<>();
			SqlHelper.queryPoints(m_oActivity.m_oParentDataSource.getDatabase(), null, null, points);
			ActOnPtListActivity.setLastSearchResult(points);
			Intent lst = new Intent(m_oActivity, ActOnPtListActivity.class);
			lst.putExtra(ActOnPtListActivity.extra_bool_clearlistonreturn, true);
			lst.putExtra(ActOnPtListActivity.extra_bool_act_singleptselect, true);
			m_oActivity.startActivityForResult(lst, ActivityGeoRefImage.REQCODE_SEL_PT_FROM_LIB);
			dismiss();
		}
		else if (v == m_oBtnClose) {
			dismiss();
		}
	}
}
