/*
 * Lists the names of project points whose type is created-by-stakeout. onCreate loads the points
 * from the project database, keeps the matching entries in load order and fills the list view with
 * their names in reverse order. The search button opens the point library in a choosing mode, and
 * PointNameResultCallback handles the picked point, which can scroll the list through
 * scrollToPosition.
 */
package com.bratania.project.points_ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bratania.cube.v6.R;
import com.bratania.project.data.DbFileManager;
import com.bratania.project.data.PointList;
import com.bratania.project.data.PointType;
import com.bratania.project.data.sql.PointTable;
import com.bratania.survey.record.PointRecord;
import com.bratania.survey.record.PointRecordList;

import java.util.ArrayList;

/**
 * The staked-out points of the open project, newest first; Find picks a point in the point list
 * and scrolls to it.
 */
public class StakedPointListActivity extends com.bratania.base.GeoBaseActivityNoIMUPopups {

    /**
     * Kept in load order, the opposite of the displayed order: display row r is entry size-1-r.
     */
    private final ArrayList<PointList.PointEntry> mStakedPoints = new ArrayList<PointList.PointEntry>();
    private ListView mListView;

    public static ArrayList<PointList.PointEntry> getStakedPoints(StakedPointListActivity activity) {
        return activity.mStakedPoints;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staked_point_list);
        final PointRecordList all = new PointRecordList();
        // All point types are loaded, and the stakeout type is tested per record in the loop
        // below.
        PointTable.loadAllPoints(DbFileManager.getInstance().getDatabase(), all, PointType.POINT_TYPE_ALL, null, 0, 100);
        final ArrayList<String> names = new ArrayList<String>();
        for (PointRecord r : all)
            if (r.m_nPointType == PointType.POINT_TYPE_CREATEDBYSTAKEOUT)
                mStakedPoints.add(new PointList.PointEntry(r));
        // Walking backwards reverses the order, so entries A, B, C show as rows C, B, A.
        for (int i = mStakedPoints.size() - 1; i >= 0; i--)
            names.add(mStakedPoints.get(i).pGen.m_strName);
        mListView = (ListView) findViewById(R.id.listViewData);
        mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        setOnClickListenerToThis(R.id.btn_search);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_search) {
            final Intent i = new Intent(this, Old_PointLibraryActivity.class);
            // The mode goes as an int extra, the value the point list reads to know it was opened
            // for a choice.
            i.putExtra(NewPointListActivity.selpointflag_key, PointListAction.SelectPtRetENZAndLLH.asInt());
            startActivityForResultWithHandler(i, new PointNameResultCallback(this));
        } else {
            super.onClick(v);
        }
    }

    /** Shows the row at the list position. */
    public void scrollToPosition(int position) {
        // The position counts displayed rows, which run in reverse order, not indexes of
        // mStakedPoints.
        mListView.setSelection(position);
    }
}
