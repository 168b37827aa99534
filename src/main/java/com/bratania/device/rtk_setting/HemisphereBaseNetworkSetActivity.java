/*
 * Edits a copy of the project's network data-link settings for a base: connection mode, server IP
 * and port, mount point and password, APN, auto-connect and GGA upload interval. onCreate copies
 * the project's DataLinkParam, fills the fields, checks the saved mode's radio button, and shows
 * the rows that mode uses. Both spinners list presets keyed by list position, plus a "custom"
 * entry. Choosing a preset copies its values into the fields and locks them, while "custom", or
 * field values that match no preset, leave them editable. OK copies every field back into the copy
 * and stores it in the project configuration, and Cancel discards it. onRestart rebuilds both
 * lists when the user returns from the operator or server manage screens.
 */
package com.bratania.device.rtk_setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.custom.EditText_new;
import com.bratania.base.widget.GeoDropDownSpinner;
import com.bratania.cube.config.ConfigManager2;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.DeviceSettings;
import com.bratania.device.geoparse.ConnectionMode;
import com.bratania.device.geoparse.DataLinkParam;
import com.bratania.device.geoparse.TcpClientParameter;
import format.StringFormat;

import java.util.ArrayList;

public class HemisphereBaseNetworkSetActivity extends GeoBaseActivityNoIMUPopups implements GeoDropDownSpinner.OnDropDownItemSelectedListener
{
    private RadioButton RadioButton_TCP;
    private RadioButton RadioButton_Ntrip;
    /**
     * Holds the radioButton_Custom view, which selects the TCP server mode.
     */
    private RadioButton RadioButton_TCP_SERVER;
    private GeoDropDownSpinner mSpinnerServer;
    private GeoDropDownSpinner mSpinnerOperator;
    private EditText mTex_Cors_Ip;
    private EditText mTex_Cors_Port;
    private EditText_new mTex_APN_Name;
    private EditText_new mTex_APN_User;
    private EditText_new mTex_APN_Passward;
    private ToggleButton mTogBtn_Aoto;

    /**
     * Rebuilds the server spinner from the preset list for the current mode: NTRIP when the NTRIP
     * button is checked, TCPIP otherwise. Keys are positions in that list, such as "0" and "1",
     * with "custom" added last; onItemSelected parses them back.
     */
    public final void loadCorsServers()
    {
        mSpinnerServer = findViewById(R.id.geo_spinner_name);
        if(mSpinnerServer!=null)
        {
            // Cleared first so that repeated calls on a mode change or in onRestart do not stack
            // duplicate entries.
            mSpinnerServer.clearItems();
            String ElementType = "NTRIP";
            if(!RadioButton_Ntrip.isChecked())
            {
                ElementType = "TCPIP";
            }
            final ArrayList<ServerIpList.ServerIpItem> ServerIps = ServerIpList.getInstance().getItems(ElementType);
            for(int i=0;i< ServerIps.size();i++)
            {
                ServerIpList.ServerIpItem item = ServerIps.get(i);
                String strKey = String.valueOf(i);
                String valueString = StringFormat.format("%s: %s", item.strCountryISO3,item.strName);
                mSpinnerServer.addItem(valueString,strKey);
            }
            mSpinnerServer.addItem(getString(R.string.activity_rover_network_set_cors_custom),"custom");
            mSpinnerServer.setOnItemSelectedListener(this);
        }
    }

