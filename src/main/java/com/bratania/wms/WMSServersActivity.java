package com.bratania.wms;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * The screen that lists the WMS servers. The extra "enm_showreason" (ServerListMode.asInt()) says
 * why it is shown.
 */
public class WMSServersActivity extends GeoBaseActivityNoIMUPopups {

    /** Why the server list is shown. */
    public enum ServerListMode {
        EditServerList(0);

        private final int mValue;

        ServerListMode(int value) {
            mValue = value;
        }

        public int asInt() {
            return mValue;
        }
    }
}
