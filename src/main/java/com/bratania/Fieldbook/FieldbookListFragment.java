/*
 * Base for fragments that show one fieldbook list in a vertical RecyclerView and keep its
 * selection and checkbox ticks in the shared FieldbookData. onViewCreated builds the adapter and
 * triggers a first onUpdate with AUTO_SELECTION, and the adapter then calls bindItem and the bind
 * helpers to fill each row. A tap on a row goes through onClick to selectIndex, which redraws the
 * old and new rows and reports to the parent updatable. A tap on a row's checkbox instead adds or
 * removes that row's record id in m_aiListIndexSelected. Subclasses supply the item type and the
 * storage for the selected index.
 */
package com.bratania.Fieldbook;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratania.base.GeoFragment;
import com.bratania.base.NumberUtils;
import com.bratania.cube.v6.R;

import java.util.ArrayList;
import java.util.Locale;

import textformat.StringFormat;

/// <summary>
/// Base class for every type of fragment containing the list of current fieldbook
/// </summary>
public abstract class FieldbookListFragment
extends GeoFragment
implements FieldbookUpdatable, FragmentRecyclerAdapter.ItemHost
{
    public abstract SurveyRecord getItemType();
    /**
     * onUpdate compares its first argument with these constants using ==, so callers must pass
     * these very objects, not equal strings.
     */
    public static final String CLEAR_SELECTION = "CLEAR-SELECTION";
    public static final String AUTO_SELECTION = "AUTO-SELECTION";

    /**
     * Maps adapter positions to record ids: position i shows record m_oListIndex.get(i).
     */
    protected final ArrayList<Integer> m_oListIndex = new ArrayList<>();

    protected final ActivityFieldbook m_oActivity;
    protected final FieldbookData m_oFieldbook;

    public abstract int getSelectedIndex();

    public abstract void setSelectedIndex(int iIndex);

    protected final FieldbookUpdatable m_oUpdatable;
    protected RecyclerView m_oRecycleView = null;

    protected FragmentRecyclerAdapter m_oRecycleAdapter = null;

    public FieldbookListFragment(ActivityFieldbook oActivity, FieldbookUpdatable oUpdatable) {
        m_oActivity = oActivity;
        m_oUpdatable = oUpdatable;
        m_oFieldbook = oActivity.m_oFieldbookData;
    }

    public final void bindItem(ViewGroup itemView, int iIndex)
    {
        // Positions outside the map get -1; for example, position 3 with two mapped entries gets
        // -1.
        int icsRowIndex = (iIndex >= 0) && (iIndex < m_oListIndex.size()) ? m_oListIndex.get(iIndex) : -1;

        // check
        if (itemView != null)
        {
            // selector if checkable
            CheckBox oCheck = itemView.findViewById(R.id.cb_selection);
            if (oCheck != null)
            {
                oCheck.setClickable(true);
                oCheck.setOnClickListener(this);
                // onClick reads both tags back: the position drives selection and the record id
                // drives checkbox ticks.
                oCheck.setTag(R.id.tagFieldbookPosition, iIndex);
                oCheck.setTag(R.id.tagFieldbookIndex, icsRowIndex);
            }
        }

        // update index to get row
        itemView.setClickable(true);
        itemView.setOnClickListener(this);
        itemView.setTag(R.id.tagFieldbookPosition, iIndex);
        itemView.setTag(R.id.tagFieldbookIndex, icsRowIndex);
    }

    public final void bindDoubleTwoDecimals(ViewGroup itemView, int iViewId, double dvalue)
    {
        // Locale.ENGLISH keeps a dot as the decimal separator, whatever the device locale.
        bindText(itemView, iViewId, StringFormat.formatDecimals(Locale.ENGLISH, dvalue, 2));
    }


    public final void bindDoubleFormatted(ViewGroup itemView, int iViewId, double dValue)
    {
        bindText(itemView, iViewId, NumberUtils.formatWithOptions(dValue, 3,false));
    }


    @SuppressLint("NotifyDataSetChanged")
    @Override
    public final void onUpdate(Object[] oArguments, Object oSender)
    {
        // Updates that arrive before onViewCreated has built the adapter are ignored.
        if (null != m_oRecycleAdapter) {
            // eventually first time show
            if (oArguments != null && 0 < oArguments.length)
            {
                if (oArguments[0] == FieldbookListFragment.CLEAR_SELECTION) {
                    // Clearing goes through selectIndex, so the parent updatable is notified as
                    // well.
                    this.selectIndex(-1);
                }
                if (oArguments[0] == FieldbookListFragment.AUTO_SELECTION) {
                    // if there is at least one element automatically select top
                    if (getSelectedIndex() < 0) {
                        if (this.getCount() > 0) {
                            this.selectIndex(0);
                        }
                    }
                }
            }

            // refresh adapter
            m_oListIndex.clear();
            m_oRecycleAdapter.refreshAll();

            // once there are elements, mark the list as fixed size
            if ((getCount() > 0) &&
                    (!m_oRecycleView.hasFixedSize())) {
                m_oRecycleView.setHasFixedSize(true);
            }
        }
    }

    public final TextView bindText(ViewGroup itemView, int iViewId, String sValue) {
        // check
        TextView oText;
        if (itemView != null) {
            oText = itemView.findViewById(iViewId);
            if (oText != null) {
                if (sValue != null)
                    oText.setText(sValue);
                else
                    oText.setText("");
                return oText;
            }
        }
        // When the view or id is missing, a detached TextView is returned so callers can call
        // setters without null checks; no text is set on it.
        return (new TextView(getContext()));
    }

    public final void selectIndex(int iNewIndex)
    {
        // Selecting the current index again does nothing, so no rows are redrawn and the parent is
        // not notified.
        if (iNewIndex != getSelectedIndex())
        {
            int iOldIndex = getSelectedIndex();
            setSelectedIndex( iNewIndex);

            // update some entries
            if (iOldIndex >= 0) {
                m_oRecycleAdapter.refreshItem(iOldIndex);
            }
            if (getSelectedIndex() >= 0) {
                m_oRecycleAdapter.refreshItem(getSelectedIndex());
            }

            // update parent
            m_oUpdatable.onUpdate(new Object[]{FieldbookListFragment.AUTO_SELECTION}, this);
        }
    }

    @Override
    public void onClick(View v) {
        // list items are handled here, anything else goes to the base class
        Object oItemIndex = v.getTag(R.id.tagFieldbookPosition);
        if (oItemIndex instanceof Integer) {
            int iIndex = (int) oItemIndex;
            Integer oRecordId = (Integer) v.getTag(R.id.tagFieldbookIndex);

            // selection checkbox
            if (v instanceof CheckBox && v.getId() == R.id.cb_selection) {
                if (((CheckBox) v).isChecked()) {
                    // The record id, not the position, is stored; add does not check whether the
                    // id is already present.
                    m_oFieldbook.m_aiListIndexSelected.add(oRecordId);
                } else {
                    // oRecordId is an Integer, so this removes the first equal value rather than
                    // the element at that position.
                    m_oFieldbook.m_aiListIndexSelected.remove(oRecordId);
                }
            } else {
                selectIndex(iIndex);
            }
        } else {
            // Views without a position tag are handled by GeoFragment.
            super.onClick(v);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        // vertical linear layout manager
        LinearLayoutManager oLayout = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        // create adapter using local list!
        m_oRecycleAdapter = new FragmentRecyclerAdapter(this);

        // Attach the adapter to the recyclerview to populate items
        m_oRecycleView = view.findViewById(R.id.listData);
        m_oRecycleView.setAdapter(m_oRecycleAdapter);

        // Set layout manager to position the items
        m_oRecycleView.setLayoutManager(oLayout);

        // force update to update first view!
        onUpdate(new Object[]{FieldbookListFragment.AUTO_SELECTION}, this);
    }

    public enum ListType {
        eGpsBases,
        eGpsBaselines,
        eTpsStations,
        eTpsMeasures
    }
}
