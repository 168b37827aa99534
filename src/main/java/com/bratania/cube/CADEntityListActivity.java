/*
 * Shows the active project's CAD entities as a list, last entity first, with eight columns per
 * row: index, name, GIS marker, type, color, layer, length and area. loadData takes the CAD and
 * its entity list from the active project; getItemTexts and findItemTextViews then build eight
 * strings and eight views in matching order for each row. On Cube SP or Cube version 6 and later,
 * rows carry selection checkboxes, and the selection icons and header checkbox run an
 * EntitySelectionTask behind a wait dialog. Delete actions ask for confirmation, then delete one
 * entity directly or run a background batch deletion, and finally reload the list. Edit opens
 * CADEntityEditActivity for the highlighted row.
 */
package com.bratania.cube;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bratania.base.AppConfig;
import com.bratania.base.BackgroundTaskRunner;
import com.bratania.base.UnitConverter;
import com.bratania.base.custom.CommonListActivityNoIMUPopups;
import com.bratania.cube.v6.R;
import com.bratania.cubedata.minicad.CadColor;
import com.bratania.cubeminicad.CADLayer;
import com.bratania.cubeminicad.CADProjectData;
import com.bratania.cubeminicad.CadEntity;
import com.bratania.cubeminicad.EntityList;
import com.bratania.project.StringFormatter;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Locale;

@SuppressWarnings("SameParameterValue")
public class CADEntityListActivity extends CommonListActivityNoIMUPopups {
    /**
     * Same value as the platform's Activity.RESULT_CANCELED (0), so callers see an ordinary cancel
     * from every exit path that uses it.
     */
    public final static int RESULT_CANCELED = 0;
    /**
     * Request code for the edit activity started from the edit button; its result goes to the
     * EntityRemoveCallback passed alongside it.
     */
    protected final static int REQUEST_CODE_EDITENTITY = 1;
    /**
     * Set in onCreate before super.onCreate. It picks the item layout with or without a checkbox,
     * shows or hides the selection bar and header checkbox, and decides whether the selection
     * icons get click handling.
     */
    protected boolean mIsV6OrLaterOrCubeSP;

    /**
     * Chooses what runBatchOperation deletes: every entity, or only those whose checkbox selection
     * is set.
     */
    public enum SelectionType {
        All, Selected
    }

    // The cad
    protected CADProjectData mCAD;
    // The list of project entities
    protected EntityList mEntities;

    @Override
    public final void onPreLoad() {
    }

    @SuppressWarnings("EmptyMethod")
    @Override
    public final void  onPositionChanged(int position) {
    }

    @Override
    public final void cancelAndFinish() {
        // Back, cancel and this path all report RESULT_CANCELED; only the close button reports
        // RESULT_OK.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public final void InitUIEx(Bundle savedInstanceState) {
        super.InitUIEx(savedInstanceState);

        // Routes these buttons to this activity's onClick; ids it does not handle fall through to
        // the base class.
        setOnClickListenerToThis(new int[]{R.id.button_back, R.id.button_cancel, R.id.btn_edit, R.id.btn_delete, R.id.btn_delete_all,
                R.id.btn_Close});

        //noinspection VisibleForTests
        if (!mIsV6OrLaterOrCubeSP) {
            // Older configurations use the layout without checkboxes, so the selection bar is
            // hidden and its icons are never wired.
            setVisibility(R.id.ll_selandsort, View.GONE);
        } else {
            setVisibility(R.id.ll_selandsort, View.VISIBLE);
            setOnClickListenerToThis(new int[]{R.id.iv_selall, R.id.iv_selnone, R.id.iv_selinv});
        }
    }

    @Override
    public final void configureHeader(View listheader) {
        //noinspection VisibleForTests
        if (!mIsV6OrLaterOrCubeSP) {
            // Without checkboxes the header's select-all box and its column are hidden, so header
            // columns stay aligned with the item layout.
            setVisibility(listheader, R.id.cb_sel_all_items, View.GONE);
            setVisibility(listheader, R.id.lv_temp0, View.GONE);
        } else {
            // The header is passed in directly because at this point it may not yet be findable
            // through the activity's view tree.
            updateSelectAllCheckbox(listheader);
        }
    }

