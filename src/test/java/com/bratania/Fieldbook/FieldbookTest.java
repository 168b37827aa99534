package com.bratania.Fieldbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.bratania.Capsules.Capsule;
import com.bratania.cube.MainNavigationActivityBase;
import com.bratania.cube.MenuType;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.QueryUserForOneValue;
import com.bratania.cube.config.ConfigStore;
import com.bratania.cube.config.CubeConfigSettings;
import com.bratania.cube.config.RecordStoreCondition;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.device.data.gps.GnssStandInLink;
import com.bratania.device.data.ts.TPSDataStore;
import com.bratania.device.data.ts.TSDeviceController;
import com.bratania.device.data.ts.TsStandInLink;
import com.bratania.device.geoparse.GpsFixStatus;
import com.bratania.device.location.LocationService;
import com.bratania.project.ProjectInfoFragment;
import com.bratania.project.ProjectManager;
import com.bratania.project.data.DbFileManager;
import com.bratania.project.data.sql.PointTable;
import com.bratania.survey.PointRecordMode;
import com.bratania.survey.QueryPointNameActivity;
import com.bratania.survey.WorkMode;
import com.bratania.survey.record.RecordManager;
import com.bratania.survey.record.RecordPointActivityTPS;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.gnss.GnssReceiverStandIn;
import standin.gnss.NmeaOutput;
import standin.gnss.ReceiverState;
import standin.tps.TotalStationStandIn;
import standin.tps.TotalStationState;

