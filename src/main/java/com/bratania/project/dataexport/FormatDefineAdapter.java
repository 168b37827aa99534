/*
 * Backs a ListView with a list that is held by reference, so a caller that changes the list must
 * call notifyDataSetChanged. selected is a row index, with -1 for none, which the adapter only
 * stores and paints.
 */
package com.bratania.project.dataexport;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * List of the user format definitions; one row can be selected (highlighted). Rows show the
 * items' toString().
 */
public class FormatDefineAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> items;
    private int selected = -1;

    public FormatDefineAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public int getSelectedPosition() { return selected; }

    public void setSelectedPosition(int position) { selected = position; }

    @Override
    public int getCount() { return items == null ? 0 : items.size(); }

    /**
     * A position outside the list gives null, which getView shows as an empty row.
     */
    @Override
    public T getItem(int position) { return position >= 0 && position < getCount() ? items.get(position) : null; }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // This is 8 dp in pixels, truncated: density 1.5 gives 12 and density 2 gives 16.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        T item = getItem(position);
        tv.setText(item == null ? "" : item.toString());
        // The background is set on every call because a recycled row may still carry the highlight
        // of another position.
        tv.setBackgroundColor(position == selected ? 0xFFB3D4FC : Color.TRANSPARENT);
        return tv;
    }
}
