/*
 * Finds where the line through points 1 and 2 crosses the line through points 3 and 4 in the
 * north/east plane. The new point takes the mean of heights 2 and 4, and once the user confirms it
 * can be stored as a new calculated point in the project database. Each of the four points is
 * filled from the library, returning through onActivityResult with request code 1–4, or from GNSS
 * through fillPointFromGps with the same codes. The OK button checks that the new name is
 * non-empty and unused and that every north/east pair is set. It then computes into the
 * CalculateCor_* fields. saveCalculatedPoint reads those fields, so its result depends on a
 * successful calculation having run first.
 */
package com.bratania.tools;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import util.StringUtils;
import com.bratania.base.AppContext;
import com.bratania.base.GeoBaseActivity;
import com.bratania.base.UnitUtils;
import com.bratania.base.XyhEpochCoord;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.cubebasedefs.types.CoordinateType;
import com.bratania.device.location.GnssReceiver;
import com.bratania.device.location.LocationService;
import com.bratania.objpool.ObjPoolManager;
import com.bratania.objpool.ObjectPoolEntry;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.data.DbFileManager;
import com.bratania.project.data.PointList;
import com.bratania.project.data.PointType;
import com.bratania.project.data.sql.PointQueries;
import com.bratania.project.data.sql.PointSketchUpdater;
import com.bratania.project.data.sql.PointTable;
import com.bratania.project.points_ui.Old_PointLibraryActivity;
import com.bratania.project.points_ui.PointListAction;
import com.bratania.project.points_ui.PointListLauncher;
import com.bratania.stxrefsys.common.ProgressListener;
import com.bratania.survey.record.PointRecord;
import com.bratania.survey.record.PointRecordState;
import text.StringFormat;

import java.util.Locale;

/**
 * Four known point calculation activity
 *
 */

public class ToolsFourKnownPointCalculateActivity extends GeoBaseActivity {

	/**
	 * Rebuilt as a fresh record on each call to saveCalculatedPoint and then inserted into the
	 * database.
	 */
	private PointRecord 	 GeneralPoint = null;
	/**
	 * Height given to the intersection: the mean of heights 2 and 4.
	 */
	private double			 CalculateCor_Dh;
	/**
	 * One-element arrays used as output slots. computeLineIntersection writes the intersection
	 * into index 0.
	 */
	double[] 				 CalculateCor_Dx = new double[1];
	double[]				 CalculateCor_Dy = new double[1];

    @Override
    public final boolean OnNewIMUPopupAboutToBeShown(Class<?> pop) {
        return true;
    }

