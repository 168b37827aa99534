/*
 * Manages help bubbles for an activity that is held weakly. While help mode is on, a click on a
 * view builds a BubbleLayer beside it, posts a refresh and takes its text from one of three
 * places: the view's content description, a string the host supplies, or a "viewName,stringName"
 * string-array table. The activity doubles as the BubbleHost when it implements that interface,
 * and it supplies layout ids, string ids and callbacks. Only one help bubble is tracked at a time
 * in m_oBubbleView; showing a new one first asks the host to clear its bubbles, and toggling help
 * mode closes it. A separate info-point bubble lives in the draw layout, is created on first use,
 * and takes its colours from the dark-theme flag.
 */
package com.bratania.CAD;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.bratania.Bubble.BubbleController;
import com.bratania.Bubble.BubbleLayer;
import com.bratania.cube.v6.R;

import java.lang.ref.WeakReference;

public final class BubbleHelper {

    /**
     * Android's resource compiler never assigns id 0, and Resources.getIdentifier returns 0 when a
     * name is not found, so 0 marks "no layout" and "no string found".
     */
    public static final int InvalidParentResID = 0;
    public static final int InvalidStringResID = 0;

    protected static final int BUBBLE_INFO_POINT_TOP_MARGIN = 100;

    /**
     * ARGB colours for the normal info-point look. The _INV set below keeps each alpha but swaps
     * the black and white channels.
     */
    protected static final int COLOR_INFO_POINT_FILL = 0xa0ffffff;
    protected static final int COLOR_INFO_POINT_TEXT = 0xff000000;
    protected static final int COLOR_INFO_POINT_BORDER = 0xff000000;
    protected static final int COLOR_INFO_POINT_SHADOW = 0x10000000;

    protected static final int COLOR_INFO_POINT_FILL_INV = 0xa0000000;
    protected static final int COLOR_INFO_POINT_TEXT_INV = 0xffffffff;
    protected static final int COLOR_INFO_POINT_BORDER_INV = 0xffffffff;
    protected static final int COLOR_INFO_POINT_SHADOW_INV = 0x10ffffff;

    /**
     * A weak reference does not keep the activity reachable, so getActivity() can return null once
     * the activity is gone, and callers have to handle that.
     */
    final protected WeakReference<Activity> mActivity;
    final protected int mStringArrayID;
    final protected int mTutorialStringID;

    protected BubbleLayer m_oBubbleInfoPoint;
    /**
     * Help mode flag. When it is false, showBubble and consumesClick return false at once, and
     * showBubbleForView and showBubbleAt only close the tracked bubble.
     */
    protected boolean m_bBubbleHelpActive;
    protected Animation m_oFlashAnimation;
    /**
     * The single help bubble shown now. Each successful show replaces it, and dismissBubble or a
     * click on it sets it back to null.
     */
    protected BubbleLayer m_oBubbleView;

    /**
     * Uses the CAD screen's help table and tutorial string. All bubble state starts empty and help
     * mode starts off.
     */
    public BubbleHelper(final Activity oActivity) {

        mActivity = new WeakReference<Activity>(oActivity);
        mStringArrayID = R.array.ActivityNewCAD;
        mTutorialStringID = R.string.bubble_minicad_tutorial;

        m_oBubbleInfoPoint = null;
        m_bBubbleHelpActive = false;
        m_oFlashAnimation = null;
        m_oBubbleView = null;
    }

    /** stringArrayId: the "viewName,stringName" help table; tutorialStringId: the tutorial bubble's string. */
    public BubbleHelper(final Activity oActivity, final int stringArrayId, final int tutorialStringId) {

        mActivity = new WeakReference<Activity>(oActivity);
        mStringArrayID = stringArrayId;
        mTutorialStringID = tutorialStringId;

        m_oBubbleInfoPoint = null;
        m_bBubbleHelpActive = false;
        m_oFlashAnimation = null;
        m_oBubbleView = null;
    }

    /**
     * Implemented by the activity itself; getHost finds it with an instanceof test, so an activity
     * without this interface gets no host callbacks.
     */
    public interface BubbleHost {
        Integer getInfoPointStringId(final int dIdx);

        void onBubbleDismissed();

        void clearBubbles();

        /**
         * The id is passed to findViewById, and the caller checks or casts the result as a
         * RelativeLayout before putting a bubble in it.
         */
        int getLayoutResId(LayoutDomain eDomain);

