/*
 * Shows the device's current data-link setup as a two-column table and a scrolling log of live
 * status replies, and sends the connect, disconnect, reset and status commands behind the page's
 * buttons. onCreate reads the settings singleton once to fill List_Info, registers with EventBus,
 * then sends the first status request. The device's text replies come back as GpsEvent messages on
 * the main thread. onEventMainThread matches each reply against known markers, appends a row to
 * List_State and refreshes the state list. For a UHF radio link, the connect button opens a
 * channel-detection dialog whose spinner and layout are kept in fields so other classes can reach
 * them through the static accessors.
 */
package com.bratania.device.rtk_setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.bratania.base.AppContext;
import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.widget.StateAdapter;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.utilities.NetworkUtils;
import com.bratania.device.data.gps.DeviceSettings;
import com.bratania.device.data.gps.GpsDeviceData;
import com.bratania.device.data.gps.events.GpsEvent;
import com.bratania.devcore.cmd.DeviceCommand;
import com.bratania.device.geoparse.DataLinkType;

import util.CommandListUtil;
import util.ListUtils;
import format.StringFormat;
import res.DrawableUtils;
import androidx.appcompat.app.ProgramHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Each button, each dialog and the info table depends on
 * DeviceSettings.getInstance().mDeviceWorkMode.DataLink.getType(). The same link type is read
 * again at each click, so the branch taken follows the settings at that moment rather than at
 * creation.
 */
