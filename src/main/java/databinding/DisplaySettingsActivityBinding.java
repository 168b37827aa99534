/*
 * Holds the views of the display settings screen so that callers reach each one through a final
 * field instead of looking it up again. The constructor stores each passed view unchanged in the
 * field of the same name, and getRoot returns the root. The fields hold checkboxes, edit fields,
 * radio buttons, a spinner and container layouts. This class only carries the references; it never
 * reads or writes the state of a control, so loading and saving the settings is left entirely to
 * the code that holds this binding.
 */
package databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bratania.base.custom.EditText_new;
import com.bratania.base.widget.GeoDropDownSpinner;
import com.bratania.custom.ScrollViewEx;

/**
 * The views of the display settings screen (layout display_settings_activity), looked up once.
 */
public final class DisplaySettingsActivityBinding {

	/**
	 * rootView is private and reached only through getRoot. It is a different field from the
	 * public rootLayout, although both are LinearLayout. The constructor tells them apart only by
	 * their position in the argument list.
	 */
	private final LinearLayout rootView;

	public final LinearLayout bar;
	public final ScrollViewEx scrollView1;
	/**
	 * button1, button2 and buttonCancel are typed as plain View, so only View methods such as
	 * click listeners are available on them without a cast.
	 */
	public final View button1;
	public final View button2;
	public final View buttonCancel;
	/**
	 * The nine CheckBox fields are stored as references only. Their checked state is neither set
	 * nor read here.
	 */
	public final CheckBox cbDhInsteadofh;
	public final CheckBox cbEnableautozoomtotgtpt;
	public final CheckBox cbGrayscaleMaps;
	public final CheckBox cbHollowpttextbackground;
	public final CheckBox cbMapscontinouszooming;
	public final CheckBox cbMarkentityvertices;
	public final CheckBox cbShowhgtonlyforelevationpoints;
	public final CheckBox cbShowpgonareas;
	public final CheckBox cbShowplineedgelengths;
	/**
	 * The four EditText_new fields keep no text of their own here. Any parsing of what the user
	 * typed is done elsewhere.
	 */
	public final EditText_new edRefhfordh;
	public final EditText_new editText3dviewFontsz;
	public final EditText_new editTextShowset1;
	public final EditText_new editTextShowset2;
	/**
	 * The eight ll* containers are kept as fields alongside their children, so a caller can act on
	 * a whole container by itself.
	 */
	public final LinearLayout llBackground;
	public final LinearLayout llDhInsteadofh;
	public final LinearLayout llFontsz3dview;
	public final LinearLayout llIn3dview;
	public final LinearLayout llNotin3dview;
	public final LinearLayout llPgonoptions;
	public final LinearLayout llRefh;
	public final LinearLayout llZooming;
	public final LinearLayout rootLayout;
	/**
	 * radioGroup2 is stored apart from the five RadioButton fields. The binding records no link
	 * between the group and its buttons.
	 */
	public final RadioGroup radioGroup2;
	public final RadioButton rbBkgndBlack;
	public final RadioButton rbBkgndWhite;
	public final RadioButton rbFilterbynamecode;
	public final RadioButton rbLimitptcount;
	public final RadioButton rbNofiltering;
	public final GeoDropDownSpinner spnPtlabeltype;
	/**
	 * textView2 is a plain View, unlike textView1 and textView6, so it cannot take setText without
	 * a cast.
	 */
	public final TextView textView1;
	public final View textView2;
	public final TextView textView6;

	/**
	 * Takes 38 parameters in field order. Nine CheckBox arguments in a row, and eight LinearLayout
	 * arguments in a row, share a type, so a misordered call compiles and wires a control to the
	 * wrong field.
	 */
	public DisplaySettingsActivityBinding(LinearLayout rootView, LinearLayout bar, ScrollViewEx scrollView1, View button1, View button2,
			View buttonCancel, CheckBox cbDhInsteadofh, CheckBox cbEnableautozoomtotgtpt,
			CheckBox cbGrayscaleMaps, CheckBox cbHollowpttextbackground, CheckBox cbMapscontinouszooming,
			CheckBox cbMarkentityvertices, CheckBox cbShowhgtonlyforelevationpoints,
			CheckBox cbShowpgonareas, CheckBox cbShowplineedgelengths, EditText_new edRefhfordh,
			EditText_new editText3dviewFontsz, EditText_new editTextShowset1,
			EditText_new editTextShowset2, LinearLayout llBackground, LinearLayout llDhInsteadofh,
			LinearLayout llFontsz3dview, LinearLayout llIn3dview, LinearLayout llNotin3dview,
			LinearLayout llPgonoptions, LinearLayout llRefh, LinearLayout llZooming,
			LinearLayout rootLayout, RadioGroup radioGroup2, RadioButton rbBkgndBlack,
			RadioButton rbBkgndWhite, RadioButton rbFilterbynamecode, RadioButton rbLimitptcount,
			RadioButton rbNofiltering, GeoDropDownSpinner spnPtlabeltype, TextView textView1,
			View textView2, TextView textView6) {
		this.rootView = rootView;
		this.bar = bar;
		this.scrollView1 = scrollView1;
		this.button1 = button1;
		this.button2 = button2;
		this.buttonCancel = buttonCancel;
		this.cbDhInsteadofh = cbDhInsteadofh;
		this.cbEnableautozoomtotgtpt = cbEnableautozoomtotgtpt;
		this.cbGrayscaleMaps = cbGrayscaleMaps;
		this.cbHollowpttextbackground = cbHollowpttextbackground;
		this.cbMapscontinouszooming = cbMapscontinouszooming;
		this.cbMarkentityvertices = cbMarkentityvertices;
		this.cbShowhgtonlyforelevationpoints = cbShowhgtonlyforelevationpoints;
		this.cbShowpgonareas = cbShowpgonareas;
		this.cbShowplineedgelengths = cbShowplineedgelengths;
		this.edRefhfordh = edRefhfordh;
		this.editText3dviewFontsz = editText3dviewFontsz;
		this.editTextShowset1 = editTextShowset1;
		this.editTextShowset2 = editTextShowset2;
		this.llBackground = llBackground;
		this.llDhInsteadofh = llDhInsteadofh;
		this.llFontsz3dview = llFontsz3dview;
		this.llIn3dview = llIn3dview;
		this.llNotin3dview = llNotin3dview;
		this.llPgonoptions = llPgonoptions;
		this.llRefh = llRefh;
		this.llZooming = llZooming;
		this.rootLayout = rootLayout;
		this.radioGroup2 = radioGroup2;
		this.rbBkgndBlack = rbBkgndBlack;
		this.rbBkgndWhite = rbBkgndWhite;
		this.rbFilterbynamecode = rbFilterbynamecode;
		this.rbLimitptcount = rbLimitptcount;
		this.rbNofiltering = rbNofiltering;
		this.spnPtlabeltype = spnPtlabeltype;
		this.textView1 = textView1;
		this.textView2 = textView2;
		this.textView6 = textView6;
	}

	/** The layout's root view. */
	public LinearLayout getRoot() {
		// Returns the first constructor argument, not rootLayout.
		return rootView;
	}
}
