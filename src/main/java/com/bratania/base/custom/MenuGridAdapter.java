/*
 * Shows a list of command entries as grid cells or list rows, picking the layout from mListMode
 * when a cell is inflated. Each cell gets a title composed by getTitle, an icon loaded either
 * straight from resources or as a bitmap through AppContext, and its position as the view tag.
 * Entries that are null or carry the Invalid command are drawn disabled and reported as not
 * enabled. The entry at mSelectedIndex gets a solid orange background, and the rest use a press
 * selector.
 */
package com.bratania.base.custom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratania.base.AppContext;
import com.bratania.cube.CommandEntry;
import com.bratania.cube.MenuType;
import com.bratania.cube.v6.R;
import com.bratania.custom.ImageViewEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter used to manage ListView or GridView of commands
 *
 */
public final class MenuGridAdapter extends BaseAdapter
{
    final private List<CommandEntry> mMenuItems;
    final private LayoutInflater inflater; //to inflate the row
    final private Context context;
    final private int mGridItemLayout;
    final private int mListItemLayout;
    private boolean mListMode; //true = listview, false = gridview
	/**
	 * -1 matches no position. setSelectedIndex does not notify the list, so a change appears only
	 * when cells are next bound.
	 */
	private int mSelectedIndex;
    
    public MenuGridAdapter(final Context context, final ArrayList<CommandEntry> menuItems)
    { this(context, menuItems, R.layout.menu_gridview_item, R.layout.menu_gridview_item2); }

    public MenuGridAdapter(final Context context, final List<CommandEntry> menuItems)
    { this(context, menuItems, R.layout.menu_gridview_item, R.layout.menu_gridview_item2); }
    
	public MenuGridAdapter(final Context context, final List<CommandEntry> menuItems, final int gridLayout, final int listLayout)
    {
        this.context = context;
        mGridItemLayout = gridLayout;
        mListItemLayout = listLayout;
        this.inflater = LayoutInflater.from(context);
        this.mMenuItems = menuItems;
        mListMode = false;
		mSelectedIndex = -1;
    }

    /**
     * Returns true for the same adapter or the same list object, and false when the sizes differ;
     * otherwise entries are compared pairwise with isEquivalentTo. A pair where either entry is
     * null is skipped, so [A, null] and [A, B] count as the same.
     */
    public final synchronized boolean hasSameItems(final MenuGridAdapter other)
    {
        boolean bRet = true;
        if (this != other)
        {
            final List<CommandEntry> oIt = other.mMenuItems;
            if (mMenuItems != oIt)
            {
                final int len = mMenuItems.size();
                if (len == other.mMenuItems.size())
                {
                    for (int i = 0; i < len; i++)
                    {
                        final CommandEntry pTheirs = mMenuItems.get(i);
                        final CommandEntry pOurs = other.mMenuItems.get(i);
                        if (pTheirs != null && pOurs != null && !pTheirs.isEquivalentTo(pOurs))
                        {
                            bRet = false;
                            break;
                        }
                    }
                }
                else
                    bRet = false;
            }
        }

        return bRet;
    }

    /**
     * Out-of-range indexes, including -1, return MenuType.Invalid instead of throwing.
     */
    public final MenuType getCommandId(final int index)
    {
        if (index >= 0 && index < mMenuItems.size())
        {
            final CommandEntry menuItem = mMenuItems.get(index);
            return menuItem.commandID;
        }
        return MenuType.Invalid;
    }

