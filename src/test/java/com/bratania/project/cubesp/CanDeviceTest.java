package com.bratania.project.cubesp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bratania.cube.MenuType;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.config.CubeSP_ServiceActivity;
import com.bratania.cube.v6.R;
import com.bratania.device.activity.can.CANDeviceConnectActivity;
import com.bratania.device.activity.gpsfwdbt.GPSFwdBTDeviceConnectActivity;
import com.bratania.project.cubesp.sfs.CubeSP_SFS_MainActivity;
import com.bratania.stxspecialprjlib.CanConfig;
import com.bratania.stxspecialprjlib.SpecialPrjConnectionKind;
import com.bratania.stxspecialprjlib.SpecialPrjDevice;
import com.bratania.stxspecialprjlib.SpecialProjectManager;
import com.bratania.stxspecialprjlib.gpsfwdbt.GpsForwardConfig;
import com.bratania.stxspecialprjlib.gpsfwdbt.GpsFwdBtManager;
import com.bratania.survey.cubesp.CubespSurveyConfig;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.LinkedHashSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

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
		for (Class<?> c : new Class<?>[] { SpecialProjectManager.class, CubespSurveyConfig.class, GpsForwardConfig.class }) {
			Field f = c.getDeclaredField("sInstance");
			f.setAccessible(true);
			f.set(null, null);
		}
		CubeSP_ServiceActivity.setReadOnly(true); // as a first start has it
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

	/**
	 * GPS Bluetooth forwarding on the service screen (the roof trolley machine's; opened itself, as
	 * the CubeSP main menu): read-only (no password) OK stores nothing; OK without a pick keeps a
	 * target that is no longer paired; a paired device with auto-connect, OK: on the next start the
	 * GPS connection gets that remote and connects to it.
	 */
	@Test
	public void gpsForwardingTargetIsPickedFromThePairedDevices() throws Exception {
		mDriver.launch();
		SpecialProjectManager.getInstance().init(mApp);
		CubespSurveyConfig.getInstance().setMode("STD-ROOFTROLLEY");
		shadowOf(mApp).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothDevice other = ShadowBluetoothDevice.newInstance("00:11:22:33:44:01");
		BluetoothDevice pc = ShadowBluetoothDevice.newInstance("00:11:22:33:44:02");
		((ShadowBluetoothDevice) Shadow.extract(other)).setName("Radio");
		((ShadowBluetoothDevice) Shadow.extract(pc)).setName("Office PC");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new LinkedHashSet<>(Arrays.asList(other, pc)));
		GpsForwardConfig.getInstance().setRemote("Old rover", "00:11:22:33:44:09", false); // no longer paired
		GpsForwardConfig.getInstance().save();
		Activity service = mDriver.open(new Intent(mApp, CubeSP_ServiceActivity.class)); // read-only: no password since the start
		GridView grid = service.findViewById(R.id.grid);
		Activity fwd = openForwarding(grid);
		pick(fwd, "Office PC");
		fwd.findViewById(R.id.button_ok).performClick();
		assertEquals(mApp.getString(R.string.msg_cannotdo_readonlyaccess), ShadowToast.getTextOfLatestToast());
		fwd.findViewById(R.id.button_cancel).performClick();
		assertEquals(service, mDriver.settle());
		CubeSP_ServiceActivity.setReadOnly(false); // as the service password does
		fwd = openForwarding(grid);
		fwd.findViewById(R.id.button_ok).performClick(); // without touching the list: the old target stays
		assertEquals(service, mDriver.settle());
		GpsForwardConfig.getInstance().load();
		assertEquals("Old rover|00:11:22:33:44:09", GpsForwardConfig.getInstance().getRemoteName() + "|" + GpsForwardConfig.getInstance().getRemoteAddress());
		fwd = openForwarding(grid);
		pick(fwd, "Office PC");
		fwd.findViewById(R.id.checkbox_gpsfwd_autoconnect).performClick();
		fwd.findViewById(R.id.button_ok).performClick();
		assertEquals(service, mDriver.settle());
		GpsForwardConfig.getInstance().load(); // as the next start does
		GpsFwdBtManager stored = GpsFwdBtManager.getInstance();
		assertEquals("Office PC|00:11:22:33:44:02|true", stored.getRemoteName() + "|" + stored.getRemoteAddress() + "|" + stored.isAutoConnect());
	}

	/** The forwarding screen that the service menu's entry opens. */
	private Activity openForwarding(GridView grid) throws Exception {
		int pos = ProgramDriver.gridPosition(grid, MenuType.MENU_TYPE_DEVICE_GPSFWDBTCOMMUNICATION);
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, grid.getAdapter().getItemId(pos));
		shadowOf(Looper.getMainLooper()).idle();
		Activity fwd = mDriver.settle();
		assertTrue("in front: " + fwd, fwd instanceof GPSFwdBTDeviceConnectActivity);
		return fwd;
	}

	private static void pick(Activity fwd, String name) {
		Spinner device = fwd.findViewById(R.id.spinner_gpsfwd_device);
		for (int i = 0; i < device.getCount(); i++)
			if (name.equals(device.getItemAtPosition(i)))
				device.setSelection(i);
	}
}
