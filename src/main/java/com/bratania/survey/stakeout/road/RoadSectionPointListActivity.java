/*
 * Lists and edits the vertices of the selected profile of the selected cross section in the active
 * road document, working through SWIG wrappers over the native road library. onCreate resolves the
 * road document, alignment and cross section once, fills the profile spinner and binds the vertex
 * list adapter to that cross section. Button clicks add, insert, delete or modify vertices of the
 * profile currently selected on the cross section. New and insert both end by opening the point
 * editor on whichever vertex is selected afterwards, and the editor's result is written back
 * through native setters before the list and the road library are refreshed. Profile and vertex
 * selection are kept in the native objects, so the spinner, list and editor all read them from
 * there.
 */
package com.bratania.survey.stakeout.road;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.widget.GeoDropDownSpinner;
import com.bratania.cube.DialogHelper;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.stxroadlib.swig.TCrossSectionProfile;
import com.bratania.stxroadlib.swig.TProfileSectionVertex;
import com.bratania.stxroadlib.swig.TRoadAlignment;
import com.bratania.stxroadlib.swig.TRoadCrossSection;
import com.bratania.stxroadlib.swig.TRoadCrossSections;
import com.bratania.stxroadlib.swig.TRoadDoc;
import com.bratania.stxroadlib.swig.stxroadlibJNI;

import java.util.Locale;

import roadlib.SectionType;

/**
 * Screen state is the three native handles resolved in onCreate; they stay null when no manager,
 * road, document or alignment is available, and each vertex action then returns early.
 */
