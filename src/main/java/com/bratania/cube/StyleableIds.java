/*
 * Holds styleable attribute tables for custom views: each int array lists attribute resource IDs,
 * and each index constant gives one attribute's position in its array. When an array is passed to
 * obtainStyledAttributes, the returned TypedArray keeps the array's order, so a constant such as
 * ButtonEx_buttonExTextValue (12) selects the twelfth-from-zero value. An array and its index
 * constants must change together. Reordering, inserting or removing an entry without renumbering
 * makes every later constant read a different attribute.
 */
package com.bratania.cube;

import com.bratania.cube.v6.R;

/**
 * Attribute arrays and attribute indices of the custom styleables.
 */
public final class StyleableIds {

	/**
	 * Two entries; colors_mode is at 0 and orientation at 1, matching the constants below.
	 */
	public static final int[] ACADColorTable = { R.attr.colors_mode,
			R.attr.orientation };

	/**
	 * Single-entry table, so its only index constant is 0.
	 */
	public static final int[] AbsCustomSlider = {
			R.attr.inVerticalOrientation };

	/**
	 * Three attributes at indices 0 to 2; its constants are declared after the ButtonEx constants,
	 * but each table is numbered on its own.
	 */
	public static final int[] Button2 = { R.attr.drawableScaleFactor,
			R.attr.grayDrawablesIfDisabled, R.attr.groupName };

	/**
	 * Two-entry table whose indices 0 and 1 follow this order.
	 */
	public static final int[] ButtonBarContainerTheme = {
			R.attr.metaButtonBarButtonStyle, R.attr.metaButtonBarStyle };

	/**
	 * Fourteen attributes; the ButtonEx_ constants run from 0 (buttonExChgIconStrkWdt) to 13
	 * (buttonExTextValueID) in exactly this order.
	 */
	public static final int[] ButtonEx = { R.attr.buttonExChgIconStrkWdt,
			R.attr.buttonExDisabledID,
			R.attr.buttonExGroupName,
			R.attr.buttonExImageFieldID,
			R.attr.buttonExImageValueID,
			R.attr.buttonExImgRotation,
			R.attr.buttonExIndexFieldID,
			R.attr.buttonExIndexFormatID,
			R.attr.buttonExIndexValue,
			R.attr.buttonExLayoutID, R.attr.buttonExNonPaginated,
			R.attr.buttonExTextFieldID, R.attr.buttonExTextValue,
			R.attr.buttonExTextValueID };

	/**
	 * Thirteen attributes, so valid indices are 0 to 12, ending with wheelType at 12.
	 */
	public static final int[] ColorPickerPreference = {
			R.attr.alphaSlider,
			R.attr.alphaSliderView,
			R.attr.border,
			R.attr.density,
			R.attr.initialColor,
			R.attr.lightnessSlider,
			R.attr.lightnessSliderView,
			R.attr.pickerButtonCancel,
			R.attr.pickerButtonOk,
			R.attr.pickerColorEdit,
			R.attr.pickerColorEditTextColor,
			R.attr.pickerTitle,
			R.attr.wheelType };

	/**
	 * Seven attributes at indices 0 to 6; TargetPanel is last at 6.
	 */
	public static final int[] ExpandableLinearLayout = { R.attr.ExpandBtn,
			R.attr.ExpandBtnParentAsExpandBtn, R.attr.ExpandDrawable,
			R.attr.FoldDrawable, R.attr.Folded, R.attr.FoldedDesignTime,
			R.attr.TargetPanel };

	/**
	 * Framework attributes (background, src) sit at 0 and 1, and the app attributes at 2 and 3.
	 */
	public static final int[] ImageButtonEx = { android.R.attr.background,
			android.R.attr.src, R.attr.doNotAdjustBrightness,
			R.attr.srcCompat };

	/**
	 * Same four entries, in the same order, as ImageButtonEx, so both tables share the same index
	 * values.
	 */
	public static final int[] ImageViewEx = { android.R.attr.background,
			android.R.attr.src, R.attr.doNotAdjustBrightness,
			R.attr.srcCompat };

