package com.bratania.FloatKeyboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ProgramHelpers;

import com.bratania.base.GeoBaseActivity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A small numeric entry dialog: a title and a number of fields (prompt, unit, value). OK gives the
 * typed numbers (NaN for an empty or invalid field) to the listener; cancel tells it so.
 * Subclasses add their own views in initLayout and handle their clicks in onClick.
 */
public class FloatKeyboardBase implements View.OnClickListener {
    protected final Context mContext;
    protected Object mListener;
    protected String mTitle = "";
    protected final ArrayList<String> mPrompts = new ArrayList<String>();
    protected final ArrayList<String> mUnits = new ArrayList<String>();
    protected final ArrayList<Double> mValues = new ArrayList<Double>();
    protected boolean mAngleField = false;
    protected AlertDialog mDialog = null;
    protected final ArrayList<EditText> mEdits = new ArrayList<EditText>();

    public FloatKeyboardBase(Context context, Object listener) {
        mContext = context;
        mListener = listener;
    }

    public Activity getActivity() {
        Context c = mContext;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity)
                return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public GeoBaseActivity getGeoBaseActivity() {
        Activity a = getActivity();
        return a instanceof GeoBaseActivity ? (GeoBaseActivity) a : null;
    }

    public FloatKeyboardBase build() {
        prepare();
        return this;
    }

    public void prepare() {
    }

    public void setTitleRes(int resId) {
        mTitle = mContext.getString(resId);
    }

    public void setTitleText(String title) {
        mTitle = title != null ? title : "";
    }

    public void setFieldCount(int count) {
        while (mPrompts.size() < count) {
            mPrompts.add("");
            mUnits.add("");
            mValues.add(Double.NaN);
        }
        while (mPrompts.size() > count) {
            mPrompts.remove(mPrompts.size() - 1);
            mUnits.remove(mUnits.size() - 1);
            mValues.remove(mValues.size() - 1);
        }
    }

    public void setFieldPrompt(int index, int resId) {
        setFieldPrompt(index, mContext.getString(resId));
    }

    public void setFieldPrompt(int index, String prompt) {
        if (index >= mPrompts.size())
            setFieldCount(index + 1);
        mPrompts.set(index, prompt != null ? prompt : "");
    }

    public void setFieldUnit(int index, String unit) {
        if (index >= mUnits.size())
            setFieldCount(index + 1);
        mUnits.set(index, unit != null ? unit : "");
    }

    public void setFieldValue(double value, int index) {
        if (index >= mValues.size())
            setFieldCount(index + 1);
        mValues.set(index, value);
    }

    protected final java.util.HashMap<Integer, double[]> mRanges = new java.util.HashMap<Integer, double[]>();
    protected final java.util.HashMap<Integer, Integer> mDecimals = new java.util.HashMap<Integer, Integer>();

    /**
     * The field accepts values from min to max; others are clamped to the range.
     */
    public void setFieldRange(double min, double max, int index) {
        mRanges.put(index, new double[]{min, max});
    }

    /**
     * The field is shown with dec decimals.
     */
    public void setFieldDecimals(int index, int dec) {
        mDecimals.put(index, dec);
    }

    /**
     * The field takes an angle.
     */
    public void setAngleField() {
        mAngleField = true;
    }

    /**
     * Adds the subclass's own views to the keyboard.
     */
    public void initLayout(RelativeLayout kb) {
    }

    @Override
    public void onClick(View v) {
    }

