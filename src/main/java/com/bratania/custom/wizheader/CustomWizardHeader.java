package com.bratania.custom.wizheader;

import a3.StaticLayoutHelper;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Vector;

public class CustomWizardHeader extends View {

	/*This view is used to display the wizard header.
	 * The entire height is divided in two areas:
	 * -the top one is used to display the defined steps
	 * -the bottom one is used to display the substeps defined inside the active step..
	 * 
	 * Every defined step is drawn as an arrow in one of the following states:
	 * -if the step identifier is equal to the active one, it is drawn in the selected state
	 * -else if the step is not enabled, it is drawn in the disabled state
	 * -else it is drawn in the normal state
	 * 
	 * The displayed steps have a horizontal ordered disposition: the active step is drawn in the central position,
	 * the previous elements (if any) are drawn on the left side, one by one until the left border
	 * is reached.. the same is done moving to the right
	 * 
	 * The substeps of the active step are drawn with the following rules:
	 * 
	 * -the active substep has a special state for its rendering..
	 * -the bottom text displays the description of the active substep..
	 * -if only one substep is defined, only its description is drawn..
	 * 
	 * */
	protected WizardSettings mSettings;
	protected WizardStyle mStyle;
	/**
	 * One Paint is shared by every drawing helper. getInitialPaint resets it, and each helper sets
	 * the style, color and alignment it needs before drawing, so a new helper must do the same.
	 */
	private final Paint mPaint = new Paint();
	protected Handler mTestHandler = null;
	public static final boolean TestingMode = false;

	//Rectangle used to be updated while i textBounds calculation, to be very fast..
	protected Rect dctRect = new Rect();

