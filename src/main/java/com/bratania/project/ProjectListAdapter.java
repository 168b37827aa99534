/*
 * Feeds project entries to a list or grid view. Each row shows the name, the modified time and the
 * point count, and, when backgrounds are enabled, a folder image. A row's background depends on
 * whether it is selected and, in list mode, on whether its position is odd or even. An entry with
 * an empty name is shown disabled and cannot be clicked. The adapter holds the caller's list
 * itself, so changes to that list appear once the view redraws.
 */
package com.bratania.project;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratania.base.AppContext;
import com.bratania.cube.v6.R;
import com.bratania.custom.ImageViewEx;
import strings.StringFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class ProjectListAdapter extends BaseAdapter {
    /**
     * A single formatter is shared by all instances.
     */
    private static final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private final Context mContext;
    private final LayoutInflater mInflater;
    private final List<ProjectManager.ProjectInfo> mPrjList;
    private boolean mListMode = false;
    /**
     * -1 means no row is selected, since positions start at 0.
     */
    private int mSelected = -1;

    private final BitmapDrawable bgDrw;
    private Bitmap bgBmp;

    public ProjectListAdapter(ProjectManageActivity_v5 parent, ArrayList datalist) {
        mContext = parent;
        mInflater = LayoutInflater.from(parent);
        // The list is stored, not copied, so the caller's later edits show up here.
        mPrjList = datalist;

        //提前加载背景图片
        if (AppContext.isBackgroundDisabled(mContext)) {
            bgBmp = null;
            bgDrw = null;
        } else {
            bgBmp = AppContext.loadBitmap(R.drawable.gray_folder, mContext);
            bgDrw = new BitmapDrawable(mContext.getResources(), bgBmp);
        }

        this.COLOR_BKGND_SELECTED_EVEN = mContext.getResources().getColor(R.color.list_row_selected);
        this.COLOR_BKGND_NORMAL_EVEN = 0xffffffff;
        // The odd-row colours are the even ones blended 4% toward opaque black, which gives a
        // slightly darker stripe.
        this.COLOR_BKGND_SELECTED_ODD = androidx.core.graphics.ColorUtils.blendARGB(COLOR_BKGND_SELECTED_EVEN, 0xff000000, 0.04f);
        this.COLOR_BKGND_NORMAL_ODD = androidx.core.graphics.ColorUtils.blendARGB(COLOR_BKGND_NORMAL_EVEN, 0xff000000, 0.04f);
    }

    //列表模式和表格模式转换
    public void setListMode(boolean list) {
        mListMode = list;
    }

    final int COLOR_BKGND_SELECTED_EVEN;
    final int COLOR_BKGND_NORMAL_EVEN;

    final int COLOR_BKGND_SELECTED_ODD;
    final int COLOR_BKGND_NORMAL_ODD;

    public void setSelected(int index) {
        mSelected = index;
    }

    /**
     * Recycles the preloaded folder bitmap once the adapter is collected.
     */
    @Override
    public void finalize() throws Throwable {
        if (bgBmp != null) {
            bgBmp.recycle();
            bgBmp = null;
        }

        super.finalize();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mPrjList != null ? mPrjList.size() : 0;
    }

    @Override
    public Object getItem(int index) {
        int len = getCount();
        // Returns null for any position outside 0 to count-1 instead of throwing.
        return index >= 0 && index < len ? mPrjList.get(index) : null;
    }

    @Override
    public long getItemId(int index) {
        // The id is simply the position.
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewgroup) {
        if (view == null) {
            if (!mListMode) {
                view = mInflater.inflate(R.layout.project_manage_v5_gridmode_item, viewgroup, false);
            } else {
                view = mInflater.inflate(R.layout.project_manage_v5_listmode_item, viewgroup, false);
            }
        }

        final ProjectManager.ProjectInfo prjInfo = mPrjList.get(index);

        TextView tmp;

        tmp = view.findViewById(R.ViewIds.tv_name);
        if (tmp != null) {
            tmp.setText(prjInfo.prjName);
        }

        tmp = view.findViewById(R.ViewIds.tv_dtmodified);
        if (tmp != null) {
            // modifyTime is taken as milliseconds since the epoch, which is what Date expects.
            tmp.setText(mDateFormat.format(new Date(prjInfo.modifyTime)));
        }

        tmp = view.findViewById(R.ViewIds.tv_point_count);
        if (tmp != null) {
            // The list layout uses the one-line point-count string and the grid layout uses the
            // two-line one.
            if (mListMode)
                tmp.setText(StringFormat.format(mContext.getString(R.string.xpoints), prjInfo.ptCount));
            else
                tmp.setText(StringFormat.format(mContext.getString(R.string.xpoints_2lines), prjInfo.ptCount));
        }

        // The folder image is set only for named entries when the bitmap was loaded, and the
        // disabled setting is checked again at draw time.
        if (!prjInfo.prjName.isEmpty() && bgBmp != null) {
            //背景图片
            if (!AppContext.isBackgroundDisabled(mContext)) {
                final ImageViewEx button_item = view.findViewById(R.ViewIds.gridview_item_btn);
                if (button_item != null) {
                    button_item.setImageDrawable(bgDrw);
                    button_item.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
            }
        }

        // The position is stored as the tag so click handlers can find the entry again.
        view.setTag(index);

        if (!prjInfo.prjName.isEmpty()) {
            if (mSelected == index) {
                if (mListMode) {
                    // In list mode, index 0 and every other even index get the darker ODD colour,
                    // so row 0 is darker and row 1 is plain. Grid mode ignores parity.
                    if ((index & 1) == 0) {
                        view.setBackgroundColor(COLOR_BKGND_SELECTED_ODD);
                    } else {
                        view.setBackgroundColor(COLOR_BKGND_SELECTED_EVEN);
                    }
                } else {
                    view.setBackgroundColor(COLOR_BKGND_SELECTED_EVEN);
                }
            } else {
                if (mListMode) {
                    if ((index & 1) == 0) {
                        view.setBackgroundColor(COLOR_BKGND_NORMAL_ODD);
                    } else {
                        view.setBackgroundColor(COLOR_BKGND_NORMAL_EVEN);
                    }
                } else {
                    view.setBackgroundColor(COLOR_BKGND_NORMAL_EVEN);
                }
            }

            view.setEnabled(true);
        } else {
            // A placeholder row with an empty name is disabled, and its background is not reset
            // here.
            view.setEnabled(false);
        }

        return view;
    }

    @Override
    public boolean isEnabled(int i) {
        // This reads the list directly, so the position must be in range, unlike getItem.
        final ProjectManager.ProjectInfo prjInfo = mPrjList.get(i);
        return !prjInfo.prjName.isEmpty();
    }
}
