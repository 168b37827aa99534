/*
 * List adapter that shows each line type id as a row in the line type chooser. Each row is tagged
 * with its id and highlighted when the id equals the chooser's selected type. It is labeled with a
 * name resolved from the id and wired to the chooser's shared click listener, which reads the tag
 * back to change the selection.
 */
package com.bratania.cube;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bratania.cube.v6.R;

import java.util.ArrayList;

public final class CadLineTypeAdapter extends ArrayAdapter<Integer> {

    final ChooseCADLineTypeActivity chooseActivity;

    public CadLineTypeAdapter(ChooseCADLineTypeActivity parent, Context context, ArrayList<Integer> data) {
        super(context, R.layout.item_cadlinetypelist, data);
        this.chooseActivity = parent;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        View newView = view;
        // A recycled row is reused as it is, and only a null view is inflated, so every field
        // below must be reset on each call.
        if (newView == null) {
            LayoutInflater mInflater = ChooseCADLineTypeActivity.getInflater(chooseActivity);
            newView = mInflater.inflate(R.layout.item_cadlinetypelist, parent, false);
        }

        int lineTypeID_int = getItem(position);
        newView.setTag(Integer.valueOf(lineTypeID_int));

        boolean isCurrentItem = ChooseCADLineTypeActivity.getSelectedLineType(chooseActivity) == lineTypeID_int;
        // Both branches set the background because a recycled row may still carry the highlight of
        // an earlier item.
        if (isCurrentItem) {
            newView.setBackgroundColor(chooseActivity.getResources().getColor(R.color.colorBrataniaBlueSelection));
        } else {
            // -1 as an ARGB int is 0xFFFFFFFF, which is opaque white.
            newView.setBackgroundColor(-1);
        }

        TextView textView = (TextView) newView.findViewById(R.id.textViewLineType);
        // Populate the data into the template view using the data object
        textView.setTag(Integer.valueOf(lineTypeID_int));
        String lineTypeName = androidx.appcompat.app.ProgramHelpers.lineTypeName(lineTypeID_int, chooseActivity.getBaseContext());
        textView.setText(lineTypeName);
        textView.setOnClickListener(ChooseCADLineTypeActivity.getLineTypeClickListener(chooseActivity));
        newView.setOnClickListener(ChooseCADLineTypeActivity.getLineTypeClickListener(chooseActivity));

        // Return the completed view to render on screen
        return newView;
    }
}
