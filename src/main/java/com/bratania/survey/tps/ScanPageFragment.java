package com.bratania.survey.tps;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * A page of the robotic scan screen. The pages share the screen's ScanParams through their
 * listener.
 */
public abstract class ScanPageFragment extends Fragment {

    /**
     * The screen hosting the pages.
     */
    public interface Listener {
        void onExitRequested();

        ScanParams getScanParams();
    }

    /**
     * Settings shared by the pages: the known areas, the active one, rows and speed of the scan.
     */
    public static class ScanParams {
        public ScanAreaManager scanAreaMgr;
        public ArrayList<ScanArea> scanAreas = new ArrayList<>();
        public ScanArea activeScanArea;
        public int scanRowCount = 20;
        public int scanSpeed = 8;
    }

    public Listener mListener;
    protected boolean mPageActive = false;

    public ScanParams getScanParams() {
        return mListener == null ? null : mListener.getScanParams();
    }

    public void setPageActive(boolean active) {
        mPageActive = active;
    }

    /**
     * True when the page's input allows leaving it; with prompt a refusal is shown.
     */
    public boolean confirmLeave(boolean prompt) {
        return true;
    }

    /**
     * Stops what the page runs.
     */
    public void release() {
    }
}