	/**
	 * Three attributes at indices 0 to 2.
	 */
	public static final int[] MultiLineRadioGroup = { R.attr.default_button,
			R.attr.max_in_row, R.attr.radio_buttons };

	/**
	 * Four attributes at indices 0 to 3.
	 */
	public static final int[] PagesButtonsHorizLayout = { R.attr.buttonsCount,
			R.attr.gravityLeft, R.attr.nextLayout, R.attr.vertDividerLayout };

	/**
	 * Ten attributes; the constants run from cyclicNavig at 0 to vertButtonsCount at 9.
	 */
	public static final int[] PagesButtonsVerticalLayout = {
			R.attr.cyclicNavig, R.attr.disabledNavigButtonAlpha,
			R.attr.dividerLayout, R.attr.gravityTop,
			R.attr.navigButtonsLayout, R.attr.newSubContainerID,
			R.attr.nextButtonID, R.attr.postBuild, R.attr.prevButtonID,
			R.attr.vertButtonsCount };

	/**
	 * The six framework drawable attributes fill indices 0 to 5, and the two app attributes are at
	 * 6 and 7.
	 */
	public static final int[] RadioButtonEx = { android.R.attr.drawableTop,
			android.R.attr.drawableBottom, android.R.attr.drawableLeft,
			android.R.attr.drawableRight,
			android.R.attr.drawableStart, android.R.attr.drawableEnd,
			R.attr.doNotAdjustBrightness, R.attr.radioExChgIconStrkWdt };

	/**
	 * Three attributes at indices 0 to 2.
	 */
	public static final int[] ScrollButtonsLayout = { R.attr.buttonDown,
			R.attr.buttonUp, R.attr.divider };

	/**
	 * Three attributes at indices 0 to 2.
	 */
	public static final int[] SearchableSpinner = { R.attr.forceFocusOnTouch,
			R.attr.hintText, R.attr.multipleChoice };

	/**
	 * Thirteen attributes; the constants run from allow_click_inside_cell at 0 to unselected_color
	 * at 12.
	 */
	public static final int[] TableView = { R.attr.allow_click_inside_cell,
			R.attr.allow_click_inside_column_header,
			R.attr.allow_click_inside_row_header,
			R.attr.column_header_height, R.attr.corner_view_location,
			R.attr.reverse_layout, R.attr.row_header_width,
			R.attr.selected_color, R.attr.separator_color,
			R.attr.shadow_color, R.attr.show_horizontal_separator,
			R.attr.show_vertical_separator, R.attr.unselected_color };

	/**
	 * Height is at 0 and width at 1.
	 */
	public static final int[] TextViewDrawableSize = {
			R.attr.compoundDrawableHeight, R.attr.compoundDrawableWidth };
	/**
	 * showBorder is at 0 and showSightAndScale at 1.
	 */
	public static final int[] ViewPointSymbol = {
			R.attr.showBorder, R.attr.showSightAndScale };
	/**
	 * Each constant equals the position of its attribute in the table named by its prefix.
	 */
	public static final int ACADColorTable_colors_mode = 0; // attr
	public static final int ACADColorTable_orientation = 1; // attr
	public static final int AbsCustomSlider_inVerticalOrientation = 0; // attr
	public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle = 0; // attr
	public static final int ButtonBarContainerTheme_metaButtonBarStyle = 1; // attr
	/**
	 * ButtonEx indices run 0 to 13, one per array entry, so a new ButtonEx attribute needs both an
	 * array slot and a constant.
	 */
	public static final int ButtonEx_buttonExChgIconStrkWdt = 0; // attr
	public static final int ButtonEx_buttonExDisabledID = 1; // attr
	public static final int ButtonEx_buttonExGroupName = 2; // attr
	public static final int ButtonEx_buttonExImageFieldID = 3; // attr
	public static final int ButtonEx_buttonExImageValueID = 4; // attr
	public static final int ButtonEx_buttonExImgRotation = 5; // attr
	public static final int ButtonEx_buttonExIndexFieldID = 6; // attr
	public static final int ButtonEx_buttonExIndexFormatID = 7; // attr
	public static final int ButtonEx_buttonExIndexValue = 8; // attr
	public static final int ButtonEx_buttonExLayoutID = 9; // attr
	public static final int ButtonEx_buttonExNonPaginated = 10; // attr
	public static final int ButtonEx_buttonExTextFieldID = 11; // attr
	public static final int ButtonEx_buttonExTextValue = 12; // attr
	public static final int ButtonEx_buttonExTextValueID = 13; // attr
	/**
	 * Button2 indices 0 to 2, numbered only within the Button2 array.
	 */
	public static final int Button2_drawableScaleFactor = 0; // attr
	public static final int Button2_grayDrawablesIfDisabled = 1; // attr
	public static final int Button2_groupName = 2; // attr

