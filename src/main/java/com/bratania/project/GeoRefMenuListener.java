package com.bratania.project;

import com.bratania.FloatMessage.ChoiceCallback;

/** Choice of how an image is georeferenced; the work is done by {@link ImportTypeSelectListener}. */
public final class GeoRefMenuListener extends ChoiceCallback {

    private final ImportTypeSelectListener listener;

    public GeoRefMenuListener(ProjectImportRasterImageActivity activity) {
        listener = new ImportTypeSelectListener(activity);
    }

    @Override
    public void onChoice(boolean success, int which) {
        listener.onChoice(success, which);
    }
}
