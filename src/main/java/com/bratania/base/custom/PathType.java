package com.bratania.base.custom;

/**
 * Where a path lies: under the primary storage root, the SD card root, the USB storage root, or
 * elsewhere.
 */
public enum PathType {
    Folder,
    RootPathStorage,
    RootPathSD,
    RootPathUSB
}
