// Stands in for the target of the vendor augmented-reality kit (stxarkit, not on Maven Central): a
// surveyed point drawn as a marker icon on the AR camera view.
package com.bratania.stxarkit;

import android.graphics.Bitmap;

import db.AugmentedView;

public class ArTarget {
	public final AugmentedView view;
	public final String name;
	public final double x, y, z;
	public final Bitmap icon;
	public final int centerYOffset;
	public final float iconOffsetX, iconOffsetY;

	public ArTarget(AugmentedView view, String name, double x, double y, double z, Bitmap icon,
			int centerYOffset, float iconOffsetX, float iconOffsetY) {
		this.view = view;
		this.name = name;
		this.x = x;
		this.y = y;
		this.z = z;
		this.icon = icon;
		this.centerYOffset = centerYOffset;
		this.iconOffsetX = iconOffsetX;
		this.iconOffsetY = iconOffsetY;
	}
}
