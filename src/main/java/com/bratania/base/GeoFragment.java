package com.bratania.base;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.bratania.custom.PagesButtonsBaseLayout;

/**
 * a base class, similar to Fragment, which should be used instead of standard Android Fragment
 */
public class GeoFragment extends Fragment implements View.OnClickListener {

    /**
     * @return get a casted activity
     */
    public GeoBaseActivity getGeoActivity() {
        // This is null when detached. It throws ClassCastException if the host is not a
        // GeoBaseActivity.
        return (GeoBaseActivity)getActivity();
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * sets the focus to a widget
     *
     * @param editText the widget to focus
     */
    public void setFocusTo(View editText) {
        GeoBaseActivity geoBaseActivity = getGeoActivity();
        if(geoBaseActivity != null) {
            // editText must be non-null; only its id is passed to the activity.
            geoBaseActivity.SetFocusTo(editText.getId());
        }
    }



    /**
     * Attempt to add this as click listener to all given views in this fragment.
     * This is convenient to set this (GeoFragment) instance as listener to all click events from buttons and
     * all other interactive widgets.
     *
     * @param root root view of the fragment; if null, this function will call getView() to be retrieved
     * @param ids widgets ids; this results an array of integers (int[])
     * @return true if all the views associated with the given RES IDs was found and the click listener was set.
     *         NOTE: false does not mean necessarily the call failed at all, it could be
     *               that some listener was properly set.
     */
    public boolean setOnClickListenerToThis(View root, int... ids) {
        View rootView = root;
        if(rootView == null) {
            // getView() is null before the view is created or after it is destroyed. In that case
            // false is returned and nothing is set.
            rootView = getView();
        }
        // With no ids and a root present, the result is true.
        boolean res = rootView != null;
        if(rootView != null) {
            for (int resId : ids) {
                View view = rootView.findViewById(resId);
                if (view != null) {
                    view.setOnClickListener(this);
                } else {
                    // The loop continues, so the views that were found still get this listener.
                    res = false;
                }
            }
        }
        return res;
    }

    /**
     * called when buttons panel is being updated (e.g. by some setter in survey items)
     *
     * @param force: true if forced update, false otherwise
     * @param layout the controls layout
     */
    public void onUpdateButtons(boolean force, PagesButtonsBaseLayout layout) {
    }
}
