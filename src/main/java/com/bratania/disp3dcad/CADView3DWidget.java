/*
 * Hosts an OpenGL CAD scene view with its toolbar buttons, and keeps the view's display filters
 * and camera position in a per-project XML file. The constructor inflates the layout and
 * onFinishInflate wires the buttons. initialize must then run to build the touch controller, the
 * scene, and one CameraController shared by the renderer and the touch controller; most other
 * methods need it. Filter flags are public fields on the ModelRenderer: the options screen
 * receives them as intent extras, and readOptionsResult writes changes back. Camera moves go
 * either through the renderer's camera target (picks, points, instruments) or into the SceneModel
 * under its lock (presets and loaded settings).
 */
package com.bratania.disp3dcad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.opengl.Matrix;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.PopupMenu;

import com.bratania.base.AppConfig2;
import com.bratania.base.GeoBaseActivity;
import com.bratania.cube.CADLayersActivity;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.FilePathUtils;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.ui.ActivityResultHandler;
import com.bratania.cubebasedefs.xml.XmlStatus;
import com.bratania.cubebasedefs.xml.XmlReader;
import com.bratania.cubebasedefs.xml.XmlWriter;
import com.bratania.engine3d.camera.CameraController;
import com.bratania.engine3d.model.SceneModel;
import com.bratania.engine3d.services.Scene3D;
import com.bratania.engine3d.view.ActivityWith3DView;
import com.bratania.engine3d.view.InstrumentSize;
import com.bratania.engine3d.view.ModelRenderer;
import com.bratania.engine3d.view.ModelSurfaceView;
import com.bratania.project.ProjectManager;
import com.bratania.project.StringFormatter;
import com.bratania.project.data.LayerPoint;
import com.bratania.project.points_ui.PointLibraryLauncher;
import com.bratania.project.points_ui.PointSelectMode;
import com.bratania.setting.DisplaySettingsActivity;

import xmlconfig.ConfigReader;
import viewlisteners.TouchListener;
import touchcontrol.TouchController;
import touchcontrol.TouchEvent;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.EventObject;
import java.util.Locale;
import java.util.Objects;

import org.xmlpull.v1.XmlSerializer;

/**
 * Listens to its own TouchController, which initialize registers, and handles clicks in the camera
 * popup menu.
 */
public class CADView3DWidget extends RelativeLayout implements TouchListener, PopupMenu.OnMenuItemClickListener
{
    public static final int DEFAULT_ID = 0;

    /**
     * Layout inflated by the two-argument constructor; updateTouchViewport uses its size and the
     * popup menu uses its context.
     */
    private View                  mView             = null;
    /**
     * GL surface set by onFinishInflate and set again by initialize from the same view id; most
     * methods dereference it, so one of those must have run first.
     */
    private DrawPanelView3DCAD    mDPV3D            = null;
    /**
     * Created in initialize; it delivers gesture events to onTouchEvent and drives the shared
     * camera controller.
     */
    private TouchController       mTouchController = null;
    /**
     * Created in initialize around the draw panel; its SceneModel holds the camera position and
     * view point that this class reads and writes.
     */
    private CADScene              mScene           = null;
    /**
     * Built from the scene model in initialize and given to both the renderer and the touch
     * controller.
     */
    private CameraController      mCameraController;

    /**
     * Toggle state of the left side bar, starting at true; each button press flips it before
     * applying it.
     */
    private boolean mLeftBarVisible = true;
    /**
     * Same toggle state for the right side bar.
     */
    private boolean mRightBarVisible = true;

    public CameraController getCameraController()
    {
        return mCameraController;
    }

    /**
     * Standard views picked by the camera buttons. setStandardCamera keeps the current center and
     * moves the camera along one axis: TOP raises z, BACK adds to x, FRONT subtracts from x, LEFT
     * subtracts from y and RIGHT adds to y.
     */
    public enum CameraPreset
    {
        S_CAMERA_TOP,
        S_CAMERA_FRONT,
        S_CAMERA_BACK,
        S_CAMERA_LEFT,
        S_CAMERA_RIGHT
    }

    /**
     * Result of the layers editor: it only asks the draw panel to update, and the returned intent
     * is not read.
     */
    private class LayersResultHandler extends ActivityResultHandler
    {
        @Override
        public void onActivityResult(Intent data)
        {
            mDPV3D.update();
        }
    }

    /**
     * Same handling for the display settings screen, which a long press on the labels button
     * opens.
     */
    private class DisplaySettingsResultHandler extends ActivityResultHandler
    {
        @Override
        public void onActivityResult(Intent data)
        {
            mDPV3D.update();
        }
    }

    /**
     * Result of the options screen; the returned intent carries the edited flags, which
     * readOptionsResult applies.
     */
    private class OptionsResultHandler extends ActivityResultHandler
    {
        @Override
        public void onActivityResult(Intent data)
        {
            readOptionsResult(data);
        }
    }

