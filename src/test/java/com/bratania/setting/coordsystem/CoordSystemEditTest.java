/*
 * Drives the real activities under Robolectric the way a user taps through them. Each editor test
 * builds a ProgramDriver, creates a project through the main menu and the new-project wizard, and
 * opens the coordinate-system editor. It then clicks, types and picks from spinners and list
 * dialogs, and reads results back from the singleton CoordinateConverter and
 * CoordinateSystemManager. The driver's settle() returns the activity in front once pending work
 * has run, so every screen change is followed by settle() and a check on which screen came up.
 * Because the coordinate system is process-wide state, setup clears the cached converted system
 * and snapshots the parameter set, and teardown closes the project and reapplies that snapshot.
 */
package com.bratania.setting.coordsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pellatec.coordconvert.CoordinateSystem_ITRFParameter;
import com.bratania.base.AppConfig2;
import com.bratania.base.CoordinateResult;
import com.bratania.base.GeoBaseActivity;
import com.bratania.base.widget.GeoDropDownSpinner;
import com.bratania.cube.CoordSystemFile;
import com.bratania.cube.CoordSystemFileReader;
import com.bratania.cube.CoordinateSystemParameterEx;
import com.bratania.cube.DebouncedClickHandler;
import com.bratania.cube.GpsParameterMode;
import com.bratania.cube.MainNavigationActivityBase;
import com.bratania.cube.MenuType;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.v6.R;
import com.bratania.cubeaprjmgr.common.AngleFormatter;
import com.bratania.project.CoordinateConverter;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.CoordinateTextExporter;
import com.bratania.project.ProjectInfoFragment;
import com.bratania.project.ProjectManager;
import com.bratania.setting.ShapeBoundaryInfoActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.CaptureManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The project's coordinate system edited the way a user does it: main menu, Config, Coordinate
 * system, the parameter screens, OK; then a position converts with the new system.
 */
@RunWith(RobolectricTestRunner.class)
public class CoordSystemEditTest {

	/**
	 * Set by openEditor and used by every helper that calls settle(), so any test that drives the
	 * editor must call openEditor first.
	 */
	private ProgramDriver driver;
	/**
	 * The main navigation activity the driver launched; menuEntry taps its page buttons and grid,
	 * and tests compare settle() against it to confirm the editor closed.
	 */
	private MainNavigationActivityBase menu;

	/**
	 * Snapshot of the parameter set taken in setup; closeProject writes it back so the next test
	 * starts from the same system.
	 */
	private final CoordinateSystemParameterEx mSystemBefore = new CoordinateSystemParameterEx();

	/**
	 * Starts from a first start's coordinate system: a new project takes over the system in use,
	 * and earlier tests' projects (a localisation, say) left theirs in memory.
	 */
	@Before
	public void keepSystem() throws ReflectiveOperationException {
		// Nulling this static cache through reflection makes the manager build its system again
		// instead of reusing one left by an earlier test; the field is looked up by name, so a
		// rename breaks setup with NoSuchFieldException.
		Field system = CoordinateSystemManager.class.getDeclaredField("mConvertCoordSystem");
		system.setAccessible(true);
		// The first argument is ignored because the field is static.
		system.set(null, null);
		// Taken after the reset, so the snapshot holds the system as rebuilt rather than one an
		// earlier test left behind.
		mSystemBefore.copyFrom(CoordinateSystemManager.getInstance().getParameterSet());
	}

	/** Closes the project and puts the coordinate system back as the other tests expect it. */
	@After
	public void closeProject() {
		// The project is closed before the parameter set is overwritten, and applyParameters runs
		// after the copy so it acts on the restored values.
		ProjectManager.getInstance().closeProject();
		CoordinateSystemManager.getInstance().getParameterSet().copyFrom(mSystemBefore);
		CoordinateSystemManager.getInstance().applyParameters();
	}

	/**
	 * The shortest end-to-end path: after OK the converter reports the name typed in the editor
	 * and converts a point with the site grid.
	 */
	@Test
	public void editedSystemIsSavedAndConvertsAPoint() throws Exception {
		Activity edit = openEditor();
		saveSiteGrid(edit);
		assertEquals("Site grid", CoordinateConverter.getInstance().getSystemName());
		assertSiteGridConversion();
	}