	/**
	 * ColorPickerPreference indices 0 to 12, following the array order.
	 */
	public static final int ColorPickerPreference_alphaSlider = 0; // attr
	public static final int ColorPickerPreference_alphaSliderView = 1; // attr
	public static final int ColorPickerPreference_border = 2; // attr
	public static final int ColorPickerPreference_density = 3; // attr
	public static final int ColorPickerPreference_initialColor = 4; // attr
	public static final int ColorPickerPreference_lightnessSlider = 5; // attr
	public static final int ColorPickerPreference_lightnessSliderView = 6; // attr
	public static final int ColorPickerPreference_pickerButtonCancel = 7; // attr
	public static final int ColorPickerPreference_pickerButtonOk = 8; // attr
	public static final int ColorPickerPreference_pickerColorEdit = 9; // attr
	public static final int ColorPickerPreference_pickerColorEditTextColor = 10; // attr
	public static final int ColorPickerPreference_pickerTitle = 11; // attr
	public static final int ColorPickerPreference_wheelType = 12; // attr

	/**
	 * ExpandableLinearLayout indices 0 to 6.
	 */
	public static final int ExpandableLinearLayout_ExpandBtn = 0; // attr
	public static final int ExpandableLinearLayout_ExpandBtnParentAsExpandBtn = 1; // attr
	public static final int ExpandableLinearLayout_ExpandDrawable = 2; // attr
	public static final int ExpandableLinearLayout_FoldDrawable = 3; // attr
	public static final int ExpandableLinearLayout_Folded = 4; // attr
	public static final int ExpandableLinearLayout_FoldedDesignTime = 5; // attr
	public static final int ExpandableLinearLayout_TargetPanel = 6; // attr

	/**
	 * Constants named with android_ point at the framework attributes placed first in the array.
	 */
	public static final int ImageButtonEx_android_background = 0; // attr
	public static final int ImageButtonEx_android_src = 1; // attr
	public static final int ImageButtonEx_doNotAdjustBrightness = 2; // attr
	public static final int ImageButtonEx_srcCompat = 3; // attr
	
	/**
	 * Same values as the ImageButtonEx constants, because both arrays list the same attributes in
	 * the same order.
	 */
	public static final int ImageViewEx_android_background = 0; // attr
	public static final int ImageViewEx_android_src = 1; // attr

	public static final int ImageViewEx_doNotAdjustBrightness = 2; // attr
	public static final int ImageViewEx_srcCompat = 3; // attr

	/**
	 * MultiLineRadioGroup indices 0 to 2.
	 */
	public static final int MultiLineRadioGroup_default_button = 0; // attr
	public static final int MultiLineRadioGroup_max_in_row = 1; // attr
	public static final int MultiLineRadioGroup_radio_buttons = 2; // attr

