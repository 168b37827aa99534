/*
 * Wraps one document opened in a shared DWG service and renders it onto map canvases. loadDwg asks
 * the service to open the file, and the service answers through ResultsCallback.onResult, which
 * stores the document id and then either fills the load parameters with units and bounds or sends
 * offset and scale to the service. draw needs that id: it makes a surface, sets the view from the
 * map, asks for a frame and waits on a semaphore until RenderListener.onAfterDraw has fetched the
 * bitmap. The service is static and shared by all layers, and each call into it holds its monitor.
 */
package com.bratania.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.bratania.base.AppContext;
import com.bratania.cubebasedefs.bounds.Bounds;
import com.bratania.cubebasedefs.layer.DwgEntity;
import com.bratania.cubebasedefs.layer.DwgEntityArc;
import com.bratania.cubebasedefs.layer.DwgEntityCircle;
import com.bratania.cubebasedefs.layer.DwgEntityImage;
import com.bratania.cubebasedefs.layer.DwgEntityInsert;
import com.bratania.cubebasedefs.layer.DwgEntityLine;
import com.bratania.cubebasedefs.layer.DwgEntityPoint;
import com.bratania.cubebasedefs.layer.DwgEntityPolyline;
import com.bratania.cubebasedefs.layer.DwgEntityText;
import com.bratania.cubebasedefs.layer.LayerCanvas;
import com.bratania.cubebasedefs.mapview.MapView;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.ExportVertex;
import com.bratania.dwg_service64.DwgServiceProvider;
import com.bratania.stxdwgservice.DwgDocumentService;
import com.bratania.stxdwgservice.DwgServiceDataReceiver;
import com.bratania.stxdwgservice.DwgServiceResultReceiver;
import com.bratania.stxdwgservice.DwgServiceViewSubscriber;

import java.io.File;
import java.util.Hashtable;
import java.util.concurrent.Semaphore;

public final class DwgLayer {
    static final String TAG = "GeoDwgLayer";
    /**
     * Shared by every layer and created on the first draw, with no anti-aliasing, filtering or
     * dithering, so the service bitmap is copied pixel for pixel.
     */
    static Paint bmpPainter = null;

    //---------------------------------------------------------------------------
    // IDwgService interfaces
    private static DwgDocumentService dwgService = DwgServiceProvider.create(AppContext.getContext());

    //---------------------------------------------------------------------------
    private DwgDrawLayer mDrawLayer;

    public DwgLayer(Context ctx) {
        this.mDrawLayer = null;
        this.dwgService = getOrCreateDwgService();
        this.mListener = null;
        this.mResultsCallback = new ResultsCallback();
        this.mEntitiesCallback = new EntitiesCallback();
    }

    /**
     * These static accessors take the instance so the inner callback classes can read and write
     * this layer's private state.
     */
    public static int getDwgDocumentId(DwgLayer obj) {
        return obj.mDwgDocumentId;
    }

    public static void setDwgDocumentId(DwgLayer obj, int id) {
        obj.mDwgDocumentId = id;
    }

    public static DwgDocumentService getDwgService() {
        return dwgService;
    }

    public static DwgDrawLayer getDrawLayer(DwgLayer obj) {
        return obj.mDrawLayer;
    }

    public static ResultsCallback getResultsCallback(DwgLayer obj) {
        return obj.mResultsCallback;
    }

    /**
     * Creates the service from the application context only when none exists yet; otherwise it
     * returns the shared one.
     */
    public static DwgDocumentService getOrCreateDwgService() {
        if (dwgService == null) {
            dwgService = DwgServiceProvider.create(AppContext.getContext());
        }
        return dwgService;
    }