	/**
	 * A system saved in one project stays with it: another project's system is in force there, the
	 * first comes back when its project is opened again, and Back in the editor drops an edit.
	 */
	@Test
	public void savedSystemComesBackWithItsProject() throws Exception {
		Activity edit = openEditor();
		// Recorded before saving so the first project can be found again by name in the project
		// manager's grid.
		String first = ProjectManager.getInstance().getName();
		saveSiteGrid(edit);

		// nanoTime gives the second project a name that differs from the first, so the lookup
		// below matches only the first project.
		driver.createProject(menu, "Other" + System.nanoTime());
		Activity other = editor();
		// A central meridian of 27 instead of the site grid's 9 makes this project's system
		// convert differently, so the later site-grid check would fail if this system stayed in
		// force.
		click(other, R.id.ll_projection);
		Activity projection = driver.settle();
		type(projection, R.id.et_ProjectParameter_CentralMeridian, "27");
		click(projection, R.id.btn_l);
		driver.settle();
		type(other, R.id.edittext_SystemParaName, "Other grid");
		click(other, R.id.button_ok);
		// Returning to the main menu after OK shows the editor accepted the save.
		assertEquals(menu, driver.settle());

		menuEntry(R.id.project, MenuType.MENU_TYPE_PROJECT_MANAGE);
		Activity manager = driver.settle();
		GridView projects = (GridView) manager.findViewById(R.id.grid);
		// Taps every grid entry whose project name equals the first project's; performItemClick
		// selects it so the Open button below acts on it.
		for (int i = 0; i < projects.getAdapter().getCount(); i++)
			if (first.equals(((ProjectManager.ProjectEntry) projects.getAdapter().getItem(i)).prjName))
				projects.performItemClick(projects.getAdapter().getView(i, null, projects), i, i);
		click(manager, R.id.btn_Open);
		assertEquals(menu, driver.settle());
		// The project in memory must be the first one again, and its system must be the site grid
		// rather than the one saved in Other.
		assertEquals(first, ProjectManager.getInstance().getName());
		assertSiteGridConversion();

		edit = editor();
		// Changes the ellipsoid and then leaves with Back instead of OK; the conversion that
		// follows must still match the site grid, which shows the change was dropped.
		click(edit, R.id.ll_ellipsoid);
		Activity ellipsoid = driver.settle();
		choose(ellipsoid, R.id.geo_spinner_EllipsoidName, "Bessel 1841");
		click(ellipsoid, R.id.btn_l);
		driver.settle();
		click(edit, R.id.button_back);
		assertEquals(menu, driver.settle());
		assertSiteGridConversion();
	}

	/**
	 * Stereographic, oblique stereographic, Hotine oblique Mercator and two-parallel Lambert, each
	 * picked in the editor, convert both ways. Expected: EPSG Guidance Note 7-2's worked examples
	 * (polar stereographic, Amersfoort / RD New, Texas South Central in metres); Hotine at
	 * azimuth 0 by hand from Snyder's formulas (9-11 to 9-40).
	 */
	@Test
	public void stereographicObliqueMercatorAndLambertConvert() throws Exception {
		Activity edit = openEditor();
		// Strings 2 to 8 of each row are typed in order into the seven fields listed below;
		// indices 9 and 10 are the test point in degrees, and 11 and 12 are its expected north and
		// east. The first three rows type "0" into both parallel fields.
		Object[][] cases = { // ellipsoid, projection, central meridian, latitude of origin, FN, FE, k, parallels, lat, lon, N, E
				{ "WGS-84", "Stereographic", "0", "90", "2000000", "2000000", "0.994", "0", "0", 73.0, 44.0, 632668.43, 3320416.75 },
				{ "Bessel 1841", "Oblique stereographic", "5.387638889", "52.156160556", "463000", "155000", "0.9999079", "0", "0", 53.0, 6.0,
						557057.739, 196105.283 },
				{ "WGS-84", "Hotine oblique Mercator", "10", "47", "200000", "600000", "0.9999", "0", "0", 47.5, 10.8, 255892.522, 660268.658 },
				{ "clarke66", "Lambert conformal conic (2 parallels)", "-99", "27.833333333", "0", "609601.2192", "1", "28.383333333",
						"30.283333333", 28.5, -96.0, 77650.942, 903277.798 } };
		// All cases run in one editor one after another, so each row sets the ellipsoid and every
		// projection field instead of relying on values left by the previous case.
		for (Object[] c : cases) {
			click(edit, R.id.ll_ellipsoid);
			Activity ellipsoid = driver.settle();
			choose(ellipsoid, R.id.geo_spinner_EllipsoidName, (String) c[0]);
			click(ellipsoid, R.id.btn_l);
			driver.settle();
			click(edit, R.id.ll_projection);
			Activity projection = driver.settle();
			choose(projection, R.id.geo_spinner_projection_type, (String) c[1]);
			int[] fields = { R.id.et_ProjectParameter_CentralMeridian, R.id.et_ProjectParameter_ReferenceLatitude, R.id.et_ProjectParameter_Tx,
					R.id.et_ProjectParameter_Ty, R.id.et_ProjectParameter_TK, R.id.et_ProjectParameter_Parallel1, R.id.et_ProjectParameter_Parallel2 };
			// fields[i] receives c[2 + i]: the central meridian c[2] first, the second parallel
			// c[8] last.
			for (int i = 0; i < fields.length; i++)
				type(projection, fields[i], (String) c[2 + i]);
			click(projection, R.id.btn_l);
			// The converter is queried without pressing OK in the editor, so the values must
			// already be in force once the projection screen's OK returns to the editor.
			assertEquals(edit, driver.settle());
			CoordinateResult grid = CoordinateConverter.getInstance().convertToGrid((Double) c[9], (Double) c[10], 0, 2020.0, null);
			// The projection name is the assertion message so a failure names its case; grid
			// values are checked to 0.01 m.
			assertEquals(c[1] + "", (Double) c[11], grid.getNorth(), 0.01);
			assertEquals(c[1] + "", (Double) c[12], grid.getEast(), 0.01);
			// Round trip: converting the grid result back must reproduce the input within 1e-9
			// degrees (about 0.1 mm of latitude), so the forward and inverse formulas must agree.
			com.bratania.objpool.PooledBlh back = new com.bratania.objpool.PooledBlh();
			CoordinateConverter.getInstance().gridToGeodetic(grid.getNorth(), grid.getEast(), 0, 2020.0, back, null);
			assertEquals(c[1] + "", (Double) c[9], back.getLatitudeDeg(), 1e-9);
			assertEquals(c[1] + "", (Double) c[10], back.getLongitudeDeg(), 1e-9);
		}
	}

