package com.bratania.cube;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bratania.base.ActivityWithTopDeviceBar;
import com.bratania.base.GeoBaseActivity;
import com.bratania.base.custom.MenuGridAdapter;
import com.bratania.cube.v6.R;

import java.util.ArrayList;

/**
 * Base for a one-page grid menu. Subclasses supply the title, the entries and the click handler.
 */
public abstract class NavigationBarSinglePage extends ActivityWithTopDeviceBar
											  implements View.OnTouchListener {

	private GridView 			mGridView 		= null;
	private MenuGridAdapter 	mMenuAdapter 	= null;
	private DebouncedClickHandler 	mGridViewEvent = null;
		
	/**
	 * Refuses the IMU popup for every configuration class.
	 */
	@Override
	public final boolean OnNewIMUPopupAboutToBeShown(Class<?> imuConfigClass) {
		// No IMU popup on this page
		return false;
	}

	public abstract String  getTitleText();
	public abstract ArrayList<CommandEntry> getMenuItems();	
	public abstract DebouncedClickHandler createGridViewEvent(final GeoBaseActivity parent);
	
	@Override
	public void onClick(View v) {
		if( v.getId() == R.ViewIds.button_back ) {
			finish();
		} else {
			super.onClick(v);
		}
	}

	@Override
	public void onLeftButtonPressed()
	{
		// Left button means that I have to get back ...
		finish();
	}

	/** The page is left without a choice; subclasses may set a result first. */
	public void onCancel()
	{
		finish();
	}

	/** The menu is left; subclasses may set a result first. */
	public void onExitMenu()
	{
		finish();
	}

	@Override
	public void InitUIEx(Bundle savedInstanceState) {
		super.InitUIEx(savedInstanceState);
		setTextViewText(R.ViewIds.textview_title,getTitleText());
		
		setOnClickListenerToThis(new int[] { R.ViewIds.button_back } );
		
		mGridView = (GridView) findViewById(R.ViewIds.grid);
		// Install touch event handler ...
		mGridView.setOnTouchListener(this);

		// Must be created before buildMenuGrid, whose click listener reads it.
		mGridViewEvent = createGridViewEvent(this);
		
		buildMenuGrid();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Pass here basic parameters, overriding current constants from superclass...
		ContentViewId 				= R.layout.navigationbarsinglepage;
		AllowDeviceSwitch 			= false;
		HideTSCtrlPanelButton		= true;

		super.onCreate(savedInstanceState);
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves every touch to the grid's own handling.
		return false;
	}

	public final void buildMenuGrid()
	{
		ArrayList<CommandEntry> menuItems = getMenuItems();
		try {
			mMenuAdapter = new MenuGridAdapter(this,menuItems);
		} catch (Exception e) {
			e.printStackTrace();
		}

		mMenuAdapter.notifyDataSetChanged();
		mGridView.setAdapter(mMenuAdapter);
		mGridView.setOnItemClickListener(
			new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					if( mGridViewEvent == null ) {
						return;
					}
					// Debounced clicks are dropped before any highlight is set.
					if( mGridViewEvent.isDebounced() ) {
						return;
					}
					// Let's set the highlight...
					v.setBackgroundColor(getResources().getColor(R.color.highlight));
					
					// Run the requested action and redraw the menu.
					if( mGridViewEvent != null ) {
						// An out-of-range position runs no action, but the highlight and redraw
						// still happen.
						if( position >= 0 && position < mMenuAdapter.getCount() ) {
							CommandEntry data = (CommandEntry) mMenuAdapter.getItem(position);
							mGridViewEvent.handleAction(data.commandID);
						}
					}
					mMenuAdapter.notifyDataSetChanged();
				}
			});
	}
}
