/*
 * Grid click listener that takes the button at the clicked position on the menu's active page and
 * navigates from that page to the button's command; with no active page it does nothing.
 */
package com.bratania.custom;

import android.view.View;
import android.widget.AdapterView;

import com.bratania.cube.CommandEntry;

public final class PageItemClickListener implements AdapterView.OnItemClickListener {
	final PagedGridMenu menu;

    public PageItemClickListener(PagedGridMenu menu){
    	this.menu = menu;
    }

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		MenuPage page = menu.getPage(menu.mActivePageId);
		if (page == null) {
			return;
		}
		CommandEntry cmd = page.getButton(position);
		menu.navigateToPage(menu.mActivePageId, cmd.commandID, false);
	}
}
