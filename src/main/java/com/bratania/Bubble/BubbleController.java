package com.bratania.Bubble;

/**
 * Runs a sequence of bubbles (a tutorial); the bubble it shows carries it as its tag.
 */
public interface BubbleController {

	/** Ends the sequence and removes its bubble. */
	void finish();
}
