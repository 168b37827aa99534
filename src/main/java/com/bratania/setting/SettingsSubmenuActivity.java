/*
 * Builds the system settings screen as a grid of tiles. onCreate assembles an ordered list of
 * command entries, some added only when device or feature checks pass, wraps the list in a
 * MenuGridAdapter and attaches it to the grid with this activity as item listener. A tap on a tile
 * is debounced, and then the tile's command id is handed to MainMenuRegistry. Back, OK and the
 * hardware back key all just close the screen, and onResume asks the adapter to redraw.
 */
package com.bratania.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import helpers.ListUtils;
import com.bratania.base.AppContext;
import com.bratania.base.AppFeature;
import com.bratania.base.AppFeatures;
import com.bratania.base.BaseUtils;
import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.custom.MenuGridAdapter;
import com.bratania.cmdexec.MainMenuRegistry;
import com.bratania.cube.CommandEntry;
import com.bratania.cube.MenuType;
import com.bratania.cube.v6.R;

import java.util.ArrayList;

/**
 * The grid adapter built in onCreate is shared with onItemClick, which maps positions to command
 * ids, and with onResume, which refreshes it.
 */
public class SettingsSubmenuActivity extends GeoBaseActivityNoIMUPopups implements AdapterView.OnItemClickListener {
    GridView mGridView;
	MenuGridAdapter mMenuAdapter = null;

