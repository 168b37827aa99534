/*
 * Refreshes the height-stakeout popup from the current stakeout point's height difference. It
 * prefers the dialog registered with arrows and falls back to the plain one. It then classifies
 * the difference against the configured tolerance into a StakeoutState, and derives the background
 * and text colours, the arrow visibility and the two-line label from that state. getColor and the
 * ordinal switches all depend on the declaration order of StakeoutState. Nothing happens when
 * neither dialog is open, and any failure is printed while the popup keeps whatever it showed.
 */
package com.bratania.survey.triangle;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratania.base.UnitUtils;
import com.bratania.cube.config.HeightStakeoutConfig;
import com.bratania.cube.v6.R;
import com.bratania.custom.ImageViewEx;
import com.bratania.survey.MainSurveyActivity;
import com.bratania.survey.stakeout.StakeoutManager;
import com.bratania.survey.stakeout.StakeoutPoint;

import java.util.Objects;

public final class TriangleDialogUpdater {
    private static final String DLGNAME_WORK_MODE_TRIANGLE = "WORK_MODE_TRIANGLE";
    private static final String DLGNAME_WORK_MODE_TRIANGLE_WITHARROWS = "WORK_MODE_TRIANGLE_WITH_ARROWS";
    /**
     * -1 is 0xFFFFFFFF, which as an ARGB colour int is opaque white; it becomes the background
     * when there is no stakeout data.
     */
    private final static int HgtStkoutColor_NoData;

