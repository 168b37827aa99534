/*
 * Orders server entries by country name, ignoring case, and breaks ties by entry name, also
 * ignoring case; both arguments must be ServerIpList.ServerIpItem objects or the casts fail. For
 * example, ("China", "b") against ("china", "a") ties on country, then "b" against "a" gives a
 * positive result, so the second entry sorts first.
 */
package com.bratania.device.rtk_setting;

import java.util.Comparator;

/**
 * 比较方式：国家-名称<br>
 * 
 */
public final class CountryNameComparator implements Comparator {
    final ServerIpList activity;
    public CountryNameComparator(ServerIpList activity) {
        this.activity = activity;
    }
    @Override
    public final int compare(Object item1, Object item2) {
        ServerIpList.ServerIpItem si1 = (ServerIpList.ServerIpItem) item1;
        ServerIpList.ServerIpItem si2 = (ServerIpList.ServerIpItem) item2;
        int cmpVal = si1.strCountry.compareToIgnoreCase(si2.strCountry);
        if (cmpVal == 0) {
            cmpVal = si1.strName.compareToIgnoreCase(si2.strName);
        }
        return cmpVal;
    }
}
