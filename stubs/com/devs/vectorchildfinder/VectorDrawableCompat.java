// Stands in for the vector drawable class of the vectorchildfinder library (com.devs, not on Maven Central).
package com.devs.vectorchildfinder;

import android.graphics.drawable.Drawable;

/**
 * A vector drawable whose paths can be found and recoloured by name. The program only tests
 * drawables for this type; no code here makes one.
 */
public abstract class VectorDrawableCompat extends Drawable {
}
