/*
 * Builds a new server entry from the add-server dialog when its button is clicked, checks that an
 * IP and a port were typed, and appends the entry to the shared ServerIpList. The dialog's layout
 * is held so its spinner and text fields can be read at click time. The owning activity supplies
 * the server type, the country-code lookup and the list refresh.
 */
package com.bratania.device.rtk_setting;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.bratania.cube.v6.R;

import java.util.UUID;

public final class AddServerClickListener implements DialogInterface.OnClickListener {

   final ServerIPManageActivity owner; // class parent instance

   final View layout;

   public AddServerClickListener(ServerIPManageActivity owner, View layout) {
      this.owner = owner;
      this.layout = layout;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // Each new entry gets a random UUID as its GUID, the key ServerIpList matches on when it
      // later merges pipe-format files.
      ServerIpList.ServerIpItem item = new ServerIpList.ServerIpItem(ServerIPManageActivity.getServerType(owner), UUID.randomUUID().toString());

      Spinner spinnerCountry = layout.findViewById(R.ViewIds.layout_dialog_server_ip_spinner_country);
      Object selectedCountry = spinnerCountry.getSelectedItem();
      // With no spinner selection, both country fields are left empty.
      if (selectedCountry != null) {
         String strCountry = (String) selectedCountry;
         item.strCountryISO3 = ServerIPManageActivity.getCountryCodes(owner).getIso3(strCountry);
         item.strCountry = strCountry;
      } else {
         item.strCountryISO3 = "";
         item.strCountry = "";
      }

      TextView editNameView = layout.findViewById(R.ViewIds.layout_dialog_server_ip_edit_name);
      CharSequence chars = editNameView.getText();
      item.strName = chars
            .toString();
      TextView editIpView = layout.findViewById(R.ViewIds.layout_dialog_server_ip_edit_ip);
      chars = editIpView.getText();
      item.strIp = chars.toString();
      TextView editPortView = layout.findViewById(R.ViewIds.layout_dialog_server_ip_edit_port);
      chars = editPortView.getText();
      item.nPort = androidx.appcompat.app.ProgramHelpers.parseInt(0,
            chars.toString());

      // The check uses the raw port text, so only an empty field is rejected. On rejection the
      // error toast is shown and nothing is added.
      if (item.strIp.equals("") || editPortView.getText().toString().equals("")) {
         owner.makeTextString(owner.getString(R.string.activity_server_ip_manage_dialog_add_error), false);
         return;
      }
      // The entry is added before onListChanged and refreshList so that both see it.
      ServerIpList.getInstance().addItem(item);
      ServerIPManageActivity.onListChanged(owner);
      owner.refreshList();
   }
}
