/*
 * Imports a chosen raster image into the active CAD project, either by geo-referencing it in
 * ActivityGeoRefImage or through a world-file import into the project's images document. When OK
 * is pressed, the path from the text view is stored in mImageFilePath, and every later step reads
 * it. If geo-referencing is allowed and a readable image database or world file sits beside the
 * image, a FloatMessageBuilder menu offers the matching ImportAction values and handleImportChoice
 * carries out the pick. Both import routes run on BackgroundTaskRunner and react to the
 * ImportResult in onFinished. buildExifLine formats a single EXIF attribute as a "label = value"
 * text line.
 */
package com.bratania.project;

import android.content.Intent;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratania.CAD.ActivityGeoRefImage;
import com.bratania.FloatMessage.FloatMessageBuilder;
import com.bratania.base.AppConfig;
import com.bratania.base.BackgroundTaskRunner;
import com.bratania.base.BaseConstants;
import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.custom.FileFilterList;
import com.bratania.base.ssm.FileSelectDialog;
import com.bratania.base.ssm.FileSelectParams;
import com.bratania.cube.QueryUserForOneValue;
import com.bratania.cube.QueryUserForOneValue.QueryUserForOneValueParams;
import com.bratania.cube.v6.R;
import com.bratania.cubeaprjmgr.common.UnitType;
import com.bratania.cubeaprjmgr.config.ProjectConfig;
import com.bratania.cubebasedefs.FilePathUtils;
import com.bratania.cubebasedefs.ui.ActivityResultHandler;
import com.bratania.cubedata.minicad.ImportResult;
import com.bratania.cubeminicad.CADProjectData;
import com.bratania.cubeminicad.CadDocument;
import com.bratania.cubeminicad.ImageFileLocator;

import java.util.Objects;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

import paramstore.ParamStore;
import units.UnitConverter;

public class ProjectImportRasterImageActivity extends GeoBaseActivityNoIMUPopups {	
	/**
	 * Set once in onCreate. It decides whether OK shows the geo-reference menu, and whether a
	 * failed world-file import falls back to launchGeoRefImageCAD.
	 */
	private boolean flgRasterGeoRefEnabled;
	/**
	 * Set only when OK is pressed. Background tasks read it through getImageFilePath, so it must
	 * not change while an import runs.
	 */
	private String mImageFilePath;
	static final private int REQ_IMAGE_GEOREF = 200;
	
	/**
	 * The ordinals serve as menu option ids in onClick, so a menu choice can be mapped back to an
	 * action.
	 */
	public enum ImportAction {
		eUnknown,
		eRunGeoRef,
		eUseImageDB,
		eUseWorldFile
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_import_raster_file);

        flgRasterGeoRefEnabled = AppConfig.isPremium() && AppConfig.hasPermission(5);

		setOnClickListenerOfChildsToThis();
		
