/*
 * ArrayAdapter that shows the given strings in the platform's simple spinner dropdown item layout;
 * the activity is only stored.
 */
package com.bratania.setting.correct;

import android.content.Context;
import android.widget.ArrayAdapter;

public final class SimpleSpinnerAdapter extends ArrayAdapter<String>
{
    final CorrectForBasePointActivity activity;
    
    public SimpleSpinnerAdapter(CorrectForBasePointActivity activity, Context context, String[] objects)
    {
        super(context, android.R.layout.simple_spinner_dropdown_item, objects);
        this.activity = activity;
    }

}
