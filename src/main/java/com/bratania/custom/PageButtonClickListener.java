/*
 * Click listener that opens the menu page whose MenuType is stored as the clicked view's tag.
 */
package com.bratania.custom;

import android.view.View;

import com.bratania.cube.MenuType;

public final class PageButtonClickListener implements View.OnClickListener {
	final PagedGridMenu menu;

	public PageButtonClickListener(PagedGridMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		MenuType cmd = (MenuType) v.getTag();
		menu.showActivePage(cmd);
	}
}
