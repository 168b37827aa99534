/*
 * Handles a tap on a grid item. Taps are ignored while the fragment's handler is missing or
 * debounced. Otherwise the tapped view is highlighted, the entry's command ID goes to the handler,
 * and the adapter is refreshed.
 */
package com.bratania.project.cubesp.sfs;

import android.view.View;
import android.widget.AdapterView;

import com.bratania.cube.CommandEntry;
import com.bratania.cube.v6.R;

public final class GridItemClickListener implements AdapterView.OnItemClickListener {

	final ActionGridFragment fragment;

	public GridItemClickListener(ActionGridFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(ActionGridFragment.getGridEvent(fragment)==null) {
			return;
		}
		
		if(ActionGridFragment.getGridEvent(fragment).isDebounced()){
			return;
		}
		
		view.setBackgroundColor(fragment.getResources().getColor(R.color.highlight));
		
	
		if (ActionGridFragment.getGridEvent(fragment)!= null) {
			// A position outside the adapter's range is skipped, but the adapter is still
			// refreshed below.
			if (position >= 0 && position < ActionGridFragment.getMenuAdapter(fragment).getCount()) {
				CommandEntry event = (CommandEntry)ActionGridFragment.getMenuAdapter(fragment).getItem(position);

				ActionGridFragment.getGridEvent(fragment).handleAction(event.commandID);
				
			}
		}

		ActionGridFragment.getMenuAdapter(fragment).notifyDataSetChanged();

		
	}
}
