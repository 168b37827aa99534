// Stands in for MPAndroidChart's BubbleData (com.github.PhilJay:MPAndroidChart, served by JitPack, not Maven Central).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The values of a bubble chart: points with a size.
 */
public class BubbleData {
    public static final class Entry {
        public final float x, y, size;

        public Entry(float x, float y, float size) {
            this.x = x;
            this.y = y;
            this.size = size;
        }
    }

    private final ArrayList<Entry> mEntries = new ArrayList<Entry>();

    public void addEntry(Entry e) {
        mEntries.add(e);
    }

    public List<Entry> getEntries() {
        return mEntries;
    }

    public int getEntryCount() {
        return mEntries.size();
    }
}
