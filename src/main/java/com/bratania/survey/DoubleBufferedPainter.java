package com.bratania.survey;

/**
 * Two-buffer form of the off-screen painter (one bitmap drawn while the next is rendered); it
 * paints like MultiBufferedPainter.
 */
public class DoubleBufferedPainter extends MultiBufferedPainter {

    public DoubleBufferedPainter(DrawPanelViewBase view) {
        super(view);
    }
}