	/**
	 * Hotine oblique Mercator with the azimuth and grid angle typed on the projection screen. Expected:
	 * EPSG Guidance Note 7-2's worked example of variant B (Timbalai 1948 / RSO Borneo: Everest 1830
	 * (1967) a 6377298.556 1/f 300.8017, centre 4 N 115 E, azimuth 53 18 56.9537, grid angle
	 * 53 07 48.3685, kc 0.99984, centre N 442857.65 E 590476.87): 5 23 14.1129 N 115 48 19.8196 E
	 * gives N 596562.78, E 679245.73.
	 */
	@Test
	public void obliqueMercatorUsesTheAzimuthTyped() throws Exception {
		Activity edit = openEditor();
		click(edit, R.id.ll_ellipsoid);
		Activity ellipsoid = driver.settle();
		// The custom entry is picked by its resource string so the axis and inverse flattening can
		// be typed; the two values below are the ellipsoid of the worked example.
		choose(ellipsoid, R.id.geo_spinner_EllipsoidName, ellipsoid.getString(R.string.activity_rover_network_set_cors_custom));
		type(ellipsoid, R.id.et_EllipsoidParameter_Axis, "6377298.556");
		type(ellipsoid, R.id.et_EllipsoidParameter_ReciprocalofFlatRate, "300.8017");
		click(ellipsoid, R.id.btn_l);
		driver.settle();
		click(edit, R.id.ll_projection);
		Activity projection = driver.settle();
		choose(projection, R.id.geo_spinner_projection_type, "Hotine oblique Mercator");
		int[] fields = { R.id.et_ProjectParameter_CentralMeridian, R.id.et_ProjectParameter_ReferenceLatitude, R.id.et_ProjectParameter_Tx,
				R.id.et_ProjectParameter_Ty, R.id.et_ProjectParameter_TK, R.id.et_ProjectParameter_Azimuth, R.id.et_ProjectParameter_GridAngle };
		// Azimuth and grid angle are the example's DMS values as decimal degrees: 53 + 18/60 +
		// 56.9537/3600 = 53.3158204722 and 53 + 7/60 + 48.3685/3600 = 53.1301023611.
		String[] values = { "115", "4", "442857.65", "590476.87", "0.99984", "53.3158204722", "53.1301023611" };
		for (int i = 0; i < fields.length; i++)
			type(projection, fields[i], values[i]);
		// The grid-angle row must be visible for this projection type, otherwise the value typed
		// into it would not be the one a user could enter.
		assertEquals(View.VISIBLE, projection.findViewById(R.id.ll_ProjectParameter_GridAngle).getVisibility());
		click(projection, R.id.btn_l);
		assertEquals(edit, driver.settle());
		// The point is converted from DMS the same way: 5 + 23/60 + 14.1129/3600 ≈ 5.3872536
		// degrees north.
		CoordinateResult grid = CoordinateConverter.getInstance().convertToGrid(5 + 23 / 60.0 + 14.1129 / 3600, 115 + 48 / 60.0 + 19.8196 / 3600, 0, 2020.0, null);
		assertEquals(596562.78, grid.getNorth(), 0.01);
		assertEquals(679245.73, grid.getEast(), 0.01);
		// Angles typed and then hidden by switching to Oblique Mercator (5) are not stored: same point.
		click(edit, R.id.ll_projection);
		projection = driver.settle();
		type(projection, R.id.et_ProjectParameter_Azimuth, "45");
		type(projection, R.id.et_ProjectParameter_GridAngle, "45");
		choose(projection, R.id.geo_spinner_projection_type, "Oblique Mercator");
		click(projection, R.id.btn_l);
		assertEquals(edit, driver.settle());
		grid = CoordinateConverter.getInstance().convertToGrid(5 + 23 / 60.0 + 14.1129 / 3600, 115 + 48 / 60.0 + 19.8196 / 3600, 0, 2020.0, null);
		assertEquals(596562.78, grid.getNorth(), 0.01);
		assertEquals(679245.73, grid.getEast(), 0.01);
	}