	/**
	 * PagesButtonsHorizLayout indices 0 to 3.
	 */
	public static final int PagesButtonsHorizLayout_buttonsCount = 0; // attr
	public static final int PagesButtonsHorizLayout_gravityLeft = 1; // attr
	public static final int PagesButtonsHorizLayout_nextLayout = 2; // attr
	public static final int PagesButtonsHorizLayout_vertDividerLayout = 3; // attr
	/**
	 * PagesButtonsVerticalLayout indices 0 to 9.
	 */
	public static final int PagesButtonsVerticalLayout_cyclicNavig = 0; // attr
	public static final int PagesButtonsVerticalLayout_disabledNavigButtonAlpha = 1; // attr
	public static final int PagesButtonsVerticalLayout_dividerLayout = 2; // attr
	public static final int PagesButtonsVerticalLayout_gravityTop = 3; // attr
	public static final int PagesButtonsVerticalLayout_navigButtonsLayout = 4; // attr
	public static final int PagesButtonsVerticalLayout_newSubContainerID = 5; // attr
	public static final int PagesButtonsVerticalLayout_nextButtonID = 6; // attr
	public static final int PagesButtonsVerticalLayout_postBuild = 7; // attr
	public static final int PagesButtonsVerticalLayout_prevButtonID = 8; // attr
	public static final int PagesButtonsVerticalLayout_vertButtonsCount = 9; // attr

	/**
	 * The framework drawable attributes take indices 0 to 5 in the array's order: top, bottom,
	 * left, right, start, end.
	 */
	public static final int RadioButtonEx_android_drawableTop = 0; // attr
	public static final int RadioButtonEx_android_drawableBottom = 1; // attr
	public static final int RadioButtonEx_android_drawableLeft = 2; // attr
	public static final int RadioButtonEx_android_drawableRight = 3; // attr
	public static final int RadioButtonEx_android_drawableStart = 4; // attr
	public static final int RadioButtonEx_android_drawableEnd = 5; // attr
	public static final int RadioButtonEx_doNotAdjustBrightness = 6; // attr
	public static final int RadioButtonEx_radioExChgIconStrkWdt = 7; // attr
	/**
	 * ScrollButtonsLayout indices 0 to 2.
	 */
	public static final int ScrollButtonsLayout_buttonDown = 0; // attr
	public static final int ScrollButtonsLayout_buttonUp = 1; // attr
	public static final int ScrollButtonsLayout_divider = 2; // attr

	/**
	 * SearchableSpinner indices 0 to 2.
	 */
	public static final int SearchableSpinner_forceFocusOnTouch = 0; // attr
	public static final int SearchableSpinner_hintText = 1; // attr
	public static final int SearchableSpinner_multipleChoice = 2; // attr
	/**
	 * TableView indices 0 to 12, one per array entry.
	 */
	public static final int TableView_allow_click_inside_cell = 0; // attr
	public static final int TableView_allow_click_inside_column_header = 1; // attr
	public static final int TableView_allow_click_inside_row_header = 2; // attr
	public static final int TableView_column_header_height = 3; // attr
	public static final int TableView_corner_view_location = 4; // attr
	public static final int TableView_reverse_layout = 5; // attr
	public static final int TableView_row_header_width = 6; // attr
	public static final int TableView_selected_color = 7; // attr
	public static final int TableView_separator_color = 8; // attr
	public static final int TableView_shadow_color = 9; // attr
	public static final int TableView_show_horizontal_separator = 10; // attr
	public static final int TableView_show_vertical_separator = 11; // attr
	public static final int TableView_unselected_color = 12; // attr
	/**
	 * TextViewDrawableSize indices 0 and 1.
	 */
	public static final int TextViewDrawableSize_compoundDrawableHeight = 0; // attr
	public static final int TextViewDrawableSize_compoundDrawableWidth = 1; // attr
	/**
	 * ViewPointSymbol indices 0 and 1.
	 */
	public static final int ViewPointSymbol_showBorder = 0; // attr
	public static final int ViewPointSymbol_showSightAndScale = 1; // attr
}