    /**
     * Inflates gl3dview_layout without a parent and adds it as a child, so the ids that
     * onFinishInflate and initialize look up exist under this widget.
     */
    public CADView3DWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        mView = android.view.View.inflate(getContext(), R.layout.gl3dview_layout, null);
        addView(mView);
    }

    /**
     * Unlike the two-argument constructor, this one inflates nothing and leaves mView null.
     */
    public CADView3DWidget(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run after inflation. It connects the draw panel to a new TouchController, builds the
     * CADScene and the shared CameraController, and registers this widget for touch events. It
     * then applies GL3dView.cfg from the project folder if that file loads. Last, it asks whether
     * to import the 3D model whose file name the renderer now holds. The touchListener argument
     * goes to the draw panel, while this widget listens to the controller.
     */
    public void initialize(Activity activity, TouchListener touchListener, ActivityWith3DView activityWith3DView)
    {
        mDPV3D = (DrawPanelView3DCAD) findViewById(R.id.drawPanelView3D);

        mTouchController = new TouchController(activity);
        ModelSurfaceView.ViewConfig viewConfig = new ModelSurfaceView.ViewConfig();
        viewConfig.activityWith3DView = activityWith3DView;
        // No external handler: touches go to the listener and controller set just below.
        viewConfig.externalTouchHandler = null;
        mDPV3D.setViewConfig(viewConfig);
        mDPV3D.setTouchListener(touchListener);
        mDPV3D.setTouchController(mTouchController);

        // The scene is built only after the draw panel has its view config and touch setup.
        mScene = new CADScene(activity, mDPV3D);

        // The same controller instance goes to the renderer and the touch controller, so gestures
        // and rendering act on one camera state.
        mCameraController = new CameraController(mScene.getModel());
        mDPV3D.getModelRenderer().setCameraController(mCameraController);
        mTouchController.setCameraController(mCameraController);

        mTouchController.addListener(this);

        // Per SurfaceView.setZOrderMediaOverlay, places the GL surface above other regular
        // surfaces in the window but still behind the window itself.
        mDPV3D.setZOrderMediaOverlay(true);

        // No separator is inserted between the project path and the file name.
        String fileName = ProjectManager.getInstance().getProjectPath() + "GL3dView.cfg";
        XmlReader xmlDoc = new XmlReader();
        // If the file is missing or fails to load, every renderer flag keeps its current value and
        // the camera is not moved.
        if (xmlDoc.load(fileName) == XmlStatus.LoadResult.Success)
        {
            ConfigReader configReader = xmlDoc.getConfig();

            ModelRenderer modelRenderer = mDPV3D.getModelRenderer();

            // Sections are read in document order: root, skipped version, filter, model3d, then
            // the two camera blocks.
            configReader.openRoot("gl3dview");
            configReader.skipElement("ver");
            configReader.enterSection("filter");
            // Each filter falls back to true when absent, instrumentsize falls back to Auto, and
            // the acquisition-instrument marker is forced off whatever the file holds.
            if (modelRenderer != null)
            {
                modelRenderer.mShowPoint = configReader.getBoolean("points", true);
                modelRenderer.mShowTexts = configReader.getBoolean("textes", true);
                modelRenderer.mShowLines = configReader.getBoolean("lines", true);
                modelRenderer.mShowArcs = configReader.getBoolean("arcs", true);
                modelRenderer.mShowCircles = configReader.getBoolean("circles", true);
                modelRenderer.mShowTriangles = configReader.getBoolean("triangles", true);
                modelRenderer.mShowGrid = configReader.getBoolean("grid", true);
                modelRenderer.mShowAxes = configReader.getBoolean("axes", true);
                modelRenderer.mShowAcqInstrumentPos = false;
                modelRenderer.mInstrumentSize = InstrumentSize.fromInt(configReader.getInt("instrumentsize", InstrumentSize.Auto.asInt()));
            }
            configReader.leaveSection("filter");

            configReader.enterSection("model3d");
            // After loading, model display always starts off; only the Z offset, path and file
            // name come from the file.
            modelRenderer.mShow3dModel = false;
            // getDouble takes its fallback as the first argument, unlike the other getters here.
            modelRenderer.mZOffset3dModel = configReader.getDouble(0.0, "model3dzoffset");
            modelRenderer.m3dModelPath = configReader.getString("model3dpath", "");
            modelRenderer.m3dModelFileName = configReader.getString("model3dfilename", "");
            configReader.leaveSection("model3d");

            if(mScene != null)
            {
                SceneModel sceneModel = mScene.getModel();
                if(sceneModel != null)
                {
                    // The view point and position are read into locals first, then applied in one
                    // call under the model lock, so code locking the same model never sees half of
                    // the update.
                    configReader.enterSection("view_xyz");
                    float x_view = configReader.getFloat("x", 0.0f);
                    float y_view = configReader.getFloat("y", 0.0f);
                    float z_view = configReader.getFloat("z", 0.0f);
                    configReader.leaveSection("view_xyz");

                    configReader.enterSection("pos_xyz");
                    float x_pos = configReader.getFloat("x", 0.0f);
                    float y_pos = configReader.getFloat("y", 0.0f);
                    float z_pos = configReader.getFloat("z", 0.0f);
                    configReader.leaveSection("pos_xyz");

                    synchronized(sceneModel)
                    {
                        sceneModel.setPositionAndView(x_pos, y_pos, z_pos, x_view, y_view, z_view);
                    }
                }
            }
        }

        // Checked outside the load branch, so a file name already on the renderer also triggers
        // the prompt.
        ModelRenderer  modelRenderer = mDPV3D.getModelRenderer();
        if (modelRenderer != null)
        {
            String modelFileNamePath = modelRenderer.m3dModelFileName;
            // For example, a stored file name "site.obj" is formatted into the prompt string with
            // the English locale. The dialog is not cancelable, so it closes only through the OK
            // or Cancel listener, and both receive this widget.
            if((modelFileNamePath != null) && !modelFileNamePath.isEmpty())
            {
                String promptStr = AppConfig2.getString(R.string.msg_ask_import_model3d);
                promptStr = StringFormatter.format(Locale.ENGLISH, promptStr, modelFileNamePath);

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.dialog_prompt);
                builder.setMessage(promptStr);
                builder.setPositiveButton(R.string.button_ok, new ImportModelPositiveListener(this)).create();
                builder.setNegativeButton(R.string.button_cancel, new ImportModelNegativeListener(this)).create();
                builder.setCancelable(false);
                builder.create().show();
            }
        }
    }

    /**
     * Returns false if the old file cannot be deleted, the folder cannot be created, the new file
     * cannot be created, or an IOException occurs while writing. The old file is deleted before
     * writing.
     */
    public boolean saveSettings()
    {
        // Uses the same path rule as initialize, so both read and write the one per-project file.
        String fileName = ProjectManager.getInstance().getProjectPath() + "GL3dView.cfg";
        File file = new File(fileName);

        // The old file is deleted first, so any later failure leaves no settings file at all.
        if (file.exists())
        {
            if(!file.delete())
            {
                return false;
            }
        }

        File parentDir = file.getParentFile();
        if (parentDir != null && !parentDir .exists())
        {
            if(!parentDir .mkdirs())
            {
                return false;
            }
        }

        // Kept outside the try so the finally block can close it on every path.
        FileWriter outputStream = null;
        try
        {
            // Returning here skips notifyFileSaved; finally still runs, but the stream is still
            // null, so nothing is closed.
            if(!file.createNewFile())
            {
                return false;
            }

            // The serializer writes into the FileWriter set just below; XmlWriter wraps it for
            // tags and typed values.
            XmlSerializer serializer = Xml.newSerializer();
            XmlWriter xmlDoc = new XmlWriter(serializer);

            outputStream = new FileWriter(file);
            serializer.setOutput(outputStream);
            xmlDoc.startDocument();

            xmlDoc.startTag("GL3dView");

            ModelRenderer modelRenderer = mDPV3D.getModelRenderer();

            //version
            xmlDoc.writeAttribute("Ver", "1.0.0");

            // Filter values mirror the renderer fields, except gpsts_pos, which is always written
            // as false.
            xmlDoc.startTag("Filter");
            xmlDoc.writeBoolean("Points",    modelRenderer.mShowPoint);
            xmlDoc.writeBoolean("Textes",    modelRenderer.mShowTexts);
            xmlDoc.writeBoolean("Lines",     modelRenderer.mShowLines);
            xmlDoc.writeBoolean("Arcs",      modelRenderer.mShowArcs);
            xmlDoc.writeBoolean("Circles",   modelRenderer.mShowCircles);
            xmlDoc.writeBoolean("Triangles", modelRenderer.mShowTriangles);
            xmlDoc.writeBoolean("Grid",      modelRenderer.mShowGrid);
            xmlDoc.writeBoolean("Axes",      modelRenderer.mShowAxes);
            xmlDoc.writeBoolean("gpsts_pos", false);
            // writeInt and writeDouble take the value before the name, the reverse of writeBoolean
            // and writeFloat.
            xmlDoc.writeInt(modelRenderer.mInstrumentSize.asInt(),  "instrumentsize");
            xmlDoc.endTag("Filter");

            xmlDoc.startTag("Model3d");
            // The model block keeps only the Z offset; the show flag is written as false and the
            // path and file name as empty, whatever the renderer holds.
            xmlDoc.writeBoolean("ShowModel3d", false);
            xmlDoc.writeDouble(modelRenderer.mZOffset3dModel, "Model3dZOffset");
            xmlDoc.writeAttribute("Model3dPath", "");
            xmlDoc.writeAttribute("Model3dFileName", "");
            xmlDoc.endTag("Model3d");

            // Camera blocks are written only when initialize has created the scene.
            if(mScene != null)
            {
                SceneModel sceneModel = mScene.getModel();

                xmlDoc.startTag("View_XYZ");
                xmlDoc.writeFloat("X", sceneModel.getViewX());
                xmlDoc.writeFloat("Y", sceneModel.getViewY());
                xmlDoc.writeFloat("Z", sceneModel.getViewZ());
                xmlDoc.endTag("View_XYZ");

                xmlDoc.startTag("Pos_XYZ");
                xmlDoc.writeFloat("X", sceneModel.getPosX());
                xmlDoc.writeFloat("Y", sceneModel.getPosY());
                xmlDoc.writeFloat("Z", sceneModel.getPosZ());
                xmlDoc.endTag("Pos_XYZ");
            }

            xmlDoc.endTag("GL3dView");

            // endDocument closes any open tags and flushes output into the writer before finally
            // closes it.
            serializer.endDocument();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return false;
        }
        finally
        {
            if (outputStream != null)
                FilePathUtils.close(outputStream);
        }

        // Reached only after a complete write; the absolute path is reported.
        AppConfig2.notifyFileSaved(file.getAbsolutePath());
        return true;
    }

    /**
     * Passes the host lifecycle to the GL surface; does nothing until the draw panel has been
     * found.
     */
    public void  pauseRendering()
    {
        if (mDPV3D != null)
            mDPV3D.onPause();
    }

    public void  resumeRendering()
    {
        if (mDPV3D != null)
            mDPV3D.onResume();
    }

    /**
     * Only clears the flag; nothing is reloaded or redrawn here.
     */
    public void  hideModel3d()
    {
        ModelRenderer modelRenderer = mDPV3D.getModelRenderer();
        if(modelRenderer != null)
        {
            modelRenderer.mShow3dModel = false;
        }
    }

    /**
     * Sets the flag first, then asks the renderer to reload the model.
     */
    public void showModel3d()
    {
        ModelRenderer modelRenderer = mDPV3D.getModelRenderer();
        if(modelRenderer != null)
        {
            modelRenderer.mShow3dModel = true;
            modelRenderer.reload3dModel();
        }
    }


    /**
     * Runs when this widget's own XML inflation ends, after the constructor has added the layout
     * children. It finds the draw panel and attaches button handlers. setClickListenerById skips
     * ids missing from the layout, so those buttons simply get no handler.
     */
    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        mDPV3D = (DrawPanelView3DCAD) findViewById(R.id.drawPanelView3D);

        //buttons in 3d view
        setClickListenerById(R.id.btn_LeftBar, new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Flips the flag, then shows or hides the bar; GONE also frees the bar's layout
                // space.
                mLeftBarVisible = !mLeftBarVisible;
                int visIndicator = (mLeftBarVisible ? View.VISIBLE : View.GONE);
                View leftBar = findViewById(R.id.leftBar);
                if (leftBar != null)
                    leftBar.setVisibility(visIndicator);
            }
        });

        setClickListenerById(R.id.btn_RightBar, new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mRightBarVisible = !mRightBarVisible;
                int visIndicator = (mRightBarVisible ? View.VISIBLE : View.GONE);
                View rightBar = findViewById(R.id.rightBar);
                if (rightBar != null)
                    rightBar.setVisibility(visIndicator);
            }
        });

        setClickListenerById(R.id.btn_camera_top, new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setStandardCamera(CameraPreset.S_CAMERA_TOP);
            }
        });

        setClickListenerById(R.id.btn_camera_back, new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setStandardCamera(CameraPreset.S_CAMERA_BACK);
            }
        });

        setClickListenerById(R.id.btn_camera_front, new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setStandardCamera(CameraPreset.S_CAMERA_FRONT);
            }
        });

        setClickListenerById(R.id.btn_camera_left, new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setStandardCamera(CameraPreset.S_CAMERA_LEFT);
            }
        });

        setClickListenerById(R.id.btn_camera_right, new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setStandardCamera(CameraPreset.S_CAMERA_RIGHT);
            }
        });

        setClickListenerById(R.id.btn_options, new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The current activity is cast to GeoBaseActivity because its
                // startActivityForResultWithHandler sends the result to a handler object instead
                // of a request code.
                GeoBaseActivity activity = (GeoBaseActivity) AppConfig2.getCurrentActivity();
                if (activity != null)
                    startOptionsActivity(activity);
            }
        });

        setClickListenerById(R.id.btn_labels, new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Toggles labels directly on the renderer and redraws, without opening the options
                // screen.
                mDPV3D.getModelRenderer().mShowTexts = !mDPV3D.getModelRenderer().mShowTexts;
                mDPV3D.getModelRenderer().redraw();
            }
        });

        // Support for long click
        View.OnLongClickListener longClickListener = new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                GeoBaseActivity activity = (GeoBaseActivity) AppConfig2.getCurrentActivity();
                if (activity != null)
                {
                    // The extra marks the settings screen as opened from this view; its result
                    // only triggers an update of the draw panel.
                    Intent optionsIntent = new Intent(activity, DisplaySettingsActivity.class);
                    optionsIntent.putExtra("LaunchedFrom3DView", true);
                    activity.startActivityForResultWithHandler(optionsIntent, new DisplaySettingsResultHandler());
                }
                return true;
            }
        };
        View labels = findViewById(R.id.btn_labels);
        if (labels != null)
            labels.setOnLongClickListener(longClickListener);

        setClickListenerById(R.id.btn_layers, new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                GeoBaseActivity activity = (GeoBaseActivity) AppConfig2.getCurrentActivity();
                if (activity != null)
                {
                    Intent optionsIntent = new Intent(activity, CADLayersActivity.class);
                    // The mode is sent as the enum ordinal, so the receiver maps it back by
                    // position.
                    optionsIntent.putExtra("ActivityMode", CADLayersActivity.LayersMode.EditLayers.ordinal());
                    activity.startActivityForResultWithHandler(optionsIntent, new LayersResultHandler());
                }
            }
        });

        // Popup menu for camera positioning
        setClickListenerById(R.id.btn_camongpsts, new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Menu choices arrive in onMenuItemClick.
                showCameraPopup();
            }
        });

        setClickListenerById(R.id.btn_points, new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                GeoBaseActivity activity = (GeoBaseActivity) AppConfig2.getCurrentActivity();
                if ((activity != null))
                {
                    // Opens the point library so the chosen point comes back with its coordinates;
                    // the 10000 and the select mode are passed as given.
                    PointLibraryLauncher.LaunchParams params = new PointLibraryLauncher.LaunchParams
                            (activity, 10000, PointSelectMode.SelectPtRetENZAndLLH);
                    params.optHideSelPtFromCADBtn = true;
                    params.extraParam = "";
                    params.handler = new ActivityResultHandler()
                    {
                        @Override
                        public void onActivityResult(Intent data)
                        {
                            data.getStringExtra("str_point_name");
                            // Missing extras default to 0.0. East goes in as x and north as y,
                            // matching moveCameraTo's E, N, H order.
                            double N = data.getDoubleExtra("dbl_point_north", 0.0);
                            double E = data.getDoubleExtra("dbl_point_east", 0.0);
                            double H = data.getDoubleExtra("dbl_point_orthoelev", 0.0);
                            moveCameraTo(E, N, H);
                        }
                    };
                    PointLibraryLauncher.launch(params);
                }
            }
        });
    }

    /**
     * Copies each flag from the options result onto the renderer and refreshes only if at least
     * one changed. Missing extras read as false, 0 offset or Auto size, so an intent without
     * extras turns every filter off. Example: if only "grid" differs, needsUpdate becomes true and
     * exactly one refresh and one render request follow.
     */
    private void readOptionsResult(Intent data)
    {
        ModelRenderer renderer = mDPV3D.getModelRenderer();
        if (renderer != null)
        {
            boolean needsUpdate = false;

            boolean newValue = data.getBooleanExtra("points", false);
            if (newValue != renderer.mShowPoint)
            {
                renderer.mShowPoint = newValue;
                needsUpdate = true;
            }

            newValue = data.getBooleanExtra("textes", false);
            if (newValue != renderer.mShowTexts)
            {
                renderer.mShowTexts = newValue;
                needsUpdate = true;
            }

            newValue = data.getBooleanExtra("lines", false);
            if (newValue != renderer.mShowLines)
            {
                renderer.mShowLines = newValue;
                needsUpdate = true;
            }

            newValue = data.getBooleanExtra("arcs", false);
            if (newValue != renderer.mShowArcs)
            {
                renderer.mShowArcs = newValue;
                needsUpdate = true;
            }

            newValue = data.getBooleanExtra("circles", false);
            if (newValue != renderer.mShowCircles)
            {
                renderer.mShowCircles = newValue;
                needsUpdate = true;
            }

            newValue = data.getBooleanExtra("triangles", false);
            if (newValue != renderer.mShowTriangles)
            {
                renderer.mShowTriangles = newValue;
                needsUpdate = true;
            }

            newValue = data.getBooleanExtra("grid", false);
            if (newValue != renderer.mShowGrid)
            {
                renderer.mShowGrid = newValue;
                needsUpdate = true;
            }

            newValue = data.getBooleanExtra("axes", false);
            if (newValue != renderer.mShowAxes)
            {
                renderer.mShowAxes = newValue;
                needsUpdate = true;
            }

            // Sent as an int by startOptionsActivity and converted back through fromInt, with Auto
            // as the fallback.
            InstrumentSize size = InstrumentSize.fromInt(data.getIntExtra("instrument_size", InstrumentSize.Auto.asInt()));
            if (size != renderer.mInstrumentSize)
            {
                renderer.mInstrumentSize = size;
                needsUpdate = true;
            }

            newValue = data.getBooleanExtra("3dModel", false);
            if (newValue != renderer.mShow3dModel)
            {
                renderer.mShow3dModel = newValue;
                needsUpdate = true;
            }

            double newZOffsetValue = data.getDoubleExtra("3dModelZOffset", 0);
            if (newZOffsetValue != renderer.mZOffset3dModel)
            {
                renderer.mZOffset3dModel = newZOffsetValue;
                needsUpdate = true;
            }

            // Path and file name are always overwritten, with null when the extra is absent, and
            // never count as a change on their own.
            String additionalParam = data.getStringExtra("3dModelPath");
            renderer.m3dModelPath = additionalParam;

            additionalParam = data.getStringExtra("3dModelFileName");
            renderer.m3dModelFileName = additionalParam;

            // The refresh and the render request run once, however many values changed.
            if (needsUpdate)
            {
                renderer.refresh();
                mDPV3D.requestRender();
            }
        }
    }

    /**
     * Ids not present in the layout are ignored, so callers need no null checks.
     */
    public void setClickListenerById(int id, OnClickListener listener)
    {
        View view = findViewById(id);
        if (view != null)
            view.setOnClickListener(listener);
    }

    /**
     * Sends every renderer flag as an extra under the keys readOptionsResult reads back. gpsts_pos
     * is sent but not read back.
     */
    private void startOptionsActivity(GeoBaseActivity activity)
    {
        Intent optionsIntent = new Intent(activity, CADView3DOptionsActivity.class);
        ModelRenderer renderer = mDPV3D.getModelRenderer();

        optionsIntent.putExtra("points", renderer.mShowPoint);
        optionsIntent.putExtra("textes", renderer.mShowTexts);
        optionsIntent.putExtra("lines", renderer.mShowLines);
        optionsIntent.putExtra("arcs", renderer.mShowArcs);
        optionsIntent.putExtra("circles", renderer.mShowCircles);
        optionsIntent.putExtra("triangles", renderer.mShowTriangles);
        optionsIntent.putExtra("grid", renderer.mShowGrid);
        optionsIntent.putExtra("axes", renderer.mShowAxes);
        optionsIntent.putExtra("gpsts_pos", renderer.mShowAcqInstrumentPos);
        optionsIntent.putExtra("instrument_size", renderer.mInstrumentSize.asInt());
        optionsIntent.putExtra("3dModel", renderer.mShow3dModel);
        optionsIntent.putExtra("3dModelZOffset", renderer.mZOffset3dModel);
        optionsIntent.putExtra("3dModelPath", renderer.m3dModelPath);
        optionsIntent.putExtra("3dModelFileName", renderer.m3dModelFileName);

        activity.startActivityForResultWithHandler(optionsIntent, new OptionsResultHandler()); // no request code is used
    }

    /**
     * Returns without effect until both the draw panel and the scene exist. The renderer is cast
     * to CADModelRenderer and given the target with E as x, N as y and H as z.
     */
    public void moveCameraTo(double E, double N, double H)
    {
        if(mDPV3D == null)
        {
            return;
        }

        if(mScene == null)
        {
            return;
        }

        CADModelRenderer modelRenderer = (CADModelRenderer) mDPV3D.getModelRenderer();
        if(modelRenderer != null)
        {
            modelRenderer.setCameraTarget(E, N, H);
        }
    }

    /**
     * Same readiness checks as moveCameraTo; the popup anchors to the button that opened it and
     * reports to this widget.
     */
    private void showCameraPopup()
    {
        if(mDPV3D == null)
        {
            return;
        }

        if(mScene == null)
        {
            return;
        }

        PopupMenu popup = new PopupMenu(mView.getContext(), findViewById(R.id.btn_camongpsts));
        popup.setOnMenuItemClickListener(CADView3DWidget.this);
        popup.inflate(R.menu.cad3d_camera_menu);
        popup.show();
    }

    /**
     * Handles events from the TouchController registered in initialize. Only a CLICK triggers
     * picking, and every event returns true.
     */
    @Override
    public boolean onTouchEvent(EventObject event)
    {
        if (event instanceof TouchEvent)
        {
            TouchEvent touchEventObj = (TouchEvent)event;

            /* Gesture di CLICK -> esegui il picking (al fine del posizionamento telecamera) */
            if(mScene != null)
            {
                if (touchEventObj.getKind() == TouchEvent.Kind.CLICK)
                {
                    float x_touch = touchEventObj.getX();
                    float y_touch = touchEventObj.getY();

                    CADModelRenderer modelRenderer = (CADModelRenderer) mDPV3D.getModelRenderer();
                    if (modelRenderer != null)
                    {
                        Point3D start = new Point3D();

                        //recupero le dimensioni della view
                        float fViewWidth = modelRenderer.getViewWidth();
                        float fViewHeight = modelRenderer.getViewHeight();


                        float invPMV[] = new float[16];
                        float inInvPMV[] = new float[16];
                        float in[] = new float[4];
                        float out[] = new float[4];

                        // Maps the touch to normalized device coordinates in -1..1, with y flipped
                        // because screen y grows downward. Example on a 1080x1920 view: a touch at
                        // (270, 480) gives x = 2*270/1080 - 1 = -0.5 and y = (1920 - 480)*2/1920 -
                        // 1 = 0.5. The int cast truncates the flipped y to whole pixels.
                        in[0] = (float)(2.0f * x_touch / fViewWidth - 1.0f);
                        in[1] = (float)((int)(fViewHeight - y_touch) * 2.0f / fViewHeight - 1.0f);
                        // z = -1 selects the near clipping plane, and w = 1 makes the vector a
                        // point.
                        in[2] = (float) (-1.0f);
                        in[3] = (float) (1.0f);

                        // Inverting projection times view takes clip space back to world space;
                        // the result is then divided by its w.
                        Matrix.multiplyMM(invPMV, 0, modelRenderer.getProjectionMatrix(), 0, modelRenderer.getViewMatrix(), 0);
                        Matrix.invertM(inInvPMV, 0, invPMV, 0);
                        Matrix.multiplyMV(out, 0, inInvPMV, 0, in, 0);

                        float w = out[3];
                        // When w is zero the division is skipped, and start keeps the value it was
                        // built with.
                        if (w != 0.0)
                            start.set(out[0] / w, out[1] / w, out[2] / w);

                        SceneModel sceneModel = mScene.getModel();
                        if (sceneModel != null)
                        {
                            // The renderer picks using the camera position and the unprojected
                            // near-plane point; a hit re-centers the camera on that layer point, a
                            // miss does nothing.
                            Point3D cameraPos = new Point3D(sceneModel.getPosX(), sceneModel.getPosY(), sceneModel.getPosZ());
                            LayerPoint ptCollected = modelRenderer.pickLayerPoint(cameraPos, start);
                            if (ptCollected != null)
                                moveCameraTo(ptCollected.getX(), ptCollected.getY(), ptCollected.getZ());
                        }
                    } // if(modelRenderer != null)
                } // if(touch click)
            } // if(mScene != null)
        } // event instanceof TouchEvent

        return true;
    }

    public TouchController getTouchController()
    {
        return mTouchController;
    }

    /**
     * Uses the inflated layout's size so touch coordinates match the view; Android reports zero
     * sizes before layout, so call this afterwards. Setting the controller on the draw panel again
     * passes the new size on.
     */
    public void updateTouchViewport()
    {
        if(mTouchController != null)
        {
            int w_view = mView.getWidth();
            int h_view = mView.getHeight();
            mTouchController.setViewSize(w_view, h_view);     // prepare touch controller
            mDPV3D.setTouchController(mTouchController);            // update it to view
        }
    }

    /// Applica la camera specificata nei parametri (standard camera)
    private void setStandardCamera(CameraPreset cameraPreset)
    {
        // Reads the renderer's seven-value camera state and keeps its center as the look-at point.
        // It computes a new camera position along one axis from the values at indexes 3 to 5, the
        // field of view and the zoom. If the state cannot be read, nothing changes.
        if (mDPV3D == null)
        {
            return;
        }

        Scene3D scene = mScene;
        if(scene != null)
        {
            SceneModel sceneModel = scene.getModel();
            if (sceneModel != null)
            {
                boolean posChanged = false;

                float camState[] = new float[7];
                float x_center = 0.0f;
                float y_center = 0.0f;
                float z_center = 0.0f;
                float x_view = 0.0f;
                float y_view = 0.0f;
                float z_view = 0.0f;
                float zoom = 1.0f;
                if(mDPV3D.getModelRenderer().readCameraState(camState))
                {
                    x_center = camState[0];
                    y_center = camState[1];
                    z_center = camState[2];
                    x_view   = camState[3];
                    y_view   = camState[4];
                    z_view   = camState[5];
                    zoom     = camState[6];

                    double fovy_rad = Math.toRadians(mDPV3D.getModelRenderer().mWantedPerspectiveFOV_Deg);
                    // sin(PI - a) equals sin(a), so this is sin(fov)/sin(fov/2); with 60 degrees
                    // that is 0.866 / 0.5 = 1.732.
                    float dist_hyp = (float) (Math.sin(Math.PI - fovy_rad) / Math.sin(fovy_rad / 2.0));

                    // Example for TOP with x_view 10, y_view 20, z_view 4 and zoom 1: side is 20,
                    // and the offset is |20/2*1.732 + 4/2| = 19.32, so the camera moves 19.32
                    // above the center. Math.abs keeps the offset on the preset's side.
                    float side = Math.max(x_view, y_view);

                    // the computed point is the new camera position, the current center stays the observed point
                    switch (cameraPreset)
                    {
                        case S_CAMERA_TOP:
                            x_center = camState[0];
                            y_center = camState[1];
                            z_center = (float)(Math.abs(side / 2.0 * dist_hyp + z_view / 2.0) * zoom) + camState[2];
                            posChanged = true;
                            break;
                        case S_CAMERA_BACK:
                            x_center = (float)(Math.abs(y_view / 2.0 * dist_hyp + x_view / 2.0) * zoom + camState[0]);
                            y_center = camState[1];
                            z_center = camState[2];
                            posChanged = true;
                            break;
                        case S_CAMERA_FRONT:
                            x_center = (float)(camState[0] - Math.abs(y_view / 2.0 * dist_hyp + x_view / 2.0) * zoom);
                            y_center = camState[1];
                            z_center = camState[2];
                            posChanged = true;
                            break;
                        case S_CAMERA_LEFT:
                            y_center = (float)(camState[1] - Math.abs(x_view / 2.0 * dist_hyp + y_view / 2.0) * zoom);
                            x_center = camState[0];
                            z_center = camState[2];
                            posChanged = true;
                            break;
                        case S_CAMERA_RIGHT:
                            y_center = (float)(Math.abs(x_view / 2.0 * dist_hyp + y_view / 2.0) * zoom + camState[1]);
                            x_center = camState[0];
                            z_center = camState[2];
                            posChanged = true;
                            break;
                    }
                }

                // Refresh runs before the new position is set; the view point passed on is the old
                // center from camState[0..2].
                if(posChanged)
                {
                    // refresh della scena
                    mDPV3D.getModelRenderer().refresh();

                    synchronized(sceneModel)
                    {
                        sceneModel.setPositionAndView(x_center, y_center, z_center, camState[0], camState[1], camState[2]);
                    }
                }
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        // Auto items only switch the renderer's follow mode; the plain items turn following off
        // with AP_DISBLE and center once. Returns true when the id is handled, and false for other
        // ids or when there is no renderer.
        CADModelRenderer modelRenderer = (CADModelRenderer)mDPV3D.getModelRenderer();
        if(modelRenderer != null)
        {
            int id = item.getItemId();
            switch (id)
            {
                case R.id.camera_prismpole_auto:
                {
                    modelRenderer.setAutoPosition(CADModelRenderer.AutoPosition.AP_PRISMPOLE);
                    break;
                }
                case R.id.camera_prismpole:
                {
                    modelRenderer.setAutoPosition(CADModelRenderer.AutoPosition.AP_DISBLE);
                    // Prism pole and GPS both center on getInstrumentPosition; the total station
                    // item uses its own position.
                    centerOnInstrument();
                    break;
                }
                case R.id.camera_ts_auto:
                {
                    modelRenderer.setAutoPosition(CADModelRenderer.AutoPosition.AP_TOTALSTATION);
                    break;
                }
                case R.id.camera_ts:
                {
                    modelRenderer.setAutoPosition(CADModelRenderer.AutoPosition.AP_DISBLE);
                    //centro sul totalstation

                    SceneModel sceneModel = mScene.getModel();

                    // Returns true with following already disabled, so the item still counts as
                    // handled.
                    if (sceneModel == null)
                    {
                        return true;
                    }

                    CADModelRenderer currentModelRenderer = (CADModelRenderer) mDPV3D.getModelRenderer();
                    if (currentModelRenderer != null)
                    {
                        Point3D totalstationPos = currentModelRenderer.getTotalStationPosition();
                        moveCameraTo(totalstationPos.getX(), totalstationPos.getY(), totalstationPos.getZ());
                    }
                    break;
                }
                case R.id.camera_gps_auto:
                {
                    modelRenderer.setAutoPosition(CADModelRenderer.AutoPosition.AP_GPS);
                    break;
                }
                case R.id.camera_gps:
                {
                    modelRenderer.setAutoPosition(CADModelRenderer.AutoPosition.AP_DISBLE);
                    centerOnInstrument();
                    break;
                }
                default:
                    return false;
            }
            return true;
        }

        return false;
    }

    /**
     * Throws NullPointerException if neither onFinishInflate nor initialize has set the draw
     * panel.
     */
    public DrawPanelView3DCAD getDPV3D()
    {
        return Objects.requireNonNull(mDPV3D);
    }

    /**
     * Reads the instrument position from the renderer and moves the camera there through
     * moveCameraTo. Stops quietly if the scene has no model or there is no renderer. Needs
     * initialize to have created the scene.
     */
    public void centerOnInstrument()
    {
        CADScene scene = getScene();

        SceneModel sceneModel = scene.getModel();
        if (sceneModel == null)
        {
            return;
        }

        CADModelRenderer currentModelRenderer = (CADModelRenderer) mDPV3D.getModelRenderer();
        if (currentModelRenderer == null)
        {
            return;
        }

        Point3D instrumentPos = currentModelRenderer.getInstrumentPosition();
        moveCameraTo(instrumentPos.getX(), instrumentPos.getY(), instrumentPos.getZ());
    }

    /**
     * Null until initialize runs.
     */
    public CADScene getScene()
    {
        return mScene;
    }
}
