package com.bratania.survey.ViewStatusPanels.tps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.bratania.survey.ViewStatusPanels.base.BaseStatusPanel;

/**
 * Status panel of the total station bar. It shows the text set for its contents (station, target
 * coordinates, ...), which the screen updates with setText().
 */
public class TPSStatusPanel extends BaseStatusPanel {

    public static final class PanelState extends BaseStatusPanel.DrawState {
        String[] lines = new String[0];
    }

    private String[] mLines = new String[0];

    public TPSStatusPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TPSStatusPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Lines shown by the panel, one under the other.
     */
    public void setText(String... lines) {
        mLines = lines == null ? new String[0] : lines.clone();
        invalidate();
    }

    @Override
    public BaseStatusPanel.DrawState createState() {
        return new PanelState();
    }

    @Override
    public void applyState(BaseStatusPanel.DrawState state) {
        ((PanelState) state).lines = mLines;
    }

    @Override
    public void drawContent(Canvas canvas, Paint paint, RectF rect, BaseStatusPanel.DrawState state) {
        final String[] lines = ((PanelState) state).lines;
        if (lines.length > 0) {
            drawTextLines(canvas, rect, Color.BLACK, lines);
        }
    }
}
