/*
 * First page of the robotic scan screen. It lists the names of the shared ScanParams areas in a
 * spinner, with the active area selected, and shows the current rows and speed. Picking an area
 * changes activeScanArea at once. Rows and speed are written back only in confirmLeave, and only
 * when both values are in range. If no ScanParams is available when the view is built, the widgets
 * stay empty and leaving the page is always allowed.
 */
package com.bratania.survey.tps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.bratania.cube.v6.R;

import java.util.ArrayList;
import java.util.List;

/**
 * First page of the robotic scan: the scan area, the number of rows (1..MAX_ROWS) and the speed
 * (1..MAX_SPEED).
 */
public class SettingsFragment extends ScanPageFragment {

    /**
     * Upper bound for the row count; ScanFragment.grid later turns scanRowCount into the number of
     * zenith rows.
     */
    public static final int MAX_ROWS = 1000;
    public static final int MAX_SPEED = 10;

    private Spinner mAreas;
    private EditText mRows;
    private EditText mSpeed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_roboscan_settings, container, false);
        mAreas = v.findViewById(R.id.sp_scanarea);
        mRows = v.findViewById(R.id.ed_scanrows);
        mSpeed = v.findViewById(R.id.ed_scanspeed);
        final ScanParams p = getScanParams();
        if (p != null) {
            final List<String> names = new ArrayList<>();
            // sel stays 0 when no area is the same object as activeScanArea (for example when it
            // is null), so the first name is shown.
            int sel = 0;
            for (int i = 0; i < p.scanAreas.size(); i++) {
                names.add(p.scanAreas.get(i).Name);
                if (p.scanAreas.get(i) == p.activeScanArea) {
                    sel = i;
                }
            }
            mAreas.setAdapter(new ArrayAdapter<>(v.getContext(), android.R.layout.simple_spinner_item, names));
            // setSelection is skipped for an empty list, because there is no position 0 to select.
            if (!names.isEmpty()) {
                mAreas.setSelection(sel);
            }
            // Each selection reads the params again and checks the position, so a list that has
            // shrunk since then cannot index past its end.
            mAreas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    final ScanParams sp = getScanParams();
                    if (sp != null && position >= 0 && position < sp.scanAreas.size()) {
                        sp.activeScanArea = sp.scanAreas.get(position);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            mRows.setText(String.valueOf(p.scanRowCount));
            mSpeed.setText(String.valueOf(p.scanSpeed));
        }
        return v;
    }

    /**
     * Trims the text before parsing, so " 12 " gives 12; empty or non-numeric text gives def.
     */
    private static int parseInt(EditText e, int def) {
        try {
            return Integer.parseInt(e.getText().toString().trim());
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    /**
     * Copies rows and speed into the parameters; false (with a message when prompt) when one is
     * out of range.
     */
    @Override
    public boolean confirmLeave(boolean prompt) {
        final ScanParams p = getScanParams();
        // Without params, or before the view exists, there is nothing to check or copy, so leaving
        // is allowed.
        if (p == null || mRows == null) {
            return true;
        }
        // The default of -1 lies outside both ranges, so unreadable text fails the check below.
        // For example, rows "abc" gives -1, which is below 1, so the result is false.
        final int rows = parseInt(mRows, -1);
        final int speed = parseInt(mSpeed, -1);
        // Both bounds are inclusive: rows from 1 to 1000 and speed from 1 to 10 pass, while speed
        // "11" or rows "0" is refused.
        if (rows < 1 || rows > MAX_ROWS || speed < 1 || speed > MAX_SPEED) {
            if (prompt && getContext() != null) {
                Toast.makeText(getContext(), R.string.ts_scan_invalidsettings, Toast.LENGTH_LONG).show();
            }
            return false;
        }
        // Both values are copied only after both pass, so the params are never left half updated.
        p.scanRowCount = rows;
        p.scanSpeed = speed;
        return true;
    }
}
