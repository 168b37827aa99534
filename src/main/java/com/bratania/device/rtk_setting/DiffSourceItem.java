/*
 * Pairs a differential data source type with display text; toString returns that text, so lists
 * and adapters show descr rather than the enum value.
 */
package com.bratania.device.rtk_setting;

import com.bratania.device.geoparse.DiffSourceType;

/**
 * 差分数据源对象<br>
 * 
 */
public final class DiffSourceItem {
    public DiffSourceType diffSrc;
    public String descr;

    public DiffSourceItem(String descr, DiffSourceType diffSrc) {
        this.descr = descr;
        this.diffSrc = diffSrc;
    }

    @Override
    public final String toString() {
        return descr;
    }

}
