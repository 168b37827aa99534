/*
 * Builds the device main menu grid from the connected receiver type and runs the command behind a
 * tapped cell. buildMenuAdapter must be called first: it fills a list of command entries, wraps
 * them in a grid adapter and keeps that adapter, and executeMenuItem looks up the command id by
 * position in it, doing nothing until one exists. Work-mode entries get a highlighted icon for the
 * mode the device is in now. isRapidClick is a separate 1.2-second tap debounce whose only state
 * is the last accepted click time.
 */
package com.bratania.device.rtk_setting;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cube.v6.R;

import java.util.ArrayList;

//主菜单栏显示  点击事件
public final class RtkSettingMenuController
{
	/**
	 * The context is used both to build the grid adapter and to run menu commands.
	 */
	public RtkSettingMenuController(GeoBaseActivity context)
	{
		this.mContext = context;
	}

	private final GeoBaseActivity mContext;

	//主菜单GridView Adapter初始化
	private com.bratania.base.custom.MenuGridAdapter mMenuAdapter = null;

	//防抖，保存上一次点击时间
	private long lastClickTime = 0;


	//手薄间点击过快时，非法操作
	public final boolean isRapidClick() {
		long cur = System.currentTimeMillis();
		long delta = cur - lastClickTime;
		// A tap less than 1200 ms after the last accepted one counts as rapid and does not move
		// the timestamp. With taps at t, t+800 and t+1500 ms, the second is rejected and the third
		// is accepted, since it is 1500 ms after t. A delta of zero or less counts as accepted and
		// resets the timestamp.
		if(0 < delta && delta < 1200) {
			return true;
		} else {
			lastClickTime = cur;
			return false;
		}
	}

