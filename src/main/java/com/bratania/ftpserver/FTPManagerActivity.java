package com.bratania.ftpserver;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * The screen that runs the FTP server giving access to the project files.
 */
public class FTPManagerActivity extends GeoBaseActivityNoIMUPopups {
}
