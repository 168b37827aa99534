/*
 * Supplies the starting grid of new-project commands and always reports the back key as handled.
 */
package com.bratania.project.cubesp.sfs;

import android.os.Bundle;

import util.ListUtils;
import com.bratania.cube.CommandEntry;
import com.bratania.cube.MenuType;
import com.bratania.cube.v6.R;

import java.util.ArrayList;

public class DefaultActionFragment  extends ActionGridFragment {
	

	@Override
	public final boolean handleBack(boolean bBackPrjMode) {
		return true;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//get arguments
		getArguments();
	
	}
	
	@Override
	public final ArrayList<CommandEntry> createItems() {
		
		// Builds three entries in order: server, USB and free layout. This list order is the order
		// in which the adapter receives them.
		ArrayList<CommandEntry> items = new ArrayList<CommandEntry>();
		
		CommandEntry i = new CommandEntry();
		
		i.commandID = MenuType.id_sfs_btn_newprj_server;
		i.titleResId = R.string.cubesp_sfs_newprj_server;
		i.resIcon = R.drawable.sfs_newprj_server;
		
		i = ListUtils.addAndCreateNext(items, i);
		i.commandID = MenuType.id_sfs_btn_newprj_usb;
		i.titleResId = R.string.cubesp_sfs_newprj_usb;
		i.resIcon = R.drawable.sfs_newprj_usb;
		
		i = ListUtils.addAndCreateNext(items, i);
		i.commandID = MenuType.id_sfs_btn_newprj_freelayout;
		i.titleResId = R.string.cubesp_sfs_newprj_freelayout;
		i.resIcon = R.drawable.sfs_newprj_freelayout;
		
		// The third entry is added here because no later addAndCreateNext call receives it.
		items.add(i);

		return items;
	}
	
}
