package com.bratania.stxspecialprjlib.dualhead;

import java.util.HashMap;
import java.util.Map;

/**
 * Dual-head (two GNSS antennas) set-ups of a project: a Handle names one set-up, an Info holds its
 * geometry, and a DualHead keeps the Infos by handle.
 */
public class DualHead {

    public static final class Handle {
        private final int mId;

        public Handle(int id) {
            mId = id;
        }

        public int getId() {
            return mId;
        }

        @Override
        public boolean equals(Object o) {
            return (o instanceof Handle) && ((Handle) o).mId == mId;
        }

        @Override
        public int hashCode() {
            return mId;
        }
    }

    public static class Info {
        /** Clockwise rotation (deg) from the primary-to-heading antenna line to the movement direction. */
        public double PToH_to_movDir_rotCWDeg = 0.0;
        /** Distance between the two antennas (m). */
        public double baselineLengthM = 0.0;
    }

    /**
     * Same as DualHead; kept for the callers that name the keeper a manager.
     */
    public static class Manager extends DualHead {
    }

    private final Map<Handle, Info> mInfos = new HashMap<>();

    /**
     * Null for a null or unknown handle.
     */
    public synchronized Info getInfo(Handle handle) {
        if (handle == null) {
            return null;
        }
        return mInfos.get(handle);
    }

    public synchronized void setInfo(Handle handle, Info info) {
        if (handle != null) {
            mInfos.put(handle, info);
        }
    }

    public synchronized void clear() {
        mInfos.clear();
    }
}
