/*
 * Shows the result of a space distance calculation. The SpaceDistanceData passed as a JSON
 * "params" extra is parsed once in onCreate, and its info text, azimuth, distances, offsets and
 * slope are written into the layout's text views. Back and both close buttons simply finish the
 * screen.
 */
package com.bratania.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.UnitUtils;
import com.bratania.cube.v6.R;

import textformat.StringFormat;

import java.util.Locale;

public class ToolsSpaceDistanceResultActivity extends GeoBaseActivityNoIMUPopups
{
	private SpaceDistanceData mData;
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tool_space_distance_result);       

        setOnClickListenerToThis(new int[] { R.id.button_exit, R.id.button_close });
        
        // 取得数据
	    Intent it = getIntent();
	    String params = it.getStringExtra("params");
	    
	    Gson gson = new Gson();
	    // The extra is the JSON written by ToolsSpaceDistanceActivity, and its field names must
	    // match SpaceDistanceData for Gson to fill them.
	    mData = (SpaceDistanceData) gson.fromJson(params, SpaceDistanceData.class);
        
	    // 显示计算结果参数
	    TextView tvProps = (TextView) findViewById(R.id.tv_infotext);
		// Each view is looked up and null-checked on its own, so a layout without one of these ids
		// just skips that value.
		if(null != tvProps)
			tvProps.setText(mData.getInfo());
		
		// Azimuth goes through formatWithDigits with 4, while distances and offsets go through
		// formatWithOptions with 4 and false.
		tvProps = (TextView) findViewById(R.id.tv_dir_value);
		if(null != tvProps)
			tvProps.setText(UnitUtils.formatWithDigits(mData.getAzimuth(), 4));
		
		tvProps = (TextView) findViewById(R.id.tv_d2d_value);
		if(null != tvProps)
			tvProps.setText(UnitUtils.formatWithOptions(mData.getDistance2D(), 4, false));
		
		tvProps = (TextView) findViewById(R.id.tv_d3d_value);
		if(null != tvProps)
			tvProps.setText(UnitUtils.formatWithOptions(mData.getDistance3D(), 4, false));
		
		tvProps = (TextView) findViewById(R.id.tv_de_value);
		if(null != tvProps)
			tvProps.setText(UnitUtils.formatWithOptions(mData.getDeltaEast(), 4, false));
		
		tvProps = (TextView) findViewById(R.id.tv_dn_value);
		if(null != tvProps)
			tvProps.setText(UnitUtils.formatWithOptions(mData.getDeltaNorth(), 4, false));
		
		tvProps = (TextView) findViewById(R.id.tv_dz_value);
		if(null != tvProps)
			tvProps.setText(UnitUtils.formatWithOptions(mData.getDeltaHeight(), 4, false));
		
		// Slope is printed with two decimals and a leading space using the English locale, so 240
		// shows as " 240.00".
		tvProps = (TextView) findViewById(R.id.tv_slope_value);
		if(null != tvProps)
			tvProps.setText(StringFormat.format(Locale.ENGLISH, " %.2f", mData.getSlope()));
    }

	@Override
	public final void onBackPressed()
	{
		this.finish();
	}

	@Override
	public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.button_close:
        case R.id.button_exit:
        	this.finish();
            break;
           
        default:
            super.onClick(v);
            break;
        }
    }
	
}
