package com.bratania.survey;

import android.graphics.Canvas;

import com.bratania.base.ActiveProjectDataSource;
import com.bratania.cube.config.DeviceType;
import com.bratania.cubebasedefs.ReferencePoint;
import com.bratania.cubebasedefs.ViewBounds;
import com.bratania.cubebasedefs.bounds.BoundsRequest;
import com.bratania.cubebasedefs.mapview.MapScreenConvert;
import com.bratania.cubebasedefs.mapview.MapView;
import com.bratania.stxbasenative.swig.Scr2Map;
import com.bratania.stxbasenative.swig.Scr2MapRefreshReason;
import com.bratania.stxrefsys.projections.MapProjections;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Map of a survey map view: the screen-to-map converters by name (the active one is the one of
 * the data source), the map orientation, which layers each work mode shows, and refresh and draw
 * sessions.
 */
public class MapManager {

    /**
     * Told about the map view's selection and asked for the bounds to zoom to.
     */
    public interface InteractionListener {
        void onSelectionChanged();

        void fillZoomBounds(BoundsRequest request);
    }

    /**
     * Told when the map is refreshed.
     */
    public interface RefreshListener {
        void refresh(Scr2MapRefreshReason reason);
    }

    /**
     * The screen-to-map converters by name.
     */
    public static final class SMCSelector {
        private final Map<String, MapScreenConvert> mConverters = new HashMap<>();

        public synchronized void register(String name, MapScreenConvert converter) {
            mConverters.put(name, converter);
        }

        public synchronized MapScreenConvert get(String name) {
            return mConverters.get(name);
        }

        public synchronized boolean contains(String name) {
            return mConverters.containsKey(name);
        }

        /** Gives each converter the view's pixel rectangle. */
        public synchronized void setViewBounds(android.graphics.Rect screen) {
            for (MapScreenConvert converter : mConverters.values())
                converter.setViewBounds(screen);
        }
    }

    /** Zoom-to-all toggles between the points only and all drawings. */
    public static boolean flipFlopZoomPtsOnlyOrNot = false;
    private static boolean sRotationEnabled = false;

    public final SMCSelector mSMCSelector = new SMCSelector();
    public MapScreenConvert mActiveSMC;
    /** The converter that painting uses: the active one. */
    public MapScreenConvert mDrawSMC;
    public ActiveProjectDataSource mActiveProjectDataSource;
    public Reference<InteractionListener> mInteractionListener = null;

    private final WeakReference<DrawPanelViewBase> mView;
    private final List<RefreshListener> mRefreshListeners = new ArrayList<>();
    private final ReentrantLock mDrawLock = new ReentrantLock();
    private double mOrientationDeg = 0.0;

    public MapManager(DrawPanelViewBase view, ActiveProjectDataSource dataSource) {
        mView = new WeakReference<>(view);
        mActiveProjectDataSource = dataSource;
        setDataSourceId(dataSource == null ? "pln.srvsmc" : dataSource.getSourceId());
    }

    /**
     * Makes the converter of the data source active: the one registered here under that name, else
     * the application-wide one of that name (MapScreenConvert.get, a plan converter when new).
     */
    public void setDataSourceId(String id) {
        if (id == null) {
            return;
        }
        MapScreenConvert smc = mSMCSelector.get(id);
        if (smc == null) {
            smc = MapScreenConvert.get(id);
            final DrawPanelViewBase view = mView.get();
            if (view != null) {
                smc.setRefresher(view);
            }
            mSMCSelector.register(id, smc);
        }
        mActiveSMC = smc;
        mDrawSMC = smc;
    }

    public void setMapScreenConvert(MapScreenConvert converter) {
        if (converter != null) {
            mActiveSMC = converter;
            mDrawSMC = converter;
        }
    }

    /**
     * Makes the map the active one when it is a screen-to-map converter (setMapScreenConvert).
     */
    public void setActiveMap(MapView map) {
        if (map instanceof MapScreenConvert) {
            setMapScreenConvert((MapScreenConvert) map);
        }
    }

    /**
     * The view as centre and ground length of a pixel, taken from the active converter (the
     * defaults while there is none).
     */
    public Scr2Map getScr2Map() {
        final Scr2Map s2m = new Scr2Map();
        final MapScreenConvert conv = getConverter();
        if (conv != null) {
            s2m.SetView(conv.GetRealCenterE(), conv.GetRealCenterN(), conv.GetRealToPixelScaleFactor_MeterPixel());
        }
        return s2m;
    }

    public MapScreenConvert getConverter() {
        return mActiveSMC;
    }

    /**
     * The converter to paint with (the active one).
     */
    public MapScreenConvert getPaintConverter() {
        return mActiveSMC;
    }

    // ---------------------------------------------------------------------------------------------
    // orientation
    // ---------------------------------------------------------------------------------------------

    public static synchronized boolean isRotationEnabled(DrawPanelViewBase view) {
        return view != null && sRotationEnabled;
    }

    public static synchronized void setRotationEnabled(boolean enabled) {
        sRotationEnabled = enabled;
    }

    /**
     * Sets the map orientation to azimuthDeg (north up when rotation is off) and writes it to
     * orientationOut[0] when given; returns whether the orientation changed (a redraw is due).
     */
    public boolean updateOrientation(DrawPanelViewBase view, double azimuthDeg, double[] orientationOut) {
        double deg = isRotationEnabled(view) && !Double.isNaN(azimuthDeg) ? azimuthDeg : 0.0;
        deg = ((deg % 360.0) + 360.0) % 360.0;
        final boolean changed = deg != mOrientationDeg;
        mOrientationDeg = deg;
        if (orientationOut != null && orientationOut.length > 0) {
            orientationOut[0] = deg;
        }
        return changed;
    }