        /** The string the bubble of the view shows, or null when the view has none. */
        Integer getBubbleResId(int viewId);

        /** The layout the bubbles sit in changed: shown bubbles are placed again. */
        void onBubblesLayoutChanged();
    }

    public enum LayoutDomain {
        MainLayout,
        DrawLayout,
        ;
    }

    public final Activity getActivity() {
        return mActivity.get();
    }

    /**
     * Returns null when the activity has been collected or does not implement BubbleHost.
     */
    public final BubbleHost getHost() {
        final Activity oActivity = getActivity();

        if (oActivity instanceof BubbleHost)
            return (BubbleHost) oActivity;

        return null;
    }

    /**
     * Ignores views that are not BubbleLayers. A tutorial bubble whose tag holds a
     * BubbleController is ended through that controller's finish() and is not hidden here. Every
     * other bubble, including a tutorial bubble without a controller, is hidden.
     */
    public final void dismissBubbleView(final View oBubble) {

        if (oBubble instanceof BubbleLayer) {

            final BubbleLayer oBubbleLayer = (BubbleLayer) oBubble;
            final int dMessageResID = oBubbleLayer.getMessageResID();

            boolean bUpdateUI = true;

            if (dMessageResID == mTutorialStringID) {
                final BubbleController oBubbleHandler = (BubbleController) oBubbleLayer
                        .getTag();
                if (oBubbleHandler != null) {
                    oBubbleHandler.finish();
                    bUpdateUI = false;
                }
            }

            if (bUpdateUI == true) {
                oBubbleLayer.hide();
            }
        }
    }

    public final void dismissBubble() {
        if (m_oBubbleView != null) {
            dismissBubbleView(m_oBubbleView);
            m_oBubbleView = null;
        }
    }

    /**
     * true selects the _INV colours for fill, text, border and shadow together. Nothing happens
     * before the info-point bubble exists.
     */
    public final void highlightInfoPoint(final boolean bState) {
        if (m_oBubbleInfoPoint != null) {

            m_oBubbleInfoPoint.setColors((bState == true) ? COLOR_INFO_POINT_FILL_INV
                            : COLOR_INFO_POINT_FILL,
                    (bState == true) ? COLOR_INFO_POINT_TEXT_INV
                            : COLOR_INFO_POINT_TEXT,
                    (bState == true) ? COLOR_INFO_POINT_BORDER_INV
                            : COLOR_INFO_POINT_BORDER,
                    (bState == true) ? COLOR_INFO_POINT_SHADOW_INV
                            : COLOR_INFO_POINT_SHADOW);
        }
    }

