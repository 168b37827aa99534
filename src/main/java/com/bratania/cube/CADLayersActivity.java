/*
 * Shows the CAD layers of the active project, or of a layer set handed over through ParamStore, as
 * a list where the user adds, renames, deletes, shows or hides, locks and makes current a layer,
 * and picks its color, line type and point symbol in child activities. mFocusedLayer holds the
 * layer that the toolbar buttons act on and that is returned when the screen closes. After any
 * change to the set, refreshLayerList rebuilds the adapter and re-checks the focus. Layer names go
 * to and from the query dialog through ParamStore under one shared key. Each child activity is
 * started with its own request code and result handler.
 */
package com.bratania.cube;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bratania.PointSymbols.ActivityPointSymbolsSymbolChoose;
import com.bratania.PointSymbols.PointSymbol;
import com.bratania.PointSymbols.PointSymbolMode;
import com.bratania.PointSymbols.PointSymbolSettings;
import com.bratania.PointSymbols.PointSymbolTable;
import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.ui.ActivityResultHandler;
import com.bratania.cubeminicad.CADLayer;
import com.bratania.cubeminicad.CADLayerItem;
import com.bratania.cubeminicad.CADLayers;
import com.bratania.cubeminicad.CADProjectData;

import java.util.List;

import params.ParamStore;

public class CADLayersActivity extends GeoBaseActivityNoIMUPopups {
    /**
     * Passed as an int ordinal in EXTRA_ACTIVITYMODE, both in and out; onCreate maps the raw
     * values 1 and 2 by hand, so reordering these constants would break that mapping.
     */
    public enum LayersMode {
        EditLayers,
        EditLayersForPrjDefaultsSet,
        SelectLayer
    }

    /** The modes under the name other screens use: Mode.X is LayersMode.X. */
    public static final class Mode {
        public static final LayersMode EditLayers = LayersMode.EditLayers;
        public static final LayersMode EditLayersForPrjDefaultsSet = LayersMode.EditLayersForPrjDefaultsSet;
        public static final LayersMode SelectLayer = LayersMode.SelectLayer;

        private Mode() {
        }
    }

    /**
     * ParamStore key under which the caller must store the CADLayers before starting in
     * EditLayersForPrjDefaultsSet mode; if nothing is there, onCreate finishes at once.
     */
    public static final String ObjRefID_LayersEmulation = "LayersEmulation";

    /**
     * Int ordinal of LayersMode; missing or unknown values mean EditLayers.
     */
    public static final String EXTRA_ACTIVITYMODE = "ActivityMode";
    /**
     * Long layer id: on input it preselects a layer in SelectLayer mode; on output it is the
     * focused layer's id, or -1 when none is focused.
     */
    public static final String EXTRA_LONG_LAYERID = "LayerID";
    public static final String EXTRA_STR_LAYERNAME ="LayerName";

    private static final int mResItemId = R.layout.item_cadlayerlist;
    private LayoutInflater mInflater;

    private LayersMode mMode;
    private CADLayers mLayers;
    /**
     * Layer the Rename and Trash buttons act on and the one returned by finishWithResult; it may
     * be null, and refreshLayerList replaces a null or stale value with the default layer.
     */
    private CADLayer mFocusedLayer;


    /**
     * Snapshot from getSortedLayers, taken again by each refreshLayerList call.
     */
    private List<CADLayer> mSortedLayerList;
    private ArrayAdapter<CADLayer> mLayerListAdapter;
    private ListView mLayerListView;

    /**
     * Each child activity has its own request code, and each is paired with its own result
     * handler.
     */
    private static final int REQUEST_CODE_RENAMELAYER = 1;
    private static final int REQUEST_CODE_ENTERNEWLAYERNAME = 2;
    private static final int REQUEST_CODE_CHOOSECOLOR = 3;
    private static final int REQUEST_CODE_CHOOSELINETYPE = 4;
    private static final int REQUEST_CODE_CHOOSE_POINTSYMBOL = 5;


