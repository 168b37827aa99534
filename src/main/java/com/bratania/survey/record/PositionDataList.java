/*
 * Keeps a list of GpsPosData behind the SyncObject lock named "PositionDataList". Each method that
 * touches the list takes the lock with its own tag, works on the ArrayList and releases the lock
 * in a finally block. getBounds walks all entries to build a Bounds; size and getPosition read
 * single values.
 */
package com.bratania.survey.record;

import com.bratania.base.XyhEpochCoord;
import com.bratania.cubebasedefs.bounds.Bounds;
import com.bratania.cubebasedefs.xsync.LockRelease;
import com.bratania.cubebasedefs.xsync.SyncLock;
import com.bratania.cubebasedefs.xsync.SyncObject;
import com.bratania.stxbasenative.swig.XSyncNative;

import java.util.ArrayList;

public final class PositionDataList extends SyncObject
{
    /**
     * Only read or changed while the lock is held.
     */
    protected final ArrayList<GpsPosData> mPositionDataList;
    
    public PositionDataList() {
        super("PositionDataList");
        this.mPositionDataList = new ArrayList<GpsPosData>();
    }
    
    public final void addPosition(final GpsPosData gpsPosData) {
        final SyncLock lock = this.Lock("add");
        try {
            this.mPositionDataList.add(gpsPosData);
            final int size = this.mPositionDataList.size();
        }
        finally {
            ((LockRelease)lock).release();
        }
    }
    
    public final void clear() {
        final SyncLock lock = this.Lock("clear");
        try {
            this.mPositionDataList.clear();
        }
        finally {
            ((LockRelease)lock).release();
        }
    }
    
    public final Bounds getBounds() {
        final Bounds bounds = new Bounds();
        final SyncLock lock = this.Lock("calcBounds");
        try {
            for (final GpsPosData gpsPosData : this.mPositionDataList) {
                // Null entries are skipped; each other entry extends the box with Dy first, then
                // Dx, then Dh.
                if (gpsPosData == null) continue;
                final XyhEpochCoord epochCoord = gpsPosData.getEpochCoord();
                bounds.extend(epochCoord.getDy(), epochCoord.getDx(), epochCoord.getDh());
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            ((LockRelease)lock).release();
        }
        return bounds;
    }
    
    public final GpsPosData getPosition(final int index) {
        final SyncLock lock = this.Lock("get");
        try {
            // An index out of range throws IndexOutOfBoundsException to the caller after the lock
            // is released.
            return this.mPositionDataList.get(index);
        }
        finally {
            ((LockRelease)lock).release();
        }
    }
    
    @Override
    public final XSyncNative reserved_GetNativeLock() {
        return super.reserved_GetNativeLock();
    }
    
    public final int size() {
        final SyncLock lock = this.Lock("size");
        try {
            // The count can change once the lock is released, so calling size and then getPosition
            // is not one atomic step.
            return this.mPositionDataList.size();
        }
        finally {
            ((LockRelease)lock).release();
        }
    }
}