	public CustomWizardHeader(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomWizardHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The settings are created on first use. If no step has the default active ID, both drawing
	 * passes fall back to the first step.
	 */
	public final synchronized WizardSettings getSettings() {
		if (mSettings == null) {
			mSettings = new WizardSettings();
			mSettings.mActiveStepID = 2;
		}
		return mSettings;
	}

	/** The steps of the wizard: the same as getSettings. */
	public final WizardSettings getSteps() {
		return getSettings();
	}

	public final synchronized WizardStyle getStyle() {
		if (mStyle == null) {
			mStyle = new WizardStyle();
		}
		return mStyle;
	}

	@Override
	public final void onDraw(Canvas canvas) {
		// Steps are drawn before substeps, so the black substep background paints over anything
		// that reaches below the step zone line.
		super.onDraw(canvas);
		drawSteps(canvas);
		drawSubSteps(canvas);
	}

	//fraction of the height used by the step zone (at the top of the view)
	protected static final float STEP_VERT_SPACE = 0.2f;

	/*Draws the steps as arrows inside a rectangle at the top of the view..*/
	public void drawSteps(Canvas canvas) {
		WizardSettings aSettings = this.getSettings();
		WizardStyle aStyle = this.getStyle();
		int aStepCount = aSettings.mSteps.size();
		if (aStepCount == 0)
			return;
		Paint aDrawPaint = this.getInitialPaint();
		RectF mDrawingRectangle = new RectF(0, 0, super.getWidth(),
				super.getHeight());

		//1) Define the external border and adjust the drawing area..
		if (aStyle.externalBorderSizePixel > 0) {
			aDrawPaint.setStyle(Paint.Style.STROKE);
			aDrawPaint.setStrokeWidth(aStyle.externalBorderSizePixel);
			aDrawPaint.setColor(aStyle.arrowStrokeColor);
			canvas.drawRect(mDrawingRectangle, aDrawPaint);
			// The stroke is centered on the rectangle edge, so the area shrinks by half the width
			// on each side. A 4 px border gives a 2 px inset.
			float fInset = aStyle.externalBorderSizePixel * 0.5f;
			mDrawingRectangle.inset(fInset, fInset);
		}
		/*2) Define the area for all the steps.. (a rectangle at the top of the drawing area)*/
		float fStepZoneHeight = mDrawingRectangle.height() * STEP_VERT_SPACE;
		RectF mStepZone = new RectF(mDrawingRectangle.left,
				mDrawingRectangle.top, mDrawingRectangle.right,
				mDrawingRectangle.top + fStepZoneHeight);
		if (aStyle.externalStepZoneBorderSizePixel > 0) {
			aDrawPaint.setStyle(Paint.Style.STROKE);
			aDrawPaint.setStrokeWidth(aStyle.externalStepZoneBorderSizePixel);
			aDrawPaint.setColor(aStyle.arrowStrokeColor);
			canvas.drawRect(mStepZone, aDrawPaint);
			float fInset = aStyle.externalStepZoneBorderSizePixel * 0.5f;
			mStepZone.inset(fInset, fInset);
		}
		/*4) divide the rectangle acconding to the active step.. every element is draw 
		 * to cover all the steps*/
		float fHSpace = fStepZoneHeight * 0.5f; //is the base arrow horizontal space
		int i = aSettings.indexOfStep(aSettings.mActiveStepID);
		WizardStep aFound = null;
		if (aSettings.isValidStepIndex(i)) {
			aFound = aSettings.getStep(i);
		}
		//the current active step is not found ..
		if (aFound == null) {
			//show the first step is available
			if (aSettings.isValidStepIndex(0)) {
				aFound = aSettings.getStep(0);
				i = 0;
			} else {
				// With no steps at all, nothing is drawn.
				return; //cannot draw anything..
			}
		}
		//Width of every element until now (full zone for the current element)
		Vector<Float> aWElements = new Vector<Float>(aStepCount);
		float fSizeSelElem = measureStepWidth(aSettings, aStyle, i, aDrawPaint,
				fHSpace);
		aWElements.add(fSizeSelElem);
		//found the remains at the right of the selected step..
		int k = i + 1;
		int SelectedIndex = i;
		//offset of the active element from the left position, relative to the drawing zone..
		float fTotalOffset = (mStepZone.width() * 0.5f) + mStepZone.left
				- (fSizeSelElem * 0.5f);
		float r = fTotalOffset + fSizeSelElem;
		while (k < aStepCount) {
			int KID = k++;
			float NS = measureStepWidth(aSettings, aStyle, KID, aDrawPaint,
					fHSpace);
			r += NS;
			// The step that would pass the right edge is not drawn, so each name shows whole.
			if (r > mStepZone.right) {
				k--;
				break;
			}
			aWElements.add(NS);
		}
		int lastStep = k - 1;
		int j = SelectedIndex - 1;
		int firstStep = SelectedIndex;
		//found the remains at the left..
		while (j >= 0) {
			int JID = j--;
			float NS = measureStepWidth(aSettings, aStyle, JID, aDrawPaint,
					fHSpace);
			// The step that would pass the left edge is not drawn either.
			if (fTotalOffset - NS < mStepZone.left) {
				break;
			}
			// Left-hand widths are inserted at the front, so index p - firstStep matches step p.
			// When the loop ends, fTotalOffset is the left edge of firstStep.
			aWElements.add(0, NS);
			fTotalOffset -= NS;
			firstStep = JID;
		}
		for (int p = firstStep; p <= lastStep; p++) {
			float current = aWElements.get(p - firstStep);
			float xMarker = fTotalOffset + current / 2.0f;
			WizardStep Step = aSettings.getStep(p);
			float fStartElement = xMarker - (current / 2.0f);

			RectF mStepZ = new RectF(fStartElement, mStepZone.top,
					fStartElement + current, mStepZone.top + mStepZone.height());
			float MidDrawAreaW = (mStepZ.left + mStepZ.right) / 2.0f;
			StepState MyState = StepState.Normal;
			// Selection compares IDs, so when the fallback to step 0 was used, no arrow is drawn
			// selected.
			if (Step.uniqueStepID == aSettings.mActiveStepID)
				MyState = StepState.Selected;
			else if (!Step.mEnabled)
				MyState = StepState.Disabled;
			Path areaPath = new Path();
			areaPath.moveTo(MidDrawAreaW, mStepZ.top);
			// The last step gets a flat right side. Every other step gets a tip that sticks out
			// fHSpace/2 past its rectangle into the next step's notch.
			if (p >= aStepCount - 1) {
				areaPath.lineTo(mStepZ.right, mStepZ.top);
				areaPath.lineTo(mStepZ.right, mStepZ.bottom);
			} else {
				areaPath.lineTo(mStepZ.right - fHSpace / 2.0f, mStepZ.top);
				areaPath.lineTo(mStepZ.right + fHSpace / 2.0f, (mStepZ.top)
						+ mStepZone.height() * 0.5f);
				areaPath.lineTo(mStepZ.right - fHSpace / 2.0f, mStepZ.bottom);
			}
			areaPath.lineTo(MidDrawAreaW, mStepZ.bottom);
			// The first step gets a flat left side. Every other step gets a notch that receives
			// the previous step's tip.
			if (p == 0) {
				areaPath.lineTo(mStepZ.left, mStepZ.bottom);
				areaPath.lineTo(mStepZ.left, mStepZ.top);
			} else {
				areaPath.lineTo(mStepZ.left - fHSpace / 2.0f, mStepZ.bottom);
				areaPath.lineTo(mStepZ.left + fHSpace / 2.0f, (mStepZ.top)
						+ mStepZone.height() * 0.5f);
				areaPath.lineTo(mStepZ.left - fHSpace / 2.0f, mStepZ.top);
			}
			areaPath.lineTo(MidDrawAreaW, mStepZ.top);
			//Render the elements of the areaPath..
			switch (MyState) {
			case Normal: {
				//normal state...
				//render a filled arrow of color NotSelectedBackgroundColor
				aDrawPaint.setStyle(Paint.Style.FILL);
				aDrawPaint.setColor(aStyle.arrowNotSelectedBackgroundColor);
				canvas.drawPath(areaPath, aDrawPaint);
				aDrawPaint.setStyle(Paint.Style.STROKE);
				aDrawPaint.setColor(aStyle.arrowNotSelectedStrokeColor);
				aDrawPaint.setStrokeWidth(aStyle.arrowStokeWidth);
				canvas.drawPath(areaPath, aDrawPaint);
				//draw the text, vertically and horizontally centered.. with default color for that state
				float xCT = xMarker;
				float yCT = mStepZone.height() * 0.5f + mStepZ.top;
				drawCenteredText(xCT, yCT, Step.mName, canvas, aDrawPaint,
						aStyle.arrowNotSelectedTextColor);
				break;
			}
			case Selected: {
				//render with the selection color..
				aDrawPaint.setStyle(Paint.Style.FILL);
				aDrawPaint.setColor(aStyle.arrowSelectedBackgroundColor);
				canvas.drawPath(areaPath, aDrawPaint);
				aDrawPaint.setStyle(Paint.Style.STROKE);
				aDrawPaint.setColor(aStyle.arrowSelectedStrokeColor);
				aDrawPaint.setStrokeWidth(aStyle.arrowStokeWidth);
				canvas.drawPath(areaPath, aDrawPaint);
				//draw the text horizontally and vertically centered..
				float xCT = xMarker;
				float yCT = mStepZone.height() * 0.5f + mStepZ.top;
				drawCenteredText(xCT, yCT, Step.mName, canvas, aDrawPaint,
						aStyle.arrowSelectedTextColor);
				break;
			}
			case Disabled: {
				//render Like normal..
				//but using that colors for that state..
				aDrawPaint.setStyle(Paint.Style.FILL);
				aDrawPaint.setColor(aStyle.arrowDisabledBackgroundColor);
				canvas.drawPath(areaPath, aDrawPaint);
				aDrawPaint.setStyle(Paint.Style.STROKE);
				aDrawPaint.setColor(aStyle.arrowDisabledStrokeColor);
				aDrawPaint.setStrokeWidth(aStyle.arrowStokeWidth);
				canvas.drawPath(areaPath, aDrawPaint);
				//draw the text, vertically and horizontally centered..
				float xCT = xMarker;
				float yCT = mStepZone.height() * 0.5f + mStepZ.top;
				drawCenteredText(xCT, yCT, Step.mName, canvas, aDrawPaint,
						aStyle.arrowDisabledTextColor);
				break;
			}
			default:
				break;
			}
			// This advances to the left edge of the next step.
			fTotalOffset += current;
		}
	}

	public void drawSubSteps(Canvas canvas) {
		WizardSettings aSettings = getSettings();
		WizardStyle aStyle = getStyle();
		int i = aSettings.indexOfStep(aSettings.mActiveStepID);
		WizardStep aStep = null;
		if (aSettings.isValidStepIndex(i)) {
			aStep = aSettings.getStep(i);
		}
		if ((aStep == null) && (aSettings.isValidStepIndex(0))) {
			aStep = aSettings.getStep(0);
		}
		if (aStep == null)
			return;
		//get the list of substeps..
		int aStepCount = aStep.getSubStepCount();
		if (aStepCount == 0)
			return;
		//Select the active subStep if any..
		int aActiveSubStepID = aStep.mActiveSubStepID;
		int SID = aStep.indexOfSubStep(aActiveSubStepID);
		WizardSubStep aActiveStep = null;
		if (aStep.isValidSubStepIndex(SID)) {
			aActiveStep = aStep.getSubStep(SID);
		}
		if (aActiveStep == null) {
			if (aStep.isValidSubStepIndex(0)) {
				aActiveStep = aStep.getSubStep(0);
				// The ID is updated so the selection test in the loop below highlights the
				// fallback substep.
				aActiveSubStepID = aActiveStep.mUniqueSubStepID;
			}
			// SID is reset even when substep 0 is invalid, but that case returns just below.
			SID = 0;
		}
		if (aActiveStep == null) {
			return;
		}
		// This zone uses the full view height, not the rectangle inset by the external border.
		float totH = getHeight();
		float fStepZoneHeight = totH * STEP_VERT_SPACE;
		float fSubZoneHeight = totH - fStepZoneHeight; //i can use this height..
		float totW = getWidth();
		int textColor = Color.WHITE;
		int bkColor = Color.BLACK;
		Paint aDrawPaint = getInitialPaint();
		boolean SingleMode = (aStep.getSubStepCount() == 1);
		//If only one subStep is found, only its description is drawn..
		//if more than one step is found
		//then the list of substeps is displayed and the description of the active one is written below..
		aDrawPaint.setStyle(Style.FILL);
		aDrawPaint.setColor(bkColor);
		aDrawPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		canvas.drawRect(0, fStepZoneHeight, totW, totH, aDrawPaint);
		if (SingleMode) {
			//draw the description
			drawWrappedText(totW * 0.5f, fSubZoneHeight * 0.3f + fStepZoneHeight,
					aActiveStep.mDescription, canvas, aDrawPaint, textColor);
		} else {
			//draw the list of substeps in a horizontal line (and the active one)
			Vector<Float> aWElements = new Vector<Float>(aStepCount);
			float ElemH = fStepZoneHeight * 0.5f;
			float fSizeSelElem = measureSubStepWidth(aStyle, aStep, SID,
					aDrawPaint, ElemH);
			aWElements.add(fSizeSelElem);
			float fMid = totW * 0.5f;
			float fTotalOffset = fMid - fSizeSelElem * 0.5f;
			//right end of the last measured substep
			float r = fMid + fSizeSelElem * 0.5f;
			int k = SID + 1;
			while (k < aStepCount) {
				int KID = k++;
				float NS = measureSubStepWidth(aStyle, aStep, KID, aDrawPaint,
						ElemH);
				aWElements.add(NS);
				r += NS;
				if (r > totW) {
					break;
				}
			}
			int lastSubStep = k - 1;
			int j = SID - 1;
			int firstSubStep = SID;
			while (j >= 0) {
				int JID = j--;
				float NS = measureSubStepWidth(aStyle, aStep, JID, aDrawPaint,
						ElemH);
				aWElements.add(0, NS);
				fTotalOffset = fTotalOffset - NS;
				firstSubStep = JID;
				// The substep that crosses x = 0 is kept and partly clipped.
				if (fTotalOffset < 0) {
					break;
				}
			}
			//Now draw. (we have the base offset, the first visible element, the last ...)
			float hLineAct = fSubZoneHeight * 0.4f;
			float hTextSpace = fSubZoneHeight * 0.2f;
			// For example, a 40 px step zone and a 160 px substep zone give hLineAct 64 and
			// hTextSpace 32. That puts the line at y = 94.4, the names at y = 65.6 and the
			// description at y = 140.8.
			float MidYPoint = 0.1f * hTextSpace + (0.8f * hLineAct + fStepZoneHeight);
			float hYT = 0.4f * hLineAct + fStepZoneHeight;
			float hYS = hTextSpace * 0.15f
					+ (fStepZoneHeight + hLineAct + hTextSpace);
			//the line is drawn in the stroke color up to the last measured substep, then in black
			aDrawPaint.setColor(aStyle.arrowStrokeColor);
			aDrawPaint.setStrokeWidth(aStyle.arrowStokeWidth);
			canvas.drawLine(0, MidYPoint, r, MidYPoint, aDrawPaint);
			aDrawPaint.setColor(bkColor);
			// The line past r is drawn in the background color.
			canvas.drawLine(r, MidYPoint, totW, MidYPoint, aDrawPaint);
			for (int p = firstSubStep; p <= lastSubStep; p++) {
				WizardSubStep SST = aStep.getSubStep(p);
				boolean Sel = (SST.mUniqueSubStepID == aActiveSubStepID);
				float ctrPoint = aWElements.get(p - firstSubStep);
				float lstp = ctrPoint * 0.5f + fTotalOffset;
				drawCenteredText(lstp, hYT, SST.mName, canvas,
						aDrawPaint, Sel ? textColor : aStyle.arrowStrokeColor);
				//draw the marker circle
				int cirColor = aStyle.arrowStrokeColor;
				// The circle color follows the index SID, while the name color follows the ID
				// comparison. Both agree once the fallback has updated the ID.
				if (p == SID) {
					//custom color..
					cirColor = aStyle.arrowNotSelectedBackgroundColor;
				}
				aDrawPaint.setStyle(Style.FILL);
				aDrawPaint.setColor(cirColor);
				// The 10 px radius is in raw pixels and is not scaled by density.
				canvas.drawCircle(lstp, MidYPoint, 10.0f, aDrawPaint);
				fTotalOffset = fTotalOffset + ctrPoint;
			}
			drawWrappedText(fMid, hYS,
					aActiveStep.mDescription, canvas, aDrawPaint, textColor);
		}
	}

	/*Defines the width of the element step with the given index
	 * */
	public final float measureStepWidth(WizardSettings aSettings,
			WizardStyle aStyle, int i, Paint mPaintArrows, float hSpace) {
		// The sp size is truncated to whole pixels. For example, 14 sp at density 2.625 gives
		// 36.75, which becomes 36.
		float fontSize = (int) (TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, aStyle.fontSize, getContext()
						.getResources().getDisplayMetrics()));
		WizardStep aStep = aSettings.getStep(i);
		mPaintArrows.setTextSize(fontSize);
		mPaintArrows.setStyle(Paint.Style.FILL);
		mPaintArrows.setTextAlign(Align.LEFT);
		mPaintArrows.getTextBounds(aStep.mName, 0, aStep.mName.length(),
				dctRect);
		float Space = hSpace + dctRect.width();
		// For example, hSpace 20 and a 60 px text give a 100 px element.
		Space += (float) 10 * 2; //10 pixels free on each side of every StepElement..
		return Space;
	}

