package com.bratania.base;

import com.pellatec.coordconvert.xyhCoord;
import com.bratania.stxrefsys.common.STXCoord;

/**
 * A geodetic coordinate (X,Y,H) plus the epoch it was measured at.
 */
public final class XyhEpochCoord {

    public XyhEpochCoord() {
        mXYH = new xyhCoord(0,0,0);
        mMJDEpoch = 0;
    }

    /**
     * Creates an instance given the point and the epoch
     * @param x coordinate stored as the Dy component (m)
     * @param y coordinate stored as the Dx component (m)
     * @param h height (m)
     * @param epoch epoch in Modified Julian Date (MJD)
     */
    public XyhEpochCoord(double x, double y, double h, double epoch) {
        // The arguments are swapped on storage: x goes to Dy and y goes to Dx. getX() then returns
        // the value passed as y.
        mXYH = new xyhCoord(y, x, h);
        mMJDEpoch = epoch;
    }
    
    /**
     * Creates an instance as a copy.
     * @param other {@link XyhEpochCoord} instance to be copied
     */
    public XyhEpochCoord(XyhEpochCoord other) {
        // This copies component by component with no swap, into a new internal object that is not
        // shared.
        mXYH = new xyhCoord(other.getDx(), other.getDy(), other.getDh());
        mMJDEpoch = other.mMJDEpoch;
    }

    /**
     * Creates an instance from an xyhCoord.
     * @param other {@link xyhCoord} instance to be copied
     * @param epoch observation epoch in MJD
     */
    public XyhEpochCoord(xyhCoord other, double epoch) {
        mXYH = new xyhCoord(other.getDx(), other.getDy(), other.getDh());
        mMJDEpoch = epoch;
    }

    /**
     * @return A new copy of this
     */
    public final XyhEpochCoord copy() {
        // Dy is passed first to undo the constructor's swap, so the copy keeps the same Dx and Dy.
        return new XyhEpochCoord(getDy(), getDx(), getDh(), getMJDEpoch());
    }

    /**
     * Copies the values from another point instance.
     * @param other the other point to copy
     */
    public final void copyFrom(XyhEpochCoord other) {
        mXYH.setDx(other.getDx());
        mXYH.setDy(other.getDy());
        mXYH.setDh(other.getDh());
        mMJDEpoch = other.mMJDEpoch;
    }
    
    /**
     * Sets values from the equivalent STX point.
     * @param stxCoord source STX point.
     */
    public final void setFromStxCoord(STXCoord stxCoord) 
    {
        // STX X maps to Dy and STX Y maps to Dx. toStxCoord applies the inverse, so a round trip
        // keeps the values.
        mXYH.setDx(stxCoord.getY());
        mXYH.setDy(stxCoord.getX());
        mXYH.setDh(stxCoord.getZ());
        mMJDEpoch = stxCoord.getEpoch();
    }


    /**
     * Clones this object.
     * @return A new object with the same value of this.
     * @deprecated use copy() or copyFrom() instead
     */
    @Deprecated
    @Override
    public final Object clone() {
        // This returns copy() without calling Object.clone, so the class does not need Cloneable.
        return copy();
    }
    
    public final double getY() {
        return getDy();
    }

    public final double getH() {
        return getDh();
    }

    public final double getEpoch() {
        return mMJDEpoch;
    }

    /** Northing (m): the Dx component. */
    public final double getNorth() {
        return getDx();
    }

    /** Easting (m): the Dy component. */
    public final double getEast() {
        return getDy();
    }

    /** Height (m). */
    public final double getHeight() {
        return getDh();
    }

    @Override
    public final void finalize() throws Throwable {
        // Native memory is freed on finalization. release() does nothing if the object was already
        // released or detached.
        release();
        super.finalize();
    }

    /** Gets abscissa (m)
     * @return X*/
    public final double getX() {
        return getDx();
    }
    
    /**
     * Sets the y coordinate
     * @param y Ordinate
     */
    public final void setY(double y) {
        setDy(y);
    }
    
    /**
     * Sets the H coordinate
     * @param h Height
     */
    public final void setH(double h) { setDh(h); }
    
    /**
     *
     * @param MJDEpoch epoch (days)
     */
    public final void setMJDEpoch(double MJDEpoch) {
        mMJDEpoch = MJDEpoch;
    }

    /**
     * Sets the x coordinate
     * @param x Abscissa
     */
    public final void setX(double x) {
        setDx(x);
    }

    /**
     * Creates a new point converting this point to the equivalent STX point.
     * @return STX point
     *
     */
    public final STXCoord toStxCoord() {
        return new STXCoord(getDy(), getDx(), getDh(), mMJDEpoch);
    }

    /** The point as (east, north, height, epoch), as a grid correction takes it. */
    public final com.bratania.stxrefsys.common.BLHPoint getPoint() {
        return new com.bratania.stxrefsys.common.BLHPoint(getDy(), getDx(), getDh(), mMJDEpoch);
    }

    /** Resets the point. */
    public final void reset() {
        mXYH.setDx(0);
        mXYH.setDy(0);
        mXYH.setDh(0);
        // The existing native object is kept and only zeroed.
        mMJDEpoch = 0;
    }

    /**
     * Sets abscissa (m)
     * @param dX X
     */
    public final void setDx(double dX) {
        mXYH.setDx(dX); 
    }
    
    /**
     * Sets ordinate (m)
     * @param dY Y
     */
    public final void setDy(double dY) {
        mXYH.setDy(dY);
    }

    /**
     * Sets Height (m)
     * @param d_h H
     */
    public final void setDh(double d_h) {
        mXYH.setDh(d_h);
    }

    /**
     *
     * @param epoch Epoch (days)
     */
    public final void setEpoch(double epoch) {
        mMJDEpoch = epoch;
    }

    /**
     * @return abscissa (m)
     */
    public final double getDx() {
        return mXYH.getDx();
    }

    /**
     * @return - the epoch
     */
    public final double getMJDEpoch() {
        return mMJDEpoch;
    }

    /**
     * @return internal instance
     */
    public final xyhCoord getXyh() {
        // This is shared, not copied. Changes made through it affect this point, and it must not
        // be deleted by the caller.
        return mXYH;
    }
    /**
     * @return Returns the internal instance; the caller should proceed to delete the object when not needed.
     * The instance is detached and this does not destroy the received instance. Take care!
     */
    public final synchronized xyhCoord detachXyh() {
        xyhCoord xyh = mXYH;
        // After detaching, the caller owns the object. The getters and setters here throw
        // NullPointerException, and release() no longer deletes it.
        mXYH = null;
        return xyh;
    }

    /**
     * @return ordinate (m)
     */
    public final double getDy() {
        return mXYH.getDy();
    }

    /**
     * @return height (m)
     */
    public final double getDh() {
        return mXYH.getDh();
    }

    /**
     * Destroys native resources.
     */
    public final void release() {
        // The null check makes repeated calls do nothing.
        if (mXYH != null) {
            mXYH.delete();
            mXYH = null;
        }
    }

    private xyhCoord mXYH;
    private double mMJDEpoch;
}
