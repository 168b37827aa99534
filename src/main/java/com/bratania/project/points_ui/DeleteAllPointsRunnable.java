/*
 * Guards deleting all points behind a typed confirmation code. run builds a numeric code, opens
 * the one-value query activity sized for exactly that code, and registers DeleteAllConfirmListener
 * as its validated result handler. The listener stores the query params in SessionStore under
 * "QueryUserForOneValueParams" through saveParams. It reads them back in validateConfirmation to
 * compare the typed value with the code, and removes them in handleResult before deciding whether
 * CAD vertices need a user choice.
 */
package com.bratania.project.points_ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.bratania.cube.DialogHelper;
import com.bratania.cube.QueryUserForOneValue;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.SeededRandom;
import com.bratania.cubebasedefs.ui.ValidatedResultListener;
import com.bratania.cubeminicad.CadDocument;
import com.bratania.project.data.DbFileManager;

import formatting.StringFormat;
import session.SessionStore;
import textutils.CommandListUtil;
import textutils.StringConcat;

import java.util.Locale;

public final class DeleteAllPointsRunnable implements Runnable {
    final NewPointListActivity activity;

    public DeleteAllPointsRunnable(NewPointListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The code is the generator's next value plus 1000, and the generator is seeded with the
        // current time, so it differs between calls.
        int randCode = new SeededRandom(System.currentTimeMillis()).next() + 1000;
        String randCodeStr = String.valueOf(randCode);
        QueryUserForOneValue.Params params = new QueryUserForOneValue.Params();
        params.title = this.activity.getString(R.string.dialog_message_delete_all);
        params.message = CommandListUtil.appendFormatted(this.activity.getString(R.string.prompt_enterthefollowingcodetoconfirm),
                new Object[]{randCode}, new StringBuilder().append(this.activity.getString(R.string.dialog_message_delete_project_info)).append("\n"));

        // Minimum and maximum length both equal the code's digit count, so only input of exactly
        // that length fits. For example, code 4821 needs four digits.
        params.minLen = randCodeStr.length();
        params.maxLen = params.minLen;
        params.isNumber = true;
        params.isDecimal = false;
        params.defValue = "";
        params.value = params.defValue;

        Intent intent = new Intent(this.activity, QueryUserForOneValue.class);
        // Request code 6 tags this result, and the listener carries the params and the code it
        // must check later.
        this.activity.startActivityForResultWithValidatorHandler(intent, 6, new DeleteAllConfirmListener(this, params, randCode));
    }

    public final class DeleteAllConfirmListener extends ValidatedResultListener {
        final DeleteAllPointsRunnable owner;
        final QueryUserForOneValue.Params params;
        final int confirmationCode;

        public DeleteAllConfirmListener(DeleteAllPointsRunnable owner, QueryUserForOneValue.Params params, int confirmationCode) {
            this.owner = owner;
            this.params = params;
            this.confirmationCode = confirmationCode;
        }

        @Override
        public final void handleResult(Intent data) {
            SessionStore.getInstance().remove("QueryUserForOneValueParams");
            NewPointListActivity activity = owner.activity;
            if (activity.mLocalData.pointList.size() > 0) {
                CadDocument cad = DbFileManager.getInstance().getCad();
                // A one-element array, so the same mutable flag object is shared by deleteAction
                // and the runnables handed to the dialog below.
                final boolean[] vtxFlag = new boolean[1];
                vtxFlag[0] = false;
                final DisplaySettings deleteAction = new DisplaySettings(activity, cad, vtxFlag);

                // A missing CAD document counts as zero vertices. The three-button dialog appears
                // only when vertices exist and the document is editable; in every other case
                // deleteAction runs at once.
                long vtxCnt = (cad == null) ? 0 : cad.getVertexTable().count();
                boolean goCad = false;
                if (vtxCnt > 0) goCad = cad.isEditable();
                if (vtxCnt == 0 || !goCad) {
                    deleteAction.run();
                } else {
                    String s = StringFormat.format(Locale.ENGLISH, activity.getString(R.string.delall_query_vtxaction1), vtxCnt);
                    s = StringConcat.concat(s, "\n").append(activity.getString(R.string.delall_query_vtxaction2)).toString();
                    s = StringConcat.concat(s, "\n").append(activity.getString(R.string.delall_query_vtxaction3)).toString();
                    s = StringConcat.concat(s, "\n").append(activity.getString(R.string.delall_query_vtxaction4)).toString();

                    // Each button gets its own runnable, and the first two receive the shared flag
                    // and deleteAction.
                    DialogHelper.showThreeButtonDialog(activity, s,
                            new SettingsProvider(activity, vtxFlag, deleteAction),
                            new DeleteAllKeepVtxRunnable(activity, vtxFlag, deleteAction),
                            new CancelDeleteAllRunnable(activity));
                }
            }
        }

        @Override
        public final void saveParams() {
            SessionStore.getInstance().put(this.params, "QueryUserForOneValueParams");
        }

        @Override
        public final String validateConfirmation(int whichButton) {
            if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                QueryUserForOneValue.Params params = (QueryUserForOneValue.Params) SessionStore.getInstance().get("QueryUserForOneValueParams");
                // Without stored params there is nothing to compare, so the check passes.
                if (params == null) return "";
                // Input that fails to parse becomes -1 and is then compared with the code like any
                // other number.
                if (androidx.appcompat.app.ProgramHelpers.parseInt(-1, params.value) != confirmationCode) {
                    return owner.activity.getString(R.string.msg_invalidconfirmationcode);
                }
            }
            return "";
        }
    }
}