public class RoadSectionPointListActivity extends GeoBaseActivityNoIMUPopups
        implements
        GeoDropDownSpinner.OnSpinnerItemSelectedListener,
        PointListAdapter.OnPointSelectedListener {

    private RecyclerView.LayoutManager mLayoutManager;
    PointListAdapter mAdapter;
    GeoDropDownSpinner mSpinnerProfileNameSel;
    private RoadLibManager mRoadLibMgr;
    private TRoadDoc mRoadDoc;
    private TRoadAlignment mAlignmentSel;
    private TRoadCrossSection mCrossSectionSel;

    /**
     * These static helpers let the anonymous result listener in editSelectedVertex reach private
     * state through the activity instance; the refresh is skipped when onCreate obtained no
     * manager.
     */
    public static void refreshRoadLibrary(RoadSectionPointListActivity activity) {
        if (activity.mRoadLibMgr != null) {
            activity.mRoadLibMgr.refresh();
        }
    }

    /**
     * Returns the cross section read in onCreate, which may be null; the field is not re-read
     * afterwards.
     */
    public static TRoadCrossSection getCrossSectionSel(RoadSectionPointListActivity activity) {
        return activity.mCrossSectionSel;
    }

    /**
     * Opens RoadCrossSectionPointActivity prefilled with the selected vertex's code, offset (sent
     * as "distance") and elevation. It does nothing when there is no usable cross section, no
     * selected profile, or no selected vertex (index below zero).
     */
    public final void editSelectedVertex() {
        if (mCrossSectionSel == null || mCrossSectionSel.getSectionType() == SectionType.Null)
            return;

        TCrossSectionProfile profileSel = mCrossSectionSel.getProfileSel();

        if (profileSel == null)
            return;

        int index = stxroadlibJNI.TCrossSectionProfile_getVertexSelIndex(profileSel.swigCPtr, profileSel);

        if (index < 0)
            return;

        TProfileSectionVertex vtx = profileSel.getVertex(index);
        Intent intent = new Intent(this, RoadCrossSectionPointActivity.class);
        intent.putExtra("code", vtx.getCode());
        intent.putExtra("distance", vtx.getOffset());
        intent.putExtra("elevation", vtx.getElevation());
        // The result is applied to whatever vertex is selected when the editor returns, re-read
        // from the native profile rather than the vtx captured here; a null intent changes
        // nothing.
        startActivityForResultWithHandler(intent, new ActivityResultListener() {
            @Override
            public void onActivityResult(Intent data) {
                if (null != data) {
                    String code = data.getStringExtra("code");
                    // Missing extras default to 0.0, so a result without "distance" or "elevation"
                    // sets that value to zero.
                    double distance = data.getDoubleExtra("distance", 0.0);
                    double elevation = data.getDoubleExtra("elevation", 0.0);
                    TRoadCrossSection cs = RoadSectionPointListActivity.getCrossSectionSel(RoadSectionPointListActivity.this);
                    TCrossSectionProfile activeProfile = cs.getProfileSel();
                    if (activeProfile!=null) {
                        // A zero pointer means no vertex is selected. The wrapper is built with
                        // false, so in SWIG terms Java does not own the native vertex.
                        long vertexPtr = stxroadlibJNI.TCrossSectionProfile_getVertexSel(activeProfile.swigCPtr, activeProfile);
                        TProfileSectionVertex vertexSel;
                        if (vertexPtr == 0L) {
                            vertexSel = null;
                        } else {
                            vertexSel = new TProfileSectionVertex(vertexPtr, false);
                        }
                        if (vertexSel!=null)
                        {
                            stxroadlibJNI.TProfileSectionVertex_setCode(vertexSel.swigCPtr, vertexSel, code);
                            stxroadlibJNI.TProfileSectionVertex_setOffset(vertexSel.swigCPtr, vertexSel, distance);
                            stxroadlibJNI.TProfileSectionVertex_setElevation(vertexSel.swigCPtr, vertexSel, elevation);

                            // The list and the road library are refreshed only after the three
                            // setters have run.
                            mAdapter.refresh();
                            RoadSectionPointListActivity.refreshRoadLibrary(RoadSectionPointListActivity.this);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v){
        switch (v.getId()) {
            case R.ViewIds.button_back:
            {
                setResult(RESULT_CANCELED);
                finish();
                break;
            }
            case R.ViewIds.button_ok:
            {
                setResult(RESULT_OK);
                finish();
                break;
            }
            case R.ViewIds.button_new:
            {
                // New, insert and delete all share this guard: a null cross section or one of
                // SectionType.Null ends the click silently.
                if (mCrossSectionSel == null || mCrossSectionSel.getSectionType() == SectionType.Null)
                    break;

                TCrossSectionProfile profileSel = mCrossSectionSel.getProfileSel();

                if (profileSel == null)
                    break;

                double left, right;
                left = right = 0.0;

                String code="";
                int index = -1;
                // mAlignmentSel cannot be null here, because mCrossSectionSel is only set in
                // onCreate once an alignment was found.
                double dsonAlign = mAlignmentSel.getDistanceOnAlignment();
                TRoadCrossSections crossSections = mAlignmentSel.getCrossSections();
                // A blank vertex is added with zero left and right values, an empty code and
                // position -1. Insert passes the selected index instead.
                profileSel.addVertex(dsonAlign,left,right,code,crossSections,true, index);

                editSelectedVertex();
                break;
            }
            case R.ViewIds.button_insert:
            {
                if (mCrossSectionSel == null || mCrossSectionSel.getSectionType() == SectionType.Null)
                    break;

                TCrossSectionProfile profileSel = mCrossSectionSel.getProfileSel();

                if (profileSel == null)
                    break;

                // Insert needs a selected vertex; with none (index below zero) the click is
                // ignored without a message, unlike delete.
                int index = stxroadlibJNI.TCrossSectionProfile_getVertexSelIndex(profileSel.swigCPtr, profileSel);

                if (index < 0)
                    break;

                double left, right;
                left = right = 0.0;

                String code="";

                double dsonAlign = mAlignmentSel.getDistanceOnAlignment();
                TRoadCrossSections crossSections = mAlignmentSel.getCrossSections();
                // This is the same call as new except for the position argument: with the third
                // vertex selected (index 2), 2 is passed.
                profileSel.addVertex(dsonAlign,left,right,code,crossSections,true, index);

                editSelectedVertex();
                break;
            }
            case R.ViewIds.button_modify:
            {
                editSelectedVertex();
                break;
            }
            case R.ViewIds.button_delete:
            {
                if (mCrossSectionSel == null || mCrossSectionSel.getSectionType() == SectionType.Null)
                    break;

                TCrossSectionProfile profileSel = mCrossSectionSel.getProfileSel();
                if (profileSel == null)
                    break;

                final int index = stxroadlibJNI.TCrossSectionProfile_getVertexSelIndex(profileSel.swigCPtr, profileSel);
                if (index >= 0) {
                    // The prompt shows a 1-based number, so native index 0 appears as point 1.
                    // DeleteVertexAction receives the 0-based index and runs only if the user
                    // confirms.
                    String message = String.format(Locale.ENGLISH, getString(R.string.dialog_message_delete_coor_point_sel), index + 1);
                    DialogHelper.showYesNoMessage(this, new DeleteVertexAction(this,profileSel,index), message);
                }
                else
                    makeTextString(R.string.road_objectlist_select, false);
                break;
            }
            case R.ViewIds.button_delete_all:
            {
                if (mCrossSectionSel == null || mCrossSectionSel.getSectionType() == SectionType.Null)
                    break;

                TCrossSectionProfile profileSel = mCrossSectionSel.getProfileSel();
                if (profileSel == null)
                    break;
                // Deleting every vertex of the selected profile is likewise deferred to
                // DeleteAllAction behind a yes/no prompt.
                DialogHelper.showYesNoResource(this,R.string.dialog_message_delete_all, new DeleteAllAction(this, profileSel));
                break;
            }
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_section_point_list);

        mSpinnerProfileNameSel = findViewById(R.ViewIds.spinnerProfileName);

        setOnClickListenerToThis(R.ViewIds.button_back);
        setOnClickListenerToThis(R.ViewIds.button_ok);
        setOnClickListenerToThis(R.ViewIds.button_modify);
        setOnClickListenerToThis(R.ViewIds.button_insert);
        setOnClickListenerToThis(R.ViewIds.button_new);
        setOnClickListenerToThis(R.ViewIds.button_delete);
        setOnClickListenerToThis(R.ViewIds.button_delete_all);

        // Resolution chain is manager, active road, road document, then alignment; a missing link
        // leaves every later field null.
        mRoadLibMgr = RoadLibManager.getInstance();
        mRoadDoc = null;
        mAlignmentSel = null;
        mCrossSectionSel = null;
        if (mRoadLibMgr != null) {
            ActiveRoad activeRoad = mRoadLibMgr.getActiveRoad();
            if (activeRoad != null) {
                mRoadDoc = activeRoad.getRoadDoc();
                if (mRoadDoc != null)
                {
                    // Falls back to the first alignment when none is selected; for example, a
                    // document with three alignments and no selection uses alignment 0.
                    if (null == (mAlignmentSel = mRoadDoc.getAlignmentSel()) && (mRoadDoc.getAlignmentCount() > 0))
                        mAlignmentSel = mRoadDoc.getAlignment(0);

                    if (null != mAlignmentSel)
                    {
                        TRoadCrossSections crossSections = mAlignmentSel.getCrossSections();
                        // The selected section index comes from the native cross-section list and
                        // is turned into a wrapper once.
                        mCrossSectionSel = crossSections.getSection(
                                stxroadlibJNI.TRoadCrossSections_SectionSelected(crossSections.swigCPtr, crossSections));
                    }
                }
            }
        }

        // Profile names are added in native order, so spinner position i matches profile index i.
        mSpinnerProfileNameSel.clearItems();
        if (mCrossSectionSel != null) {
            int profileCount = stxroadlibJNI.TRoadCrossSection_profileCount(mCrossSectionSel.swigCPtr, mCrossSectionSel);
            if (profileCount > 0) {
                for (int i = 0; i < profileCount; i++) {
                    TCrossSectionProfile profile = mCrossSectionSel.getProfile(i);
                    mSpinnerProfileNameSel.addItem(profile.getName());
                }
                TCrossSectionProfile profileSel = mCrossSectionSel.getProfileSel();
                if (profileSel != null) {
                    for (int i = 0; i < profileCount; i++) {
                        // Matching compares native pointers, so the spinner shows the profile the
                        // cross section already has selected; if nothing matches, the spinner
                        // keeps its default position.
                        if (mCrossSectionSel.getProfile(i).swigCPtr == profileSel.swigCPtr) {
                            mSpinnerProfileNameSel.setSelectedIndex(i);
                            break;
                        }
                    }
                }
            }
        }
        mSpinnerProfileNameSel.setOnSpinnerItemSelectedListener(this);

        //recyclerView
        RecyclerView recyclerView =  findViewById(R.ViewIds.pointsListData);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        // The adapter receives the cross section itself, which is null when no road data was
        // found.
        mAdapter = new PointListAdapter(this, mCrossSectionSel);
        recyclerView.setHasFixedSize(true);
        mAdapter.setOnPointSelectedListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Marks the vertex at the given list position as selected in the native profile, so later
     * modify, insert and delete clicks act on it, then refreshes the list.
     */
    private void selectVertex(int vertexSel){
        if (mCrossSectionSel==null || mCrossSectionSel.getSectionType() == SectionType.Null)
            return;

        TCrossSectionProfile profile = mCrossSectionSel.getProfileSel();
        if (profile==null)
            return;

        long vertexPtr = stxroadlibJNI.TCrossSectionProfile_setVertexSel(profile.swigCPtr, profile, vertexSel);
        if (vertexPtr != 0L) {
            new TProfileSectionVertex(vertexPtr, false);
        }
        RecyclerView mRecycler = findViewById(R.ViewIds.pointsListData);
        mAdapter.refresh();
    }

    //region Implementation of PointListAdapter
    @Override
    public final void onPointSelected(int index){
        selectVertex(index);
    }
    //endregion

    //region Spinner
    @Override
    public final void onItemSelected(View view, String value) {
        switch (view.getId()) {
            case R.ViewIds.spinnerProfileName:
                // The spinner value must be a numeric string, and it is used as the profile index;
                // Integer.parseInt throws on anything else.
                int vertex = Integer.parseInt(value);
                if (mCrossSectionSel==null || mCrossSectionSel.getSectionType() == SectionType.Null)
                    return;

                // Switching the selected profile changes which vertices every other action on this
                // screen works on, hence the adapter refresh.
                long profilePtr = stxroadlibJNI.TRoadCrossSection_setProfileSel__SWIG_0(mCrossSectionSel.swigCPtr,
                        mCrossSectionSel, vertex);
                if (profilePtr != 0L) {
                    new TCrossSectionProfile(profilePtr);
                }
                mAdapter.refresh();
                break;
        }
    }
    //endregion

    @Override
    public final void onBackPressed() {
        // Back is handled like button_back: the activity finishes with RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        finish();
    }
}
