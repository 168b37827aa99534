package com.bratania.custom;

import com.bratania.cube.MenuCommandItem;

/**
 * An entry of a popup grid menu: its id (the command it stands for), its icon and who hears the
 * click.
 */
public class PopupGridItem extends MenuCommandItem {

	private PopupPagedGridMenu.ItemListener mListener;

	public PopupGridItem(String id, int iconResId) {
		strCommandID = id == null ? "" : id;
		resIcon = iconResId;
	}

	public PopupGridItem(String id, int iconResId, String title) {
		this(id, iconResId);
		this.title = title == null ? "" : title;
	}

	public void setItemListener(PopupPagedGridMenu.ItemListener listener) {
		mListener = listener;
	}

	public PopupPagedGridMenu.ItemListener getItemListener() {
		return mListener;
	}

	public String getId() {
		return strCommandID;
	}
}