    public static void updateHeightStakeoutPopup(final MainSurveyActivity activity) {
        try {
            // showIcons records which dialog was found: it is true only for the arrows variant,
            // whose layout holds the two arrow views.
            boolean showIcons = true;
            Dialog dlg = activity.GetDialogByName(DLGNAME_WORK_MODE_TRIANGLE_WITHARROWS);
            if (dlg == null) {
                showIcons = false;
                dlg = activity.GetDialogByName(DLGNAME_WORK_MODE_TRIANGLE);
            }
            if (dlg != null) {
                final Window window = dlg.getWindow();
                if (window != null) {
                    final HeightStakeoutConfig settings = HeightStakeoutConfig.getInstance();
                    final double tolerance = settings.getTolerance();
                    final StakeoutPoint stakeoutPt = StakeoutManager.getInstance().getStakeoutPoint();
                    // With no stakeout point the difference is NaN, which selects NoData below.
                    final double HgtDiff = (stakeoutPt != null ? stakeoutPt.getHeightDifference() : Double.NaN);
                    final View rootLayout = window.findViewById(R.id.ll_root);
                    // A missing view makes requireNonNull throw; the outer catch prints it and the
                    // popup stays as it was from this step on.
                    Objects.requireNonNull(rootLayout);
                    final LinearLayout layoutTexts = window.findViewById(R.id.llTexts);
                    Objects.requireNonNull(layoutTexts);
                    final TextView tvCurOrFillText = window.findViewById(R.id.tvCurOrFillText);
                    Objects.requireNonNull(tvCurOrFillText);
                    ImageViewEx ivIconCut = null;
                    ImageViewEx ivIconFill = null;
                    // Arrow views are looked up only in the arrows dialog; in the plain one they
                    // stay null, and every later use sits behind showIcons.
                    if (showIcons) {
                        ivIconCut = window.findViewById(R.id.iv_arrow_cut);
                        Objects.requireNonNull(ivIconCut);
                    }
                    if (showIcons) {
                        ivIconFill = window.findViewById(R.id.iv_arrow_fill);
                        Objects.requireNonNull(ivIconFill);
                    }
                    StakeoutState stateType;
                    // The tolerance band is widened by 1.0E-4 on each side. With tolerance 0.05
                    // the bounds become -0.0501 and 0.0501: -0.0502 gives Cut, 0.0502 gives Fill,
                    // -0.0501 falls through to CutInToll and 0.0 to FillInToll.
                    if (Double.isNaN(HgtDiff)) {
                        stateType = StakeoutState.NoData;
                    }
                    else if (HgtDiff < -tolerance - 1.0E-4) {
                        stateType = StakeoutState.Cut;
                    }
                    else if (HgtDiff > tolerance + 1.0E-4) {
                        stateType = StakeoutState.Fill;
                    }
                    else if (HgtDiff < 0.0) {
                        stateType = StakeoutState.CutInToll;
                    }
                    else {
                        stateType = StakeoutState.FillInToll;
                    }
                    // The state colour is the cut or fill colour, the in-tolerance colour, or the
                    // no-data white, as chosen by getColor.
                    final int BackgroundColor = getColor(stateType, settings, settings.getInToleranceColor(), HgtStkoutColor_NoData);
                    // With arrows, the root takes the panel colour and the state colour moves to
                    // the text strip and the arrows; without arrows, the whole root shows the
                    // state colour.
                    final int RootColor = (showIcons ? settings.getPanelColor() : BackgroundColor);
                    rootLayout.setBackgroundColor(RootColor);
                    // Without arrows the text is drawn black on a transparent background
                    final int TextColor = (showIcons ? RootColor : 0xFF000000);
                    final int TextBackColor = (showIcons ? BackgroundColor : 0);
                    layoutTexts.setBackgroundColor(TextBackColor);
                    tvCurOrFillText.setTextColor(TextColor);
                    tvCurOrFillText.setBackgroundColor(TextBackColor);
                    if (showIcons) {
                        boolean bShowArrowCut = false;
                        boolean bShowArrowFill = false;
                        // Ordinals follow StakeoutState: 1 (Cut) shows only the cut arrow and 3
                        // (Fill) only the fill arrow, while 2 and 4, the in-tolerance states, show
                        // both. NoData matches no case, so both arrows are hidden.
                        switch (stateType.ordinal()) {
                            case 1: {
                                bShowArrowCut = true;
                                break;
                            }
                            case 3: {
                                bShowArrowFill = true;
                                break;
                            }
                            case 2:
                            case 4: {
                                bShowArrowCut = true;
                                bShowArrowFill = true;
                                break;
                            }
                        }
                        // A hidden arrow is INVISIBLE, so it keeps its layout space.
                        ivIconCut.setVisibility(bShowArrowCut ? View.VISIBLE : View.INVISIBLE);
                        ivIconFill.setVisibility(bShowArrowFill ? View.VISIBLE : View.INVISIBLE);
                        // Shown arrows are tinted with the state colour, so they match the text
                        // strip.
                        if (bShowArrowCut || bShowArrowFill) {
                            if (bShowArrowCut) {
                                ivIconCut.setColorFilter(BackgroundColor);
                            }
                            if (bShowArrowFill) {
                                ivIconFill.setColorFilter(BackgroundColor);
                            }
                        }
                    }
                    String text = "";
                    // Same ordinal mapping as above: each state picks its own label string, and
                    // NoData gets a dash placeholder.
                    switch (stateType.ordinal()) {
                        case 1: {
                            text = activity.getString(R.string.string_display_bar_to_cut);
                            break;
                        }
                        case 3: {
                            text = activity.getString(R.string.string_display_bar_to_fill);
                            break;
                        }
                        case 2: {
                            text = activity.getString(R.string.string_display_bar_to_cut_intolerance);
                            break;
                        }
                        case 4: {
                            text = activity.getString(R.string.string_display_bar_to_fill_intolerance);
                            break;
                        }
                        case 0: {
                            text = "----";
                            break;
                        }
                    }
                    // The second line is either a dashed placeholder or the absolute difference at
                    // 3 decimals, so the sign is carried only by the cut/fill wording; for example
                    // -0.1234 is shown as the magnitude 0.1234 formatted to 3 decimals.
                    if (stateType == StakeoutState.NoData) {
                        text = text + "\n---.---";
                    }
                    else {
                        text = text + "\n" + UnitUtils.formatWithOptions(Math.abs(HgtDiff), 3, true);
                    }
                    tvCurOrFillText.setText(text);
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Maps a state to its colour by ordinal. Cut and fill take their colours from the settings,
     * both in-tolerance states share DefaultColor_InTolerance, and NoData gets
     * DefaultColor_NoData; no declared state keeps the initial 0.
     */
    private static int getColor(final StakeoutState hsoutState, final HeightStakeoutConfig settings, final int DefaultColor_InTolerance, final int DefaultColor_NoData) {
        int clrOut = 0;
        switch (hsoutState.ordinal()) {
            case 1: {
                clrOut = settings.getCutColor();
                break;
            }
            case 3: {
                clrOut = settings.getFillColor();
                break;
            }
            case 2:
            case 4: {
                clrOut = DefaultColor_InTolerance;
                break;
            }
            case 0: {
                clrOut = DefaultColor_NoData;
                break;
            }
        }
        return clrOut;
    }

    /**
     * Declaration order matters: the switches above test ordinals 0 to 4, so inserting or
     * reordering constants changes colours, arrows and labels.
     */
    public enum StakeoutState
    {
        NoData,
        Cut,
        CutInToll,
        Fill,
        FillInToll;
    }

    static {
        HgtStkoutColor_NoData = -1;
    }
}