	public final float measureSubStepWidth(WizardStyle aStyle,
			WizardStep aStep, int j, Paint aDrawPaint, float hSpace) {
		WizardSubStep Elem = aStep.getSubStep(j);
		float fontSize = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, aStyle.fontSize, getContext()
						.getResources().getDisplayMetrics());
		aDrawPaint.setTextSize((int) fontSize);
		aDrawPaint.setStyle(Paint.Style.FILL);
		aDrawPaint.setTextAlign(Align.LEFT);
		aDrawPaint.getTextBounds(Elem.mName, 0, Elem.mName.length(), dctRect);
		float Space = hSpace + dctRect.width();
		Space += (float) 10 * 2; //10 pixels free on each side of every StepElement..
		return Space;
	}

	/*Draw the text horizontally and vertically centered on the given point..*/
	public final void drawCenteredText(float x, float y, String s,
			Canvas canvas, Paint aPaint, int aColor) {
		aPaint.setColor(aColor);
		aPaint.setStyle(Paint.Style.FILL);
		aPaint.setTextAlign(Align.LEFT);
		// The bounds are relative to the baseline origin. Subtracting left and bottom places the
		// ink box itself centered on (x, y).
		aPaint.getTextBounds(s, 0, s.length(), dctRect);
		float XT = x - dctRect.width() * 0.5f;
		float YT = y + dctRect.height() * 0.5f;
		canvas.drawText(s, XT - dctRect.left, YT - dctRect.bottom, aPaint);
	}

	public Paint getInitialPaint() {
		float fontSize = (int) (TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, getStyle().fontSize, getContext()
						.getResources().getDisplayMetrics()));
		// The same Paint instance is returned each time, and all state changed by earlier callers
		// is reset here.
		Paint aDrawPaint = this.mPaint;
		aDrawPaint.setAntiAlias(true);
		aDrawPaint.setTypeface(Typeface.SANS_SERIF);
		aDrawPaint.setTextAlign(Align.LEFT);
		aDrawPaint.setTextSize(fontSize);
		aDrawPaint.setColor(Color.BLACK);
		aDrawPaint.setStrokeWidth(0);
		aDrawPaint.setStyle(Paint.Style.STROKE);
		return aDrawPaint;
	}

	/*Draw the text horizontally centered on the given point,
	 * wrapped to 70% of the view width..*/
	public final void drawWrappedText(float x, float y, String s,
			Canvas canvas, Paint aPaint, int aColor) {
		aPaint.setColor(aColor);
		aPaint.setStyle(Paint.Style.FILL);
		aPaint.setTextAlign(Align.CENTER);
		aPaint.getTextBounds(s, 0, s.length(), dctRect);
		// Save and restore undo the translate, so later drawing on the canvas is not shifted.
		canvas.save();
		// The layout is drawn from its own top-left corner, so the origin is moved up by one text
		// height above y.
		canvas.translate(x, y - dctRect.height());
		StaticLayout.Builder staticLayout = StaticLayoutHelper.obtainBuilder(s, s.length(), new TextPaint(aPaint),
				(int) (getWidth() * 0.7));
		staticLayout.build().draw(canvas);
		canvas.restore();
	}

	public enum StepState {
		Normal,
		Disabled,
		Selected
	}

}
