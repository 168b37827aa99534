/*
 * Collects option texts with caller ids in two parallel lists, then show builds a single-choice
 * dialog from them. A tap reports the id stored at the tapped position, and a cancel reports false
 * and -1. clear empties the options and the default but keeps the title, so one builder can be
 * refilled and shown again.
 */
package com.bratania.FloatMessage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * A choice among options (text and id) in a dialog; the callback gets the chosen id. The default
 * option is shown selected.
 */
public class FloatMessageBuilder {
    private final Activity mActivity;
    private final ChoiceCallback mCallback;
    private final ArrayList<String> mTexts = new ArrayList<String>();
    private final ArrayList<Integer> mIds = new ArrayList<Integer>();
    /**
     * Stays -1 until setDefault; an id that is not among the options leaves no row checked, since
     * indexOf then gives -1.
     */
    private int mDefaultId = -1;
    private String mTitle = null;
    private AlertDialog mDialog = null;

    public FloatMessageBuilder(Activity activity, ChoiceCallback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    public void clear() {
        mTexts.clear();
        mIds.clear();
        mDefaultId = -1;
    }

    public void addOption(int textResId, int id) {
        addOption(mActivity.getString(textResId), id);
    }

    public void addOption(String text, int id) {
        mTexts.add(text);
        mIds.add(id);
    }

    public void setDefault(int id) {
        mDefaultId = id;
    }

    public void setTitle(int resId) {
        mTitle = mActivity.getString(resId);
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Shows the options; without options nothing is shown.
     */
    public void show() {
        if (mTexts.isEmpty() || mActivity == null || mActivity.isFinishing())
            return;
        // Closes a dialog left from an earlier show, so this builder keeps at most one open.
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
        AlertDialog.Builder b = new AlertDialog.Builder(mActivity);
        if (mTitle != null)
            b.setTitle(mTitle);
        // With duplicate ids the first match is checked. Example: ids 10 and 20, a tap on the
        // second row gives which 1, so the callback gets 20.
        b.setSingleChoiceItems(mTexts.toArray(new String[0]), mIds.indexOf(mDefaultId), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // dismiss does not fire the cancel listener, so a choice is never also reported as
                // a cancel.
                dialog.dismiss();
                if (mCallback != null)
                    mCallback.onChoice(true, mIds.get(which));
            }
        });
        b.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mCallback != null)
                    mCallback.onChoice(false, -1);
            }
        });
        mDialog = b.show();
    }
}
