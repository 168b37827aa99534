package com.bratania.cubebasedefs.layer;

/**
 * Options handed to the map views when they draw their content.
 */
public final class LayerPainter {

    private LayerPainter() {
    }

    /** What one draw pass of a map view should do. */
    public static class DrawArgs {
        /** Skip the slow overlays (for example while the map is being moved). */
        protected boolean mSkipped = false;
        /** Draw only selected / highlighted elements. */
        public boolean bOnlySelected = false;

        public DrawArgs() {
        }

        public DrawArgs(boolean skipped) {
            mSkipped = skipped;
        }

        public boolean isSkipped() {
            return mSkipped;
        }

        public void setSkipped(boolean skipped) {
            mSkipped = skipped;
        }
    }

    /** The draw arguments as the CAD view names them. */
    public static class PaintOptions extends DrawArgs {
        public PaintOptions() {
        }

        public PaintOptions(boolean skipped) {
            super(skipped);
        }

        /** Options with the values of args (default options for null). */
        public static PaintOptions from(DrawArgs args) {
            if (args instanceof PaintOptions)
                return (PaintOptions) args;
            PaintOptions o = new PaintOptions();
            if (args != null) {
                o.mSkipped = args.mSkipped;
                o.bOnlySelected = args.bOnlySelected;
            }
            return o;
        }
    }
}