    /**
     * Re-reads the sorted layers, keeps the focus only if that layer is still in the set (else the
     * default layer), replaces the adapter rows and scrolls to the focused row.
     */
    public final void refreshLayerList() {
        mSortedLayerList = mLayers.getSortedLayers();
        //check if mFocusedLayer still exists in mSortedLayerList
        if (mFocusedLayer == null ||
            !mSortedLayerList.contains(mFocusedLayer)) {
            mFocusedLayer = mLayers.getDefaultLayer();
        }
        // Replacing the rows makes additions, removals and renames show up; it does not just
        // redraw the old ones.
        mLayerListAdapter.clear();
        mLayerListAdapter.addAll(mSortedLayerList);
        if (mFocusedLayer != null)
            mLayerListView.smoothScrollToPosition(mLayerListAdapter.getPosition(mFocusedLayer));
    }

    @Override
    public final boolean onLongClick(View view) {
        // A long press on a layer row focuses that layer; any other view clears the focus, which
        // refreshLayerList then turns into the default layer. Returning false does not consume the
        // event.
        super.onLongClick(view);

        if(view.getTag() instanceof CADLayerItem) {
            mFocusedLayer = (CADLayerItem)view.getTag();
        }
        else
            mFocusedLayer = null;

        refreshLayerList();
        return false;
    }

