package androidx.appcompat.widget;

import android.view.View;

import com.bratania.base.BaseUtils;
import com.bratania.cube.v6.R;
import com.bratania.project.ProjectManager;
import com.bratania.project.data.CoordSystemType;

import formatting.StringFormat;

import java.util.Locale;

/**
 * A posted refresh of a target (MultiActionRunnable.kt of the first commit, its kinds 7 and 10):
 * code 7 shows a help bubble and redraws it, code 10 writes the open project's name and type (its
 * coordinate system type, Local or RTCM) into the main menu's project line ("****" for both
 * without a project, nothing when the name is hidden).
 */
public final class RefreshRunnable implements Runnable {
    private final Object mTarget;
    private final int mCode;

    public RefreshRunnable(Object target, int code) {
        mTarget = target;
        mCode = code;
    }

    @Override
    public void run() {
        if (mTarget instanceof View) {
            View v = (View) mTarget;
            if (mCode == 7 && v instanceof com.bratania.Bubble.Bubble)
                ((com.bratania.Bubble.Bubble) v).show();
            v.requestLayout();
            v.invalidate();
        } else if (mCode == 10 && mTarget instanceof com.bratania.cube.AppMainActivityBase) {
            com.bratania.cube.AppMainActivityBase a = (com.bratania.cube.AppMainActivityBase) mTarget;
            ProjectManager pm = ProjectManager.getInstance();
            int type = pm.getProjectType() == CoordSystemType.RTCMCoordinateConversion ? R.string.coordsystype_rtcm : R.string.coordsystype_local;
            if (!BaseUtils.isProjectNameHidden())
                a.setTextViewText(R.id.tv_prj_name, StringFormat.format(a.getString(R.string.textview_project),
                        pm.isProjectOpen() ? pm.getName().toUpperCase(Locale.getDefault()) : "****",
                        pm.isProjectOpen() ? a.getString(type).toLowerCase(Locale.getDefault()) : "****"));
        }
    }
}
