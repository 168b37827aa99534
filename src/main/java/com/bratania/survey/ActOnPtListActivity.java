/*
 * Shows a point list and lets the user pick one point and an action for it. The list is passed in
 * through a static field that setLastSearchResult fills before the activity starts. onCreate
 * copies that list into mList, then reads boolean intent extras that decide which buttons are
 * shown; single-selection mode turns off every other action. Each button first finds the chosen
 * row with getSelectedPoint. Most buttons then send the point back in an Intent from
 * buildResultIntent, with an action string stored under result_str_action, and finish. Details and
 * edit open other screens instead, and delete removes point-table points from both data managers.
 * onDestroy drops the shared list unless it is asked to keep it or the activity is being
 * recreated.
 */
package com.bratania.survey;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratania.base.UnitConverter;
import com.bratania.base.custom.CommonListActivityNoIMUPopups;
import com.bratania.cube.project_db.PointRecord;
import com.bratania.cube.v6.R;
import com.bratania.project.data.DataManager;
import com.bratania.project.data.PointDataManager;
import com.bratania.project.data.PointDetailActivity;
import com.bratania.project.points_ui.EditLocalCoordsPointActivity;

import java.util.ArrayList;
import java.util.List;

public class ActOnPtListActivity extends CommonListActivityNoIMUPopups {

    /**
     * onCreate reads this extra with a default of true. When no intent is present the field stays
     * false and the shared list survives onDestroy.
     */
    public static final String extra_bool_clearlistonreturn = "clearlistonreturn";

    //Input parameters
    public static final String extra_bool_act_singleptselect = "act_singleptselect";
    /**
     * This is the only action extra that onCreate reads with a default of true, so the delete
     * button shows unless the caller passes false or asks for single selection.
     */
    public static final String extra_bool_act_delete = "act_delete";
    public static final String extra_bool_act_stakeoutlaunch = "act_stakeout_launch";
    public static final String extra_bool_act_stakeoutptchange = "act_stakeout_ptchange";
    public static final String extra_bool_act_useptasstkrefpt1 = "act_useasstakerefpt1";
    public static final String extra_bool_act_useptasstkrefpt2 = "act_useasstakerefpt2";
    public static final String extra_bool_act_addvtxtoopenentity = "act_addvtxtoopenentity";
    public static final String extra_bool_act_delvtxfromopenentity = "act_delvtxfromopenentity";


    //Output parameters
    public static final String result_str_action = "resaction";

    /**
     * The stakeout button sends this value when mActStakeout is None, and that result carries no
     * point extras.
     */
    public static final String result_str_action_none = "act_none";
    public static final String result_str_action_selptok = "act_selptok";
    /**
     * It has the same text as extra_bool_act_stakeoutlaunch, so the request key and the reply read
     * alike; the ptchange pair below follows the same pattern.
     */
    public static final String result_str_action_stakeout_launch = "act_stakeout_launch";
    public static final String result_str_action_stakeout_ptchange = "act_stakeout_ptchange";
    public static final String result_str_action_stakeout_setreflinept1 = "act_stakeout_setreflinept1";     //Use the selected point as stakeout ref-line point 1
    public static final String result_str_action_stakeout_setreflinept2 = "act_stakeout_setreflinept2";     //Use the selected point as stakeout ref-line point 2
    public static final String result_str_action_stakeout_setrefpt = "act_stakeout_setrefpt";               //Use the selected point as stakeout ref point
    public static final String result_str_action_vertex_add = "act_vertex_add";
    public static final String result_str_action_vertex_delete = "act_vertex_delete";

    //Points of the last search, shown by the list
    private static List<PointRecord> mLastPtSearchResultList = null;

