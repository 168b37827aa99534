/*
 * Shows the CAD layers of one configured external drawing in a list, lets the user toggle each
 * layer's locked and visible flags, rename it or pick its colour, and returns the focused layer to
 * the caller. onCreate resolves the layer set from a layer selector and index in the launching
 * intent; without a set the activity ends at once. Row and button clicks move the shared focus
 * field, and refreshLayerList keeps that focus valid and the list redrawn. Every exit path goes
 * through saveAndFinish, which makes the configuration current and returns the focused layer's id,
 * name and the mode with RESULT_OK.
 */
package com.bratania.cube;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.ui.ActivityResultHandler;
import com.bratania.dxflibjava.dxf.DxfLayer;
import com.bratania.layer.EntityLayerSet;
import com.bratania.layer.LayerDocument;
import com.bratania.layer.LayerConfigManager;
import com.bratania.layer.LayerSelector;

import java.util.List;

import paramstore.ParamStore;

public class ExternalCADLayersActivity extends GeoBaseActivityNoIMUPopups {

    /**
     * Keys for both the launching intent and the result: the layer id and mode are read on start
     * and written back by saveAndFinish.
     */
    public static final String EXTRA_SELECTOR = "Selector";
    public static final String EXTRA_LAYERINDEX = "Index";
    public static final String EXTRA_STR_LAYERNAME = "LayerName";
    public static final String EXTRA_LONG_LAYERID = "LayerID";
    public static final String EXTRA_ACTIVITYMODE = "ActivityMode";

    public static final String ObjRefID_LayersEmulation = "LayersEmulation";

    /**
     * Travels through intents as its ordinal, so reordering the constants changes what callers'
     * integer extras mean.
     */
    public enum LayerMode { EditLayers, SelectLayer }
    /**
     * Request codes paired with an ActivityResultHandler when a child activity is started.
     */
    private static final int REQUEST_CODE_RENAMELAYER = 1;
    private static final int REQUEST_CODE_ENTERNEWLAYERNAME = 2;
    private static final int REQUEST_CODE_CHOOSECOLOR = 3;
    private static final int REQUEST_CODE_CHOOSELINETYPE = 4;
    private static final int mResItemId = R.layout.item_cadlayerlist;
    static final String TAG = "ExtCADLayersActivity";

    private LayerMode mMode;
    private EntityLayerSet mParentEntityLayer;
    private DxfLayer mFocusedLayer;
    private ListView mLayerListView;
    private ArrayAdapter<DxfLayer> mLayerListAdapter;
    private LayoutInflater mInflater;
    private List<DxfLayer> mExternalLayerList;

    /**
     * Static accessors hand out the instance's live fields, not copies; they are null if onCreate
     * finished early.
     */
    public static LayoutInflater getInflater(ExternalCADLayersActivity instance) {
        return instance.mInflater;
    }
    public static DxfLayer getFocusedLayer(ExternalCADLayersActivity instance) {
        return instance.mFocusedLayer;
    }
    public static EntityLayerSet getParentEntityLayer(ExternalCADLayersActivity instance) {
        return instance.mParentEntityLayer;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cadlayers_external);

        setOnClickListenerToThis(R.id.btn_Info);
        setOnClickListenerToThis(R.id.btn_Rename);
        setOnClickListenerToThis(R.id.button_back);
        setOnClickListenerToThis(R.id.button_ok2);
        setOnClickListenerToThis(R.id.button_ok);

        // let's get the index and selector
        Intent argIntent = getIntent();
        // A missing selector extra falls back to the global selector; a missing index gives -1,
        // passed on to the manager as is.
        LayerSelector layerSelector = LayerSelector.fromValue(argIntent.getIntExtra(EXTRA_SELECTOR, LayerSelector.Global.getValue()));
        int index = getIntent().getIntExtra(EXTRA_LAYERINDEX, -1);

        LayerDocument layerConfig;
        LayerConfigManager layerConfigManager = LayerConfigManager.getInstance(layerSelector);
        mParentEntityLayer = null;
        if (null != layerConfigManager) {
            layerConfig = layerConfigManager.getLayerConfig(index);
            if (null != layerConfig) {
                // Only DXF, DWG and SHP data types resolve a layer set; any other type, or a
                // missing source for the file path, leaves the parent null.
                switch (layerConfig.nDataType) {

                    case ldtDXF:
                        mParentEntityLayer = null != layerConfigManager.getDxfSource(layerConfig.strLayerPathFile) ?
                                layerConfigManager.getDxfSource(layerConfig.strLayerPathFile).getLayers() : null;
                        break;

                    case ldtDWG:
                        mParentEntityLayer = null != layerConfigManager.getDwgSource(layerConfig.strLayerPathFile) ?
                                layerConfigManager.getDwgSource(layerConfig.strLayerPathFile).getLayers() : null;
                        break;

                    case ldtSHP:
                        mParentEntityLayer = null != layerConfigManager.getShpSource(layerConfig.strLayerPathFile) ?
                                layerConfigManager.getShpSource(layerConfig.strLayerPathFile).getLayers() : null;
                        break;

                }
            }
        }
        // Finishing before any view setup means the adapter, list view and focus stay unset, so
        // nothing else may run on this instance.
        if (null == mParentEntityLayer) {
            finish();
            return;
        }

