/*
 * Lists the project names from the projects folder, newest first, and opens the one the user
 * checks. onResume refills mNames and sets a fresh single-choice adapter over it, so a row's
 * position is its index in mNames. A tap only notifies the main activity. openSelectedProject,
 * called separately, reads the checked position, opens that project and on success shows the
 * prepare epilogue page.
 */
package com.bratania.project.cubesp.sfs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.project.ProjectFolders;
import com.bratania.project.ProjectManager;

import java.util.ArrayList;

/**
 * The list of the projects (newest first); the one chosen is opened and its screwing goes on.
 */
public class OpenPrjFragment extends ProjectActionFragment {

	private ListView mList;
	private final ArrayList<String> mNames = new ArrayList<>();

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.cubesp_sfs_fragment_list, container, false);
		mList = root.findViewById(R.id.sfs_list);
		mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mList.setOnItemClickListener((parent, view, position, id) -> notifyMainActivity());
		return root;
	}

	@Override
	public void onResume() {
		// The list is rebuilt on every resume, so projects created since the page was last shown
		// appear.
		super.onResume();
		mNames.clear();
		for (ProjectManager.ProjectEntry e : ProjectManager.getInstance().listProjects(ProjectFolders.getProjectsFolder(),
				ProjectManager.SortOrder.DateDesc, "", Integer.MAX_VALUE, null))
			mNames.add(e.prjName);
		// mList is null before onCreateView; the names are then only gathered, and the adapter is
		// set on a later resume.
		if (mList != null)
			mList.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_single_choice, mNames));
	}

	/** Opens the project chosen and goes on to the screwing; without a choice it says so. */
	public final void openSelectedProject() {
		int pos = mList == null ? ListView.INVALID_POSITION : mList.getCheckedItemPosition();
		// The size check rejects a checked row that lies beyond the current names.
		if (pos == ListView.INVALID_POSITION || pos >= mNames.size()) {
			showText(R.string.cubesp_sfs_selectproject, false);
			return;
		}
		// Any load status other than None counts as failure and leaves the wizard on this page.
		if (ProjectManager.getInstance().openProject(requireContext(), mNames.get(pos), null, 0, 100) != SqlDatabase.LoadStatus.None) {
			showText(R.string.cubesp_sfs_openprj_failed, false);
			return;
		}
		mListener.showPage(PageRegistry.Page.FR_PREPARE_EPILOGUE_POST);
	}

	@Override
	public final boolean handleBack(boolean bBackPrjMode) {
		return true;
	}
}
