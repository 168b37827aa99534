package com.bratania.project.cubesp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.bratania.cube.ProgramDriver;
import com.bratania.cube.v6.R;
import com.bratania.device.activity.can.CANDeviceConnectActivity;
import com.bratania.project.cubesp.sfs.CubeSP_SFS_MainActivity;
import com.bratania.stxspecialprjlib.CanConfig;
import com.bratania.stxspecialprjlib.SpecialPrjConnectionKind;
import com.bratania.stxspecialprjlib.SpecialPrjDevice;
import com.bratania.stxspecialprjlib.SpecialProjectManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The CAN device of the CubeSP editions, from the SFS wizard's CAN button. The CubeSP edition
 * needs a licence, which the refusing licence server never grants: after the program's start the
 * test does what that edition's start does for the CAN device (the special-project manager gets
 * its settings) and opens the SFS wizard itself.
 */
@RunWith(RobolectricTestRunner.class)
public class CanDeviceTest {

	private final Application mApp = RuntimeEnvironment.getApplication();
	private final ProgramDriver mDriver = new ProgramDriver();

	@After
	public void forgetSpecialProject() throws Exception {
		Field f = SpecialProjectManager.class.getDeclaredField("sInstance");
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Through the CAN-to-Bluetooth adapter as a client: Connect connects with the address and parameter entered. */
	@Test
	public void canButtonConnectsTheCanDeviceWithTheAdapterEntered() throws Exception {
		mDriver.launch();
		SpecialProjectManager.getInstance().init(mApp);
		Activity wizard = mDriver.open(new Intent(mApp, CubeSP_SFS_MainActivity.class));
		wizard.findViewById(R.id.sfs_status_can).performClick();
		Activity can = mDriver.settle();
		assertTrue("in front: " + can, can instanceof CANDeviceConnectActivity);
		((Spinner) can.findViewById(R.id.spinner_can_kind)).setSelection(SpecialPrjConnectionKind.BtClient.ordinal());
		((TextView) can.findViewById(R.id.edittext_can_address)).setText("00:11:22:AA:BB:CC");
		((TextView) can.findViewById(R.id.edittext_can_param)).setText("1");
		can.findViewById(R.id.button_start).performClick();
		assertEquals(wizard, mDriver.settle());
		assertEquals(SpecialPrjConnectionKind.BtClient, SpecialPrjDevice.getInstance().getConnectionKind());
		assertEquals("00:11:22:AA:BB:CC|1", SpecialPrjDevice.getInstance().getConnectionParams());
		assertEquals("00:11:22:AA:BB:CC", CanConfig.getInstance().getMacAddress()); // what the SDR service tool gets
	}
}
