package com.bratania.survey;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratania.cube.v6.R;

import store.ParamStore;

/**
 * Shows a schema (e.g. a free-station result) drawn over the map. The caller puts an ExtraParams
 * into ParamStore under EXTRA_PARAMS_REF before starting the screen; the screen takes it out.
 */
public class ShowDrawSchemaOnCADViewActivity extends BaseSurveyActivity {

    public static final String EXTRA_PARAMS_REF = "ShowDrawSchemaExtraParams";

    /**
     * What to show: the title and the schema drawer.
     */
    public static final class ExtraParams {
        public String title = "";
        public DrawPanelViewBase.SchemaDrawer schemaDrawer = null;
    }

    private ExtraParams mParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mContentViewId = R.layout.activity_showdrawschema;
        mIDOfWantedSMC = "pln.pcksmc";
        mScreenName = "ShowDrawSchemaActivity";
        final Object o = ParamStore.getInstance().remove(EXTRA_PARAMS_REF);
        mParams = o instanceof ExtraParams ? (ExtraParams) o : new ExtraParams();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void InitUIEx(Bundle savedInstanceState) {
        super.InitUIEx(savedInstanceState);
        final TextView title = findViewById(R.id.title);
        if (title != null && mParams.title != null) {
            title.setText(mParams.title);
        }
        final View back = findViewById(R.id.button_back);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
        mDrawPanelView = findViewById(R.id.view3d);
        if (mDrawPanelView != null) {
            mDrawPanelView.mSchemaDrawer = mParams.schemaDrawer;
            mDrawPanelView.zoomToBounds();
        }
    }

    @Override
    public boolean isSurveyScreen() {
        return false;
    }

    @Override
    public boolean OnNewIMUPopupAboutToBeShown(Class<?> popupClass) {
        return false;
    }
}