    /**
     * Packs the point into the extras the caller reads back: the id as a long, the name, east,
     * north and elevation as doubles, the origin as its int form, and resAction under
     * result_str_action. The point must be non-null; every caller in this class gets it from
     * getSelectedPoint and checks it first.
     */
    public static Intent buildResultIntent(final PointRecord point, String resAction)
    {
        Intent intent = new Intent();
        intent.putExtra(result_str_action, resAction);
        intent.putExtra("lng_point_id", (long)point.id);
        intent.putExtra("str_point_name", point.strName);
        intent.putExtra("dbl_point_east", point.east);
        intent.putExtra("dbl_point_north", point.north);
        intent.putExtra("dbl_point_orthoelev", point.elev);
        intent.putExtra("int_ptorigin", point.ptOrigin.asInt());

        return intent;
    }

    //------ Static Methods ------
    public synchronized static void setLastSearchResult(ArrayList<PointRecord> list)
    {
        // This method is synchronized on the class, like the block in onCreate that reads the
        // field, so the handoff uses one lock. The field holds the caller's list itself, not a
        // copy, so a deletion made by this activity also changes the caller's list.
        mLastPtSearchResultList = list;
    }

    /** The other name of setLastSearchResult. */
    public static void setPointList(ArrayList<PointRecord> list)
    {
        setLastSearchResult(list);
    }

    /** The other name of buildResultIntent. */
    public static Intent buildSelectionResult(final PointRecord point, String resAction)
    {
        return buildResultIntent(point, resAction);
    }

    /**
     * Chooses which result the stakeout button sends. With None, onCreate hides that button.
     */
    public static enum StakeoutMode {
        None,
        Launch,
        ChangePt
    }



    /**
     * At creation this is the same object as the static list. deleteItem removes entries from it
     * directly, and a null value shows as an empty list.
     */
    private List<PointRecord> mList = null;
    private boolean mClearListOnReturn;

    //Action modes
    private boolean mActSinglePtSelect = true;                        //True if the activity is used for single point selection
    private StakeoutMode mActStakeout = StakeoutMode.None;            //Stakeout action offered by the stakeout button
    private boolean mActDelete = false;                               //True if points can be deleted
    /**
     * The two flags are read separately, so both ref-line buttons can be shown at the same time.
     */
    private boolean mActSetStkOutRefPt1 = false, mActSetStkOutRefPt2 = false;
    private boolean mActAddVtxToOpenEntity = false;
    private boolean mActDelVtxFromOpenEntity = false;

    //-----------------------------------------------------------------
    //------ Method: onCreate
    //------ Loads the point list, reads the requested actions and shows the matching buttons
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        //Set the activity layout
        itemViewlayoutID = R.layout.item_action_on_ptlist;
        activityLayoutID = R.layout.activity_action_on_ptlist;

        //Retrieve the last search result list
        synchronized (ActOnPtListActivity.class) {
            // This is copied before super.onCreate runs, so mList is already set if the base class
            // asks for the item count or item data during its own setup.
            mList = mLastPtSearchResultList;
        }

        super.onCreate(savedInstanceState);

        // This generic title stays in place unless an intent asks for single selection.
        String title = getString(R.string.title_selectpointandaction);

        //Read the activity parameters
        Intent intent = getIntent();
        // Without an intent the field defaults stand: single selection is on, every other action
        // is off, and mClearListOnReturn is false.
        if (intent != null) {
            mClearListOnReturn = intent.getBooleanExtra(extra_bool_clearlistonreturn, true);

            // The default here is false while the field starts as true, so an intent without this
            // extra opens in action mode.
            mActSinglePtSelect = intent.getBooleanExtra(extra_bool_act_singleptselect, false);
            if (mActSinglePtSelect) {
                title = getString(R.string.cadviewtitle_selectapoint);

                mActStakeout = StakeoutMode.None;
                mActSetStkOutRefPt1 = false;
                mActSetStkOutRefPt2 = false;
                mActDelete = false;
                mActAddVtxToOpenEntity = false;
                mActDelVtxFromOpenEntity = false;
            } else {
                // Launch takes priority when both stakeout extras are set; ChangePt is checked
                // only when Launch is absent.
                if (intent.getBooleanExtra(extra_bool_act_stakeoutlaunch, false))
                    mActStakeout = StakeoutMode.Launch;
                else if (intent.getBooleanExtra(extra_bool_act_stakeoutptchange, false))
                    mActStakeout = StakeoutMode.ChangePt;

                mActSetStkOutRefPt1 = intent.getBooleanExtra(extra_bool_act_useptasstkrefpt1, false);
                mActSetStkOutRefPt2 = intent.getBooleanExtra(extra_bool_act_useptasstkrefpt2, false);

                mActDelete = intent.getBooleanExtra(extra_bool_act_delete, true);

                mActAddVtxToOpenEntity = intent.getBooleanExtra(extra_bool_act_addvtxtoopenentity, false);
                mActDelVtxFromOpenEntity = intent.getBooleanExtra(extra_bool_act_delvtxfromopenentity, false);
            }
        }

