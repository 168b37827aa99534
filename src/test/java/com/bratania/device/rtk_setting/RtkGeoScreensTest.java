/*
 * Drives the GEO receiver settings screens under Robolectric, building each straight from an
 * intent and working its widgets and dialogs. The tests then check the DeviceSettings singleton's
 * work mode, the screen's result code and extras, or the OperatorManager and ServerIpList
 * singletons. The helpers open, click and pressDialog go through Robolectric, and click and
 * pressDialog idle the main looper after acting so that posted listener work runs before the
 * asserts. Nothing here resets those singletons between tests, so a test that depends on a value
 * sets it first. The dialog helper reads the most recent dialog, so it must follow the action that
 * showed it.
 */
package com.bratania.device.rtk_setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bratania.base.widget.GeoDropDownSpinner;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.DeviceSettings;
import com.bratania.device.geoparse.ConnectionMode;
import com.bratania.device.geoparse.DataLinkSource;
import com.bratania.device.geoparse.DeviceWorkModeSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The GEO receivers' settings screens, opened directly (their menu entries need a connected
 * receiver; GeoWorkModeTest goes the user's way with the stand-in receiver): each acts on its
 * controls as a user works them, and what it sets is the receiver's work mode.
 */
@RunWith(RobolectricTestRunner.class)
public class RtkGeoScreensTest {

	/**
	 * setup() takes the screen through create, start, resume and visible, so its views and
	 * listeners exist before the test touches them. The intent has no extras, so each screen
	 * starts from its defaults and from whatever DeviceSettings holds.
	 */
	private static <T extends Activity> T open(Class<T> cls) {
		return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
	}