    /**
     * Rebuilds the operator spinner in the same way. It then fills the APN fields from
     * mNetworkParameter and selects the operator that OperatorManager.indexOf finds for the name,
     * user and password, or "custom" when it returns -1. Because it overwrites the APN fields, a
     * caller that needs to keep the user's edits must first copy them into mNetworkParameter, as
     * onRestart does.
     */
    public final void loadOperators()
    {
        mSpinnerOperator = findViewById(R.id.activity_hemisphere_base_network_set_geo_spinner_operator);
        if(mSpinnerOperator!=null)
        {
            mSpinnerOperator.clearItems();
            final ArrayList<OperatorManager.Operator> operators = OperatorManager.getInstance().getAll();
            for(int i=0;i< operators.size();i++)
            {
                OperatorManager.Operator operator = operators.get(i);
                String strKey = String.valueOf(i);
                String valueString = StringFormat.format("%s: %s",operator.strCountryISO3,operator.strOperator);
                mSpinnerOperator.addItem(valueString,strKey);

            }
            mSpinnerOperator.addItem(getString(R.string.activity_rover_network_set_cors_custom),"custom");
            mSpinnerOperator.setOnItemSelectedListener(this);
        }

        // Select the operator in use
        String strName = mNetworkParameter.APN.StrName;
        String strUser = mNetworkParameter.APN.StrUser;
        String strPassword = mNetworkParameter.APN.StrPassword;
        mTex_APN_Name.setText(strName);
        mTex_APN_User.setText(strUser);
        mTex_APN_Passward.setText(strPassword);
        int id = OperatorManager.getInstance().indexOf(strName,strUser,strPassword);
        if(id!=-1)
        {
            mSpinnerOperator.selectItem(String.valueOf(id));
            setApnFieldsEnabled(false);
        }
        else
        {
            mSpinnerOperator.selectItem("custom");
            setApnFieldsEnabled(true);
        }
    }

    /**
     * Toggles only focusability, so locked fields still show their text but cannot take keyboard
     * focus; the preset values stay as they were copied.
     */
    public final void setApnFieldsEnabled(boolean bEnable)
    {
        mTex_APN_User.setFocusable(bEnable);
        mTex_APN_User.setFocusableInTouchMode(bEnable);
        mTex_APN_Name.setFocusable(bEnable);
        mTex_APN_Name.setFocusableInTouchMode(bEnable);
        mTex_APN_Passward.setFocusable(bEnable);
        mTex_APN_Passward.setFocusableInTouchMode(bEnable);
    }

    /**
     * Fills the IP and port fields, then looks up the preset matching port, list type and IP for
     * the current mode. A match is selected and the fields are locked; otherwise "custom" is
     * selected and they stay editable. Example: a stored server absent from the NTRIP list gives
     * -1, so the fields are unlocked.
     */
    public final void setCorsServer(int nPort,String strIp)
    {
        mTex_Cors_Ip.setText(strIp);
        mTex_Cors_Port.setText(String.valueOf(nPort));
        String ElementType = "NTRIP";
        if(!RadioButton_Ntrip.isChecked())
        {
            ElementType = "TCPIP";
        }
        // Select Cors-Server
        int id = ServerIpList.getInstance().findItemIndex(nPort, ElementType, strIp);
        if(id!=-1)
        {
            // The spinner may be missing from the layout; selection is then skipped, but the lock
            // state is still applied.
            if(mSpinnerServer!=null)
            {
                mSpinnerServer.selectItem(String.valueOf(id));
            }
            setCorsFieldsEnabled(false);
        }
        else
        {
            if(mSpinnerServer!=null)
            {
                mSpinnerServer.selectItem("custom");
            }
            setCorsFieldsEnabled(true);
        }
    }

    public final void setCorsFieldsEnabled(boolean bEnable)
    {
        mTex_Cors_Ip.setFocusable(bEnable);
        mTex_Cors_Ip.setFocusableInTouchMode(bEnable);
        mTex_Cors_Port.setFocusable(bEnable);
        mTex_Cors_Port.setFocusableInTouchMode(bEnable);

    }

    /**
     * Re-runs the preset match on whatever the fields now hold; used after a mode change has
     * rebuilt the server list.
     */
    public final void updateCorsFromFields()
    {
        String strIp = mTex_Cors_Ip.getText().toString();
        String strPort = mTex_Cors_Port.getText().toString();
        int nPort=androidx.appcompat.app.ProgramHelpers.parseInt(0,strPort);
        setCorsServer(nPort,strIp);
    }

