// Stands in for MPAndroidChart's BubbleData (com.github.PhilJay:MPAndroidChart, served by JitPack, not Maven Central).
package com.github.mikephil.charting.data;

/**
 * The values of a bubble chart: points with a size. The program only names the type.
 */
public class BubbleData {
}
