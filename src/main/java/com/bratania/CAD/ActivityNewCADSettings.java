/*
 * Builds a menu page of six CAD tool commands and opens the screen for whichever one is chosen.
 * getMenuItems supplies the command entries. createGridViewEvent supplies a CadToolsCommandHandler
 * that maps a chosen MenuType to one of the private turnTo methods. Each of those methods starts
 * the target screen and then finishes this page. Most of them pass on the caller's
 * "$_ACTIVE_REFS_$" extra. The back button also finishes the page. onCreate turns off the top bars
 * before the base creation runs.
 */
package com.bratania.CAD;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cube.CADEntityListActivity;
import com.bratania.cube.CADLayersActivity;
import com.bratania.cube.CommandEntry;
import com.bratania.cube.DebouncedClickHandler;
import com.bratania.cube.MenuType;
import com.bratania.cube.NavigationBarSinglePage;
import com.bratania.cube.v6.R;
import com.bratania.project.ProjectImportRasterImageActivity;
import com.bratania.project.points_ui.PointListLauncher;

import java.util.ArrayList;

public class ActivityNewCADSettings extends NavigationBarSinglePage {

    @Override
    public final void InitUIEx(Bundle savedInstanceState) {
        super.InitUIEx(savedInstanceState);

        // Only the back button is wired to this activity's onClick; the menu entries reach the
        // CadToolsCommandHandler instead.
        setOnClickListenerToThis(
                new int[]{R.id.button_back});
    }

    @Override
    public final ArrayList<CommandEntry> getMenuItems() {
        // Each commandID added here needs a matching case in CadToolsCommandHandler.handleAction,
        // or a tap on that entry falls into the default branch and does nothing.
        ArrayList<CommandEntry> menuItems = new ArrayList<>();
        CommandEntry commandEntry = new CommandEntry();
        commandEntry.commandID = MenuType.cmdCadTools_CadLayers;
        commandEntry.titleResId = R.string.btn_minicad_tools_layers;
        commandEntry.resIcon = R.drawable.cad_layers;
        menuItems.add(commandEntry);

        // A fresh CommandEntry is created each time; reusing one object would fill the list with
        // six references to the same, last-configured entry.
        commandEntry = new CommandEntry();
        commandEntry.commandID = MenuType.cmdCadTools_CadEntities;
        commandEntry.titleResId = R.string.btn_minicad_tools_entities;
        commandEntry.resIcon = R.drawable.cad_entity_list;
        menuItems.add(commandEntry);

        commandEntry = new CommandEntry();
        commandEntry.commandID = MenuType.cmdCadTools_PointLibrary;
        commandEntry.titleResId = R.string.btn_minicad_tools_points;
        commandEntry.resIcon = R.drawable.btnptlist;
        menuItems.add(commandEntry);

        commandEntry = new CommandEntry();
        commandEntry.commandID = MenuType.cmdCadTools_Pointer;
        commandEntry.titleResId = R.string.btn_minicad_tools_pointer;
        commandEntry.resIcon = R.drawable.correcting_new;
        menuItems.add(commandEntry);

        commandEntry = new CommandEntry();
        commandEntry.commandID = MenuType.cmdCadTools_OSNAPSettings;
        commandEntry.titleResId = R.string.btn_minicad_tools_osnap_settings;
        commandEntry.resIcon = R.drawable.cad_near_points_limits;
        menuItems.add(commandEntry);

        commandEntry = new CommandEntry();
        // Raster import uses a project menu type rather than a cmdCadTools one, and handleAction
        // has a separate case for it.
        commandEntry.commandID = MenuType.MENU_TYPE_PROJECT_IMPORT_RASTER;
        commandEntry.titleResId = R.string.main_menu_project_import_raster;
        commandEntry.resIcon = R.drawable.raster_input_bratania;
        menuItems.add(commandEntry);

        return menuItems;
    }

    @Override
    public final String getTitleText() {
        return getString(R.string.title_minicad_tools);
    }

    @Override
    public final DebouncedClickHandler createGridViewEvent(GeoBaseActivity activity) {
        // A new handler is built per call, bound to the activity that is passed in.
        return new CadToolsCommandHandler(activity);
    }

    /**
     * Declared as an inner (non-static) class so handleAction can call the outer activity's
     * private navigation methods.
     */
    public final class CadToolsCommandHandler extends DebouncedClickHandler {
        public CadToolsCommandHandler(GeoBaseActivity activity) {
            super(activity);
        }

        @Override
        public final void handleAction(MenuType menuType) {
            switch (menuType) {
                case cmdCadTools_Pointer:
                    turnToPointerSettings();
                    break;
                case cmdCadTools_PointLibrary:
                    turnToPointLibrary();
                    break;
                case cmdCadTools_CadEntities:
                    turnToCadEntityList();
                    break;
                case cmdCadTools_CadLayers:
                    turnToCadLayers();
                    break;
                case cmdCadTools_OSNAPSettings:
                    turnToOSNAPsettings();
                    break;
                case MENU_TYPE_PROJECT_IMPORT_RASTER:
                    turnToProjectImportRaster();
                    break;
                // Any MenuType not listed above is ignored.
                default:
                    break;
            }
        }
    }

    private void turnToPointerSettings() {
        // Copies the "$_ACTIVE_REFS_$" string from the intent that opened this page onto the new
        // intent. The same pattern is used in each turnTo method except turnToPointLibrary.
        Intent intent = new Intent(this, ActivitySettingsPointer.class);
        intent.putExtra("$_ACTIVE_REFS_$", getIntent().getStringExtra("$_ACTIVE_REFS_$"));
        this.startActivity(intent);
        // Finishing after the launch removes this menu from the back stack, so leaving the tool
        // screen does not return here.
        finish();
    }

    private void turnToPointLibrary() {
        // The point library opens through PointListLauncher rather than a direct Intent, with the
        // select-from-CAD button hidden, and no refs extra is passed on.
        PointListLauncher.LaunchRequest request = new PointListLauncher.LaunchRequest(this);
        request.optHideSelPtFromCADBtn = true;
        PointListLauncher.launchPointList(request);
        finish();
    }

    private void turnToCadEntityList() {
        Intent intent = new Intent(this, CADEntityListActivity.class);
        intent.putExtra("$_ACTIVE_REFS_$", getIntent().getStringExtra("$_ACTIVE_REFS_$"));
        this.startActivity(intent);
        finish();
    }

    private void turnToCadLayers() {
        Intent intent = new Intent(this, CADLayersActivity.class);
        intent.putExtra("$_ACTIVE_REFS_$", getIntent().getStringExtra("$_ACTIVE_REFS_$"));
        this.startActivity(intent);
        finish();
    }

    private void turnToOSNAPsettings() {
        Intent intent = new Intent(this, ActivityOSNAPSettings.class);
        intent.putExtra("$_ACTIVE_REFS_$", getIntent().getStringExtra("$_ACTIVE_REFS_$"));
        this.startActivity(intent);
        finish();
    }

    private void turnToProjectImportRaster() {
        Intent intent = new Intent(this, ProjectImportRasterImageActivity.class);
        intent.putExtra("$_ACTIVE_REFS_$", getIntent().getStringExtra("$_ACTIVE_REFS_$"));
        this.startActivity(intent);
        finish();
    }
    @Override
    public void onClick(View v) {
        // Views other than the back button are handed to the base class's click handling.
        if (v.getId() != R.id.button_back) {
            super.onClick(v);
        } else {
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag already holds false while the base class's
        // creation code runs.
        AllowGnnsAndTpsTopBars = false;
        super.onCreate(savedInstanceState);
    }
}
