package com.bratania.cube;

import android.view.View;

/**
 * Click handler for line type rows. It reads the Integer tag set by CadLineTypeAdapter and passes
 * it to selectLineType. A null view or a missing tag is ignored, and a tag of another type would
 * throw on the cast.
 */
public final class LineTypeClickListener implements View.OnClickListener {

    final ChooseCADLineTypeActivity chooseActivity;

    public LineTypeClickListener(ChooseCADLineTypeActivity activity) {
        super();
        this.chooseActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        Integer selTag = (Integer) v.getTag();
        if (selTag == null) {
            return;
        }
        chooseActivity.selectLineType(selTag);
    }

}
