// Stands in for the vector drawable class of the vectorchildfinder library (com.devs, not on Maven Central), which the program names j_2.
package com.devs.vectorchildfinder;

import android.graphics.drawable.Drawable;

/**
 * A vector drawable whose paths can be found and recoloured by name. The program only tests
 * drawables for this type; no code here makes one.
 */
public abstract class j_2 extends Drawable {
}
