/*
 * Loads coordinate-system templates and country names from the standard and/or user projection
 * databases into two in-memory lists, then serves keyword searches over the loaded templates.
 * Progress goes to an optional callback, which must be a LongOpProgressDialog.LongOpCallback
 * because it is cast to that type. loadCoordSystems appends to both lists and never clears them.
 * The search methods only see what earlier loads have added.
 */
package com.bratania.setting.coordsystem;

import androidx.datastore.preferences.protobuf.CoordSystemDatabase;

import com.bratania.base.LongOpProgressDialog;
import com.bratania.exapp.CoordSystemComparator;
import com.bratania.setting.coordsystem.sql.CoordinateSystemState;
import com.bratania.setting.coordsystem.sql.StdProjectionManager;
import com.bratania.setting.coordsystem.sql.UserProjectionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;

import task.TaskCallback;

/**
 * 该类维护坐标系方案模板列表及国家列表
 */
public final class CoordSystemCatalog  {

    //国家列表
    private final ArrayList<String> mCountryList = new ArrayList<String>();

    /**
     * This list is not final because the Both case replaces it with a deduplicated, sorted copy.
     */
    private ArrayList<CoordinateSystemState> mTemplateItemList = new ArrayList<CoordinateSystemState>();

    public CoordSystemCatalog() {
    	
    }

    //从缺省目录库中加载全部坐标系方案模板;
    public final void loadCoordSystems(CoordSystemScope coordSystemScope, final TaskCallback b) {

        switch ( coordSystemScope ) {
            case Both:
            {
                // Pass 0 reads the standard database and pass 1 the user one; progress goes 25 and
                // 50 in the first pass, then 50 and 90 in the second.
                for ( int i = 0; i < 2; i++) {
                    boolean isUserProjection = i > 0;
                    CoordSystemDatabase coordinateSystemDB = isUserProjection ? UserProjectionManager.getInstance() : StdProjectionManager.getInstance();
                    coordinateSystemDB.fillCountryNames(mCountryList, isUserProjection);

                    if ( b != null) ((LongOpProgressDialog.LongOpCallback) b).updateTaskProgressAndMsg(i == 0 ? 25 : 50, null);
                    coordinateSystemDB.fillCoordSystems(mTemplateItemList, isUserProjection);
                    if ( b != null) ((LongOpProgressDialog.LongOpCallback) b).updateTaskProgressAndMsg(i == 0 ? 50 : 90, null);
                }

                // Templates equal under CoordinateSystemState's equals/hashCode collapse to one
                // entry. The set loses the original order, so the list is sorted right after.
                HashSet h = new HashSet(mTemplateItemList);
                mTemplateItemList = new ArrayList<>(h);
                h.clear();
                // Only the Both case sorts; a single-scope load keeps whatever order the database
                // fills in.
                Collections.sort(mTemplateItemList, new CoordSystemComparator());
                if ( b != null) ((LongOpProgressDialog.LongOpCallback) b).updateTaskProgressAndMsg(100, null);
            }
            break;

            //标准坐标系方案库
            case Standard:
            case User:
                CoordSystemDatabase coordinateSystemDB = coordSystemScope == CoordSystemScope.Standard ? StdProjectionManager.getInstance() : UserProjectionManager.getInstance();
                coordinateSystemDB.fillCountryNames(mCountryList,false);
                if( b != null ) ((LongOpProgressDialog.LongOpCallback) b).updateTaskProgressAndMsg(50, null);
                coordinateSystemDB.fillCoordSystems(mTemplateItemList,false);
                if( b != null ) ((LongOpProgressDialog.LongOpCallback) b).updateTaskProgressAndMsg(100, null);
                break;

            default:
            break;
        }


    }

    /**
     * The live list is returned, so later loads are visible to callers and changes they make
     * affect this catalog.
     */
    public final ArrayList<String> getCountryList() {
        return mCountryList;
    }

    
    //参数1为国家名称
    //参数2表示按关键字过滤
    public final ArrayList<CoordinateSystemState> findByCountryAndKeywords( String countryName, String[] splitNames) {
        // The country must match ignoring case. Then every keyword must appear in the name, or
        // every keyword in the EPSG code; a keyword set split across the two fields does not
        // match. Keywords {"utm","33"} match the name "WGS 84 / UTM zone 33N" for that country.
        ArrayList<CoordinateSystemState> list = new ArrayList<CoordinateSystemState>();

        for (CoordinateSystemState r : mTemplateItemList) {
            String name = r.strSystemName;
            String filterCountryName = r.strCountry;
            String EPSG = r.strEPSG;

            // 如果国家名称不一致，则跳过
            if (!filterCountryName.equalsIgnoreCase(countryName)) {
                continue;
            }

            if (containsAllKeywords(name, splitNames) || containsAllKeywords( EPSG, splitNames))
            {
                list.add(r);
            }
        }

        return list;
    }

    //参数表示按关键字过滤
    public final  ArrayList<CoordinateSystemState> findByKeywords( String[] splitNames)
    {
        ArrayList<CoordinateSystemState> list = new ArrayList<CoordinateSystemState>();

        for (CoordinateSystemState r : mTemplateItemList)
        {
            String name = r.strSystemName;
            String groupName = r.strCountry;
            String EPSG = r.strEPSG;

            // Unlike the country search, the country field is also searched here as a third
            // alternative, each field still needing all keywords on its own.
            if ( containsAllKeywords(name, splitNames)  || containsAllKeywords(groupName, splitNames) || containsAllKeywords(EPSG, splitNames) )
            {
                list.add(r);
            }
        }

        return list;
    }

    // 检查str中是否包含splitNames中的全部关键字
    public static boolean containsAllKeywords(String str, String[] splitNames) {
        // Upper-casing with Locale.ENGLISH keeps the match independent of the device locale, e.g.
        // the Turkish dotted and dotless i. An empty keyword array matches every string, so the
        // searches then return all candidates. A null str or keyword throws.
        String strUpper = str.toUpperCase(Locale.ENGLISH);
        for(String s : splitNames) {
            if ( !strUpper.contains( s.toUpperCase(Locale.ENGLISH))) {
                return false;
            }
        }
        return true;
    }
}
