package com.bratania.survey;

import com.bratania.custom.PagedGridMenu;
import com.bratania.device.data.ts.TPSData;
import com.bratania.device.data.ts.TSDataStore;

/**
 * Button of the total-station control panel whose icon and title follow the instrument state
 * (TSDataStore); the grid menu calls refresh() and then reads them.
 */
public abstract class TSDynamicButton implements PagedGridMenu.GridItemSource {

    protected int mIconRes = 0;
    protected int mTitleResId = 0;
    protected String mTitlePostfix = "";

    protected static TPSData data() {
        return TSDataStore.getInstance();
    }

    /**
     * Sets mIconRes, mTitleResId and mTitlePostfix from the current state.
     */
    protected abstract void update();

    public void refresh() {
        update();
    }

    public int getIconRes() {
        return mIconRes;
    }

    public int getTitleResId() {
        return mTitleResId;
    }

    public String getTitlePostfix() {
        return mTitlePostfix;
    }
}
