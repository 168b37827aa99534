/*
 * Lets the user create or edit a two-point plane item in TriangleManager. The item has a datum
 * point with north, east and height, a second point with north and east only, and a grade typed in
 * percent but stored as a fraction. onCreate reads the edit flag and position, wires seven buttons
 * and, in edit mode, fills the fields from the stored item. Point-library and position-fix buttons
 * fill row one or row two. OK writes name, type, coordinates and grade into the item and adds new
 * items to the manager. Coordinates are shown with 4 decimals.
 */
package com.bratania.survey.triangle;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.bratania.base.CoordinateResult;
import com.bratania.base.GeoBaseActivity;
import com.bratania.base.UnitConverter;
import com.bratania.base.AppConfig2;
import com.bratania.cube.v6.R;
import com.bratania.device.location.LocationManager;
import com.bratania.device.location.LocationReceiver;
import com.bratania.project.StringFormatter;
import com.bratania.project.points_ui.Old_PointLibraryActivity;
import com.bratania.project.points_ui.PointLibraryLauncher;
import com.bratania.project.points_ui.PointSelectMode;

import java.util.Locale;

public class ElevationControlTwoPointAreaActivity extends GeoBaseActivity
{


    /**
     * When true, OK writes into the item at mnPosition instead of adding a new one.
     */
    private boolean mbEditMode = false;
    /**
     * Index into TriangleManager, used only in edit mode; it defaults to -1 when the extra is
     * absent.
     */
    private int mnPosition = -1;