    /**
     * Working copy made in onCreate; only OK writes it back to the project configuration.
     */
    private DataLinkParam mNetworkParameter = null;

    /**
     * Handles both spinners by view id. A preset key is the list position written by loadOperators
     * or loadCorsServers, so Integer.parseInt succeeds on it. For example, key "2" fetches entry
     * 2, copies its values into the fields, and locks them.
     */
    @Override
    public final void onItemSelected(View view, String key)
    {
        if(view.getId()==R.id.activity_hemisphere_base_network_set_geo_spinner_operator)
        {
            if(!key.equals("custom"))
            {
                int id = Integer.parseInt(key);
                OperatorManager.Operator op = OperatorManager.getInstance().get(id);
                mTex_APN_Name.setText(op.strName);
                mTex_APN_User.setText(op.strUser);
                mTex_APN_Passward.setText(op.strPassword);
                setApnFieldsEnabled(false);
            }
            else
            {
                // Custom only unlocks the fields and keeps their current text as a starting point.
                setApnFieldsEnabled(true);
            }
        }
        if(view.getId()==R.id.geo_spinner_name)
        {
            if(key.equals("custom"))
            {
                setCorsFieldsEnabled(true);
            }
            else
            {
                int id = Integer.parseInt(key);
                ServerIpList.ServerIpItem item = ServerIpList.getInstance().getItemAt(id);
                mTex_Cors_Ip.setText(item.strIp);
                mTex_Cors_Port.setText(String.valueOf(item.nPort));
                setCorsFieldsEnabled(false);
            }
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Each radio button has this listener, so turning one off also calls here; only the newly
        // checked button changes the layout.
        if (!isChecked) return;
        switch (buttonView.getId())
        {
            // Server-mode layout: the name and IP rows are hidden, and the port stays visible and
            // editable. There is no mount point or password, and the server list is not rebuilt
            // for this mode.
            case R.id.radioButton_Custom:
                setVisibility(R.id.linearlayout_server_name,View.GONE);
                setVisibility(R.id.linearlayout_server_name_divider,View.GONE);
                setVisibility(R.id.linearlayout_server_ip,View.GONE);
                setVisibility(R.id.linearlayout_server_ip_divider,View.GONE);
                mTex_Cors_Port.setFocusable(true);
                mTex_Cors_Port.setFocusableInTouchMode(true);
                setVisibility(R.id.LinearLayout_Port_Line,View.VISIBLE);
                setVisibility(R.id.LinearLayout_Mountpoint,View.GONE);
                setVisibility(R.id.LinearLayout_Mountpoint_Line,View.GONE);
                setVisibility(R.id.LinearLayout_Password,View.GONE);
                setVisibility(R.id.LinearLayout_Password_Line,View.GONE);
                break;
            case R.id.radioButton_Tcp:
                setVisibility(R.id.linearlayout_server_name,View.VISIBLE);
                setVisibility(R.id.linearlayout_server_name_divider,View.VISIBLE);
                setVisibility(R.id.linearlayout_server_ip,View.VISIBLE);
                setVisibility(R.id.linearlayout_server_ip_divider,View.VISIBLE);
                setVisibility(R.id.LinearLayout_Port_Line,View.VISIBLE);
                setVisibility(R.id.LinearLayout_Mountpoint,View.GONE);
                setVisibility(R.id.LinearLayout_Mountpoint_Line,View.GONE);
                setVisibility(R.id.LinearLayout_Password,View.GONE);
                setVisibility(R.id.LinearLayout_Password_Line,View.GONE);
                // The server list is rebuilt for the new mode first, so the keys shown come from
                // the list of this mode.
                loadCorsServers();
                updateCorsFromFields();
                break;
            // NTRIP is the only mode that shows the mount point and password rows.
            case R.id.radioButton_Ntrip:
                setVisibility(R.id.linearlayout_server_name,View.VISIBLE);
                setVisibility(R.id.linearlayout_server_name_divider,View.VISIBLE);
                setVisibility(R.id.linearlayout_server_ip,View.VISIBLE);
                setVisibility(R.id.linearlayout_server_ip_divider,View.VISIBLE);
                setVisibility(R.id.LinearLayout_Port_Line,View.VISIBLE);
                setVisibility(R.id.LinearLayout_Mountpoint,View.VISIBLE);
                setVisibility(R.id.LinearLayout_Mountpoint_Line,View.VISIBLE);
                setVisibility(R.id.LinearLayout_Password,View.VISIBLE);
                setVisibility(R.id.LinearLayout_Password_Line,View.VISIBLE);
                loadCorsServers();
                updateCorsFromFields();
                break;
        }
    }

    /*
        Main Functions for running
     */

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.button_ok:
            {
                // APN values are read straight from the fields, whether they came from a preset or
                // were typed.
                mNetworkParameter.APN.StrName = getTextViewString(R.id.edittext_APN_Name);
                mNetworkParameter.APN.StrUser = getTextViewString(R.id.edittext_APN_User);
                mNetworkParameter.APN.StrPassword = getTextViewString(R.id.edittext_APN_Password);
                mNetworkParameter.AutoConnect = mTogBtn_Aoto.isChecked();
                mNetworkParameter.UploadGGAInterval = androidx.appcompat.app.ProgramHelpers.parseInt(0,getTextViewString(R.id.edittext3));
                // Maps the checked button to the stored mode: NTRIP to NTRIP_3, TCP to PPP_2, and
                // the radioButton_Custom button to TCPServer_7.
                if(RadioButton_Ntrip.isChecked())
                {
                    mNetworkParameter.ConnectionMode = ConnectionMode.NTRIP_3;
                }
                else if(RadioButton_TCP.isChecked())
                {
                    mNetworkParameter.ConnectionMode = ConnectionMode.PPP_2;
                }
                else if(RadioButton_TCP_SERVER.isChecked())
                {
                    mNetworkParameter.ConnectionMode = ConnectionMode.TCPServer_7;
                }
                else
                {
                    mNetworkParameter.ConnectionMode = ConnectionMode.NTRIP_3;  // Default to NTRIP
                }
                // IP, port, mount point and password are saved in every mode, including modes
                // whose rows are hidden.
                mNetworkParameter.Ntrip.TCPPar.StrIP = getTextViewString(R.id.edittext_IP);
                mNetworkParameter.Ntrip.TCPPar.Port = androidx.appcompat.app.ProgramHelpers.parseInt(0,getTextViewString(R.id.edittext_Port));
                mNetworkParameter.Ntrip.StrMountPoint = getTextViewString(R.id.edittext_BaseMountPoint);
                mNetworkParameter.Ntrip.AccountPar.StrPassword = getTextViewString(R.id.edittext_BasePassword);

                // Store the edited parameters in the project configuration
                ConfigManager2.getInstance().getProjectParam().DataLink.Network = mNetworkParameter;
                // The change reaches other screens through the project configuration, since no
                // activity result is set here.
                finish();
                break;
            }
            case R.id.button_cancel:
            {
                // Cancel drops the working copy and leaves the project configuration as it was.
                finish();
                break;
            }

            case R.id.image_button_operator_manage:
            {
                // The manage screens edit the preset lists; onRestart rebuilds the spinners when
                // this screen comes back.
                Intent IntentNext = new Intent(this,OperatorManageActivity.class);
                startActivity(IntentNext);
                break;
            }
            case R.id.image_button_ip_manage:
            {
                String ElementType = "NTRIP";
                if(!RadioButton_Ntrip.isChecked())
                {
                    ElementType = "TCPIP";
                }
                Intent IntentNext = new Intent(this, ServerIPManageActivity.class);
                // Passes the current list type so the manager shows the same preset list that the
                // server spinner uses.
                IntentNext.putExtra("ELEMENTTYPE", ElementType);
                startActivity(IntentNext);
                break;
            }
            default:
            {
                break;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hemisphere_base_network_set);

        setOnClickListenerToThis(R.id.button_ok,R.id.button_cancel);
        RadioButton_TCP = findViewById(R.id.radioButton_Tcp);
        if (RadioButton_TCP != null)
        {
            RadioButton_TCP.setOnCheckedChangeListener(this);
        }
        RadioButton_Ntrip = findViewById(R.id.radioButton_Ntrip);
        if (RadioButton_Ntrip!= null)
        {
            RadioButton_Ntrip.setOnCheckedChangeListener(this);
        }
        RadioButton_TCP_SERVER= findViewById(R.id.radioButton_Custom);
        if (RadioButton_TCP_SERVER!= null)
        {
            RadioButton_TCP_SERVER.setOnCheckedChangeListener(this);
        }
        setOnClickListenerToThis(R.id.image_button_operator_manage);
        setOnClickListenerToThis(R.id.image_button_ip_manage);
        // Built using whatever NTRIP radio state the layout starts with. When a setChecked below
        // turns the TCP or NTRIP button on, onCheckedChanged rebuilds the list for that mode.
        loadCorsServers();

        mTex_Cors_Ip = findViewById(R.id.edittext_IP);
        mTex_Cors_Port = findViewById(R.id.edittext_Port);
        mTex_APN_Name = findViewById(R.id.edittext_APN_Name);
        mTex_APN_User = findViewById(R.id.edittext_APN_User);
        mTex_APN_Passward = findViewById(R.id.edittext_APN_Password);

        mTogBtn_Aoto = findViewById(R.id.mTogBtn_Auto);

        // Work on a copy of the project's network parameters
        mNetworkParameter = new DataLinkParam(ConfigManager2.getInstance().getProjectParam().DataLink.Network);

        TcpClientParameter tcpPar = mNetworkParameter.Ntrip.TCPPar;
        // The fields are filled from the saved server before a radio button is checked. When
        // setChecked turns on TCP or NTRIP, onCheckedChanged then matches these same values
        // against that mode's list.
        setCorsServer(tcpPar.Port,tcpPar.StrIP);

        ConnectionMode con_mode = mNetworkParameter.ConnectionMode; // Saved connection mode
        if(con_mode == ConnectionMode.NTRIP_3)
        {
            RadioButton_Ntrip.setChecked(true);

            setVisibility(R.id.linearlayout_server_name,View.VISIBLE);
            setVisibility(R.id.linearlayout_server_name_divider,View.VISIBLE);
            setVisibility(R.id.linearlayout_server_ip,View.VISIBLE);
            setVisibility(R.id.linearlayout_server_ip_divider,View.VISIBLE);
            setVisibility(R.id.LinearLayout_Port_Line,View.VISIBLE);
            setVisibility(R.id.LinearLayout_Mountpoint,View.VISIBLE);
            setVisibility(R.id.LinearLayout_Mountpoint_Line,View.VISIBLE);
            setVisibility(R.id.LinearLayout_Password,View.VISIBLE);
            setVisibility(R.id.LinearLayout_Password_Line,View.VISIBLE);
            // The mount point and password labels are set only in the NTRIP branches.
            setTextViewText(R.id.Base_Mountpoint,getString(R.string.textview_base_mountpoint));
            setTextViewText(R.id.Base_Password,getString(R.string.textview_password));
        }
        else if(con_mode==ConnectionMode.PPP_2)
        {
            RadioButton_TCP.setChecked(true);

            setVisibility(R.id.linearlayout_server_name,View.VISIBLE);
            setVisibility(R.id.linearlayout_server_name_divider,View.VISIBLE);
            setVisibility(R.id.linearlayout_server_ip,View.VISIBLE);
            setVisibility(R.id.linearlayout_server_ip_divider,View.VISIBLE);
            setVisibility(R.id.LinearLayout_Port_Line,View.VISIBLE);
            setVisibility(R.id.LinearLayout_Mountpoint,View.GONE);
            setVisibility(R.id.LinearLayout_Mountpoint_Line,View.GONE);
            setVisibility(R.id.LinearLayout_Password,View.GONE);
            setVisibility(R.id.LinearLayout_Password_Line,View.GONE);
        }
        else if(con_mode==ConnectionMode.TCPServer_7)
        {
            RadioButton_TCP_SERVER.setChecked(true);

            setVisibility(R.id.linearlayout_server_name,View.GONE);
            setVisibility(R.id.linearlayout_server_name_divider,View.GONE);
            setVisibility(R.id.linearlayout_server_ip,View.GONE);
            setVisibility(R.id.linearlayout_server_ip_divider,View.GONE);
            mTex_Cors_Port.setFocusable(true);
            mTex_Cors_Port.setFocusableInTouchMode(true);
            setVisibility(R.id.LinearLayout_Port_Line,View.VISIBLE);
            setVisibility(R.id.LinearLayout_Mountpoint,View.GONE);
            setVisibility(R.id.LinearLayout_Mountpoint_Line,View.GONE);
            setVisibility(R.id.LinearLayout_Password,View.GONE);
            setVisibility(R.id.LinearLayout_Password_Line,View.GONE);
        }
        else
        {
            // Any other saved mode is shown as NTRIP, so OK saves NTRIP_3 unless the user picks
            // another button.
            RadioButton_Ntrip.setChecked(true);

            setVisibility(R.id.linearlayout_server_name,View.VISIBLE);
            setVisibility(R.id.linearlayout_server_name_divider,View.VISIBLE);
            setVisibility(R.id.linearlayout_server_ip,View.VISIBLE);
            setVisibility(R.id.linearlayout_server_ip_divider,View.VISIBLE);
            setVisibility(R.id.LinearLayout_Port_Line,View.VISIBLE);
            setVisibility(R.id.LinearLayout_Mountpoint,View.VISIBLE);
            setVisibility(R.id.LinearLayout_Mountpoint_Line,View.VISIBLE);
            setVisibility(R.id.LinearLayout_Password,View.VISIBLE);
            setVisibility(R.id.LinearLayout_Password_Line,View.VISIBLE);
            setTextViewText(R.id.Base_Mountpoint,getString(R.string.textview_base_mountpoint));
            setTextViewText(R.id.Base_Password,getString(R.string.textview_password));
        }

        mTogBtn_Aoto.setChecked(mNetworkParameter.AutoConnect);
        // The interval is shown as plain integer text, and OK parses it back from edittext3.
        setTextViewText(R.id.edittext3,String.valueOf(mNetworkParameter.UploadGGAInterval));

        // Called after mNetworkParameter exists, since loadOperators reads its APN values.
        loadOperators();

        // Mount point is the device serial number; the password is shown masked
        setTextViewText(R.id.edittext_BaseMountPoint, DeviceSettings.getInstance().mDeviceInfo.StrSerial);
        TextView basePwd = findViewById(R.id.edittext_BasePassword);
        basePwd.setText(mNetworkParameter.Ntrip.AccountPar.StrPassword);
        basePwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    public final void onRestart()
    {
        super.onRestart();
        // Rebuilds the server list, which the manage screen may have changed, and re-matches the
        // current fields against it.
        loadCorsServers();
        int nPort=androidx.appcompat.app.ProgramHelpers.parseInt(0, mTex_Cors_Port.getText().toString());
        setCorsServer(nPort, mTex_Cors_Ip.getText().toString());
        // Copies the APN fields into the working copy first, because loadOperators refills the
        // fields from it; without this, text typed before opening a manage screen would be lost.
        mNetworkParameter.APN.StrName = getTextViewString(R.id.edittext_APN_Name);
        mNetworkParameter.APN.StrUser = getTextViewString(R.id.edittext_APN_User);
        mNetworkParameter.APN.StrPassword = getTextViewString(R.id.edittext_APN_Password);
        loadOperators();
    }
}