    @Override
    public void onClick(View view) {
        // Fixed toolbar buttons are matched by id first; any other view is treated as a control
        // inside a layer row, found by its tag.
        switch (view.getId()) {
            case R.id.btn_Add: {
                // The proposed name is built from the mask and becomes the dialog's default value.
                String newName = mLayers.getNewLayerName(getString(R.string.layer_newname_mask));

                QueryUserForOneValue.QueryParams qp = new QueryUserForOneValue.QueryParams();
                qp.title = getString(R.string.layer_querynametitle);
                qp.message = getString(R.string.layer_querynamemsg);
                // The dialog accepts names from 1 to 64 characters, the same bounds renameLayer
                // uses.
                qp.minLen = 1;
                qp.maxLen = 64;
                qp.defValue = newName;

                // The query activity gets its parameters from ParamStore under this key;
                // renameLayer reads the answer back from the same key.
                ParamStore.getInstance().put(qp, "QueryUserForOneValueParams");

                Intent i = new Intent(getBaseContext(), QueryUserForOneValue.class);
                startActivityForResultWithHandler(i, REQUEST_CODE_ENTERNEWLAYERNAME, new LayerNameResultListener(this));

                break;
            }
            case R.id.btn_Info: {
                break;
            }
            case R.id.btn_Rename: {
                renameLayer(mFocusedLayer);
                break;
            }
            // Deletion is refused for layer zero and for layers that are not empty; if the layer
            // is current, the default layer becomes current first, so the current id never refers
            // to a removed layer.
            case R.id.btn_Trash: {
                CADLayer layer = mFocusedLayer;
                if(layer == null)
                    break;

                if(layer.isLayerZero()){
                    makeTextString(R.string.layer_cannotdeletelayer0, false);
                    break;
                }
                if(!mLayers.isLayerEmpty(layer))
                {
                    makeTextString(R.string.layer_cannotdeleteanotemptylayer, false);
                    break;
                }
                if(mLayers.getCurrentLayerId() == layer.getId())
                {
                    mLayers.setCurrentLayerId(mLayers.getDefaultLayerId());
                }

                // With the focus cleared, refreshLayerList falls back to the default layer after
                // the removal.
                if(mFocusedLayer == layer)
                    mFocusedLayer = null;

                mLayers.removeLayer(layer);
                refreshLayerList();

                break;
            }
            // Back, OK and the second OK button all close the screen the same way and return the
            // focused layer.
            case R.id.button_back: {
                finishWithResult();
                break;
            }
            case R.id.button_ok: {
                finishWithResult();
                break;
            }
            case R.id.button_ok2: {
                finishWithResult();
                break;
            }

            default:
                // Row controls carry their layer as the view tag; a tap on a view without one goes
                // to the base class handler.
                final CADLayerItem l = view.getTag() instanceof CADLayerItem
                    ? (CADLayerItem)view.getTag()
                    : null;

                boolean selectionSet = false;
                boolean dataSetChanged = false;
                if(l != null){
                    // Touching any control of another row first moves the focus there, then
                    // scrolls to that row and redraws the list.
                    if(l != mFocusedLayer) {
                        mFocusedLayer = l;
                        selectionSet = true;
                        dataSetChanged = true;
                    }
                    switch (view.getId()) {
                        case R.id.textViewLayerColor:{
                            if(l == null)
                                break;
                            // The chooser gets the layer's current ACI color and its id; the
                            // chosen color is handled by LayerColorResultListener.
                            Intent intent = new Intent(getBaseContext(), ChooseCADColorActivity.class);
                            intent.putExtra("HIDELOGICCOLORS", true);
                            intent.putExtra("COLORACI", l.getColorAci());
                            intent.putExtra("LAYERID", l.getId());

                            startActivityForResultWithHandler(intent, REQUEST_CODE_CHOOSECOLOR, new LayerColorResultListener(this));

                            break;
                        }

                        case R.id.textViewLayerName:{
                            renameLayer(l);
                            break;
                        }

                        case R.id.textViewLineType:{
                            if(l == null)
                                break;
                            // The chooser gets the layer's current line type id and its id;
                            // LineTypeResultListener handles the answer.
                            Intent intent = new Intent(getBaseContext(), ChooseCADLineTypeActivity.class);
                            intent.putExtra("HIDELOGICTYPES", true);
                            intent.putExtra("LTYPEID", l.getLineTypeId());
                            intent.putExtra("LAYERID", l.getId());

                            startActivityForResultWithHandler(intent, REQUEST_CODE_CHOOSELINETYPE, new LineTypeResultListener(this));

                            break;
                        }

                        case R.id.viewPointSymbol:{
                            if(l == null)
                                break;

                            // In project-defaults mode the layer set is not the project's, so the
                            // global default symbol table is used instead of the active project's
                            // table.
                            PointSymbolTable maintable;
                            if(mMode != LayersMode.EditLayersForPrjDefaultsSet) {
                                maintable = getActiveProjectDataSource().getPointSymbolTable();
                            }else {
                                maintable = PointSymbolTable.getDefault();
                            }

                            // A negative active list index means no symbol list is active, so the
                            // user gets a warning and the chooser is not opened.
                            if(maintable.getActiveListIndex() < 0)
                            {
                                new AlertDialog.Builder(this)
                                        .setIcon(R.drawable.ko_1)
                                        .setTitle(R.string.dialog_title_attention)
                                        .setMessage(R.string.dialog_message_activate_symbol_list_before)
                                        .setPositiveButton(R.string.button_ok, (dialog, which) -> dialog.dismiss())
                                        .create().show();
                                break;
                            }


                            PointSymbol ps = l.getPointSymbol();
                            // A layer without a symbol gets a new layer-sourced PointSymbol, so
                            // the chooser always receives a serialized symbol.
                            if(ps == null) {
                                ps = new PointSymbol(PointSymbol.Source.eLayer, -2);
                            }

                            Intent intent = new Intent(this, ActivityPointSymbolsSymbolChoose.class);
                            intent.putExtra("POINT_SYMBOL", ps.serialize());
                            intent.putExtra("LAYER_ID", l.getId());
                            intent.putExtra("SYMBOL_EDIT", true);
                            intent.putExtra("SYMBOL_NONE", true);

                            startActivityForResultWithHandler(intent, REQUEST_CODE_CHOOSE_POINTSYMBOL, new PointSymbolResultListener(this));

                            break;
                        }

                        case R.id.radioButtonVisible:{
                            // Every layer edit here follows the same order: prepareForEdit, then
                            // the setter, then updateLayer to store the change in the set.
                            l.prepareForEdit();

                            boolean val = !l.isVisible();
                            l.setVisible(val);
                            mLayers.updateLayer(l);
                            dataSetChanged = true;
                            break;
                        }
                        case R.id.radioButtonLocked:{
                            l.prepareForEdit();

                            boolean val = !l.isLocked();
                            l.setLocked(val);
                            mLayers.updateLayer(l);
                            dataSetChanged = true;
                            break;
                        }
                        // In the edit modes this changes the set's current layer, and only when it
                        // differs. In SelectLayer mode it only moves the focus, which is what
                        // finishWithResult returns, and the set's current layer stays as it was.
                        case R.id.radioButtonCurrent: {
                            if (mMode != LayersMode.SelectLayer) {
                                if(mLayers.getCurrentLayerId() != l.getId()) {
                                    mLayers.setCurrentLayerId(l.getId());
                                    dataSetChanged = true;
                                }
                            }else{
                                mFocusedLayer = l;
                                dataSetChanged = true;
                            }
                            break;
                        }
                    }
                }
                else
                    super.onClick(view);

                // Scrolls only when the focus moved to another row.
                if(selectionSet)
                    mLayerListView.smoothScrollToPosition(mLayerListAdapter.getPosition(l));

                // Redraws the rows so the focus, visibility, lock and current marks match the
                // data.
                if (dataSetChanged)
                    mLayerListAdapter.notifyDataSetChanged();

                break;
        }
    }

