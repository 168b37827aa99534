package topbar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bratania.survey.ViewStatusPanels.base.BaseStatusPanel;
import com.bratania.survey.ViewStatusPanels.base.StatusPanelContentsType;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts a row of status panels (one per content type) into the top bar container of a screen and
 * routes their clicks. install builds the row, uninstall removes it, refresh redraws the panels
 * with the current data, update rebuilds the row with the same options, hide only hides it.
 */
public abstract class BarPanelsInstaller {

    /** Height of the panels. */
    public static final float BAR_HEIGHT_DP = 48f;

    protected final Activity mActivity;
    private final List<BaseStatusPanel> mPanels = new ArrayList<>();
    private LinearLayout mRow;

    protected BarPanelsInstaller(Activity activity) {
        mActivity = activity;
    }

    /** The container the row goes into, or null when the screen has none. */
    protected abstract ViewGroup findContainer();

    /** The content types of the row, left to right, for the current options. */
    protected abstract List<StatusPanelContentsType> getContentTypes();

    /** A new panel view of this bar's kind. */
    protected abstract BaseStatusPanel createPanel();

    /** Handles a click on the panel showing type. */
    protected abstract void onPanelClicked(View panel, StatusPanelContentsType type);

    protected final ViewGroup findContainer(int... ids) {
        if (mActivity == null)
            return null;
        for (int id : ids) {
            View v = mActivity.findViewById(id);
            if (v instanceof ViewGroup)
                return (ViewGroup) v;
        }
        return null;
    }

    public final boolean isInstalled() {
        return mRow != null;
    }

    /** Builds the row of panels (replacing a previous one) and shows the container. */
    public void install() {
        ViewGroup container = findContainer();
        if (container == null)
            return;
        removeRow();
        LinearLayout row = new LinearLayout(mActivity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int height = Math.round(BAR_HEIGHT_DP * mActivity.getResources().getDisplayMetrics().density);
        for (final StatusPanelContentsType type : getContentTypes()) {
            final BaseStatusPanel panel = createPanel();
            panel.setContentsType(type);
            panel.setLayoutParams(new LinearLayout.LayoutParams(0, height, 1f));
            panel.setOnClickListener(v -> onPanelClicked(v, type));
            row.addView(panel);
            mPanels.add(panel);
        }
        container.addView(row);
        container.setVisibility(View.VISIBLE);
        mRow = row;
        refresh();
    }

    private void removeRow() {
        if (mRow != null && mRow.getParent() instanceof ViewGroup)
            ((ViewGroup) mRow.getParent()).removeView(mRow);
        mRow = null;
        mPanels.clear();
    }

    /** Removes the row; the container is hidden when nothing else is in it. */
    public void uninstall() {
        ViewGroup container = findContainer();
        removeRow();
        if (container != null && container.getChildCount() == 0)
            container.setVisibility(View.GONE);
    }

    /** Rebuilds the row when it is installed (the options may have changed). */
    public void update() {
        if (isInstalled())
            install();
    }

    /** Redraws the panels with the current data. */
    public void refresh() {
        for (BaseStatusPanel p : mPanels)
            p.onRefresh();
    }

    /** Hides the row without removing it. */
    public void hide() {
        if (mRow != null)
            mRow.setVisibility(View.GONE);
    }

    /** Shows the row again after hide(). */
    public void show() {
        if (mRow != null)
            mRow.setVisibility(View.VISIBLE);
    }
}