    /** Metres per pixel at zoom 0 on the equator (256-pixel web-mercator tiles). */
    public static final double WEBMERCATOR_MPP_Z0 = 156543.03392804097;

    /**
     * Web-map zoom level that shows metersPerPixel at latitudeDeg, at most maxZoom and at least
     * 0; whole levels unless fractional. All three providers use web-mercator tiles.
     */
    public float computeZoom(double latitudeDeg, double metersPerPixel, float maxZoom, MapProjections.MapProvider provider, boolean fractional) {
        if (!(metersPerPixel > 0) || Double.isNaN(latitudeDeg)) {
            return 0f;
        }
        double z = Math.log(WEBMERCATOR_MPP_Z0 * Math.cos(Math.toRadians(latitudeDeg)) / metersPerPixel) / Math.log(2.0);
        if (!fractional) {
            z = Math.floor(z);
        }
        return (float) Math.max(0.0, Math.min(maxZoom, z));
    }

    // ---------------------------------------------------------------------------------------------
    // visibility
    // ---------------------------------------------------------------------------------------------

    /**
     * What the map shows for a device type in a work mode.
     */
    public ModeVisibility getVisibility(DeviceType deviceType, WorkMode workMode) {
        final ModeVisibility vis = new ModeVisibility();
        final WorkMode mode = workMode == null ? WorkMode.WORK_MODE_NULL : workMode;
        vis.bPointLibrary = true;
        vis.bExternalDrawings = true;
        vis.bMiniCADEntities = true;
        vis.bMiniCADTINs = mode == WorkMode.WORK_MODE_TRIANGLE;
        vis.bMovementPointer = deviceType == DeviceType.GPS || deviceType == DeviceType.TPS;
        vis.bStakeoutTarget = mode.isStakeoutMode();
        vis.bBackgroundMap = true;
        return vis;
    }

    // ---------------------------------------------------------------------------------------------
    // refresh and draw
    // ---------------------------------------------------------------------------------------------

    public void addRefreshListener(RefreshListener listener) {
        synchronized (mRefreshListeners) {
            if (listener != null && !mRefreshListeners.contains(listener)) {
                mRefreshListeners.add(listener);
            }
        }
    }

    /**
     * Refreshes now: tells the listeners and redraws the view.
     */
    public void refresh(Scr2MapRefreshReason reason) {
        final List<RefreshListener> listeners;
        synchronized (mRefreshListeners) {
            listeners = new ArrayList<>(mRefreshListeners);
        }
        for (RefreshListener l : listeners) {
            l.refresh(reason);
        }
        final DrawPanelViewBase view = mView.get();
        if (view != null) {
            view.postInvalidate();
        }
    }

    /**
     * Asks for a redraw.
     */
    public void requestRefresh(Scr2MapRefreshReason reason) {
        final DrawPanelViewBase view = mView.get();
        if (view != null) {
            view.postInvalidate();
        }
    }

    public void refreshPrimary(WorkMode workMode) {
        refresh(Scr2MapRefreshReason.DirtyRefresh);
    }

    public void refreshSecondary(WorkMode workMode) {
        requestRefresh(Scr2MapRefreshReason.DirtyRefresh);
    }

    /**
     * Forgets the orientation.
     */
    public void reset() {
        mOrientationDeg = 0.0;
    }

    /**
     * Starts a draw session; endDraw must follow (in a finally block).
     */
    public void beginDraw(String tag, Canvas canvas) {
        mDrawLock.lock();
        com.bratania.layer.DrawControl.setDrawing(true);
    }

    public void endDraw(String tag) {
        if (mDrawLock.isHeldByCurrentThread()) {
            mDrawLock.unlock();
        }
    }

    // ---------------------------------------------------------------------------------------------
    // zoom
    // ---------------------------------------------------------------------------------------------

    /**
     * Shows the rectangle minE..maxE, minN..maxN; margin (m) is added on each side unless NaN.
     */
    public void zoomToExtent(double minE, double minN, double maxE, double maxN, double margin) {
        final MapScreenConvert smc = mActiveSMC;
        if (smc == null) {
            return;
        }
        final double m = Double.isNaN(margin) ? 0.0 : margin;
        final ReferencePoint topLeft = new ReferencePoint();
        topLeft.setX(minE - m);
        topLeft.setY(maxN + m);
        final ReferencePoint bottomRight = new ReferencePoint();
        bottomRight.setX(maxE + m);
        bottomRight.setY(minN - m);
        try {
            smc.nLock("zoomToExtent");
            smc.ZoomRealRect(new ViewBounds(topLeft, bottomRight));
        } finally {
            smc.nUnlock("zoomToExtent");
        }
        requestRefresh(Scr2MapRefreshReason.DirtyRefresh);
    }

    /**
     * Shows the map at pixelsPerMetre around center (the current center when null).
     */
    public void setScale(double pixelsPerMetre, ReferencePoint center) {
        final MapScreenConvert smc = mActiveSMC;
        if (smc == null || !(pixelsPerMetre > 0)) {
            return;
        }
        try {
            smc.nLock("setScale");
            if (center != null) {
                smc.SetRealCenter(center.getX(), center.getY());
            }
            smc.setScale(pixelsPerMetre);
        } finally {
            smc.nUnlock("setScale");
        }
        requestRefresh(Scr2MapRefreshReason.DirtyRefresh);
    }
}