        //Configure the dialog
        setTextViewText(ch.leica.sdk.R.id.title, title);
        //Assign a listener to buttons
        setOnClickListenerOfChildsToThis();

        //Set the visibility of buttons
        setButtonVisibility(R.id.btn_stakeout, (mActStakeout == StakeoutMode.None) ? View.GONE : View.VISIBLE);
        setButtonVisibility(R.id.btn_useasstkrefpt1, mActSetStkOutRefPt1 ? View.VISIBLE : View.GONE);
        setButtonVisibility(R.id.btn_useasstkrefpt2, mActSetStkOutRefPt2 ? View.VISIBLE : View.GONE);
        // Edit is shown only when OK is hidden. In single selection, OK is the only button that
        // returns a point.
        setButtonVisibility(R.id.btn_edit, (mActSinglePtSelect ? View.GONE : View.VISIBLE));
        setButtonVisibility(R.id.btn_delete, mActDelete ? View.VISIBLE : View.GONE);
        setButtonVisibility(R.id.btn_addpttoopenentity, mActAddVtxToOpenEntity ? View.VISIBLE : View.GONE);
        setButtonVisibility(R.id.btn_delptfromopenentity, mActDelVtxFromOpenEntity ? View.VISIBLE : View.GONE);
        setButtonVisibility(R.id.button_ok, mActSinglePtSelect ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Once the static field is cleared, the next opening finds no list unless
        // setLastSearchResult is called again. A recreation (a turn of the phone) keeps it.
        if (mClearListOnReturn && !isChangingConfigurations()) {
            mList = null;
            setLastSearchResult(null);
        }
    }