	/**
	 * The height fitting, vertical, four-parameter, frame conversion and (older) ITRF screens hand
	 * their values to the system.
	 */
	@Test
	public void resultScreensReturnTheirValues() throws Exception {
		// Each screen below is switched on, given one value, and confirmed with OK; its effect is
		// then checked through a conversion or the manager's stored parameters.
		Activity edit = openEditor();
		click(edit, R.id.ll_polyheightadjust);
		Activity fitting = driver.settle();
		((ToggleButton) fitting.findViewById(R.id.mTogBtn)).setChecked(true);
		// With only A0 = 0.5 set, the fitted height is h - 0.5, so a height of 100 comes out as
		// 99.5 below.
		type(fitting, R.id.et_HeightFittingParameter_A0, "0.5");
		click(fitting, R.id.btn_l);
		assertEquals(edit, driver.settle());
		CoordinateSystemManager cs = CoordinateSystemManager.getInstance();
		assertTrue(cs.getHeightFittingParameter().getBUse());
		// Kept as the baseline for the four-parameter shift checked later; its height shows the
		// effect of the fitting alone.
		CoordinateResult before = CoordinateConverter.getInstance().convertToGrid(47, 10.5, 100, 2020.0, null);
		assertEquals(99.5, before.getHeight(), 1e-6);

		click(edit, R.id.ll_undulationplane);
		Activity vertical = driver.settle();
		((ToggleButton) vertical.findViewById(R.id.mTogBtn)).setChecked(true);
		// A vertical shift of 0.3 on top of the fitting gives 100 - 0.5 + 0.3 = 99.8, checked
		// after the four parameters are set.
		type(vertical, R.id.et_VerticalParameter_DH, "0.3");
		click(vertical, R.id.btn_l);
		assertEquals(edit, driver.settle());
		click(edit, R.id.ll_rototraslation2d);
		Activity four = driver.settle();
		((ToggleButton) four.findViewById(R.id.mTogBtn)).setChecked(true);
		type(four, R.id.et_FourParameter_Cx, "10");
		type(four, R.id.et_FourParameter_Cy, "-5");
		type(four, R.id.et_FourParameter_K, "1");
		// Opens the angle converter: 1.3000 typed as DMS (1 degree 30 minutes) is 1.5 degrees,
		// which the rotation field then shows formatted back to DMS with 8 places.
		click(four, R.id.btn_cvtrotangle);
		Activity angle = driver.settle();
		type(angle, R.id.et_angle_dms, "1.3000");
		click(angle, R.id.btn_OK);
		assertEquals(four, driver.settle());
		assertEquals(AngleFormatter.formatAngle(1.5, AngleFormatter.AngleFormat.DMS, 8), ((TextView) four.findViewById(R.id.et_FourParameter_Ca)).getText().toString());
		// Rotation reset to 0 with scale 1 makes the expected result a pure shift: north +10, east
		// -5 relative to the baseline.
		type(four, R.id.et_FourParameter_Ca, "0");
		click(four, R.id.btn_l);
		assertEquals(edit, driver.settle());
		CoordinateResult after = CoordinateConverter.getInstance().convertToGrid(47, 10.5, 100, 2020.0, null);
		assertEquals(before.getNorth() + 10, after.getNorth(), 1e-6);
		assertEquals(before.getEast() - 5, after.getEast(), 1e-6);
		assertEquals(99.8, after.getHeight(), 1e-6);

		click(edit, R.id.ITRF_parm);
		Activity frames = driver.settle();
		// With the default frame-conversion setting, the ITRF entry opens the reference-frame
		// conversion screen.
		assertTrue("in front: " + frames, frames instanceof RefFrameConvParametersActivity);
		((ToggleButton) frames.findViewById(R.id.mTogBtn_UseITRF)).setChecked(true);
		click(frames, R.id.button_ok);
		assertEquals(edit, driver.settle());
		assertTrue(cs.getRefFrameConvParams().flgUse);

		CoordinateSystem_ITRFParameter itrfBefore = new CoordinateSystem_ITRFParameter();
		itrfBefore.copyFrom(cs.getItrfParameter());
		// Switching the global flag off reaches the older ITRF screen; the finally block sets it
		// back to true and restores the saved ITRF parameters so later tests are unaffected.
		AppConfig2.bUseNewFrameConv = false;
		try {
			click(edit, R.id.ITRF_parm);
			Activity itrf = driver.settle();
			assertTrue("in front: " + itrf, itrf instanceof ITRFParameterActivity);
			// The epoch field is disabled before either toggle is switched on.
			assertFalse(itrf.findViewById(R.id.editText_ItrfEph).isEnabled());
			((ToggleButton) itrf.findViewById(R.id.mTogBtn_UseITRF)).setChecked(true);
			((ToggleButton) itrf.findViewById(R.id.mTogBtn_InputVelocity)).setChecked(true);
			// Turning on velocity input shows the velocity rows, including Z.
			assertEquals(View.VISIBLE, itrf.findViewById(R.id.linearLayout_VelocityZ).getVisibility());
			choose(itrf, R.id.geo_spinner_irtf_type, "ITRF2014->ETRF2000");
			type(itrf, R.id.editText_ItrfEph, "2010.5");
			type(itrf, R.id.editText_VelocityZ, "0.012");
			click(itrf, R.id.button_ok);
			assertEquals(edit, driver.settle());
			assertTrue(cs.getItrfParameter().getBUse());
			// The spinner entry ITRF2014->ETRF2000 is stored as type 10.
			assertEquals(10, cs.getItrfParameter().getNType());
			assertEquals(2010.5, cs.getItrfParameter().getDSrcEph(), 0);
			assertEquals(0.012, cs.getItrfParameter().getDVelocityZ(), 0);
			String text = new CoordinateTextExporter(CoordinateConverter.getInstance()).export(); // the QR code's text
			// The ITRF values close the exported text, so a QR code made from it carries type 10,
			// epoch 2010.5 and Z velocity 0.012.
			assertTrue(text, text.endsWith(";10|2010.5|1|0|0|0.012;"));
		} finally {
			AppConfig2.bUseNewFrameConv = true;
			cs.setItrfParameter(itrfBefore);
		}
	}

