/*
 * Supplies the two GPS list pages to a ViewPager2, bases at position 0 and baselines at position
 * 1, and relays updates between them. Each fragment is remembered when it is created so that
 * onUpdate can forward arguments to it. Fragments not yet created are skipped.
 */
package com.bratania.Fieldbook;

import android.util.AndroidRuntimeException;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class GpsPagerAdapter
extends FragmentStateAdapter
implements FieldbookUpdatable
{
    protected final ActivityFieldbook m_oActivity;
    protected GpsBasesAdapter m_oFragmentBases;
    protected GpsBaselinesAdapter m_oFragmentBaseLines;

    public GpsPagerAdapter(ActivityFieldbook oActivity)
    {
        super(oActivity);
        m_oActivity = oActivity;
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 0:
                m_oFragmentBases = new GpsBasesAdapter(m_oActivity, this);
                return m_oFragmentBases;
            case 1:
                m_oFragmentBaseLines = new GpsBaselinesAdapter(m_oActivity, this);
                return m_oFragmentBaseLines;
            default:
                throw new AndroidRuntimeException("invalid index!");
        }
    }

    @Override
    public void onUpdate(Object[] oArguments, Object oSender)
    {
        // update all subFragments as needed
        if (null != m_oFragmentBases) {
            // Bases are skipped when either page sent the update, while baselines are skipped only
            // for their own updates, so a change in bases reaches baselines but not the reverse.
            if (oSender != m_oFragmentBases && oSender != m_oFragmentBaseLines) {
                m_oFragmentBases.onUpdate(oArguments, oSender);
            }
        }
        if (null != m_oFragmentBaseLines) {
            if (oSender != m_oFragmentBaseLines) {
                m_oFragmentBaseLines.onUpdate(oArguments, oSender);
            }
        }
    }
}