	@Override
	public final void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_tool_fourknownpoint_calculate);
	    
		PointRecordState.getInstance().reset();
	    int arrClickableIds[] = {
	            R.ViewIds.button_back, R.ViewIds.button_ok,
	            R.ViewIds.btn_from_lib1, R.ViewIds.btn_from_lib2, R.ViewIds.btn_from_lib3, R.ViewIds.btn_from_lib4,
	            R.ViewIds.btn_from_gps1, R.ViewIds.btn_from_gps2, R.ViewIds.btn_from_gps3, R.ViewIds.btn_from_gps4,
	    };
	    this.setOnClickListenerToThis(arrClickableIds);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{	
			case R.ViewIds.button_back:
				// Closes without setting a result.
				finish();
				break;
			case R.ViewIds.button_ok:
				// The name is trimmed, so a name made only of spaces counts as empty.
				String ptName = this.getTextViewString(R.ViewIds.editText_NewPtName).trim();
				if(ptName.isEmpty()) {
					makeTextString(R.string.toast_enternewpointname, false);
				}
				else  {
		            SqlDatabase db = DbFileManager.getInstance().getDatabase();

					// Name uniqueness is checked against the project database before any
					// coordinates are looked at. A duplicate name stops here with a toast.
					if (PointTable.existsPointName(db, ptName)) {
			            String text = getString(R.string.toast_apointwithsamenameexists);
			            String msg = StringFormat.formatSingle(text,ptName);
			            makeTextString(msg, false);
					}
					else {
						// Points A to D are checked in order, and only the first one missing north
						// or east is reported. Height boxes are not checked.
						if(this.getTextViewString(R.ViewIds.editText_North1).isEmpty() || this.getTextViewString(R.ViewIds.editText_East1).isEmpty()) {
							makeTextString(R.string.toast_not_set_the_coordinate_points_a, false);
						}
						else if(this.getTextViewString(R.ViewIds.editText_North2).isEmpty() || this.getTextViewString(R.ViewIds.editText_East2).isEmpty()) {
							makeTextString(R.string.toast_not_set_the_coordinate_points_b, false);
						}
						else if(this.getTextViewString(R.ViewIds.editText_North3).isEmpty() || this.getTextViewString(R.ViewIds.editText_East3).isEmpty()) {
							makeTextString(R.string.toast_not_set_the_coordinate_points_c, false);
						}
						else if(this.getTextViewString(R.ViewIds.editText_North4).isEmpty() || this.getTextViewString(R.ViewIds.editText_East4).isEmpty()) {
							makeTextString(R.string.toast_not_set_the_coordinate_points_d, false);
						}
						else {
							double X1 = UnitUtils.parseSpecialValue(this.getTextViewString(R.ViewIds.editText_North1));
							double Y1 = UnitUtils.parseSpecialValue(this.getTextViewString(R.ViewIds.editText_East1));
							double X2 = UnitUtils.parseSpecialValue(this.getTextViewString(R.ViewIds.editText_North2));
							double Y2 = UnitUtils.parseSpecialValue(this.getTextViewString(R.ViewIds.editText_East2));
						
							double X3 = UnitUtils.parseSpecialValue(this.getTextViewString(R.ViewIds.editText_North3));
							double Y3 = UnitUtils.parseSpecialValue(this.getTextViewString(R.ViewIds.editText_East3));
							double X4 = UnitUtils.parseSpecialValue(this.getTextViewString(R.ViewIds.editText_North4));
							double Y4 = UnitUtils.parseSpecialValue(this.getTextViewString(R.ViewIds.editText_East4));
						
							// On false the lines have no intersection and only a toast is shown,
							// so the previous CalculateCor_* values stay as they were.
							if (UnitUtils.computeLineIntersection(X1, Y1, X2, Y2, X3, Y3, X4, Y4, CalculateCor_Dx, CalculateCor_Dy)) {
								double H2 = UnitUtils.parseSpecialValue(this.getTextViewString(R.ViewIds.editText_Height2));
								double H4 = UnitUtils.parseSpecialValue(this.getTextViewString(R.ViewIds.editText_Height4));
						        // Only heights 2 and 4 are used; for example H2 = 10.0 and H4 =
						        // 12.0 give 11.0.
						        CalculateCor_Dh = (H2+H4)*0.5;
		
								/*
								 * Dialog save
								 */
		
					    	    String ptInfo = StringFormat.format(Locale.ENGLISH, 
					    	            getString(R.string.dialog_message_prompt_cal4pt),
		                                UnitUtils.convertAngle(CalculateCor_Dx[0]),
		                                UnitUtils.convertAngle(CalculateCor_Dy[0]),
		                                UnitUtils.convertAngle(CalculateCor_Dh));
	
						        // Nothing is saved until the positive button is pressed; that
						        // button hands the trimmed name to SavePointListener.
						        AlertDialog.Builder alert = new AlertDialog.Builder(this)
						               .setIcon(R.drawable.user)
						               .setTitle(R.string.dialog_prompt)
						               .setMessage(ptInfo)
						               .setPositiveButton(R.string.button_ok,  new SavePointListener(this, ptName))
						               .setNegativeButton(R.string.button_cancel, new CancelListener(this));
						        alert.show();
							}
							else {
								makeTextString(R.string.toast_these_two_lines_do_not_intersect, false);
							}
						}
					}
				}
				break;


			case R.ViewIds.btn_from_lib1:
				// The numbers 1–4 are point indexes, which onActivityResult and fillPointFromGps
				// use to choose the boxes to write.
				selectPointFromLibrary(1);
				break;

			case R.ViewIds.btn_from_lib2:
				selectPointFromLibrary(2);
				break;
				
			case R.ViewIds.btn_from_lib3:
				selectPointFromLibrary(3);
				break;
				
			case R.ViewIds.btn_from_lib4:
				selectPointFromLibrary(4);
				break;
				
			case R.ViewIds.btn_from_gps1:
				fillPointFromGps(1);
				break;
			case R.ViewIds.btn_from_gps2:
				fillPointFromGps(2);
				break;
				
			case R.ViewIds.btn_from_gps3:
				fillPointFromGps(3);
				break;
				
			case R.ViewIds.btn_from_gps4:
				fillPointFromGps(4);
				break;
		}
	}

    public final void selectPointFromLibrary(int requestCode) {
        if (AppContext.isLocalMode()) {
            PointListLauncher.LaunchRequest reqObj = new PointListLauncher.LaunchRequest(this, requestCode, PointListAction.SelectPtRetENZAndLLH);
            reqObj.optHideSelPtFromCADBtn = false;
            reqObj.extraParam = "";
            PointListLauncher.launchPointList(reqObj);
        }
        else {
            Intent intent = new Intent();
            intent.putExtra("PointLibraryFlag", PointListAction.SelectPtRetENZAndLLH.asInt());
            intent.setClass(this, Old_PointLibraryActivity.class);
            startActivityForResult(intent, requestCode);
        }
    }

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent returns early even when the result is RESULT_OK.
		if (data == null)
			return;
		if (resultCode == RESULT_OK) {
			Locale lc = Locale.ENGLISH;
			// Values always get three decimals with a period separator. A missing extra is read
			// with the 0.0 default and so shows as 0.000.
			String prec = "%.3f";
			
			String nData = StringFormat.format(lc,prec,StringUtils.getDoubleExtra(data, "dbl_point_north", 0.0));
			String eData = StringFormat.format(lc,prec,StringUtils.getDoubleExtra(data, "dbl_point_east", 0.0));
			String hData = StringFormat.format(lc,prec,StringUtils.getDoubleExtra(data, "dbl_point_orthoelev", 0.0));
			
			// Unlike the calculate step, heights 1 and 3 are filled too; any other request code
			// writes nothing.
			if (requestCode == 1) {
				setTextViewText(R.ViewIds.editText_North1, nData);
				setTextViewText(R.ViewIds.editText_East1, eData);
				setTextViewText(R.ViewIds.editText_Height1, hData);
			}
			else if(requestCode == 2)
			{
				setTextViewText(R.ViewIds.editText_North2, nData);
				setTextViewText(R.ViewIds.editText_East2, eData);
				setTextViewText(R.ViewIds.editText_Height2, hData);
			}
			else if(requestCode == 3)
			{
				setTextViewText(R.ViewIds.editText_North3, nData);
				setTextViewText(R.ViewIds.editText_East3, eData);
				setTextViewText(R.ViewIds.editText_Height3, hData);
			}
			else if(requestCode == 4)
			{
				setTextViewText(R.ViewIds.editText_North4, nData);
				setTextViewText(R.ViewIds.editText_East4, eData);
				setTextViewText(R.ViewIds.editText_Height4, hData);
			}
		}
	}
	
	
	/**
	 * The receiver is used between beginCommand and endCommand, and the finally block makes sure
	 * endCommand still runs if a read throws. When connected, each value passes through
	 * UnitUtils.convertAngle and is formatted to three decimals. When not connected, a toast is
	 * shown and no box changes.
	 */
	public final void fillPointFromGps(int requestCode) {
		
		GnssReceiver locSvc = LocationService.getInstance();
		boolean ok;
		XyhEpochCoord p;
		try {
			locSvc.beginCommand("OnClickGetGPSPoint()");
			ok = locSvc.isConnected();
			p = locSvc.readCoordinate();
		}
		finally {
			locSvc.endCommand("OnClickGetGPSPoint()");
		}		
	
		if (ok) {
			Locale lc = Locale.ENGLISH;
			String prec = "%.3f";
			
			String nData = StringFormat.format(lc,prec,UnitUtils.convertAngle (p.getDx()));
			String eData = StringFormat.format(lc,prec,UnitUtils.convertAngle (p.getDy()));
			String hData = StringFormat.format(lc,prec,UnitUtils.convertAngle (p.getDh()));
			
			if(requestCode == 1)
			{
				setTextViewText(R.ViewIds.editText_North1, nData);
				setTextViewText(R.ViewIds.editText_East1, eData);
				setTextViewText(R.ViewIds.editText_Height1, hData);
			}
			else if(requestCode == 2)
			{
				setTextViewText(R.ViewIds.editText_North2, nData);
				setTextViewText(R.ViewIds.editText_East2, eData);
				setTextViewText(R.ViewIds.editText_Height2, hData);
			}
			else if(requestCode == 3)
			{
				setTextViewText(R.ViewIds.editText_North3, nData);
				setTextViewText(R.ViewIds.editText_East3, eData);
				setTextViewText(R.ViewIds.editText_Height3, hData);
			}
			else if(requestCode == 4)
			{
				setTextViewText(R.ViewIds.editText_North4, nData);
				setTextViewText(R.ViewIds.editText_East4, eData);
				setTextViewText(R.ViewIds.editText_Height4, hData);
			}
			// Returning here skips the not-connected toast below.
			return;
		}
		makeTextString(R.string.toast_communication_not_connected_checked, Gravity.CENTER, false);	
	}
	
	
		
	/**
	 * Builds a local, calculated-type point with code "4Pt" from the CalculateCor_* fields. It
	 * converts the grid coordinates to latitude, longitude and altitude and inserts the record
	 * into the point table. On success it also adds the point to the in-memory point list and
	 * links a sketch entry. The activity finishes whether the save works or not.
	 */
	public static void saveCalculatedPoint(ToolsFourKnownPointCalculateActivity context, String m_strName) {

        SqlDatabase db = DbFileManager.getInstance().getDatabase();
        context.GeneralPoint = new PointRecord(true);
		context.GeneralPoint.m_xyh.setDx(context.CalculateCor_Dx[0]);
		context.GeneralPoint.m_xyh.setDy(context.CalculateCor_Dy[0]);
		context.GeneralPoint.m_xyh.setDh(context.CalculateCor_Dh);
		context.GeneralPoint.m_nCoordinateType = CoordinateType.Local;
		context.GeneralPoint.m_nPointType = PointType.POINT_TYPE_CALCULATE;
		context.GeneralPoint.m_strName = m_strName;
		context.GeneralPoint.m_strCodeID = "4Pt";
		context.GeneralPoint.CodeName = "";

		ProgressListener progress = new ProgressListener();
		// The pooled entry receives the converted BLH values. It is released only after latitude,
		// longitude and altitude have been copied out of it.
		ObjectPoolEntry poolEntry = ObjPoolManager.getInstance().acquire();
		CoordinateSystemManager.getInstance().convertXyhToBlh(
                		context.GeneralPoint.m_xyh.getDx(),  context.GeneralPoint.m_xyh.getDy(),  context.GeneralPoint.m_xyh.getDh(),
                		context.GeneralPoint.getEpoch(), poolEntry, progress);
		
		context.GeneralPoint.m_BLH_lat = poolEntry.getLatitude();
		context.GeneralPoint.m_BLH_lon = poolEntry.getLongitude();
		context.GeneralPoint.m_BLH_alt = poolEntry.getAltitude();

		poolEntry.release();
		
		long nIndex = PointTable.insertSurveyPoint(db, context.GeneralPoint); 
		// A non-negative index means the insert worked; a negative one takes the failure branch,
		// which shows a toast before finishing.
		if(nIndex>=0)
		{
            // Add the newly saved point to the point list
			PointList.getInstance().addPoint(context.GeneralPoint.toPointData(), true, false);

			// The id returned for the sketch point is then passed to setSketchFlag together with
			// the saved point's id, linking the two.
			long sketchPointId = PointQueries.insertSketchPoint("*calculated*", true, true, context.GeneralPoint);		// Sketch reference
			PointSketchUpdater.setSketchFlag(db, 10, context.GeneralPoint.Lng_m_nID, sketchPointId);

	        context.finish();
		}
		else {	// Save failed
			context.makeTextString(R.string.toast_failed_save_to_library, Gravity.CENTER, false);
	        context.finish();
		}
	}
}