    /**
     * Looks for text in this order: the target's non-empty content description, then the
     * help-table entry whose view name resolves to dViewResID. Returns true only when a bubble
     * received text. It returns false when there is no RelativeLayout to hold the bubble or no
     * text is found. With help mode off it closes the current bubble and returns false.
     */
    public final boolean showBubbleForView(final int dViewResID) {

        final Activity oActivity = getActivity();

        if (oActivity == null)
            return false;

        if (m_bBubbleHelpActive == true) {

            final BubbleHost oHost = getHost();
            if (oHost != null)
                oHost.clearBubbles();

            final View oHelpTarget = oActivity.findViewById(dViewResID);
            ViewParent oTargetParent = (oHelpTarget != null)
                    ? oHelpTarget.getParent()
                    : null;
            // A target outside a RelativeLayout gets its bubble in the host's main layout.
            final View oMainLayout = (oHost != null && oHelpTarget != null)
                    ? oActivity.findViewById(oHost.getLayoutResId(LayoutDomain.MainLayout))
                    : null;
            if (!(oTargetParent instanceof RelativeLayout) && oMainLayout instanceof RelativeLayout)
                oTargetParent = (RelativeLayout) oMainLayout;
            // The bubble's layout must be a RelativeLayout. A missing view, or another parent
            // with no main layout, shows nothing, although host bubbles are already cleared.
            if (oTargetParent instanceof RelativeLayout) {

                m_oBubbleView = new BubbleLayer(
                        (RelativeLayout) oTargetParent);

                // oHelpTarget is non-null here: a missing view leaves both the parent and the main
                // layout null, so the RelativeLayout test above fails.
                final CharSequence oDescription = oHelpTarget
                        .getContentDescription();
                if (oDescription != null) {
                    final String sDescrition = oDescription.toString();
                    if (!sDescrition.isEmpty()) {
                        m_oBubbleView
                                .setDescription(dViewResID, sDescrition);

                        // The refresh is posted to the bubble's queue, so it runs later on the UI
                        // thread rather than inside this call.
                        m_oBubbleView.post(new androidx.appcompat.widget.RefreshRunnable(m_oBubbleView, 7));
                        return true;
                    }
                }

                int dStringResID = InvalidStringResID;

                // look up the help string mapped to the view id ("viewId,stringId" entries)
                final Context oContext = getActivity();
                if (oContext != null) {
                    final Resources oRes = oContext.getResources();
                    final String[] oResultStrings = oRes
                            .getStringArray(mStringArrayID);

                    // Each entry is split at commas, and entries with fewer than two parts are
                    // skipped. The view name is resolved to an id in the app package. On a match,
                    // the string name is resolved and the loop breaks. Example: for "viewA,textA"
                    // with dViewResID equal to the id of viewA, the result is the id of string
                    // textA. If textA does not exist, getIdentifier gives 0 and no bubble text is
                    // set.
                    for (final String item : oResultStrings) {
                        final String[] arr = item.split(",");
                        if (arr.length >= 2) {
                            final String itemView = arr[0];
                            final String itemString = arr[1];

                            dStringResID = oRes.getIdentifier(itemView,
                                    "id", oContext.getPackageName());

                            if (dViewResID == dStringResID) {
                                dStringResID = oRes.getIdentifier(
                                        itemString, "string",
                                        oContext.getPackageName());

                                break;
                            }
                        }
                        // This line is reached only when there is no match, because a match breaks
                        // out first. After the loop, dStringResID is therefore nonzero only for
                        // the matching entry.
                        dStringResID = InvalidStringResID;
                    }
                }

                if (dStringResID != InvalidStringResID) {
                    m_oBubbleView
                            .setMessage(dStringResID,
                                    dViewResID);
                    m_oBubbleView.post(new androidx.appcompat.widget.RefreshRunnable(m_oBubbleView, 7));
                    return true;
                }
            }

            return false;

        } else
            dismissBubble();

        return false;
    }

    /**
     * Shows the host's string for the info-point index at the rectangle in the main layout and
     * uses the activity as the click listener. Returns true whenever help mode is on, even when
     * the host has no string and nothing is shown.
     */
    public final boolean showBubbleAt(final int dInfoPointIndex, final Rect uTarget) {
        if (m_bBubbleHelpActive == true) {

            final BubbleHost oHost = getHost();
            if (oHost != null)
                oHost.clearBubbles();

            Integer oStringResID = null;
            {
                final BubbleHost oObject = getHost();
                if (oObject != null)
                    oStringResID = oObject
                            .getInfoPointStringId(dInfoPointIndex);
            }
            if (oStringResID != null) {
                final LayoutDomain eDomain = LayoutDomain.MainLayout;
                final BubbleHost oObject = getHost();
                final int dParentID = ((oObject != null)
                        ? oObject.getLayoutResId(eDomain)
                        : InvalidParentResID);
                m_oBubbleView = new BubbleLayer(
                        (RelativeLayout) getActivity().findViewById(dParentID));

                m_oBubbleView.setMessageAt(
                        oStringResID,
                        uTarget);

                final View.OnClickListener oClickListener = (View.OnClickListener) getActivity();
                if (oClickListener != null) {
                    m_oBubbleView.setOnClickListener(oClickListener);
                }
                m_oBubbleView.post(new androidx.appcompat.widget.RefreshRunnable(m_oBubbleView, 7));
            }
            return true;

        } else
            dismissBubble();

        return false;
	}


    // Members under the names the CAD screen uses.

    protected boolean m_bDarkTheme = false;

    /** A dark background shows the info-point bubble in the inverted colours. */
    public final void setDarkTheme(final boolean bDark) {
        // The flag is kept for later showInfoPoint calls, which apply it again. It is applied now
        // only if the info-point bubble already exists.
        m_bDarkTheme = bDark;
        highlightInfoPoint(bDark);
    }

    /**
     * In help mode a click on the view shows its bubble and is consumed (true); otherwise the
     * click goes on (false).
     */
    public final boolean consumesClick(final int dViewResID) {
        // In help mode the click counts as consumed even when showBubble could not show anything.
        if (!m_bBubbleHelpActive)
            return false;
        showBubble(dViewResID, null);
        return true;
    }