    /** The layer set being edited. */
    public final CADLayers getLayers() {
        return mLayers;
    }

    /** The focused layer (the row last tapped), or null. */
    public final CADLayer getFocusedLayer() {
        return mFocusedLayer;
    }

    /**
     * Only stores the layer; the caller must call refreshLayerList or redraw the list for the
     * change to show.
     */
    public final void setFocusedLayer(CADLayer layer) {
        mFocusedLayer = layer;
    }

    public static LayoutInflater getInflater(CADLayersActivity a) {
        return a.mInflater;
    }

    /**
     * Same value as getFocusedLayer, reachable without an instance method call.
     */
    public static CADLayer getSelectedLayer(CADLayersActivity a) {
        return a.mFocusedLayer;
    }

    public static LayersMode getMode(CADLayersActivity a) {
        return a.mMode;
    }

    /** The layer set being edited, whose current layer the list marks. */
    public static CADLayers getEditedItem(CADLayersActivity a) {
        return a.mLayers;
    }

    /**
     * Null is ignored and layer zero is refused. The dialog opens with the current name, and the
     * answer is trimmed; an empty answer changes nothing. A name already used by another layer is
     * rejected, but the layer's own name is allowed: " Walls " on layer Walls trims to "Walls",
     * findByName returns that same layer, and the rename goes through.
     */
    public final void renameLayer(CADLayer layer) {
        if(layer == null)
            return;

        if(layer.isLayerZero()){
            makeTextString(R.string.layer_cannotrenamelayer0, false);
            return;
        }

        QueryUserForOneValue.QueryParams qp = new QueryUserForOneValue.QueryParams();
        qp.title = getString(R.string.layer_querynametitle);
        qp.message = getString(R.string.layer_querynamemsg);
        qp.minLen = 1;
        qp.maxLen = 64;
        qp.defValue = layer.getName();

        ParamStore.getInstance().put(qp, "QueryUserForOneValueParams");

        Intent i = new Intent(getBaseContext(), QueryUserForOneValue.class);
        startActivityForResultWithHandler(i, REQUEST_CODE_RENAMELAYER, new ActivityResultHandler(){
            @Override
            public final void onResult(Intent data) {
                // The entered value comes from ParamStore, not from the returned Intent.
                QueryUserForOneValue.QueryParams qp = (QueryUserForOneValue.QueryParams) ParamStore.getInstance().get("QueryUserForOneValueParams");

                if (qp != null && qp.value != null) {
                    String newName = qp.value.trim();
                    if (!newName.isEmpty()) {
                        CADLayer l = mLayers.findByName(newName);
                        if(l == null || l == layer) {
                            // Layer zero is checked again here, before the change is written.
                            if(!layer.isLayerZero()) {
                                layer.prepareForEdit().setName(newName);
                                mLayers.updateLayer(layer);
                                refreshLayerList();
                            }
                        }
                        else
                            makeTextString(R.string.layer_namemustbeunique, false);
                    }
                }
            }
        });

    }

