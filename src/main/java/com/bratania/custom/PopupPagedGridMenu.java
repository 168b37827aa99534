package com.bratania.custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.GridView;

import com.bratania.base.custom.MenuListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A small screen showing a grid of icon entries (the popup menus at the sides of the survey
 * screen). Subclasses add their entries in createItems(). A click tells the entry's listener and
 * closes the popup with RESULT_OK and the entry's id in the extra {@link #EXTRA_ITEM_ID}.
 */
public class PopupPagedGridMenu extends Activity {

	/** Told which entry was clicked. */
	public interface ItemListener {
		default void onItemClicked(PopupPagedGridMenu menu, PopupGridItem item) {
		}
	}

	public static final String EXTRA_ITEM_ID = "PopupPagedGridMenu.ItemId";

	private final List<PopupGridItem> mItems = new ArrayList<>();
	private MenuListAdapter mAdapter;

	/** Adds the entries; called once from onCreate. */
	public void createItems() {
	}

	public final void addItem(PopupGridItem item) {
		if (item != null)
			mItems.add(item);
	}

	public final List<PopupGridItem> getItems() {
		return mItems;
	}

	/** Number of grid columns. */
	public int getColumnCount() {
		return 3;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mItems.clear();
		createItems();
		GridView grid = new GridView(this);
		grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		grid.setNumColumns(getColumnCount());
		mAdapter = new MenuListAdapter(this, mItems);
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener((parent, view, position, id) -> onItemClicked(position));
		setContentView(grid);
	}

	private void onItemClicked(int position) {
		if (position < 0 || position >= mItems.size())
			return;
		PopupGridItem item = mItems.get(position);
		ItemListener l = item.getItemListener();
		if (l != null)
			l.onItemClicked(this, item);
		Intent data = new Intent();
		data.putExtra(EXTRA_ITEM_ID, item.getId());
		setResult(RESULT_OK, data);
		finish();
	}
}
