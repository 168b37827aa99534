/*
 * Menu page for gridded scans that offers two commands: define a new scan area and start a scan.
 * getMenuItems builds the entries, and taps go to MenuCommandHandler, which first checks
 * MainSurveyActivity.canStartSurvey. Starting a scan also needs at least one TSScanAreas row in
 * the project database that is not flagged deleted. Without one, a message is shown instead of the
 * scan screen. Leaving the menu finishes with result 0.
 */
package com.bratania.survey.tps;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.bratania.base.AppContext;
import com.bratania.base.DialogUtils;
import com.bratania.base.GeoBaseActivity;
import com.bratania.cube.CommandEntry;
import com.bratania.cube.DebouncedClickHandler;
import com.bratania.cube.MenuType;
import com.bratania.cube.NavigationBarSinglePage;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.project.data.DbFileManager;
import com.bratania.survey.MainSurveyActivity;

import java.util.ArrayList;

public class TSRoboGriddedScanMenuActivity extends NavigationBarSinglePage {
	
	@Override
	public final void onExitMenu() {
		setResult(0);
		finish();
	}

	@Override
	public final ArrayList<CommandEntry> getMenuItems() {
		ArrayList<CommandEntry> list = new ArrayList<CommandEntry>();
		// Each entry ties a command ID to a title string and an icon; the handler below switches
		// on the command ID.
		CommandEntry entry = new CommandEntry();
		entry.commandID = MenuType.cm_GrdScan_NewScanArea;
		entry.titleResId = R.string.main_menu_survey_ts_gridscan_newarea;
		entry.resIcon = R.drawable.gridscanareaadd;
		list.add(entry);

		entry = new CommandEntry();
		entry.commandID = MenuType.cm_GrdScan_ScanArea;
		entry.titleResId = R.string.main_menu_survey_ts_gridscan_scanarea;
		entry.resIcon = R.drawable.gridscanstart;
		list.add(entry);
		return list;
	}

	@Override
	public final String getTitleText() {
		return getString(R.string.main_menu_survey_ts_griddedscan);
	}

	@Override
	public final DebouncedClickHandler createGridViewEvent(GeoBaseActivity activity) {
		return new MenuCommandHandler(activity);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Both flags are assigned before super.onCreate runs, so any read of them during
		// base-class setup sees false.
		HideTSTargetTypeButton = false;
		HideTSCtrlPanelButton = false;
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
	}
	// Event handler
	public final class MenuCommandHandler extends DebouncedClickHandler {
		public MenuCommandHandler(GeoBaseActivity activity) {
			super(activity);
		}

		@Override
		public final void handleAction(MenuType menuType) {
			boolean definitionOk;
			switch (menuType) {
			case cm_GrdScan_NewScanArea:
				// If canStartSurvey returns false, the menu stays open and nothing is launched.
				if (!MainSurveyActivity.canStartSurvey(TSRoboGriddedScanMenuActivity.this))
					break;
				startActivity(new Intent(TSRoboGriddedScanMenuActivity.this, TSRoboNewScanAreaActivity.class));
				break;
			case cm_GrdScan_ScanArea:
				if (!MainSurveyActivity.canStartSurvey(TSRoboGriddedScanMenuActivity.this))
					break;
				// Controlli preliminari sulla definizione delle aree di scansione
				definitionOk = false;
				RoboScanManager.getInstance();
				SqlDatabase db = DbFileManager.getInstance().getDatabase();
				Cursor cursor = null;
				try {
					// Only existence matters, so the query fetches at most one ID among rows whose
					// DELETESIGN is 0.
					cursor = db.rawQuery("select ID from TSScanAreas where DELETESIGN = 0 limit 1", null);
					if (cursor != null && cursor.moveToNext())
						definitionOk = true;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The cursor is closed in finally whether or not the query threw.
					if (cursor != null)
						cursor.close();
				}
				if (!definitionOk) {
					String text1 = AppContext.getString(R.string.ts_roboscan_mustdefinescanareafirst1);
					String text2 = AppContext.getString(R.string.ts_roboscan_mustdefinescanareafirst2);
					// The two message strings are joined into one text. The
					// ScanAreaRequiredListener receives the dialog's response.
					DialogUtils.showMessage(TSRoboGriddedScanMenuActivity.this, new ScanAreaRequiredListener(TSRoboGriddedScanMenuActivity.this), text1 + text2);
				} else {
					startActivity(new Intent(TSRoboGriddedScanMenuActivity.this, TSRoboScanActivity.class));						
				}
				break;
			// This command has no action here; it falls out of the switch like unknown commands.
			case cm_GrdScan_ManageScans:
				break;
			default:
				break;
			}
		}
	}

}