    /**
     * The result is always RESULT_OK, even from back. It carries the focused layer's id and name
     * (or -1 and "" when none is focused) and the mode ordinal.
     */
    public final void finishWithResult() {
        // returning the selected layer and mMode
        Intent intent = new Intent();

        if(mFocusedLayer != null) {
            intent.putExtra(EXTRA_LONG_LAYERID, mFocusedLayer.getId());
            intent.putExtra(EXTRA_STR_LAYERNAME, mFocusedLayer.getName());
        } else {
            intent.putExtra(EXTRA_LONG_LAYERID, -1L);
            intent.putExtra(EXTRA_STR_LAYERNAME, "");
        }

        intent.putExtra(EXTRA_ACTIVITYMODE, mMode.ordinal());

        setResult(RESULT_OK, intent);
        finish();
    }

    //region overrides
    @Override
    public final void onBackPressed() {
        // Back goes through finishWithResult, so the caller always gets a result.
        finishWithResult();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadlayers);

        setOnClickListenerToThis(R.id.btn_Add);
        setOnClickListenerToThis(R.id.btn_Info);
        setOnClickListenerToThis(R.id.btn_Rename);
        setOnClickListenerToThis(R.id.btn_Trash);

        setOnClickListenerToThis(R.id.button_back);
        setOnClickListenerToThis(R.id.button_ok2);
        setOnClickListenerToThis(R.id.button_ok);

        mInflater = LayoutInflater.from(this);

        // retrieve incoming data
        Intent inIntent = getIntent();
        // Example: 2 gives SelectLayer, 1 gives EditLayersForPrjDefaultsSet, and a missing extra
        // or a value like 7 gives EditLayers.
        int eMode = inIntent.getIntExtra(EXTRA_ACTIVITYMODE, LayersMode.EditLayers.ordinal());
        LayersMode mode;
        switch (eMode){
            case 1:
                mode = LayersMode.EditLayersForPrjDefaultsSet;
                break;
            case 2:
                mode = LayersMode.SelectLayer;
                break;
            default:
                mode = LayersMode.EditLayers;
                break;
        }

        mMode = mode;

        CADProjectData pdata;
        // Only project-defaults mode reads the ParamStore layer set; the other modes use the
        // active project's CAD data. The screen finishes without setting a result if neither is
        // there.
        switch (mMode) {
            case EditLayersForPrjDefaultsSet:
                mLayers = (CADLayers) ParamStore.getInstance().get(ObjRefID_LayersEmulation);
                if(mLayers == null)
                {
                    finish();
                    return;
                }
                break;
            default:
                pdata = getActiveProjectDataSource().getCadData();
                if (pdata == null) {
                    finish();
                    return;
                }

                mLayers = pdata.getLayers();
                break;
        }

        mSortedLayerList = mLayers.getSortedLayers();
        // The focus starts at the current layer. In SelectLayer mode a non-negative incoming id
        // that findById resolves replaces it; with -1 or an unknown id the current layer stays
        // focused.
        mFocusedLayer = mLayers.getCurrentLayer();

        if (mMode == LayersMode.SelectLayer) {
            long lid;
            lid = inIntent.getLongExtra(EXTRA_LONG_LAYERID, -1L);

            if (lid >= 0) {
                CADLayer sl = mLayers.findById(lid);
                if (sl != null)
                    mFocusedLayer = sl;
            }
        }

        // layer list
        mLayerListView  = (ListView)findViewById(R.id.layerList);
        mLayerListAdapter = (ArrayAdapter) new CadLayerListAdapter(this, this, (List) mSortedLayerList);
        mLayerListView .setAdapter(mLayerListAdapter);
        // the header heads the symbol column only where the rows show it (CadLayerListAdapter)
        setVisibility(R.id.tv_symbol_head, PointSymbolSettings.getMode() != PointSymbolMode.CompletelyOff ? View.VISIBLE : View.GONE);

        // Both OK buttons are shown in every mode.
        setVisibility(R.id.button_ok, View.VISIBLE);
        setVisibility(R.id.button_ok2, View.VISIBLE);
    }
    //endregion
}
