/*
 * Builds the wizard's project choice as three command entries: new project, open project and open
 * report. Each entry gets a menu id, a title string and an icon. handleBack returns true
 * unconditionally.
 */
package com.bratania.project.cubesp.sfs;

import com.bratania.cube.CommandEntry;
import com.bratania.cube.MenuType;
import com.bratania.cube.v6.R;

import java.util.ArrayList;

/**
 * The project choice of the wizard: a new project, an existing one, or the report of one.
 */
public class ImportPrjActionFragment extends ActionGridFragment {

	@Override
	public final boolean handleBack(boolean bBackPrjMode) {
		return true;
	}

	@Override
	public final ArrayList<CommandEntry> createItems() {
		ArrayList<CommandEntry> items = new ArrayList<>();
		items.add(entry(MenuType.id_sfs_btn_newprj, R.string.cubesp_sfs_newprj, R.drawable.sfs_newprj));
		items.add(entry(MenuType.id_sfs_btn_openprj, R.string.cubesp_sfs_openprj, R.drawable.sfs_openprj));
		items.add(entry(MenuType.id_sfs_btn_openreport, R.string.cubesp_sfs_openreport, R.drawable.sfs_openreport));
		return items;
	}

	/**
	 * Sets only the id, title and icon on a fresh CommandEntry; any other field keeps whatever
	 * default CommandEntry gives it.
	 */
	private static CommandEntry entry(MenuType id, int title, int icon) {
		CommandEntry e = new CommandEntry();
		e.commandID = id;
		e.titleResId = title;
		e.resIcon = icon;
		return e;
	}
}