	@Override
	public final void onBackPressed(){
		// Closes the screen directly, with no call to the base class back handling.
		finish();
	}
	@Override
	public void onClick(View v) {
		// Back and OK behave the same. Any other id goes to the base class handler.
		switch (v.getId()) {
			case R.ViewIds.button_back:
				finish();
				break;
				
			case R.ViewIds.button_ok:
				finish();
				break;
				
			default:
				super.onClick(v);
		}
	}	
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.griddedmenu);
        mGridView = (GridView) findViewById(R.ViewIds.gridview);

		// These registrations route both header buttons to onClick above.
		setOnClickListenerToThis(new int[]{R.ViewIds.button_back});
		setOnClickListenerToThis(new int[]{R.ViewIds.button_ok});
		
		setTextViewText(R.ViewIds.TextView_header, getString(R.string.title_system_setting));

		// The order of additions is the order of the tiles, and a tile's position is what
		// onItemClick later uses to look up its command id.
		ArrayList<CommandEntry> lst = new ArrayList<CommandEntry>();
		CommandEntry ce;
		
		ce = new CommandEntry();
		ce.commandID = MenuType.MENU_TYPE_SETTING_UNITS;
		ce.titleResId = R.string.label_system_unit_settings;
		ce.resIcon = R.drawable.x_unitsofmeasure;
		
		// adds the filled entry to the list and returns a fresh one for the next item
		ce = ListUtils.addAndCreateNext(lst, ce);
		ce.commandID = MenuType.MENU_TYPE_SETTING_TIMEZONE;
		ce.titleResId = R.string.title_time_zone_settings;
		ce.resIcon = R.drawable.timezone;
		
		ce = ListUtils.addAndCreateNext(lst, ce);
		ce.commandID = MenuType.MENU_TYPE_SETTING_SENSOR;
		ce.titleResId = R.string.title_tilt_survey;
		ce.resIcon = R.drawable.config_sensors;
		
		ce = ListUtils.addAndCreateNext(lst, ce);
		ce.commandID = MenuType.MENU_TYPE_SETTING_AUDIO;
		ce.titleResId = R.string.title_audiosettings;
		ce.resIcon = R.drawable.sound_settings;

		ce = ListUtils.addAndCreateNext(lst, ce);
		ce.commandID = MenuType.MENU_TYPE_SETTING_GPSADVANCED;
		ce.titleResId = R.string.title_advgpssettings;
		ce.resIcon = R.drawable.gps_adv_settings;

		// Nothing after the audio and GPS entries calls addAndCreateNext, so the last filled entry
		// is appended here by hand.
		lst.add(ce);
		
		// Each conditional block builds its entry with new CommandEntry() and adds it itself, so a
		// skipped block leaves no half-filled entry behind.
		if (!BaseUtils.isDisplayMetricsHidden()) {
			ce = new CommandEntry();
			ce.commandID = MenuType.MENU_TYPE_SETTING_DISPLAYMETRICS;
			ce.titleResId = R.string.menu_display_metrics;
			ce.resIcon = R.drawable.icon_display_metrics;
			lst.add(ce);
		}
				
		ce = new CommandEntry();
		ce.commandID = MenuType.MENU_TYPE_SETTING_SHORTCUTKEYS;
		ce.titleResId = R.string.title_shortcut_key;
		ce.resIcon = R.drawable.shortcutkeys;
				
		ce = ListUtils.addAndCreateNext(lst, ce);
		ce.commandID = MenuType.MENU_TYPE_SETTING_MAPPROVIDER;
		ce.titleResId = R.string.textview_maps_provider;
		ce.resIcon = R.drawable.mapprovider;

		// This appends the map provider entry, the last of the pair started with shortcut keys.
		lst.add(ce);		
		
		if (AppFeatures.getInstance().isEnabled(AppFeature.afEmailFileSharing)) {
			ce = new CommandEntry();
			ce.commandID = MenuType.MENU_TYPE_SETTING_EMAIL;
			ce.titleResId = R.string.title_email_settings;
			ce.resIcon = R.drawable.svg_icon_email_settings;
			lst.add(ce);
		}

		if (!BaseUtils.isSystemMoreHidden()) {
			ce = new CommandEntry();
			ce.commandID = MenuType.MENU_TYPE_SETTING_SYSTEM_MORE;
			ce.titleResId = R.string.main_menu_setting_systemmore;
			ce.resIcon = R.drawable.sys_set_bratania;
			lst.add(ce);
			
			// This entry is only reachable when the System More tile is also shown, because the
			// check is nested inside that block.
			if (BaseUtils.hasCapability(5)) {
				ce = new CommandEntry();
				ce.commandID = MenuType.MENU_TYPE_SETTING_DEFSFORNEWPRJS;
				ce.titleResId = R.string.defaults_for_new_projects;
				ce.resIcon = R.drawable.defaults_for_new_projects;
				lst.add(ce);				
			}
		}
		
		// Ten tiles, from coordinate systems through project version, appear only on devices where
		// hasGps returns true. The final lst.add closes the chain.
		if (BaseUtils.hasGps()) {
			ce = new CommandEntry();
			ce.commandID = MenuType.MENU_TYPE_SETTING_COORD_SYSTEM;
			ce.titleResId = R.string.main_menu_setting_coord_system;
			ce.resIcon = R.drawable.cor_set_bratania;

			ce = ListUtils.addAndCreateNext(lst, ce);
			ce.commandID = MenuType.MENU_TYPE_SETTING_USERCOORDSYSTEMS;
			ce.titleResId = R.string.main_menu_setting_coord_systems_user;
			ce.resIcon = R.drawable.user_rsdb_bratania;
			
			ce = ListUtils.addAndCreateNext(lst, ce);
			ce.commandID = MenuType.MENU_TYPE_ADJUST_GPS1PTLOCALIZATION;
			ce.titleResId = R.string.main_menu_adjust_1ptlocalization;
			ce.resIcon = R.drawable.oneptlocalization_bratania;

			ce = ListUtils.addAndCreateNext(lst, ce);
			ce.commandID = MenuType.MENU_TYPE_ADJUST_GPSLOCALIZATION;
			ce.titleResId = R.string.main_menu_adjust_convert;
			ce.resIcon = R.drawable.param_trans_bratania;
			
			ce = ListUtils.addAndCreateNext(lst, ce);
			ce.commandID = MenuType.MENU_TYPE_ADJUST_CHGSTATIONCOORDS;
			ce.titleResId = R.string.main_menu_chgstncoords;
			ce.resIcon = R.drawable.changegpsstncoords2;

			ce = ListUtils.addAndCreateNext(lst, ce);
			ce.commandID = MenuType.MENU_TYPE_ADJUST_SENSOR;
			ce.titleResId = R.string.main_menu_adjust_sensor;
			ce.resIcon = R.drawable.adjust_sensor_bratania;
			
			ce = ListUtils.addAndCreateNext(lst, ce);
			ce.commandID = MenuType.MENU_TYPE_SETTING_SERVICE_RESTRICTED;
			ce.titleResId = R.string.main_menu_settings_service;
			ce.resIcon = R.drawable.servicemenu;

			ce = ListUtils.addAndCreateNext(lst, ce);
			ce.commandID = MenuType.MENU_TYPE_SETTING_MACHINE_RESTRICTED;
			ce.titleResId = R.string.main_menu_settings_machine;
			ce.resIcon = R.drawable.cubesp_machinemenu;

			ce = ListUtils.addAndCreateNext(lst, ce);
			ce.commandID = MenuType.MENU_TYPE_TOOLS_RESCANFOLDERS;
			ce.titleResId = R.string.main_menu_tools_rescanfolders;
			ce.resIcon = R.drawable.rescanfolders;

			ce = ListUtils.addAndCreateNext(lst, ce);
			ce.commandID = MenuType.MENU_TYPE_PROJECT_VERSION;
			ce.titleResId = R.string.main_menu_project_version;
			ce.resIcon = R.drawable.project_version_bratania;
			lst.add(ce);	
		}

		if (AppContext.USE_ICONS_BRIGHTNESS) {
            ce = new CommandEntry();
            ce.commandID = MenuType.MENU_TYPE_SETTING_ICON_BRIGHTNESS;
            ce.titleResId = R.string.main_menu_setting_icons_contrast;
            ce.resIcon = R.drawable.svg_icons_brightness;
			lst.add(ce);
		}

		// If the adapter constructor throws, onCreate returns early and the grid is left with no
		// adapter and no item click listener.
		try {
			mMenuAdapter = new MenuGridAdapter(this, lst);
		} catch (Exception e) {
			return;
		}
        mGridView.setAdapter(mMenuAdapter);
        mGridView.setOnItemClickListener(this);
	}
	/**
	 * Starts at 0, so the first tap gives a delay equal to the current epoch time, far above the
	 * window, and is accepted.
	 */
	private long lastClickTime = 0;
	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		long clickTime = System.currentTimeMillis();
		long clickDelay = clickTime - lastClickTime;//time between this click and last click
		boolean isDoubleClick = (0 < clickDelay && clickDelay < 1200); // clicks closer than 1200ms are ignored
		// Ignored taps do not update lastClickTime. For example, taps at t, t+500 and t+1300 give
		// delays of 500, which is dropped, and then 1300, which is measured from t and accepted. A
		// zero or negative delay is not treated as a double tap.
		if (isDoubleClick) {return;}
		lastClickTime = clickTime;

		// The adapter turns the grid position into the command id, and the registry runs that
		// command with this activity as context.
		MainMenuRegistry.run(this, mMenuAdapter.getCommandId(position));
		
		return;		
	}

	@Override
	public final void onResume() {
		super.onResume();
		
		// This runs each time the screen returns to the foreground, for example after a settings
		// screen opened from a tile is closed.
		mMenuAdapter.notifyDataSetChanged();
	}
}