    /**
     * Any whichPoint other than 1 maps to ref-line point 2; for example, 2 returns
     * act_stakeout_setreflinept2. With no valid row, getSelectedPoint has already shown its toast
     * and the method returns without setting a result.
     */
    public final void setRefPointResult(int whichPoint)
    {
        PointRecord point = getSelectedPoint();
        if (point == null)
            return;

        String result = (whichPoint == 1) ? result_str_action_stakeout_setreflinept1 : result_str_action_stakeout_setreflinept2;
        Intent intent = buildSelectionIntent(result);
        if (intent != null) {
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View button) {
        switch (button.getId()) {
            default:
                break;
            // Opens the detail screen without finishing, so the list stays open underneath and no
            // result is set.
            case R.id.btn_details:
            {
                PointRecord point = getSelectedPoint();
                if (point == null)
                    break;

                //Display point details
                Intent intent = new Intent();
                intent.setClass(ActOnPtListActivity.this, PointDetailActivity.class);
                intent.putExtra("From", "PointLibraryActivity");
                intent.putExtra("lng_point_id", (long)point.id);
                intent.putExtra("str_point_name", point.strName);
                startActivity(intent);
                break;
            }

            case R.id.btn_edit:
            {
                PointRecord point = getSelectedPoint();
                if (point == null)
                    break;

                //Edit the point
                Intent intent = new Intent();

                //Build the editor mode intent
                intent.setClass(ActOnPtListActivity.this, EditLocalCoordsPointActivity.class);

                intent.putExtra("bol_edit_mode", true);
                intent.putExtra("lng_point_id", (long)point.id);
                intent.putExtra("str_point_name", point.strName);
                intent.putExtra("int_ptorigin", point.ptOrigin.asInt());

                // Only DXF and SHP layer points also pass their coordinates and code in the
                // intent. Point-table points pass just the id, name and origin.
                if ((point.ptOrigin == PointRecord.PointOrigin.poDXFLayer) || (point.ptOrigin == PointRecord.PointOrigin.poSHPLayer)) {
                    intent.putExtra("dbl_point_north", point.north);
                    intent.putExtra("dbl_point_east", point.east);
                    intent.putExtra("dbl_point_orthoelev", point.elev);
                    intent.putExtra("str_point_codeid", point.strCodeID);
                    intent.putExtra("str_point_codename", point.strCodeName);
                }

                //Defines the intent start handler
                startActivityForResultWithHandler(intent, REQCODE_EDITPOINT, new PointEditResultHandler(this, point));
                break;
            }

            case R.id.btn_delete:
            {
                if (getSelectedPoint() == null)
                    break;
                // This is reached only when a valid row is selected. deleteItem reads the
                // selection again rather than trusting its position argument.
                confirmDeleteItem();
                break;
            }

            case R.id.btn_stakeout:
            {
                if (getSelectedPoint() == null)
                    break;

                // With None, the result is act_none with no point extras, even though a point was
                // selected.
                switch (mActStakeout) {
                    case None: {
                        Intent result = new Intent();
                        String resAction = result_str_action_none;
                        result.putExtra(result_str_action, resAction);

                        setResult(RESULT_OK, result);
                        finish();
                        break;
                    }
                    case Launch: {
                        Intent intent = buildSelectionIntent(result_str_action_stakeout_launch);
                        if (intent != null) {
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        break;
                    }
                    case ChangePt: {
                        Intent intent = buildSelectionIntent(result_str_action_stakeout_ptchange);
                        if (intent != null) {
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            }

            case R.id.btn_useasstkrefpt1:
                setRefPointResult(1);
                break;

            case R.id.btn_useasstkrefpt2:
                setRefPointResult(2);
                break;

            case R.id.button_ok: {
                // When nothing is selected, buildSelectionIntent returns null after the toast, so
                // the activity stays open.
                Intent intent = buildSelectionIntent(result_str_action_selptok);
                if (intent == null)
                    break;

                setResult(RESULT_OK, intent);
                finish();
                break;
            }
            case R.id.button_back:
                // Finishes without calling setResult, so the caller receives RESULT_CANCELED and
                // no extras.
                finish();
                break;

            case R.id.btn_addpttoopenentity: {
                // The vertex add and delete buttons work like OK but send their own action
                // strings, so the caller can tell them apart.
                if (getSelectedPoint() == null)
                    break;

                Intent intent = buildSelectionIntent(result_str_action_vertex_add);
                if (intent != null) {
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            }

            case R.id.btn_delptfromopenentity: {
                if (getSelectedPoint() == null)
                    break;

                Intent intent = buildSelectionIntent(result_str_action_vertex_delete);
                if (intent != null) {
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            }

        }
    }

    /**
     * Returns null when getSelectedPoint finds no valid row, and that call has already shown the
     * no-data toast. Otherwise it hands the point to buildResultIntent.
     */
    public final Intent buildSelectionIntent(String action)
    {
        PointRecord point = getSelectedPoint();
        if (point == null)
            return null;

        return buildResultIntent(point, action);
    }

    //Return the last selected or clicked point in the points list
    public final PointRecord getSelectedPoint()
    {
        //check if point is valid
        int pos = -1;
        // Any index outside 0..size-1, such as a negative value for no selection or an index left
        // over after a deletion, counts as no selection. Example: with size 3, index 3 becomes -1,
        // the result is null and the toast is shown.
        if (mList != null) {
            pos = getSelectedIndex();
            int size = mList.size();
            if ((pos < 0) || (pos >= size))
                pos = -1;
        }

        // A null element inside the list also shows the no-data toast and returns null.
        PointRecord point = ((pos >= 0) ? mList.get(pos) : null);
        if (point == null)
            makeTextString(R.string.toast_no_data_select, false);

        return point;
    }


    @Override
    public final void onListRefresh() {
        super.onListRefresh();
    }

    @Override
    public final void onListCleared() {

    }

    @Override
    public final void onBackPressedAction() {
        finish();
    }

    @Override
    public final int getItemCount() {
        // A null list counts as zero items, so the list shows empty rather than failing.
        return ((mList != null) ? mList.size() : 0);
    }

    @Override
    public final void deleteItem(int position) {
        // The position argument is ignored, and the point to delete is the current selection.
        PointRecord point = getSelectedPoint();
        if (point == null)
            return;

        // Only points from the point table are deleted. Points of any other origin, such as DXF or
        // SHP layers, only get the error toast.
        if (point.ptOrigin == PointRecord.PointOrigin.poPointTable) {
            // The point is removed by id and name from the point store, then by id and layer from
            // DataManager, and only then from the list.
            PointDataManager.getInstance().deletePoint(point.id, point.strName);
            DataManager.getInstance().removePoint(point.id, point.layerID);

            // This list is the object the caller passed to setLastSearchResult, so the caller sees
            // the removal too.
            mList.remove(point);
            notifyListChanged();
        } else
            makeTextString(R.string.err_externalpointrefcannotbedeleted, false);
    }

    @Override
    public final ArrayList<String> getItemData(int position) {
        ArrayList<String> arrayList = new ArrayList<String>();

        // With a null list, the method returns an empty ArrayList and no row values.
        if (mList != null) {
            // A position out of range still produces six strings, with only the sequence number
            // filled in.
            PointRecord pt = ((position >= 0) && (position < mList.size()) ? mList.get(position) : null);

            //Valori di default
            String pointName = "";
            String codeStr = "";
            String northStr = "";
            String eastStr = "";
            String heightStr = "";
            // The sequence number is 1-based: position 0 shows "1".
            String seqNoStr = String.valueOf(position + 1);

            if (pt != null) {
                pointName = pt.strName;
                codeStr = pt.strCodeID;
                northStr = UnitConverter.formatCoordinate(pt.north);
                eastStr = UnitConverter.formatCoordinate(pt.east);
                heightStr = UnitConverter.formatCoordinate(pt.elev);
            }

            // The order must match getItemViews: sequence, name, code, north, east, height.
            arrayList.add(seqNoStr);
            arrayList.add(pointName);
            arrayList.add(codeStr);
            arrayList.add(northStr);
            arrayList.add(eastStr);
            arrayList.add(heightStr);
        }

        return arrayList;
    }

    @Override
    public final ArrayList<TextView> getItemViews(View layout) {
        ArrayList<TextView> textViews = new ArrayList<TextView>();

        // Each view lines up by index with an entry from getItemData, so this order and that list
        // must change together.
        textViews.add((TextView)layout.findViewById(R.id.seq_no));
        textViews.add((TextView)layout.findViewById(R.id.item_name));
        textViews.add((TextView)layout.findViewById(R.id.item_code));
        textViews.add((TextView)layout.findViewById(R.id.item_northing));
        textViews.add((TextView)layout.findViewById(R.id.item_easting));
        textViews.add((TextView)layout.findViewById(R.id.item_height));

        return textViews;
    }

    //---------------------------------------------------------------------------------------
    //----------------------- Constants ---------------------------------------------------
    //---------------------------------------------------------------------------------------
    private static final int REQCODE_EDITPOINT = 2;
}
