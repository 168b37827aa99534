/*
 * Lists the .dxf files directly inside the import folder, sorted by path, and records the tapped
 * one as the project's selected file. onResume rebuilds mFiles and the adapter's names in the same
 * order, so a row position indexes mFiles. getSelectedFile uses the checked position the same way
 * and returns null when there is no valid choice.
 */
package com.bratania.project.cubesp.sfs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bratania.cube.v6.R;
import com.bratania.project.ProjectManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * The design files (DXF) of the import folder, listed again whenever the page shows (a storage
 * was plugged in); the one chosen becomes the project's selected file.
 */
public class SelectDxfFragment extends ProjectActionFragment {

	private ListView mList;
	private final ArrayList<File> mFiles = new ArrayList<>();

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.cubesp_sfs_fragment_list, container, false);
		mList = root.findViewById(R.id.sfs_list);
		mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mList.setOnItemClickListener((parent, view, position, id) -> {
			// The absolute path is stored at tap time, before the main activity is notified.
			ProjectManager.getInstance().setSelectedFilePath(mFiles.get(position).getAbsolutePath());
			notifyMainActivity();
		});
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		mFiles.clear();
		// listFiles returns null when the folder is missing or unreadable; mFiles then stays empty
		// and the list shows no rows.
		File[] files = new File(ProjectManager.getInstance().getImportFolder()).listFiles();
		if (files != null) {
			Arrays.sort(files);
			// Only regular files count, and the extension test ignores case, so "PLAN.DXF" matches
			// as well as "plan.dxf".
			for (File f : files)
				if (f.isFile() && f.getName().toLowerCase(Locale.ROOT).endsWith(".dxf"))
					mFiles.add(f);
		}
		ArrayList<String> names = new ArrayList<>();
		for (File f : mFiles)
			names.add(f.getName());
		if (mList != null)
			mList.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_single_choice, names));
	}

	/** The file chosen, null when none is. */
	public final File getSelectedFile() {
		int pos = mList == null ? ListView.INVALID_POSITION : mList.getCheckedItemPosition();
		// No checked row, or a position past the end of mFiles, gives null.
		return pos == ListView.INVALID_POSITION || pos >= mFiles.size() ? null : mFiles.get(pos);
	}

	@Override
	public final boolean handleBack(boolean bBackPrjMode) {
		return true;
	}
}