    @Override
    public final void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_elevation_control_twopoint_area_create );

        // 1、获取从前面Activity传递过来的数据
        Intent it = getIntent();
        mbEditMode = it.getBooleanExtra( "bol_edit_mode", false );
        mnPosition = it.getIntExtra( "Position", -1 );

        // 2、获取界面按钮设置监听器
        int[] ids = {
                R.id.button_back,
                R.id.button_cancel,
                R.id.button_ok,
                R.id.button_to_PointLibrary_one,
                R.id.button_to_PointLibrary_two,
                R.id.Record_Now_GPS_one,
                R.id.Record_Now_GPS_two,
        };
        setOnClickListenerToThis( ids );


        // 如果是编辑模式，则设置界面属性
        if ( mbEditMode )
        {
            TriangleItem pt = TriangleManager.getInstance().getItem( mnPosition );

            setTextViewText( R.id.editText_PointName, pt.strName ); // 控制面名称


            // Row one shows the datum and row two shows temCoord's north and east. No height is
            // shown for the second point.
            setTextViewText( R.id.editText_x, UnitConverter.formatValue( pt.planeData.mDatumNorth, 4, false ) );
            setTextViewText( R.id.editText_y, UnitConverter.formatValue( pt.planeData.mDatumEast, 4, false ) );
            setTextViewText( R.id.editText_h, UnitConverter.formatValue( pt.planeData.mDatumHeight, 4, false ) );

            setTextViewText( R.id.editText_x2, UnitConverter.formatValue( pt.temCoord.getDx_north(), 4, false ) );
            setTextViewText( R.id.editText_y2, UnitConverter.formatValue( pt.temCoord.getDy_east(), 4, false ) );

            // The stored grade is a fraction and is shown in percent with two decimals. Example:
            // 0.025 becomes "2.50".
            setTextViewText( R.id.editText_grade, StringFormatter.format( Locale.ENGLISH, "%.2f", pt.planeData.mVerticalSlope * 100 ) );//	百分比是100倍

        }

    }

    @Override
    public void onClick( View v )
    {
        switch ( v.getId() )
        {
            default:
                // Unlisted ids are passed to GeoBaseActivity's onClick.
                super.onClick( v );
                break;

            case R.id.button_to_PointLibrary_one: // 打开点库选择点，然后返回的坐标填充到对应位置
            {
                openPointLibrary( 1 );
            }
            break;

            case R.id.button_to_PointLibrary_two: //打开点库选择点，然后返回的坐标填充到对应位置
            {
                openPointLibrary( 2 );
            }
            break;

            case R.id.Record_Now_GPS_one: // 获取GPS并填充的 N E  Z
            {
                fillFromGps( 1 );
            }
            break;

            case R.id.Record_Now_GPS_two: // 获取GPS并填充的 N E  Z
            {
                fillFromGps( 2 );
            }
            break;


            case R.id.button_back:
            case R.id.button_cancel: // 返回
            {
                // An explicit RESULT_CANCELED tells the caller nothing was saved.
                setResult( RESULT_CANCELED );
                finish();
            }
            break;

            case R.id.button_ok: // 确定
            {
                // 获取名称
                String strName = getTextViewString( R.id.editText_PointName );

                // 检查名称
                if ( strName.isEmpty() )
                {
                    // Returning before any write keeps the item unchanged and the screen open.
                    makeTextString( R.string.name_null_info_Please_try_again, false );
                    return;//	名称不能为空, 请重新输入
                }

                // 获取PlanePoint指针
                TriangleItem pt = null;
                // Edit mode writes into the item returned by getItem. The type is then always set
                // to PlaneBy2Pts_2, whatever the item held before.
                if ( mbEditMode )
                    pt = TriangleManager.getInstance().getItem( mnPosition );
                else
                    pt = new TriangleItem();

                // 保存类型和名称
                pt.nType = TriangleItemType.PlaneBy2Pts_2; // 两点面
                pt.strName = strName;


                //获取坐标，并保存坐标

                pt.planeData.mDatumNorth = UnitConverter.parseDouble( getTextViewString( R.id.editText_x ) ); // X
                // Only the datum gets a height; the second point's height is never read or written
                // here.
                pt.planeData.mDatumEast = UnitConverter.parseDouble( getTextViewString( R.id.editText_y ) ); // Y
                pt.planeData.mDatumHeight = UnitConverter.parseDouble( getTextViewString( R.id.editText_h ) ); // Z

                pt.temCoord.setDx_north( UnitConverter.parseDouble( getTextViewString( R.id.editText_x2 ) ) ); // X2
                pt.temCoord.setDy_east( UnitConverter.parseDouble( getTextViewString( R.id.editText_y2 ) ) ); // Y2

                // The percent grade is divided by 100 before storing, so "2.5" is saved as 0.025.
                // This is the inverse of the display step in onCreate.
                pt.planeData.mVerticalSlope = androidx.appcompat.app.ProgramHelpers.parseDouble( getTextViewString( R.id.editText_grade ) ) / 100.0; // grade

                // 如果是新增加的，需要插入该点数据
                if ( !mbEditMode )
                {
                    // Only new items are appended; edited items are not re-added.
                    TriangleManager.getInstance().addItem( pt );
                }


                setResult( RESULT_OK );
                finish();
            }
            break;

        }
    }


    @Override
    public final boolean OnNewIMUPopupAboutToBeShown( Class< ? > classActivity )
    {
        // Returns true for every activity class passed in.
        return true;
    }


    //打开点库，选择一个点，然后将选择点信息填充到对应的位置
    public final void openPointLibrary( int number )
    {
        // Chooses the new launcher or the old library activity. The row number is passed in both
        // cases, and on the old path it is the request code.
        if ( AppConfig2.isNewPointLibraryEnabled() )
        {
            PointLibraryLauncher.LaunchParams launchParams = new PointLibraryLauncher.LaunchParams( //
                    this, //
                    number, //
                    PointSelectMode.SelectPtRetENZAndLLH //
            );
            launchParams.optHideSelPtFromCADBtn = false;
            launchParams.extraParam = "";

            PointLibraryLauncher.launch( launchParams );
        }
        else
        {
            Intent it = new Intent();
            it.putExtra( "PointLibraryFlag",//返回时，关联的标记
                    PointSelectMode.SelectPtRetENZAndLLH.asInt() );//返回ENZ和LLH
            it.setClass( this, Old_PointLibraryActivity.class );
            startActivityForResult( it, number );
        }

    }

    @Override
    public final void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );


        if ( 1 == requestCode )//点1
        {
            // Each branch checks for a null Intent itself. Request codes other than 1 and 2 are
            // ignored.
            if ( data == null ) return;

            //填充一个点
            setTextViewText( R.id.editText_x, UnitConverter.formatValue( data.getDoubleExtra( "dbl_point_north", 0.0 ), 4, false ) ); // x
            setTextViewText( R.id.editText_y, UnitConverter.formatValue( data.getDoubleExtra( "dbl_point_east", 0.0 ), 4, false ) ); // y
            setTextViewText( R.id.editText_h, UnitConverter.formatValue( data.getDoubleExtra( "dbl_point_orthoelev", 0.0 ), 4, false ) ); // z
        }
        else if ( 2 == requestCode )//点2
        {
            if ( data == null ) return;
            //填充一个点
            setTextViewText( R.id.editText_x2, UnitConverter.formatValue( data.getDoubleExtra( "dbl_point_north", 0.0 ), 4, false ) ); // x
            // Only north and east are filled for the second point; a returned elevation is not
            // used.
            setTextViewText( R.id.editText_y2, UnitConverter.formatValue( data.getDoubleExtra( "dbl_point_east", 0.0 ), 4, false ) ); // y
        }

    }


    // 读取GPS坐标并填充到对应的界面
    public final void fillFromGps( int position )
    {
        // The receiver is released in finally, even if reading the fix or position throws.
        LocationReceiver loc = LocationManager.getInstance();
        boolean lHasValidFix;
        CoordinateResult curPos;
        try
        {
            loc.startUse( "OnButtonGetGPS()" );
            lHasValidFix = loc.hasValidFix();
            curPos = loc.getPosition();
        }
        finally
        {
            loc.endUse( "OnButtonGetGPS()" );
        }

        // For row 2 the fix's height is discarded. Without a valid fix a toast appears and no
        // field changes.
        if ( lHasValidFix ) //我的定位可用
        {
            switch ( position )
            {
                case 1:
                {
                    setTextViewText( R.id.editText_x, UnitConverter.formatValue( curPos.getNorth(), 4, false ) );  //X
                    setTextViewText( R.id.editText_y, UnitConverter.formatValue( curPos.getEast(), 4, false ) );  //Y
                    setTextViewText( R.id.editText_h, UnitConverter.formatValue( curPos.getHeight(), 4, false ) ); //Z
                }
                break;

                case 2:
                {
                    setTextViewText( R.id.editText_x2, UnitConverter.formatValue( curPos.getNorth(), 4, false ) );  //X
                    setTextViewText( R.id.editText_y2, UnitConverter.formatValue( curPos.getEast(), 4, false ) );  //Y
                }
                break;
            }

        }
        else //我的定位不可用
        {
            makeTextString( R.string.toast_communication_not_connected_checked, Gravity.CENTER, false );
            // 请检查仪器是否连接成功
        }
    }
}