public class DataLinkStateSetActivity extends GeoBaseActivityNoIMUPopups
        implements AdapterView.OnItemSelectedListener {
    /**
     * Marker event with no fields. An instance carries nothing, and the matching subscriber
     * further down has an empty body.
     */
    public static final class DataLinkStateEvent {
        public DataLinkStateEvent() {
        }
    }

    /**
     * Log list bound to List_State through adapter_State. onEventMainThread scrolls it to the
     * newest row after each change.
     */
    private ListView ListView_State;
    /**
     * Root view of the channel-detection dialog. It is assigned only when the UHF branch of the
     * connect button runs, so it stays null until the dialog has been opened once; onItemSelected
     * reads it.
     */
    private View View_Add;
    /**
     * Spinner inside View_Add with two entries, default and custom. It is null before the UHF
     * dialog is first built.
     */
    private Spinner View_Spinner_type;

    /**
     * Starts null. onCreate creates it after the first status request is sent, and
     * onEventMainThread also creates it if a reply arrives while it is still null.
     */
    private StateAdapter adapter_State = null;

    /**
     * Static rows of the info table, one map per row keyed by "Title" and "Content". It is filled
     * only in onCreate and the add*Info helpers, in the order the rows appear.
     */
    private final ArrayList<HashMap<String, String>> List_Info = new ArrayList<HashMap<String, String>>();
    /**
     * Growing log of status rows. Besides "Title" and "Content", most rows carry a "color" code
     * ("0" to "3") that is set from the reply type or the measured power.
     */
    private final ArrayList<HashMap<String, String>> List_State = new ArrayList<HashMap<String, String>>();

    // Sets the dialog's internal mShowing flag via reflection
    public final void setDialogShowing(boolean isShowing, DialogInterface dialog) {
        try {
            // The field is looked up on the superclass of the dialog's runtime class, so this only
            // takes effect when that superclass declares mShowing. A missing field or a refused
            // access is printed and otherwise ignored, and the dialog is left as it was.
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, isShowing);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Every button sends its command as a raw CRLF-terminated string through GpsDeviceData.
        // Nothing here waits for the reply; answers arrive later through onEventMainThread.
        switch (v.getId()) {
            case R.id.btn_help:
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setIcon(R.drawable.user)
                        .setTitle(R.string.dialog_prompt)
                        .setMessage(R.string.Prompt_help_radio_channel_detection)
                        .setPositiveButton(R.string.button_ok, new DataLinkStateDismissListener(this)).show();
                break;
            case R.id.button_back:
                finish();
                break;
            case R.id.button1:// 连接数据链--弹出通道检测设置框
                // Internal-network and dual links share the network commands. A UHF link instead
                // gets a dialog, and any other link type makes this button do nothing.
                if (DeviceSettings.getInstance().mDeviceWorkMode.DataLink.getType() == DataLinkType.DeviceInternalNetwork ||
                    DeviceSettings.getInstance().mDeviceWorkMode.DataLink.getType() == DataLinkType.DUAL) {
                    GpsDeviceData.getInstance().sendCommand("SET,NETWORK.RECONNECT\r\n");
                } else if (DeviceSettings.getInstance().mDeviceWorkMode.DataLink.getType() == DataLinkType.UHFRadio) {
                    // The dialog view is built fresh on each click and stored in View_Add and
                    // View_Spinner_type. This replaces whatever an earlier dialog left there,
                    // which is what the apply and dismiss listeners and onItemSelected then see.
                    AlertDialog.Builder builder_UHF = new AlertDialog.Builder(DataLinkStateSetActivity.this);
                    LayoutInflater factory_UHF = LayoutInflater.from(DataLinkStateSetActivity.this);
                    View_Add = factory_UHF.inflate(R.layout.layout_uhf_channel_detection, null);

                    View_Spinner_type = (Spinner) View_Add.findViewById(R.id.spinner_type);
                    String[] type = new String[]{
                            getString(R.string.string_data_link_state_channel_detection_default),
                            getString(R.string.string_data_link_state_channel_detection_custom)};
                    DataLinkStateSetSpinnerAdapter spinnerAdapter = new DataLinkStateSetSpinnerAdapter(this, this, type);
                    View_Spinner_type.setAdapter(spinnerAdapter);
                    // Position 0 is the default choice. In onItemSelected it hides the custom
                    // frequency row and its notice, so the dialog opens without them.
                    View_Spinner_type.setSelection(0);
                    View_Spinner_type.setOnItemSelectedListener(this);

                    builder_UHF.setIcon(R.drawable.user);
                    builder_UHF.setTitle(R.string.string_data_link_state_channel_detection);
                    builder_UHF.setView(View_Add);
                    builder_UHF.setCancelable(false);//设置点空白处不会消失
                    // Both button listeners get the activity itself. That lets them reach the
                    // dialog's fields through the static getters below.
                    builder_UHF.setPositiveButton(R.string.button_ok, new DataLinkStateApplyListener(this));
                    builder_UHF.setNegativeButton(R.string.button_cancel, new DataLinkStateSetDismissListener(this));
                    AlertDialog customizationDialog = builder_UHF.create();
                    customizationDialog.show();
                }
                break;
            case R.id.button2: //断开连接
                // Disconnect is only sent for network-based links. For a UHF link this button is
                // hidden in onCreate.
                if (DeviceSettings.getInstance().mDeviceWorkMode.DataLink.getType() == DataLinkType.DeviceInternalNetwork ||
                    DeviceSettings.getInstance().mDeviceWorkMode.DataLink.getType() == DataLinkType.DUAL) {
                    GpsDeviceData.getInstance().sendCommand("SET,NETWORK.DISCONNECT\r\n");
                }
                break;
            case R.id.button3: //重启连接
                // Reset sends the network reset for internal or dual links and the radio reset for
                // UHF. A RADIO.RESET,OK reply is logged as a success row.
                if (DeviceSettings.getInstance().mDeviceWorkMode.DataLink.getType() == DataLinkType.DeviceInternalNetwork ||
                    DeviceSettings.getInstance().mDeviceWorkMode.DataLink.getType() == DataLinkType.DUAL) {
                    GpsDeviceData.getInstance().sendCommand("SET,NETWORK.RESET\r\n");
                } else if (DeviceSettings.getInstance().mDeviceWorkMode.DataLink.getType() == DataLinkType.UHFRadio) {
                    GpsDeviceData.getInstance().sendCommand("SET,RADIO.RESET\r\n");
                }
                break;
            case R.id.button4: //获取状态
                requestNetworkStatus();
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_datalink_state);
        // The isRegistered check avoids registering twice, which EventBus rejects. Registering
        // before requestNetworkStatus below lets the first replies reach onEventMainThread.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // All six ids route to onClick above. Whether a button responds also depends on the
        // setButtonEnabled calls in the switch below.
        setOnClickListenerToThis(new int[]{
                R.id.button_back,
                R.id.button1,
                R.id.button2,
                R.id.button3,
                R.id.button4,
                R.id.btn_help,
        });

        // The help text covers radio channel detection, so the button is visible only for UHF.
        // Otherwise it is hidden as INVISIBLE when getPagesButtons() is null and as GONE when it
        // is not.
        if (DeviceSettings.getInstance().mDeviceWorkMode.DataLink.getType() != DataLinkType.UHFRadio) {
            setButtonVisibility(R.id.btn_help, (getPagesButtons() == null) ? View.INVISIBLE : View.GONE);
        } else {
            setButtonVisibility(R.id.btn_help, View.VISIBLE);
        }

        ListView ListView_Info = (ListView) findViewById(R.id.listview_Info);
        ListView_State = (ListView) findViewById(R.id.listview_State);
        HashMap<String, String> map;
        // Builds List_Info per link type. Each branch first adds a module row, then the
        // type-specific rows. Any type not listed leaves the table empty but still sends the
        // status request.
        switch (DeviceSettings.getInstance().mDeviceWorkMode.DataLink.getType()) {
            case DeviceInternalNetwork_1: //设备内置拨号
                setButtonEnabled(R.id.button1, true);
                setButtonEnabled(R.id.button2, true);
                map = new HashMap<String, String>();
                map.put("Title", getString(R.string.title_datalink_state_module));
                map.put("Content", "NetWork");
                List_Info.add(map);
                // Adds the rows for the active network connection mode. Modes other than the five
                // handled add nothing, and the GGA row that follows is added in every case.
                switch (DeviceSettings.getInstance().mDeviceWorkMode.DataLink.Network.ConnectionMode) {
                    case PPP:
                        addPppInfo();
                        break;

                    case GSM:
                        addGsmInfo();
                        break;

                    case NTRIP:
                        addCorsInfo();
                        break;

                    case Custom:
                        addCustomInfo();
                        break;

                    case TCPServer:
                        addTcpServerInfo();
                        break;

                    default:
                        break;
                }
                //GGA间隔
                if (DeviceSettings.getInstance().mDeviceWorkMode.DataLink.Network.UploadGGAInterval == 0) {
                    // An interval of 0 is shown as the "not uploaded" text instead of the number
                    // 0.
                    map = new HashMap<String, String>();
                    map.put("Title", getString(R.string.textview_gga_up_interval));
                    map.put("Content", getString(R.string.string_not_upload));
                    List_Info.add(map);
                } else {
                    map = new HashMap<String, String>();
                    // No Title is put here directly. The label resource and the key "Title" are
                    // passed with the map to CommandListUtil.getDeviceSettings, and the interval
                    // read from the returned settings becomes the Content.
                    map.put("Content",
                            String.valueOf(CommandListUtil.getDeviceSettings(this, R.string.textview_gga_up_interval, map, "Title")
                                    .mDeviceWorkMode.DataLink.Network.UploadGGAInterval)
                    );
                    List_Info.add(map);
                }
                break;

            case ExternalSerialPort_3: //外接串口
                // An external serial link has no network or radio commands, so all four action
                // buttons are disabled and given their disabled icons.
                setButtonEnabled(R.id.button1, false);
                setButtonEnabled(R.id.button2, false);
                setButtonEnabled(R.id.button3, false);
                setButtonEnabled(R.id.button4, false);
                // Without the paged button bar the icons are set on the Button views directly.
                // Otherwise setPagesButtonIcon handles each id.
                if (getPagesButtons() == null) {
                    Button btn_connect = (Button) findViewById(R.id.button1);
                    int max = NetworkUtils.max;
                    Drawable drawable = DrawableUtils.get(this, R.drawable.x_connect_unenable_selected);
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so the
                    // bounds are set from its minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    btn_connect.setCompoundDrawables(null, drawable, null, null);

                    btn_connect = (Button) findViewById(R.id.button2);
                    drawable = DrawableUtils.get(this, R.drawable.x_disconnect_unenable_selected);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    btn_connect.setCompoundDrawables(null, drawable, null, null);

                    btn_connect = (Button) findViewById(R.id.button3);
                    drawable = DrawableUtils.get(this, R.drawable.x_restart_unenable_selected);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    btn_connect.setCompoundDrawables(null, drawable, null, null);

                    btn_connect = (Button) findViewById(R.id.button4);
                    drawable = DrawableUtils.get(this, R.drawable.x_state_unenable_selected);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    btn_connect.setCompoundDrawables(null, drawable, null, null);
                } else {
                    setPagesButtonIcon(R.id.button1, R.drawable.x_connect_unenable_selected);
                    setPagesButtonIcon(R.id.button2, R.drawable.x_disconnect_unenable_selected);
                    setPagesButtonIcon(R.id.button3, R.drawable.x_restart_unenable_selected);
                    setPagesButtonIcon(R.id.button4, R.drawable.x_state_unenable_selected);
                }

                map = new HashMap<String, String>();
                map.put("Title", getString(R.string.title_datalink_state_module));
                map.put("Content", getString(R.string.string_extend_serialport));
                // The map returned by ListUtils.addCopy is reused for the next row. It is then
                // given the baud-rate label through getDeviceSettings and the baud value as
                // Content.
                map = ListUtils.addCopy(List_Info, map);
                map.put("Content",
                        String.valueOf(CommandListUtil.getDeviceSettings(this, R.string.textview_external_port_baud_rate, map, "Title")
                                .mDeviceWorkMode.DataLink.External.Baud)
                );
                List_Info.add(map);
                break;

            case DUAL_5: //双数据链(设备内置拨号, 外接串口)
                // The dual link shows the same network rows as the internal-network branch, plus
                // an external-port header row and the serial baud rate.
                setButtonEnabled(R.id.button1, true);
                setButtonEnabled(R.id.button2, true);
                map = new HashMap<String, String>();
                map.put("Title", getString(R.string.title_datalink_state_module));
                map.put("Content", "DUAL");
                List_Info.add(map);
                switch (DeviceSettings.getInstance().mDeviceWorkMode.DataLink.Network.ConnectionMode) {
                    case PPP:
                        addPppInfo();
                        break;

                    case GSM:
                        addGsmInfo();
                        break;

                    case NTRIP:
                        addCorsInfo();
                        break;

                    case Custom:
                        addCustomInfo();
                        break;

                    case TCPServer:
                        addTcpServerInfo();
                        break;

                    default:
                        break;
                }
                //GGA间隔
                if (DeviceSettings.getInstance().mDeviceWorkMode.DataLink.Network.UploadGGAInterval == 0) {
                    map = new HashMap<String, String>();
                    map.put("Title", getString(R.string.textview_gga_up_interval));
                    map.put("Content", getString(R.string.string_not_upload));
                    List_Info.add(map);
                } else {
                    map = new HashMap<String, String>();
                    map.put("Content",
                            String.valueOf(CommandListUtil.getDeviceSettings(this, R.string.textview_gga_up_interval, map, "Title")
                                    .mDeviceWorkMode.DataLink.Network.UploadGGAInterval)
                    );
                    List_Info.add(map);
                }
                // Header row with empty Content for the external port. The baud-rate row follows
                // it through the map returned by addCopy.
                map = new HashMap<String, String>();
                map.put("Title", getString(R.string.textview_external_port));
                map.put("Content", "");
                map = ListUtils.addCopy(List_Info, map);
                map.put("Content",
                        String.valueOf(CommandListUtil.getDeviceSettings(this, R.string.textview_external_port_baud_rate, map, "Title")
                                .mDeviceWorkMode.DataLink.External.Baud)
                );
                List_Info.add(map);
                break;

            case UHFRadio_2: //电台
                setButtonEnabled(R.id.button1, true);
                // For UHF the connect button is relabelled as channel detection and disconnect is
                // hidden. Reset and status stay as they are.
                setButtonText(R.id.button1, getString(R.string.string_data_link_state_channel_detection));
                setButtonVisibility(R.id.button2, View.GONE);
                map = new HashMap<String, String>();
                map.put("Title", getString(R.string.title_datalink_state_module));
                map.put("Content", "UHF");
                map = ListUtils.addCopy(List_Info, map);
                // The stored channel number is shown as-is in the channel row, then reduced by one
                // to index ChannelFrequencies.
                int channel_number = DeviceSettings.getInstance().mDeviceWorkMode.DataLink.UHF.ActiveChannelNumber;

                map.put("Title", getString(R.string.textview_uhf_channel_number));
                map.put("Content", String.valueOf(channel_number));
                List_Info.add(map);

                double frequency = 0;
                double[] frequencies = DeviceSettings.getInstance().mDeviceWorkMode.DataLink.UHF.ChannelFrequencies;
                // An out-of-range index falls back to entry 0. For example, channel 3 reads index
                // 2, while channel 0 becomes -1 and reads index 0, as does any channel above the
                // array length.
                channel_number--;
                if (channel_number < 0 || channel_number >= frequencies.length) {
                    channel_number = 0;
                }
                frequency = frequencies[channel_number];

                map = new HashMap<String, String>();
                map.put("Title", getString(R.string.textview_radio_frequency));
                map.put("Content", String.valueOf(frequency));
                map = ListUtils.addCopy(List_Info, map);

                String string_protocol = "";
                // getDeviceSettings receives the protocol label for the row's Title, and its
                // ActiveProtocolID picks a fixed name. IDs 0 to 14, 21 and 22 are mapped; any
                // other ID leaves Content empty.
                switch (CommandListUtil.getDeviceSettings(this, R.string.textview_radio_protocol, map, "Title")
                        .mDeviceWorkMode.DataLink.UHF.ActiveProtocolID) {
                    case 0:
                        string_protocol = "SATEL";
                        break;

                    case 1:
                        string_protocol = "PCC-EOT(4FSK)";
                        break;

                    case 2:
                        string_protocol = "PCC-EOT";
                        break;

                    case 3:
                        string_protocol = "TrimTalk 450S(T)";
                        break;

                    case 4:
                        string_protocol = "South 9600";
                        break;

                    case 5:
                        string_protocol = "TrimTalk 450S(P)";
                        break;

                    case 6:
                        string_protocol = "HiTarget 9600";
                        break;

                    case 7:
                        string_protocol = "HiTarget 19200";
                        break;

                    case 8:
                        string_protocol = "TrimMark II";
                        break;

                    case 9:
                        string_protocol = "TrimMark III";
                        break;

                    case 10:
                        string_protocol = "SOUTH 19200";
                        break;

                    case 11:
                        string_protocol = "TrimTalk1";
                        break;

                    case 12:
                        string_protocol = "PC5";
                        break;

                    case 13:
                        string_protocol = "GETALK";
                        break;

                    case 14:
                        string_protocol = "GEMARK";
                        break;

                    case 21:
                        string_protocol = "SATEL-8FSK";
                        break;

                    case 22:
                        string_protocol = "SATEL-16FSK";
                        break;

                    default:
                        break;
                }
                // Adds the protocol row. The returned map is then overwritten with the power-mode
                // Title and Content before the final add.
                map.put("Content", string_protocol);
                map = ListUtils.addCopy(List_Info, map);

                // Low, High and any unlisted mode use localized text, with unknown modes shown as
                // low. The four milliwatt modes show fixed strings such as "100mW".
                switch (DeviceSettings.getInstance().mDeviceWorkMode.DataLink.UHF.PowerMode) {
                    case Low:
                        map.put("Title", getString(R.string.textview_power_mode));
                        map.put("Content", getString(R.string.string_low));
                        break;

                    case High:
                        map.put("Title", getString(R.string.textview_power_mode));
                        map.put("Content", getString(R.string.string_high));
                        break;

                    case Hemisphere_100:
                        map.put("Title", getString(R.string.textview_power_mode));
                        map.put("Content", "100mW");
                        break;

                    case Hemisphere_200:
                        map.put("Title", getString(R.string.textview_power_mode));
                        map.put("Content", "200mW");
                        break;

                    case Hemisphere_500:
                        map.put("Title", getString(R.string.textview_power_mode));
                        map.put("Content", "500mW");
                        break;

                    case Hemisphere_1000:
                        map.put("Title", getString(R.string.textview_power_mode));
                        map.put("Content", "1000mW");
                        break;

                    default:
                        map.put("Title", getString(R.string.textview_power_mode));
                        map.put("Content", getString(R.string.string_low));
                        break;
                }
                List_Info.add(map);
                break;

            default:
                break;
        }

        // SimpleAdapter binds "Title" to l_text and "Content" to r_text for each map. The
        // selection call then scrolls to the last row.
        SimpleAdapter adapter = new SimpleAdapter(this, List_Info, R.layout.datalink_state_item,
                new String[]{"Title", "Content"}, new int[]{R.id.l_text, R.id.r_text});
        ListView_Info.setAdapter(adapter);
        ListView_Info.setSelection(ListView_Info.getCount() - 1);

        // Sent before adapter_State exists. That is why the event handler can create the adapter
        // itself when adapter_State is still null.
        requestNetworkStatus();

        // The adapter wraps the same List_State list that the handler appends to.
        // notifyDataSetChanged therefore only needs the existing reference.
        adapter_State = new StateAdapter(this, List_State, new String[]{"Title", "Content"}, new int[]{R.id.l_text, R.id.r_text});
        ListView_State.setAdapter(adapter_State);
        ListView_State.setSelection(ListView_Info.getCount() - 1);
    }

    @Override
    public final void onDestroy() {
        // Unregistering before the base class is torn down stops further GpsEvent deliveries to
        // this instance.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Static, so it can be called without an activity. It sends two GETs for network or dual
     * links, one radio GET for UHF, and nothing for other link types.
     */
    public static void requestNetworkStatus() {
        if (DeviceSettings.getInstance().mDeviceWorkMode.DataLink.getType() == DataLinkType.DeviceInternalNetwork ||
            DeviceSettings.getInstance().mDeviceWorkMode.DataLink.getType() == DataLinkType.DUAL) {
            GpsDeviceData.getInstance().sendCommand("GET,NETWORK.SIGNAL_LEVEL\r\n");
            try {
                // Pauses the calling thread for 200 ms between the two network queries, so the
                // signal-level and status commands go out apart. An interrupt only prints the
                // trace, and the second command is still sent.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            GpsDeviceData.getInstance().sendCommand("GET,NETWORK.STATUS\r\n");
        } else if (DeviceSettings.getInstance().mDeviceWorkMode.DataLink.getType() == DataLinkType.UHFRadio) {
            // The reply is logged as a radio state row by the RADIO.STATUS branch of
            // onEventMainThread.
            GpsDeviceData.getInstance().sendCommand("GET,RADIO.STATUS\r\n");
        }
    }

    /**
     * Static getters give classes outside the activity, such as the dialog listeners, its dialog
     * view, spinner, state list and adapter. The spinner and view are null until the UHF dialog
     * has been opened.
     */
    public static Spinner getSpinnerType(DataLinkStateSetActivity activity) {
        return activity.View_Spinner_type;
    }

    public static View getAddView(DataLinkStateSetActivity activity) {
        return activity.View_Add;
    }

    public static ArrayList<HashMap<String, String>> getStateList(DataLinkStateSetActivity activity) {
        return activity.List_State;
    }

    public static StateAdapter getStateAdapter(DataLinkStateSetActivity activity) {
        return activity.adapter_State;
    }

    /**
     * These four are aliases that return exactly what the getters above return.
     */
    public static Spinner getViewSpinnerType(DataLinkStateSetActivity activity) { return getSpinnerType(activity); }

    public static View getViewAdd(DataLinkStateSetActivity activity) { return getAddView(activity); }

    public static ArrayList<HashMap<String, String>> getListState(DataLinkStateSetActivity activity) { return getStateList(activity); }

    public static StateAdapter getAdapterState(DataLinkStateSetActivity activity) { return getStateAdapter(activity); }

    /**
     * EventBus delivers DataLinkStateEvent here on the main thread. The body is empty, so posting
     * one changes nothing on this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusEvent(DataLinkStateEvent event) {
    }

    /**
     * Adds four rows in order: link mode, APN name, APN user, and server address. The address is
     * formatted as "ip:port" from the Ntrip TCP parameters.
     */
    public final void addPppInfo() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Title", getString(R.string.title_datalink_state_link_mode));
        map.put("Content", "PPP");
        map = ListUtils.addCopy(List_Info, map);
        map.put("Content",
                CommandListUtil.getDeviceSettings(this, R.string.textview_apn_name, map, "Title")
                        .mDeviceWorkMode.DataLink.Network.APN.StrName
        );

        map = ListUtils.addCopy(List_Info, map);
        map.put("Content",
                CommandListUtil.getDeviceSettings(this, R.string.textview_apn_accounts, map, "Title")
                        .mDeviceWorkMode.DataLink.Network.APN.StrUser
        );

        // 服务器地址
        map = ListUtils.addCopy(List_Info, map);
        map.put("Title", getString(R.string.textview_ppp_address));
        map.put("Content", StringFormat.format(Locale.ENGLISH, "%s:%d",
                DeviceSettings.getInstance().mDeviceWorkMode.DataLink.Network.Ntrip.TCPPar.StrIP,
                DeviceSettings.getInstance().mDeviceWorkMode.DataLink.Network.Ntrip.TCPPar.Port)
        );
        List_Info.add(map);
    }

    /**
     * Adds just two rows: the GSM link mode and the base number read from the GSM settings.
     */
    public final void addGsmInfo() {
        // 基站号码
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Title", getString(R.string.title_datalink_state_link_mode));
        map.put("Content", "GSM");
        map = ListUtils.addCopy(List_Info, map);
        map.put("Content",
                CommandListUtil.getDeviceSettings(this, R.string.textview_gsm_base_number, map, "Title")
                        .mDeviceWorkMode.DataLink.Network.GSM.StrBaseNumber
        );

        List_Info.add(map);
    }

    /**
     * Adds link mode, APN name, APN user, caster "ip:port", mount point and account user. Each row
     * after the first is filled into the map returned by the previous addCopy.
     */
    public final void addCorsInfo() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Title", getString(R.string.title_datalink_state_link_mode));
        map.put("Content", "CORS");
        map = ListUtils.addCopy(List_Info, map);
        map.put("Content",
                CommandListUtil.getDeviceSettings(this, R.string.textview_apn_name, map, "Title")
                        .mDeviceWorkMode.DataLink.Network.APN.StrName
        );
        // APN用户名
        map = ListUtils.addCopy(List_Info, map);
        map.put("Content",
                CommandListUtil.getDeviceSettings(this, R.string.textview_apn_accounts, map, "Title")
                        .mDeviceWorkMode.DataLink.Network.APN.StrUser
        );

        // 服务器地址
        map = ListUtils.addCopy(List_Info, map);
        map.put("Title", getString(R.string.textview_cors_caster));
        map.put("Content", StringFormat.format(Locale.ENGLISH, "%s:%d",
                DeviceSettings.getInstance().mDeviceWorkMode.DataLink.Network.Ntrip.TCPPar.StrIP,
                DeviceSettings.getInstance().mDeviceWorkMode.DataLink.Network.Ntrip.TCPPar.Port)
        );
        // 挂载点
        map = ListUtils.addCopy(List_Info, map);
        map.put("Content",
                CommandListUtil.getDeviceSettings(this, R.string.textview_cors_mount_point, map, "Title")
                        .mDeviceWorkMode.DataLink.Network.Ntrip.StrMountPoint
        );

        // 服务器用户
        map = ListUtils.addCopy(List_Info, map);
        map.put("Content",
                CommandListUtil.getDeviceSettings(this, R.string.textview_cors_user, map, "Title")
                        .mDeviceWorkMode.DataLink.Network.Ntrip.AccountPar.StrUser
        );
        List_Info.add(map);
    }

    /**
     * Same row layout as the caster helper, with custom labels. The base-id row shows the Ntrip
     * mount-point value.
     */
    public final void addCustomInfo() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Title", getString(R.string.title_datalink_state_link_mode));
        map.put("Content", "Custom");
        map = ListUtils.addCopy(List_Info, map);
        map.put("Content",
                CommandListUtil.getDeviceSettings(this, R.string.textview_apn_name, map, "Title")
                        .mDeviceWorkMode.DataLink.Network.APN.StrName
        );

        map = ListUtils.addCopy(List_Info, map);
        map.put("Content",
                CommandListUtil.getDeviceSettings(this, R.string.textview_apn_accounts, map, "Title")
                        .mDeviceWorkMode.DataLink.Network.APN.StrUser
        );

        // 服务器地址
        map = ListUtils.addCopy(List_Info, map);
        map.put("Title", getString(R.string.textview_custom_address));
        map.put("Content", StringFormat.format(Locale.ENGLISH, "%s:%d",
                DeviceSettings.getInstance().mDeviceWorkMode.DataLink.Network.Ntrip.TCPPar.StrIP,
                DeviceSettings.getInstance().mDeviceWorkMode.DataLink.Network.Ntrip.TCPPar.Port)
        );
        // 挂载点
        map = ListUtils.addCopy(List_Info, map);
        map.put("Content",
                CommandListUtil.getDeviceSettings(this, R.string.textview_custom_base_id, map, "Title")
                        .mDeviceWorkMode.DataLink.Network.Ntrip.StrMountPoint
        );

        // 服务器用户
        map = ListUtils.addCopy(List_Info, map);
        map.put("Content",
                CommandListUtil.getDeviceSettings(this, R.string.textview_custom_user, map, "Title")
                        .mDeviceWorkMode.DataLink.Network.Ntrip.AccountPar.StrUser
        );
        List_Info.add(map);
    }

    /**
     * Adds link mode, APN name, APN user, local IP, and the server port alone as a decimal number,
     * with no IP shown.
     */
    public final void addTcpServerInfo() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Title", getString(R.string.title_datalink_state_link_mode));
        map.put("Content", "TCP Server");
        map = ListUtils.addCopy(List_Info, map);
        map.put("Content",
                CommandListUtil.getDeviceSettings(this, R.string.textview_apn_name, map, "Title")
                        .mDeviceWorkMode.DataLink.Network.APN.StrName
        );

        map = ListUtils.addCopy(List_Info, map);
        map.put("Content",
                CommandListUtil.getDeviceSettings(this, R.string.textview_apn_accounts, map, "Title")
                        .mDeviceWorkMode.DataLink.Network.APN.StrUser
        );

        //本机IP
        map = ListUtils.addCopy(List_Info, map);
        map.put("Content",
                CommandListUtil.getDeviceSettings(this, R.string.textview_tcp_local_ip, map, "Title")
                        .mDeviceWorkMode.DataLink.Network.Local_Ip
        );

        //服务器端口
        map = ListUtils.addCopy(List_Info, map);
        map.put("Title", getString(R.string.textview_server_port));
        map.put("Content", StringFormat.format(Locale.ENGLISH, "%d",
                DeviceSettings.getInstance().mDeviceWorkMode.DataLink.Network.Ntrip.TCPPar.Port)
        );
        List_Info.add(map);
    }

    /**
     * Each reply is matched with indexOf, so a marker counts anywhere in the message. Only the
     * first matching branch in this chain adds a row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GpsEvent event) {
        // A null event is dropped before any parsing or list refresh.
        if (event == null) {
            return;
        }
        String myMessage = event.getMessage();
        HashMap<String, String> map;
        // Messages of two characters or fewer skip both parsing and the list refresh. Longer
        // messages always refresh the list, even when no marker matches.
        if (myMessage.length() > 2) {
            if ((myMessage.indexOf("@GNSS,SET,RADIO.RESET,OK")) != -1) {
                map = new HashMap<String, String>();
                map.put("Title", getString(R.string.title_datalink_radio_reset_success));
                map.put("color", "0");
                map.put("Content", "");
                List_State.add(map);
            } else if ((myMessage.indexOf("@GNSS,GET,RADIO.STATUS,OK")) != -1) {
                // The value is field 4 cut at the first '*'. For "@GNSS,GET,RADIO.STATUS,OK,3*AB",
                // field 4 is "3*AB", so the value is "3".
                String fieldInterval = getCsvField(4, myMessage);
                String string_state_value = fieldInterval.split("\\*")[0];
                if (string_state_value == null || string_state_value.isEmpty() || string_state_value.equals("")) {
                    map = new HashMap<String, String>();
                    map.put("Title", getString(R.string.textview_radio_state));
                    map.put("Content", "");
                    map.put("color", "0");
                    List_State.add(map);
                } else {
                    // A non-numeric value parses to the default 0, and the text that getStateText
                    // returns for that code becomes the Content.
                    string_state_value = DeviceSettings.getInstance().getStateText(ProgramHelpers.parseInt(0, string_state_value));
                    map = new HashMap<String, String>();
                    map.put("Title", getString(R.string.textview_radio_state));
                    map.put("Content", string_state_value);
                    map.put("color", "0");
                    List_State.add(map);
                }
            } else if ((myMessage.indexOf("-GPRS- Init...")) != -1) {
                map = new HashMap<String, String>();
                map.put("Title", getString(R.string.title_initialize_gps));
                map.put("Content", "");
                map.put("color", "0");
                List_State.add(map);
            } else if ((myMessage.indexOf("-GPRS- Init OK")) != -1) {
                map = new HashMap<String, String>();
                map.put("Title", getString(R.string.title_initialize_gps_succeed));
                map.put("Content", "");
                map.put("color", "0");
                List_State.add(map);
            } else if ((myMessage.indexOf("-GPRS- Connect OK")) != -1) {
                map = new HashMap<String, String>();
                map.put("Title", getString(R.string.connect_gps_succeed));
                map.put("Content", "");
                map.put("color", "0");
                List_State.add(map);
            } else if ((myMessage.indexOf("Receive diff data signal from datalink:")) != -1) {
                String string_state_value = "";
                // Drops the first 40 characters. When the message starts with the 39-character
                // marker, that removes the marker and one more character; a message of 40
                // characters or fewer shows empty Content.
                if (myMessage.length() > 40) {
                    string_state_value = myMessage.substring(40);
                }
                map = new HashMap<String, String>();
                map.put("Title", getString(R.string.textview_record_data));
                map.put("Content", string_state_value);
                map.put("color", "0");
                List_State.add(map);
            } else if ((myMessage.indexOf("-GPRS- CSQ:")) != -1) {
                String string_signal_value = "";
                // Same approach for the signal line: the first 12 characters are cut, which is the
                // 11-character marker plus one character when the marker starts the message.
                if (myMessage.length() > 12) {
                    string_signal_value = myMessage.substring(12);
                }
                if (string_signal_value == null || string_signal_value.isEmpty() || string_signal_value.equalsIgnoreCase("")) {
                    map = new HashMap<String, String>();
                    map.put("Title", getString(R.string.textview_signal_strength));
                    map.put("Content", "0%");
                    List_State.add(map);
                } else {
                    //计算信号强度
                    double com_string_value = ProgramHelpers.parseInt(0, string_signal_value);
                    // Scales a 0–31 reading to a rounded percentage. For example, 31 gives 100.5,
                    // truncated to 100; 15 gives 48.39 + 0.5, truncated to 48; unparsable text
                    // gives 0.
                    string_signal_value = String.valueOf((int) (com_string_value * 100.0 / 31.0 + 0.5));
                    map = new HashMap<String, String>();
                    map.put("Title", getString(R.string.textview_signal_strength));
                    map.put("Content", string_signal_value);
                    map.put("color", "0");
                    List_State.add(map);
                }
            } else if ((myMessage.indexOf("@GNSS,SET,NETWORK.DISCONNECT,OK")) != -1) {
                map = new HashMap<String, String>();
                map.put("Title", getString(R.string.toast_connect_close_succeed));
                map.put("Content", "");
                map.put("color", "0");
                List_State.add(map);
            } else if ((myMessage.indexOf("@GNSS,GET,NETWORK.SIGNAL_LEVEL,OK,")) != -1) {
                // Unlike the CSQ branch, the level after the comma is shown unscaled. An empty
                // value is shown as "0%".
                String fieldInterval = getCsvField(4, myMessage);
                String string_signal_nl = fieldInterval.split("\\*")[0];
                if (string_signal_nl == null || string_signal_nl.isEmpty() || string_signal_nl.equalsIgnoreCase("")) {
                    map = new HashMap<String, String>();
                    map.put("Title", getString(R.string.textview_signal_strength));
                    map.put("Content", "0%");
                    map.put("color", "0");
                    List_State.add(map);
                } else {
                    map = new HashMap<String, String>();
                    map.put("Title", getString(R.string.textview_signal_strength));
                    map.put("Content", string_signal_nl);
                    map.put("color", "0");
                    List_State.add(map);
                }
            } else if ((myMessage.indexOf("-GPRS- Command 5 Error: SIM not inserted")) != -1) {
                //未插入SIM卡
                map = new HashMap<String, String>();
                map.put("Title", getString(R.string.title_no_sim_card));
                map.put("Content", "");
                map.put("color", "0");
                List_State.add(map);
            } else if ((myMessage.indexOf("-GPRS- Reset")) != -1) {
                //GPRS复位
                map = new HashMap<String, String>();
                map.put("Title", getString(R.string.title_gprs_reset));
                map.put("Content", "");
                map.put("color", "0");
                List_State.add(map);
            } else if ((myMessage.indexOf("-GPRS- GPRS Failed!")) != -1) {
                //网络连接失败
                map = new HashMap<String, String>();
                map.put("Title", getString(R.string.title_gprs_connect_failed));
                map.put("Content", "");
                map.put("color", "0");
                List_State.add(map);
            } else if ((myMessage.indexOf("-GPRS- Connect Failed: 11 GPRS_CONNECT_TIMEOUT")) != -1) {
                //caster 连接超时
                map = new HashMap<String, String>();
                map.put("Title", getString(R.string.title_caster_connect_overtime));
                map.put("Content", "");
                map.put("color", "0");
                List_State.add(map);
            } else if ((myMessage.indexOf("@GNSS,SET,NETWORK.RECONNECT,ERROR")) != -1) {
                // The error code from field 4 is passed to getStateText on the returned settings.
                // Its text becomes the Content under the reconnect-failed label.
                String fieldInterval = getCsvField(4, myMessage);
                String string_reconnect_error_value = fieldInterval.split("\\*")[0];
                map = new HashMap<String, String>();
                map.put("Content",
                        CommandListUtil.getDeviceSettings(this, R.string.title_caster_reconnect_failed, map, "Title")
                                .getStateText(ProgramHelpers.parseInt(0, string_reconnect_error_value))
                );
                map.put("color", "0");
                List_State.add(map);
            } else if ((myMessage.indexOf("@GNSS,GET,NETWORK.STATUS,OK")) != -1) {
                String fieldInterval = getCsvField(4, myMessage);
                String string_network_state_value = fieldInterval.split("\\*")[0];
                String string_network_state_text = DeviceSettings.getInstance().getStateText(ProgramHelpers.parseInt(0, string_network_state_value));
                // When getStateText knows no text for the code, the code itself is shown. For
                // example, an unknown status 9 displays "9".
                if (string_network_state_text.isEmpty()) {
                    string_network_state_text = StringFormat.format(
                            Locale.ENGLISH, "%d", ProgramHelpers.parseInt(0, string_network_state_value)
                    );
                }
                map = new HashMap<String, String>();
                map.put("Title", getString(R.string.title_network_state));
                map.put("Content", string_network_state_text);
                map.put("color", "0");
                List_State.add(map);
            } else if ((myMessage.indexOf("@GNSS,GET,NETWORK.ERRORCODE,OK")) != -1) {
                String fieldInterval = getCsvField(4, myMessage);
                String string_errorcode_state_value = fieldInterval.split("\\*")[0];
                map = new HashMap<String, String>();
                map.put("Content",
                        CommandListUtil.getDeviceSettings(this, R.string.title_network_connect_error, map, "Title")
                                .getStateText(ProgramHelpers.parseInt(0, string_errorcode_state_value))
                );
                map.put("color", "0");
                List_State.add(map);
            } else if ((myMessage.indexOf("@GNSS,GET,RADIO.CCA,")) != -1) {
                // Fields: 3 is the channel (the frequency text that createRadioCcaCommand sends),
                // 4 is OK or ERROR, and 5 is the power or error code cut at '*'.
                // "@GNSS,GET,RADIO.CCA,463.125000,OK,-100*AB" yields Title "[463.125000]" and
                // Content "-100dBm(...)".
                map = new HashMap<String, String>();
                //CHANNEL
                String string1 = "[" + getCsvField(3, myMessage) + "]";
                //OK
                String string_value = getCsvField(4, myMessage);
                //power--dBm
                String value_string_state[] = getCsvField(5, myMessage).split("\\*");
                String string2 = "";

                // On OK, a power field reading "ERROR" is shown as-is with color "0". Any other
                // value is parsed as dBm and graded.
                if (string_value.equalsIgnoreCase("OK")) {
                    string2 = value_string_state[0]; //power
                    if (string2.equalsIgnoreCase("ERROR")) //failed
                    {
                        map.put("color", "0");
                    } else {
                        String strMain = "";
                        double dBm = ProgramHelpers.parseDouble(value_string_state[0]);
                        // Power at or above -95 dBm is graded high with color "1", and below -105
                        // is graded low with color "3". Anything between, for example -100, is
                        // graded middle with color "2".
                        if (dBm >= -95.0) {
                            map.put("color", "1");
                            strMain = getString(R.string.radio_channel_note_high);
                        } else if (dBm < -105.0) {
                            map.put("color", "3");
                            strMain = getString(R.string.radio_channel_note_low);
                        } else {
                            map.put("color", "2");
                            strMain = getString(R.string.radio_channel_note_middle);
                        }
                        string2 = StringFormat.format(
                                "%sdBm(%s)",
                                value_string_state[0], strMain
                        );
                    }
                } else {
                    //ERROR
                    map.put("color", "0");
                    // On a non-OK reply the Title becomes "ERROR[channel]" and field 5 is read as
                    // a numeric error code.
                    string1 = "ERROR[" + getCsvField(3, myMessage) + "]";
                    int error_code_number = ProgramHelpers.parseInt(0, value_string_state[0]);
                    // Codes 1 to 8 map to localized messages. Any other code, including an
                    // unparsable one (which becomes 0), leaves Content as the empty string.
                    switch (error_code_number) {
                        case 1:
                            string2 = getString(R.string.SYS_INCORRECT_COMMAND);
                            break;

                        case 2:
                            string2 = getString(R.string.SYS_INCORRECT_PATH);
                            break;

                        case 3:
                            string2 = getString(R.string.SYS_UNSUPPORT_COMMAND);
                            break;

                        case 4:
                            string2 = AppContext.getString(R.string.SYS_UNSUPPORTED_COMMAND_IN_CURRENT_MODE);
                            break;

                        case 5:
                            string2 = getString(R.string.SYS_INCORRECT_PARAM);
                            break;

                        case 6:
                            string2 = getString(R.string.SYS_COMMAND_FAILED);
                            break;

                        case 7:
                            string2 = getString(R.string.SYS_PRE_COMMMAND_PROCESSING);
                            break;

                        case 8:
                            string2 = getString(R.string.SYS_UNSUPPORTED_COMMAND_IN_THIS_MODEL);
                            break;
                    }
                }
                map.put("Title", string1);
                map.put("Content", string2);
                List_State.add(map);
            }
            // Creates the adapter if none exists yet. Otherwise it notifies the adapter that
            // List_State changed and scrolls to the newest row.
            if (adapter_State == null) {
                adapter_State = new StateAdapter(this, List_State, new String[]{"Title", "Content"}, new int[]{R.id.l_text, R.id.r_text});
                ListView_State.setAdapter(adapter_State);
            } else {
                adapter_State.notifyDataSetChanged();
                ListView_State.setSelection(adapter_State.getCount() - 1);
            }
        }
    }

    /**
     * 获取CSV中的某个字段, 如@GNSS,GET,RADIO.CCA,OK,-104*0x1234 ,index = 2, "RADIO.CCA" will be returned.
     */
    public static String getCsvField(int index, String line) {
        // Whitespace at either end is trimmed first, then the line is split on every comma. An
        // index at or past the field count returns null instead of throwing.
        String[] fields = line.trim().split(",");
        if (fields.length <= index) {
            return null;
        }
        return fields[index];
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the UHF dialog's spinner has this listener attached, so View_Add has been set
        // whenever this runs. Both layouts are looked up in that dialog view.
        LinearLayout Layout_channel_frequency = (LinearLayout) View_Add.findViewById(R.id.Layout_channel_frequency);
        LinearLayout notice_line = (LinearLayout) View_Add.findViewById(R.id.notice_line);
        // Only position 1, the custom choice, shows the frequency entry and its notice line.
        // Position 0 and any other position hide both.
        switch (position) {
            case 0:
                Layout_channel_frequency.setVisibility(View.GONE);
                notice_line.setVisibility(View.GONE);
                break;

            case 1:
                Layout_channel_frequency.setVisibility(View.VISIBLE);
                notice_line.setVisibility(View.VISIBLE);
                break;

            default:
                Layout_channel_frequency.setVisibility(View.GONE);
                notice_line.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Builds a channel-check query for one frequency, paired with the reply prefix expected for
     * it. The same frequency text comes back in field 3 of the reply that onEventMainThread
     * parses.
     */
    public static DeviceCommand createRadioCcaCommand(double channelFrequencyMHz) {
        DeviceCommand cmd = new DeviceCommand();
        // The frequency is formatted with "%f" under Locale.ENGLISH, so the decimal separator does
        // not depend on the device locale. If StringFormat follows String.format, 463.125 becomes
        // "GET,RADIO.CCA,463.125000".
        cmd.strCommand = StringFormat.format(Locale.ENGLISH, "GET,RADIO.CCA,%f", channelFrequencyMHz);
        // The expected answer embeds the exact command text. For example, the command above
        // expects "@GNSS,GET,RADIO.CCA,463.125000,OK".
        cmd.strAnswerHead = StringFormat.format(Locale.ENGLISH, "@GNSS,%s,OK", cmd.strCommand);
        cmd.strFunction = "";
        return cmd;
    }
}
