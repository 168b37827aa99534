/*
 * Shows the georeferencing control points held in a shared point list, lets the user delete a
 * selected point or accept the set, and returns the outcome to the calling activity as a result
 * code. onCreate must run first: it takes the list from the GlobalRefs registry under
 * GBLOBJ_GEO_REF_POINTS_LIST, computes it once, opens the georef point table and binds the list to
 * the adapter. onClick then edits that same list in place, so the caller sees every deletion
 * through the shared object.
 */
package com.bratania.CAD;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.ProjectDataSource;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.SqlLayer;
import com.bratania.cubeminicad.data.sql.SqlGeoRefPoints;
import com.bratania.project.data.ProjectPointList;
import com.bratania.stxrefsys.georef.GeoRefTransform;

import globals.GlobalRefs;

import java.util.Objects;

public class ActivityGeoRefResiduals extends GeoBaseActivityNoIMUPopups {

    private static final String TAG = "ActivityGeoRefImage";

    /**
     * Shared by reference with the adapter and the GlobalRefs entry, so removals here are visible
     * to both.
     */
    protected GeoRefPointList m_oGfxRotoTransPointExList = null;
    ExpandableListView m_oExpListView = null;

    protected GeoRefResidualsAdapter m_oAdapterExtendable = null;
    protected SqlGeoRefPoints m_oSqlGeoRefPoints = null;

    /**
     * The starting activity must store a GeoRefPointList under this key, because onCreate casts
     * and uses it directly.
     */
    public final static String GBLOBJ_GEO_REF_POINTS_LIST = "RESIDUALS_LIST";

    @Override
    public final void onBackPressed() {

        // ...before back or onDestroy!
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_Close: {

                setResult(RESULT_CANCELED);
                finish();

                break;
            }
            case R.id.btn_OK: {
                // The transform is computed only once enough points remain, and it is only tested
                // for null; no data is attached to the RESULT_OK reply.
                if (m_oGfxRotoTransPointExList.hasEnoughPoints()) {
                    GeoRefTransform rotoTrans = m_oGfxRotoTransPointExList.compute();
                    if (rotoTrans != null) {
                        // Send the result back to the GeoRef activity, which
                        // applies it to the image
                        setResult(RESULT_OK);
                        finish();
                    }
                    else {
                        makeTextString(R.string.georef_calcfailed,
                                true,
                                true);
                    }
                }
                else {
                    // Not enough points to compute the GeoRef
                    makeTextString(R.string.georef_need4ormorepts,
                            true,
                            true);
                }
                break;
            }
            case R.id.btn_delete: {

                // The adapter's selection index is negative when nothing is selected; the upper
                // bound also rejects an index left over from an earlier deletion.
                int iIndex = m_oAdapterExtendable.m_iSelection;
                if (iIndex >= 0 && iIndex < m_oGfxRotoTransPointExList.size()) {
                    GeoRefResidualPoint point = m_oGfxRotoTransPointExList.get(iIndex);

                    // The point is removed from the in-memory list, then from the georef point
                    // table, then from the project's survey points by its local ID.
                    m_oGfxRotoTransPointExList.remove(point);
                    m_oSqlGeoRefPoints.delete(point);

                    // Delete the point ALSO from survey!
                    {
                        ProjectDataSource dataSource = getActiveProjectDataSource();
                        SqlLayer db = dataSource.getSqlLayer();
                        Objects.requireNonNull(db);
                        ProjectPointList annexed = dataSource.getPointList();
                        Objects.requireNonNull(annexed);
                        annexed.deletePoint(db,
                                point.m_iLocalPtID,
                                true);
                    }

                    // Recomputing before notifying the adapter makes the list show values for the
                    // remaining points only.
                    m_oGfxRotoTransPointExList.compute();
                    m_oAdapterExtendable.notifyDataSetChanged();
                }
                else {
                    int iResourceId = R.string.toast_select_item_delete;
                    makeTextString(iResourceId,
                            true,
                            true);
                }
                break;
            }
            default:
                // Any other view ID is passed to the base activity's handler.
                super.onClick(v);
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_georef_points);
        m_oExpListView = (ExpandableListView) findViewById(R.id.expListView);

        // Registers this activity as the click handler for the three buttons dispatched in
        // onClick.
        setOnClickListenerToThis(new int[]{R.id.btn_Close});
        setOnClickListenerToThis(new int[]{R.id.btn_delete});
        setOnClickListenerToThis(new int[]{R.id.btn_OK});

        // We fill the UI list array
        GlobalRefs gRefs = GlobalRefs.getInstance();
        m_oGfxRotoTransPointExList = (GeoRefPointList) gRefs.get(GBLOBJ_GEO_REF_POINTS_LIST);
        // Computed before the adapter is built, so the first display already shows computed
        // values.
        m_oGfxRotoTransPointExList.compute();

        ProjectDataSource activeDataSource = getActiveProjectDataSource();
        SqlLayer sqlLayer = activeDataSource.getSqlLayer();
        Objects.requireNonNull(sqlLayer);
        // Opened on the active project's database and used only by the delete action.
        m_oSqlGeoRefPoints = new SqlGeoRefPoints(sqlLayer);

        m_oAdapterExtendable = new GeoRefResidualsAdapter(this, m_oExpListView, m_oGfxRotoTransPointExList);
    }
}
