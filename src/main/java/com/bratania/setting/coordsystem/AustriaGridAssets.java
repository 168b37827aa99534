/*
 * Downloads, checks and removes a set of grid asset files listed in a manifest. The constructor
 * resolves the source and destination folders from app settings and reads the manifest once into
 * mFiles. downloadAssets fetches each listed file in turn, unzips zip files into the folder they
 * were downloaded to, and spreads one combined progress range over all files. If the run is
 * cancelled or any unzip fails, it removes every listed file through deleteAssetFiles.
 * getDestFolder builds each file's target directory, and the static DownloadingAssets flag is
 * raised for the length of a download and cleared in finally.
 */
package com.bratania.setting.coordsystem;

import android.content.Context;

import com.bratania.cubebasedefs.CubeFileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class AustriaGridAssets {
    /**
     * The context is held weakly, so each public operation first checks get() for null and, if it
     * is gone, does nothing and reports false.
     */
    private final WeakReference<Context> mAppContext;
    private final String mFolder;
    private final String mDstRootFolder;
    private final String mDstSubFolder;

    /**
     * Shared by all instances; it is true only while downloadAssets is running.
     */
    public static volatile boolean DownloadingAssets = false;

    private final List<com.bratania.software.update.AssetListReader.AssetFile> mFiles;

    public AustriaGridAssets(Context context, appsettings.StorageFolderKeys assetsSrcFolderKey, appsettings.StorageFolderKeys assetsTgtFolderKey) {
        mAppContext = new WeakReference<>(context);

        mFolder = appsettings.AppSettings.getInstance().getFolderPath(assetsSrcFolderKey);
        mDstRootFolder = appsettings.AppSettings.getInstance().getFolderPath(assetsTgtFolderKey);
        // This default subfolder is used for files whose manifest entry has no tgtFolder of its
        // own, and by isGridFilePresent.
        mDstSubFolder = "assets_csc/austria/gisgrid2021";

        com.bratania.software.update.AssetListReader manifestReader =
                new com.bratania.software.update.AssetListReader(mAppContext.get(), mFolder, "austriagisgrid_assets.xml", "csc");
        manifestReader.load();
        // The file list is fixed at construction; a later manifest change needs a new instance.
        mFiles = manifestReader.getFiles();
    }

    public final boolean isGridFilePresent() {
        try {
            if (mAppContext.get() != null) {
                // Passing null selects the default subfolder under the destination root.
                String targetFolder = getDestFolder(null);
                File targetFolderPath = new File(targetFolder);
                if (targetFolderPath.exists() && targetFolderPath.isDirectory()) {
                    // Only this one grid file is checked, not every entry in the manifest.
                    return new File(targetFolderPath, "AT_GIS_GRID_2021_09_28.gsb").exists();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    public final void deleteAssetFiles() {
        int size = mFiles.size();
        for (int i = 0; i < size; i++) {
            com.bratania.software.update.AssetListReader.AssetFile d = mFiles.get(i);
    		String targetFolder = getDestFolder(d);
            // When an entry has no explicit target name, its download url is used as the file
            // name.
            String actualTargetFilePath = d.target.isEmpty() ?
            		util.CommandListUtil.builderOf(targetFolder).append(d.url).toString() :
            			util.CommandListUtil.builderOf(targetFolder).append(d.target).toString();
            File targetFile = new File(actualTargetFilePath);
            // The delete result is ignored, so files that were never downloaded are skipped
            // quietly.
            targetFile.delete();
            File parent = targetFile.getParentFile();
            if ( null!=parent) {
                CubeFileUtils.cleanUpFolder(parent.getPath());
            }
        }
    }

    public final boolean downloadAssets(com.bratania.software.update.UpdateManager.UpdateListener listener) {
    	boolean succeeded = false;
    	try {
    		DownloadingAssets = true;
    		
    		if (mAppContext.get() != null) {
    			boolean success = true;
	            
	            com.bratania.software.SoftwareDownloadManager.DownloadInfo info = 
	            		com.bratania.software.SoftwareDownloadManager.getDownloadInfo(com.bratania.software.SoftwareDownloadManager.DownloadTarget.lodOnDemandDownloads_AssetsFolder);
	            //下载多个文件合并为一个进度
	            int size = mFiles.size();
	
	            for (int i = 0; i < size; i++) {
	                com.bratania.software.update.AssetListReader.AssetFile d = mFiles.get(i);
	
	                com.bratania.software.SoftwareDownloadManager.DownloadInfo di = new com.bratania.software.SoftwareDownloadManager.DownloadInfo();
	                // Each file's URL is the on-demand base URL, then the entry's srcFolder, a
	                // slash and its url.
	                di.url = info.url + d.srcFolder + "/" + d.url;
	                
	                String targetFolder = getDestFolder(d);
	                String actualTargetFilePath = d.target.isEmpty() ?
	                		targetFolder + d.url :
	                		targetFolder + d.target;
	                boolean isZip = CubeFileUtils.getFileExtension(actualTargetFilePath, false).endsWith("zip");
	                // With 4 files chunk is 25, so file i=2 covers 50–75; a plain file reports up
	                // to 75, while a zip's download stops at 62 and the unzip step fills 62–75.
	                // Integer division leaves a gap, e.g. 3 files end at 99, and more than 100
	                // files give a chunk of 0. The loop body only runs when size is greater than
	                // zero, so this never divides by zero.
	                int chunk = 100 / size;
	                int progress = i * chunk;
	                int endProgress = progress + (isZip ? chunk / 2 : chunk);
	                com.bratania.software.update.UpdateManager ud = 
	                		new com.bratania.software.update.UpdateManager(mAppContext.get(), di, actualTargetFilePath, listener, progress, endProgress, false);
	                ud.new DownloadTask().run();	//直接调用内部类 同步执行
	                // Cancellation is only noticed after a download returns, and it stops the loop
	                // before any unzip of that file.
	                if (listener.isCancelled()) {	//canceled
	                	success = false;
	                	break;
	                }
	                
	                if (isZip) { //解压zip到目标目录
	                	File targetFile = new File(actualTargetFilePath);
	                	File parent = targetFile.getParentFile();
	                    if (null != parent) {
	                        // The &= keeps success false once any unzip fails, but the loop still
	                        // goes on to the remaining files.
	                        success &= archive.ZipUtils.unzip(targetFile, parent, listener, progress + chunk / 2, progress + chunk);
	                    } else {
	                    	// Without a parent folder nothing is unzipped, but progress is still
	                    	// moved to the end of this file's chunk.
	                    	listener.updateProgress(progress + chunk, null);
	                    }
	                    // The archive is deleted whether or not the unzip succeeded.
	                    CubeFileUtils.deleteFile(actualTargetFilePath);
	                }
	            }
	            if (!success) {
	            	// Cancelled or failed runs roll back by deleting every listed file, not only
	            	// those from this run.
	            	deleteAssetFiles();
	            }
	            
	            succeeded = success;
    		}
    	} catch (Exception ex) {
    		// An exception leaves the result false and skips the rollback above.
    		ex.printStackTrace();
    	} finally {
    		DownloadingAssets = false;
    	}
    	
    	return succeeded;
    }

    public final String getDestFolder(com.bratania.software.update.AssetListReader.AssetFile fileInfo) {
        // The result always ends with File.separator, so callers can append a file name directly.
        String targetFolder = mDstRootFolder;
        if (!targetFolder.endsWith(File.separator)) {
            targetFolder = util.ListUtils.concat(targetFolder, File.separator);
        }
        // An entry with an empty tgtFolder is treated like a null entry and gets the default
        // subfolder.
        if (null == fileInfo || fileInfo.tgtFolder.isEmpty()) {
        	if (!mDstSubFolder.isEmpty()) {
        		targetFolder = util.CommandListUtil.builderOf(targetFolder).append(mDstSubFolder).toString();
        	}
        	if (!targetFolder.endsWith(File.separator)) {
        		targetFolder = util.ListUtils.concat(targetFolder, File.separator);
        	}
        } else {
        	targetFolder = util.CommandListUtil.builderOf(targetFolder).append(fileInfo.tgtFolder).toString();
        	if (!targetFolder.endsWith(File.separator)) {
        		targetFolder = util.ListUtils.concat(targetFolder, File.separator);
        	}
        }
        
        return targetFolder;
    }
}
