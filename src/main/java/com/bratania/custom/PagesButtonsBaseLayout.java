/*
 * Base LinearLayout that only forwards its constructor arguments to LinearLayout and keeps a
 * Runnable supplied from outside, which subclasses read through the protected field.
 */
package com.bratania.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class PagesButtonsBaseLayout extends LinearLayout
{
    //********************************************************************** fields
    protected Runnable m_oPostInitRunnable = null;

    //********************************************************************** constructors
    public PagesButtonsBaseLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PagesButtonsBaseLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }


    //********************************************************************** methods
    public final void setPostInitRunnable(Runnable runnable)
    {
        // Overwrites any earlier runnable, and null clears it; the method is final so subclasses
        // cannot change how it is stored.
        m_oPostInitRunnable = runnable;
    }
}