/**
 * The fieldbook (its menu entry needs a licence level: opened from the main menu directly) lists
 * and edits the journal's GNSS baselines and total-station stations and measures, as the program
 * records them: points recorded with the receiver stand-in from the survey screen's record key, a
 * station set on a known point and points measured with the total-station stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FieldbookTest {

	private final Application mApp = RuntimeEnvironment.getApplication();
	private final ProgramDriver mDriver = new ProgramDriver();
	private MainNavigationActivityBase mMenu;
	private SqlDatabase mDb;
	private GnssReceiverStandIn mGnss;
	private TotalStationStandIn mTps;

	/** The record mode of a first start (other tests' record modes stay in RecordManager in this JVM). */
	@Before
	public void landformRecord() {
		RecordManager.getInstance().setPointRecordMode(WorkMode.WORK_MODE_SURVEY, PointRecordMode.POINT_RECORD_MODE_LANDFORM);
	}

	@After
	public void closeProject() {
		ProjectManager.getInstance().closeProject();
		GnssStandInLink.detach(mApp, mGnss);
		TsStandInLink.detach(mApp, mTps);
		TPSDataStore.getInstance().clear();
	}

	/**
	 * Two points recorded with the receiver stand-in are the fieldbook's baselines, each with its
	 * GNSS record (fix status, the receiver's HDOP and VDOP), and their base is the one the receiver
	 * reported (its GGA's station id and its position); one baseline's east is edited; both ticked get the choice
	 * screen's point name (made unique).
	 */
	@Test
	@Config(qualifiers = "w600dp-h3000dp")
	public void recordedGpsPointsAreListedAsBaselinesAndEdited() throws Exception {
		ReceiverState state = new ReceiverState();
		state.latitude = 45.001;
		state.longitude = 9.001;
		state.height = 150.0;
		state.geoidSeparation = 47.5;
		state.fixQuality = 4;
		state.baseId = 17;
		state.baseLatitude = 44.99; // the base's position that the receiver reports
		state.baseLongitude = 8.98;
		state.baseHeight = 140.0;
		GnssStandInLink.fiveSatellites(state);
		RecordStoreCondition c = ConfigStore.getInstance().getLandformCondition().copy();
		c.flgNoHRMSCheck = c.flgNoVRMSCheck = c.flgNoPDOPCheck = true;
		ConfigStore.getInstance().saveLandformCondition(c);
		mGnss = GnssStandInLink.attach(mApp, state);
		shadowOf(mApp.getPackageManager()).setSystemFeature("android.hardware.location.gps", true);
		startWithProject();
		mMenu.findViewById(R.id.measure).performClick();
		Activity survey = mDriver.click(mMenu, MenuType.MENU_TYPE_SURVEY_POINT_SURVEY);
		waitFor(() -> LocationService.getInstance().getCurrentSolution() != null);
		long r1 = recordGps(survey, "R1");
		state.latitude += 0.0001;
		long r2 = recordGps(survey, "R2");
		ActivityFieldbook book = openFieldbook();
		List<String> base = rowTexts(book.m_oAdapterGPS.m_oFragmentBases, 0); // 44.99° = 44°59'24", 8.98° = 8°58'48"
		assertTrue(base.toString(), base.containsAll(List.of("0017", "44°59'24.00000\"", "8°58'48.00000\"", "140.000")));

		page(book, R.id.tab_layout_gps, 1);
		FieldbookListFragment lines = book.m_oAdapterGPS.m_oFragmentBaseLines;
		assertEquals("[]", ProgramDriver.idWords(book).toString());
		assertEquals(2, lines.m_oRecycleView.getChildCount());
		assertTrue(rowTexts(lines, 0).contains("R1"));
		assertEquals(GpsFixStatus.ST_RTK_FIX, book.m_oFieldbookData.mGPSBaselinesList.get(1).m_eStatus); // from R2's GNSS record
		String[] gsa = NmeaOutput.epoch(state, 0).get(1).split("[,*]"); // PDOP, HDOP, VDOP at 15-17, one decimal
		View row = lines.m_oRecycleView.getChildAt(1);
		assertEquals(Double.parseDouble(gsa[16]), Double.parseDouble(((TextView) row.findViewById(R.id.tv_hdop)).getText().toString()), 1e-9);
		assertEquals(Double.parseDouble(gsa[17]), Double.parseDouble(((TextView) row.findViewById(R.id.tv_vdop)).getText().toString()), 0.05);
		lines.m_oRecycleView.getChildAt(0).performClick();
		book.findViewById(R.id.btn_edit).performClick();
		Activity editor = mDriver.settle();
		assertTrue("in front: " + editor, editor instanceof ActivityFieldbookGPSBaselineEdit);
		type(editor, GpsBaselineEditModel.BaselineColumn.eEast.asInt(), "500150.25");
		editor.findViewById(R.id.btn_OK).performClick();
		assertEquals(book, mDriver.settle());
		assertEquals(500150.25, count("SELECT East FROM Point WHERE ID = " + r1), 1e-6);
		assertTrue(rowTexts(book.m_oAdapterGPS.m_oFragmentBaseLines, 0).contains("500150.250"));
		assertEquals(2, count("SELECT COUNT(*) FROM FieldbookChangesHistory"), 0); // the change and its initial value
		book.m_oAdapterGPS.m_oFragmentBaseLines.m_oRecycleView.getChildAt(0).performClick();
		book.findViewById(R.id.btn_edit).performClick();
		editor = mDriver.settle(); // the antenna height goes to the point's GNSS record
		type(editor, GpsBaselineEditModel.BaselineColumn.eAntennaHeight.asInt(), "2.345");
		editor.findViewById(R.id.btn_OK).performClick();
		assertEquals(book, mDriver.settle());
		assertEquals(2.345, count("SELECT Antenna_AntennaHeight FROM GPSCoordinate WHERE ID = (SELECT GPSID FROM Point WHERE ID = " + r1 + ")"), 1e-6);

		tickAll(book.m_oAdapterGPS.m_oFragmentBaseLines);
		book.findViewById(R.id.btn_edit).performClick();
		Activity choice = mDriver.settle();
		assertTrue("in front: " + choice, choice instanceof ActivityFieldbookGPSBaselineChoiceField);
		choice.findViewById(R.id.btn_field_name).performClick();
		Activity name = mDriver.settle();
		assertTrue("in front: " + name, name instanceof QueryPointNameActivity);
		((EditText) find(name.getWindow().getDecorView(), EditText.class)).setText("N5");
		clickText(name.getWindow().getDecorView(), name.getString(android.R.string.ok));
		assertEquals(book, mDriver.settle());
		assertEquals("N5", value("SELECT NAME FROM Point WHERE ID = " + r1));
		String other = value("SELECT NAME FROM Point WHERE ID = " + r2);
		assertTrue(other, other.startsWith("N") && !other.equals("N5"));

		String apc = "SELECT Antenna_AntennaHeight FROM GPSCoordinate WHERE ID = (SELECT GPSID FROM Point WHERE ID = " + r2 + ")";
		double height = count("SELECT Height FROM Point WHERE ID = " + r2), before = count(apc);
		for (int i = 0; i < 2; i++) // both ticked, whatever the naming left
			((CheckBox) lines.m_oRecycleView.getChildAt(i).findViewById(R.id.cb_selection)).setChecked(true);
		book.findViewById(R.id.btn_edit).performClick();
		mDriver.settle().findViewById(R.id.btn_field_height).performClick();
		answer(mDriver.settle(), "2.5"); // a higher antenna: the mark it stood on is lower
		assertEquals(book, mDriver.settle());
		assertTrue(count(apc) > before);
		assertEquals(height - (count(apc) - before), count("SELECT Height FROM Point WHERE ID = " + r2), 1e-6);
	}

	/**
	 * Points P1 and P2 measured with the total-station stand-in (the station as the station setup
	 * stores it) are the fieldbook's measures; with both ticked, the choice screen's prism height
	 * is asked (a height over 99999 m is refused and asked again) and written to each.
	 */
	@Test
	public void tpsMeasuresAreListedAndEdited() throws Exception {
		TotalStationState ts = new TotalStationState().setStation(1000, 2000, 101.55);
		mTps = TsStandInLink.attach(mApp, ts, "00:11:22:33:44:68");
		TPSDataStore store = TPSDataStore.getInstance();
		store.clear();
		mMenu = (MainNavigationActivityBase) mDriver.launch(); // connects the total station
		waitFor(() -> TSDeviceController.getInstance().isConnected() && store.getInt("int.batlev", -1) == 80);
		mDriver.createProject(mMenu, "Book2");
		mDb = DbFileManager.getInstance().getDatabase();
		store.setActiveStation(new Point3D(1000, 2000, 100), 1.55, 0.0, "ST1");
		mMenu.findViewById(R.id.measure).performClick();
		Activity survey = mDriver.click(mMenu, MenuType.MENU_TYPE_SURVEY_POINT_SURVEY);
		measureTps(survey, ts, "P1", 1010, 2010);
		measureTps(survey, ts, "P2", 990, 2010);
		RuntimeEnvironment.setQualifiers("w600dp-h3000dp"); // the lists' rows all shown
		ActivityFieldbook book = openFieldbook();

		page(book, R.id.tab_layout_tps, 1);
		FieldbookListFragment measures = book.m_oAdapterTPS.m_oFragmentMeasures;
		assertEquals("[]", ProgramDriver.idWords(book).toString());
		assertEquals(2, measures.m_oRecycleView.getChildCount());
		assertTrue(rowTexts(measures, 1).contains("P2"));
		tickAll(measures);
		book.findViewById(R.id.btn_edit).performClick();
		Activity choice = mDriver.settle();
		assertTrue("in front: " + choice, choice instanceof ActivityFieldbookTPSMeasureChoiceField);
		choice.findViewById(R.id.btn_field_height).performClick();
		Activity query = mDriver.settle();
		answer(query, "100000");
		Activity again = mDriver.settle();
		assertTrue("asked again: " + again, again instanceof QueryUserForOneValue && again != query);
		assertEquals(0, count("SELECT COUNT(*) FROM Journal WHERE ActionType = 1 AND ParamF1 > 2"), 0);
		answer(again, "2.05");
		assertEquals(book, mDriver.settle());
		assertEquals(2, count("SELECT COUNT(*) FROM Journal WHERE ActionType = 1 AND ParamF1 = 2.05"), 0);
	}

	/** The program's start, with a new project made from the start's question. */
	private void startWithProject() throws Exception {
		mMenu = (MainNavigationActivityBase) mDriver.launch();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick(); // New
		Activity wizard = mDriver.settle();
		for (Fragment f : ((FragmentActivity) wizard).getSupportFragmentManager().getFragments())
			if (f instanceof ProjectInfoFragment)
				((ProjectInfoFragment) f).ed_PrjName.setText("Book1");
		wizard.findViewById(R.id.button_2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		wizard.findViewById(R.id.button_2).performClick();
		assertEquals(mMenu, mDriver.settle());
		mDb = DbFileManager.getInstance().getDatabase();
	}

	/** Records the point name with the survey screen's record key; its id once stored. */
	private long recordGps(Activity survey, String name) throws Exception {
		ProgramDriver.typePoint(survey, name, null);
		int key = CubeConfigSettings.getInstance().getRecordKey();
		survey.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
		long end = System.currentTimeMillis() + 15000; // the recording screen opens, collects and stores
		while (PointTable.findPointIdByName(mDb, name) < 0 && System.currentTimeMillis() < end)
			mDriver.settle();
		assertEquals(survey, mDriver.settle());
		return PointTable.findPointIdByName(mDb, name);
	}

	/** Puts the prism on e/n (the station's height), aims at it, measures and stores it as name. */
	private void measureTps(Activity survey, TotalStationState ts, String name, double e, double n) throws Exception {
		ProgramDriver.typePoint(survey, name, null);
		ts.setTarget(e, n, 101.55, true).aim(Math.atan2(e - 1000, n - 2000), Math.PI / 2);
		survey.findViewById(R.id.btn_StartMeasure).performClick();
		waitFor(() -> shadowOf(survey).peekNextStartedActivity() != null);
		Activity confirm = mDriver.settle();
		assertTrue("in front: " + confirm, confirm instanceof RecordPointActivityTPS);
		confirm.findViewById(R.id.button_ok).performClick();
		assertEquals(survey, mDriver.settle());
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Shows page index of the tabs: the pager scrolls there (in the next frames). */
	private void page(ActivityFieldbook book, int tabs, int index) throws Exception {
		((com.google.android.material.tabs.TabLayout) book.findViewById(tabs)).getTabAt(index).select();
		ViewPager2 pager = (ViewPager2) ((ViewGroup) book.findViewById(tabs).getParent()).getChildAt(1);
		for (int i = 0; i < 50 && pager.getScrollState() != ViewPager2.SCROLL_STATE_IDLE; i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		mDriver.settle();
	}

	private ActivityFieldbook openFieldbook() throws Exception {
		mMenu.startActivity(new Intent(mMenu, ActivityFieldbook.class));
		Activity book = mDriver.settle();
		assertTrue("in front: " + book, book instanceof ActivityFieldbook);
		return (ActivityFieldbook) book;
	}

	private double count(String sql) {
		try (Cursor c = mDb.rawQuery(sql, null)) {
			c.moveToFirst();
			return c.getDouble(0);
		}
	}

	private String value(String sql) {
		try (Cursor c = mDb.rawQuery(sql, null)) {
			c.moveToFirst();
			return c.getString(0);
		}
	}

	/** Types a value into the editor's field of the capsule id. */
	private static void type(Activity editor, int capsuleId, String text) {
		ViewGroup rows = editor.findViewById(R.id.listData);
		for (int i = 0; i < rows.getChildCount(); i++) {
			EditText edit = rows.getChildAt(i).findViewById(R.id.edit);
			if (edit != null && ((Capsule) edit.getTag(R.id.capsule)).getId() == capsuleId) {
				edit.requestFocus();
				edit.setText(text);
				edit.clearFocus(); // the user moves on: the value is checked and taken
				return;
			}
		}
		throw new AssertionError("no field " + capsuleId);
	}

	private void answer(Activity query, String value) throws Exception {
		assertTrue("in front: " + query, query instanceof QueryUserForOneValue);
		((EditText) find(query.getWindow().getDecorView(), EditText.class)).setText(value);
		clickText(query.getWindow().getDecorView(), query.getString(R.string.button_ok));
	}

	private void tickAll(FieldbookListFragment list) {
		for (int i = 0; i < list.m_oRecycleView.getChildCount(); i++)
			((CheckBox) list.m_oRecycleView.getChildAt(i).findViewById(R.id.cb_selection)).performClick();
	}

	private static List<String> rowTexts(FieldbookListFragment list, int row) {
		List<String> texts = new ArrayList<>();
		ViewGroup v = (ViewGroup) list.m_oRecycleView.getChildAt(row);
		for (int i = 0; i < v.getChildCount(); i++)
			if (v.getChildAt(i) instanceof TextView)
				texts.add(((TextView) v.getChildAt(i)).getText().toString());
		return texts;
	}

	private static View find(View v, Class<?> type) {
		if (type.isInstance(v))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), type);
				if (f != null)
					return f;
			}
		return null;
	}

	private static boolean clickText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isClickable())
			return v.performClick();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (clickText(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}
}
