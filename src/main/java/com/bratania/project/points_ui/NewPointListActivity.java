/*
 * Lists the points of the active project, or of a user points library, in a scrollable grid or box
 * layout. The user can filter, sort, check, add, edit, delete and move points, or pick one to hand
 * back to the calling activity. onCreate reads the intent extras and ParamStore references into
 * mLocalData, wires the buttons, attaches a PointListAdapter and starts loadPointList, which runs
 * PointListLoadTask through BackgroundTaskRunner. Every view and action shares
 * mLocalData.pointList, shown in reverse: display position p maps to source index size - p - 1, so
 * the last element is the top row. Sort order and grid mode are static, so they carry over to the
 * next instance.
 */
package com.bratania.project.points_ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellatec.coordconvert.BLHCoord;
import com.bratania.base.AppConfig;
import com.bratania.base.BackgroundTaskRunner;
import com.bratania.base.GeoEventBaseActivity;
import com.bratania.base.UnitConverter;
import com.bratania.base.custom.CustomHScrollView;
import com.bratania.cube.ConfirmDialogs;
import com.bratania.cube.QueryUserForOneValue;
import com.bratania.cube.project_db.PointRecord;
import com.bratania.cube.v6.R;
import com.bratania.cubeaprjmgr.common.CoordFormatter;
import com.bratania.cubebasedefs.DbConnection;
import com.bratania.cubebasedefs.ValueBuilder;
import com.bratania.cubebasedefs.mapview.MapScreenConvert;
import com.bratania.cubebasedefs.types.CoordinateType;
import com.bratania.cubebasedefs.ui.ActivityResultHandler;
import com.bratania.cubebasedefs.ui.ValidatorResultHandler;
import com.bratania.cubeminicad.CADProjectData;
import com.bratania.cubeminicad.CadChangeType;
import com.bratania.CAD.PointCollection;
import com.bratania.custom.ImageButtonEx;
import com.bratania.objpool.ObjectPool;
import com.bratania.objpool.PooledBlh;
import com.bratania.project.CoordinateConverter;
import com.bratania.project.StakeoutPointLoader;
import com.bratania.project.StringFormatter;
import com.bratania.project.data.DataManager;
import com.bratania.project.data.LayerPoint;
import com.bratania.project.data.PointDataManager;
import com.bratania.project.data.PointDetailActivity;
import com.bratania.project.data.PointType;
import com.bratania.project.data.ProjectDataSourceDB;
import com.bratania.project.data.sql.ProjectSqlQuery;
import com.bratania.project.data.sql.ProjectSqlQueryCoords;
import com.bratania.project.dataimport.mcProjectDataImportActivity;
import com.bratania.stxrefsys.common.GeodeticPoint;
import com.bratania.stxrefsys.imp.RefSysDefaults;
import com.bratania.survey.MainSurveyActivity;
import com.bratania.survey.SelectPtOnCADViewActivity;
import com.bratania.survey.WorkMode;
import com.bratania.survey.record.PointFilterSettings;
import com.bratania.survey.stakeout.StakeoutManager;
import query.PointQuery;
import globalrefs.ParamStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class NewPointListActivity extends GeoEventBaseActivity {

    /**
     * When true, buildRowData fills local and GPS cells by the point's coordinate type. The point
     * type and layer columns are hidden, and onCreate shows the edit and library button bars
     * instead of the default bar.
     */
    protected boolean mWorkingAsUserPtsLib = false; // true if working as the user points library
    /**
     * Worked out in onCreate from the calling activity's class name. When true, the edit and
     * default bars are hidden, the import-OK bar is shown and setupListView hides btn_select, so
     * the list only lets the user confirm the import.
     */
    protected boolean mCallerIsUserPtsLib = false; // true if the calling activity is the user points library activity

    /**
     * Shared state of this activity: the data sources, the caller's requested mode, the filter
     * text and the loaded point list. The adapter, the click listeners and all point actions read
     * and change it; several readers lock on this object.
     */
    protected final PointListData mLocalData = new NewPointListActivity.PointListData();
    /**
     * One instance serves both the header and the list view. refreshView attaches it only while
     * mGridMode is on and removes it in box mode.
     */
    protected final NewPointListActivity.HeaderTouchListener mListViewAndHeadViewTouchListener = new NewPointListActivity.HeaderTouchListener(); // keeps the horiz scroll views in sync
    protected final NewPointListActivity.ItemClickListener mItemClickListener = new NewPointListActivity.ItemClickListener();

    /**
     * Chosen by the sort buttons and kept in mLastSortDir; getSortedPointList applies it to each
     * query result.
     */
    public enum SortDirection {NameAsc, NameDesc, DateAsc, DateDesc, ZAsc, ZDesc}
    protected LayoutInflater mInflater;
    /**
     * Set to "---" in onCreate; buildRowData puts it in the coordinate cells a point has no value
     * for.
     */
    protected String mNAString; // text shown in cells that have no data (e.g., coords of points in user points library)
    /**
     * Computed once at the start of onCreate, before setContentView. It picks the v6 layouts for
     * the screen and the rows and turns on the layer column.
     */
    protected boolean mIsV6OrLaterOrCubeSP;

    /**
     * Raised around code that changes check boxes or point check states in bulk, so
     * SelectCheckChangeListener does not write those changes back into the points. Being volatile,
     * a write made on one thread is seen by the listener on another.
     */
    protected volatile boolean mIgnoreCheckEvents = false; // if true then calls to the checkbox check change event are ignored
    /**
     * A single shared listener; setRowChecked removes it and attaches it again on each row bind.
     */
    protected final SelectCheckChangeListener mSelCheckChangeListener = new SelectCheckChangeListener();

    /**
     * Optional filter on which rows may be selected. It is read from ParamStore under
     * callback_validate_key at the end of onCreate. When it rejects a point, ItemClickListener
     * clears the selection instead of moving it.
     */
    public interface ValidateCallBack {
        boolean isPointValid(LayerPoint pt);
    }

    /**
     * A ValidateCallBack that checks the chosen point as a project point (its id).
     */
    public interface PointValidator extends ValidateCallBack {
        boolean validatePoint(com.bratania.project.data.SurveyPoint pt);

        @Override
        default boolean isPointValid(LayerPoint pt) {
            // Only the id is set on the new SurveyPoint, taken from the point's Lng_m_nID field.
            // Any other field keeps what the no-argument constructor gives it.
            com.bratania.project.data.SurveyPoint p = new com.bratania.project.data.SurveyPoint();
            p.setId(pt.Lng_m_nID);
            return validatePoint(p);
        }
    }

    /**
     * Null leaves every row selectable. The cast in onCreate throws if the ParamStore entry is not
     * a ValidateCallBack.
     */
    protected NewPointListActivity.ValidateCallBack mValidateCallBack = null;
    /**
     * Created in setupListView; loadPointList, refreshView and the selection helpers all
     * dereference it, so none of them may run before setupListView.
     */
    protected NewPointListActivity.PointListAdapter mListAdapter = null;

    /**
     * Looked up in InitUIEx. btnPickFromCAD is checked for null in setupListView, so a layout may
     * leave it out; the view-mode and sort buttons are used without such a check.
     */
    ImageButtonEx btnPickFromCAD;
    ImageButtonEx btnRunOlderUI1;
    ImageButtonEx btnRunOlderUI2;
    ImageButtonEx btnSortAZ1;
    ImageButtonEx btnSortAZ2;
    ImageButtonEx btnSortDt1;
    ImageButtonEx btnSortDt2;
    ImageButtonEx btnSortZ1;
    ImageButtonEx btnSortZ2;
    ImageButtonEx btnViewMode;
    LinearLayout llGridHeaderRow;
    ListView mDataListView;
    RelativeLayout mListHead;

    public static final String selpointflag_key = "PointLibraryFlag"; // Key used to select the point selection mode. Value is of type Integer with one of the PointSelectMode values.
    public static final String hideselfromcadbtn_key = "HideSelFromCAD"; // Key used to indicate that the "Select from CAD View" button should be hidden. Key is boolean.
    public static final String globalObjRefOfActiveProject = "GlobalObjRefOfActivePrj"; // Key where to read / write reference of a global object (which is referenced by ID) with the reference to the active project data source.
    /**
     * The value under this key is read from ParamStore, not from the intent.
     */
    public static final String callback_validate_key = "NewPointListCallBackValidateKey";
    public static final String extraparam_key = "ExtraParam"; // Key used to pass an extra value to the activity. Input only.
    /**
     * returnSelectedPoints stores the checked points under this key before finishing with
     * RESULT_OK.
     */
    public static final String REF_ID_TO_LIST_OF_POINT_NODE = "REF_ID_TO_LIST_OF_POINT_NODE"; // Id for reference to a PointCollection object
    public static final String SMC_X_GLOBAL_REFS = "PTLIB_REF_SMC"; // Key where to read / write reference to the SMC persistent object.

    /**
     * Static, so the sort order and view mode chosen in one instance are the defaults of the next.
     * DateAsc keeps the query's own order.
     */
    protected static NewPointListActivity.SortDirection mLastSortDir = NewPointListActivity.SortDirection.DateAsc;
    protected static boolean mGridMode = true;

    // Request codes for startActivityForResult-handler calls
    protected static final int REQCODE_ADDPOINT = 1;
    protected static final int REQCODE_EDITPOINT = 2;
    protected static final int REQCODE_SELPTFROMCAD = 5;

    protected static final int REQCODE_IMPORT = 4;
    protected static final int REQCODE_CONFIRMDELETEALL = 6;

    public static final class PointListData {
        /**
         * activePrj is filled in onCreate from a ParamStore reference or DataManager. activeDB and
         * cad are taken from it, and cad may be null; buildRowData and the delete task check for
         * that.
         */
        public ProjectDataSourceDB activePrj = null;
        public DbConnection activeDB = null;
        public CADProjectData cad = null;
        /**
         * Read from the intent in onCreate. Invalid means view-only; the other values decide what
         * chooseSelectedPoint and the OK button do.
         */
        public PointSelectMode selPtOperationIsFor = PointSelectMode.Invalid;
        /**
         * Passed back unchanged under "ExtraParam" in chooseSelectedPoint; onCreate replaces a
         * missing extra with an empty string.
         */
        public String strExtraParam = "";
        public boolean flgHideSelFromCADBtn = false;
        /**
         * Kept as typed for the search query, and in lower case for highlighting. Both start
         * empty, so the first load is unfiltered.
         */
        private String strFilter = "";
        private String strFilterLowerScase = "";
        public ArrayList<LayerPoint> pointList = new ArrayList<LayerPoint>();

        public final String getFilter() {
            return strFilter;
        }

        /**
         * Stores the filter as typed plus a lower-case copy, and reports whether the lower-case
         * form changed. Example: going from "Ab" to "aB" returns false, so btn_search does not
         * reload; going from "Ab" to "Abc" returns true. A null value throws on toLowerCase.
         */
        public final boolean setFilter(String value) {
            final String oldLowerCase = strFilterLowerScase;
            strFilter = value;
            strFilterLowerScase = value.toLowerCase();
            return ! strFilterLowerScase.equals(oldLowerCase); // returns true if filter has changed (ignoring case)
        }

        public final String getFilterLowerCase() {
            return strFilterLowerScase;
        }
    }

    public final class HeaderTouchListener implements View.OnTouchListener {
        @Override
        public final boolean onTouch(View view, MotionEvent e) {
            // Looked up through the activity on every touch, so it reaches whichever view with
            // this id findViewById finds first in the activity's hierarchy.
            HorizontalScrollView sv = (HorizontalScrollView)findViewById(R.id.horizontalScrollView1);
            sv.onTouchEvent(e);
            // Returning false does not consume the event, so the touched header or list still
            // handles it normally.
            return false;
        }
    }

    public final class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {
        @Override
        public final void onItemClick(AdapterView<?> l, View v, int position, long id) {
            // l = ListView, v = view inside row or header row (empty view)
            try { // don't crash on this
                // check if clicked cell when a callback function was injected -> the newly selected cell, if it is passed by the callback, becomes new selection; if it is blocked it is not allowed become new selection.
                if (mValidateCallBack != null){
                    // The validator sees the point under the clicked row. Rows are shown in
                    // reverse, so position 0 of a 5-point list maps to source index 4.
                    final int totalItemCount = mLocalData.pointList.size();
                    int i = totalItemCount - position - 1;
                    if (i >= 0 && i < totalItemCount) {
                        final LayerPoint pn = mLocalData.pointList.get(i);
                        // A rejected point clears any current selection; it does not keep the old
                        // one.
                        if (! mValidateCallBack.isPointValid(pn)) {
                            // the click causes this cell to deselect!!!
                            mListAdapter.setSelectedPosition(-1);
                            return; // this stops normal processing of click: prevents the selection of the clicked row!
                        }
                    }
                }
                // not validating or pt is valid: continue as normal...
                if (mListAdapter.getSelectedPosition() == position) {
                    mListAdapter.setSelectedPosition(-1); // toggle off
                }
                else {
                    mListAdapter.setSelectedPosition(position); // select row
                }

            }
            catch(Exception ex) {
                // Exceptions are printed and swallowed, so a failing validator or a stale position
                // leaves the selection as it was.
                ex.printStackTrace();
            }
        }
    }

    public final class SelectCheckChangeListener implements CompoundButton.OnCheckedChangeListener { // there should be only one instance!
        @Override
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // setRowChecked and the bulk check actions raise the flag, so only a user's tap
            // reaches the point.
            if (mIgnoreCheckEvents) return; // events caused by setting the checkbox from the program code are ignored
            // getView tags the row view with its LayerPoint. The check box may sit directly in the
            // row or one level deeper, so the parent's tag is tried first, then the grandparent's.
            // A null tag (empty list row) changes nothing.
            ViewParent p = buttonView.getParent();
            if (p == null) return;
            if (p instanceof View) {
                View v = (View)p;
                Object o = v.getTag();
                if (! (o instanceof LayerPoint) ) {
                    p = v.getParent();
                    if (p != null && p instanceof View) 
                        o = ((View) p).getTag();
                }
                if (o instanceof LayerPoint)
                    ((LayerPoint) o).setSelected(isChecked);
            }
        }
    }

    /**
     * Adapter over mLocalData.pointList in reverse order. It binds each row's texts from
     * buildRowData and its background from mSelected, and reads the activity's mode flags and
     * filter on every bind.
     */
    public final class PointListAdapter extends BaseAdapter {
        /**
         * Makes one scroll view follow another (a row the header, the header a row), using the same
         * x and y offsets.
         */
        public final class ScrollSync implements CustomHScrollView.ScrollListener {
            private final CustomHScrollView mScrollViewArg;

            public ScrollSync(CustomHScrollView scrollViewArg){
                    mScrollViewArg = scrollViewArg;
            }

            @Override
            public final void onScrolled(int l, int t) {
                    // Copies both offsets, so scrolling the source mirrors onto the target.
                    mScrollViewArg.scrollTo(l, t);
            }
        }

        /**
         * A display position, not a source index; -1 means none. getView resets it to -1 when it
         * falls outside the current list.
         */
        private int mSelected = -1; // this is the selected row position in the list view

        public final int getSelectedPosition() {
            return mSelected;
        }

        /**
         * Display strings for one row. All fields are text, already formatted, except Selected.
         */
        public final class RowData
        {
            public String Index;
            public String Name;
            public String HasPhoto;
            public String HasGISData;
            public String North;
            public String East;
            public String LocalHeight;
            public String Latitude;
            public String Longitude;
            public String GPSAltitude;
            public String FeatureCodeID;
            public String FeatureCodeName;
            public String CoordsType;
            public String PointType;
            public String LayerName;
            public boolean Selected;
        }

        /**
         * One RowData is reused for every bind, so each getView overwrites the values of the row
         * bound before it.
         */
        private final PointListAdapter.RowData mPtDataValues = new PointListAdapter.RowData();

        /**
         * Fills out_ptd, or a new RowData when null, with the display strings of one point. A null
         * point yields empty strings and unchecked. pos is the source index, so Index shows pos +
         * 1: source index 4 becomes "#5".
         */
        public final PointListAdapter.RowData buildRowData(int pos, LayerPoint pointData, PointListAdapter.RowData out_ptd)
        {
            if (out_ptd == null) out_ptd = new PointListAdapter.RowData();
            if (pointData == null) {
                out_ptd.Index = "";
                out_ptd.Name = "";
                out_ptd.HasPhoto = "";
                out_ptd.HasGISData = "";
                out_ptd.North = "";
                out_ptd.East = "";
                out_ptd.LocalHeight = "";
                out_ptd.Latitude = ""; // GPS
                out_ptd.Longitude = ""; // GPS
                out_ptd.GPSAltitude = ""; // GPS
                out_ptd.FeatureCodeID = "";
                out_ptd.FeatureCodeName = "";
                out_ptd.CoordsType = "";
                out_ptd.PointType = "";
                out_ptd.LayerName = "";
                out_ptd.Selected = false;
            }
            else {
                // Flag bit 1 adds the photo marker and bit 2 the GIS marker. In project mode, bit
                // 4 decides whether a non-GPS point still shows latitude, longitude and altitude.
                final int flags = pointData.getFlags();
                final CoordinateType ptCoordType = pointData.getCoordinateType();
                // Convert data
                out_ptd.Index = StringFormatter.format(Locale.ENGLISH, "#%d", pos + 1);
                out_ptd.Name = pointData.getName();
                out_ptd.HasPhoto = ((flags & 1) != 0 ? getString(R.string.ptlist_hasphoto_marker) : "");
                out_ptd.HasGISData = ((flags & 2) != 0 ? getString(R.string.ptlist_hasgisdata_marker) : "");
                // Project mode always shows local north, east and height to three decimals. GPS
                // points, and others with flag bit 4, also show latitude and longitude in DMS; the
                // rest show mNAString there.
                if (!mWorkingAsUserPtsLib) {
                    // local coords
                    out_ptd.North = UnitConverter.formatValue(pointData.getNorth(), 3, true);
                    out_ptd.East = UnitConverter.formatValue(pointData.getEast(), 3, true);
                    out_ptd.LocalHeight = UnitConverter.formatValue(pointData.getLocalHeight(), 3, true);
                    // GPS data (may be absent if point is pure survey record)
                    switch(ptCoordType){
                        case GPS:{
                            out_ptd.Latitude = CoordFormatter.formatAngle(pointData.getLatitude(), CoordFormatter.AngleFormat.FORMAT_ANGLE_DU_STANDARD_DMS, 6);
                            out_ptd.Longitude = CoordFormatter.formatAngle(pointData.getLongitude(), CoordFormatter.AngleFormat.FORMAT_ANGLE_DU_STANDARD_DMS, 6);
                            out_ptd.GPSAltitude = UnitConverter.formatValue(pointData.getAltitude(), 3, true);
                            break;
                        }
                        default: {
                            if ((pointData.getFlags() & 4) != 0) {
                                out_ptd.Latitude = CoordFormatter.formatAngle(pointData.getLatitude(), CoordFormatter.AngleFormat.FORMAT_ANGLE_DU_STANDARD_DMS, 6);
                                out_ptd.Longitude = CoordFormatter.formatAngle(pointData.getLongitude(), CoordFormatter.AngleFormat.FORMAT_ANGLE_DU_STANDARD_DMS, 6);
                                out_ptd.GPSAltitude = UnitConverter.formatValue(pointData.getAltitude(), 3, true);
                            }
                            else {
                                out_ptd.Latitude = mNAString;
                                out_ptd.Longitude = mNAString;
                                out_ptd.GPSAltitude = mNAString;
                            }
                            break;
                        }
                    }
                }
                else { // this is the user points library case
                    // local coords
                    if(ptCoordType == CoordinateType.Local || ptCoordType == CoordinateType.LocalAndGPS) {
                        out_ptd.North = UnitConverter.formatValue(pointData.getNorth(), 3, true);
                        out_ptd.East = UnitConverter.formatValue(pointData.getEast(), 3, true);
                        out_ptd.LocalHeight = UnitConverter.formatValue(pointData.getLocalHeight(), 3, true);
                    }
                    else {
                        out_ptd.North = mNAString;
                        out_ptd.East = mNAString;
                        out_ptd.LocalHeight = mNAString;
                    }
                    // GPS data
                    if(ptCoordType == CoordinateType.GPS || ptCoordType == CoordinateType.LocalAndGPS) {
                        out_ptd.Latitude = CoordFormatter.formatAngle(pointData.getLatitude(), CoordFormatter.AngleFormat.FORMAT_ANGLE_DU_STANDARD_DMS, 6);
                        out_ptd.Longitude = CoordFormatter.formatAngle(pointData.getLongitude(), CoordFormatter.AngleFormat.FORMAT_ANGLE_DU_STANDARD_DMS, 6);
                        out_ptd.GPSAltitude = UnitConverter.formatValue(pointData.getAltitude(), 3, true);
                    }
                    else {
                        out_ptd.Latitude = mNAString;
                        out_ptd.Longitude = mNAString;
                        out_ptd.GPSAltitude = mNAString;
                    }
                }
                out_ptd.FeatureCodeID = pointData.getFeatureCodeId();
                out_ptd.FeatureCodeName = pointData.getFeatureCodeName();
                out_ptd.CoordsType = pointData.getCoordinateType().getLabel();
                // The point type is blank in library mode, and getView hides its cell there.
                out_ptd.PointType = (mWorkingAsUserPtsLib ? "" : pointData.getPointType().getDisplayName());
                // Reads the layer name from the CAD layer table when a CAD project is attached;
                // with no CAD the cell is empty.
                out_ptd.LayerName = (mLocalData.cad != null ? mLocalData.cad.getLayerTable().getLayerById(pointData.getLayerId()).getName() : "");
                out_ptd.Selected = pointData.isSelected();
            }
            return out_ptd;
        }

        /**
         * A missing text view is skipped, so the same binding code serves the grid and box
         * layouts, which do not hold all the same ids.
         */
        public static void setTextOfView(int tvId, View parentView, String value) {
            final TextView tv = (TextView) parentView.findViewById(tvId);
            if (tv != null) tv.setText(value);
        }

        /**
         * filter must already be lower case and non-null; only the value is lower-cased before the
         * contains test. Example: filter "p1" turns "SP1-A" red, while an empty filter leaves
         * every text black.
         */
        public static void setHighlightedText(View parentView, int tvId, String value, String filter) {
            final TextView tv = (TextView) parentView.findViewById(tvId);
            if (tv != null) {
                tv.setText(value);
                final boolean useFormat = ! filter.isEmpty();
                int color = Color.BLACK;
                if (useFormat) {
                    if (value.toLowerCase().contains(filter) )
                        color = Color.RED;
                }
                tv.setTextColor(color);
            }
        }

        /**
         * The listener is detached and the ignore flag raised while setChecked runs. Rebinding a
         * recycled row therefore never writes its old check state into the new row's point.
         * finally clears the flag even if setChecked throws.
         */
        public final void setRowChecked(View rowView, boolean value) {
            final CheckBox cb = (CheckBox)rowView.findViewById(R.id.cb_sel_item);
            if (cb != null) {
                try {
                    NewPointListActivity.this.mIgnoreCheckEvents = true; // prevent triggering check change listener code
                    cb.setOnCheckedChangeListener(null);
                    cb.setChecked(value);
                    cb.setOnCheckedChangeListener(mSelCheckChangeListener);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                finally {
                   NewPointListActivity.this.mIgnoreCheckEvents = false;
                }
            }
        }

        /**
         * Stores the display position and redraws all rows so the highlight follows; -1 clears the
         * selection.
         */
        public final void setSelectedPosition(int pos) {
            try {
                mSelected = pos;
                notifyDataSetChanged();
                synchronized(NewPointListActivity.this) {
                }
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public final int getCount() {
            // Locks mLocalData, the same monitor chooseSelectedPoint, returnSelectedPoints and the
            // delete task's onFinished hold while they read or change pointList.
            synchronized(mLocalData) { // avoid problems on pointList modifications
                return mLocalData.pointList.size();
            }
        }

        @Override
        public final Object getItem(int position) {
            // Rows carry their point in the view tag, so getItem and getItemId return 0 for any
            // position and nothing here relies on them.
            return 0;
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            // A row is inflated only when no recycled view is offered. The layout depends on
            // mGridMode and the v6 flag; a recycled view keeps the layout it was made with.
            if (rowView == null) {
                int rsrcId_RowUI;
                // populate view
                if (mIsV6OrLaterOrCubeSP) 
                    rsrcId_RowUI = (mGridMode ? R.layout.item_newpointlist_row_v6 : R.layout.item_newpointlist_box_v6);
                else
                    rsrcId_RowUI = (mGridMode ? R.layout.item_newpointlist_row : R.layout.item_newpointlist_box);
                // Inflating with the parent but without attaching gives the row the list's layout
                // parameters; the ListView adds it itself.
                rowView = mInflater.inflate(rsrcId_RowUI, parent, false);
                // attach listeners
                if (mGridMode) {
                    // the header scroll view scrolls the row scroll view along with it
                    final CustomHScrollView rowScrollView = (CustomHScrollView) rowView.findViewById(R.id.horizontalScrollView1);
                    final CustomHScrollView headScrollView = (CustomHScrollView) mListHead.findViewById(R.id.horizontalScrollView1);
                    headScrollView.setScrollListener(new ScrollSync(rowScrollView));
                    rowScrollView.setScrollListener(new ScrollSync(headScrollView)); // a dragged row moves the header, and with it the other rows
                    // The post runs after layout, so a row created while the header is scrolled
                    // starts at the header's offset instead of at zero.
                    rowScrollView.post(new Runnable() { // once laid out, the new row stands where the header is
                        @Override
                        public void run() {
                            rowScrollView.scrollTo(headScrollView.getScrollX(), 0);
                        }
                    });
                }
            }

            final int totalItemCount = mLocalData.pointList.size();

            // Clamps the selection and position after the list has shrunk. With 3 points, a stored
            // selection of 5 becomes -1 and a position of 7 becomes 0; an empty list gives
            // position -1 and a blank row.
            if (mSelected < -1 || mSelected >= totalItemCount) mSelected = -1;
            if (position < 0 || position >= totalItemCount) position = totalItemCount > 0 ? 0 : -1;

            // Only the row at the selected display position gets the selected colour; every other
            // row is reset to white, since recycled rows keep their last background.
            if (totalItemCount > 0 && mSelected == position)
                rowView.setBackgroundColor(getResources().getColor(R.color.list_row_selected));
            else
                rowView.setBackgroundColor(Color.WHITE);

            // Reverse mapping: with 3 points, position 0 shows source index 2 and position 2 shows
            // source index 0.
            final int i = position >= 0 ? totalItemCount - position - 1 : -1;
            LayerPoint point = null;
            try {
                // An index error is printed and leaves point null, so the row is bound as blank
                // rather than ending the bind.
                point = position >= 0 ? mLocalData.pointList.get(i) : null;
            }
            catch(Exception ex){
                ex.printStackTrace();
            }

            // SelectCheckChangeListener reads this tag to update the point's check state.
            rowView.setTag(point); // is null if size=0!!!
            // Grid mode fills separate code and code name cells. Box mode joins them as "id/name"
            // and also shows the point type and coordinate type.
            if(mGridMode) {
                final PointListAdapter.RowData d = buildRowData(i, point, mPtDataValues);
                final String filter = mLocalData.getFilterLowerCase();
                setRowChecked(rowView, d.Selected);
                setTextOfView(R.id.seq_no, rowView, d.Index);
                setHighlightedText(rowView, R.id.point_name_temp, d.Name, filter);
                setTextOfView(R.id.infoicon_photo, rowView, d.HasPhoto);
                setTextOfView(R.id.infoicon_gis, rowView, d.HasGISData);
                setTextOfView(R.id.coor_y, rowView, d.North);
                setTextOfView(R.id.coor_x, rowView, d.East);
                setTextOfView(R.id.coor_h, rowView, d.LocalHeight);
                setTextOfView(R.id.lat, rowView, d.Latitude);
                setTextOfView(R.id.lon, rowView, d.Longitude);
                setTextOfView(R.id.alt, rowView, d.GPSAltitude);
                setHighlightedText(rowView, R.id.code, d.FeatureCodeID, filter);
                setHighlightedText(rowView, R.id.codename, d.FeatureCodeName, filter);
                // Only the v6 layouts have a layer cell; in library mode its container is hidden
                // instead.
                if (mIsV6OrLaterOrCubeSP) {
                    if (!mWorkingAsUserPtsLib)
                        setHighlightedText(rowView, R.id.layer, d.LayerName, filter);
                    else
                        setVisibility(rowView, R.id.ll_layer, View.GONE);
                }
            } else {
                final PointListAdapter.RowData d = buildRowData(i, point, mPtDataValues);
                final String filter = mLocalData.getFilterLowerCase();
                setRowChecked(rowView, d.Selected);
                setTextOfView(R.id.seq_no, rowView, d.Index);
                setHighlightedText(rowView, R.id.point_name_temp, d.Name, filter);
                setTextOfView(R.id.infoicon_photo, rowView, d.HasPhoto);
                setTextOfView(R.id.infoicon_gis, rowView, d.HasGISData);
                setTextOfView(R.id.coor_y, rowView, d.North);
                setTextOfView(R.id.coor_x, rowView, d.East);
                setTextOfView(R.id.coor_h, rowView, d.LocalHeight);
                setTextOfView(R.id.lat, rowView, d.Latitude);
                setTextOfView(R.id.lon, rowView, d.Longitude);
                setTextOfView(R.id.alt, rowView, d.GPSAltitude);
                // The code highlight tests the joined "id/name" text, so a filter can match across
                // the slash.
                setHighlightedText(rowView, R.id.code, d.FeatureCodeID + "/" + d.FeatureCodeName, filter);
                if (!mWorkingAsUserPtsLib)
                    setTextOfView(R.id.pt_type, rowView, d.PointType);
                else
                    setVisibility(rowView, R.id.pt_type, View.GONE);
                setTextOfView(R.id.coord_type, rowView, d.CoordsType);
                if (mIsV6OrLaterOrCubeSP) {
                    if (!mWorkingAsUserPtsLib)
                        setHighlightedText(rowView, R.id.layer, d.LayerName, filter);
                    else
                        setVisibility(rowView, R.id.ll_layer, View.GONE);
                }
            }
            return rowView;
        }
    }

    /**
     * Must run after InitUIEx and after mLocalData's mode fields are set, since it reads both and
     * builds the adapter that getView and loadPointList use.
     */
    public void setupListView() {

        // The buttons that open the older list screens are hidden every time; their click cases
        // stay wired.
        setVisibility(R.id.button_runold_ptlist1, View.GONE);
        setVisibility(R.id.button_runold_ptlist2, View.GONE);

        // With no selection mode, or when the caller is the user points library, the list is
        // view-only and btn_select is hidden.
        if (mLocalData.selPtOperationIsFor == PointSelectMode.Invalid || mCallerIsUserPtsLib) {
            setButtonVisibility(R.id.btn_select, View.GONE); // viewing only
        }
        if (btnPickFromCAD != null) {
            if (mLocalData.flgHideSelFromCADBtn) {
                ((View) btnPickFromCAD.getParent()).setVisibility(View.GONE); // with its word
            }
        }
        mListAdapter = new NewPointListActivity.PointListAdapter(); // this must come after building the data structures that are accessed in getView()
        mDataListView.setAdapter(mListAdapter);
        mDataListView.setOnItemClickListener(mItemClickListener);
        // Besides reattaching the adapter, refreshView sets the view mode icon and the header
        // visibility for the first time.
        refreshView();
    }

    @Override
    public final boolean OnNewIMUPopupAboutToBeShown(Class<?> popupActClass) {
        return false;
    }

    @Override
    public final boolean canEnableNFCSupport() {
        return false;
    }

    /**
     * Both Back and button_back end here, so leaving either way returns RESULT_CANCELED with no
     * data.
     */
    public void cancelAndFinish() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Attaches the adapter again to redraw every row in the current mode. The same point stays
     * selected, found by point id, while it is still in the list.
     */
    public final void refreshView() {
        // update the view mode button icon
        final int iconId = mGridMode ? R.drawable.listmode_list : R.drawable.listmode_details;
        final Drawable icon = safeGetDrawable(iconId);
        btnViewMode.setImage(icon, iconId);
        btnViewMode.refresh();
        // attach ref to selected item before reloading the list
        LayerPoint lastSelPoint = null;
        // Remembers the selected point itself, not its position, because a position can mean
        // another point once the data changes.
        int lastIndexInList = getSelectedIndex();
        if (lastIndexInList >= 0 && lastIndexInList < mLocalData.pointList.size())
            lastSelPoint = mLocalData.pointList.get(mLocalData.pointList.size()-lastIndexInList-1);
        // reset setup
        mDataListView.setAdapter(null); // clears view if exists
        mDataListView.setAdapter(mListAdapter);
        notifyDataChanged(); // reload data if adapter already set
        if (lastSelPoint != null) {
            final long ptId = lastSelPoint.getPointId();
            int newIndexInList = -1;
            for (int i = 0; i < mLocalData.pointList.size(); i++) {
                if (ptId == mLocalData.pointList.get(i).getPointId()) {
                    newIndexInList = i; // found new point index (if point still in the list)
                    break;
                }
            }
            // Converts the found source index back to a display position: in a 10-point list,
            // source index 4 becomes position 5. A point no longer listed clears the selection.
            if (newIndexInList != -1)
                setSelectedIndex( mLocalData.pointList.size() - newIndexInList - 1 );
            else
                setSelectedIndex( -1 );
        }
        // Grid mode shows the column header and routes touches through the shared listener; box
        // mode hides the header and removes both listeners.
        if (mGridMode) {
            llGridHeaderRow.setVisibility(View.VISIBLE);
            if (mWorkingAsUserPtsLib) {
                // Library mode has no layer data, so its header column is hidden to match the
                // rows.
                setVisibility(llGridHeaderRow, R.id.ll_layer, View.GONE); // make layer column not visible in user pt lib instances
            }

            mListHead.setFocusable(true);
            mListHead.setClickable(true);

            mListHead.setBackgroundColor(Color.rgb(200, 200, 200));
            mListHead.setOnTouchListener(mListViewAndHeadViewTouchListener);
            mDataListView.setOnTouchListener(mListViewAndHeadViewTouchListener);
        } else {
            llGridHeaderRow.setVisibility(View.GONE);
            mListHead.setOnTouchListener(null);
            mDataListView.setOnTouchListener(null);
        }
    }

    /**
     * index is a source index into pointList, not a display position. Only points of coordinate
     * type Local are shifted: a height of 100.0 with dZ -0.25 becomes 99.75. Other types and
     * out-of-range indexes are left as they are.
     */
    public static void translatePointZ(NewPointListActivity self, int index, double dZ) {
        if (index >= 0) {
            // check index and understand which point to edit
            if (index < self.mLocalData.pointList.size()) {
                final LayerPoint pt = self.mLocalData.pointList.get(index);
                if (pt.getCoordinateType() == CoordinateType.Local) {
                    // change height
                    pt.setLocalHeight(pt.getLocalHeight()+dZ);
                    // save data to database
                    self.mLocalData.activePrj.getPointManager().updatePoint(pt);
                    ProjectSqlQuery.updatePoint(self.mLocalData.activeDB, pt);
                    // refresh point data in CAD
                    DataManager.getInstance().notifyChange(CadChangeType.RepetitiveChange, pt);
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        cancelAndFinish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_add:
            startAddPoint(null);
            break;
        case R.id.btn_details:
            showPointDetails();
            break;
        case R.id.btn_edit:
            editSelectedPoint();
            break;
        case R.id.btn_import:
            // The import result is handled by ImportResultHandler, which gets this activity.
            startActivityForResultWithHandler(new Intent(this, mcProjectDataImportActivity.class), REQCODE_IMPORT, new ImportResultHandler(this));
            break;
        case R.id.btn_options:
            showFilterDialog();
            break;
        case R.id.btn_search:
        {
            // Reloads only when the search text differs, ignoring case, from the last filter.
            final String filter = getTextViewString(R.id.editText_select);
            if (mLocalData.setFilter(filter))
                loadPointList(null); // reload only if the filter has changed
            break;
        }
        case R.id.btn_select:
            chooseSelectedPoint();
            break;
        case R.id.btn_tools:
        {
            // The tools menu gets a handler bound to this activity; its actions call back into
            // methods such as translatePointsZDialog and moveToLayer.
            final PointToolsHandler toolsHandler = new PointToolsHandler(this);
            new PointToolsMenu(this, toolsHandler).showToolsMenu();
            break;
        }
        case R.id.btn_user_import_ok:
        // In a selection mode OK acts like Select; otherwise it closes with RESULT_OK and no data.
        case R.id.button_ok:
            if (mLocalData.selPtOperationIsFor != PointSelectMode.Invalid) {
                chooseSelectedPoint();
                break;
            }
            setResult(RESULT_OK);
            finish();
            break;
        case R.id.button_back:
            cancelAndFinish();
            break;
        case R.id.button_pickfromcad:
        {
            final SelectPtOnCADViewActivity.PickParams pickParams = new SelectPtOnCADViewActivity.PickParams();
            // The picker hides its own point list; the picked point comes back to
            // PickFromCadHandler.
            pickParams.hidePtList = true;
            SelectPtOnCADViewActivity.startForResult(this, REQCODE_SELPTFROMCAD, pickParams, new PickFromCadHandler(this));
            break;
        }
        case R.id.button_viewmode:
            // Toggles the static flag, so the next instance opens in the same mode.
            mGridMode ^= true;
            refreshView();
            break;
        case R.id.iv_selall:
            // Bulk changes raise mIgnoreCheckEvents so the rows' listeners ignore them. One
            // notifyDataChanged afterwards redraws every check box from the points.
            try {
                mIgnoreCheckEvents = true;
                for (LayerPoint pn : mLocalData.pointList)
                    pn.setSelected(true);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            finally {
                mIgnoreCheckEvents = false;
            }
            notifyDataChanged();
            break;
        case R.id.btn_delete:
            confirmDeletePoint();
            break;
        case R.id.btn_delete_all:
            // The confirm runs DeleteAllRunnable only after the user agrees.
            ConfirmDialogs.showConfirm(this, R.string.dialog_message_delete_all, new DeleteAllRunnable(this));
            break;
        case R.id.button_runold_ptlist1:
            startActivity(new Intent(this, Old_ProjectDataViewActivity.class));
            break;
        case R.id.button_runold_ptlist2:
            startActivity(new Intent(this, Old_PointLibraryActivity.class));
            break;
        case R.id.iv_selinv:
            try {
                mIgnoreCheckEvents = true;
                for (LayerPoint pn : mLocalData.pointList)
                    pn.setSelected(! pn.isSelected());
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            finally {
                mIgnoreCheckEvents = false;
            }
            notifyDataChanged();
            break;
        case R.id.iv_selnone:
            try {
                mIgnoreCheckEvents = true;
                for (LayerPoint pn : mLocalData.pointList)
                    pn.setSelected(false);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            finally {
                mIgnoreCheckEvents = false;
            }
            notifyDataChanged();
            break;
        // Each pair of buttons sets opposite directions. For dates the first is ascending; for
        // names and heights the first is descending.
        case R.id.iv_sort_az1:
            sortBy(SortDirection.NameDesc);
            break;
        case R.id.iv_sort_az2:
            sortBy(SortDirection.NameAsc);
            break;
        case R.id.iv_sort_date1:
            sortBy(SortDirection.DateAsc);
            break;
        case R.id.iv_sort_date2:
            sortBy(SortDirection.DateDesc);
            break;
        case R.id.iv_sort_z1:
            sortBy(SortDirection.ZDesc);
            break;
        case R.id.iv_sort_z2:
            sortBy(SortDirection.ZAsc);
            break;
        default:
            super.onClick(view);
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Needed before setContentView, which picks the v6 or the older layout.
        mIsV6OrLaterOrCubeSP = AppConfig.isCubeSpEdition() || (AppConfig.isV6Product() && AppConfig.isVersionAtLeast(6));

        m_sDefaultSMC = "pln.srvsmc";
        super.onCreate(savedInstanceState);

        if (mIsV6OrLaterOrCubeSP) // V6 or later
            setContentView(R.layout.activity_point_list_new_v6);
        else
            setContentView(R.layout.activity_point_list_new);

        // InitUIEx looks up the views that updateSortButtons, setupListView and refreshView use.
        // It must run after setContentView and before them.
        InitUIEx(savedInstanceState);

        mInflater = LayoutInflater.from(this); // this= activity context
        mNAString = "---";

        // read all data sent to the activity
        final Intent myIntent = getIntent();
        final String refName = myIntent.getStringExtra(NewPointListActivity.globalObjRefOfActiveProject);
        // A project source passed by ParamStore reference takes precedence; without one, the
        // DataManager instance is used.
        if (refName != null)
            mLocalData.activePrj = (ProjectDataSourceDB) ParamStore.getInstance().get(refName); // reads saved reference to active project
        if (mLocalData.activePrj == null)
           mLocalData.activePrj = DataManager.getInstance(); // still null? then read current active project
        mLocalData.activeDB = mLocalData.activePrj.getDatabase();
        mLocalData.cad = mLocalData.activePrj.getCad();
        // A missing extra gives PointSelectMode.Invalid, which means view-only.
        mLocalData.selPtOperationIsFor = PointSelectMode.fromInt(myIntent.getIntExtra(NewPointListActivity.selpointflag_key, PointSelectMode.Invalid.asInt()));
        mLocalData.strExtraParam = myIntent.getStringExtra(NewPointListActivity.extraparam_key);
        if (mLocalData.strExtraParam == null) mLocalData.strExtraParam = "";
        // get the name of the calling class to use possibly as caller
        if (! mWorkingAsUserPtsLib && getCallingActivity() != null){
            mCallerIsUserPtsLib = (getCallingActivity().getClassName().compareTo(UserPointsLibraryActivity.class.getName()) == 0);
        }

        mLocalData.flgHideSelFromCADBtn = myIntent.getBooleanExtra(NewPointListActivity.hideselfromcadbtn_key, false);

        // Make buttons visible according to actual context under which activity is being used
        int editButtonsVis = View.VISIBLE; // vis for Add, Edit, Details, Options, Tools.
        int defaultButtonsVis = View.GONE; // vis for Import, Delete, Delete All, OK.
        int userLibButtonsVis = View.GONE; // vis for Import, Export, Delete, OK.
        int userLibImportButtonsVis = View.GONE; // vis for Import OK.
        if (! mWorkingAsUserPtsLib) {
            if (! mCallerIsUserPtsLib) { // normal activation
                editButtonsVis = View.VISIBLE;
                defaultButtonsVis = View.VISIBLE;
                userLibButtonsVis = View.GONE;
            }
            else { // we are here from the user points library activity
                editButtonsVis = View.GONE;
                defaultButtonsVis = View.GONE;
                userLibImportButtonsVis = View.VISIBLE;
            }
        }
        else { // when working as native points library activity
            editButtonsVis = View.VISIBLE;
            defaultButtonsVis = View.GONE;
            userLibButtonsVis = View.VISIBLE;
        }
        // Portrait layouts group buttons into bars that are shown or hidden whole; landscape sets
        // each button on its own.
        if (isPortrait()) {
            setVisibility(R.id.editPointsButtonsBar, editButtonsVis);
            setVisibility(R.id.defaultButtonsBar, defaultButtonsVis);
            setVisibility(R.id.userPtsLibButtonsBar, userLibButtonsVis);
            setVisibility(R.id.userPtsLibImportButtonsBar, userLibImportButtonsVis);
        } else {
            setButtonsVisibility(editButtonsVis, R.id.btn_add, R.id.btn_edit, R.id.btn_details, R.id.btn_options, R.id.btn_tools); // edit row buttons
            setButtonsVisibility(defaultButtonsVis, R.id.btn_import, R.id.btn_delete, R.id.btn_delete_all, R.id.button_ok); // default row buttons
            setButtonsVisibility(userLibButtonsVis, R.id.btn_user_import, R.id.btn_user_export, R.id.btn_user_delete, R.id.btn_user_ok); // user_lib row buttons
            setButtonsVisibility(userLibImportButtonsVis, R.id.btn_user_import_ok); // user_lib_import buttons
        }

        updateSortButtons();

        // The adapter must exist before loadPointList, which resets its selection first.
        setupListView();

        // The load runs in the background; the list is empty until the task delivers its points.
        loadPointList(null);

        // Store reference to the callback, if any
        mValidateCallBack = (ValidateCallBack) ParamStore.getInstance().get(NewPointListActivity.callback_validate_key);
    }

    public void InitUIEx(Bundle savedInstanceState) {
        // Every view that later code uses without a null check is found here, so these ids must
        // exist in both screen layouts.
        mDataListView = (ListView) findViewById(R.id.listViewData);
        llGridHeaderRow = (LinearLayout) findViewById(R.id.ll_gridheaderrow);
        mListHead = (RelativeLayout) findViewById(R.id.listHeaderTitle);
        btnViewMode = (ImageButtonEx) findViewById(R.id.button_viewmode);
        btnSortAZ1 = (ImageButtonEx) findViewById(R.id.iv_sort_az1);
        btnSortAZ2 = (ImageButtonEx) findViewById(R.id.iv_sort_az2);
        btnSortDt1 = (ImageButtonEx) findViewById(R.id.iv_sort_date1);
        btnSortDt2 = (ImageButtonEx) findViewById(R.id.iv_sort_date2);
        btnSortZ1 = (ImageButtonEx) findViewById(R.id.iv_sort_z1);
        btnSortZ2 = (ImageButtonEx) findViewById(R.id.iv_sort_z2);
        btnPickFromCAD = (ImageButtonEx) findViewById(R.id.button_pickfromcad);
        btnRunOlderUI1 = (ImageButtonEx) findViewById(R.id.button_runold_ptlist1);
        btnRunOlderUI2 = (ImageButtonEx) findViewById(R.id.button_runold_ptlist2);

        setOnClickListenerToThis(R.id.button_viewmode);
        setOnClickListenerToThis(R.id.btn_search);
        setOnClickListenerToThis(R.id.iv_sort_az1);
        setOnClickListenerToThis(R.id.iv_sort_az2);
        setOnClickListenerToThis(R.id.iv_sort_date1);
        setOnClickListenerToThis(R.id.iv_sort_date2);
        setOnClickListenerToThis(R.id.iv_sort_z1);
        setOnClickListenerToThis(R.id.iv_sort_z2);
        setOnClickListenerToThis(R.id.button_back);
        setOnClickListenerToThis(R.id.btn_add);
        setOnClickListenerToThis(R.id.btn_details);
        setOnClickListenerToThis(R.id.btn_edit);
        setOnClickListenerToThis(R.id.btn_delete);
        setOnClickListenerToThis(R.id.btn_delete_all);
        setOnClickListenerToThis(R.id.button_pickfromcad);
        setOnClickListenerToThis(R.id.button_ok, R.id.btn_user_import_ok);
        setOnClickListenerToThis(R.id.btn_select);
        setOnClickListenerToThis(R.id.btn_import);
        setOnClickListenerToThis(R.id.button_runold_ptlist1);
        setOnClickListenerToThis(R.id.button_runold_ptlist2);
        setOnClickListenerToThis(R.id.iv_selall);
        setOnClickListenerToThis(R.id.iv_selnone);
        setOnClickListenerToThis(R.id.iv_selinv);
        setOnClickListenerToThis(R.id.btn_options);
        setOnClickListenerToThis(R.id.btn_tools);
    }

    /**
     * Counts checked points: all of them when coordType is null, otherwise only those of that
     * coordinate type.
     */
    public final int countSelectedPoints(CoordinateType coordType) {
        int n = 0;
        for (LayerPoint pn : mLocalData.pointList) {
            if (pn.isSelected()) {
                if (coordType == null || coordType == pn.getCoordinateType())
                    n++;
            }
        }
        return n;
    }

    /**
     * The proposed name is the incremented name of the last list element, which is the top row.
     * With one point or none, the increment starts from an empty name.
     */
    public void startAddPoint(Intent baseIntent) {
        String strLastPointName = "";
        if (mLocalData.pointList.size() > 1) {
            final LayerPoint lastTableData = mLocalData.pointList.get(mLocalData.pointList.size() - 1);
            if (lastTableData != null)
                strLastPointName = lastTableData.getName();
        }
        strLastPointName = UnitConverter.incrementName(strLastPointName);

        // Cloning keeps the caller's extras without changing the caller's own Intent.
        final Intent i = baseIntent == null ? new Intent() : (Intent) baseIntent.clone();
        i.setClass(NewPointListActivity.this, EditLocalCoordsPointActivity.class);
        i.putExtra("bol_edit_mode", false);
        i.putExtra("str_point_name", strLastPointName);
        // The editor leaves the new point in ParamStore under "PtListAct_IOPtNode". On RESULT_OK
        // it is appended, so it shows as the top row.
        startActivityForResultWithHandler(i, REQCODE_ADDPOINT, new ActivityResultHandler() {
            @Override
            public final void onResult(int resultCode, Intent data) {
                super.onResult(resultCode, data);
                // update global data list
                final LayerPoint tpn = (LayerPoint) ParamStore.getInstance().get("PtListAct_IOPtNode");
                if (resultCode == RESULT_OK && tpn != null) {
                    mLocalData.pointList.add(tpn);
                    notifyDataChanged();
                }
            }
        });
    }

    public void showPointDetails() {
        final int indexInList = getSelectedIndex();
        if (indexInList >= 0) {
            // Converts the display position to a source index before reading the point. The
            // details screen gets its name and id, not the object.
            final int i = mLocalData.pointList.size() - indexInList - 1;
            if ( i >= 0 && i < mLocalData.pointList.size() ) {
                final LayerPoint pn = mLocalData.pointList.get(i);
                final Intent intent = new Intent();
                intent.setClass(NewPointListActivity.this, PointDetailActivity.class);
                intent.putExtra("From", "ViewDataActivity");
                intent.putExtra("str_point_name", pn.getName());
                intent.putExtra("lng_point_id", pn.getPointId());
                startActivity(intent);
            }
        }
        else {
            makeTextString(R.string.toast_select_point_first, false, false);
        }
    }

    /**
     * The query parameters reach QueryUserForOneValue through ParamStore in onPrepare. validate
     * returns an error text for a non-number or a size above 99999: "12.5" passes, "150000" and
     * "abc" do not. A cancelled dialog gets an empty text. An accepted value starts
     * TranslatePointsZTask behind a wait dialog.
     */
    public final void translatePointsZDialog() {
        final QueryUserForOneValue.QueryParams params = new QueryUserForOneValue.QueryParams();
        params.title = getString(R.string.translate_points_z);
        params.message = getString(R.string.str_deltaheight);
        params.minLen = 1;
        params.maxLen = 16;
        params.isNumber = true;
        params.isDecimal = true;
        params.defValue = "0";
        params.value = "";

        startActivityForResultWithValidatorHandler(
                new Intent(this, QueryUserForOneValue.class),
                new ValidatorResultHandler() {
                    @Override
                    public void onAccepted(Intent data) {
                        ParamStore.getInstance().get("QueryUserForOneValueParams");
                        double value = UnitConverter.parseDouble(Double.NaN, params.value);
                        BackgroundTaskRunner.runWithDialog("DoTranslatePtsZ", NewPointListActivity.this, R.string.longop_waitdlg_wait, new TranslatePointsZTask(NewPointListActivity.this, value), false);
                    }

                    @Override
                    public void onPrepare() {
                        ParamStore.getInstance().put(params, "QueryUserForOneValueParams");
                    }

                    @Override
                    public String validate(int resultCode) {
                        String errmsg = "";
                        if (resultCode != RESULT_OK)
                            return errmsg;
                        QueryUserForOneValue.QueryParams outParams = (QueryUserForOneValue.QueryParams)ParamStore.getInstance().find("QueryUserForOneValueParams");
                        if (outParams != null) {
                            double value = UnitConverter.parseDouble(Double.NaN, outParams.value);
                            if (Double.isNaN(value) || Math.abs(value) > 99999.0)
                                errmsg = StringFormatter.formatFieldMessage(getString(R.string.msg_invalidfieldvalue), getString(R.string.correct_transform_correct_h));
                        }
                        return errmsg;
                    }
                });
    }

    /**
     * Checked points take precedence. With any checked, all of them are deleted after one
     * confirmation showing their count. Otherwise the highlighted row is turned into its source
     * index and deleted alone.
     */
    public final void confirmDeletePoint() {
        final int nSel = countSelectedPoints(null);
        if (nSel == 0) {
            final int indexInList = getSelectedIndex();
            if (indexInList < 0) {
                makeTextString(R.string.toast_not_selected, false);
                return;
            }
            // The index is fixed when the dialog opens, so the confirm deletes the point that sat
            // there at that moment.
            final int sourceIndex = mLocalData.pointList.size() - indexInList - 1;
            ConfirmDialogs.showConfirm(NewPointListActivity.this, R.string.dialog_message_delete_coor_point, new Runnable() {
                @Override
                public final void run() {
                    deletePointAt(sourceIndex);
                }
            });
        }
        else {
            // The count is put into the message text with English locale formatting.
            final String msg = String.format(Locale.ENGLISH, getString(R.string.dialog_message_delete_coor_point_sel), nSel);
            ConfirmDialogs.showConfirmMessage(NewPointListActivity.this, new Runnable() {
                @Override
                public final void run() {
                    deleteSelectedPoints();
                }
            }, msg);
        }
    }

    /**
     * Reads the highlighted point, builds a result Intent with its name, local coordinates,
     * lat/lon/height, epoch, id and extra parameter, then acts by selection mode and finishes.
     */
    public final void chooseSelectedPoint() {
        // List selection mode returns every checked point and ignores the highlighted row.
        if (mLocalData.selPtOperationIsFor == PointSelectMode.SelectListPoints) {
            returnSelectedPoints();
            return;
        }
        int indexInList = getSelectedIndex();
        if (indexInList < 0) {
            makeTextString(R.string.toast_not_selected, false);
            return;
        }
        // Using synchronized block here to avoid problems of deleting the item
        LayerPoint pn = null;
        // Reads under the list lock so a concurrent removal cannot leave the index past the end.
        synchronized (mLocalData) {
            final int iSearchInList = mLocalData.pointList.size() - indexInList - 1;
            if ( iSearchInList >= 0 && iSearchInList < mLocalData.pointList.size() )
                pn = mLocalData.pointList.get(iSearchInList);
        }
        // exit if no point
        if (pn == null) return;
        final MapScreenConvert mapConverter = getActiveProjectDataSource().getMapConverter();
        final Intent intent = new Intent();
        // A NaN or negative epoch on the point falls back to the default. The GNSS epoch prefers
        // the converter settings, then the point, then the default.
        double epoch = pn.getRefEpoch();
        if (Double.isNaN(epoch) || epoch < 0)
            epoch = RefSysDefaults.getDefaultRefEpoch(); // make sure that lat,lon are not nan at least!
        double epochGNSS = CoordinateConverter.getInstance().getSettings().getRefEpoch();
        if (Double.isNaN(epochGNSS) || epochGNSS < 0) {
            epochGNSS = pn.getRefEpoch();
            if (Double.isNaN(epochGNSS) || epochGNSS < 0)
                epochGNSS = RefSysDefaults.getDefaultRefEpoch(); // initialize this anyway
        }

        intent.putExtra("str_point_name", pn.getName());
        intent.putExtra("dbl_point_north", pn.getNorth());
        intent.putExtra("dbl_point_east", pn.getEast());
        intent.putExtra("dbl_point_orthoelev", pn.getLocalHeight());
        intent.putExtra("dbl_point_refepoch_mjd", epochGNSS); // to later rebuild a geoloc point object, we need an epoch!
        GeodeticPoint latlonh = new GeodeticPoint(pn.getLatitude(), pn.getLongitude(), pn.getAltitude(), epoch);
        // When isWithin(0.0001) holds or the point is not valid, lat/lon are recomputed. In the
        // auto-convert mode they are then replaced by a conversion of the local N/E/H at the GNSS
        // epoch, only when all three are numbers.
        if (latlonh.isWithin(0.0001) || ! latlonh.isValid()) {
            latlonh.computeLatLon();
            if (mLocalData.selPtOperationIsFor == PointSelectMode.SelectPtRetENZAndLLHAutoCvt) {
                final double nU = pn.getNorth();
                final double nE = pn.getEast();
                final double nH = pn.getLocalHeight();
                if (! Double.isNaN(nU) && ! Double.isNaN(nE) && ! Double.isNaN(nH)) {
                    // The pooled object is released once its three values are copied out.
                    final PooledBlh blh = ObjectPool.getInstance().acquire();
                    CoordinateConverter.getInstance().convertToLLH(nU, nE, nH, epochGNSS, blh, null);
                    latlonh.lat = blh.getLatitude();
                    latlonh.lon = blh.getLongitude();
                    latlonh.height = blh.getHeight();
                    blh.release();
                }
            }
        }
        intent.putExtra("dbl_point_lat", latlonh.lat);
        intent.putExtra("dbl_point_lon", latlonh.lon);
        intent.putExtra("dbl_point_hell", latlonh.height);
        // The chosen point is also left in ParamStore under "PtListAct_IOPtNode" for the caller.
        ParamStore.getInstance().put(pn, "PtListAct_IOPtNode");
        intent.putExtra("int_ptorigin", PointRecord.PointOrigin.poPointTable.asInt());
        intent.putExtra("lng_point_id", pn.getPointId());
        intent.putExtra("ExtraParam", mLocalData.strExtraParam);
        // Load point for stakeout if necessary and exit activity
        final StakeoutManager mgr = MainSurveyActivity.getStakeoutByMode(MainSurveyActivity.StakeoutQueryMode.ActiveTargetPointOrPointListQuery);
        // ChangeStkPt loads the point into the stakeout manager and sets RESULT_OK. SelectStkPt
        // only loads it, so the activity ends with the default RESULT_CANCELED and no intent.
        // SelectStkRefPt and the ENZ modes return the intent. Any other mode finishes with no
        // result.
        switch (mLocalData.selPtOperationIsFor) {
        case SelectStkPt:
        case ChangeStkPt:
        {
            final boolean changing = (mLocalData.selPtOperationIsFor == PointSelectMode.ChangeStkPt);
            StakeoutPointLoader.loadForStakeout(NewPointListActivity.this, mgr, changing, mLocalData.pointList, pn.getPointId(), mapConverter, WorkMode.WORK_MODE_STAKEOUT_POINT, WorkMode.WORK_MODE_NULL);
            if (changing)
                setResult(RESULT_OK);
            break;
        }
        case SelectStkRefPt:
            StakeoutPointLoader.loadForRef(mgr, mLocalData.pointList, pn.getPointId(), mapConverter);
            setResult(RESULT_OK, intent);
            break;
        case SelectPtRetENZAndLLH: // just return the point data
        case SelectPtRetENZAndLLHAutoCvt:
            setResult(RESULT_OK, intent);
            break;
        case SelectPtRetWGS84LLH:
        {
            BLHCoord value = new BLHCoord();
            // Translate coords to WGS84_LL
            if (!ProjectSqlQueryCoords.load(mLocalData.activeDB, pn.getDbKey(), value))
                return;
            intent.putExtra("dbl_point_lat", value.getDLatitude());
            intent.putExtra("dbl_point_lon", value.getDLongitude());
            intent.putExtra("dbl_point_hell", value.getDAltitude());
            setResult(RESULT_OK, intent);
            break;
        }
        default:
            break;
        }
        finish();
    }

    public void deleteSelectedPoints() {
        BackgroundTaskRunner.runWithDialog("DoDeleteSelected", NewPointListActivity.this, R.string.longop_waitdlg_wait, new BackgroundTaskRunner.OperationCallback() {
            // Highest source index deleted, since the walk runs downward; -1 while nothing is
            // deleted.
            int iFirstDeleted = -1;
            int oldProgress = 0;
            final ArrayList<LayerPoint> deletedPoints = new ArrayList<LayerPoint>();

            @Override
            public void run() {
                try {
                    // The CAD gets one begin/end pair around all removals; finally sends the end
                    // even after an exception.
                    final CADProjectData cad = mLocalData.cad; // faster access
                    if (cad != null)
                        cad.applyChange(CadChangeType.BeginRepetitiveChanges);
                    final int totListCount = mLocalData.pointList.size();
                    // Walks from the end; the points deleted here are taken off pointList in
                    // onFinished, on the UI thread.
                    for (int i = totListCount-1; i >= 0; i--) {
                        final LayerPoint pn = mLocalData.pointList.get(i);
                        if (pn.isSelected()) {
                            if (iFirstDeleted == -1) iFirstDeleted = i; // memo 1-st deleted point in the whole list (thus not the selected index!)
                            // Each point is deleted in the project and announced as removed while
                            // pointList still holds it.
                            mLocalData.activePrj.getPointManager().deletePoint(pn.getPointId(), pn.getName());
                            DataManager.getInstance().notifyPointRemoved(pn.getPointId(), pn.getLayerId());
                            deletedPoints.add(pn);
                            // update progress indicator
                            int newProgress = (int)((long)(totListCount-i-1)*100L/(long)totListCount);
                            if (newProgress != oldProgress) {
                                oldProgress = newProgress;
                                publishProgress(newProgress, null);
                            }
                        }
                    }
                }
                catch(Exception ex) {
                    ex.printStackTrace();
                }
                finally {
                    final CADProjectData cad = mLocalData.cad; // faster access
                    if (cad != null)
                        cad.applyChange(CadChangeType.EndRepetitiveChanges);
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onCancel() { }

            @Override
            public void onFinished() {
                // The list changes only here, under the lock, not while the worker walks it by
                // index.
                synchronized (mLocalData) {
                    mLocalData.pointList.removeAll(deletedPoints);
                }
                notifyDataChanged();
                // Selection moves to the source index just below the highest deleted one. With 10
                // points and 6 the highest deleted, iToSel is 5; in the remaining list of 8 that
                // is display position 8-5-1 = 2. If index 0 was the highest, index 0 is kept when
                // the list is not empty. With nothing deleted, iToSel is -2, then -1, and the
                // selection is cleared.
                int iToSel = iFirstDeleted - 1;
                if (iToSel < 0) {
                    iToSel = iFirstDeleted;
                    if (iToSel >= mLocalData.pointList.size())
                        iToSel = -1;
                }
                if (iToSel == -1)
                    setSelectedIndex(-1);
                else
                    setSelectedIndex(mLocalData.pointList.size()-iToSel-1);
                notifyDataChanged();
            }
        }, false);
    }

    /**
     * sourceIndex is a source index. Afterwards the selection goes to the element below it, stays
     * on index 0 when that was the one removed, or clears when the list is empty. Example:
     * deleting index 3 of 6 selects index 2, which is display position 5-2-1 = 2.
     */
    public void deletePointAt(int sourceIndex) {
        if (removePointAt(sourceIndex)) {
            int iToSel = sourceIndex - 1;
            if (iToSel < 0) {
                iToSel = sourceIndex;
                if (iToSel >= mLocalData.pointList.size())
                    iToSel = -1;
            }
            if (iToSel == -1)
                setSelectedIndex(-1);
            else
                setSelectedIndex(mLocalData.pointList.size()-iToSel-1);

            notifyDataChanged();
        }
    }

    /**
     * Order: list entry first, then the database through the point manager, then the removal
     * notice. An out-of-range index changes nothing and returns false.
     */
    public boolean removePointAt(int sourceIndex) {
        boolean isDeleted = false;
        if (sourceIndex >= 0 && sourceIndex < mLocalData.pointList.size()) {
            final LayerPoint pn = mLocalData.pointList.get(sourceIndex);
            // clear list entry, delete from database and in CAD space
            mLocalData.pointList.remove(sourceIndex);
            mLocalData.activePrj.getPointManager().deletePoint(pn.getPointId(), pn.getName());
            DataManager.getInstance().notifyPointRemoved(pn.getPointId(), pn.getLayerId());
            isDeleted = true;
        }
        return isDeleted;
    }

    /**
     * index is a source index. An unchanged layer skips all work. Otherwise the point is saved
     * through the point manager and by SQL, and the CAD of DataManager's current project gets a
     * layer change. The list is reloaded only when refreshView is true.
     */
    public final void changePointLayer(final long newLayerId, final int index, boolean refreshView) {
        if (index >= 0 && index < mLocalData.pointList.size()) {
            final LayerPoint pn = mLocalData.pointList.get(index);
            final long oldLayerId = pn.getLayerId();
            if (oldLayerId != newLayerId) {
                pn.setLayerId(newLayerId);
                // save data to database
                mLocalData.activePrj.getPointManager().updatePoint(pn);
                ProjectSqlQuery.updatePoint(mLocalData.activeDB, pn);
                // update layer change in CAD only
                final ProjectDataSourceDB prj = DataManager.getInstance();
                final long ptId = pn.getPointId();
                final CADProjectData cad = prj.getCad();
                if (cad != null)
                    cad.applyLayerChange(CadChangeType.RepetitiveChange, ptId, oldLayerId, newLayerId);

                if (refreshView) {
                    loadPointList(new PointLoadRequest(this));
                }
            }
        }
    }

    /**
     * Survey, control and stakeout-created points with GPS coordinates open the collected-point
     * editor, which gets the point through ParamStore. Other points open the local-coordinate
     * editor by id and name.
     */
    public void editSelectedPoint() {
        final int indexInList = getSelectedIndex();
        if (indexInList < 0) {
            makeTextString(R.string.toast_select_point_first, false, false);
            return;
        }
        final int finalIndex = mLocalData.pointList.size() - indexInList - 1;
        if (finalIndex >= 0 && finalIndex < mLocalData.pointList.size()) {
            final LayerPoint editPt = mLocalData.pointList.get(finalIndex);
            final PointType ptType = editPt.getPointType();
            final boolean isSurveyType = (ptType == PointType.POINT_TYPE_SURVEY
                    || ptType == PointType.POINT_TYPE_CONTROL
                    || ptType == PointType.POINT_TYPE_CREATEDBYSTAKEOUT);
            final boolean isGpsPoint = (editPt.getCoordinateType() == CoordinateType.GPS);
            if (isSurveyType && isGpsPoint) {
                final Intent i = new Intent(this, EditCollectedPointActivity.class);
                ParamStore.getInstance().put(editPt, "PtListAct_IOPtNode");
                startActivityForResultWithHandler(i, REQCODE_EDITPOINT, new ActivityResultHandler() {
                    @Override
                    public final void onResult(int resultCode, Intent data) {
                        super.onResult(resultCode, data);
                        // update global data list and refresh map view
                        final LayerPoint tpn = (LayerPoint) ParamStore.getInstance().get("PtListAct_IOPtNode");
                        // The point found in ParamStore replaces the one at the same source index
                        // whatever the result code.
                        if (tpn != null)
                            mLocalData.pointList.set(finalIndex, tpn);
                        // refresh list
                        notifyDataChanged();
                    }
                });
            } else { // not GPS pt, edit coords only
                final Intent i = new Intent(this, EditLocalCoordsPointActivity.class);
                i.putExtra("bol_edit_mode", true);
                i.putExtra("lng_point_id", editPt.getPointId());
                i.putExtra("str_point_name", editPt.getName());

                startActivityForResultWithHandler(i, REQCODE_EDITPOINT, new ActivityResultHandler() {
                    @Override
                    public final void onResult(int resultCode, Intent data) {
                        super.onResult(resultCode, data);
                        // update global data list and refresh map view
                        final LayerPoint tpn = (LayerPoint) ParamStore.getInstance().get("PtListAct_IOPtNode");
                        // Here the point is replaced only on RESULT_OK.
                        if (resultCode == RESULT_OK && tpn != null)
                            mLocalData.pointList.set(finalIndex, tpn);
                        // refresh list
                        notifyDataChanged();
                    }
                });
            }
        }
    }

    public final void loadPointList(PointLoadRequest request) {
        // The filter scope is always fuGlobal from this entry point.
        final PointFilterSettings.FilterScope filterScope = PointFilterSettings.FilterScope.fuGlobal;

        // Clears the selection first, since display positions may mean other points after the
        // reload.
        mListAdapter.setSelectedPosition(-1); // prevent problematic states after list is reloaded

        // The request may be null; it is handed to PointListLoadTask unchanged.
        PointListLoadTask dataLoaderTask = new PointListLoadTask(NewPointListActivity.this, filterScope, request);
        BackgroundTaskRunner.runAsync("asyncLoadSelectPD", this, getString(R.string.string_loading_data), dataLoaderTask, false);
    }

    public final void notifyDataChanged() {
        mListAdapter.notifyDataSetChanged();
    }

    /** Shows the list's current values again (same as notifyDataChanged). */
    public final void refreshList() {
        notifyDataChanged();
    }

    /**
     * Stores the direction, marks its button and reloads, because sorting happens in
     * getSortedPointList during the load.
     */
    public final void sortBy(SortDirection dir) {
        mLastSortDir = dir;
        updateSortButtons();
        loadPointList(null);
    }

    /**
     * Only the button matching mLastSortDir is marked; the other five are unmarked.
     */
    public final void updateSortButtons() {
        btnSortAZ1.setSelected(mLastSortDir == SortDirection.NameDesc);
        btnSortAZ2.setSelected(mLastSortDir == SortDirection.NameAsc);
        btnSortDt1.setSelected(mLastSortDir == SortDirection.DateAsc);
        btnSortDt2.setSelected(mLastSortDir == SortDirection.DateDesc);
        btnSortZ1.setSelected(mLastSortDir == SortDirection.ZDesc);
        btnSortZ2.setSelected(mLastSortDir == SortDirection.ZAsc);
    }

    public final ArrayList<LayerPoint> getSortedPointList(PointQuery query, PointFilterSettings.FilterScope filterScope) {
        ArrayList<LayerPoint> l = null;
        final String filter = mLocalData.getFilter();
        final PointListData lod = mLocalData;
        final ProjectDataSourceDB dsource = lod.activePrj;

        if (dsource != null) {
            // A blank filter (after trim) queries the scope. Any other text is searched through
            // PointDataManager, which does not get the scope. With no project source the method
            // returns null.
            if (filter.trim().isEmpty()) {
                l = dsource.queryPoints(filterScope, query);
            }
            else {
                l = PointDataManager.searchPoints(dsource, filter, query);
            }
            // sort result
            final SortDirection dir = mLastSortDir;
            switch (dir) {
            case DateDesc:
                // DateDesc reverses the query order; DateAsc keeps it as it is.
                Collections.reverse(l);
                break;
            case NameAsc:
            case NameDesc:
            {
                // The two builders are made once per sort and used by every compare call.
                final ValueBuilder first = new ValueBuilder();
                final ValueBuilder second = new ValueBuilder();
                Collections.sort(l, new Comparator<LayerPoint>() {
                    @Override
                    public final int compare(LayerPoint n1, LayerPoint n2) {
                        first.append(n1.getName());
                        second.append(n2.getName());
                        return (dir == SortDirection.NameAsc) ? first.compareTo(second) : second.compareTo(first);
                    }
                });
                break;
            }
            case ZAsc:
            case ZDesc:
                Collections.sort(
                    l, new Comparator<LayerPoint>() {
                        @Override
                        public final int compare(LayerPoint n1, LayerPoint n2) {
                            // Compares by the sign of the height difference. Heights 12.5 and 10.0
                            // give 1, so ZAsc puts 10.0 first. A NaN height gives a NaN signum,
                            // which casts to 0 and so compares equal.
                            final double d = n1.getLocalHeight() - n2.getLocalHeight();
                            return dir == SortDirection.ZAsc ? (int) Math.signum(d) : -(int) Math.signum(d);
                        }
                }
                );
                break;
            default:
                break; // DateAsc: already in date order
            }
        }
        return l;
    }

    public final int getSelectedIndex() {
        return mListAdapter.getSelectedPosition();
    }

    /**
     * Takes a display position. The list scrolls to it only when it lies within the adapter's
     * count; -1 just clears.
     */
    public final void setSelectedIndex(int index) {
        mListAdapter.setSelectedPosition(index);
        // scroll on selection
        if (index >= 0 && index < mDataListView.getAdapter().getCount())
            mDataListView.setSelection(index);
    }

    /**
     * Under the list lock, builds a new LayerPoint from each checked point and stores the
     * collection in ParamStore under REF_ID_TO_LIST_OF_POINT_NODE. It then closes with RESULT_OK;
     * with none checked, the collection is empty.
     */
    public final void returnSelectedPoints() {
        final PointCollection returnList = new PointCollection();
        synchronized (mLocalData) {
            for (int i = 0, totPts = mLocalData.pointList.size(); i < totPts; ++i) {
                final LayerPoint pn = mLocalData.pointList.get(i);
                if (pn.isSelected())
                    returnList.add(new LayerPoint(pn));
            }
        }
        ParamStore.getInstance().put(returnList, REF_ID_TO_LIST_OF_POINT_NODE);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * index is a source index. An already checked point causes no redraw, and finally clears the
     * flag even if the point throws.
     */
    public final void checkPointAt(int index) {
        try {
            mIgnoreCheckEvents = true;
            if ( index >= 0 && index < mLocalData.pointList.size() ) {
                final LayerPoint pn = mLocalData.pointList.get(index);
                if (! pn.isSelected() ) { // prevent full reset for no reason
                    pn.setSelected(true);
                    notifyDataChanged();
                }
            }
        }
        finally {
            mIgnoreCheckEvents = false;
        }
    }

    /**
     * The seven boxes show the global point type flags. Both the OK and Cancel listeners get
     * filterHandler, whose onDone reloads the list.
     */
    public final void showFilterDialog() {
        final ActivityResultHandler filterHandler = new ActivityResultHandler() {
            @Override
            public void onDone(Intent data) {
                // Reload pt list after changing filter options
                loadPointList(null);
            }
        };
        View layout = LayoutInflater.from(this).inflate(R.layout.point_filter, null);
        CheckBox cbAux = (CheckBox)layout.findViewById(R.id.checkBox1);
        CheckBox cbSurvey = (CheckBox)layout.findViewById(R.id.checkBox2);
        CheckBox cbControl = (CheckBox)layout.findViewById(R.id.checkBox3);
        CheckBox cbInput = (CheckBox)layout.findViewById(R.id.checkBox4);
        CheckBox cbCalc = (CheckBox)layout.findViewById(R.id.checkBox5);
        CheckBox cbStk = (CheckBox)layout.findViewById(R.id.checkBox6);
        CheckBox cbInternal = (CheckBox)layout.findViewById(R.id.checkBox7);
        PointFilterSettings filter = PointFilterSettings.get(PointFilterSettings.FilterScope.fuGlobal);
        cbAux.setChecked(filter.flgPOINT_TYPE_AUX);
        cbSurvey.setChecked(filter.flgPOINT_TYPE_SURVEY);
        cbControl.setChecked(filter.flgPOINT_TYPE_CONTROL);
        cbInput.setChecked(filter.flgPOINT_TYPE_INPUT);
        cbCalc.setChecked(filter.flgPOINT_TYPE_CALCULATE);
        cbStk.setChecked(filter.flgPOINT_TYPE_STAKEOUT);
        cbInternal.setChecked(filter.flgPOINT_TYPE_SCREEN);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_title_filter_operation)
               .setView(layout);
        builder.setPositiveButton(R.string.button_ok, new FilterOkListener(cbAux, cbSurvey, cbControl, cbInput, cbCalc, cbStk, cbInternal, filterHandler))
               .setNegativeButton(R.string.button_cancel, new FilterCancelListener(filterHandler));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Handler of the point type filter dialog (SavePointTypesConfirmListener, ResultCancelListener):
     * once the types are saved the list is loaded again.
     */
    public final class PointTypeFilterHandler extends ActivityResultHandler {
        @Override
        public void onDone(Intent data) {
            loadPointList(null);
        }
    }

    /** The sorted points of the scope (getSortedPointList), read on the task's worker thread. */
    public final ArrayList<LayerPoint> loadPoints(com.bratania.base.LongOpProgressDialog.LongOpCallback task, com.bratania.survey.record.PointFilter.Scope scope) {
        // Maps the scope by enum name, so PointFilter.Scope and FilterScope must share constant
        // names or valueOf throws IllegalArgumentException. No query is passed.
        return getSortedPointList(null, PointFilterSettings.FilterScope.valueOf(scope.name()));
    }

    /** Loads the list again (loadPointList without a query). */
    public final void reloadPoints() {
        loadPointList(null);
    }

    /** Same as changePointLayer. */
    public final void moveToLayer(long newLayerId, int index, boolean refreshView) {
        // index is a source index, as in changePointLayer.
        changePointLayer(newLayerId, index, refreshView);
    }

    /** Number of checked points (countSelectedPoints of every coordinate type). */
    public final int countSelected(StringBuilder unused) {
        // The StringBuilder argument is not read; the result counts checked points of any
        // coordinate type.
        return countSelectedPoints(null);
    }

    /** The selected list position (getSelectedIndex). */
    public final int getCurrentPointIndex() {
        return getSelectedIndex();
    }

    /** Selects and shows the row at the list position. */
    public final void showPoint(int position) {
        // position is a display position, so 0 is the last element of pointList.
        setSelectedIndex(position);
    }

    /**
     * Stores the point the intent describes (the extras of a picked point: str_point_name,
     * dbl_point_north/east/orthoelev, dbl_point_lat/lon/hell) in the list's data source, under a
     * free name, and shows it.
     */
    public final void addPointToLibrary(Intent data) {
        final LayerPoint p = new LayerPoint();
        // The name is replaced by the next free name NameUtils finds in the active database, so a
        // duplicate name is not stored as is.
        p.setName(naming.NameUtils.nextFreeName(mLocalData.activeDB, data.getStringExtra("str_point_name")));
        // Missing extras read as NaN, and that decides which coordinates the point has. North and
        // east without lat and lon give Local, lat and lon alone give GPS, all four give
        // LocalAndGPS. With neither pair the type still becomes Local.
        final double n = data.getDoubleExtra("dbl_point_north", Double.NaN), e = data.getDoubleExtra("dbl_point_east", Double.NaN);
        final double lat = data.getDoubleExtra("dbl_point_lat", Double.NaN), lon = data.getDoubleExtra("dbl_point_lon", Double.NaN);
        final boolean hasLocal = !Double.isNaN(n) && !Double.isNaN(e), hasGps = !Double.isNaN(lat) && !Double.isNaN(lon);
        if (hasLocal) {
            p.setNorth(n);
            p.setEast(e);
            // A missing height defaults to 0.0, unlike north and east.
            p.setHeight(data.getDoubleExtra("dbl_point_orthoelev", 0.0));
        }
        if (hasGps) {
            p.setLat(lat);
            p.setLon(lon);
            p.setAlt(data.getDoubleExtra("dbl_point_hell", 0.0));
        }
        p.setCoordinateType(hasLocal && hasGps ? CoordinateType.LocalAndGPS : hasGps ? CoordinateType.GPS : CoordinateType.Local);
        p.setPointType(PointType.POINT_TYPE_INPUT);
        // A negative id from the insert ends the method, leaving the list and view unchanged.
        final long id = ProjectSqlQuery.insertPoint(mLocalData.activeDB, p);
        if (id < 0) return;
        // The database id becomes both the record id and the point id before commit.
        p.setId(id);
        p.setPointId(id);
        p.commit();
        // Appended at the end of pointList, which the reversed display shows as position 0.
        mLocalData.pointList.add(p);
        notifyDataChanged();
        setSelectedIndex(0); // the new point is the top row
    }
}