	/**
	 * Save to a file (an encrypted .EP needs both passwords) that reads back; save as a QR code,
	 * which the scanner reads back through the preview into the system.
	 */
	@Test
	public void systemSavedToFileAndQrCodeReadsBack() throws Exception {
		Activity edit = openEditor();
		type(edit, R.id.edittext_SystemParaName, "Site grid");
		click(edit, R.id.button_Save);
		// Answers the list dialog that the Save button opened.
		pick("Local disk");
		Activity save = driver.settle();
		assertTrue("in front: " + save, save instanceof EncryptParameterSaveActivity);
		type(save, R.id.editText_FileName, "grid");
		((ToggleButton) save.findViewById(R.id.mTogBtn)).setChecked(true);
		click(save, R.id.button_ok);
		assertEquals(save.getString(R.string.string_toast_empty_password), ShadowToast.getTextOfLatestToast());
		type(save, R.id.editText_Password, "pw1");
		type(save, R.id.editText_upPassword, "pw2");
		click(save, R.id.button_ok);
		assertEquals(edit, driver.settle());
		CoordSystemFileReader file = new CoordSystemFileReader();
		// The file lands in the project folder under the typed name with the .EP extension and
		// must read back with the first password.
		assertEquals(CoordSystemFile.ResultCode.Success, file.read(ProjectManager.getInstance().getProjectFolder() + "grid.EP"));
		assertTrue(file.isPasswordCorrect("pw1"));
		// Recorded now so the QR round trip can be checked after the ellipsoid is changed to
		// Bessel 1841.
		String ellipsoidName = CoordinateSystemManager.getInstance().getEllipsoidParameter().getName();
		double axis = CoordinateSystemManager.getInstance().getEllipsoidParameter().getDa();
		assertEquals(ellipsoidName, file.getParameters().getEllipsoidParEx().getName());

		click(edit, R.id.button_Save);
		pick("QR code");
		// The QR dialog's custom view holds the image as its first child; its pixels are decoded
		// with ZXing, so the test reads exactly what the image encodes.
		ImageView qr = (ImageView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom)).getChildAt(0);
		Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
		ShadowDialog.getLatestDialog().dismiss();

		click(edit, R.id.ll_ellipsoid);
		Activity ellipsoid = driver.settle();
		// Changing the ellipsoid gives the QR import something to undo: afterwards the axis must
		// equal the recorded value again.
		choose(ellipsoid, R.id.geo_spinner_EllipsoidName, "Bessel 1841");
		click(ellipsoid, R.id.btn_l);
		driver.settle();
		assertEquals("Bessel 1841", CoordinateSystemManager.getInstance().getEllipsoidParameter().getName());

