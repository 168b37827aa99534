package com.bratania.project;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * A page of the project creation wizard. The pages fill the wizard's shared ProjectParams through
 * their listener.
 */
public abstract class PageFragment extends Fragment {

	/** The wizard hosting the pages. */
	public interface Listener {
		ProjectParams getProjectParams();
	}

	public Listener mListener;

	public ProjectParams getProjectParams() {
		return mListener == null ? null : mListener.getProjectParams();
	}

	/** Adds a line with the label text to the page. */
	protected static TextView addLabel(LinearLayout page, int labelRes) {
		TextView label = new TextView(page.getContext());
		label.setText(labelRes);
		page.addView(label);
		return label;
	}
}
