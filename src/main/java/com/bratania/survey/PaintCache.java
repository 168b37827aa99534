package com.bratania.survey;

import android.graphics.Paint;

import java.util.HashMap;
import java.util.Map;

/**
 * The paints of the draw panel's map layers, by layer name, made once and reused.
 */
public class PaintCache {
	private final Map<String, Paint> mPaints = new HashMap<>();

	/** Makes the paint of the layer name unless it is there. */
	public synchronized void preload(String name) {
		mPaints.computeIfAbsent(name, k -> new Paint(Paint.ANTI_ALIAS_FLAG));
	}
}