    /** The Help button: help mode on or off; the bubble shown is closed. */
    public final void toggleBubbleHelp() {
        // The bubble is closed both when help mode turns on and when it turns off.
        m_bBubbleHelpActive = !m_bBubbleHelpActive;
        dismissBubble();
    }

    /** consumesClick under the name the geo-referencing screen uses. */
    public final boolean consumeClick(final int dViewResID) {
        return consumesClick(dViewResID);
    }

    /** The help bubble shown now, or null. */
    public final BubbleLayer getCurrentBubble() {
        return m_oBubbleView;
    }

    /** A click on a bubble closes it. */
    public final void onBubbleClicked(final com.bratania.Bubble.Bubble oBubble) {
        // Closing the info-point bubble also notifies the host. m_oBubbleInfoPoint keeps its
        // value, so a later showInfoPoint reuses the same bubble.
        if (oBubble == m_oBubbleInfoPoint) {
            final BubbleHost oHost = getHost();
            if (oHost != null)
                oHost.onBubbleDismissed();
        }
        dismissBubbleView(oBubble);
        // Only the tracked help bubble is forgotten; any other bubble that was clicked is just
        // dismissed.
        if (oBubble == m_oBubbleView)
            m_oBubbleView = null;
    }

    /**
     * In help mode shows the bubble of the view: the host's string for it at the target (screen
     * rectangle; null = beside the view), else the view's help-table entry. True when a bubble is
     * shown (the caller stops its own handling then).
     */
    public final boolean showBubble(final int dViewResID, final Rect uTarget) {
        // Falls back to showBubbleForView when the host has no string for the view, no rectangle
        // is given, or the activity is gone. Only that path reads content descriptions and the
        // help table.
        if (!m_bBubbleHelpActive)
            return false;
        final BubbleHost oHost = getHost();
        final Integer oStringResID = (oHost != null) ? oHost.getBubbleResId(dViewResID) : null;
        final Activity oActivity = getActivity();
        if (oStringResID == null || uTarget == null || oActivity == null)
            return showBubbleForView(dViewResID);
        // oHost is non-null here, because a null host leaves oStringResID null and takes the
        // fallback above.
        oHost.clearBubbles();
        final View oParent = oActivity.findViewById(oHost.getLayoutResId(LayoutDomain.MainLayout));
        // A main layout that is not a RelativeLayout returns false after the host's bubbles have
        // already been cleared.
        if (!(oParent instanceof RelativeLayout))
            return false;
        m_oBubbleView = new BubbleLayer((RelativeLayout) oParent);
        m_oBubbleView.setMessageAt(oStringResID, uTarget);
        m_oBubbleView.post(new androidx.appcompat.widget.RefreshRunnable(m_oBubbleView, 7));
        return true;
    }

    /**
     * Shows the info-point bubble with the text, placed on the side of the draw layout away from
     * the point (screen pixels; null keeps the place). The bubble is made on first use.
     */
    public final void showInfoPoint(final String sText, final android.graphics.PointF uAt) {
        // Needs both the activity and the host; without either, nothing is shown.
        final Activity oActivity = getActivity();
        final BubbleHost oHost = getHost();
        if (oActivity == null || oHost == null)
            return;
        // Created once in the draw layout and then reused. If the layout is not a RelativeLayout,
        // nothing is shown and creation is tried again on the next call.
        if (m_oBubbleInfoPoint == null) {
            final View oParent = oActivity.findViewById(oHost.getLayoutResId(LayoutDomain.DrawLayout));
            if (!(oParent instanceof RelativeLayout))
                return;
            m_oBubbleInfoPoint = new InfoPointBubble(this, (RelativeLayout) oParent);
        }
        // Colours are applied again on every call, so a setDarkTheme made before the bubble
        // existed still takes effect.
        highlightInfoPoint(m_bDarkTheme);
        m_oBubbleInfoPoint.setText(sText);
        if (uAt != null)
            m_oBubbleInfoPoint.setMessagePos(m_oBubbleInfoPoint.computeMessagePos(uAt));
        m_oBubbleInfoPoint.show();
        m_oBubbleInfoPoint.relayout();
        // The host is told last, after the bubble is shown and laid out, so it re-places the other
        // bubbles against the new layout.
        oHost.onBubblesLayoutChanged();
    }
}
