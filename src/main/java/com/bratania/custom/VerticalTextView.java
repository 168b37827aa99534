/*
 * Single-line text view drawn rotated a quarter turn and ellipsized at the end. Bottom vertical
 * gravity makes the text read bottom to top, any other gravity top to bottom, and a right-to-left
 * layout reverses the choice. Measuring swaps the specs and the result, and drawing paints only
 * the text layout on the rotated canvas.
 */
package com.bratania.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class VerticalTextView extends AppCompatTextView {
	
	final boolean m_bTopDown;
	final boolean m_bRightToLeft;

    public VerticalTextView(Context context, AttributeSet attrs){
          super(context, attrs);
          m_bRightToLeft = getResources().getConfiguration().getLayoutDirection() ==  View.LAYOUT_DIRECTION_RTL;
          int gravity = getGravity();
          if (Gravity.isVertical(gravity)
                       && (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
               // Horizontal gravity bits are kept; only the vertical part becomes TOP.
               setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
               m_bTopDown = false;
          } else
               m_bTopDown = true;
          setMaxLines(1);
          setEllipsize(TextUtils.TruncateAt.END);
     }

     @Override
     public final void onDraw(Canvas canvas){
    	 TextPaint textPaint = getPaint();
          textPaint.setColor(getCurrentTextColor());
          textPaint.drawableState = getDrawableState();

          canvas.save();
          // Top-down in LTR or bottom-up in RTL rotates 90 degrees about the right edge; the other
          // two cases rotate -90 about the bottom edge.
          if (m_bTopDown ^ m_bRightToLeft) {
               canvas.translate(getWidth(), 0);
               canvas.rotate(90);
          } else {
               canvas.translate(0, getHeight());
               canvas.rotate(-90);
          }

          canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
          getLayout().draw(canvas);
          canvas.restore();
     }

     @Override
     public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
          super.onMeasure(heightMeasureSpec, widthMeasureSpec);
          setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
     }
}
