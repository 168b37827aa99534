/*
 * Holds the drawing colors that every settings variant shares, and declares the copy, save, load
 * and validity operations that a concrete subclass must supply. resetDefaults sets the colors and
 * copyFrom copies them field by field, so a subclass that adds fields overrides both and calls the
 * base version first.
 */
package com.bratania.project.cubesp;

import android.graphics.Color;

public abstract class AbstractCubeSpSettings
    {
    /***************************************************************************
     * Properties
     **************************************************************************/

    // Colors used to draw segments, rows and items
    public int colorABSegment, colorRowOffsetSegment;
    public int colorRowsLateral, colorRowsCentral;
    public int colorItemsLateral, colorItemsCentralStaked, colorItemsCentralNotStaked;


    /***************************************************************************
     * Methods
     **************************************************************************/

    public void resetDefaults()
        {
        // Default colors
        colorABSegment = Color.RED;
        colorRowOffsetSegment = Color.RED;
        colorRowsLateral = Color.BLACK;
        colorRowsCentral = Color.CYAN;
        colorItemsLateral = Color.BLACK;
        // The two central item colors differ only in hue and share alpha 80 out of 255, so both
        // stay semi-transparent over whatever is drawn beneath them.
        colorItemsCentralNotStaked = Color.argb(80, 255, 0, 0);
        colorItemsCentralStaked = Color.argb(80, 0, 255, 0);
        }

    /**
     * Copies only the seven color fields; the type bound lets an instance of any subclass be the
     * source.
     */
    public <T extends AbstractCubeSpSettings> void copyFrom(T r)
        {
        // Colors
        colorABSegment = r.colorABSegment;
        colorRowOffsetSegment = r.colorRowOffsetSegment;
        colorRowsLateral = r.colorRowsLateral;
        colorRowsCentral = r.colorRowsCentral;
        colorItemsLateral = r.colorItemsLateral;
        colorItemsCentralNotStaked = r.colorItemsCentralNotStaked;
        colorItemsCentralStaked = r.colorItemsCentralStaked;
        }

    public abstract CubeSpSettings copy();

    public abstract boolean save(String projectPath);

    /**
     * Returns a LoadResult rather than a boolean so that callers can tell an incompatible
     * customization from an unreadable file.
     */
    public abstract LoadResult load(String projectPath);

    public abstract boolean isValid();


    /***************************************************************************
     * Types
     **************************************************************************/

    public enum LoadResult
        {
        Succeeded,
        Failed,
        ProjectCustomizationIsNotCompatible
        }
    }
