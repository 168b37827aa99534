/*
 * Finds the root paths of primary storage, a removable SD card and a USB drive, and classifies
 * paths by the root they start with. detectStoragePaths fills the three public fields
 * synchronously, except for a USB drive that needs permission. For that drive, a permission
 * request is sent with this object as the listener. onUsbStorageAttached later sets rootPathUSB
 * and calls the stored StoragePathsListener so the caller can refresh. An empty string means the
 * root was not found.
 */
package com.bratania.base.custom;

import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.os.Environment;

import com.bratania.base.AppFeature;
import com.bratania.base.DeviceModelData;
import com.bratania.base.GeoBaseActivity;
import com.bratania.cube.usbdongle.UsbDongle;
import com.bratania.cube.usbdongle.UsbStorage;
import com.bratania.cubebasedefs.PathUtils;
import com.bratania.tools.StorageUtils;

import java.util.ArrayList;
import java.util.Map;

@SuppressWarnings("ClassWithoutLogger")
public final class StoragePathManager implements UsbDongle.UsbStorageListener
{
    /**
     * Tried as the USB root first; it is kept only if it is a valid path and differs from primary
     * storage.
     */
    private static final String rootUsbOTG = "/storage/usbotg";

    public String rootPathStorage;
    public String rootPathSD;
    public String rootPathUSB;

    private StoragePathsListener mStoragePathsChangedCallback;

    public interface StoragePathsListener
    {
        public void onStoragePathsChanged();
    }

    /**
     * Until detectStoragePaths runs, getPathType classes every path starting with "/" as primary
     * storage.
     */
    public StoragePathManager()
    {
        rootPathStorage = "/";
        rootPathSD = "";
        rootPathUSB = "";

        mStoragePathsChangedCallback = null;
    }

    /**
     * Detect some paths useful, you have to call it in each path that you want to keep updated
     */
    @SuppressWarnings("deprecation")
    public final void detectStoragePaths(final GeoBaseActivity activity, final StoragePathsListener storagePathsChanged)
    {
        // The listener is kept for the asynchronous USB callback, and it also gates the USB
        // permission request below.
        mStoragePathsChangedCallback = storagePathsChanged;

        rootPathStorage = Environment.getExternalStorageDirectory().getPath(); // primary external storage

        // try to detect external SD card
        rootPathSD = "";
        try
        {
            final ArrayList<StorageUtils.StorageInfo> paths = StorageUtils.getStorageList();

            final Map<String, String> envs = System.getenv();
            String sdStorate = envs.get("SECONDARY_STORAGE");
            if (sdStorate == null)
                sdStorate = "";
            rootPathSD = sdStorate;

            // we try with first method
            if (!PathUtils.isValidPath(rootPathSD) || rootPathSD.equalsIgnoreCase(rootPathStorage))
            {
                rootPathSD = ""; // we force bad recognition
                for (int i = 1; i < paths.size(); i++)
                {
                    final StorageUtils.StorageInfo info = StorageUtils.getStorageInfo(i, paths);
                    if (info != null)
                    {
                        rootPathSD = info.path;
                        break; // we take the first SD
                    }
                }
            }

        }
        catch (Exception e1)
        {
            // safe to ignore
            rootPathSD = "";
            e1.printStackTrace();
        }

        // Both checks only turn a null SD path into "", so later equals and isEmpty calls on it do
        // not fail.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            if (rootPathSD == null || rootPathSD.isEmpty())
                rootPathSD = "";
        }

        if (rootPathSD == null) // to prevent problems
            rootPathSD = "";

        // check for OTG Device connected USB external devices
        try
        {
            rootPathUSB = rootUsbOTG; // /storage/usbotg
            if (!PathUtils.isValidPath(rootPathUSB) || rootPathUSB.equalsIgnoreCase(rootPathStorage))
                rootPathUSB = "";

            final DeviceModelData tabletModelData = DeviceModelData.getInstance();
            // A permission request for the first attached device is made only when the device has
            // the USB mass storage feature, no OTG path was found and a listener is set. The
            // result arrives later in onUsbStorageAttached.
            if (tabletModelData.hasFeature(AppFeature.afUSBMassStorageSupport) && rootPathUSB.isEmpty())
            {
                // look for a connected USB mass storage device
                if (mStoragePathsChangedCallback != null)
                {
                    final UsbDongle dongle = new UsbDongle(activity);
                    final ArrayList<UsbDevice> devices = dongle.getDevices();
                    if (!devices.isEmpty())
                        dongle.requestPermission(activity, devices.get(0), this); // we ask for access permission
                }
            }
        }
        catch (Exception e1)
        {
            // safe to ignore
            rootPathUSB = "";
            e1.printStackTrace();
        }
    }

    /*
     * Fired if usb external storage permission is granted
     *
     */
    @Override
    public final void onUsbStorageAttached(final UsbStorage.Device usbStorage)
    {
        final String usb = usbStorage.getPath();
        // The SD path is cleared when it equals the USB path, so the same root is not offered
        // twice. Listener exceptions are printed, so the new USB path stays set.
        if (rootPathSD.equals(usb)) //we clear it vs possible conflict
            rootPathSD = "";
        rootPathUSB = usb;
        if (mStoragePathsChangedCallback != null)
        {
            try
            {
                mStoragePathsChangedCallback.onStoragePathsChanged();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Roots are tested by plain string prefix in the order primary, SD, USB. Empty SD or USB roots
     * are skipped, because every path starts with "". With primary "/storage/emulated/0",
     * "/storage/emulated/0/Docs" gives RootPathStorage; a path under no root gives Folder.
     */
    public final PathType getPathType(final String path)
    {
        PathType pathType = PathType.Folder;
        if (path.startsWith(rootPathStorage))
            pathType = PathType.RootPathStorage;
        else if (!rootPathSD.isEmpty() && path.startsWith(rootPathSD))
            pathType = PathType.RootPathSD;
        else if (!rootPathUSB.isEmpty() && path.startsWith(rootPathUSB))
            pathType = PathType.RootPathUSB;

        return pathType;
    }
}
