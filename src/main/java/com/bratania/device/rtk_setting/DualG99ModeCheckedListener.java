/*
 * Reacts to a data source radio button changing in the dual-base screen. It first passes the
 * button to selectRadio, then reads the mode label and branches on its text: NTRIP, Custom, ZHD or
 * HUACE. Each branch keeps its own radio checked and the other three unchecked, then relabels the
 * two input rows and sets the input type for the second field. Text that matches none of the four
 * names, compared without case, changes nothing after selectRadio.
 */
package com.bratania.device.rtk_setting;

import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.bratania.cube.v6.R;

/**
 * 双基站数据源选择切换监听<br>
 * 
 */
public final class DualG99ModeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final DualSetActivity_G99 activity;

    public DualG99ModeCheckedListener(DualSetActivity_G99 activity) {
        this.activity = activity;
    }
    /**
     * Runs on every state change, whether a button became checked or unchecked, because isChecked
     * is never read.
     */
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, @SuppressWarnings("unused") boolean isChecked) {
        // 根据用户选择更新数据
        DualSetActivity_G99.selectRadio(activity, (RadioButton) activity.findViewById(buttonView.getId()));

        // The label is read only after selectRadio has been called, so the branch follows the
        // label text as it stands at that moment.
        final String dataSource = (String) DualSetActivity_G99.getModeView(activity).getText();
        if (dataSource.equalsIgnoreCase("NTRIP")) {
            // 如果是NTRIP
            if (DualSetActivity_G99.getNtripRadio(activity).isChecked()) {
                // Checking only this radio and clearing the others keeps at most one of the four
                // sources checked.
                DualSetActivity_G99.getNtripRadio(activity).setChecked(true);
                DualSetActivity_G99.getCustomRadio(activity).setChecked(false);
                DualSetActivity_G99.getZhdRadio(activity).setChecked(false);
                DualSetActivity_G99.getHuaceRadio(activity).setChecked(false);
            } else {
                // When this mode's radio is not checked, only that radio is touched and the other
                // three are left as they are.
                DualSetActivity_G99.getNtripRadio(activity).setChecked(false);
            }
            // 更新内容
            DualSetActivity_G99.getFirstLabel(activity).setText(R.string.textview_base_mountpoint);
            // NTRIP asks for a mount point and a password.
            DualSetActivity_G99.getSecondLabel(activity).setText(R.string.textview_password);
            // 128 | 1 combines InputType.TYPE_TEXT_VARIATION_PASSWORD with
            // InputType.TYPE_CLASS_TEXT, so the entry is masked.
            DualSetActivity_G99.getInputField(activity).setInputType(128 | 1);
        } else if (dataSource.equalsIgnoreCase("Custom")) {
            // 如果是Custom
            if (DualSetActivity_G99.getCustomRadio(activity).isChecked()) {
                DualSetActivity_G99.getNtripRadio(activity).setChecked(false);
                DualSetActivity_G99.getCustomRadio(activity).setChecked(true);
                DualSetActivity_G99.getZhdRadio(activity).setChecked(false);
                DualSetActivity_G99.getHuaceRadio(activity).setChecked(false);
            } else {
                DualSetActivity_G99.getCustomRadio(activity).setChecked(false);
            }
            // 更新内容
            DualSetActivity_G99.getFirstLabel(activity).setText(R.string.textview_base_mountpoint);
            // Custom uses the same mount point and password labels and masked input as NTRIP.
            DualSetActivity_G99.getSecondLabel(activity).setText(R.string.textview_password);
            DualSetActivity_G99.getInputField(activity).setInputType(128 | 1);
        } else if (dataSource.equalsIgnoreCase("ZHD")) {
            // 如果是ZHD
            if (DualSetActivity_G99.getZhdRadio(activity).isChecked()) {
                DualSetActivity_G99.getNtripRadio(activity).setChecked(false);
                DualSetActivity_G99.getCustomRadio(activity).setChecked(false);
                DualSetActivity_G99.getZhdRadio(activity).setChecked(true);
                DualSetActivity_G99.getHuaceRadio(activity).setChecked(false);
            } else {
                DualSetActivity_G99.getZhdRadio(activity).setChecked(false);
            }
            // 更新内容
            DualSetActivity_G99.getFirstLabel(activity).setText(R.string.textview_group_number);
            // ZHD instead asks for a group number and a sub-group number.
            DualSetActivity_G99.getSecondLabel(activity).setText(R.string.textview_sub_group_number);
            // Plain text class without the password variation, so group numbers stay visible as
            // typed.
            DualSetActivity_G99.getInputField(activity).setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (dataSource.equalsIgnoreCase("HUACE")) {
            // 如果是HUACE
            if (DualSetActivity_G99.getHuaceRadio(activity).isChecked()) {
                DualSetActivity_G99.getNtripRadio(activity).setChecked(false);
                DualSetActivity_G99.getCustomRadio(activity).setChecked(false);
                DualSetActivity_G99.getZhdRadio(activity).setChecked(false);
                DualSetActivity_G99.getHuaceRadio(activity).setChecked(true);
            } else {
                DualSetActivity_G99.getHuaceRadio(activity).setChecked(false);
            }
            // 更新内容
            DualSetActivity_G99.getFirstLabel(activity).setText(R.string.textview_base_mountpoint);
            // HUACE reuses the mount point and password labels.
            DualSetActivity_G99.getSecondLabel(activity).setText(R.string.textview_password);
            // The password input type is restored here because a ZHD selection may have set plain
            // text.
            DualSetActivity_G99.getInputField(activity).setInputType(128 | 1);
        }
    }
}
