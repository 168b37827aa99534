/*
 * Holds the views of one camera screen so that callers reach each one through a final field
 * instead of looking it up again. The constructor stores the root and every child view unchanged,
 * and getRoot hands the root back for the caller to show. Nothing here is looked up or checked, so
 * a null argument stays null in its field.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentContainerView;

import com.bratania.custom.Button2;
import com.bratania.custom.ButtonEx;
import com.bratania.custom.ImageButtonEx;

/**
 * The views of the R180 camera screen (layout activity_r180_camera), looked up once.
 */
public final class ActivityR180CameraBinding {

	/**
	 * The root is private and reached only through getRoot, while every child view is a public
	 * field.
	 */
	private final LinearLayout rootView;

	public final LinearLayout bar;
	public final ImageButtonEx btnStartMeasure;
	public final ImageButtonEx btnStopMeasure;
	/**
	 * btnTakePhoto, buttonCalibrate and buttonOptions are typed as plain View, so callers get only
	 * View methods on them unless they cast.
	 */
	public final View btnTakePhoto;
	public final ImageButtonEx btnTsMeasnostore;
	public final Button2 buttonBack;
	public final View buttonCalibrate;
	public final Button2 buttonCancel;
	public final ButtonEx buttonLaseronoff;
	public final View buttonOptions;
	public final FragmentContainerView fragmentContainerView;
	public final LinearLayout gnssTopBarContainer;
	public final RelativeLayout topPanelsContainer;
	public final LinearLayout tpsTopBarContainer;
	public final LinearLayout viewButtons;

	/**
	 * Arguments must come in the order of the parameter list. Several share a type (three
	 * ImageButtonEx, two Button2), so swapping them still compiles and silently wires the wrong
	 * view.
	 */
	public ActivityR180CameraBinding(LinearLayout rootView, LinearLayout bar, ImageButtonEx btnStartMeasure, ImageButtonEx btnStopMeasure, View btnTakePhoto, ImageButtonEx btnTsMeasnostore, Button2 buttonBack, View buttonCalibrate, Button2 buttonCancel, ButtonEx buttonLaseronoff, View buttonOptions, FragmentContainerView fragmentContainerView, LinearLayout gnssTopBarContainer, RelativeLayout topPanelsContainer, LinearLayout tpsTopBarContainer, LinearLayout viewButtons) {
		this.rootView = rootView;
		this.bar = bar;
		this.btnStartMeasure = btnStartMeasure;
		this.btnStopMeasure = btnStopMeasure;
		this.btnTakePhoto = btnTakePhoto;
		this.btnTsMeasnostore = btnTsMeasnostore;
		this.buttonBack = buttonBack;
		this.buttonCalibrate = buttonCalibrate;
		this.buttonCancel = buttonCancel;
		this.buttonLaseronoff = buttonLaseronoff;
		this.buttonOptions = buttonOptions;
		this.fragmentContainerView = fragmentContainerView;
		this.gnssTopBarContainer = gnssTopBarContainer;
		this.topPanelsContainer = topPanelsContainer;
		this.tpsTopBarContainer = tpsTopBarContainer;
		this.viewButtons = viewButtons;
	}

	/** The layout's root view. */
	public LinearLayout getRoot() {
		return rootView;
	}
}
