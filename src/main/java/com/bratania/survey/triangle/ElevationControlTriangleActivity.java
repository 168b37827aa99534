/*
 * Lets the user create or edit one elevation-control item held by TriangleManager. The item is
 * either a triangle model built from three north/east/height points, or a three-point plane built
 * from a datum point and two more points. onCreate reads the mode, the edit flag and the list
 * position from the launching Intent, sends every button to onClick, and in edit mode fills the
 * nine coordinate fields from the stored item. Each row can be filled from the point library or
 * from the current position fix. OK parses all fields into the item, derives two slopes for the
 * plane, appends a new item to the manager and returns RESULT_OK.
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
import com.bratania.project.points_ui.Old_PointLibraryActivity;
import com.bratania.project.points_ui.PointLibraryLauncher;
import com.bratania.project.points_ui.PointSelectMode;

import java.util.Objects;

public class ElevationControlTriangleActivity extends GeoBaseActivity
{

    /**
     * Intent extra key. When true, the screen edits a three-point plane instead of a triangle
     * model, and rows one to three mean datum, point 1 and point 2.
     */
    public static final String EXTRA_IS_PLANEBY3PTS = "IsPlaneBy3Pts";

    private boolean mbPlaneBy3Points = false; // 是否是三点面
    /**
     * When true, OK writes into the item fetched at mnPosition and does not call addItem; when
     * false, OK builds and adds a new TriangleItem.
     */
    private boolean mbEditMode = false;
    /**
     * Index into TriangleManager, read only in edit mode; it stays -1 when the launching Intent
     * has no "Position" extra.
     */
    private int mnPosition = -1;


    @Override
    public final void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_elevation_control_triangle_create );

        // 1、获取从前面Activity传递过来的数据
        Intent it = getIntent();
        // A missing extra defaults to false, so the screen opens in triangle-model mode unless the
        // caller asks for a plane.
        mbPlaneBy3Points = it.getBooleanExtra( EXTRA_IS_PLANEBY3PTS, false );//是否是3点面
        mbEditMode = it.getBooleanExtra( "bol_edit_mode", false );
        mnPosition = it.getIntExtra( "Position", -1 );


        // Only plane mode changes the title; triangle mode keeps the header text from the layout.
        if ( mbPlaneBy3Points )
        {
            setTextViewText( R.id.header_text_view, R.string.item_elevation_control_three_point_area );//	三点面
        }

        // 2、获取界面按钮设置监听器

        int[] ids = {
                R.id.button_back,
                R.id.button_cancel,
                R.id.button_ok,
                R.id.button_to_PointLibrary_one,
                R.id.button_to_PointLibrary_two,
                R.id.button_to_PointLibrary_three,
                R.id.Record_Now_GPS_one,
                R.id.Record_Now_GPS_two,
                R.id.Record_Now_GPS_three
        };
        // All nine buttons share this activity as their listener, so every click is routed through
        // the switch in onClick.
        setOnClickListenerToThis( ids );


        // 如果是编辑模式，则设置界面属性
        if ( mbEditMode )
        {
            TriangleItem pt = TriangleManager.getInstance().getItem( mnPosition );
            // If the position does not resolve to an item, this throws NullPointerException during
            // creation instead of showing empty fields.
            Objects.requireNonNull( pt );

            setTextViewText( R.id.editText_PointName, pt.strName ); // 控制面名称

            if ( !mbPlaneBy3Points ) // 三角模型控制面
            {
                // Each value is shown with 3 decimals. The same nine fields serve both modes, so
                // in triangle mode row one holds vertex 1.
                setTextViewText( R.id.editText_x, UnitConverter.formatValue( pt.triangleData.pt1North, 3, false ) );
                setTextViewText( R.id.editText_y, UnitConverter.formatValue( pt.triangleData.pt1East, 3, false ) );
                setTextViewText( R.id.editText_h, UnitConverter.formatValue( pt.triangleData.pt1Height, 3, false ) );

                setTextViewText( R.id.editText_x2, UnitConverter.formatValue( pt.triangleData.pt2North, 3, false ) );
                setTextViewText( R.id.editText_y2, UnitConverter.formatValue( pt.triangleData.pt2East, 3, false ) );
                setTextViewText( R.id.editText_h2, UnitConverter.formatValue( pt.triangleData.pt2Height, 3, false ) );

                setTextViewText( R.id.editText_x3, UnitConverter.formatValue( pt.triangleData.pt3North, 3, false ) );
                setTextViewText( R.id.editText_y3, UnitConverter.formatValue( pt.triangleData.pt3East, 3, false ) );
                setTextViewText( R.id.editText_h3, UnitConverter.formatValue( pt.triangleData.pt3Height, 3, false ) );

            }
            else  // 三点面
            {
                // In plane mode, row one shows the datum point, and rows two and three come from
                // temCoord and temCoord2.
                setTextViewText( R.id.editText_x, UnitConverter.formatValue( pt.planeData.mDatumNorth, 3, false ) );
                setTextViewText( R.id.editText_y, UnitConverter.formatValue( pt.planeData.mDatumEast, 3, false ) );
                setTextViewText( R.id.editText_h, UnitConverter.formatValue( pt.planeData.mDatumHeight, 3, false ) );

                setTextViewText( R.id.editText_x2, UnitConverter.formatValue( pt.temCoord.getDx_north(), 3, false ) );
                setTextViewText( R.id.editText_y2, UnitConverter.formatValue( pt.temCoord.getDy_east(), 3, false ) );
                setTextViewText( R.id.editText_h2, UnitConverter.formatValue( pt.temCoord.getDh_height(), 3, false ) );

                setTextViewText( R.id.editText_x3, UnitConverter.formatValue( pt.temCoord2.getDx_north(), 3, false ) );
                setTextViewText( R.id.editText_y3, UnitConverter.formatValue( pt.temCoord2.getDy_east(), 3, false ) );
                setTextViewText( R.id.editText_h3, UnitConverter.formatValue( pt.temCoord2.getDh_height(), 3, false ) );
            }

        }

    }

    @Override
    public void onClick( View v )
    {
        // Ids not listed below fall into the empty default and are ignored.
        switch ( v.getId() )
        {
            default:
                break;

            // The row number passed here is what later tells onActivityResult which row of fields
            // to fill.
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

            case R.id.button_to_PointLibrary_three: // 打开点库选择点，然后返回的坐标填充到对应位置
            {
                openPointLibrary( 3 );
            }
            break;

            case R.id.Record_Now_GPS_one: // 获取GPS并填充的 N E  Z  ,填充到对应位置
            {
                fillFromGps( 1 );
            }
            break;

            case R.id.Record_Now_GPS_two: // 获取GPS并填充的 N E  Z  ,填充到对应位置
            {
                fillFromGps( 2 );
            }
            break;

            case R.id.Record_Now_GPS_three: // 获取GPS并填充的 N E  Z  ,填充到对应位置
            {
                fillFromGps( 3 );
            }
            break;

            case R.id.button_back:
            // Finishes without calling setResult, so the caller receives Android's default
            // RESULT_CANCELED and nothing is saved.
            case R.id.button_cancel: // 返回
            {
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
                    // Returning early keeps the screen open and leaves the item untouched, because
                    // no field has been written yet.
                    makeTextString( R.string.name_null_info_Please_try_again, false );
                    return;//	名称不能为空, 请重新输入
                }

                //获取PlanePoint指针
                TriangleItem pt = null;
                // In edit mode the fetched item is written directly. The requireNonNull check
                // makes a stale position fail here rather than later on a field write.
                if ( mbEditMode )
                {
                    pt = TriangleManager.getInstance().getItem( mnPosition );
                    Objects.requireNonNull( pt );
                }
                else
                {
                    pt = new TriangleItem();
                }

                //判断模型是三角形还是3D面
                if ( !mbPlaneBy3Points ) //三角形
                {
                    // The type is set on every save from the mode flag, so an edited item also
                    // takes this screen's model type.
                    pt.nType = TriangleItemType.Triangle_1; // 三角模型
                }
                else //3D面
                {
                    pt.nType = TriangleItemType.PlaneBy3Pts_4; // 三点面
                }

                // 保存名称
                pt.strName = strName;


                //获取坐标，并在不同模型下保存坐标


                // 获取数据
                double dblPointNorth[] = new double[3];
                double dblPointEast[] = new double[3];
                double dblPointHeight[] = new double[3];
                double dblTempNorth, dblTempEast, dblTempHeight; // 临时变量，用于记录点的三维信息

                // Row one always goes to index 0, row two to index 1 and row three to index 2; the
                // save branches below depend on this order.
                dblPointNorth[0] = UnitConverter.parseDouble( getTextViewString( R.id.editText_x ) );
                dblPointEast[0] = UnitConverter.parseDouble( getTextViewString( R.id.editText_y ) );
                dblPointHeight[0] = UnitConverter.parseDouble( getTextViewString( R.id.editText_h ) );

                dblPointNorth[1] = UnitConverter.parseDouble( getTextViewString( R.id.editText_x2 ) );
                dblPointEast[1] = UnitConverter.parseDouble( getTextViewString( R.id.editText_y2 ) );
                dblPointHeight[1] = UnitConverter.parseDouble( getTextViewString( R.id.editText_h2 ) );

                dblPointNorth[2] = UnitConverter.parseDouble( getTextViewString( R.id.editText_x3 ) );
                dblPointEast[2] = UnitConverter.parseDouble( getTextViewString( R.id.editText_y3 ) );
                dblPointHeight[2] = UnitConverter.parseDouble( getTextViewString( R.id.editText_h3 ) );


                // 根据模型类型，填写相应的数据
                if ( !mbPlaneBy3Points ) // 三角模型
                {
                    // In triangle mode the three rows map directly onto the three vertices, with
                    // no derived values.
                    pt.triangleData.pt1North = dblPointNorth[0];
                    pt.triangleData.pt1East = dblPointEast[0];
                    pt.triangleData.pt1Height = dblPointHeight[0];

                    pt.triangleData.pt2North = dblPointNorth[1];
                    pt.triangleData.pt2East = dblPointEast[1];
                    pt.triangleData.pt2Height = dblPointHeight[1];

                    pt.triangleData.pt3North = dblPointNorth[2];
                    pt.triangleData.pt3East = dblPointEast[2];
                    pt.triangleData.pt3Height = dblPointHeight[2];
                }
                else  // 三点面
                {
                    //基准点
                    pt.planeData.mDatumNorth = dblPointNorth[0];
                    // The datum is row one, and the two slopes below are measured against it.
                    pt.planeData.mDatumEast = dblPointEast[0];
                    pt.planeData.mDatumHeight = dblPointHeight[0];

                    //点1
                    pt.temCoord.setDx_north(dblPointNorth[1]);
                    // Row two is stored in temCoord and row three in temCoord2, matching the order
                    // that onCreate reads back in edit mode.
                    pt.temCoord.setDy_east(dblPointEast[1]);
                    pt.temCoord.setDh_height(dblPointHeight[1]);

                    //点2
                    pt.temCoord2.setDx_north(dblPointNorth[2]);
                    pt.temCoord2.setDy_east(dblPointEast[2]);
                    pt.temCoord2.setDh_height(dblPointHeight[2]);

                    //方位角
                    pt.planeData.mAzimuthDeg = 0;

                    //计算基准线的坡度
                    dblTempNorth = 0;
                    dblTempEast = 0;
                    dblTempHeight = 0;
                    // Picks whichever of points 2 and 3 has the larger absolute north offset from
                    // the datum and keeps that point's height difference too. A tie keeps point 2
                    // because the test is strict. Example: datum N=100, H=10; p2 N=105, H=11; p3
                    // N=90, H=8. The offsets are 5 and -10, so p3 wins and the slope is -2 / -10 =
                    // 0.2.
                    for ( int i = 1; i < 3; i++ )
                    {
                        // 选择相对于第一点的最大差值
                        if ( Math.abs( dblPointNorth[i] - dblPointNorth[0] ) > Math.abs( dblTempNorth ) )
                        {
                            dblTempNorth = dblPointNorth[i] - dblPointNorth[0];
                            dblTempHeight = dblPointHeight[i] - dblPointHeight[0];
                        }
                    }
                    // If both points share the datum's north within 1e-6, the slope is set to 0,
                    // which avoids dividing by a near-zero offset.
                    if ( Math.abs( dblTempNorth ) < 1.0e-6 )
                    {
                        pt.planeData.mSlope = 0;
                    }
                    else
                    {
                        pt.planeData.mSlope = dblTempHeight / dblTempNorth;
                    }

                    //计算纵坡线的坡度
                    dblTempNorth = 0;
                    dblTempEast = 0;
                    dblTempHeight = 0;
                    // The same selection is run on east offsets to give mVerticalSlope. Example:
                    // datum E=50, H=10; p2 E=46, H=9; p3 E=51, H=12. The offsets are -4 and 1, so
                    // p2 wins and the slope is -1 / -4 = 0.25.
                    for ( int i = 1; i < 3; i++ )
                    {
                        // 选择相对于第一点的最大差值
                        if ( Math.abs( dblPointEast[i] - dblPointEast[0] ) > Math.abs( dblTempEast ) )
                        {
                            dblTempEast = dblPointEast[i] - dblPointEast[0];
                            dblTempHeight = dblPointHeight[i] - dblPointHeight[0];
                        }
                    }
                    // If no east offset exceeds 1e-6, the vertical slope is 0 for the same reason
                    // as the north case.
                    if ( Math.abs( dblTempEast ) < 1.0e-6 )
                    {
                        pt.planeData.mVerticalSlope = 0;
                    }
                    else
                    {
                        pt.planeData.mVerticalSlope = dblTempHeight / dblTempEast;
                    }
                }

                // 如果是新增加的，需要插入该点数据
                if ( !mbEditMode )
                {
                    // Only new items are appended. An edited item was taken from the manager by
                    // getItem and is not re-added.
                    TriangleManager.getInstance().addItem( pt );
                }


                // RESULT_OK is set only on this path, so the caller can tell a save from a cancel.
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
        // A configuration switch chooses the new launcher or the old library activity. Both
        // request SelectPtRetENZAndLLH and both receive the row number.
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
            // The row number doubles as the request code, which is how onActivityResult knows
            // which fields to fill.
            startActivityForResult( it, number );
        }

    }

    @Override
    public final void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );

        // A null Intent (no point returned) leaves all fields as they are. Request codes other
        // than 1–3 change nothing either.
        if ( data == null ) return;

        if ( 1 == requestCode )//点1
        {
            //填充一个点
            setTextViewText( R.id.editText_x, UnitConverter.formatValue( data.getDoubleExtra( "dbl_point_north", 0.0 ), 3, false ) ); // x
            setTextViewText( R.id.editText_y, UnitConverter.formatValue( data.getDoubleExtra( "dbl_point_east", 0.0 ), 3, false ) ); // y
            setTextViewText( R.id.editText_h, UnitConverter.formatValue( data.getDoubleExtra( "dbl_point_orthoelev", 0.0 ), 3, false ) ); // z
        }
        else if ( 2 == requestCode )//点2
        {
            //填充一个点
            setTextViewText( R.id.editText_x2, UnitConverter.formatValue( data.getDoubleExtra( "dbl_point_north", 0.0 ), 3, false ) ); // x
            setTextViewText( R.id.editText_y2, UnitConverter.formatValue( data.getDoubleExtra( "dbl_point_east", 0.0 ), 3, false ) ); // y
            setTextViewText( R.id.editText_h2, UnitConverter.formatValue( data.getDoubleExtra( "dbl_point_orthoelev", 0.0 ), 3, false ) ); // z
        }
        else if ( 3 == requestCode )//点3
        {
            //填充一个点
            setTextViewText( R.id.editText_x3, UnitConverter.formatValue( data.getDoubleExtra( "dbl_point_north", 0.0 ), 3, false ) ); // x
            setTextViewText( R.id.editText_y3, UnitConverter.formatValue( data.getDoubleExtra( "dbl_point_east", 0.0 ), 3, false ) ); // y
            setTextViewText( R.id.editText_h3, UnitConverter.formatValue( data.getDoubleExtra( "dbl_point_orthoelev", 0.0 ), 3, false ) ); // z
        }

    }


    // 读取GPS坐标并填充到对应的界面
    public final void fillFromGps( int position )
    {
        // startUse and endUse are paired in try/finally, so the receiver is released even if
        // hasValidFix or getPosition throws. Both values are read within the same use.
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

        // Without a valid fix the fields stay unchanged and a centered toast appears. A position
        // outside 1–3 does nothing.
        if ( lHasValidFix ) //我的定位可用
        {
            switch ( position )
            {
                case 1:
                {
                    setTextViewText( R.id.editText_x, UnitConverter.formatValue( curPos.getNorth(), 3, false ) );  //X
                    setTextViewText( R.id.editText_y, UnitConverter.formatValue( curPos.getEast(), 3, false ) );  //Y
                    setTextViewText( R.id.editText_h, UnitConverter.formatValue( curPos.getHeight(), 3, false ) ); //Z
                }
                break;

                case 2:
                {
                    setTextViewText( R.id.editText_x2, UnitConverter.formatValue( curPos.getNorth(), 3, false ) );  //X
                    setTextViewText( R.id.editText_y2, UnitConverter.formatValue( curPos.getEast(), 3, false ) );  //Y
                    setTextViewText( R.id.editText_h2, UnitConverter.formatValue( curPos.getHeight(), 3, false ) ); //Z
                }
                break;

                case 3:
                {
                    setTextViewText( R.id.editText_x3, UnitConverter.formatValue( curPos.getNorth(), 3, false ) );  //X
                    setTextViewText( R.id.editText_y3, UnitConverter.formatValue( curPos.getEast(), 3, false ) );  //Y
                    setTextViewText( R.id.editText_h3, UnitConverter.formatValue( curPos.getHeight(), 3, false ) ); //Z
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
