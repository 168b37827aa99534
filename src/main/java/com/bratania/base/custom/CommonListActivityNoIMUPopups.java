package com.bratania.base.custom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

import java.util.ArrayList;

/**
 * A screen showing one list. The subclass sets activityLayoutID (the screen, holding a ListView)
 * and itemViewlayoutID (one row) before onCreate, and answers how many rows there are, the texts of
 * a row and the text views of a row layout; this base fills the rows and keeps the selected
 * position. The view just above the list, when there is one, is its header.
 */
public abstract class CommonListActivityNoIMUPopups extends GeoBaseActivityNoIMUPopups
        implements AdapterView.OnItemClickListener {
    protected int activityLayoutID = 0;
    protected int itemViewlayoutID = 0;

    protected ListView mListView = null;
    protected View mListHeader = null;
    protected int mSelectedPosition = -1;
    protected final ListAdapter mAdapter = new ListAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activityLayoutID != 0)
            setContentView(activityLayoutID);
        onPreLoad();
        InitUIEx(savedInstanceState);
        loadData();
    }

    /**
     * Finds the list and its header and attaches the rows.
     */
    public void InitUIEx(Bundle savedInstanceState) {
        View root = getWindow().getDecorView();
        mListView = findListView(root);
        if (mListView != null) {
            ViewGroup parent = (ViewGroup) mListView.getParent();
            int idx = parent.indexOfChild(mListView);
            if (idx > 0)
                mListHeader = parent.getChildAt(idx - 1);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(this);
        }
        if (mListHeader != null)
            configureHeader(mListHeader);
    }

    private static ListView findListView(View v) {
        if (v instanceof ListView)
            return (ListView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView lv = findListView(g.getChildAt(i));
                if (lv != null)
                    return lv;
            }
        }
        return null;
    }

    public ListView getListView() {
        return mListView;
    }

    public int getSelectedIndex() {
        return mSelectedPosition;
    }

    /**
     * The rows changed: shows them again.
     */
    public void notifyListChanged() {
        reloadList();
    }

    /**
     * Asks the user before deleting the selected row.
     */
    public void confirmDeleteItem() {
        final int pos = mSelectedPosition;
        if (pos < 0 || pos >= getItemCount())
            return;
        new android.app.AlertDialog.Builder(this)
                .setMessage(android.R.string.dialog_alert_title)
                .setPositiveButton(android.R.string.ok, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        deleteItem(pos);
                        reloadList();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        onPositionChanged(position);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setSelectedPosition(position);
    }

    /**
     * Fills the list; subclasses load their data first and call super.
     */
    public void loadData() {
        reloadList();
    }

    public void reloadList() {
        if (mSelectedPosition >= getItemCount())
            mSelectedPosition = getItemCount() - 1;
        mAdapter.notifyDataSetChanged();
        onListRefresh();
    }

    public void refreshList() {
        reloadList();
    }

    // ---- hooks --------------------------------------------------------------------------------

    public void onPreLoad() {
    }

    public void onPositionChanged(int position) {
    }

    public void cancelAndFinish() {
        setResult(RESULT_CANCELED);
        finish();
    }

    public void configureHeader(View listheader) {
    }

    public void onListRefresh() {
    }

    public void onListCleared() {
    }

    public void onBackPressedAction() {
        cancelAndFinish();
    }

    public abstract int getItemCount();

    /**
     * The texts of row position, in the order of the row's text views; null leaves the row as is.
     */
    public ArrayList<String> getItemTexts(int position) {
        ArrayList<String> texts = getItemData(position);
        return texts != null ? texts : getItemStrings(position);
    }

    public ArrayList<String> getItemData(int position) {
        return null;
    }

    public ArrayList<String> getItemStrings(int position) {
        return null;
    }

    /**
     * The text views of a row layout, in the order of getItemTexts.
     */
    public ArrayList<TextView> findItemTextViews(View listitem) {
        ArrayList<TextView> views = getItemViews(listitem);
        return views != null ? views : getItemTextViews(listitem);
    }

    public ArrayList<TextView> getItemViews(View listitem) {
        return null;
    }

    public ArrayList<TextView> getItemTextViews(View listitem) {
        return null;
    }

    /**
     * Sets a row's texts; the adapter calls it before bindItemView.
     */
    private void setItemTexts(int position, View listitem) {
        ArrayList<String> texts = getItemTexts(position);
        ArrayList<TextView> views = findItemTextViews(listitem);
        if (texts != null && views != null) {
            for (int i = 0; i < views.size() && i < texts.size(); i++)
                if (views.get(i) != null)
                    views.get(i).setText(texts.get(i));
        }
    }

    /**
     * Finishes a row after its texts are set and the selected row is marked.
     */
    public void bindItemView(int position, View listitem) {
    }

    public void deleteItem(int position) {
        removeItem(position);
    }

    public void removeItem(int position) {
    }

    public void clearItems() {
        onListCleared();
    }

    @Override
    public void onBackPressed() {
        onBackPressedAction();
    }

    protected final class ListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return Math.max(0, getItemCount());
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                if (itemViewlayoutID != 0)
                    v = LayoutInflater.from(CommonListActivityNoIMUPopups.this).inflate(itemViewlayoutID, parent, false);
                else
                    v = new TextView(CommonListActivityNoIMUPopups.this);
            }
            setItemTexts(position, v);
            v.setActivated(position == mSelectedPosition);
            bindItemView(position, v);
            return v;
        }
    }
}
