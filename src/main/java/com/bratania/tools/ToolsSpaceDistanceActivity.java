/*
 * Lets the user enter two points as east, north and height, then computes the offsets, azimuth,
 * plane and spatial distance and slope between them. A point can be typed in or filled from the
 * GNSS receiver, the point library or a CAD pick. Points chosen on other screens come back through
 * onActivityResult, where the request code decides whether the first or second row of fields is
 * filled. Pressing calculate reads the six fields into a SpaceDistanceData, corrects the
 * horizontal values for the current work mode, and sends the result as JSON to
 * ToolsSpaceDistanceResultActivity.
 */
package com.bratania.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.pellatec.coordconvert.CoordinateSystem_FourParameter;
import com.google.gson.GsonBuilder;
import com.bratania.AppContext;
import com.bratania.base.AppFeatures;
import com.bratania.base.GeoBaseActivity;
import com.bratania.base.UnitUtils;
import com.bratania.base.XyhEpochCoord;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.AngleUtils;
import com.bratania.device.location.GnssReceiver;
import com.bratania.device.location.LocationService;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.ProjectManager;
import com.bratania.project.points_ui.Old_PointLibraryActivity;
import com.bratania.project.points_ui.PointListAction;
import com.bratania.project.points_ui.PointListLauncher;
import com.bratania.survey.SelectPtOnCADViewActivity;

import textformat.StringFormat;

import java.util.Locale;

public class ToolsSpaceDistanceActivity extends GeoBaseActivity
{	
	/**
	 * Each point uses three fields: Coord1 holds east, Coord2 north and Coord3 height, the order
	 * in which the GNSS and result paths write them and the calculation reads them.
	 */
	EditText edP1Coord1;
	EditText edP1Coord2;
	EditText edP1Coord3;
	EditText edP2Coord1;
	EditText edP2Coord2;
	EditText edP2Coord3;
	
	//历史点
	private static final int REQCODE_GETPT1FROMLIBRARY = 1;
	/**
	 * Codes 1 and 2 are point-library requests for the first and second point, and 3 and 4 below
	 * are the matching CAD picks; onActivityResult pairs 1 with 3 and 2 with 4.
	 */
	private static final int REQCODE_GETPT2FROMLIBRARY = 2;
	//从CAD中选点
	private static final int REQCODE_SELPTFROMCAD1 = 3;
	private static final int REQCODE_SELPTFROMCAD2 = 4;
	
	/**
	 * Copies the receiver's current position into the first point's fields when pointNumber is 1,
	 * and into the second point's fields for any other value. Connection state and position are
	 * read together while the receiver is locked, and the unlock sits in finally so an exception
	 * while reading cannot leave the lock held.
	 */
	public final void fillPointFromGps(int pointNumber)
	{
		GnssReceiver dev = LocationService.getReceiver();
		boolean bConnected = false;
		XyhEpochCoord pt = null;
		try
		{
			dev.lock("OnClickGetGPSPoint()");
			bConnected = dev.isConnected();
			pt = dev.getCurrentPosition();
		}
		finally
		{
			dev.unlock("OnClickGetGPSPoint()");
		}
	
		// When the receiver is not connected, a centered toast is shown and the fields are left
		// unchanged.
		if (!bConnected)
		{
			this.makeTextString(R.string.toast_communication_not_connected_checked, Gravity.CENTER, false);
			return;
		}
		
		// getDy goes to the east field and getDx to the north field, the same slots the library
		// and CAD results use for east and north.
		String s1 = UnitUtils.formatDefault(pt.getDy());
		String s2 = UnitUtils.formatDefault(pt.getDx());
		String s3 = UnitUtils.formatDefault(pt.getDh());
		
		if (1 == pointNumber)
		{
			edP1Coord1.setText(s1);
			edP1Coord2.setText(s2);
			edP1Coord3.setText(s3);
		}
		else
		{
			edP2Coord1.setText(s1);
			edP2Coord2.setText(s2);
			edP2Coord3.setText(s3);
		}
	}
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// A result can arrive with no Intent; nothing is filled then.
		if (null == data)
			return;
		
		EditText edCoord1 = null;
		EditText edCoord2 = null;
		EditText edCoord3 = null;
		
		// Library and CAD picks for the same point share one set of target fields, so both result
		// paths write through edCoord1 to edCoord3; any other request code returns without
		// writing.
		if (requestCode == REQCODE_GETPT1FROMLIBRARY || requestCode == REQCODE_SELPTFROMCAD1)
		{
			edCoord1 = edP1Coord1;
			edCoord2 = edP1Coord2;
			edCoord3 = edP1Coord3;
		}
		else if (requestCode == REQCODE_GETPT2FROMLIBRARY || requestCode == REQCODE_SELPTFROMCAD2)
		{
			edCoord1 = edP2Coord1;
			edCoord2 = edP2Coord2;
			edCoord3 = edP2Coord3;
		}
		else
		{
			return;
		}
		
