/*
 * Turns the add-operator dialog into a new entry when it is clicked. Each field is read from the
 * dialog's views, the entry gets a fresh random GUID, and it is appended to the shared
 * OperatorManager list before the activity and its list view are refreshed.
 */
package com.bratania.device.rtk_setting;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.bratania.cube.v6.R;

import java.util.UUID;

public final class AddOperatorClickListener implements DialogInterface.OnClickListener {
    final OperatorManageActivity activity;
    final View layout;

    public AddOperatorClickListener(OperatorManageActivity activity, View layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A random UUID gives each added operator its own identifier, which saveOperators writes
        // as the first field of its line.
        OperatorManager.Operator item = new OperatorManager.Operator(UUID.randomUUID().toString());
        Spinner spinnerCountry = (Spinner) layout.findViewById(R.id.layout_dialog_operator_spinner_country);
        Object objCountry = spinnerCountry.getSelectedItem();
        // With no country selected, both country fields become empty strings, and these sort ahead
        // of every non-empty code when parseOperators next orders the list.
        if (objCountry != null) {
            String strCountryISO3 = (String) objCountry;
            item.strCountryISO3 = OperatorManageActivity.getCountryList(activity).getISO3ByName(strCountryISO3);
            item.strCountry = strCountryISO3;
        } else {
            item.strCountryISO3 = "";
            item.strCountry = "";
        }
        item.strOperator = ((TextView) layout.findViewById(R.id.layout_dialog_add_operator_item_edit_operator)).getText().toString();
        item.strName = ((TextView) layout.findViewById(R.id.layout_dialog_add_operator_item_edit_name)).getText().toString();
        item.strUser = ((TextView) layout.findViewById(R.id.layout_dialog_add_operator_item_edit_user)).getText().toString();
        item.strPassword = ((TextView) layout.findViewById(R.id.layout_dialog_add_operator_item_edit_password)).getText().toString();
        // add only appends in memory, and getAll reloads from file and replaces the list, so this
        // entry outlives the next getAll only once it has been saved.
        OperatorManager.getInstance().add(item);
        OperatorManageActivity.updateOperators(activity);
        activity.refreshListView();
    }
}