        mInflater = LayoutInflater.from(this);
        // Only the SelectLayer ordinal selects SelectLayer; any other value, and a missing
        // extra, give EditLayers.
        mMode = argIntent.getIntExtra(EXTRA_ACTIVITYMODE, LayerMode.EditLayers.ordinal()) == LayerMode.SelectLayer.ordinal() ? LayerMode.SelectLayer : LayerMode.EditLayers;

        mExternalLayerList = mParentEntityLayer.getAll();
        // Focus defaults to the first layer, or null when the drawing has none.
        mFocusedLayer = mExternalLayerList.size() > 0 ? mExternalLayerList.get(0) : null;

        // In select mode a non-negative id whose layer exists replaces the default focus; an id of
        // -1 or an unknown id keeps the first layer.
        if (LayerMode.SelectLayer == mMode) {
            long layerId = argIntent.getLongExtra(EXTRA_LONG_LAYERID, -1);
            if (layerId >= 0) {
                DxfLayer objLayer = mParentEntityLayer.findById(layerId);
                if (null != objLayer) {
                    mFocusedLayer = objLayer;
                }
            }
        }

        mLayerListView = findViewById(R.id.layerList);
        mLayerListView.setAdapter(mLayerListAdapter = new LayerListAdapter(this, this, mExternalLayerList));
        setVisibility(R.id.button_ok, View.VISIBLE); // FIXME: why isn't set in some other way???
        setVisibility(R.id.button_ok2, View.VISIBLE); // FIXME: why isn't set in some other way???
    }

    /**
     * Back does not call super, so pressing it still returns RESULT_OK with the focused layer
     * instead of a cancelled result.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public final void onBackPressed() {
        saveAndFinish();
    }

    public final void refreshLayerList( ) {
        // Reloads from the parent set only when the held list is empty; a non-empty list is just
        // redrawn.
        if (0 == mExternalLayerList.size()) {
            mExternalLayerList = mParentEntityLayer.getAll();
            mLayerListAdapter.clear();
            mLayerListAdapter.addAll(mExternalLayerList);
        }
        // Keeps focus pointing at a listed layer: a null or vanished focus falls back to the first
        // layer, or null if the list is empty.
        if (null == mFocusedLayer || !mExternalLayerList.contains(mFocusedLayer)) {
            mFocusedLayer = mExternalLayerList.size() > 0 ? mExternalLayerList.get(0) : null;
        }
        mLayerListAdapter.notifyDataSetChanged();
        if (null != mFocusedLayer) {
            mLayerListView.smoothScrollToPosition(mLayerListAdapter.getPosition(mFocusedLayer));
        }
    }

    /**
     * Selector and index are read again from the launching intent with the same defaults as
     * onCreate, so the same configuration is made current.
     */
    public final void saveAndFinish() {
        Intent argIntent = getIntent();
        LayerSelector layerSelector = LayerSelector.fromValue(argIntent.getIntExtra(EXTRA_SELECTOR, LayerSelector.Global.getValue()));
        int index = getIntent().getIntExtra(EXTRA_LAYERINDEX, -1);
        LayerConfigManager layerConfigManager = LayerConfigManager.getInstance(layerSelector);
        if (null != layerConfigManager) {
            layerConfigManager.setCurrentIndex(index);
        } else {
            Log.e(TAG, "LayerConfigManage not found on saveLayersData");
        }

        Intent intent = new Intent();
        if (null != mFocusedLayer) {
            intent.putExtra(EXTRA_LONG_LAYERID, mFocusedLayer.getId());
            intent.putExtra(EXTRA_STR_LAYERNAME, mFocusedLayer.getName());
        } else {
            // With no focused layer the caller receives id -1 and an empty name, the same -1
            // onCreate treats as no layer id.
            intent.putExtra(EXTRA_LONG_LAYERID, (long)-1);
            intent.putExtra(EXTRA_STR_LAYERNAME, "");
        }
        intent.putExtra(EXTRA_ACTIVITYMODE, mMode.ordinal());
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * A null layer is ignored without any message to the user.
     */
    public final void renameLayer(final DxfLayer layer) {
        if (null == layer) {
            return;
        }
        // The first listed layer cannot be renamed; this compares object identity with the list's
        // first element.
        if (layer == mExternalLayerList.get(0)) {
            // cannot rename the layer 0
            makeTextString(R.string.layer_cannotrenamelayer0, false);
        }
        else {
            QueryUserForOneValue.QueryParams queryParams = new QueryUserForOneValue.QueryParams();
            queryParams.title = getString(R.string.layer_querynametitle);
            queryParams.message = getString(R.string.layer_querynamemsg);
            queryParams.minLen = 1;
            queryParams.maxLen = 64;
            queryParams.defValue = layer.getName();
            // The dialog gets its parameters through ParamStore under this key and leaves its
            // answer in the same object, which the handler reads back.
            ParamStore.getInstance().put(queryParams, "QueryUserForOneValueParams");
            Intent enterNameIntent = new Intent(this.getBaseContext(), QueryUserForOneValue.class);
            startActivityForResultWithHandler(enterNameIntent, REQUEST_CODE_RENAMELAYER, new ActivityResultHandler() {
                @Override
                public void onActivityResult(Intent data) {
                    QueryUserForOneValue.QueryParams pout = (QueryUserForOneValue.QueryParams)ParamStore.getInstance().get("QueryUserForOneValueParams");
                    if (null != pout) {
                        if (null != pout.value) {
                            // Trimming means a name of only spaces is dropped, leaving the old
                            // name; a kept name is at most 64 characters as the dialog is told.
                            String str = pout.value.trim();
                            if (!str.isEmpty()) {
                                layer.setName(str);
                                refreshLayerList();
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        // Any view tagged with a layer becomes the focus; an untagged view clears it, and
        // refreshLayerList then moves focus back to the first layer.
        super.onLongClick(v);
        if (v.getTag() instanceof DxfLayer) {
            mFocusedLayer = (DxfLayer) v.getTag();
        }
        else {
            mFocusedLayer = null;
        }
        refreshLayerList();
        // Returns false, so the long click is reported as not consumed.
        return false;
    }

    @Override
    public void onClick(View v) {

        // Views tagged with a layer are parts of list rows; clicking any of them first moves focus
        // to that row's layer.
        if (v.getTag() instanceof DxfLayer) {
            DxfLayer layer = (DxfLayer)v.getTag();
            boolean layerChanged = false;
            boolean scrollToLayer = false;
            if (layer != mFocusedLayer) {
                mFocusedLayer = layer;
                scrollToLayer = true;
                layerChanged = true;
            }

            switch(v.getId()) {
                case R.id.radioButtonLocked:
                    layerChanged = true;

                    // Flips bit 0x1000 and keeps the other bits; for example flags 0x1001 become
                    // 0x0001, and 0x0001 become 0x1001.
                    layer.setFlags((layer.getFlags() & 0x1000) == 0x1000 ?
                            layer.getFlags() & ~0x1000:  // Toggle "LOCKED" flag on demand
                            layer.getFlags() | 0x1000); // Toggle "LOCKED" flag on demand
                    break;

                case R.id.radioButtonVisible:
                    layerChanged = true;

                    // Chooses by isVisible() rather than by bit 1, then clears or sets bit 1; for
                    // example a visible layer with flags 3 becomes 2.
                    layer.setFlags(layer.isVisible() ?
                            layer.getFlags() & ~1 :  // Toggle visible flag on demand
                            layer.getFlags() | 1); // Toggle visible flag on demand

                    break;

                case R.id.radioButtonCurrent:
                    layerChanged = true;

                    // Focus was already set above; this case only forces a redraw so the row shows
                    // as current even when it was already focused.
                    mFocusedLayer = layer;

                    break;

                case R.id.textViewLayerName:
                    // No redraw is forced here unless focus moved; renameLayer refreshes the list
                    // itself after a valid name.
                    renameLayer(layer);
                    break;

                case R.id.textViewLayerColor:

                    if (layer == null) {
                        break;
                    }
                    // Se quiere cambiar el color de la capa
                    // Startign Choose Color activity :
                    // ------------------------------
                    Intent intent = new Intent(this.getBaseContext(), ChooseCADColorActivity.class);
                    // The chooser gets the layer's current colour and id, and the handler built
                    // with this activity deals with its result.
                    intent.putExtra("HIDELOGICCOLORS", true);
                    intent.putExtra("COLORACI", layer.getColor());
                    intent.putExtra("LAYERID", layer.getId());
                    startActivityForResultWithHandler(intent, REQUEST_CODE_CHOOSECOLOR, new ColorChooserHandler(this));
                    break;

                case R.id.btn_Info:
                    break;

            }

            // Scrolls only when focus moved to a different layer, so toggling flags on the focused
            // row leaves the list where it is.
            if (scrollToLayer) {
                mLayerListView.smoothScrollToPosition(mLayerListAdapter.getPosition(layer));
            }

            if (layerChanged) {
                mLayerListAdapter.notifyDataSetChanged();
            }

        }
        else {

            switch (v.getId()) {
                // Back, both OK buttons and the system back key all end through saveAndFinish with
                // the same result.
                case R.id.button_back:
                    saveAndFinish();
                    break;
                case R.id.button_ok:
                    saveAndFinish();
                    break;
                case R.id.button_ok2:
                    saveAndFinish();
                    break;
                case R.id.btn_Rename:
                    // Renames the focused layer; when there is none renameLayer does nothing.
                    renameLayer(mFocusedLayer);
                    break;
                case R.id.btn_Info:
                    break;
                default:
                    // Clicks this activity does not handle go to the base class.
                    super.onClick(v);
                    break;
            }

        }

    }

}
