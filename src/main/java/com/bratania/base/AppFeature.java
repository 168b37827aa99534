/*
 * Declares a fixed set of named feature constants with no fields or methods. Each constant's
 * ordinal and name come from its position and spelling here, so reordering or renaming changes
 * what ordinal() and valueOf() give.
 */
package com.bratania.base;

public enum AppFeature {
    afGeoPPSSRSupport,
    afTSEDMSettings,
    afNew3DCommands,
    afEmailFileSharing,
    afGmailFileSharing,
    afUSBMassStorageSupport,
    afInternetFileSharing,
    afWiFiDirectFileSharing,
    afUnicoreRMSFix,
    afSupportBrataniaS790RTK,
    afExportZIPWithExportedDataAndPhotos,
    afForProjectExternalDrawings,
    afBTLongRangeAccessory_WLT8761,
    afBTLongRangeAccessory_WT41,
    afRTKAccessory_UM980,
    afSiteCalibrationRigidBodyOption,
    afBkgndMapAsGrayscale,
    afEnableODA;

}
