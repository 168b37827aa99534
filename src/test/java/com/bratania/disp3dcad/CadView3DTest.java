package com.bratania.disp3dcad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bratania.cube.ProgramDriver;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubeminicad.CadEntity;
import com.bratania.engine3d.model.SceneModel;
import com.bratania.engine3d.view.View3DActivity;
import com.bratania.project.ProjectInfoFragment;
import com.bratania.project.ProjectManager;
import com.bratania.project.data.DataManager;
import com.bratania.project.data.LayerPoint;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The CAD 3D view from the program's start (a new project with a point and a polyline, then the 3D
 * view screen, opened directly): the scene holds them as models, the camera buttons and the options
 * screen act, and the view settings saved on leaving are read back by the next 3D view.
 */
@RunWith(RobolectricTestRunner.class)
public class CadView3DTest {

	private final ProgramDriver mDriver = new ProgramDriver();

	@After
	public void closeProject() {
		ProjectManager.getInstance().closeProject();
	}

	@Test
	public void sceneMenusAndSettings() throws Exception {
		Activity menu = mDriver.launch();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Activity wizard = mDriver.settle();
		for (Fragment f : ((FragmentActivity) wizard).getSupportFragmentManager().getFragments())
			if (f instanceof ProjectInfoFragment)
				((ProjectInfoFragment) f).ed_PrjName.setText("View3d1");
		wizard.findViewById(R.id.button_2).performClick();
		idle();
		wizard.findViewById(R.id.button_2).performClick();
		mDriver.settle();
		LayerPoint p = new LayerPoint();
		p.setName("P1");
		p.setEast(1000);
		p.setNorth(2000);
		p.setHeight(10);
		DataManager.getInstance().addPoint(p);
		CadEntity line = DataManager.getInstance().getCad().createEntity(2, 0, "");
		line.appendVertex(new Point3D(1000, 2000, 10));
		line.appendVertex(new Point3D(1050, 2000, 12));

		View3DActivity screen = open(menu);
		CADView3DWidget widget = screen.getWidget();
		SceneModel scene = widget.getScene().getModel();
		assertEquals(2, scene.getModels().size());
		assertEquals(CADScene.KIND_POINT, scene.getModels().get(0).kind);
		assertEquals(6, scene.getModels().get(1).vertices.length);

		// the top camera: above the point looked at; a point pick moves the target onto P1
		widget.findViewById(R.id.btn_camera_top).performClick();
		assertTrue(scene.getPosZ() > scene.getViewZ());
		assertEquals(scene.getViewX(), scene.getPosX(), 1e-3);
		widget.findViewById(R.id.btn_camera_right).performClick();
		assertTrue(scene.getPosY() > scene.getViewY());
		widget.moveCameraTo(1000, 2000, 10);
		assertEquals(0f, scene.getViewX(), 1e-3);

		// the options screen: lines off, the rest as they were
		widget.findViewById(R.id.btn_options).performClick();
		Activity options = mDriver.settle();
		assertTrue("in front: " + options, options instanceof CADView3DOptionsActivity);
		android.widget.ListView list = options.findViewById(R.id.cad3d_options_list);
		list.setItemChecked(2, false);
		options.findViewById(R.id.button_ok).performClick();
		mDriver.settle();
		assertFalse(widget.getDPV3D().getModelRenderer().mShowLines);
		assertTrue(widget.getDPV3D().getModelRenderer().mShowPoint);
		widget.findViewById(R.id.btn_labels).performClick();
		assertFalse(widget.getDPV3D().getModelRenderer().mShowTexts);
		widget.findViewById(R.id.btn_LeftBar).performClick();
		assertEquals(View.GONE, widget.findViewById(R.id.leftBar).getVisibility());

		// leaving saves the view settings; the next 3D view reads them back
		float posY = scene.getPosY();
		screen.finish();
		mDriver.settle();
		View3DActivity again = open(menu);
		SceneModel scene2 = again.getWidget().getScene().getModel();
		assertEquals(posY, scene2.getPosY(), 1e-3);
		assertFalse(again.getWidget().getDPV3D().getModelRenderer().mShowLines);
		assertFalse(again.getWidget().getDPV3D().getModelRenderer().mShowTexts);
	}

	private View3DActivity open(Activity menu) throws Exception {
		menu.startActivity(new Intent(menu, View3DActivity.class));
		Activity a = mDriver.settle();
		assertTrue("in front: " + a, a instanceof View3DActivity);
		return (View3DActivity) a;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