    @Override
    public final ArrayList<String> getItemTexts(int visibleIndex) {
        // Returns null before loadData has run, when no entity list is held yet.
        if (mEntities == null) {
            return null;
        }

        CadEntity entity = null;
        int numEntities = mEntities.getCount();
        int entityIndex = numEntities - visibleIndex - 1; // Entities are shown in reverse order (last one appears first in the list)
        if ((entityIndex >= 0) && (entityIndex < numEntities)) {
            entity = mEntities.get(entityIndex);
        }

        // The ID column shows the 1-based entity index, not the row position. With 5 entities, row
        // 0 maps to index 4 and shows "5". An out-of-range row, such as row 5 of 5, gives index -1
        // and shows "0" with all other columns blank.
        String entity_id_text = String.valueOf(entityIndex + 1);
        String entity_name_text = "";
        String entity_gisinfo_text = "";
        String entity_type_text = "";
        String entity_color_text = "";
        String entity_layer_text = "";
        String entity_length_text = "";
        String entity_area_text = "";

        if (entity != null) {
            try {
                // Read lock held while fields are read; the finally block releases it even if a
                // getter throws. After an exception, fields already read keep their text and the
                // rest stay blank.
                entity.LockForReading("getDataByIndex");

                entity_name_text = entity.getName();
                // Entities with flag 2 get a "G" in the GIS column; all others leave it empty.
                if (entity.hasFlag(2)){
                    entity_gisinfo_text = "G";
                }

                int entity_type = entity.getType();
                int entity_subtype = entity.getSubtype();
                int id = -1;

                // Maps type and subtype to a button label string. Any pair not listed leaves id at
                // -1, which shows as "?".
                switch (entity_type) {
                    case 1:
                        switch (entity_subtype) {
                            case 0:
                                id = R.string.ent_typeforbtn_point;
                        }
                        break;
                    case 2:
                        switch (entity_subtype) {
                            case 0:
                                id = R.string.ent_typeforbtn_pline;
                                break;
                            case 1:
                                id = R.string.ent_typeforbtn_parcel;
                                break;
                            case 2:
                                id = R.string.ent_typeforbtn_square2p;
                                break;
                            case 3:
                                id = R.string.ent_typeforbtn_rectangle_sideplus3rd;
                                break;
                            case 4:
                                id = R.string.ent_typeforbtn_rectangle_centerplusmidpoints;
                        }
                        break;
                    case 3:
                        switch (entity_subtype) {
                            case 0:
                                id = R.string.ent_typeforbtn_circle_2p;
                                break;
                            case 1:
                                id = R.string.ent_typeforbtn_circle_3p;
                        }
                        break;
                    case 4:
                        switch (entity_subtype) {
                            case 0:
                                id = R.string.ent_typeforbtn_arc_3p;
                        }
                        break;
                    case 5:
                        switch (entity_subtype) {
                            case 0:
                                id = R.string.ent_typeforbtn_image;
                        }
                        break;
                    case 6:
                        switch (entity_subtype) {
                            case 0:
                                id = R.string.ent_typeforbtn_triangle;
                        }
                        break;
                    case 7:
                        switch (entity_subtype) {
                            case 0:
                                id = R.string.ent_typeforbtn_tin;
                        }
                        break;
                }
                // Generated resource ids are positive, so id > 0 tells a matched type from the -1
                // default.
                entity_type_text = id > 0 ? this.getString(id) : "?";

                entity_color_text = "";
                // Color index 0 is shown as BYBLOCK and 256 as BYLAYER. Any other index is
                // resolved to ARGB and shown as zero-padded decimal red:green:blue, so pure red
                // prints "255:000:000".
                int color = entity.getColorIndex();
                if (color != 0) {
                    if (color == 256) { // BYLAYER
                        entity_color_text = this.getString(R.string.minicad_bylayer);
                    } else {
                        CadColor obj_color = new CadColor();
                        entity.getColor(obj_color);
                        @SuppressWarnings("deprecation") int int_color = obj_color.toArgb();
                        entity_color_text = StringFormatter.format("%03d:%03d:%03d", Color.red(int_color), Color.green(int_color), Color.blue(int_color));
                    }
                } else { // BYBLOCK
                    entity_color_text = this.getString(R.string.minicad_byblock);
                }

                CADLayer layer = entity.getLayer();
                // An entity with no layer shows "?" instead of failing.
                entity_layer_text = (layer != null) ? layer.getName() : "?";

                entity_length_text = "";
                double dTemp = entity.getLength();
                // A NaN or zero length leaves the column blank. Otherwise the value is converted
                // to the display unit and printed with three decimals under the English locale, so
                // the decimal separator is always "." and a converted 12.5 prints "12.500".
                if (!Double.isNaN(dTemp) && dTemp != 0) {
                    dTemp = UnitConverter.convertLength(dTemp);
                    entity_length_text = StringFormatter.formatLocale(Locale.ENGLISH,"%1$.3f", dTemp);
                }

                entity_area_text = "";
                dTemp = entity.getArea();
                // Area follows the same rule as length: blank for NaN or zero, otherwise converted
                // and printed with three decimals.
                if (!Double.isNaN(dTemp) && dTemp != 0) {
                    dTemp = UnitConverter.convertArea(dTemp);
                    entity_area_text = StringFormatter.formatLocale(Locale.ENGLISH,"%1$.3f", dTemp);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                entity.UnlockForReading("getDataByIndex");
            }
        }

        // The order here must match the view order in findItemTextViews, since the two lists are
        // paired by position.
        ArrayList<String> itemData = new ArrayList<>();
        itemData.add(entity_id_text);
        itemData.add(entity_name_text);
        itemData.add(entity_gisinfo_text);
        itemData.add(entity_type_text);
        itemData.add(entity_color_text);
        itemData.add(entity_layer_text);
        itemData.add(entity_length_text);
        itemData.add(entity_area_text);

        return itemData;
    }

    @Override
    public final ArrayList<TextView> findItemTextViews(View listitem) {
        ArrayList<TextView> textViews = new ArrayList<>();
        // Same eight-column order as getItemTexts; changing one list without the other puts text
        // in the wrong column.
        textViews.add((TextView) listitem.findViewById(R.id.seq_no));
        textViews.add((TextView) listitem.findViewById(R.id.ent_name));
        textViews.add((TextView) listitem.findViewById(R.id.infoicon_gis));
        textViews.add((TextView) listitem.findViewById(R.id.ent_type));
        textViews.add((TextView) listitem.findViewById(R.id.ent_color));
        textViews.add((TextView) listitem.findViewById(R.id.ent_layer));
        textViews.add((TextView) listitem.findViewById(R.id.ent_len));
        textViews.add((TextView) listitem.findViewById(R.id.ent_area));

        return textViews;
    }

    @Override
    public final int getItemCount() {
        return (mEntities != null) ? mEntities.getCount() : 0;
    }

    @Override
    public final void loadData() {
        // Throws NullPointerException when the active project has no CAD. Both fields are set
        // before super.loadData so row callbacks find them in place.
        CADProjectData cad = getActiveProjectDataSource().getCAD();
        Objects.requireNonNull(cad);
        mCAD = cad;
        mEntities = cad.getEntities();

        super.loadData();
    }

    @Override
    public final void bindItemView(int position, View listitem) {

        // Same reverse mapping as getItemTexts. The checkbox tag stores the entity index, not the
        // row position, so the click handler can use it directly.
        int index = mEntities.getCount() - position - 1;
        boolean chk = mEntities.get(index).isSelected();
        // This checkbox id exists only in the checkbox item layout, so the null check makes
        // binding a no-op for the plain layout.
        CheckBox cb = listitem.findViewById(ch.leica.sdk.R.id.checkbox);
        if (cb != null) {
            cb.setTag(R.id.tagIndex, index);
            cb.setChecked(chk);
            cb.setOnClickListener(this);
        }
    }

    @Override
    public final void reloadList() {
        super.reloadList();
        // After rows are rebuilt, the header checkbox is resynced from the current selection
        // counts, looked up through the activity because no header view is passed.
        updateSelectAllCheckbox(null);
    }

    /**
     * Synchronizes the header select-all box with the entity selection; hidden or absent boxes are
     * left untouched. The click listener is detached while its state is set and reattached
     * afterwards.
     */
    public final void updateSelectAllCheckbox(View listheader) {
        CheckBox cb;
        if (listheader != null) {
            cb = listheader.findViewById(R.id.cb_sel_all_items);
        } else {
            cb = findViewById(R.id.cb_sel_all_items);
        }
        if (cb != null && (cb.getVisibility() == View.VISIBLE)) {
            cb.setOnClickListener(null);
            boolean previousChecked = cb.isChecked();
            // Checked only when every entity is selected. With zero entities both counts are 0, so
            // the box shows checked.
            boolean shouldBeChecked = mCAD.getSelectedEntityCount() == mCAD.getEntityCount();
            if (previousChecked != shouldBeChecked) {
                cb.setChecked(shouldBeChecked);
            }

            cb.setOnClickListener(this);
        }
    }

    /**
     * Runs deleteSelected or deleteAll on a background task behind a non-cancellable wait dialog
     * that shows progress. The callback itself is passed to the deletion, and onFinished reloads
     * the list once it completes.
     */
    public final void runBatchOperation(final SelectionType what) {
        BackgroundTaskRunner.OperationCallback ocb = new BackgroundTaskRunner.OperationCallback() {
            @Override
            public void run() {
                if (what == SelectionType.Selected) {
                    mEntities.deleteSelected(this);
                } else {
                    mEntities.deleteAll(this);
                }
            }

            @Override
            public void onFinished() {
                reloadList();
            }

            @Override
            public void onCancelled() {
            }
        };

        BackgroundTaskRunner.WaitDialogParams wdp = new BackgroundTaskRunner.WaitDialogParams();
        wdp.caller = "deleteSelectedEntities";
        wdp.parent = this;
        wdp.msg = this.getString(R.string.longop_waitdlg_wait);

        wdp.runnable = ocb;
        wdp.cancellable = false;
        wdp.isProgressValueShown = true;
        wdp.showCancelBtn = false;

        BackgroundTaskRunner.runWithWaitDialog(wdp);
    }

    /**
     * Clears the highlighted row first, so it cannot point past the end of the shortened list.
     * Deletion runs under the entity list's write lock, released in finally; an exception is
     * printed and the list is still reloaded.
     */
    public static void deleteEntity(CADEntityListActivity act, CadEntity sent) {
        act.setSelectedPosition(-1);
        try {
            act.mEntities.lockForWriting("doDeleteEntity");
            act.mCAD.deleteEntity(sent, true);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            act.mEntities.unlockForWriting("doDeleteEntity");
        }
        act.reloadList();
    }

    /**
     * Resolves the highlighted row, not the checkbox selection, to an entity. With nothing
     * highlighted (position -1) the index equals the entity count, which is out of range, so the
     * user gets a toast and null is returned.
     */
    public final CadEntity getSelectedEntity() {
        int index = -1;
        if (mEntities != null) {
            int visibleindex = getSelectedPosition();
            int numEntities = mEntities.getCount();
            int entityIndex = numEntities - visibleindex - 1; // Entities are shown in reverse order (last one appears first in the list)
            if ((entityIndex >= 0) && (entityIndex < numEntities)) {
                index = entityIndex;
            }
        }

        CadEntity entity = null;
        if (index >= 0) {
            entity = mEntities.get(index);
        }

        if (entity == null) {
            makeTextString(R.string.toast_select_an_entity_from_list, false);
        }

        return entity;
    }

    @Override
    public final void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View sender) {
        switch (sender.getId()) {
            case R.id.iv_selall:
            case R.id.iv_selnone:
            case R.id.iv_selinv:
            case R.id.cb_sel_all_items: {
                // The pressed control's id goes to the task so it knows whether to select all,
                // none, invert, or follow the header box.
                int nResID = sender.getId();

                CheckBox cb = findViewById(R.id.cb_sel_all_items);
                // Read after the click has toggled the box, so it reflects the new state; a
                // missing box counts as unchecked.
                boolean shouldBeChecked = cb != null && cb.isChecked();

                EntitySelectionTask oSelectAll = new EntitySelectionTask(this, nResID, shouldBeChecked);

                BackgroundTaskRunner.WaitDialogParams wdp = new BackgroundTaskRunner.WaitDialogParams();
                wdp.caller = "OnBtnSel";
                wdp.parent = this;
                wdp.msg = this.getString(R.string.longop_waitdlg_wait);

                wdp.runnable = oSelectAll;
                wdp.cancellable = false;
                wdp.isProgressValueShown = true;
                wdp.showCancelBtn = false;

                BackgroundTaskRunner.runWithWaitDialog(wdp);

                break;
            }
            case R.id.btn_Close: {
                // The close button is the only exit that returns RESULT_OK.
                setResult(RESULT_OK);
                finish();
                break;
            }
            case R.id.button_back:
            case R.id.button_cancel: {
                setResult(RESULT_CANCELED);
                finish();
                break;
            }
            case R.id.btn_edit: {
                CadEntity entity = getSelectedEntity();
                if (entity != null) {
                    Intent intent = new Intent(this, CADEntityEditActivity.class);
                    // The editor receives the entity's id rather than the object, plus a flag to
                    // commit changes to the database itself.
                    intent.putExtra("LNG_ENTITYID", entity.getId());
                    intent.putExtra("AUTOCOMMITTODB", true);
                    startActivityForResultWithHandler(intent, REQUEST_CODE_EDITENTITY, new EntityRemoveCallback(this, entity));
                }
                break;
            }
            case R.id.btn_delete: {
                // Checkbox selections take priority. Only when none are checked does delete fall
                // back to the single highlighted row.
                int numSelectedItems = mEntities.getSelectedCount();
                if (numSelectedItems > 0) {
                    ConfirmDialog.show(this, R.string.cad_title_entity_deletion, () -> runBatchOperation(SelectionType.Selected));
                } else {
                    // getSelectedEntity reports a missing selection to the user itself.
                    CadEntity entity = getSelectedEntity();
                    if (entity != null) {
                        ConfirmDialog.show(this, R.string.cad_title_entity_deletion, () -> deleteEntity(this, entity));
                    }
                }
                break;
            }
            case R.id.btn_delete_all: {
                // With no entities there is nothing to confirm, so a toast is shown instead of the
                // dialog.
                int numEntities = mEntities.getCount();
                if (numEntities > 0) {
                    ConfirmDialog.show(this, R.string.cad_title_entity_deletion_all, () -> runBatchOperation(SelectionType.All));
                } else {
                    makeTextString(R.string.toast_no_entities_to_delete, false);
                }
                break;
            }
            case ch.leica.sdk.R.id.checkbox: {
                CheckBox cb = (CheckBox) sender;
                // The tag was set in bindItemView. The bounds check guards against the entity list
                // shrinking since the row was bound.
                Object tag = sender.getTag(R.id.tagIndex);
                if (tag instanceof Integer) {
                    int numEntities = mEntities.getCount();
                    int entityIndex = (int)(Integer)tag;
                    if ((entityIndex >= 0) && (entityIndex < numEntities)) {
                        CadEntity entity = mEntities.get(entityIndex);
                        // Updates the entity's selection flag, then resyncs the header box, which
                        // may now need to turn on or off.
                        entity.setSelected(cb.isChecked());
                        updateSelectAllCheckbox(null);
                    }
                }
                break;
            }
            default: {
                // Any other id, including those from the base layout, is handled by the base
                // class.
                super.onClick(sender);
                break;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Both layout ids are assigned before super.onCreate so they are in place when it runs.
        activityLayoutID = R.layout.activity_cad_entity_list;
        //noinspection VisibleForTests
        mIsV6OrLaterOrCubeSP = AppConfig.isCubeSP() || (AppConfig.isCube() && AppConfig.isVersionAtLeast(6));
        if (mIsV6OrLaterOrCubeSP) {
            itemViewlayoutID = R.layout.item_cad_entity_list_checkbox;
        } else {
            itemViewlayoutID = R.layout.item_cad_entity_list;
        }
        super.onCreate(savedInstanceState);

    }
}