    public void show() {
        Activity act = getActivity();
        if (act == null || act.isFinishing())
            return;
        LinearLayout col = new LinearLayout(mContext);
        col.setOrientation(LinearLayout.VERTICAL);
        // initLayout may set the fields (their count and prompts), so it runs before they are built.
        RelativeLayout extra = new RelativeLayout(mContext);
        initLayout(extra);
        mEdits.clear();
        for (int i = 0; i < mPrompts.size(); i++) {
            TextView label = new TextView(mContext);
            String unit = mUnits.get(i);
            label.setText(unit.isEmpty() ? mPrompts.get(i) : mPrompts.get(i) + " [" + unit + "]");
            col.addView(label);
            EditText e = new EditText(mContext);
            e.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            double v = mValues.get(i);
            if (!Double.isNaN(v)) {
                Integer dec = mDecimals.get(i);
                e.setText(String.format(Locale.ENGLISH, "%." + (dec != null ? dec : 4) + "f", v));
            }
            col.addView(e);
            mEdits.add(e);
        }
        col.addView(extra);
        mDialog = new AlertDialog.Builder(act)
                .setTitle(mTitle)
                .setView(col)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        double[] values = new double[mEdits.size()];
                        for (int i = 0; i < values.length; i++) {
                            values[i] = ProgramHelpers.parseDouble(Double.NaN, mEdits.get(i).getText().toString());
                            double[] r = mRanges.get(i);
                            if (r != null && !Double.isNaN(values[i]))
                                values[i] = Math.max(r[0], Math.min(r[1], values[i]));
                        }
                        onValues(values);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onCancelled();
                    }
                })
                .show();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
    }

    protected void onValues(double[] values) {
        if (mListener instanceof FloatKeyboardListener)
            ((FloatKeyboardListener) mListener).onValuesEntered(values);
    }

    protected void onCancelled() {
        if (mListener instanceof FloatKeyboardListener)
            ((FloatKeyboardListener) mListener).onCancel();
        else if (mListener instanceof Coord3DListener)
            ((Coord3DListener) mListener).onCancel();
    }

    /** The view that initLayout inflated into the keyboard (its extra buttons); null when none. */
    protected View mExtraView = null;

    /** Inflates the layout layoutRes into kb (the keyboard's own views, see showExtraButtons). */
    public void inflateLayout(RelativeLayout kb, int layoutRes) {
        mExtraView = android.view.LayoutInflater.from(mContext).inflate(layoutRes, kb, false);
        kb.addView(mExtraView);
    }

    /** Shows the buttons of the inflated layout (list, map, GNSS) and handles their clicks in onClick. */
    public void showExtraButtons() {
        if (mExtraView instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) mExtraView;
            for (int i = 0; i < group.getChildCount(); i++) {
                group.getChildAt(i).setVisibility(View.VISIBLE);
                group.getChildAt(i).setOnClickListener(this);
            }
        }
    }

    /** No fields and no values. */
    public void resetInputs() {
        setFieldCount(0);
    }

    /** Same as setFieldCount. */
    public void setInputCount(int count) {
        setFieldCount(count);
    }

    /** Same as setFieldPrompt. */
    public void setInputLabel(int index, int resId) {
        setFieldPrompt(index, resId);
    }

    /** Same as setTitleRes. */
    public void setTitle(int resId) {
        setTitleRes(resId);
    }

    /** The listener told the values entered. */
    public void setListener(FloatKeyboardListener listener) {
        mListener = listener;
    }

    /** Same as dismiss. */
    public void hide() {
        dismiss();
    }

    /** Puts value in the field index, also in its shown entry. */
    public void setInputValue(double value, int index) {
        setFieldValue(value, index);
        if (index < mEdits.size()) {
            Integer dec = mDecimals.get(index);
            mEdits.get(index).setText(Double.isNaN(value) ? "" : String.format(Locale.ENGLISH, "%." + (dec != null ? dec : 4) + "f", value));
        }
    }

    /**
     * Takes the values as OK does (the shown entries, else the values set): close closes the
     * keyboard, notify gives the values to the listener.
     */
    public void applyInput(boolean close, boolean notify) {
        double[] values = new double[mValues.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = i < mEdits.size() ? ProgramHelpers.parseDouble(Double.NaN, mEdits.get(i).getText().toString()) : mValues.get(i);
            double[] r = mRanges.get(i);
            if (r != null && !Double.isNaN(values[i]))
                values[i] = Math.max(r[0], Math.min(r[1], values[i]));
        }
        if (close)
            dismiss();
        if (notify)
            onValues(values);
    }
}
