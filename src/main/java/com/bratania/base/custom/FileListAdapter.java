/*
 * Adapts a file browser's rows to a ListView. At each position, items holds either a navigation
 * token or a display entry, and paths holds the file path for that position. getView maps each
 * token to a fixed string and icon; for any other entry it reads the path and shows the file name
 * with a folder or document icon. setSelected stores one highlighted position and invalidates the
 * list, so every row repaints with either the selected colours or the plain ones.
 */
package com.bratania.base.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratania.base.BaseUtils;
import com.bratania.cube.v6.R;

import java.io.File;
import java.util.List;

public class FileListAdapter extends BaseAdapter
{
    /**
     * Indexed in step with paths; paths is read only at a position whose item is neither empty nor
     * one of the navigation tokens.
     */
    private final List<String> items;
    private final List<String> paths;

    private final LayoutInflater mInflater; //to inflate the row
    /**
     * The four bitmaps are decoded once in the constructor and shared by all rows. mIcon1 is used
     * for the root tokens, mIcon2 for the parent token, mIcon3 for directories and empty items,
     * and mIcon4 for other files.
     */
    private final Bitmap mIcon1;
    private final Bitmap mIcon2;
    private final Bitmap mIcon3;
    private final Bitmap mIcon4;
    /**
     * -1 matches no position, so no row is highlighted until setSelected is called.
     */
    protected int mSelected;

    public FileListAdapter(final Context context, final List<String> items, final List<String> paths)
    {
        mInflater = LayoutInflater.from(context);
        this.items = items;
        this.paths = paths;
        //Load here, only once the 4 images we will use
        mIcon1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.backroot);
        mIcon2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.backparent);
        mIcon3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.folder);
        mIcon4 = BitmapFactory.decodeResource(context.getResources(), R.drawable.doc);

        mSelected = -1;
    }

    public final void setSelected(final int pos)
    {
        mSelected = pos;
        // Invalidating makes the list redraw every row, so both the old and the new selected row
        // pick up their colours from getView.
        notifyDataSetInvalidated();
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(final int i)
    {
        return items.get(i);
    }

    @Override
    public final long getItemId(final int i)
    {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        final ViewHolder holder;

        // Views are looked up only when a row is inflated. The holder is stored as the view's tag,
        // so recycled rows skip findViewById.
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.file_row_new, parent, false); //Layout

            //We use 'convertView' obtaining pointer to the components of the Layout we defined
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(ch.leica.sdk.R.id.text); //TextView
            holder.icon = (ImageView) convertView.findViewById(ch.leica.sdk.R.id.icon); //ImageView
            convertView.setTag(holder);

        }
        else
            holder = (ViewHolder) convertView.getTag(); //retrieve the last object used anyway

        // Any exception while binding, for example paths being shorter than items, is printed, and
        // the row keeps the text and icon it last showed.
        try
        {
            //Now we initialize the retrieved components, in this case, TextView and ImageView
            final String file = items.get(position);
            if (file != null && !file.isEmpty())
            {
                if (file.equals("gorootis"))
                {
                    holder.text.setText(R.string.string_return_isroot_directory);
                    holder.icon.setImageBitmap(mIcon1);
                }
                else if (file.equals("goroot"))
                {
                    holder.text.setText(R.string.string_return_root_directory);
                    holder.icon.setImageBitmap(mIcon1);
                }
                else if (file.equals("gorootSD"))
                {
                    holder.text.setText(R.string.string_return_root_sd_directory);
                    holder.icon.setImageBitmap(mIcon1);
                }
                else if (file.equals("gorootUSB"))
                {
                    holder.text.setText(R.string.string_return_root_usb_directory);
                    holder.icon.setImageBitmap(mIcon1);
                }
                else if (file.equals("goparent"))
                {
                    holder.text.setText(R.string.string_return_up_directory);
                    holder.icon.setImageBitmap(mIcon2);
                }
                else
                {
                    // A regular entry shows only the last path segment from File.getName.
                    // isDirectory queries the file system each time the row is bound.
                    final String sPath = paths.get(position);
                    final File fi = new File(sPath);
                    holder.text.setText(fi.getName());
                    if (fi.isDirectory())
                        holder.icon.setImageBitmap(mIcon3);
                    else
                        holder.icon.setImageBitmap(mIcon4);
                }
            }
            else
            {
                holder.text.setText("?");
                holder.icon.setImageBitmap(mIcon3);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // With highlight colours on, the selected row gets black text on the app's yellow and the
        // other rows get grey text on white; otherwise only the background changes.
        if (BaseUtils.useHighlightColors())
        {
            final int crFont = (mSelected == position) ? Color.BLACK : Color.GRAY;
            holder.text.setTextColor(crFont);

            final int yellow = convertView.getResources().getColor(R.color.element_earth_yellow);
            final int crBk = (mSelected == position) ? yellow : Color.WHITE;
            convertView.setBackgroundColor(crBk);
        }
        else
        {
            final int crBk = ((mSelected == position) ? convertView.getResources().getColor(R.color.list_row_selected) : Color.WHITE);
            convertView.setBackgroundColor(crBk);
        }

        return convertView;
    }

    //Holds the views of a row so they can be reused
    public static final class ViewHolder
    {
        TextView text;
        ImageView icon;
    }
}
