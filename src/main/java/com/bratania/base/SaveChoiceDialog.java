package com.bratania.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

/**
 * A titled list of choices (for example where to save or recall something from). Picking an entry
 * closes the dialog and tells the listener the list id given to newInstance and the entry's index.
 * The listener is taken from setChoiceListener, or else from the hosting activity when it is a
 * ChoiceListener (so the choice still arrives after the activity was re-created).
 */
public class SaveChoiceDialog extends DialogFragment {

    /** Told which entry of which list was picked. */
    public interface ChoiceListener {
        void onChoice(int listId, int choice);
    }

    private static final String ARG_LIST_ID = "list_id";
    private static final String ARG_TITLE = "title";
    private static final String ARG_ITEMS = "items";

    private ChoiceListener mListener;

    public static SaveChoiceDialog newInstance(int listId, String title, ArrayList<String> items) {
        SaveChoiceDialog dlg = new SaveChoiceDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_LIST_ID, listId);
        args.putString(ARG_TITLE, title);
        args.putStringArrayList(ARG_ITEMS, items != null ? items : new ArrayList<String>());
        dlg.setArguments(args);
        return dlg;
    }

    public void setChoiceListener(ChoiceListener listener) {
        mListener = listener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (mListener == null && context instanceof ChoiceListener)
            mListener = (ChoiceListener) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final int listId = args.getInt(ARG_LIST_ID, 0);
        ArrayList<String> items = args.getStringArrayList(ARG_ITEMS);
        if (items == null)
            items = new ArrayList<>();
        AlertDialog.Builder b = new AlertDialog.Builder(requireActivity());
        String title = args.getString(ARG_TITLE);
        if (title != null && !title.isEmpty())
            b.setTitle(title);
        b.setItems(items.toArray(new String[0]), (dialog, which) -> {
            dialog.dismiss();
            if (mListener != null)
                mListener.onChoice(listId, which);
        });
        b.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());
        return b.create();
    }
}
