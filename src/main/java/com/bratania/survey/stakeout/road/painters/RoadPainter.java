/*
 * Declares what a road painter offers: setters for its paints and the road, a hook for stakeout
 * events, initialisation against a draw panel, drawing with the renderer's arguments and clearing
 * its point lists.
 */
package com.bratania.survey.stakeout.road.painters;

import android.graphics.Paint;
import android.text.TextPaint;

import com.bratania.survey.DrawPanelViewBase;
import com.bratania.survey.stakeout.StakeoutEvent;
import com.bratania.survey.stakeout.StakeoutPoint;
import com.bratania.survey.stakeout.StakeoutRenderer;
import com.bratania.survey.stakeout.road.ActiveRoad;

/**
 * Draws a road (its alignments and cross sections) on the survey screen's map.
 */
public interface RoadPainter {
	void setVectorPaint(Paint vectorPaint);

	void setTextPaint(TextPaint textPaint);

	void setActiveRoad(ActiveRoad activeRoad);

	void onStakeoutEvent(StakeoutEvent eventCtx);

	void prepareStakeoutDraw(StakeoutRenderer.DrawArgs args, StakeoutPoint svd);

	void ensureInitialized(DrawPanelViewBase drawPanel);

	/**
	 * Lets callers tell stakeout painters apart from the others.
	 */
	boolean isStakeoutPainter();

	void draw(StakeoutRenderer.DrawArgs args);

	void clearPointLists();
}
