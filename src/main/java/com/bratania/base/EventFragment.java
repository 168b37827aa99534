package com.bratania.base;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that registers itself with the event bus while it exists.
 */
public class EventFragment extends GeoFragment implements CompoundButton.OnCheckedChangeListener {
    /**
     * event bus event
     */
    public static final class EventMessage {}



    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /////////////////////////////////////////////////////////////////////////////////

    /**
     * Display a text resource through the hosting activity.
     *
     * @param resid string resource id of the text to display
     * @param error currently ignored; the text is always shown as a normal message
     */
    public final void showText(int resid, boolean error) {
        // getActivity() is null when the fragment is detached. A host that is not a
        // GeoBaseActivity throws ClassCastException.
        GeoBaseActivity base = (GeoBaseActivity) getActivity();
        if (base != null) {
            // The error flag is not forwarded; false is always passed.
            base.makeTextString(resid, false);
        }
    }

    /**
     * Set view visibility
     *
     * @param resid        view resource id
     * @param visiblitiyFF visibility value, e.g. View.VISIBLE
     */
    public final void setViewVisibility(int resid, int visiblitiyFF)
    {
        View layout = getView();
        if(layout != null)
        {
            // Ids not found in the layout are silently skipped.
            View view = layout.findViewById(resid);
            if(view != null ) {
                view.setVisibility(visiblitiyFF);
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////

    /**
     * event bus event
     * @param  event event received
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final EventMessage event) {
        // Called on the main thread.

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////


    /**
     * Registers this fragment with the event bus.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus refuses to register a class without a @Subscribe method, which
        // onEventMainThread provides. Registering is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this); // subscribe to the event bus
    }



    /**
     * This is final so subclasses cannot skip the unregister. The isRegistered check keeps
     * unregister from running on a fragment that never registered.
     */
    @Override
    public final void onDestroy() {
        // Unregister from the event bus before the fragment goes away.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public final boolean setOnClickListenerToThis(View root, int... ids) {
        // A null root falls back to getView(), which is null before the view is created and after
        // it is destroyed.
        View rootView = root;
        if(rootView == null) {
            rootView = getView();
        }
        boolean res = rootView != null;
        if(rootView != null) {
            for (int resId : ids) {
                View view = rootView.findViewById(resId);
                if (view != null) {
                    view.setOnClickListener(this);
                } else {
                    // Missing ids do not stop the loop; the views that were found still get the
                    // listener.
                    res = false;
                }
            }
        }
        return res;
    }
}
