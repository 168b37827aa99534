/*
 * Binds a list of menu command items into grid cells or list rows for a paged popup menu, keyed by
 * string command IDs. An entry with an empty strCommandID is drawn disabled and refused by
 * isEnabled. Titles are resolved by command ID, and the icon comes straight from the item's
 * resource. Each cell stores its position as its tag.
 */
package com.bratania.base.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratania.cube.MenuCommandItem;
import com.bratania.cube.v6.R;
import com.bratania.custom.ImageViewEx;
import com.bratania.custom.PopupPagedGridMenu;

import java.util.List;

public final class MenuListAdapter extends BaseAdapter
{
    final private List<MenuCommandItem> mMenuItems;
    final private LayoutInflater mInflater; //to inflate the cell
    final private Context mContext;
    private boolean mListMode; //true = listview, false = gridview
	/**
	 * -1 matches no position; only a cell at this index is painted with the solid orange
	 * background.
	 */
	private int mSelectedIndex;
    
	/**
	 * The list is stored as given and its elements are read as MenuCommandItem, so every element
	 * must be of that type.
	 */
	public MenuListAdapter(final PopupPagedGridMenu context, final List menuItems)
    {
		this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mMenuItems = menuItems;
        mListMode = false;
		mSelectedIndex = -1;
    }
    
    public final void setListMode(final boolean bListMode)
    {
        mListMode = bListMode;
    }
    
    @Override
    public final int getCount()
    {
        return mMenuItems == null ? 0 : mMenuItems.size();
    }

    @Override
    public final Object getItem(final int i)
    {
        return i >= 0 && i < mMenuItems.size() ? mMenuItems.get(i) : null ;
    }

    @Override
    public final long getItemId(final int i)
    {
        return i;
    }

    @Override
    public final View getView(int position, View convertView, final ViewGroup parent)
    {

        // The layout follows mListMode only when a new cell is inflated; recycled cells keep their
        // original layout.
        if (convertView == null)
    	{
            convertView = this.mListMode ? mInflater.inflate(R.layout.menu_gridview_item2, parent, false)
                                         : mInflater.inflate(R.layout.menu_gridview_item, parent, false);
    	}

        final MenuCommandItem pItem = mMenuItems.get(position);

        final TextView tv = (TextView) convertView.findViewById(R.id.tv); //Find the TextView
        if (tv != null)
        {
            if (pItem != null)
            {
                String title = "???";
                final String commID = pItem.strCommandID;
                // An empty ID leaves the title as "???". "*dummy*" takes the item at this
                // position; any other ID takes the first item with the same ID, so duplicates all
                // show the first one's title. That title is wrapped in its prefix and postfix:
                // prefix "1. " with title "Open" gives "1. Open".
                if (!commID.isEmpty())
                {
                    MenuCommandItem pCommand = null;
                    if (commID.equals("*dummy*")) // then selected item is the index one
                    {
                        if (position >= 0 && position < mMenuItems.size())
                        {
                            pCommand = mMenuItems.get(position);
                        }
                    }
                    else
                    {
                        for (final MenuCommandItem item : mMenuItems)
                        {
                            if (commID.equals(item.strCommandID))
                            {
                                pCommand = item;
                                break;
                            }
                        }
                    }
                    
                    if (pCommand != null)
                    {
                        title = pCommand.strCommandID.isEmpty() ? "" : pCommand.title;
                        if (!pCommand.titlePrefix.isEmpty())
                        {
                            final StringBuilder sb = new StringBuilder();
                            sb.append(pCommand.titlePrefix);
                            sb.append(title);
                            title = sb.toString();
                        }
                        if (!pCommand.titlePostfix.isEmpty())
                        {
                            final StringBuilder sb = new StringBuilder();
                            sb.append(title);
                            sb.append(pCommand.titlePostfix);
                            title = sb.toString();
                        }
                    }
                }

                tv.setText(title); //Set the command title shown in the cell
            }
    		else
            {
    		tv.setText("???");
    	}
    	}

        if (pItem != null)
    	{
            final ImageViewEx img = (ImageViewEx) convertView.findViewById(R.id.gridview_item_btn);
            if (img != null)
        	{
                // -1 means the item has no icon. The image is then cleared so a recycled cell does
                // not keep the previous icon.
                if (pItem.resIcon != -1)
                    img.setImageResource(pItem.resIcon);
                else
                    img.setImageDrawable(null);
        	}
    	}

        // The stored position lets callers map a clicked view back to its item.
        convertView.setTag(Integer.valueOf(position));
        // Empty-ID items are disabled with no background change. Enabled items get orange when
        // selected and the pressed selector otherwise.
        if (pItem == null || pItem.strCommandID.isEmpty())
    	{
            convertView.setEnabled(false);
    	}
    	else
        {
			if (this.mSelectedIndex == position)
				convertView.setBackgroundColor(Color.rgb(251, 112, 19));
			else
            {
				convertView.setBackgroundColor(Color.TRANSPARENT);
                convertView.setBackgroundResource(R.drawable.x_menu_pressed_selector); // it is a selector, so it will be animated when pressed
            }
            convertView.setEnabled(true);
    	}

        return convertView;
    }
    
    @Override
    public final boolean isEnabled(final int position)
    {
        // Gives the same answer as the enabled state set in getView, so the list delivers no
        // clicks for null or empty-ID items.
        boolean enabled = false;
        final MenuCommandItem pItem = mMenuItems.get(position);
        if (pItem != null && !pItem.strCommandID.isEmpty())
            enabled = true;

        return enabled;	
    }
    
}
