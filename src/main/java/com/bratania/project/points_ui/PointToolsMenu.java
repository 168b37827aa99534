/*
 * Shows the point list's tools menu as a dialog of command buttons. It reports the tapped command
 * to a result handler as a RESULT_OK Intent carrying the command ID under CommandID. The open
 * dialog is kept in mDialog, which acts as the guard: clicks count only while it is set, and both
 * a command tap and Cancel clear it. Cancel sends nothing to the handler.
 */
package com.bratania.project.points_ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.ui.ActivityResultListener;

final public class PointToolsMenu implements View.OnClickListener {
    /**
     * Intent extra key under which onClick passes the chosen CMD_ value.
     */
    public static final String EXTRA_CMDID = "CommandID";

    /**
     * CMD_CANCEL also serves as the no-command value, and onClick never sends it to the handler.
     */
    public static final int CMD_CANCEL         = 0;
    public static final int CMD_FILTERBYPTTYPE = 1;

    public static final int CMD_REMOVEFILTERS  = 10;
    public static final int CMD_SELECTBYLAYER  = 20;
    public static final int CMD_UNSELECTBYLAYER= 21;
    public static final int CMD_MOVETOLAYER    = 22;
    public static final int CMD_RENAMEPTS      = 30;
    public static final int CMD_OFFSETPTS_Z    = 40;

    private final ActivityResultListener mResultHandler;
    private final GeoBaseActivity mActivity;
    /**
     * Non-null only while the menu is shown; onClick ignores clicks while it is null.
     */
    private AlertDialog mDialog;

    /* Constructor */
    public PointToolsMenu(GeoBaseActivity activity, PointToolsResultHandler resultHandler) {
        mActivity = activity;
        mResultHandler = resultHandler;
        mDialog    = null;
    }

    /**
     * Lets the Cancel listener clear mDialog, so that later button clicks are ignored.
     */
    public static void clearDialog(PointToolsMenu refCls) {
        refCls.mDialog = null;
    }

    public final void showToolsMenu() {
        View toolLayoutView = LayoutInflater.from(mActivity).inflate(R.layout.ptlist_tools_menu_v6, null);
        AlertDialog.Builder menu = new AlertDialog.Builder(mActivity);
        menu.setTitle(R.string.main_menu_tool);
        menu.setView(toolLayoutView);
        // Registro i componenti
        Button btn;
        // Each button is wired only if the layout contains it, so a layout lacking one of these
        // IDs does not fail.
        btn = (Button) toolLayoutView.findViewById(R.id.btn_filterbypttype);   if (btn != null) btn.setOnClickListener(this);
        btn = (Button) toolLayoutView.findViewById(R.id.btn_removefilters);    if (btn != null) btn.setOnClickListener(this);
        btn = (Button) toolLayoutView.findViewById(R.id.btn_selectbylayer);    if (btn != null) btn.setOnClickListener(this);
        btn = (Button) toolLayoutView.findViewById(R.id.btn_unselectbylayer);  if (btn != null) btn.setOnClickListener(this);
        btn = (Button) toolLayoutView.findViewById(R.id.btn_movetolayer);      if (btn != null) btn.setOnClickListener(this);
        btn = (Button) toolLayoutView.findViewById(R.id.btn_renamepts);        if (btn != null) btn.setOnClickListener(this);
        // The rename button is hidden after it is wired; it keeps its listener but is not
        // displayed.
        if (btn != null) btn.setVisibility(View.GONE);
        btn = (Button) toolLayoutView.findViewById(R.id.btn_offsetpts_z);      if (btn != null) btn.setOnClickListener(this);

        // Bottone Cancel
        menu.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                clearDialog(PointToolsMenu.this);
            }
        });

        // mDialog is set only here, which is what enables onClick.
        mDialog = menu.create();
        mDialog.show();
    }

    public void onClick(View v) {
        // Blocco click concorrenti
        if (mDialog != null) {
            int ToolCode = CMD_CANCEL;
            // An unlisted view ID leaves CMD_CANCEL, so the dialog closes without notifying the
            // handler.
            switch (v.getId()) {
                case R.id.btn_filterbypttype:   ToolCode = CMD_FILTERBYPTTYPE; break;

                case R.id.btn_removefilters:    ToolCode = CMD_REMOVEFILTERS; break;
                case R.id.btn_selectbylayer:    ToolCode = CMD_SELECTBYLAYER; break;
                case R.id.btn_unselectbylayer:  ToolCode = CMD_UNSELECTBYLAYER; break;
                case R.id.btn_movetolayer:      ToolCode = CMD_MOVETOLAYER; break;
                case R.id.btn_renamepts:        ToolCode = CMD_RENAMEPTS; break;
                case R.id.btn_offsetpts_z:      ToolCode = CMD_OFFSETPTS_Z; break;
            }
            if (ToolCode != CMD_CANCEL) {
                Intent intent = new Intent();
                intent.putExtra(PointToolsMenu.EXTRA_CMDID, ToolCode);
                mResultHandler.onActivityResult(Activity.RESULT_OK, intent);
            }

            // Cleared after dismissing, so a second quick tap finds null and is dropped.
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
