/*
 * Shows the survey calculation tools as an icon grid and opens the matching tool screen when an
 * item is tapped. onCreate builds the list of CommandEntry items and hands it to MenuGridAdapter;
 * two of the items are added only outside restricted mode. onItemClick maps the tapped position
 * back to its MenuType and starts the activity for it. Taps closer together than 1.2 seconds are
 * dropped, tracked through lastClickTime.
 */
package com.bratania.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import menuutil.MenuListHelper;

import com.bratania.base.BaseUtils;
import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.custom.MenuGridAdapter;
import com.bratania.cube.CommandEntry;
import com.bratania.cube.MenuType;
import com.bratania.cube.v6.R;

import java.util.ArrayList;

public class ToolsSurveyCalculateActivity extends GeoBaseActivityNoIMUPopups implements AdapterView.OnItemClickListener
{
    private GridView mGridView = null;
    /**
     * Holds the entries in display order; onItemClick reads a position's command from it, so it
     * must be set before the grid can dispatch clicks.
     */
    private MenuGridAdapter mMenuAdapter = null;

    // 取得程序上一次点击的系统时间
    private long lastClickTime = 0;

    /**
     * Answers true for every class offered.
     */
    @Override
	public final boolean OnNewIMUPopupAboutToBeShown(Class<?> classToShow)
	{
		return true;
	}
    
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cogo_calculations);

		this.setTextViewText(R.id.TextView_header, this.getString(R.string.string_tools_survey_calculate));

		mGridView = (GridView) this.findViewById(R.id.gridview);

        // The order of additions here is the grid's display order.
        ArrayList<CommandEntry> arrAll = new ArrayList<CommandEntry>();
        arrAll.clear();

        // 添加当前菜单项，并取得下一个新的菜单项
        CommandEntry entry = new CommandEntry();
        // The entry returned by addAndCreateNext is filled for the following item, so each block
        // reuses the variable. The last fixed entry is added with add instead, so no further entry
        // is created.
        entry.commandID = MenuType.MENU_TYPE_TOOLS_AZIMUTH_DIST;
        entry.titleResId = R.string.main_menu_tools_azimuth_dist;
        entry.resIcon = R.drawable.x_orientation_distance;
        entry = MenuListHelper.addAndCreateNext(arrAll, entry);

        entry.commandID = MenuType.MENU_TYPE_TOOLS_ANGLE_OFFSET;
        entry.titleResId = R.string.main_menu_tools_angle_offset;
        entry.resIcon = R.drawable.x_deflection_distance;
        entry = MenuListHelper.addAndCreateNext(arrAll, entry);

        entry.commandID = MenuType.MENU_TYPE_TOOLS_DISTANCE;
        entry.titleResId = R.string.main_menu_tools_distance;
        entry.resIcon = R.drawable.x_space_distance;
        entry = MenuListHelper.addAndCreateNext(arrAll, entry);

        entry.commandID = MenuType.MENU_TYPE_TOOLS_INTERSECT_ANGLE;
        entry.titleResId = R.string.main_menu_tools_interstect_angle;
        entry.resIcon = R.drawable.x_two_line_intersect_angle;
        entry = MenuListHelper.addAndCreateNext(arrAll, entry);

        entry.commandID = MenuType.MENU_TYPE_TOOLS_COORD_CALCULATE_4PT;
        entry.titleResId = R.string.main_menu_tools_coord_calculate_4pt;
        entry.resIcon = R.drawable.x_four_known_point;
        entry = MenuListHelper.addAndCreateNext(arrAll, entry);

        entry.commandID = MenuType.MENU_TYPE_TOOLS_COORD_CALCULATE_2PT_2LINE;
        entry.titleResId = R.string.main_menu_tools_coord_calculate_2pt_2ine;
        entry.resIcon = R.drawable.x_twopoint_twoline;
        entry = MenuListHelper.addAndCreateNext(arrAll, entry);

        entry.commandID = MenuType.MENU_TYPE_TOOLS_COORD_CALCULATE_2PT_2ANGLE;
        entry.titleResId = R.string.main_menu_tools_coord_calculate_2pt_2angle;
        entry.resIcon = R.drawable.x_twopoint_twoangle;
        entry = MenuListHelper.addAndCreateNext(arrAll, entry);

        entry.commandID = MenuType.MENU_TYPE_TOOLS_COORD_CALCULATE_2PT_LINE_ANGLE;
        entry.titleResId = R.string.main_menu_tools_coord_calculate_2pt_line_angle;
        entry.resIcon = R.drawable.x_twopoint_line_angle;
        entry = MenuListHelper.addAndCreateNext(arrAll, entry);

        entry.commandID = MenuType.MENU_TYPE_TOOLS_COORD_CALCULATE_PT_LINE_ANGLE;
        entry.titleResId = R.string.main_menu_tools_coord_calculate_pt_line_angle;
        entry.resIcon = R.drawable.x_onepoint_line_angle;
        arrAll.add(entry);

        // Random points are offered only outside restricted mode, and point averaging also needs
        // BaseUtils.isFunctionEnabled(5); a skipped entry simply shortens the grid.
        if (!BaseUtils.isRestrictedMode())
        {
            CommandEntry item = new CommandEntry();
            item.commandID = MenuType.MENU_TYPE_TOOLS_ADDRANDOMPOINTS;
            item.titleResId = R.string.main_menu_tools_addrndpoints;
            item.resIcon = R.drawable.x_addrndpoints;
            arrAll.add(item);
        }

        if (!BaseUtils.isRestrictedMode() && BaseUtils.isFunctionEnabled(5))
        {
            CommandEntry item = new CommandEntry();
            item.commandID = MenuType.MENU_TYPE_TOOLS_POINTAVERAGING;
            item.titleResId = R.string.title_cogopointaveraging;
            item.resIcon = R.drawable.x_point_averaging;
            arrAll.add(item);
        }

        try
        {
            mMenuAdapter = new MenuGridAdapter(this, arrAll);
        }
        catch (Exception e)
        {
            // If the adapter cannot be built, only the back button is wired and the grid is left
            // without an adapter or item listener.
            this.setOnClickListenerToThis(new int[] { R.id.button_back });
            return;
        }

        mGridView.setAdapter(mMenuAdapter);
        mGridView.setOnItemClickListener(this);

        this.setOnClickListenerToThis(new int[] { R.id.button_back });
    }

	@Override
	public final void onDestroy()
	{
		super.onDestroy();
	}

	@Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        // Back closes the menu.
        case R.id.button_back:
        	this.finish();
            break;
            
        default:
            super.onClick(v);
            break;
        }
    }

	@Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
    	// 间隔小于1.2秒，两次点击无效
    	{
    		// The window runs from the last accepted tap, since lastClickTime is only updated when
    		// a tap is let through. Example: after a tap accepted at 1000 ms, a tap at 1800
    		// (difference 800) is dropped and one at 2300 (difference 1300) is accepted. The first
    		// tap always passes because lastClickTime starts at 0, and a zero or negative
    		// difference is also let through.
    		long currentClickTime = System.currentTimeMillis();
    		long timeDifference = currentClickTime - lastClickTime;
    		boolean b = false;
    		if (0 < timeDifference && timeDifference < 1200) 
    		{
    			// 直接返回
    			b = true;
    		}
    		else
    		{
    			lastClickTime = currentClickTime;
    		}
    		
    		if (b)
    			return;
    	}
    	
        Intent intent = null;
        // A position the adapter cannot map yields null, and the tap is ignored.
        MenuType type = mMenuAdapter.getCommandId(position);
        if (type == null)
            return;
        
        // Each MenuType opens its own screen; a type with no case here leaves intent null, and
        // nothing starts.
        switch (type)
        {
        case MENU_TYPE_TOOLS_AZIMUTH_DIST: // 已知点坐标计算方位与距离
        	intent = new Intent(this, ToolsAzimuthAngleActivity.class);
            break;
        case MENU_TYPE_TOOLS_ANGLE_OFFSET:	// 方向偏差角计算
        	intent = new Intent(this, ToolsOffSetAngleActivity.class);
        	break;
        case MENU_TYPE_TOOLS_DISTANCE: // 空间距离
            intent = new Intent(this, ToolsSpaceDistanceActivity.class);
            break;
        case MENU_TYPE_TOOLS_INTERSECT_ANGLE:
            intent = new Intent(this, ToolsIncludedAngleActivity.class);
            break;
        case MENU_TYPE_TOOLS_AREA:
            intent = new Intent(this, ToolsAreaCalculateActivity.class);
            break;
        case MENU_TYPE_TOOLS_COORD_CALCULATE_4PT:
            intent = new Intent(this, ToolsFourKnownPointCalculateActivity.class);
            break;
        case MENU_TYPE_TOOLS_COORD_CALCULATE_2PT_2LINE:
            intent = new Intent(this, ToolsTwoPointCalculateActivity.class);
            break;
        case MENU_TYPE_TOOLS_COORD_CALCULATE_2PT_2ANGLE:
            intent = new Intent(this, HiddenPointForwardIntersectionActivity.class);
            break;
        case MENU_TYPE_TOOLS_COORD_CALCULATE_2PT_LINE_ANGLE:
            intent = new Intent(this, PolarPointCalculateActivity.class);
            break;
        case MENU_TYPE_TOOLS_COORD_CALCULATE_PT_LINE_ANGLE:
            intent = new Intent(this, ToolsOnePointLineAngleCalculateActivity.class);
            break;
        case MENU_TYPE_TOOLS_ADDRANDOMPOINTS:
            intent = new Intent(this, ToolsAddRandomPointsActivity.class);
            break;
        case MENU_TYPE_TOOLS_POINTAVERAGING:
            intent = new Intent(this, ToolsAveragedPoint.class);
            // Point averaging also receives its mode under the "Mode" key, as the ordinal of
            // ToolsAveragedPoint.Mode.Averaging.
            intent.putExtra("Mode", ToolsAveragedPoint.Mode.Averaging.ordinal());
            break;
            
        default:
            intent = null;
            break;
        }

        if (intent != null)
        {
            startActivity(intent);
        }
    }
}