		// Only RESULT_OK writes; a missing extra falls back to 0.0 and is written as a formatted
		// zero.
		if (resultCode == Activity.RESULT_OK)
		{
			double e = data.getDoubleExtra("dbl_point_east", 0.0d);
			double n = data.getDoubleExtra("dbl_point_north", 0.0d);
			double h = data.getDoubleExtra("dbl_point_orthoelev", 0.0d);
			
			String s1 = UnitUtils.formatDefault(e);
			String s2 = UnitUtils.formatDefault(n);
			String s3 = UnitUtils.formatDefault(h);
			
			edCoord1.setText(s1);
			edCoord2.setText(s2);
			edCoord3.setText(s3);
		}
	}
	
	@Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_spacedistance);
        
        edP1Coord1 = (EditText)findViewById(R.id.editText_P1_Coord1);
        edP1Coord2 = (EditText)findViewById(R.id.editText_P1_Coord2);
        edP1Coord3 = (EditText)findViewById(R.id.editText_P1_Coord3);
        
        edP2Coord1 = (EditText)findViewById(R.id.editText_P2_Coord1);
        edP2Coord2 = (EditText)findViewById(R.id.editText_P2_Coord2);
        edP2Coord3 = (EditText)findViewById(R.id.editText_P2_Coord3);
        
        // Each id is registered on its own, and all of these clicks land in onClick below.
        setOnClickListenerToThis(new int[] {R.id.button_exit});
        setOnClickListenerToThis(new int[] {R.id.button_calculate});
        setOnClickListenerToThis(new int[] {R.id.button_pickfromcad1});
        setOnClickListenerToThis(new int[] {R.id.button_pickfromcad2});
        setOnClickListenerToThis(new int[] {R.id.btn_start_from_lib});
        setOnClickListenerToThis(new int[] {R.id.btn_end_from_lib});
        setOnClickListenerToThis(new int[] {R.id.btn_start_from_gps});
        setOnClickListenerToThis(new int[] {R.id.btn_end_from_gps});
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.button_exit:
			finish();
			break;

		case R.id.button_pickfromcad1:
			// 返回标识符定义： REQCODE_SELPTFROMCAD1
			SelectPtOnCADViewActivity.startForPointSelection(this, REQCODE_SELPTFROMCAD1, null, null);
			break;

		case R.id.button_pickfromcad2:
			// 返回标识符定义： REQCODE_SELPTFROMCAD2
			SelectPtOnCADViewActivity.startForPointSelection(this, REQCODE_SELPTFROMCAD2, null, null);
			break;
			
		case R.id.btn_start_from_lib:
			// With project points enabled, the selection goes through PointListLauncher with the
			// CAD-pick button shown; otherwise Old_PointLibraryActivity is started directly. Both
			// use the same request code, so onActivityResult handles either result the same way.
			if (AppFeatures.usesProjectPoints())
			{
				PointListLauncher.LaunchRequest rq = new PointListLauncher.LaunchRequest(this, REQCODE_GETPT1FROMLIBRARY, PointListAction.SelectPtRetENZAndLLH);
				rq.optHideSelPtFromCADBtn = false;
				rq.extraParam = "";
				PointListLauncher.launchPointList(rq);

				return;
			}
			else 
			{
				Intent it = new Intent();
				Bundle bundle = new Bundle();
				// From point library
				bundle.putInt("PointLibraryFlag", PointListAction.SelectPtRetENZAndLLH.asInt());
				it.putExtras(bundle);
				it.setClass(this, Old_PointLibraryActivity.class);
				startActivityForResult(it, REQCODE_GETPT1FROMLIBRARY);
			}
			
			break;
			
		case R.id.btn_end_from_lib:
			// Same as the start point but with request code 2, which routes the result to the
			// second point's fields.
			if (AppFeatures.usesProjectPoints())
			{
				PointListLauncher.LaunchRequest rq = new PointListLauncher.LaunchRequest(this, REQCODE_GETPT2FROMLIBRARY, PointListAction.SelectPtRetENZAndLLH);
				rq.optHideSelPtFromCADBtn = false;
				rq.extraParam = "";
				PointListLauncher.launchPointList(rq);

				return;
			}
			else
			{
				Intent it = new Intent();
				Bundle bundle = new Bundle();
				// From the point library
				bundle.putInt("PointLibraryFlag", PointListAction.SelectPtRetENZAndLLH.asInt());
				it.putExtras(bundle);
				it.setClass(this, Old_PointLibraryActivity.class);
				startActivityForResult(it, REQCODE_GETPT2FROMLIBRARY);
			}
			
			break;
			
		case R.id.btn_start_from_gps:
			// 1 selects the start point; fillPointFromGps treats any other number as the end
			// point.
			fillPointFromGps(1);
			break;
	
		case R.id.btn_end_from_gps:
			fillPointFromGps(2);
			break;
			
		case R.id.button_calculate:
			{
				String p1_coord1 = edP1Coord1.getText().toString().trim();
				String p1_coord2 = edP1Coord2.getText().toString().trim();
				String p1_coord3 = edP1Coord3.getText().toString().trim();
				String p2_coord1 = edP2Coord1.getText().toString().trim();
				String p2_coord2 = edP2Coord2.getText().toString().trim();
				String p2_coord3 = edP2Coord3.getText().toString().trim();
				
				// East and north are required for both points, while a blank height is taken as 0;
				// for example, a blank first height and a second height of 12 give a height
				// difference of 12.
				if ( p1_coord1.equals("") || p1_coord2.equals("")
						|| p2_coord1.equals("") || p2_coord2.equals(""))
				{
					this.makeTextString(R.string.toast_point_not_setting, false);
					return;
				}
				
				if ( p1_coord3.equals("") )
					p1_coord3 = "0";
				if ( p2_coord3.equals("") )
					p2_coord3 = "0";
			
				SpaceDistanceData data = new SpaceDistanceData();
				data.setP1East(UnitUtils.parseSpecialValue(p1_coord1));
				data.setP1North(UnitUtils.parseSpecialValue(p1_coord2));
				data.setP1Height(UnitUtils.parseSpecialValue(p1_coord3));
				data.setP2East(UnitUtils.parseSpecialValue(p2_coord1));
				data.setP2North(UnitUtils.parseSpecialValue(p2_coord2));
				data.setP2Height(UnitUtils.parseSpecialValue(p2_coord3));
				// Differences run from P1 to P2. Worked example: P1 (0, 0, 0) and P2 (3, 4, 12)
				// give dE 3, dN 4, dH 12, a plane distance of 5 and a spatial distance of 13.
				data.setDeltaEast(data.getP2East() - data.getP1East());
				data.setDeltaNorth(data.getP2North() - data.getP1North());
				data.setDeltaHeight(data.getP2Height() - data.getP1Height());
				
				// The azimuth comes from the uncorrected grid coordinates and is not changed by
				// any of the mode corrections below.
				double azimuth = AngleUtils.calcAzimuth(data.getP1East(), data.getP1North(), data.getP2East(), data.getP2North());
				data.setAzimuth(azimuth);
				
				double temp = Math.sqrt(Math.pow(data.getDeltaEast(), 2) + Math.pow(data.getDeltaNorth(), 2));
				data.setDistance2D(temp);
				
				temp = Math.sqrt(Math.pow(data.getDeltaEast(), 2) + Math.pow(data.getDeltaNorth(), 2) + Math.pow(data.getDeltaHeight(), 2));
				data.setDistance3D(temp);
				
				// Info starts empty so every work mode leaves a defined string; each branch of the
				// switch below replaces it.
				data.setInfo("");
				
				// 仪器模式还是GPS模式
				switch (AppContext.getSettings().getWorkMode())
				{
				case TPS:
					// 传统模式：按比例因子修正
					double scale = ProjectManager.getInstance().getScaleFactor();
					// Horizontal offsets and the plane distance are divided by the project scale
					// factor, while dH is left as is and the spatial distance is rebuilt from the
					// corrected plane distance. With scale 2 in the example above this gives dE
					// 1.5, dN 2, plane 2.5 and spatial sqrt(2.5² + 12²) ≈ 12.26.
					double reverseScale = 1.0 / scale;
					data.setInfo(getString(R.string.distinfo_ts1) + "\r\n" + getString(R.string.distinfo_ts2) + "\r\n" + getString(R.string.distinfo_ts3));
					// The info template is filled with the factor and its inverse using the
					// English locale, so decimals use a period.
					data.setInfo(StringFormat.format(Locale.ENGLISH, data.getInfo(), scale, reverseScale));
					data.setDeltaEast(data.getDeltaEast() * reverseScale);
					data.setDeltaNorth(data.getDeltaNorth() * reverseScale);
					data.setDistance2D(data.getDistance2D() * reverseScale);
					temp = Math.pow(data.getDistance2D(), 2) + Math.pow(data.getDeltaHeight(), 2);
					temp = Math.sqrt(temp);
					data.setDistance3D(temp);
					break;
					
				case GPS:
					// GPS模式
					CoordinateSystem_FourParameter parameter = CoordinateSystemManager.getInstance().getCoordinateSystem().getFourParameter();
					boolean pAffineValid = parameter.getBUse();
					
					// When the four-parameter transformation is in use, only the info text is set,
					// showing its scale and inverse; the distances keep their grid values.
					if (pAffineValid)
					{
						double dCK = parameter.getDCk();
						double invCK = 1.0/dCK;
						data.setInfo(getString(R.string.distinfo_4par1) + "\r\n" + getString(R.string.distinfo_4par2));
						data.setInfo(StringFormat.format(Locale.ENGLISH, data.getInfo(), dCK, invCK));
						
						break;
					}
					
					// 目标坐标系的抵偿比例因子修正
					double dCoordCF = CoordinateSystemManager.getInstance().getCoordinateSystem().getProjectionParameter().getDTK();
					
					// A factor within 1e-6 of zero is treated as 1.0, which also keeps the 1.0 /
					// dCoordCF below finite.
					if (Math.abs(dCoordCF) < 1e-06)
						dCoordCF = 1.0;
					
					// 取得目标坐标系的投影面高程，看其是否存在
					double dSeaHeight = CoordinateSystemManager.getInstance().getCoordinateSystem().getProjectionParameter().getDProjectionHeight();
					
					// With a unit factor (within 1e-7 of 1) and a non-zero projection height, the
					// values stay unscaled and only the projection height is reported in the info
					// text.
					if ((Math.abs(dCoordCF - 1.0) < 1e-07) && (Math.abs(dSeaHeight) > 1e-06))
					{
						// 使用投影面高程
						double dShowH = UnitUtils.convertAngle(dSeaHeight);
						data.setInfo(getString(R.string.distinfo_unitscalehgtprj1) + "\r\n" + getString(R.string.distinfo_unitscalehgtprj2)
								+ "\r\n" + getString(R.string.distinfo_unitscalehgtprj3));
						data.setInfo(StringFormat.format(Locale.ENGLISH, 
								data.getInfo(), dShowH));
						
						break;
					}
					
					// 使用比例因子修正
					double invCoordCF = 1.0 / dCoordCF;
					// Otherwise horizontal values are divided by the factor as in TPS mode; a
					// factor of 0.9996 turns the 5 m plane distance into about 5.002. A factor of
					// 1 with a zero projection height also reaches here and leaves the values
					// unchanged.
					data.setInfo(getString(R.string.distinfo_nounitscaleinvprj1) + "\r\n" + getString(R.string.distinfo_nounitscaleinvprj2));
					data.setInfo(StringFormat.format(Locale.ENGLISH, data.getInfo(), invCoordCF));
					data.setDeltaEast(data.getDeltaEast() * invCoordCF);
					data.setDeltaNorth(data.getDeltaNorth() * invCoordCF);
					data.setDistance2D(data.getDistance2D() * invCoordCF);
					temp = Math.pow(data.getDistance2D(), 2) + Math.pow(data.getDeltaHeight(), 2);
					temp = Math.sqrt(temp);
					data.setDistance3D(temp);
					break;
					
				default:
					// Any other work mode leaves all values uncorrected.
					data.setInfo(getString(R.string.distinfo_unkmode));
					break;
				}
				
				// Slope is dH as a percentage of the corrected plane distance, and it stays 0 when
				// either is zero, which avoids dividing by zero for points stacked vertically. In
				// the uncorrected example, 12 / 5 × 100 gives 240.
				data.setSlope(0.0);
				// 坡度（百分比）
				if (data.getDeltaHeight() != 0 && data.getDistance2D() != 0)
				{
				    data.setSlope(data.getDeltaHeight() / data.getDistance2D() * 100);
				}
				
				// 跳转到结果界面
				Intent it = new Intent(this, ToolsSpaceDistanceResultActivity.class);
				// serializeSpecialFloatingPointValues lets Gson write NaN or infinite values
				// instead of throwing, and serializeNulls keeps any null fields in the JSON.
				GsonBuilder builder = new GsonBuilder();
				builder.serializeNulls();
				builder.serializeSpecialFloatingPointValues();
				builder.disableHtmlEscaping();
				it.putExtra("params", builder.create().toJson(data));
				startActivity(it);
			}
			break;
			
		default:
			super.onClick(v);
			break;
		}
	}
	
	/**
	 * Answers true for every class offered.
	 */
	@Override
	public final boolean OnNewIMUPopupAboutToBeShown(Class<?> classToShow)
	{
		return true;
	}
}