	/**
	 * Idling the main looper after the click lets handlers that post dialogs or results finish
	 * before the next assertion. An id missing from the layout throws NullPointerException here.
	 */
	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses a button of the dialog in front. */
	private static AlertDialog pressDialog(int which) {
		// The cast fails if the latest dialog is not an AlertDialog, and getButton returns null
		// for a button the dialog lacks.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void baseResetDropsTheEditsAndCloses() {
		// KEPT is saved through RtkSettings.save() before the screen opens. The in-memory name is
		// then overwritten with EDITED to act as an unsaved edit, so the reset has to bring back
		// the saved value, not the field's text.
		DeviceSettings.getInstance().mDeviceWorkMode.StaticMode.StrPointName = "KEPT";
		RtkSettings.save();
		BaseSetActivity base = open(BaseSetActivity.class);
		((EditText) base.findViewById(R.id.edittext_record_name)).setText("EDITED");
		DeviceSettings.getInstance().mDeviceWorkMode.StaticMode.StrPointName = "EDITED";
		// Reset asks first; only the positive button restores the settings and finishes the screen
		// with RESULT_CANCELED.
		click(base, R.id.button_reset);
		pressDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("KEPT", DeviceSettings.getInstance().mDeviceWorkMode.StaticMode.StrPointName);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(base).getResultCode());
		assertTrue(base.isFinishing());
	}

	@Test
	public void wifiClientModesShowTheClientSettings() {
		WiFiModeSettingActivity screen = open(WiFiModeSettingActivity.class);
		GeoDropDownSpinner modes = screen.findViewById(R.id.spinner_wifi_mode);
		View client = screen.findViewById(R.id.linearlayout_client_setting);
		assertEquals(View.INVISIBLE, client.getVisibility());
		// Index 2 of the drop-down is the CLIENT entry, which shows the client rows. Index 0 hides
		// them again with INVISIBLE, not GONE, matching their state at start.
		modes.chooseIndex(2);
		assertEquals("CLIENT", modes.getTextString());
		assertEquals(View.VISIBLE, client.getVisibility());
		modes.chooseIndex(0);
		assertEquals(View.INVISIBLE, client.getVisibility());
	}

	@Test
	public void roverDataLinkShowsTheChannelFrequencyAndKeepsChannelAndConnectionMode() {
		// Index 2 is seeded before the screen opens, so the frequency shown comes from the model.
		// setSelection's listener runs only once the looper idles, and the label formats the value
		// with four decimals as 463.1250.
		DeviceSettings.getInstance().mDeviceWorkMode.DataLink.UHF.ChannelFrequencies[2] = 463.125;
		RoverNetworkSetActivity screen = open(RoverNetworkSetActivity.class);
		((Spinner) screen.findViewById(R.id.spinner_channel)).setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("463.1250", ((TextView) screen.findViewById(R.id.textview_frequency)).getText().toString());

		click(screen, R.id.textview_connection_mode);
		AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
		// The connection mode picker is a list dialog; clickOnItem(1) picks its second entry,
		// shown as PPP.
		shadowOf(choice).clickOnItem(1);
		assertEquals("PPP", ((TextView) screen.findViewById(R.id.textview_connection_mode)).getText().toString());
		// OK writes both the channel index 2 and PPP into DataLink.
		click(screen, R.id.button_ok);
		assertEquals(2, DeviceSettings.getInstance().mDeviceWorkMode.DataLink.UHF.ActiveChannelNumber);
		assertEquals(ConnectionMode.PPP, DeviceSettings.getInstance().mDeviceWorkMode.DataLink.Network.ConnectionMode);
	}

	@Test
	public void bluetoothDataLinkTcpHidesTheNtripRowsAndSetsTheServer() {
		Datalink_BlueTooth_Activity screen = open(Datalink_BlueTooth_Activity.class);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.linearLayout_AccessPoint).getVisibility());
		// TCP hides the account and access-point rows with GONE, so they take no layout space.
		click(screen, R.id.radioButton_Tcp);
		assertEquals(View.GONE, screen.findViewById(R.id.linearLayout_CorsAccount).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.linearLayout_AccessPoint).getVisibility());
		((EditText) screen.findViewById(R.id.edittext_IP)).setText("127.0.0.1");
		((EditText) screen.findViewById(R.id.edittext_Port)).setText("2102");
		// On OK the port text is parsed to the int 2102. The connection mode becomes Custom and
		// the work-mode source becomes SentByFieldControllerApp_4.
		click(screen, R.id.button_ok);
		DeviceWorkModeSettings workMode = DeviceSettings.getInstance().mDeviceWorkMode;
		assertEquals(ConnectionMode.Custom, workMode.DataLink.Network.ConnectionMode);
		assertEquals("127.0.0.1", workMode.DataLink.Network.Ntrip.TCPPar.StrIP);
		assertEquals(2102, workMode.DataLink.Network.Ntrip.TCPPar.Port);
		assertEquals(DataLinkSource.SentByFieldControllerApp_4, workMode.getSource());
	}

	@Test
	public void baseAntennaHeightScreenAddsTheL1OffsetAndReturnsIt() {
		GetBaseAntennaHeightWithSchema screen = open(GetBaseAntennaHeightWithSchema.class);
		((EditText) screen.findViewById(R.id.ed_l1ofs)).setText("0.065");
		((EditText) screen.findViewById(R.id.edittext1)).setText("1.500");
		// The sum is made while typing, before any button: 0.065 + 1.500 = 1.565, shown with three
		// decimals.
		assertEquals("1.565", ((TextView) screen.findViewById(R.id.edittext2)).getText().toString());
		// OK returns RESULT_OK with an AntennaOffsets under serAntennaOffsets, whose DHl1 is the
		// typed offset.
		click(screen, R.id.button_ok);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		com.bratania.device.geoparse.AntennaOffsets offsets = (com.bratania.device.geoparse.AntennaOffsets)
				shadowOf(screen).getResultIntent().getSerializableExtra(GetBaseAntennaHeightWithSchema.serAntennaOffsets);
		assertEquals(0.065, offsets.DHl1, 1e-9);
	}

	@Test
	public void hemisphereOperatorButtonOpensTheListWhereAnAddedOperatorIsKept() throws Exception {
		// ProgramDriver runs real activity starts, and settle() returns whichever activity is then
		// in front, so the screen the operator button starts can be checked.
		ProgramDriver driver = new ProgramDriver();
		Activity network = driver.open(new Intent(RuntimeEnvironment.getApplication(), HemisphereBaseNetworkSetActivity.class));
		network.findViewById(R.id.image_button_operator_manage).performClick();
		Activity top = driver.settle();
		assertTrue("in front: " + top, top instanceof OperatorManageActivity);
		// The count is taken first because OperatorManager is a singleton that may already hold
		// entries.
		int before = ((ListView) top.findViewById(R.id.listview_operator)).getAdapter().getCount();

		click(top, R.id.button_add);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.layout_dialog_add_operator_item_edit_operator)).setText("Op");
		((EditText) dialog.findViewById(R.id.layout_dialog_add_operator_item_edit_name)).setText("internet.op");
		((EditText) dialog.findViewById(R.id.layout_dialog_add_operator_item_edit_user)).setText("u");
		((EditText) dialog.findViewById(R.id.layout_dialog_add_operator_item_edit_password)).setText("p");
		// Confirming must grow the adapter by one and store the entry in OperatorManager, found by
		// APN name, user and password.
		pressDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(before + 1, ((ListView) top.findViewById(R.id.listview_operator)).getAdapter().getCount());
		assertTrue(OperatorManager.getInstance().indexOf("internet.op", "u", "p") >= 0);
	}

	@Test
	public void serverListKeepsAnAddedServerAndRefusesOneWithoutPort() {
		// The ELEMENTTYPE extra selects which server list the screen edits. The lookup below uses
		// the same TCPIP type.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServerIPManageActivity.class).putExtra("ELEMENTTYPE", "TCPIP");
		ServerIPManageActivity screen = Robolectric.buildActivity(ServerIPManageActivity.class, intent).setup().get();
		ListView servers = screen.findViewById(R.id.listview_server);
		int before = servers.getAdapter().getCount();

		click(screen, R.id.button_add);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.layout_dialog_server_ip_edit_name)).setText("Local");
		((EditText) dialog.findViewById(R.id.layout_dialog_server_ip_edit_ip)).setText("127.0.0.1");
		// Without a port, the positive button must leave the list's count unchanged.
		pressDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("no port: refused", before, servers.getAdapter().getCount());

		click(screen, R.id.button_add);
		// The second add opens a new dialog, so the latest one is fetched again.
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.layout_dialog_server_ip_edit_name)).setText("Local");
		((EditText) dialog.findViewById(R.id.layout_dialog_server_ip_edit_ip)).setText("127.0.0.1");
		((EditText) dialog.findViewById(R.id.layout_dialog_server_ip_edit_port)).setText("2101");
		pressDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(before + 1, servers.getAdapter().getCount());
		// findItemIndex looks up by port, type and address, and getItemAt on that index must not
		// return null.
		assertNotNull(ServerIpList.getInstance().getItemAt(ServerIpList.getInstance().findItemIndex(2101, "TCPIP", "127.0.0.1")));
	}

	@Test
	public void baseAntennaHeightScreenAddsTheL1OffsetToTheHeightOfASlantMeasure() {
		com.bratania.device.geoparse.AntennaInfo antenna = new com.bratania.device.geoparse.AntennaInfo();
		antenna.setMeasureMode(com.bratania.device.geoparse.AntennaType.Slant_2);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetBaseAntennaHeightWithSchema.class)
				.putExtra(GetBaseAntennaHeightWithSchema.serAntennaParams, antenna);
		// Built with its own intent, because open() passes no extras and serAntennaParams with
		// Slant_2 puts the screen in slant mode.
		GetBaseAntennaHeightWithSchema screen = Robolectric.buildActivity(GetBaseAntennaHeightWithSchema.class, intent).setup().get();
		((EditText) screen.findViewById(R.id.ed_l1ofs)).setText("0.065");
		((EditText) screen.findViewById(R.id.edittext1)).setText("1.500");
		// sqrt(1.5^2 - 0.075^2) = 1.498 m above the mark, plus 0.065 m
		assertEquals("1.563", ((TextView) screen.findViewById(R.id.edittext2)).getText().toString());
	}

	@Test
	public void baseAntennaHeightScreenTakesANegativeOffsetTypedSignFirst() {
		GetBaseAntennaHeightWithSchema screen = open(GetBaseAntennaHeightWithSchema.class);
		((EditText) screen.findViewById(R.id.edittext1)).setText("1.500");
		EditText offset = screen.findViewById(R.id.ed_l1ofs);
		// A lone minus sign, as typed before the digits, must not break the offset. The full
		// -0.010 then gives 1.500 - 0.010 = 1.490.
		offset.setText("-");
		offset.setText("-0.010");
		assertEquals("1.490", ((TextView) screen.findViewById(R.id.edittext2)).getText().toString());
	}

	@Test
	public void remoteUploadScreenKeepsTheSettingsWhenThePortIsCleared() {
		// The address is seeded so the test can see that an OK with an empty port leaves the
		// seeded value in the work mode, not the newly typed one.
		DeviceSettings.getInstance().mDeviceWorkMode.remoteUpdate.strIp = "192.0.2.7";
		RemoteBackSettingActivity screen = open(RemoteBackSettingActivity.class);
		((EditText) screen.findViewById(R.id.edittext_remote_address)).setText("192.0.2.8");
		((EditText) screen.findViewById(R.id.edittext_remote_port)).setText("");
		click(screen, R.id.button_ok);
		assertEquals("192.0.2.7", DeviceSettings.getInstance().mDeviceWorkMode.remoteUpdate.strIp);
	}
}