    /**
     * Resets the draw layer under its lock, then closes the document in the service and forgets
     * its id, surface id and file name, so a later loadDwg of the same file opens it again instead
     * of reusing the old id. Nothing happens when no draw layer has been created yet, and a
     * failing close is only logged and leaves the ids as they were.
     */
    public final void clear() {
        if (mDrawLayer == null)
            return;
        synchronized (mDrawLayer.getLock()) {
            if (this.mDrawLayer != null)
                this.mDrawLayer.reset();
        }
        if (dwgService != null && mDwgDocumentId != -1)
            try {
                synchronized (dwgService) {
                    dwgService.close(mDwgDocumentId);
                    this.mDwgDocumentId = -1;
                    this.mSurfaceDocumentId = -1;
                    this.mDwgFileName = "";
                }
            } catch (Exception ex) {
                Log.e(TAG, "Clear:" + ex.getMessage());
            }
    }

    /**
     * Returns true once an open request is sent, not when the document is loaded, because the id
     * arrives later in ResultsCallback.onResult. A new draw layer replaces the previous one before
     * the file check, so it is replaced even when false is returned for a missing or unreadable
     * file.
     */
    public final boolean loadDwg(DwgLoadParams loadParams, boolean bMustSetDwgParams) {
        if (dwgService == null) {
            Log.e(TAG, "Unable to load dwg, Dwg Service is not running yet...");
            return false;
        } else {
            this.mDrawLayer = new DwgDrawLayer(loadParams.strFileName, ShapefileLayerType._Invalid, this);
            File file = new File(loadParams.strFileName);
            if (!file.exists() || !file.canRead())
                return false;
            // This is the factor for one unit. It is sent to the service as the document scale
            // when the parameters are not to be updated.
            this.mResultsCallback.scaling = loadParams.unitConverter.getScaleFactor(1.0D);
            // With bMustSetDwgParams, the callback writes the detected units and bounds into
            // loadParams. Without it, the callback applies offset and scale to the document
            // instead.
            this.mResultsCallback.paramsToUpdate = bMustSetDwgParams ? loadParams : null;
            // Same file already open: notify the results callback again with the existing document id
            if (mDwgFileName.compareToIgnoreCase(loadParams.strFileName) == 0) {
                (new Thread(new Runnable() {
                    public void run() {
                        try {
                            // Runs onResult again with the stored id, which again applies units or
                            // offset and scale to the document that is already open.
                            DwgLayer.getResultsCallback(DwgLayer.this).onResult(DwgLayer.getDwgDocumentId(DwgLayer.this));
                        } catch (Exception ex) {
                            Log.e(TAG, "Unable to notify activity results: " + Integer.toString(DwgLayer.getDwgDocumentId(DwgLayer.this)) + "\n" + ex.getMessage());
                        }
                    }
                })).start();
                return true;
            }
            try {
                synchronized (dwgService) {
                    // The service reports the document id later to mResultsCallback. The file name
                    // is stored only after open returns without an exception, so a failed open
                    // does not send the next call down the same-file path.
                    dwgService.open(loadParams.strFileName, mResultsCallback);
                    mDwgFileName = loadParams.strFileName;
                }
                return true;
            } catch (Exception ex) {
                return false;
            }
        }
    }

    public final int getDocumentId() {
        return mDwgDocumentId;
    }

    public final DwgDrawLayer getDrawLayer() {
        return mDrawLayer;
    }

    public final String getDwgFileName() {
        return mDwgFileName;
    }

