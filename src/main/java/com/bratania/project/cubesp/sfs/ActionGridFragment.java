/*
 * Shows a grid of commands in a fragment and sends taps on them to the host activity. Subclasses
 * supply the entries through createItems. onCreateView inflates the grid, wraps the entries in a
 * MenuGridAdapter and attaches a GridItemClickListener. That listener reads the debounced handler
 * and the adapter back through the static accessors. The handler then passes the tapped entry's
 * command ID to the host's onImportOptionSelected.
 */
package com.bratania.project.cubesp.sfs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.bratania.base.GeoBaseActivity;
import com.bratania.base.custom.MenuGridAdapter;
import com.bratania.cube.CommandEntry;
import com.bratania.cube.DebouncedClickHandler;
import com.bratania.cube.MenuType;
import com.bratania.cube.v6.R;

import java.util.ArrayList;

public abstract class ActionGridFragment  extends ProjectActionFragment implements View.OnTouchListener  {
	private GridView mGridView = null;
	private MenuGridAdapter mMenuAdapter = null;
	private DebouncedClickHandler mGridViewEvent = null;
		
	/**
	 * Returning false leaves the touch unconsumed, so the grid still handles its own scrolling and
	 * item clicks.
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return false;
	}


	public abstract ArrayList<CommandEntry> createItems();

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View retView = inflater.inflate(R.layout.cubesp_sfs_layout_project_action_grid, container, false);

		mGridView = (GridView)retView.findViewById(R.id.sfs_grid_action);
		mGridView.setOnTouchListener(this);
		GeoBaseActivity activity = mListener.getGeoActivity();
		// The handler is built before the item listener is attached, because the listener returns
		// early while this handler is null.
		mGridViewEvent = new GridCommandHandler(activity);
	       
        ArrayList<CommandEntry> items = createItems();

    	try {
    		mMenuAdapter = new MenuGridAdapter(this.getContext(), items);
		} catch (Exception e) {
			e.printStackTrace();
		}

    	mMenuAdapter.notifyDataSetChanged();
		mGridView.setAdapter(mMenuAdapter);
		
		mGridView.setOnItemClickListener(new GridItemClickListener(ActionGridFragment.this));
		
		return retView;

	}

	public static DebouncedClickHandler getGridEvent(ActionGridFragment fragment) {
		return fragment.mGridViewEvent;
	}
	
	public static MenuGridAdapter getMenuAdapter(ActionGridFragment fragment) {
		return fragment.mMenuAdapter;
	}

	public final class GridCommandHandler extends DebouncedClickHandler {

		public GridCommandHandler(GeoBaseActivity activity) {
			super(activity);
		}

		
		@Override
		public final void handleAction(MenuType id) {
			
			// The callback is cast to CubeSP_SFS_MainActivity, so whenever a callback is set the
			// host must be that activity. With no callback, the tap does nothing.
			ProjectActionFragment.PrjActionCallback callback = ActionGridFragment.this.mPrjActionListner;
			if(callback != null) {
            	((CubeSP_SFS_MainActivity)callback).onImportOptionSelected(id);
            }
			
		}



	}

}
