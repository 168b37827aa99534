/*
 * Supplies the two TPS list pages to a ViewPager2, stations at position 0 and measures at position
 * 1, and relays updates between them. Each fragment is remembered when it is created so that
 * onUpdate can forward arguments to it. Fragments not yet created are skipped.
 */
package com.bratania.Fieldbook;

import android.util.AndroidRuntimeException;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class TpsPagerAdapter
extends FragmentStateAdapter
implements FieldbookUpdatable
{
    protected final ActivityFieldbook m_oActivity;
    protected TpsStationsAdapter m_oFragmentStations;
    protected TpsMeasuresAdapter m_oFragmentMeasures;

    public TpsPagerAdapter(ActivityFieldbook oActivity)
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
                m_oFragmentStations = new TpsStationsAdapter(m_oActivity, this);
                return m_oFragmentStations;
            case 1:
                m_oFragmentMeasures = new TpsMeasuresAdapter(m_oActivity, this);
                return m_oFragmentMeasures;
            default:
                throw new AndroidRuntimeException("invalid index!");
        }
    }

    @Override
    public void onUpdate(Object[] oArguments, Object oSender)
    {
        // update all subFragments as needed
        if (null != m_oFragmentStations) {
            // Stations are skipped when either page sent the update, while measures are skipped
            // only for their own updates, so a change in stations reaches measures but not the
            // reverse.
            if (oSender != m_oFragmentStations && oSender != m_oFragmentMeasures) {
                m_oFragmentStations.onUpdate(oArguments, oSender);
            }
        }
        if (null != m_oFragmentMeasures) {
            if (oSender != m_oFragmentMeasures) {
                m_oFragmentMeasures.onUpdate(oArguments, oSender);
            }
        }
    }
}