    /**
     * Returns false while no document id has arrived. The service fills six values: entries 0, 1,
     * 3 and 4 become the extent, and entries 2 and 5 are not read.
     */
    public final boolean loadBounds(Bounds bounds) {
        if (mDwgDocumentId < 0)
            return false;
        try {
            double[] b = new double[6];
            synchronized (dwgService) {
                dwgService.getBounds(b, mDwgDocumentId);
            }
            bounds.setExtent(b[0], b[1], b[3], b[4]);
            Log.i(TAG, "Received DWG Bounds for document " + mDwgDocumentId + " " + bounds.toString());
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    // 그리기
    public final void draw(MapView mapView, LayerCanvas canvas, boolean isDefVisible) {
        // Draws only when a document is open and isDefVisible is false; otherwise the canvas is
        // left untouched.
        if (mDwgDocumentId >= 0 && !isDefVisible) {
            if (bmpPainter == null) {
                bmpPainter = new Paint();
                bmpPainter.setAntiAlias(false);
                bmpPainter.setFilterBitmap(false);
                bmpPainter.setDither(false);
                bmpPainter.setColor(Color.RED);
                bmpPainter.setStyle(Paint.Style.STROKE);
            }
            // The draw layer lock is held for the whole frame, so clear cannot reset the layer
            // while a frame is being made.
            synchronized (mDrawLayer.getLock()) {
                try {
                    // The view size is in real units, pixels times meters per pixel: 1080 px at
                    // 0.05 m/px gives a view 54 m wide.
                    double sf = mapView.GetRealToPixelScaleFactor_MeterPixel();
                    double screenW = (double) mapView.GetScreenWidth() * sf;
                    double screenH = (double) mapView.GetScreenHeight() * sf;
                    double centerX = mapView.GetRealCenterE();
                    double centerY = mapView.GetRealCenterN();
                    // A surface is created on the first draw. It is created again when the
                    // document changes, or when the last bitmap exists and its size differs from
                    // the canvas, for example 1080x1920 against 1920x1080.
                    if (mListener == null || mSurfaceDocumentId != mDwgDocumentId || RenderListener.getLastBitmap(mListener) != null
                            && (RenderListener.getLastBitmap(mListener).getHeight() != canvas.canvasHeight
                            || RenderListener.getLastBitmap(mListener).getWidth() != canvas.canvasWidth)) {
                        // The surface is created at the canvas size, and later frames reuse it
                        // until the canvas size or the document changes.
                        if (mListener == null)
                            mListener = new RenderListener();
                        synchronized (dwgService) {
                            dwgService.createSurface(mDwgDocumentId, canvas.canvasWidth, canvas.canvasHeight);
                        }
                        mSurfaceDocumentId = mDwgDocumentId;
                    }

                    if (SYNC_RENDER_REQUESTS) {
                        // This only logs. A waiting thread means another draw is still blocked on
                        // its frame, and this one goes ahead anyway.
                        if (mRenderRenderRequestsSync.hasQueuedThreads()) {
                            // a previous render request is still waiting for its frame
                            Log.w(TAG, "Overlapping Render Request");
                        }
                    }
                    synchronized (dwgService) {
                        // The same center point is passed twice, together with the real width and
                        // height. renderFrame then reports the finished frame to mListener.
                        dwgService.viewSet(mDwgDocumentId, (float) (centerX), (float) (centerY), (float) (centerX), (float) (centerY), (float) screenW, (float) (screenH));
                        dwgService.renderFrame(mDwgDocumentId, mListener);
                    }
                    if (SYNC_RENDER_REQUESTS) {
                        // Blocks until onAfterDraw releases a permit. The semaphore starts with
                        // none, so each draw waits for a frame callback.
                        mRenderRenderRequestsSync.acquire();
                    }
                    if (RenderListener.getLastBitmap(mListener) != null) {
                        if (!RenderListener.getLastBitmap(mListener).isRecycled()) {
                            // Holding the listener monitor stops onAfterDraw from swapping the
                            // bitmap while it is being drawn.
                            synchronized (mListener) {
                                // we got it!!!
                                canvas.canvas.drawColor(Color.TRANSPARENT);

                                // The bitmap is drawn flipped vertically. After scale(1,-1), a
                                // bitmap 1920 pixels high is drawn at y = -1920 and covers screen
                                // rows 0 to 1920, and the second scale restores the canvas.
                                canvas.canvas.scale(1.0f, -1.0f);
                                final float locy = -RenderListener.getLastBitmap(mListener).getHeight();
                                canvas.canvas.drawBitmap(RenderListener.getLastBitmap(mListener), 0, locy, bmpPainter);
                                canvas.canvas.scale(1.0f, -1.0f);
                            }
                        }
                    }
                } catch (Exception ex) {
                    // An error anywhere in the frame is logged, and the canvas keeps what it
                    // already held.
                    Log.e(TAG, "onDraw:" + ex.getMessage());
                }
            }
        }
    }

    //---------------------------------------
    private int mDwgDocumentId = -1;
    /**
     * This is the document id the current surface was made for. At -1, the next draw creates a new
     * surface.
     */
    private int mSurfaceDocumentId = -1;
    /**
     * Created by the first draw and kept for later frames.
     */
    private RenderListener mListener;
    private final ResultsCallback mResultsCallback;
    private final EntitiesCallback mEntitiesCallback;
    /**
     * Empty until an open request succeeds. It is compared ignoring case to detect that the same
     * file is being loaded again.
     */
    private String mDwgFileName = "";

    /**
     * Gets the document id either from the service after an open, or from loadDwg when the same
     * file is loaded again.
     */
    public final class ResultsCallback extends DwgServiceResultReceiver.DwgServiceResultReceiverStub {
        /**
         * scaling is set by loadDwg. Together with the offsets, it is sent to the service when no
         * parameters are to be updated.
         */
        double scaling = 1;
        double offsetX = 0;
        double offsetY = 0;
        double offsetZ = 0;
        DwgLoadParams paramsToUpdate = null;

        @Override
        public void onResult(int index) {
            Log.d(TAG, "IDwgServiceResultReceiver result: " + Integer.toString(index));
            // The id is stored before the check, so a failed open leaves -1 and draw and
            // loadBounds stay inactive.
            setDwgDocumentId(DwgLayer.this, index);
            if (getDwgDocumentId(DwgLayer.this) == -1) {
                Log.e(TAG, "DWGLoad onResult: FAILED");
                return;
            }
            try {
                synchronized (DwgLayer.getDwgService()) {

                    if (paramsToUpdate != null) {
                        // case of first opening
                        double units = getDwgService().getUnitConvertsToMeter(getDwgDocumentId(DwgLayer.this));
                        // A factor of 1, 0.01 or 0.001 meter per unit, within 1e-4, keeps unit
                        // code 1 with the factor as the scale; for example, 0.01 gives setUnit(1)
                        // and setScale(0.01). The last constant is three times the one before it,
                        // hence unit 0 with scale 3. Any other factor leaves the converter
                        // unchanged.
                        if (Math.abs((units - 1)) < 1e-4
                                || Math.abs((units - 0.01)) < 1e-4
                                || Math.abs((units - 0.001)) < 1e-4) {
                            paramsToUpdate.unitConverter.setUnit(1);
                            paramsToUpdate.unitConverter.setScale(units);
                        } else if (Math.abs((units - 0.025399999187200026)) < 1e-4) {
                            paramsToUpdate.unitConverter.setUnit(4);
                            paramsToUpdate.unitConverter.setScale(1);
                        } else if (Math.abs((units - 0.3047999902464003)) < 1e-4) {
                            paramsToUpdate.unitConverter.setUnit(0);
                            paramsToUpdate.unitConverter.setScale(1);
                        } else if (Math.abs((units - 0.914400249448388)) < 1e-4) {
                            paramsToUpdate.unitConverter.setUnit(0);
                            paramsToUpdate.unitConverter.setScale(3);
                        }
                        // The bounds are read into the load parameters whether or not a unit
                        // branch matched.
                        getDwgService().getBounds(paramsToUpdate.dwgBounds, getDwgDocumentId(DwgLayer.this));
                    } else {
                        // When parameters are not to be updated, the service applies the offset
                        // and scale to the document instead.
                        getDwgService().setDocumentOffsetAndScale(offsetX, offsetY, offsetZ, scaling, getDwgDocumentId(DwgLayer.this));
                    }
                }
            } catch (Exception ex) {
                Log.e(TAG, "DWGLoad onResult:" + ex.getMessage());
            }
        }
    }

    // receives the rendered frame from the dwg service
    public final class RenderListener extends DwgServiceViewSubscriber.DwgServiceViewSubscriberStub {
        /**
         * Holds the last frame bitmap from the service. It is replaced after each render under
         * this listener's monitor.
         */
        private Bitmap mLastBitmap = null;

        public RenderListener() {
        }

        public static Bitmap getLastBitmap(RenderListener obj) {
            return obj.mLastBitmap;
        }

        @Override
        public boolean onBeforeDraw() {
            // Always lets the service go ahead with rendering.
            return true;
        }

        @Override
        public boolean onAfterDraw() {
            try {
                synchronized (this) {
                    try {
                        // Fetches the bitmap for the current document id. The release in finally
                        // wakes the waiting draw even when this fetch throws.
                        mLastBitmap = DwgLayer.getDwgService().getLastBitmap(DwgLayer.getDwgDocumentId(DwgLayer.this));
                    } finally {
                        if (DwgLayer.this.SYNC_RENDER_REQUESTS)
                            DwgLayer.this.mRenderRenderRequestsSync.release();
                    }
                }
            } catch (Exception ex) {
                Log.e(DwgLayer.TAG, "error onAfterDraw (service)", ex);
            }
            return true;
        }

    }

    //----------------------
    // DwgLayer can also export saved vectors
    public final class EntitiesCallback extends DwgServiceDataReceiver.DwgServiceDataReceiverStub {
        /**
         * Holds the entities received so far, keyed by entity number; a repeated number replaces
         * the earlier entity.
         */
        private Hashtable<Integer, DwgEntity> mReceivedEntities = new Hashtable<>();

        @Override
        public void onResult(int nEntity, int nEntityType, String name, String type, double[] vectors) {
            Log.d(TAG, "DwgDataReceiver result: " + name);
            DwgEntity entity = null;
            // Type codes 2 and 8 both become polylines. For -1 or any code not listed, no entity
            // is made and the data is dropped.
            switch (nEntityType) {
                case -1://_TYPE_Invalid:
                    Log.d(TAG, "DwgDataReceiver invalid object: " + name);
                    break;
                case 0://_TYPE_Point:
                    entity = new DwgEntityPoint(DwgLayer.getDrawLayer(DwgLayer.this), nEntity);
                    break;
                case 1://_TYPE_Line:
                    entity = new DwgEntityLine(DwgLayer.getDrawLayer(DwgLayer.this), nEntity);
                    break;
                case 2://_TYPE_Polyline3d:
                case 8://_TYPE_Polyline2d:
                    entity = new DwgEntityPolyline(DwgLayer.getDrawLayer(DwgLayer.this), nEntity);
                    break;
                case 3://_TYPE_Circle:
                    entity = new DwgEntityCircle(DwgLayer.getDrawLayer(DwgLayer.this), nEntity);
                    break;
                case 4://_TYPE_Arc:
                    entity = new DwgEntityArc(DwgLayer.getDrawLayer(DwgLayer.this), nEntity);
                    break;
                case 5://_TYPE_Text:
                    entity = new DwgEntityText(DwgLayer.getDrawLayer(DwgLayer.this), nEntity);
                    break;
                case 6://_TYPE_Insert:
                    entity = new DwgEntityInsert(DwgLayer.getDrawLayer(DwgLayer.this), nEntity);
                    break;
                case 7://_TYPE_Image:
                    entity = new DwgEntityImage(DwgLayer.getDrawLayer(DwgLayer.this), nEntity);
                    break;
            }

            if (entity != null) {
                entity.setName(name);
                // vectors holds x, y, z triples. Vertices are numbered from 0 and a trailing
                // partial triple is ignored, so 7 values give 2 vertices.
                int vertexCount = vectors.length / 3;
                for (int i = 0; i < vertexCount; i++) {
                    Point3D p = new Point3D(vectors[i * 3 + 0], vectors[i * 3 + 1], vectors[i * 3 + 2]);
                    entity.addVertex(new ExportVertex(i, p));
                }
                mReceivedEntities.put(nEntity, entity);
            }
        }
    }

    //*******************************************************************
    final boolean SYNC_RENDER_REQUESTS = true;
    /**
     * Starts with zero permits. onAfterDraw releases a permit and draw acquires one after each
     * renderFrame.
     */
    Semaphore mRenderRenderRequestsSync = new Semaphore(0);
}
