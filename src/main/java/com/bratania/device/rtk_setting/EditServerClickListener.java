/*
 * Applies the edit-server dialog to the entry selected in the server list. It checks the typed IP
 * and port, copies the country, name, IP and port into that entry, and stores the entry back at
 * the activity's selected position. It then notifies the activity and refreshes the list view.
 */
package com.bratania.device.rtk_setting;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.bratania.cube.v6.R;

public final class EditServerClickListener implements DialogInterface.OnClickListener {
   final ServerIpList.ServerIpItem   itemSelected;
   final ServerIPManageActivity  owner; // class parent instance
   final TextView textName;
   final TextView textIp;
   final TextView textPort;
   final View layout;

   public EditServerClickListener(ServerIPManageActivity owner, TextView textIp, TextView textPort, View layout, ServerIpList.ServerIpItem itemSelected, TextView textName) {
      this.owner  = owner;
      this.textIp = textIp;
      this.textPort = textPort;
      this.layout = layout;
      this.itemSelected = itemSelected;
      this.textName = textName;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      String szIP = textIp.getText().toString();
      String szPort = textPort.getText().toString();

      // The check runs before any field is written, so a rejected edit with an empty IP or port
      // leaves the selected entry unchanged and only shows the error toast.
      if (   (szIP.equals(""))
            || (szPort.equals(""))
         ) {
         owner.makeTextString(owner.getString(R.string.activity_server_ip_manage_dialog_add_error), false);
         return;
      }

      Spinner spinnerCountry = (Spinner) layout.findViewById(R.ViewIds.layout_dialog_server_ip_spinner_country);
      Object selectedCountry = spinnerCountry.getSelectedItem();
      if (selectedCountry != null) {
         String strCountry = (String) selectedCountry;
         // The spinner's display name is mapped to its ISO3 code through the owner's country-code
         // table. With no selection, both country fields become empty.
         itemSelected.strCountryISO3 = ServerIPManageActivity.getCountryCodes(owner).getIso3(strCountry);
         itemSelected.strCountry = strCountry;
      } else {
         itemSelected.strCountryISO3 = "";
         itemSelected.strCountry = "";
      }

      itemSelected.strName = textName.getText().toString();
      itemSelected.strIp = szIP;
      itemSelected.nPort = androidx.appcompat.app.ProgramHelpers.parseInt(0, szPort);
      // The entry replaces whatever is at getSelectedPosition. Its GUID is not touched, so later
      // pipe-format merges still match it.
      ServerIpList.getInstance().setItemAt(owner.getSelectedPosition(), itemSelected);
      ServerIPManageActivity.onListChanged(owner);
      owner.refreshList();
   }
}
