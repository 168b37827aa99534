package com.bratania.cube;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.v6.R;

import params.ParamStore;

/**
 * Asks the user for one value: a text or number typed in, or one of a list of choices. The caller
 * puts a QueryParams (or one of its named forms) into the ParamStore under PARAMS_KEY and starts
 * this activity for a result. On OK the entered text, or the id of the chosen item, is written to
 * the same object's value and the result is RESULT_OK; Cancel or Back give RESULT_CANCELED.
 */
public class QueryUserForOneValue extends GeoBaseActivityNoIMUPopups implements View.OnClickListener {

	public static final String PARAMS_KEY = "QueryUserForOneValueParams";

	/** What to ask and, on return, the answer. */
	public static class QueryParams {
		public String title = "";
		public String message = "";
		/** Allowed length of a typed value. */
		public int minLen = 0;
		public int maxLen = 256;
		public boolean isNumber = false;
		public boolean isDecimal = false;
		/** Choice texts; when set, the user picks one instead of typing. */
		public String[] possibleChoices = null;
		/** The value returned for each choice (the choice text when null). */
		public String[] idsPossibleChoices = null;
		public String defValue = "";
		/** The answer: the typed text or the chosen id. */
		public String value = null;
	}

	public static class Params extends QueryParams {
	}

	public static class Options extends QueryParams {
	}

	public static class QueryOptions extends QueryParams {
	}

	public static class QueryUserForOneValueParams extends QueryParams {
	}

	private QueryParams mParams;
	private EditText mEdit;
	private RadioGroup mChoices;
	private TextView mError;
	private Button mOk;
	private Button mCancel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Object stored = ParamStore.getInstance().get(PARAMS_KEY);
		mParams = stored instanceof QueryParams ? (QueryParams) stored : new QueryParams();
		setContentView(buildView());
	}

	private View buildView() {
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);

		if (mParams.title != null && !mParams.title.isEmpty())
			setTitle(mParams.title);
		if (mParams.message != null && !mParams.message.isEmpty()) {
			TextView message = new TextView(this);
			message.setText(mParams.message);
			root.addView(message);
		}

		String def = mParams.defValue != null ? mParams.defValue : "";
		if (mParams.possibleChoices != null && mParams.possibleChoices.length > 0) {
			mChoices = new RadioGroup(this);
			for (int i = 0; i < mParams.possibleChoices.length; i++) {
				RadioButton rb = new RadioButton(this);
				rb.setId(i + 1);
				rb.setText(mParams.possibleChoices[i]);
				mChoices.addView(rb);
				if (def.equals(choiceId(i)))
					rb.setChecked(true);
			}
			if (mChoices.getCheckedRadioButtonId() == -1)
				mChoices.check(1);
			root.addView(mChoices);
		} else {
			mEdit = new EditText(this);
			mEdit.setSingleLine(true);
			int type = InputType.TYPE_CLASS_TEXT;
			if (mParams.isNumber) {
				type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
				if (mParams.isDecimal)
					type |= InputType.TYPE_NUMBER_FLAG_DECIMAL;
			}
			mEdit.setInputType(type);
			if (mParams.maxLen > 0)
				mEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(mParams.maxLen) });
			mEdit.setText(def);
			mEdit.setSelection(mEdit.getText().length());
			root.addView(mEdit);
		}

		mError = new TextView(this);
		mError.setVisibility(View.GONE);
		root.addView(mError);

		LinearLayout buttons = new LinearLayout(this);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		mCancel = new Button(this);
		mCancel.setText(R.string.button_cancel);
		mCancel.setOnClickListener(this);
		mOk = new Button(this);
		mOk.setText(R.string.button_ok);
		mOk.setOnClickListener(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		buttons.addView(mCancel, lp);
		buttons.addView(mOk, new LinearLayout.LayoutParams(lp));
		root.addView(buttons);
		return root;
	}

	private String choiceId(int index) {
		if (mParams.idsPossibleChoices != null && index < mParams.idsPossibleChoices.length)
			return mParams.idsPossibleChoices[index];
		return mParams.possibleChoices[index];
	}

	/** The entered value, or null with the reason shown when it is not acceptable. */
	private String readValue() {
		if (mChoices != null) {
			int index = mChoices.getCheckedRadioButtonId() - 1;
			return index >= 0 && index < mParams.possibleChoices.length ? choiceId(index) : null;
		}
		String text = mEdit.getText().toString();
		if (text.length() < mParams.minLen || (mParams.maxLen > 0 && text.length() > mParams.maxLen))
			return null;
		if (mParams.isNumber) {
			try {
				if (mParams.isDecimal)
					Double.parseDouble(text.trim().replace(',', '.'));
				else
					Long.parseLong(text.trim());
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return text;
	}

	@Override
	public void onClick(View v) {
		if (v == mOk) {
			String value = readValue();
			if (value == null) {
				mError.setText(mParams.message);
				mError.setVisibility(View.VISIBLE);
				return;
			}
			mParams.value = value;
			ParamStore.getInstance().put(mParams, PARAMS_KEY);
			setResult(RESULT_OK);
			finish();
		} else if (v == mCancel) {
			setResult(RESULT_CANCELED);
			finish();
		} else {
			super.onClick(v);
		}
	}
}
