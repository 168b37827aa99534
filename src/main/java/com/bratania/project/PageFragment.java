package com.bratania.project;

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
}