		// Starts with an empty image data text instead of the text defined in the layout.
		TextView txt = (TextView) findViewById(R.id.imageData);
		txt.setText("");
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.button_ok) {
			mImageFilePath = getTextViewString(R.id.textView_FilePath);
			// An empty path shows a toast and leaves the activity open.
			if (mImageFilePath.isEmpty())
				makeTextString(R.string.toast_select_image_file, false);
			else
			{
                if (flgRasterGeoRefEnabled) {
                    //GEO-REF ENABLED!
                    String imageDbFilePath = ImageFileLocator.findImageDbFile(mImageFilePath);
                    // The menu is reached when at least one of the image database or the world
                    // file exists and is readable. When neither does, geo-referencing starts at
                    // once with no choice shown.
                    if (imageDbFilePath == null || !android.support.v4.media.ImportFileHelpers.isReadableFile(imageDbFilePath)) {
                        String worldFile = ImageFileLocator.findWorldFile(mImageFilePath);
                        if (worldFile == null || !android.support.v4.media.ImportFileHelpers.isReadableFile(worldFile)) {
                            //if there's no prev work CAD db and no world file then just launch the ActivityGeoRefImage
                            launchGeoRefImageCAD();
                            return;
                        }
                    }
                    //instead, if there's some prev work waiting then ask the user...
                    FloatMessageBuilder fmb = new FloatMessageBuilder(this, new GeoRefMenuListener(this));
                    fmb.clear();

                    //Always offer the option to do a whole new work with ActivityGeoRefImage
                    ImportAction defAction = ImportAction.eRunGeoRef;        	
                    // A new geo-reference job is always the first option and the default, whatever
                    // sidecar files exist.
                    int itemId = defAction.ordinal();
                    fmb.addOption(R.string.opt_geo_ref_new_work, itemId);

                    //always offer the possibility of a previous work CAD file, if exists
                    String idDbFilePath = ImageFileLocator.findImageDbFile(mImageFilePath);
                    // Lookups are repeated here, so each extra option appears only when its own
                    // file is readable.
                    if (idDbFilePath != null && android.support.v4.media.ImportFileHelpers.isReadableFile(idDbFilePath)) {
                        itemId =  ImportAction.eUseImageDB.ordinal();
                        fmb.addOption(R.string.opt_geo_ref_prev_work, itemId);
                    }

                    //if there's an external world file beside the image, then offer it
                    String worldFile = ImageFileLocator.findWorldFile(mImageFilePath);
                    if (worldFile != null && android.support.v4.media.ImportFileHelpers.isReadableFile(worldFile)) {
                        itemId =  ImportAction.eUseWorldFile.ordinal();
                        fmb.addOption(R.string.opt_geo_ref_use_world, itemId);
                    }

                    fmb.setDefault(defAction.ordinal());
                    fmb.setTitle(R.string.title_opt_geo_ref_choice);
                    fmb.show();
                }
                else {
                    //GEO-REF DISABLED!
                    //just import the raster image using world file
                    handleImportChoice(ImportAction.eUseWorldFile);
                }
            }
		}
		else if (id == R.id.btn_Open) {
			//Select an image file (cad type) 
			FileFilterList filters = new FileFilterList();
			
			// Only these three lowercase extensions are listed in the file picker.
			filters.addFilter("png", "*.png");	//"PNG image (*.png)"
			filters.addFilter("jpg", "*.jpg");	//"JPG image (*.jpg)" 
			filters.addFilter("tif", "*.tif");	//"TIF image (*.tif)" 
	    	
	    	FileSelectParams params = new FileSelectParams();
	    	params.path = ProjectManager.getInstance().getDefaultPath();
	    	params.fileFilterList = filters;			

	    	// The handler gets the same params object, and is then stored in it, so
	    	// FileSelectDialog can report the selection back through params.handler.
	    	RasterFileSelectHandler fileSelectHandler = new RasterFileSelectHandler(this, params);
	    	params.handler = fileSelectHandler;
	    	FileSelectDialog.getInstance().show(this, params);    	
		}
		else if (id == R.id.button_back)
			finish();
		else
			super.onClick(v);
	}
	
	/**
	 * eUnknown, and any action without a case, return without doing anything.
	 */
	public final void handleImportChoice(ImportAction action) {
		if (action != ImportAction.eUnknown) {
			switch (action) {
				case eRunGeoRef:
				{
					//rename the image database shm/wal files so that they carry the image extension
					String imageDbFilePath = ImageFileLocator.findImageDbFile(mImageFilePath);
					try {
						if (imageDbFilePath != null && !imageDbFilePath.isEmpty()) {
							String ext = FilePathUtils.getExtension(mImageFilePath);
							if (ext != null) {
								String fnShm = FilePathUtils.withSidecarSuffix(imageDbFilePath, ".PD-shm");
								String fnWal = FilePathUtils.withSidecarSuffix(imageDbFilePath, ".PD-wal");
								String fnShmNew = fnShm + ext;
								String fnWalNew = fnWal + ext;
								File fShm = new File(fnShm);
								File fWal = new File(fnWal);
								File fShmNew = new File(fnShmNew);
								File fWalNew = new File(fnWalNew);
								// The delete and rename steps are chained through okDeleted. The
								// first failed step stops every later one, and no error is
								// reported.
								boolean okDeleted = true;
								//remove imageDb shm new file if exists
								if (fShmNew.exists())
									okDeleted = fShmNew.delete();
								//rename shmOld to shmNew
								if (okDeleted && fShm.exists())
									okDeleted = fShm.renameTo(fShmNew);
								//remove imageDb wal new file if exists
								if (okDeleted && fWalNew.exists())
									okDeleted = fWalNew.delete();
								// The result of the final WAL rename is ignored.
								if (okDeleted && fWal.exists()) {
									//rename walOld to walNew
									fWal.renameTo(fWalNew);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					//now we can launch the ActivityGeoRefImage
					launchGeoRefImageCAD();
                    break;
				}							

				case eUseImageDB:
					// The existing image database is used as it is, with no sidecar renaming.
					launchGeoRefImageCAD();
					break;					

				case eUseWorldFile:
				{					
					//query user for unit
					ProjectConfig pc = ProjectConfig.getInstance();
					UnitConverter unitd = pc.getUnitConverter();
					// Holds the actual world-file import, so it can run right away or after the
					// unit dialog returns. It captures unitd, so it uses any unit chosen in that
					// dialog.
					final Runnable rAfterUnit = new Runnable() {
						@Override
						public void run() {
							BackgroundTaskRunner.execute("ProjectImportRasterImageActivity.onFloatChoice", ProjectImportRasterImageActivity.this, R.string.string_loading_image,
								new BackgroundTaskRunner.OperationCallback() {
								private ImportResult res = ImportResult.unknown;

								@Override
								public void run() {
									CADProjectData prjData = getActiveProjectDataSource().getCadProjectData();
									// The import cannot continue without CAD project data, so a
									// missing one throws inside the background task.
									Objects.requireNonNull(prjData);
									String fileName = getImageFilePath(ProjectImportRasterImageActivity.this);
									UnitConverter unitConverter = unitd;
									CadDocument imagesDoc = null;
									ImportResult result = ImportResult.databaseError;
									// With no images document, result stays databaseError and
									// nothing is saved or removed.
									imagesDoc = (CadDocument)prjData.getItem(5, 0, "");
									if (imagesDoc != null) {
										boolean geoRefNew = true;
										boolean flgCheckSanity = true;
										result = imagesDoc.importImage(fileName, geoRefNew, flgCheckSanity, unitConverter);
										// Both success codes keep the document and save it. Every
										// other code removes the document from the project data.
										if (result == ImportResult.successful || result == ImportResult.successfulButGeoRefNotFound) {
											imagesDoc.save();
										}
										else {
											prjData.removeItem(imagesDoc, true);
										}
									}
									res = result;
								}

								@Override
								public void onStart() {
								}

								@Override
								public void onFinished() {
									// Only a full success closes the activity.
									// successfulButGeoRefNotFound was saved above, yet it still
									// takes the else branch, so it launches geo-referencing when
									// that is enabled and shows the failure toast when it is not.
									if (res == ImportResult.successful) {
										makeTextString(R.string.toast_import_raster_succeeded, false);
										finish();
									}
									else {
										//if the import fails, fall back to the geo-referencing of the image when enabled
										boolean canTryUseNewGeoRef = isRasterGeoRefEnabled(ProjectImportRasterImageActivity.this);
										if (canTryUseNewGeoRef)
											launchGeoRefImageCAD();
										else //if georef disabled then we give up...
											makeTextString(R.string.toast_import_raster_failed, false);
									}
								}

								@Override
								public void onStop() {
								}
							}, false);
						}
					};
					// Without this permission no unit is asked for, and the import runs with the
					// unit already held by the ProjectConfig converter.
					if (AppConfig.hasPermission(6) ) {
						QueryUserForOneValueParams params = new QueryUserForOneValueParams();
						String[] possibleChoices = getResources().getStringArray(R.array.UnitType);
						// At this point hasPermission(6) is already true, so the list is cut to
						// its first three entries exactly when the app is neither basic nor
						// premium.
						if (!AppConfig.isBasic() && (!AppConfig.isPremium() || !AppConfig.hasPermission(6))) {
							possibleChoices = Arrays.copyOf(possibleChoices, 3);
						}
						// Choice ids are consecutive codes from UNIT_ID_BASE: with three choices
						// they are base, base+1 and base+2. They are parsed back with
						// Integer.parseInt in onResult.
						int len = possibleChoices.length, baseCode = BaseConstants.UNIT_ID_BASE;
						String idsPossibleChoices[] = new String[len];
						for (int i = 0; i < len; ++i) {
							idsPossibleChoices[i] = String.valueOf(baseCode + i);
						}
						params.possibleChoices = possibleChoices;
						params.idsPossibleChoices = idsPossibleChoices;
						params.defValue = String.valueOf(pc.getDefaultUnit().asInt());
						params.title = getString(R.string.title_impworldfile);
						params.message = getString(R.string.label_system_unit_settings);
						// The params go to the dialog through ParamStore under this key, and are
						// read back under the same key when the result arrives.
						ParamStore.getInstance().put(params, "QueryUserForOneValueParams");
						Intent intent = new Intent(this, QueryUserForOneValue.class);	    	
						startActivityForResultWithHandler(intent, 65532, new ActivityResultHandler() {
							@Override
							public void onResult(int resultCode, Intent data) {
								super.onResult(resultCode, data);
								QueryUserForOneValueParams params = (QueryUserForOneValueParams) ParamStore.getInstance().get("QueryUserForOneValueParams");
								// On OK the chosen id sets the converter's unit. On cancel or
								// missing params, the import still runs with the unit unchanged.
								if (resultCode == RESULT_OK && params != null) {
									UnitType ut = UnitType.fromValue(Integer.parseInt(params.value));
									unitd.setUnit(ut.getValue());
									rAfterUnit.run();
								} else {
									rAfterUnit.run();
								}
							}
						});
					} else {
						rAfterUnit.run();
					}
	            	break;
				}
				default:
					break;				
			}
		}
	}
	
	/**
	 * These static accessors let the anonymous callbacks and listener classes read private state
	 * from a given activity instance.
	 */
	public static String getImageFilePath(ProjectImportRasterImageActivity activity) {
		return activity.mImageFilePath;
	}

	public static boolean isRasterGeoRefEnabled(ProjectImportRasterImageActivity activity) {
		return activity.flgRasterGeoRefEnabled;
	}
	
	/**
	 * Returns "label = value" followed by the extension and a newline. It returns an empty string
	 * when the tag is absent or any step throws, for example when parseInt meets a non-numeric
	 * compression value.
	 */
	public final String buildExifLine(ExifInterface exif, int idResource, String attributeTag, String extension) {
		String result = "";
		try {
			String attData = null;
			attData = exif.getAttribute(attributeTag);
			if (attData != null) {
				switch (attributeTag) {
					case ExifInterface.TAG_DATETIME:
					{
						// EXIF stores date and time as "yyyy:MM:dd HH:mm:ss". It is shown in the
						// device's date format, and the raw text is kept if parsing fails.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
			            try {
			            	attData = android.text.format.DateFormat.getDateFormat(getApplicationContext()).format(sdf.parse(attData));
						} catch (ParseException exc) {
							exc.printStackTrace();
						}					
						break;								
					}
					case ExifInterface.TAG_COMPRESSION:
					{
						// Numeric codes become constant names: for example, resolution unit "2"
						// becomes RESOLUTION_UNIT_INCHES. Codes not listed leave attData null, and
						// string concatenation then prints it as "null".
						int intVal = Integer.parseInt(attData);
						attData = null;
						if (intVal == 1)
							attData = "DATA_UNCOMPRESSED";
						else if (intVal == 2)
							attData = "DATA_HUFFMAN_COMPRESSED";
						else if (intVal == 6)
							attData = "DATA_JPEG";
						else if (intVal == 7)
							attData = "DATA_JPEG_COMPRESSED";
						else if (intVal == 8)
							attData = "DATA_DEFLATE_ZIP";
						else if (intVal == 32773)
							attData = "DATA_PACK_BITS_COMPRESSED";
						else if (intVal == 34892)
							attData = "DATA_LOSSY_JPEG";
						else 
							attData = null;
						break;								
					}
					case ExifInterface.TAG_RESOLUTION_UNIT:
					{
						int intVal = Integer.parseInt(attData);
						attData = null;
						if (intVal == 2)
							attData = "RESOLUTION_UNIT_INCHES";
						else if (intVal == 3)
							attData = "RESOLUTION_UNIT_CENTIMETERS";
						else 
							attData = null;
						break;								
					}
				}
				// A null extension is treated as no suffix.
				if (extension == null)
					extension = "";
				result = getString(idResource) + " = " + attData + extension + "\n";
			}
		} catch (Exception e) {
			//unreadable attributes produce an empty line
		}
		return result;		
	}	
	
    /**
     * Runs ActivityGeoRefImage.importRasterImage on the current image path in the background.
     * Either success code closes the activity, and every other result shows a matching toast while
     * the activity stays open.
     */
    public final void launchGeoRefImageCAD() {
		BackgroundTaskRunner.execute("ProjectImportRasterImageActivity.launchGeoRefImageCAD", this, R.string.string_loading_image, new BackgroundTaskRunner.OperationCallback() {		    	
	        private ImportResult res = ImportResult.unknown;
    			    			    		
    		@Override
    		public void run() {
                res = ActivityGeoRefImage.importRasterImage(ProjectImportRasterImageActivity.this, getImageFilePath(ProjectImportRasterImageActivity.this));
    		}

			@Override
			public void onStart() {
			}
			
			@Override
			public void onFinished() {
	    		// Unlike the world-file route, successfulButGeoRefNotFound counts as success here.
	    		if (res == ImportResult.successful || res == ImportResult.successfulButGeoRefNotFound) {
		        	finish();
	    		}
	    		else if (res == ImportResult.notFound)
	                makeTextString(R.string.msg_file_result_not_found, false);
	    		else if (res == ImportResult.typeFileUnknown)
	                makeTextString(R.string.msg_file_result_type_unknown, false);
	    		else if (res == ImportResult.incompleteContentsData)
	                makeTextString(R.string.msg_file_result_incomplete_data, false);
	    		else if (res == ImportResult.contentError)
	                makeTextString(R.string.msg_file_result_error_data, false);
	    		else
	                makeTextString(R.string.msg_file_result_generic_error, false);	    			
			}

			@Override
			public void onStop() {
			}
		}, false);
    }

}
