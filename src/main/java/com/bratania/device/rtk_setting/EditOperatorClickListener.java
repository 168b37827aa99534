/*
 * Applies the edit-operator dialog to an existing entry. The selected operator object is
 * overwritten field by field from the dialog's views, then stored at the activity's selected
 * position in the shared OperatorManager list, and the activity and its list view are refreshed.
 */
package com.bratania.device.rtk_setting;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.bratania.cube.v6.R;

public final class EditOperatorClickListener implements DialogInterface.OnClickListener {
    final OperatorManageActivity activity;
    final View layout;
    /**
     * The entry being edited keeps its GUID, so the edited operator retains its identity when
     * saved.
     */
    final OperatorManager.Operator itemSelected;
    final TextView textOperator;
    final TextView textName;
    final TextView textUser;
    final TextView textPassword;

    public EditOperatorClickListener(OperatorManageActivity activity, View layout, OperatorManager.Operator itemSelected, TextView textOperator, TextView textName, TextView textUser, TextView textPassword) {
        this.activity = activity;
        this.layout = layout;
        this.itemSelected = itemSelected;
        this.textOperator = textOperator;
        this.textName = textName;
        this.textUser = textUser;
        this.textPassword = textPassword;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Spinner spinnerCountry = (Spinner) layout.findViewById(R.id.layout_dialog_operator_spinner_country);
        Object objCountry = spinnerCountry.getSelectedItem();
        // An empty spinner clears both country fields instead of keeping the old values.
        if (objCountry != null) {
            String strCountryISO3 = (String) objCountry;
            itemSelected.strCountryISO3 = OperatorManageActivity.getCountryList(activity).getISO3ByName(strCountryISO3);
            itemSelected.strCountry = strCountryISO3;
        } else {
            itemSelected.strCountryISO3 = "";
            itemSelected.strCountry = "";
        }
        itemSelected.strOperator = textOperator.getText().toString();
        itemSelected.strName = textName.getText().toString();
        itemSelected.strUser = textUser.getText().toString();
        itemSelected.strPassword = textPassword.getText().toString();
        // The position is read from the activity at click time, so it must still point at this
        // entry, and ArrayList.set throws for a position outside the list.
        OperatorManager.getInstance().set(activity.getSelectedPosition(), itemSelected);
        OperatorManageActivity.updateOperators(activity);
        activity.refreshListView();
    }
}
