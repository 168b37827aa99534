package com.bratania.survey.popups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;


import com.bratania.base.BaseUtils;
import com.bratania.cube.MainNavigationActivityBase;
import com.bratania.cube.MenuType;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.GnssStandInLink;
import com.bratania.project.ProjectManager;
import com.bratania.survey.MainSurveyActivity;
import com.bratania.survey.PointRecordMode;
import com.bratania.survey.RecordModeMenu;
import com.bratania.survey.SurveyManager;
import com.bratania.survey.record.RecordManager;
import com.bratania.survey.record.RecordSessionManager;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.gnss.GnssReceiverStandIn;
import standin.gnss.ReceiverState;

/**
 * The survey screen's record mode popup, from the program's start with the stand-in receiver
 * connected over Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyPopupsTest {

	private final ProgramDriver mDriver = new ProgramDriver();

	private GnssReceiverStandIn mStandIn;

	@After
	public void close() {
		ProjectManager.getInstance().closeProject();
		GnssStandInLink.detach(RuntimeEnvironment.getApplication(), mStandIn);
	}

	/**
	 * The record mode button opens the record modes; unlicensed only the topo point is offered, and
	 * choosing it replaces the quick point left in force as the mode the session records in.
	 */
	@Test
	public void recordModeMenuSetsTheSessionsRecordMode() throws Exception {
		ReceiverState state = new ReceiverState();
		state.latitude = 45.0012345;
		state.longitude = 0.1034567;
		state.height = 150.0;
		state.fixQuality = 4;
		mStandIn = GnssStandInLink.attach(RuntimeEnvironment.getApplication(), state);
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		mDriver.createProject(menu, "Pop1");
		menu.findViewById(R.id.measure).performClick();
		Activity survey = mDriver.click(menu, MenuType.MENU_TYPE_SURVEY_POINT_SURVEY);
		assertTrue("in front: " + survey, survey instanceof MainSurveyActivity);
		// a quick point left in force (as a licensed run leaves it)
		RecordSessionManager.Session session = RecordSessionManager.getInstance().getSession(SurveyManager.getInstance().getGpsWorkMode());
		session.setRecordMode(PointRecordMode.POINT_RECORD_MODE_QUICK);

		survey.findViewById(R.id.btn_change_acqmode).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue("popup: " + popup, popup instanceof RecordModeMenu && popup.isShowing());
		// the licence server refuses: limited mode, the other record modes stay hidden
		assertFalse(BaseUtils.isLicensed());
		ViewGroup rows = (ViewGroup) popup.getContentView();
		assertEquals(1, rows.getChildCount());
		ViewGroup topo = (ViewGroup) rows.getChildAt(0);
		assertEquals(survey.getString(R.string.string_topo_point), ((TextView) topo.getChildAt(1)).getText().toString());

		topo.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(popup.isShowing());
		assertEquals(PointRecordMode.POINT_RECORD_MODE_LANDFORM, session.getRecordMode());
		// the record the record key stores with
		assertEquals(PointRecordMode.POINT_RECORD_MODE_LANDFORM, RecordManager.getInstance().getGpsRecord().getPointRecordMode());
	}


}
