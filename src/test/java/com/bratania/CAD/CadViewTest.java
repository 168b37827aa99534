package com.bratania.CAD;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bratania.cube.MainNavigationActivityBase;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.v6.R;
import com.bratania.project.ProjectCreateActivity_v5;
import com.bratania.project.ProjectInfoFragment;
import com.bratania.project.ProjectManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CadViewTest {

	private final ProgramDriver mDriver = new ProgramDriver();

	@After
	public void closeProject() {
		ProjectManager.getInstance().closeProject();
	}

	@Test
	public void theCadViewOpens() throws Exception {
		MainNavigationActivityBase menu = (MainNavigationActivityBase) mDriver.launch();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Activity wizard = mDriver.settle();
		for (Fragment f : ((FragmentActivity) wizard).getSupportFragmentManager().getFragments())
			if (f instanceof ProjectInfoFragment)
				((ProjectInfoFragment) f).ed_PrjName.setText("Cad1");
		wizard.findViewById(R.id.button_2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		wizard.findViewById(R.id.button_2).performClick();
		mDriver.settle();
		ActivityNewCAD.start(menu, false);
		Activity cad = mDriver.settle();
		System.out.println("IN FRONT: " + cad);
		assertTrue("in front: " + cad, cad instanceof ActivityNewCAD);
		ProgramDriver.savePng(cad, new java.io.File("target/screens/cad.png"));
	}
}