		click(edit, R.id.button_choseexisting);
		pick("QR code");
		Activity scanner = driver.settle();
		assertTrue("in front: " + scanner, scanner instanceof ScanActivity);
		// No camera is involved: the CaptureManager's callback is fetched from the scanner by
		// reflection and handed a QR result holding the decoded text, the way a scan delivers it.
		Object capture = field(scanner, CaptureActivity.class, "capture");
		((BarcodeCallback) field(capture, CaptureManager.class, "callback"))
				.barcodeResult(new BarcodeResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null));
		Activity preview = driver.settle();
		assertTrue("in front: " + preview, preview instanceof CoordModelDetailActivity_v5);
		// The preview's list items must include the saved ellipsoid's name before OK applies the
		// read system.
		ListAdapter details = ((ListView) preview.findViewById(R.id.listview_info)).getAdapter();
		List<Object> values = new ArrayList<>();
		for (int i = 0; i < details.getCount(); i++)
			values.add(details.getItem(i));
		assertTrue(values + "", values.contains(ellipsoidName));
		click(preview, R.id.button_ok);
		assertEquals(edit, driver.settle());
		// Compared with zero tolerance: the axis read from the QR text must equal the recorded one
		// exactly.
		assertEquals(axis, CoordinateSystemManager.getInstance().getEllipsoidParameter().getDa(), 0);
	}

	/** Without a name the system is not saved; a localised system keeps all but ITRF and geoid. */
	@Test
	public void invalidEditsAreRefused() throws Exception {
		Activity edit = openEditor();
		// An empty name makes OK show the no-name toast, and the editor stays open.
		type(edit, R.id.edittext_SystemParaName, "");
		click(edit, R.id.button_ok);
		assertEquals(edit.getString(R.string.toast_no_coordinate_system_name), ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());

		// Marking the set as localised makes ellipsoid editing refuse; the finally block resets
		// the type to None so teardown and later tests start unlocalised.
		CoordinateSystemManager.getInstance().getParameterSet().setLocalizationType(GpsParameterMode.GPSStandard);
		try {
			// Resetting this static timestamp lets the refusal toast below appear right after the
			// no-name toast.
			Field shown = GeoBaseActivity.class.getDeclaredField("mLastTextTime");
			shown.setAccessible(true);
			shown.setLong(null, 0L); // a user reads one message before the next
			click(edit, R.id.ll_ellipsoid);
			assertEquals(edit.getString(R.string.warn_refsysisnoteditable), ShadowToast.getTextOfLatestToast());
			// The ellipsoid screen does not open; the editor stays in front.
			assertEquals(edit, driver.settle());
			click(edit, R.id.ITRF_parm);
			// The frame-conversion screen still opens for a localised system.
			assertTrue(driver.settle() instanceof RefFrameConvParametersActivity);
		} finally {
			CoordinateSystemManager.getInstance().getParameterSet().setLocalizationType(GpsParameterMode.None);
		}
	}

	/** The screens that nothing in this build starts open with their layouts and show their values. */
	@Test
	public void ellipsoidViewAndShapeBoundaryScreensShowTheirValues() {
		// setup() runs create, start and resume, so the views are filled as when the screen is
		// shown; the name field must show the destination ellipsoid of the manager's RTCM
		// conversion.
		Activity view = Robolectric.buildActivity(EllipsoidViewActivity.class).setup().get();
		assertEquals(CoordinateSystemManager.getInstance().getRtcmConvert().getDestinationEllipsoid().getStrName(),
				text(view, R.id.et_EllipsoidParameter_DistName));
		// The extra 1234.56789 is shown with three decimals as 1234.568, rounded up from .56789.
		Intent extents = new Intent(RuntimeEnvironment.getApplication(), ShapeBoundaryInfoActivity.class).putExtra("ShapeMaxy", 1234.56789);
		Activity shape = Robolectric.buildActivity(ShapeBoundaryInfoActivity.class, extents).setup().get();
		assertEquals("1234.568", text(shape, R.id.editTextShapeMaxY));
		// OK finishes the boundary screen.
		click(shape, R.id.button_ok);
		assertTrue(shape.isFinishing());
	}

	/**
	 * Enters the site grid (International 1924, transverse Mercator at 9 deg E, seven parameters)
	 * in the editor and saves it with OK.
	 */
	private void saveSiteGrid(Activity edit) throws Exception {
		click(edit, R.id.ll_ellipsoid);
		Activity ellipsoid = driver.settle();
		assertTrue("in front: " + ellipsoid, ellipsoid instanceof EllipsoidActivity);
		choose(ellipsoid, R.id.geo_spinner_EllipsoidName, "International 1924");
		// Picking International 1924 fills the axis with 6378388.000, the same semi-major axis
		// byHand uses.
		assertEquals("6378388.000", text(ellipsoid, R.id.et_EllipsoidParameter_Axis));
		click(ellipsoid, R.id.btn_l);
		assertEquals(edit, driver.settle());

		click(edit, R.id.ll_projection);
		Activity projection = driver.settle();
		choose(projection, R.id.geo_spinner_projection_type, "Transverse Mercator");
		type(projection, R.id.et_ProjectParameter_CentralMeridian, "9");
		type(projection, R.id.et_ProjectParameter_ReferenceLatitude, "0");
		type(projection, R.id.et_ProjectParameter_Tx, "0");
		type(projection, R.id.et_ProjectParameter_Ty, "500000");
		// Matches byHand: central meridian 9, scale 0.9996, false north 0 in the Tx field and
		// false east 500000 in the Ty field.
		type(projection, R.id.et_ProjectParameter_TK, "0.9996");
		click(projection, R.id.btn_l);
		assertEquals(edit, driver.settle());

		click(edit, R.id.ll_sevenparams);
		Activity seven = driver.settle();
		((ToggleButton) seven.findViewById(R.id.mTogBtn)).setChecked(true);
		// Only DX, DY, DZ and RZ are typed; byHand applies the same three shifts and a 1.5
		// arc-second rotation about Z.
		type(seven, R.id.et_SevenParameter_DX, "-87");
		type(seven, R.id.et_SevenParameter_DY, "-98");
		type(seven, R.id.et_SevenParameter_DZ, "-121");
		type(seven, R.id.et_SevenParameter_RZ, "1.5");
		click(seven, R.id.btn_l);
		assertEquals(edit, driver.settle());

		type(edit, R.id.edittext_SystemParaName, "Site grid");
		// Returning to the menu is the proof that the save was accepted.
		click(edit, R.id.button_ok);
		assertEquals("the editor closes after saving", menu, driver.settle());
	}

	/** A position converts as byHand says for the site grid. */
	private static void assertSiteGridConversion() {
		// A point 1.5 degrees east of the central meridian, so the higher series terms in byHand
		// contribute; north and east are checked to 0.01 m.
		double lat = 47.0, lon = 10.5, h = 500.0;
		CoordinateResult grid = CoordinateConverter.getInstance().convertToGrid(lat, lon, h, 2020.0, null);
		double[] expected = byHand(lat, lon, h);
		assertEquals(expected[0], grid.getNorth(), 0.01);
		assertEquals(expected[1], grid.getEast(), 0.01);
	}

	/**
	 * WGS84 position to International 1924 (Bursa-Wolf: shift -87/-98/-121 m, 1.5" about Z,
	 * position vector), then transverse Mercator (Snyder's series) at 9 deg E, k0 0.9996, FE 500 km.
	 */
	private static double[] byHand(double latDeg, double lonDeg, double h) {
		// WGS84 semi-major axis, with e² = f(2 - f) for f = 1/298.257223563.
		double a = 6378137.0, e2 = 1 / 298.257223563 * (2 - 1 / 298.257223563);
		double lat = Math.toRadians(latDeg), lon = Math.toRadians(lonDeg);
		double n = a / Math.sqrt(1 - e2 * Math.sin(lat) * Math.sin(lat));
		// Geodetic to earth-centred Cartesian: x = (N + h)cos φ cos λ, y = (N + h)cos φ sin λ, and
		// z uses N(1 - e²) + h.
		double x = (n + h) * Math.cos(lat) * Math.cos(lon), y = (n + h) * Math.cos(lat) * Math.sin(lon), z = (n * (1 - e2) + h) * Math.sin(lat);
		// 1.5 arc-seconds in radians, about 7.27e-6.
		double rz = Math.toRadians(1.5 / 3600);
		// Small-angle rotation about Z plus the shift: x' = dx + x - rz·y, y' = dy + rz·x + y; z
		// is only shifted, and the scale is 1.
		double x2 = -87 + x - rz * y, y2 = -98 + rz * x + y, z2 = -121 + z;
		// From here on the International 1924 ellipsoid, f = 1/297.
		a = 6378388.0;
		e2 = 1 / 297.0 * (2 - 1 / 297.0);
		double p = Math.hypot(x2, y2);
		lon = Math.atan2(y2, x2);
		// Starting latitude that ignores height; the loop below refines it.
		lat = Math.atan2(z2, p * (1 - e2));
		// Ten fixed steps; n + p/cos φ - n is p/cos φ, which equals N + h, so each step computes φ
		// = atan2(z, p(1 - e²N/(N + h))). The height itself is not kept.
		for (int i = 0; i < 10; i++) {
			n = a / Math.sqrt(1 - e2 * Math.sin(lat) * Math.sin(lat));
			lat = Math.atan2(z2, p * (1 - e2 * n / (n + p / Math.cos(lat) - n)));
		}
		// t holds tan²φ, cc is e'²cos²φ, and aa is the longitude difference from 9 degrees east
		// multiplied by cos φ.
		double k0 = 0.9996, ep2 = e2 / (1 - e2), s = Math.sin(lat), c = Math.cos(lat), t = Math.tan(lat) * Math.tan(lat);
		n = a / Math.sqrt(1 - e2 * s * s);
		double cc = ep2 * c * c, aa = (lon - Math.toRadians(9)) * c;
		// Meridian arc length from the equator, as a series in e² up to e⁶.
		double m = a * ((1 - e2 / 4 - 3 * e2 * e2 / 64 - 5 * e2 * e2 * e2 / 256) * lat
				- (3 * e2 / 8 + 3 * e2 * e2 / 32 + 45 * e2 * e2 * e2 / 1024) * Math.sin(2 * lat)
				+ (15 * e2 * e2 / 256 + 45 * e2 * e2 * e2 / 1024) * Math.sin(4 * lat) - 35 * e2 * e2 * e2 / 3072 * Math.sin(6 * lat));
		// 500000 is the false easting; no false northing is added to north.
		double east = 500000 + k0 * n * (aa + (1 - t + cc) * Math.pow(aa, 3) / 6 + (5 - 18 * t + t * t + 72 * cc - 58 * ep2) * Math.pow(aa, 5) / 120);
		double north = k0 * (m + n * Math.tan(lat) * (aa * aa / 2 + (5 - t + 9 * cc + 4 * cc * cc) * Math.pow(aa, 4) / 24
				+ (61 - 58 * t + t * t + 600 * cc - 330 * ep2) * Math.pow(aa, 6) / 720));
		return new double[] { north, east };
	}

	/** Starts the program, creates and opens a project, then Config - Coordinate system. */
	private Activity openEditor() throws Exception {
		// A fresh driver and main menu for each test; the driver and menu fields set here are what
		// the other helpers use.
		driver = new ProgramDriver();
		menu = (MainNavigationActivityBase) driver.launch();
		menuEntry(R.id.project, MenuType.MENU_TYPE_PROJECT_MANAGE);
		Activity manager = driver.settle();
		click(manager, R.id.btn_New);
		Activity wizard = driver.settle();
		// The wizard's name is set directly on its ProjectInfoFragment; nanoTime makes each
		// project name new.
		for (Fragment f : ((FragmentActivity) wizard).getSupportFragmentManager().getFragments())
			if (f instanceof ProjectInfoFragment)
				((ProjectInfoFragment) f).ed_PrjName.setText("Site" + System.nanoTime());
		// Two taps on the same button step the wizard through to the end; the menu must then be in
		// front again.
		click(wizard, R.id.button_2);
		click(wizard, R.id.button_2);
		assertEquals(menu, driver.settle());
		return editor();
	}

	/** Config - Coordinate system, from the main menu. */
	private Activity editor() throws Exception {
		menuEntry(R.id.config, MenuType.MENU_TYPE_SETTING_COORD_SYSTEM);
		Activity edit = driver.settle();
		assertTrue("in front: " + edit, edit instanceof EditCoordinateSystemActivity);
		return edit;
	}

	private void menuEntry(int page, MenuType entry) throws Exception {
		click(menu, page);
		// Resets lastClickTime on the grid's DebouncedClickHandler to 0 so the grid tap below
		// counts right after the page button's click.
		Field last = DebouncedClickHandler.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(menu.getGridViewEvent(), 0L);
		GridView grid = (GridView) menu.findViewById(R.id.grid);
		// gridPosition finds the entry's index in the page's grid; the adapter's item id is passed
		// as a real tap would pass it.
		int pos = ProgramDriver.gridPosition(grid, entry);
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, grid.getAdapter().getItemId(pos));
	}

	/** Taps the entry with the text in the list dialog in front. */
	private static void pick(String entry) {
		// Compares each list item in its string form; the first equal one is tapped and the looper
		// drained, otherwise the test fails naming the entry.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		for (int i = 0; i < dialog.getListView().getCount(); i++)
			if (entry.equals(String.valueOf(dialog.getListView().getItemAtPosition(i)))) {
				shadowOf(dialog.getListView()).performItemClick(i);
				idle();
				return;
			}
		throw new AssertionError(entry + " not offered");
	}

	/**
	 * Reads a field declared on cls itself (not inherited) from owner; used to reach the scanner's
	 * capture manager and its callback.
	 */
	private static Object field(Object owner, Class<?> cls, String name) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/** Opens the drop-down list and taps the entry with the text. */
	private static void choose(Activity screen, int spinnerId, String entry) {
		// The spinner's click opens a list dialog, which pick then answers.
		click(screen, spinnerId);
		pick(entry);
	}

	private static void click(Activity screen, int id) {
		// Pending main-looper work runs after every click, so dialogs and started activities exist
		// before the next step.
		screen.findViewById(id).performClick();
		idle();
	}

	/**
	 * No looper idle follows the text change; any work it queues runs at the next click.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String text(Activity screen, int id) {
		return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