    /**
     * For Dummy, the entry at index is used; for any other command, the first entry with that
     * command ID is used, so duplicates share the first one's title. The text is "" for Invalid,
     * otherwise forcedStrTitle ("???" if null). It is replaced by the string resource when
     * titleResId is positive, then wrapped in prefix and postfix: prefix "> " with resource "Save"
     * gives "> Save". A null command or no matching entry yields "???".
     */
    public final String getTitle(final MenuType commandId, final int index)
    {
        String ret = "???";
        if (commandId != null)
        {
            CommandEntry menuItem;
            if (commandId == MenuType.Dummy) // then selected item is the index one
            {
                menuItem = index >= 0 && index < mMenuItems.size() ? mMenuItems.get(index) : null;
            }
            else
            {
                menuItem = null;
                for (final CommandEntry item : mMenuItems)
                {
                    if (commandId == item.commandID)
                    {
                        menuItem = item;
                        break;
                    }
                }
            }

            if (menuItem != null)
            {
                ret = menuItem.commandID == MenuType.Invalid ? "" : menuItem.forcedStrTitle;
                if (ret == null)
                    ret = "???";

                //first check if we have to take title from resources
                if (menuItem.titleResId > 0)
                {
                    final Resources res = this.context.getResources();
                    ret = res.getString(menuItem.titleResId);
                }
                if (!menuItem.titlePrefix.isEmpty())
                {
                    final StringBuilder sb = new StringBuilder();
                    sb.append(menuItem.titlePrefix);
                    sb.append(ret);
                    ret = sb.toString();
                }
                if (!menuItem.titlePostfix.isEmpty())
                {
                    final StringBuilder sb = new StringBuilder();
                    sb.append(ret);
                    sb.append(menuItem.titlePostfix);
                    ret = sb.toString();
                }
            }
        }
        return ret;
    }
    /**
     * The layout is chosen only when a cell is inflated, so recycled cells keep the layout they
     * were created with.
     */
    public final void setListMode(final boolean bListMode)
    {
        mListMode = bListMode;
    }
    
	public final void setSelectedIndex(final int index)
	{
		mSelectedIndex = index;
	}
    
    @Override
    public final int getCount()
    {
        return mMenuItems == null ? 0 : mMenuItems.size();
    }

    @Override
    public final Object getItem(final int i)
    {
    	if (i >= 0 && i < mMenuItems.size())
    		return mMenuItems.get(i);
        return null;
    }

    @Override
    public final long getItemId(final int i)
    {
        return i;
    }

    @Override
    public final View getView(int position, View convertView, final ViewGroup parent)
    {
    	if (convertView == null)
    {
	        convertView = inflater.inflate(mListMode ? mListItemLayout : mGridItemLayout, parent, false);
    	}

        final CommandEntry entry = mMenuItems.get(position);

        final TextView tv = (TextView) convertView.findViewById(R.id.tv); //Find the TextView
        if (tv != null)
    	{
            // Passing position lets a Dummy entry resolve to itself; other entries are looked up
            // by command ID.
            if (entry != null)
                tv.setText(getTitle(entry.commandID, position));
            else
    		tv.setText("???");
    	}

        if (entry != null)
    	{
            final ImageViewEx img = (ImageViewEx) convertView.findViewById(R.id.gridview_item_btn);
            if (img != null)
        	{
                // With resource icons, the drawable is set directly and -1 clears it. Otherwise
                // the bitmap is loaded through AppContext only for valid commands, and a failed or
                // skipped load also leaves the button empty.
                if (AppContext.useResourceIcons(context)) // icons are set directly from resources
                {
                    if (entry.resIcon != -1)
                        img.setImageResource(entry.resIcon);
                    else
                        img.setImageDrawable(null);
                }
            else
            {
                    Bitmap bitmap = null;
                    try
            	{
                        if (entry.commandID != MenuType.Invalid && entry.resIcon != -1)
                            bitmap = AppContext.loadIconBitmap(entry.resIcon, context);
            	}
                    catch (Exception e)
            	{
            		e.printStackTrace();
            	}

                    if (bitmap != null)
            		{
                        // Wrapping the bitmap with the context's Resources gives the drawable the
                        // display density, and FIT_CENTER scales it to fit the button while
                        // keeping its aspect ratio.
                        final BitmapDrawable bd = new BitmapDrawable(context.getResources(), bitmap);
                        img.setImageDrawable(bd);
                        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            		}
            		else
                        img.setImageDrawable(null);
                }
        	}
    	}

        // The position is kept as the cell's tag so code holding only the view can tell which
        // entry it shows.
        convertView.setTag(Integer.valueOf(position));
        if (entry == null || entry.commandID == MenuType.Invalid)
    	{
            convertView.setEnabled(false);
    	}
    	else
        {
			// The selected cell gets a fixed orange background in place of the selector.
			if (mSelectedIndex == position)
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
        // Uses the same test as the setEnabled call in getView, so the AdapterView itself refuses
        // clicks on null and Invalid entries.
        boolean enabled = false;
        final CommandEntry entry = mMenuItems.get(position);
        if (entry != null && entry.commandID != MenuType.Invalid)
            enabled = true;

        return enabled;	
    }
}
