package com.bratania.CAD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bratania.PointSymbols.ActivityPointSymbolsSymbolEdit;
import com.bratania.PointSymbols.PointSymbol;
import com.bratania.PointSymbols.PointSymbolUtils;
import com.bratania.cube.MainNavigationActivityBase;
import com.bratania.cube.MenuType;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.ReferencePoint;
import com.bratania.project.ProjectCreateActivity_v5;
import com.bratania.project.ProjectInfoFragment;
import com.bratania.project.ProjectManager;


import params.ParamStore;
import transform.TransformParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Geo-referenced images and point symbols. The image georeferencing is behind a licence level
 * (the raster import screen offers it only then): the tests open its residuals screen themselves
 * with the control points of a new project. Control points in, the affine transform and its
 * residuals out, the same on the image screen's side; too few points refused. Then the point
 * symbol editor.
 */
@RunWith(RobolectricTestRunner.class)
public class GeoRefTest {

	private final ProgramDriver mDriver = new ProgramDriver();

	/** Image pixel (x, y) to survey (E, N): an affine map with two scales and a shear. */
	private static double[] survey(double x, double y) {
		return new double[] { 1000.0 + 0.5 * x + 0.1 * y, 2000.0 + 0.2 * x - 0.25 * y };
	}

	@After
	public void closeProject() {
		ProjectManager.getInstance().closeProject();
	}

	@Test
	public void controlPointsGiveTheAffineTransformAndItsResiduals() throws Exception {
		GfxRotoTransPointList points = controlPoints("Geo1", new double[][] { { 10, 10 }, { 190, 12 }, { 185, 90 }, { 15, 85 }, { 100, 50 } });
		ActivityGeoRefResiduals residuals = openResiduals(points);
		for (GeoRefResidualPoint pt : residuals.m_oGfxRotoTransPointExList)
			assertEquals(0.0, pt.getNorthResidual(), 1e-6);
		residuals.findViewById(R.id.btn_OK).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(residuals).getResultCode());

		// the image screen's transform (the world file's a, b, d, e, c, f) is the residuals screen's
		points.syncFromResidualList();
		TransformParams t = (TransformParams) points.computeTransform().getGeoRefData().data;
		double[] expected = { 0.5, -0.1, 0.2, 0.25, 1000.0, 2000.0 };
		double[] got = { t.a, t.b, t.d, t.e, t.c, t.f };
		for (int i = 0; i < 6; i++)
			assertEquals(expected[i], got[i], 1e-6);
		for (GeoRefPoint pt : points)
			assertEquals(pt.getPair().dst.getY(), pt.m_oCalcPoint.getY(), 1e-6);
	}

	@Test
	public void tooFewControlPointsAreRefusedByBothScreens() throws Exception {
		GfxRotoTransPointList points = controlPoints("Geo2", new double[][] { { 10, 10 }, { 190, 12 }, { 185, 90 } });
		assertNull("3 points: no transform", points.computeTransform());
		ActivityGeoRefResiduals residuals = openResiduals(points);
		residuals.findViewById(R.id.btn_OK).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(residuals.isFinishing());
		assertEquals(residuals.getString(R.string.georef_need4ormorepts), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void symbolEditorReturnsTheEditedSymbol() throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		Intent edit = new Intent(menu, ActivityPointSymbolsSymbolEdit.class);
		edit.putExtra("POINT_SYMBOL", PointSymbolUtils.toBundle(new PointSymbol(PointSymbol.Source.eSymbol, 3)));
		Activity screen = mDriver.open(edit);
		screen.findViewById(R.id.btnScaleMore).performClick();
		screen.findViewById(R.id.btnScaleMore).performClick();
		assertEquals("1.4400", ((EditText) screen.findViewById(R.id.etScale)).getText().toString());
		EditText angle = screen.findViewById(R.id.etAngle);
		angle.setText("45.5");
		angle.onEditorAction(EditorInfo.IME_ACTION_DONE);
		EditText refX = screen.findViewById(R.id.etReferenceX);
		refX.setText("2");
		refX.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("outside the symbol: refused", "0.000000", refX.getText().toString());
		screen.findViewById(R.id.btnRefXMore).performClick();
		screen.findViewById(R.id.button_save).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		PointSymbol saved = PointSymbolUtils.fromBundle(shadowOf(screen).getResultIntent().getBundleExtra("POINT_SYMBOL"));
		assertEquals(3, saved.getId());
		assertEquals(1.44, saved.getScale(false), 1e-9);
		assertEquals(45.5, saved.getAngle(false), 1e-9);
		assertEquals(0.05, saved.getRefPoint(false).getX(), 1e-9);
	}

	/**
	 * In a new project, the control points as the image screen pairs them: image (x, y) picked on
	 * the image, stored flipped as (x, -y), with the survey point at survey(x, y).
	 */
	private GfxRotoTransPointList controlPoints(String project, double[][] pixels) throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		menu.findViewById(R.id.project).performClick();
		Activity manager = mDriver.click(menu, MenuType.MENU_TYPE_PROJECT_MANAGE);
		manager.findViewById(R.id.btn_New).performClick();
		FragmentActivity wizard = (FragmentActivity) mDriver.settle();
		assertTrue(wizard instanceof ProjectCreateActivity_v5);
		for (Fragment f : wizard.getSupportFragmentManager().getFragments())
			if (f instanceof ProjectInfoFragment)
				((ProjectInfoFragment) f).ed_PrjName.setText(project);
		wizard.findViewById(R.id.button_2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		wizard.findViewById(R.id.button_2).performClick();
		assertEquals(menu, mDriver.settle());

		GfxRotoTransPointList points = new GfxRotoTransPointList();
		for (double[] px : pixels) {
			GeoRefPoint pt = new GeoRefPoint();
			pt.getPair().src = new ReferencePoint(px[0], -px[1]);
			double[] en = survey(px[0], px[1]);
			pt.getPair().dst = new ReferencePoint(en[0], en[1]);
			points.add(pt);
		}
		return points;
	}

	/** The residuals screen as the image screen's compute button opens it. */
	private ActivityGeoRefResiduals openResiduals(GfxRotoTransPointList points) throws Exception {
		ParamStore.getInstance().put(points.toResidualList(), ActivityGeoRefResiduals.GBLOBJ_GEO_REF_POINTS_LIST);
		Activity shown = mDriver.open(new Intent(RuntimeEnvironment.getApplication(), ActivityGeoRefResiduals.class));
		assertTrue("in front: " + shown, shown instanceof ActivityGeoRefResiduals);
		return (ActivityGeoRefResiduals) shown;
	}

}
