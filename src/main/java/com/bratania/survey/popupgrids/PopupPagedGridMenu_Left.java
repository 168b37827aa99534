/*
 * Fills the left popup grid menu with three items, for the map, select and tools pages, each keyed
 * by a string id and a drawable, and registers this menu as the item listener of each one.
 */
package com.bratania.survey.popupgrids;

import com.bratania.cube.v6.R;
import com.bratania.custom.PopupGridItem;
import com.bratania.custom.PopupPagedGridMenu;

public class PopupPagedGridMenu_Left extends PopupPagedGridMenu implements PopupPagedGridMenu.ItemListener {

    @Override
    public final void createItems() {
        // One variable is reused; each item is created fresh and added, so the items appear in the
        // order map, select, tools.
        PopupGridItem item;

        item = new PopupGridItem("page_map", R.drawable.svg_map);
        item.setItemListener(this);
        addItem(item);

        item = new PopupGridItem("page_select", R.drawable.svg_setup);
        item.setItemListener(this);
        addItem(item);

        item = new PopupGridItem("page_tools", R.drawable.svg_tools);
        item.setItemListener(this);
        addItem(item);

    }
}
