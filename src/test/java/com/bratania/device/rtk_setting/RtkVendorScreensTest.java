/*
 * Builds the vendor work-mode and antenna screens from intents under Robolectric and works their
 * spinners, fields and dialogs through small helpers. The tests then read the result from
 * DeviceSettings' work mode, ConfigManager2's base config, AntennaConfig or a saved config file.
 * Tests seed mWorkMode before a screen opens and read it after OK. Helpers that click or select
 * idle the main looper so that listeners and posted dialogs run first. The derived heights and
 * labels are asserted straight after typing, so those screens update them during setText.
 */
package com.bratania.device.rtk_setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bratania.cube.ProgramDriver;
import com.bratania.cube.config.AntennaConfig;
import com.bratania.cube.config.ConfigManager2;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.DeviceSettings;
import com.bratania.device.geoparse.AntennaType;
import com.bratania.device.geoparse.DeviceWorkModeSettings;
import com.bratania.device.geoparse.RoverModeSettings;
import com.bratania.device.geoparse.WorkMode;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;

/**
 * The work-mode screens of the South, FOIF, Sokkia, u-blox and UM980 receivers and the dual,
 * radio and base antenna screens, opened directly (the menu entries need a connected receiver of
 * that make; the way from the main menu is in OtherReceiversWorkModeTest): each acts on its
 * controls through the program's listeners and fills the receiver work mode, which is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class RtkVendorScreensTest {

	private final Context mApp = RuntimeEnvironment.getApplication();
	/**
	 * This is read each time JUnit makes a test instance, which it does for every test. If a
	 * screen replaced DeviceSettings' mDeviceWorkMode object instead of filling it, this reference
	 * would still point to the old one.
	 */
	private final DeviceWorkModeSettings mWorkMode = DeviceSettings.getInstance().mDeviceWorkMode;

	/** The work mode that these screens fill (static, its antenna height) is not left to the next test. */
	@org.junit.After
	public void forgetWorkMode() throws Exception {
		com.bratania.cube.ProgramDriver.forgetReceiver();
	}

	/**
	 * The intent is built on the application context. setup() runs create through resume, so the
	 * screen reads mWorkMode before the test acts.
	 */
	private <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen, new Intent(mApp, screen)).setup().get();
	}

	/**
	 * Does not idle the looper; the screens' derived fields are asserted right after this call.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Works for EditText too, since it extends TextView.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The selection callback is posted rather than run inside setSelection, so the idle is what
	 * makes the screen react.
	 */
	private static void select(Activity screen, int spinnerId, int position) {
		((Spinner) screen.findViewById(spinnerId)).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses the positive button of the dialog in front. */
	private static AlertDialog confirm() {
		// Returning the dialog lets a caller check whether it closed, as the South test does with
		// isShowing.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void southStaticNeedsAPointNameThenStartsStaticMode() {
		SouthStaticSetActivity screen = open(SouthStaticSetActivity.class);
		type(screen, R.id.edittext_point_name, "");
		// An empty point name must block OK: the warning shown is closed by its positive button,
		// and the screen stays open.
		click(screen, R.id.button_ok);
		assertFalse(confirm().isShowing());
		assertFalse(screen.isFinishing());

		type(screen, R.id.edittext_point_name, "ST01");
		// measureTypeIndex gives the spinner position of an AntennaType, so the test does not
		// depend on the order of the entries.
		select(screen, R.id.spinner_measure_type, VendorScreens.measureTypeIndex(AntennaType.Upright_1));
		type(screen, R.id.edittext_measure_height, "1.25");
		// For Upright_1, the antenna height shown is the measured 1.25 itself, formatted as 1.250.
		assertEquals("1.250", text(screen, R.id.textview_antenna_height));
		// Interval position 2 is stored as NSampleRate 5000, as asserted below.
		select(screen, R.id.spinner_interval, 2);
		click(screen, R.id.button_ok);

		assertEquals(WorkMode.Static_0, mWorkMode.Mode);
		assertEquals("ST01", mWorkMode.StaticMode.StrPointName);
		assertEquals(5000, mWorkMode.StaticMode.NSampleRate);
		assertEquals(1.25, mWorkMode.StaticMode.Antenna.getAntennaHeight(), 1e-9);
	}

	/** A slant height is measured to the antenna's edge: the height above the mark is shorter. */
	@Test
	public void foifStaticSlantHeightIsReducedToTheMark() {
		FoifStaticSetActivity screen = open(FoifStaticSetActivity.class);
		select(screen, R.id.spinner_measure_type, VendorScreens.measureTypeIndex(AntennaType.Slant_2));
		type(screen, R.id.edittext_measure_height, "1.5");
		// Worked: 1.5² = 2.25, and minus 0.075² = 0.005625 that leaves 2.244375, whose root is
		// about 1.49812. edittext7 must show it precisely enough to parse back within 1e-9.
		double expected = Math.sqrt(1.5 * 1.5 - 0.075 * 0.075);
		assertEquals(expected, Double.parseDouble(text(screen, R.id.edittext7)), 1e-9);
		type(screen, R.id.edittext_point_name, "F001");
		click(screen, R.id.button_ok);

		assertEquals(WorkMode.Static_0, mWorkMode.Mode);
		assertEquals(AntennaType.Slant_2, mWorkMode.StaticMode.Antenna.getHeightType());
		assertEquals(expected, mWorkMode.StaticMode.Antenna.getAntennaHeight(), 1e-9);
	}

	/** The static options that the screen doesn't show (elevation mask, PDOP limit, auto record) are kept on OK. */
	@Test
	public void foifStaticKeepsTheOptionsItDoesNotShow() {
		// These three values have no controls on the screen. They are seeded with non-default
		// values so that a change on OK would show.
		mWorkMode.StaticMode.NCutAngle = 15;
		mWorkMode.StaticMode.DPDOPThreshold = 6.0;
		mWorkMode.StaticMode.BAutoRecord = true;
		FoifStaticSetActivity screen = open(FoifStaticSetActivity.class);
		type(screen, R.id.edittext_point_name, "F002");
		click(screen, R.id.button_ok);

		assertEquals(15, mWorkMode.StaticMode.NCutAngle);
		assertEquals(6.0, mWorkMode.StaticMode.DPDOPThreshold, 1e-9);
		assertTrue(mWorkMode.StaticMode.BAutoRecord);
	}

	@Test
	public void sokkiaBaseTypedHeightBecomesTheBaseAntennaHeight() {
		SokkiaBaseActivity screen = open(SokkiaBaseActivity.class);
		select(screen, R.id.spinner_measure_type, VendorScreens.measureTypeIndex(AntennaType.Upright_1));
		type(screen, R.id.editText_Measuringheight, "1.62");
		assertEquals("1.620", text(screen, R.id.edittext7));
		// The typed 1.62 goes to ConfigManager2's base config rather than the static antenna, and
		// Mode becomes Base_1.
		click(screen, R.id.button_ok);

		assertEquals(1.62, ConfigManager2.getInstance().getBaseConfig().getAntennaHeight(), 1e-9);
		assertEquals(WorkMode.Base_1, mWorkMode.Mode);
	}

	@Test
	public void ubloxRecordRowsFollowTheBoxAndResetRestoresDefaults() {
		// RecordRaw on with a point name makes the point-name row visible when the screen opens.
		mWorkMode.RoverMode.RecordRaw = true;
		mWorkMode.RoverMode.strRecordPointName = "RAW1";
		UbloxRoverSetActivity screen = open(UbloxRoverSetActivity.class);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.linearLayout_PointName).getVisibility());

		// Reset asks first. After the confirmation, RecordRaw is false, the point name is empty
		// and both record rows are GONE.
		click(screen, R.id.button_reset);
		confirm();
		assertFalse(mWorkMode.RoverMode.RecordRaw);
		assertEquals("", mWorkMode.RoverMode.strRecordPointName);
		assertEquals(View.GONE, screen.findViewById(R.id.linearLayout_PointName).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.layoutrawrecordrate).getVisibility());

		type(screen, R.id.edittext_measure_height, "1.7");
		// After the reset, OK still puts the typed height into AntennaConfig's measured height and
		// sets Rover_2.
		click(screen, R.id.button_ok);
		assertEquals(1.7, AntennaConfig.getInstance().getMeasuredHeight(), 1e-9);
		assertEquals(WorkMode.Rover_2, mWorkMode.Mode);
	}

	@Test
	public void um980SavesTheConfiguration() throws Exception {
		// A fresh RoverModeSettings with only the point name set gives a known rover mode to find
		// in the file.
		mWorkMode.RoverMode = new RoverModeSettings();
		mWorkMode.RoverMode.strRecordPointName = "UM1";
		mWorkMode.Mode = WorkMode.Rover_2;
		UM980RoverSetActivity screen = open(UM980RoverSetActivity.class);
		click(screen, R.id.button_save_config);
		// Save asks for a name in an AlertDialog whose view is the EditText itself; confirming
		// writes um980rover.set to the config folder.
		AlertDialog save = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(save).getView()).setText("um980rover");
		confirm();
		File file = new File(storage.AppSettings.getInstance().getFilePath(storage.StorageFolderKeys.Folder_Config, "um980rover.set"));
		// Reading the file back through DeviceConfigInfo checks what reached the disk, not the
		// in-memory work mode.
		DeviceWorkModeSettings saved = deviceconfig.DeviceConfigInfo.read(file.getPath()).DeviceConfig_Settings;
		assertEquals(WorkMode.Rover_2, saved.Mode);
		assertEquals("UM1", saved.RoverMode.strRecordPointName);
	}

	@Test
	public void dualG99SourceSwitchesTheFieldsAndChannelShowsItsFrequency() {
		// Eight channel slots with only the first two set; index 1, 464.5, is the one shown below.
		mWorkMode.DataLink.UHF.ChannelFrequencies = new double[] {463.125, 464.5, 0, 0, 0, 0, 0, 0};
		DualSetActivity_G99 screen = open(DualSetActivity_G99.class);
		assertEquals(mApp.getString(R.string.textview_base_mountpoint), text(screen, R.id.textview_first_label));

		// Choosing ZHD relabels the second field as the sub-group number, makes it plain text
		// input and unchecks NTRIP.
		click(screen, R.id.radio_zhd);
		assertEquals("ZHD", text(screen, R.id.textview_mode));
		assertEquals(mApp.getString(R.string.textview_sub_group_number), text(screen, R.id.textview_second_label));
		assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) screen.findViewById(R.id.edittext_second)).getInputType());
		assertFalse(((android.widget.RadioButton) screen.findViewById(R.id.radio_ntrip)).isChecked());

		select(screen, R.id.spinner_channel, 1);
		// Channel index 1 shows 464.5 with four decimals.
		assertEquals("464.5000", text(screen, R.id.edittext_channel_frequency));
	}

	/** Edit opens the channel editor; the frequency typed there comes back and goes to the receiver on OK. */
	@Test
	public void radioFrequenciesComeBackFromTheChannelEditor() throws Exception {
		mWorkMode.DataLink.UHF.ChannelFrequencies = new double[] {463.125, 464.5, 0, 0, 0, 0, 0, 0};
		ProgramDriver driver = new ProgramDriver();
		Activity radio = driver.open(new Intent(mApp, RadioSetActivity.class));
		click(radio, R.id.button_edit);
		// Edit starts DualSetActivity_G99 as the channel editor. After its OK, settle() must
		// return the radio screen, which has received the edited frequencies.
		Activity editor = driver.settle();
		assertTrue(editor instanceof DualSetActivity_G99);
		select(editor, R.id.spinner_channel, 2);
		type(editor, R.id.edittext_channel_frequency, "465.25");
		click(editor, R.id.button_ok);
		assertTrue(driver.settle() == radio);

		// Index 2 is listed as channel 3, counting from one, with four decimals and MHz.
		assertTrue(text(radio, R.id.textview_frequencies).contains("3: 465.2500 MHz"));
		click(radio, R.id.button_ok);
		assertEquals(465.25, mWorkMode.DataLink.UHF.ChannelFrequencies[2], 1e-9);
	}

	@Test
	public void dualChoiceGoesToTheScreen() {
		DualSetActivity screen = open(DualSetActivity.class);
		click(screen, R.id.textview_choice);
		// Index 3 of the choice list is HUACE, and the label takes its text.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertEquals("HUACE", text(screen, R.id.textview_choice));
	}

	@Test
	public void externalRadioIsPickedFromThePairedDevices() {
		// Reading a paired device's name needs BLUETOOTH_CONNECT on newer Android levels, so it is
		// granted before the screen lists devices.
		shadowOf((android.app.Application) mApp).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		((ShadowBluetoothDevice) Shadow.extract(device)).setName("HPB radio");
		// A bonded set of one device makes it item 0 of the picker.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
		ExternalRadioSetActivity screen = open(ExternalRadioSetActivity.class);
		click(screen, R.id.textview_radio);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("HPB radio", text(screen, R.id.textview_radio));
	}

	@Test
	public void baseAntennaTypedHeightIsKept() {
		SetBaseAntennaActivity screen = open(SetBaseAntennaActivity.class);
		select(screen, R.id.spinner_measure_type, VendorScreens.measureTypeIndex(AntennaType.Pole_0));
		type(screen, R.id.edittext_measure_height, "2.0");
		// With Pole_0 the typed 2.0 is shown unchanged as 2.000, and OK stores it as the base
		// config's antenna height.
		assertEquals("2.000", text(screen, R.id.edittext_antenna_height));
		click(screen, R.id.button_ok);
		assertEquals(2.0, ConfigManager2.getInstance().getBaseConfig().getAntennaHeight(), 1e-9);
	}
}