	/*
	执行菜单命令
	*/
	public final void executeMenuItem(int i)
	{
		// Returns quietly until buildMenuAdapter has produced an adapter.
		if (mContext == null || mMenuAdapter == null)
		{
			return;
		}
		// Positions outside the adapter's range are ignored; with 5 cells, both -1 and 5 do
		// nothing.
		if (i < 0 || i >= mMenuAdapter.getCount())
		{
			return;
		}

		final com.bratania.cube.MenuType menuType = mMenuAdapter.getCommandId(i);

		// Any exception thrown while running the command is caught and printed, so it never
		// reaches the caller.
		try {
			 com.bratania.cmdexec.MainMenuRegistry.run(mContext, menuType);
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/*
	根据接收机类型构建主界面GridView
	*/
	public final com.bratania.base.custom.MenuGridAdapter buildMenuAdapter()
	{
		final com.bratania.stxgnsscore.GnssReceiver receiver = com.bratania.cube.config.AppConfig2.getInstance().getReceiver();
		final ArrayList<com.bratania.cube.CommandEntry> list = new ArrayList<>();
		//是否显示高级菜单
		final boolean bAdvancedMenu = com.bratania.base.BaseUtils.isAdvancedMenu();

		//当前工作模式
		com.bratania.device.geoparse.WorkMode eWkMod = com.bratania.device.data.gps.DeviceSettings.getInstance().mDeviceWorkMode.Mode;

		//定义通用通信选项
		com.bratania.cube.CommandEntry deviceCommand_Communication = new com.bratania.cube.CommandEntry();
		// Entries appear in the order they are added, and communication is always the first cell.
		deviceCommand_Communication.commandID = com.bratania.cube.MenuType.MENU_TYPE_DEVICE_GPS_COMMUNICATION;
		deviceCommand_Communication.titleResId = R.string.main_menu_device_communication;
		deviceCommand_Communication.resIcon = R.drawable.com_set_bratania;
		list.add(deviceCommand_Communication);

		// GEO配置菜单项
		if (receiver.isGeoReceiver())
		{
			// Static mode is offered only in the simple menu, and only when the receiver has
			// static and base modes and does not record raw data in rover mode.
			if (!bAdvancedMenu && !receiver.lacksStaticAndBaseModes() && !receiver.recordsRawInRover())
			{
				com.bratania.cube.CommandEntry deviceCommand_Configuration = new com.bratania.cube.CommandEntry();
				deviceCommand_Configuration.commandID = com.bratania.cube.MenuType.MENU_TYPE_DEVICE_WORKING_MODE_STATIC_GEO;
				deviceCommand_Configuration.titleResId = R.string.main_menu_device_working_mode_static;
				// The used icon marks the mode the device is in now; every work-mode entry below
				// follows the same pattern.
				deviceCommand_Configuration.resIcon = eWkMod == com.bratania.device.geoparse.DeviceWorkMode2.Static_0 ? R.drawable.x_used_static_mode : R.drawable.x_static_mode;
				list.add(deviceCommand_Configuration);
			}
			// Base mode needs both capability checks to be false; unlike static mode, it is shown
			// in the advanced menu too.
			if (!receiver.lacksBaseMode() && !receiver.lacksStaticAndBaseModes())
			{
				com.bratania.cube.CommandEntry deviceCommand_Base = new com.bratania.cube.CommandEntry();
				deviceCommand_Base.commandID = com.bratania.cube.MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE_GEO;
				deviceCommand_Base.titleResId = R.string.main_menu_device_working_mode_base;
				deviceCommand_Base.resIcon = eWkMod == com.bratania.device.geoparse.DeviceWorkMode2.Base_1 ? R.drawable.x_used_base_mode : R.drawable.x_base_mode;
				list.add(deviceCommand_Base);
			}

			com.bratania.cube.CommandEntry deviceCommand_Move = new com.bratania.cube.CommandEntry();
			deviceCommand_Move.commandID = com.bratania.cube.MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER_GEO;
			deviceCommand_Move.titleResId = R.string.main_menu_device_working_mode_rover;
			deviceCommand_Move.resIcon = eWkMod == com.bratania.device.geoparse.DeviceWorkMode2.Rover_2 ? R.drawable.x_used_move_mode : R.drawable.x_move_mode;

			// 添加当前项并取得新项
			com.bratania.cube.CommandEntry deviceCommand_Nmea = util.ListUtils.addAndCreateNext(list, deviceCommand_Move);
			deviceCommand_Nmea.commandID = com.bratania.cube.MenuType.MENU_TYPE_DEVICE_NMEA_SETTINGS;
			deviceCommand_Nmea.titleResId = R.string.menu_nmea_settings;
			deviceCommand_Nmea.resIcon = R.drawable.nmeasettings;
			list.add(deviceCommand_Nmea);

			// External antenna type appears only for Geo receivers that report support for it.
			if (receiver.supportsExtAntennaType())
			{
				com.bratania.cube.CommandEntry deviceCommand_ExtAntennaType = new com.bratania.cube.CommandEntry();
				deviceCommand_ExtAntennaType.commandID = com.bratania.cube.MenuType.MENU_TYPE_DEVICE_EXTANTENNATYPE;
				deviceCommand_ExtAntennaType.titleResId = R.string.main_menu_device_extantennatype;
				deviceCommand_ExtAntennaType.resIcon = R.drawable.x_extantennatype;
				list.add(deviceCommand_ExtAntennaType);
			}
		}
		else if (receiver.isSouthReceiver())
		{
			// Reached only for receivers that are not Geo receivers. The type checks are tried in
			// order and the first match wins, so a receiver that fits several groups gets only the
			// first group's entries. South receivers get static mode in the simple menu only, then
			// base and rover in both menus.
			if (!bAdvancedMenu)
			{
				com.bratania.cube.CommandEntry deviceCommand_Configuration = new com.bratania.cube.CommandEntry();
				deviceCommand_Configuration.commandID = com.bratania.cube.MenuType.MENU_TYPE_DEVICE_WORKING_MODE_STATIC_SOUTH;
				deviceCommand_Configuration.titleResId = R.string.main_menu_device_working_mode_static;
				deviceCommand_Configuration.resIcon = eWkMod == com.bratania.device.geoparse.DeviceWorkMode2.Static_0 ? R.drawable.x_used_static_mode : R.drawable.x_static_mode;
				list.add(deviceCommand_Configuration);
			}

			com.bratania.cube.CommandEntry deviceCommand_Base = new com.bratania.cube.CommandEntry();
			deviceCommand_Base.commandID = com.bratania.cube.MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE_SOUTH;
			deviceCommand_Base.titleResId = R.string.main_menu_device_working_mode_base;
			deviceCommand_Base.resIcon = eWkMod == com.bratania.device.geoparse.DeviceWorkMode2.Base_1 ? R.drawable.x_used_base_mode : R.drawable.x_base_mode;

			com.bratania.cube.CommandEntry deviceCommand_Move = util.ListUtils.addAndCreateNext(list, deviceCommand_Base);
			deviceCommand_Move.commandID = com.bratania.cube.MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER_SOUTH;
			deviceCommand_Move.titleResId = R.string.main_menu_device_working_mode_rover;
			deviceCommand_Move.resIcon = eWkMod == com.bratania.device.geoparse.DeviceWorkMode2.Rover_2 ? R.drawable.x_used_move_mode : R.drawable.x_move_mode;
			list.add(deviceCommand_Move);
		}
		else if (receiver.isFoifReceiver())
		{
			// FOIF receivers get base and rover only, with no static entry in either menu.
			com.bratania.cube.CommandEntry deviceCommand_Base = new com.bratania.cube.CommandEntry();
			deviceCommand_Base.commandID = com.bratania.cube.MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE_FOIF;
			deviceCommand_Base.titleResId = R.string.main_menu_device_working_mode_base;
			deviceCommand_Base.resIcon = eWkMod == com.bratania.device.geoparse.DeviceWorkMode2.Base_1 ? R.drawable.x_used_base_mode : R.drawable.x_base_mode;

			com.bratania.cube.CommandEntry deviceCommand_Move = util.ListUtils.addAndCreateNext(list, deviceCommand_Base);
			deviceCommand_Move.commandID = com.bratania.cube.MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER_FOIF;
			deviceCommand_Move.titleResId = R.string.main_menu_device_working_mode_rover;
			deviceCommand_Move.resIcon = eWkMod == com.bratania.device.geoparse.DeviceWorkMode2.Rover_2 ? R.drawable.x_used_move_mode : R.drawable.x_move_mode;
			list.add(deviceCommand_Move);
		}
		else if (receiver.isUbloxReceiver())
		{
			com.bratania.cube.CommandEntry deviceCommand_Move = new com.bratania.cube.CommandEntry();
			deviceCommand_Move.commandID = com.bratania.cube.MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER_UBLOX;
			deviceCommand_Move.titleResId = R.string.main_menu_device_working_mode_rover;
			deviceCommand_Move.resIcon = eWkMod == com.bratania.device.geoparse.DeviceWorkMode2.Rover_2 ? R.drawable.x_used_move_mode : R.drawable.x_move_mode;
			list.add(deviceCommand_Move);
		}
		else if (receiver.isUbloxM8TReceiver() || receiver.isPlugInReceiver() || receiver.isAccessoryReceiver())
		{
			// Same single ublox rover command as the branch above, here for the M8T, plug-in and
			// accessory receivers.
			com.bratania.cube.CommandEntry deviceCommand_Move = new com.bratania.cube.CommandEntry();
			deviceCommand_Move.commandID = com.bratania.cube.MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER_UBLOX;
			deviceCommand_Move.titleResId = R.string.main_menu_device_working_mode_rover;
			deviceCommand_Move.resIcon = eWkMod == com.bratania.device.geoparse.DeviceWorkMode2.Rover_2 ? R.drawable.x_used_move_mode : R.drawable.x_move_mode;
			list.add(deviceCommand_Move);
		}
		else if (receiver.isUm980Receiver() || receiver == com.bratania.stxgnsscore.GnssReceiver.BrataniaS790RTK)
		{
			// UM980 receivers and the S790 RTK model get their own rover command. A receiver that
			// matches no branch ends up with communication plus whatever the later sections add.
			com.bratania.cube.CommandEntry deviceCommand_Move = new com.bratania.cube.CommandEntry();
			deviceCommand_Move.commandID = com.bratania.cube.MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER_UM980;
			deviceCommand_Move.titleResId = R.string.main_menu_device_working_mode_rover;
			deviceCommand_Move.resIcon = eWkMod == com.bratania.device.geoparse.DeviceWorkMode2.Rover_2 ? R.drawable.x_used_move_mode : R.drawable.x_move_mode;
			list.add(deviceCommand_Move);
		}

		// 停止存数
		if (receiver.isGeoReceiver() ||
				receiver.isUbloxReceiver() || receiver.isUbloxM8TReceiver() || receiver.isPlugInReceiver() || receiver.isAccessoryReceiver())
		{
			// The stop-record entry is only considered for Geo, ublox, M8T, plug-in and accessory
			// receivers.
			boolean isRecording = false;
			// Only a static-mode status equal to 502 sets isRecording; any other status keeps the
			// stop entry hidden.
			if (com.bratania.device.data.gps.DeviceSettings.getInstance().mDeviceWorkMode.StaticMode.nStatus == 502)
			{
				isRecording = true;
			}
			// For receivers that record raw data in rover mode, the RecordRaw flag then decides.
			// Every work-mode case, Base and default included, reads that same flag.
			if (isRecording && receiver.recordsRawInRover())
			{
				switch (eWkMod)
				{
				case Static_0:
				case Rover_2:
					isRecording = com.bratania.device.data.gps.DeviceSettings.getInstance().mDeviceWorkMode.RoverMode.RecordRaw;
					break;
				case Base_1:
				default:

					isRecording = com.bratania.device.data.gps.DeviceSettings.getInstance().mDeviceWorkMode.RoverMode.RecordRaw;
				}
			}
			if (isRecording)
			{
				com.bratania.cube.CommandEntry deviceCommand_StopRecord = new com.bratania.cube.CommandEntry();
				deviceCommand_StopRecord.commandID = com.bratania.cube.MenuType.MENU_TYPE_DEVICE_STOPRECORD;
				deviceCommand_StopRecord.titleResId = R.string.main_menu_device_stoprecord;
				deviceCommand_StopRecord.resIcon = R.drawable.x_gps_stoprecord;
				list.add(deviceCommand_StopRecord);
			}
		}

		// Advanced menu only, which mirrors the static-mode entries that appear only in the simple
		// menu, so the two groups never show together.
		if (com.bratania.base.BaseUtils.isAdvancedMenu())
		{
			// 信息
			if (!receiver.isNmeaOnlyReceiver() && !receiver.isExternalReceiver() && !receiver.isFoifGeoReceiver())
			{
				// Information is left out for NMEA-only, external and FOIF Geo receivers.
				com.bratania.cube.CommandEntry deviceCommand_Information = new com.bratania.cube.CommandEntry();
				deviceCommand_Information.commandID = com.bratania.cube.MenuType.MENU_TYPE_DEVICE_INFO;
				deviceCommand_Information.titleResId = R.string.main_menu_device_information;
				deviceCommand_Information.resIcon = R.drawable.device_info_bratania;
				list.add(deviceCommand_Information);
			}

			// 重新启动
			com.bratania.cube.CommandEntry deviceCommand_Restart = new com.bratania.cube.CommandEntry();
			// Reset is always present in the advanced menu, whatever the receiver.
			deviceCommand_Restart.commandID = com.bratania.cube.MenuType.MENU_TYPE_DEVICE_RESET;
			deviceCommand_Restart.titleResId = R.string.main_menu_device_reset;
			deviceCommand_Restart.resIcon = R.drawable.rtkreset_bratania;
			list.add(deviceCommand_Restart);

			// Can2Bt连接设备通信菜单控制
			if (com.bratania.survey.cubesp.CubespSurveyConfig.getInstance().isCanBtEnabled())
			{
				// Shown only when CAN-to-Bluetooth is enabled in the survey config.
				com.bratania.cube.CommandEntry deviceCommand_Communication2 = new com.bratania.cube.CommandEntry();
				deviceCommand_Communication2.commandID = com.bratania.cube.MenuType.MENU_TYPE_DEVICE_CANCOMMUNICATION;
				deviceCommand_Communication2.titleResId = R.string.main_menu_device_can2btcommunication;
				deviceCommand_Communication2.resIcon = R.drawable.can2bt_set_bratania;
				list.add(deviceCommand_Communication2);
			}

			// GPS转发到蓝牙
			if (com.bratania.base.BaseUtils.isStandardEdition() == false)
			{
				// Forwarding GPS to Bluetooth is hidden in the standard edition.
				com.bratania.cube.CommandEntry deviceCommand_BtGpsFwd = new com.bratania.cube.CommandEntry();
				deviceCommand_BtGpsFwd.commandID = com.bratania.cube.MenuType.MENU_TYPE_DEVICE_GPSFWDBTCOMMUNICATION;
				deviceCommand_BtGpsFwd.titleResId = R.string.main_menu_device_gpsfwdbtcommunication;
				deviceCommand_BtGpsFwd.resIcon = R.drawable.icon_btserialadapter;
				list.add(deviceCommand_BtGpsFwd);
			}
		}

		//本地配置管理
		if (receiver.isGeoReceiver() || receiver.supportsLocalConfig())
		{
			// Local configuration management closes the list, in both menu modes, for Geo
			// receivers and for any receiver that supports local config.
			com.bratania.cube.CommandEntry deviceCommand_Configuration = new com.bratania.cube.CommandEntry();
			deviceCommand_Configuration.commandID = com.bratania.cube.MenuType.MENU_TYPE_DEVICE_WORKING_MODE_CONFIGURATION;
			deviceCommand_Configuration.titleResId = R.string.main_menu_device_working_mode_configuration;
			deviceCommand_Configuration.resIcon = R.drawable.x_call_set_collection;
			list.add(deviceCommand_Configuration);
		}

		// If building the adapter throws, the error is printed and the field keeps its earlier
		// value, so the method returns the adapter from a previous build, or null if there was
		// none.
		try {
			mMenuAdapter = new com.bratania.base.custom.MenuGridAdapter(mContext, list);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return mMenuAdapter;
	}
}
