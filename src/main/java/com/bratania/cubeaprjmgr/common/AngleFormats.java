/*
 * Maps the latitude and longitude formats offered in exports onto the matching formats of
 * AngleFormatter; the class itself cannot be created.
 */
package com.bratania.cubeaprjmgr.common;

/** Formats offered for latitude and longitude in exports. */
public final class AngleFormats {

    public enum LLAngleFormat {
        DEG, DMS, DDMMmmmm;

        public AngleFormatter.AngleFormat toAngleFormat() {
            switch (this) {
                case DEG: return AngleFormatter.AngleFormat.DEG;
                case DDMMmmmm: return AngleFormatter.AngleFormat.DDMMmmmm;
                // DMS, and any constant without its own case, falls back to packed DMS.
                default: return AngleFormatter.AngleFormat.DMS;
            }
        }
    }

    private AngleFormats() {
    }
}
