/*
 * Runs the CAD drawing screen. It sends taps on its tool panels to entity acquisition, snap
 * toggles and COGO commands on a DrawPanelViewCAD, and shows details of the snapped point in a
 * help bubble. onCreateContent binds the panels, gates buttons by edition, restores the last
 * acquisition tool and toggles the point and endpoint snaps. onClick dispatches by view id and
 * hands every COGO id to handleCogoButton, which either switches submenu panels or builds a Cogo
 * on the draw panel and starts it. A background near-points search shares its thread, restart,
 * validity and map-updated flags under m_oLockSearchNearPoints. onResume loads its limits and
 * starts it, onPause stops it, and onMapRefresh restarts it once the map center stops moving.
 */
package com.bratania.CAD;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ScreenActionRunnable;
import androidx.camera.camera2.interop.ViewActionRunnable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bratania.Bubble.Bubble;
import com.bratania.Bubble.TutorialItem;
import com.bratania.CAD.COGO.Cogo;
import com.bratania.CAD.COGO.CogoAlign;
import com.bratania.CAD.COGO.CogoAreaDivide;
import com.bratania.CAD.COGO.CogoAutoJoin;
import com.bratania.CAD.COGO.CogoBuildFromMiddleLine;
import com.bratania.CAD.COGO.CogoBuildOffset;
import com.bratania.CAD.COGO.CogoCopy;
import com.bratania.CAD.COGO.CogoCut;
import com.bratania.CAD.COGO.CogoCutAdvanced;
import com.bratania.CAD.COGO.CogoDxfEntityConvert;
import com.bratania.CAD.COGO.CogoEntitiesDistance;
import com.bratania.CAD.COGO.CogoEntitiesLayer;
import com.bratania.CAD.COGO.CogoEntitiesMove;
import com.bratania.CAD.COGO.CogoEntitiesRotate;
import com.bratania.CAD.COGO.CogoJoinEntities;
import com.bratania.CAD.COGO.CogoJoinEntitiesAdvanced;
import com.bratania.CAD.COGO.CogoLineExtend;
import com.bratania.CAD.COGO.CogoMeasureAngle;
import com.bratania.CAD.COGO.CogoMeasureDistance;
import com.bratania.CAD.COGO.CogoMirror;
import com.bratania.CAD.COGO.CogoPointFromBisector;
import com.bratania.CAD.COGO.CogoPointsFromAngleOffset;
import com.bratania.CAD.COGO.CogoPointsFromLineOffset;
import com.bratania.CAD.COGO.CogoPointsFromPolyline;
import com.bratania.CAD.COGO.CogoPointsLayer;
import com.bratania.CAD.COGO.CogoPointsMove;
import com.bratania.CAD.COGO.CogoPointsRotate;
import com.bratania.CAD.COGO.CogoProtocol;
import com.bratania.CAD.COGO.CogoScale;
import com.bratania.CAD.COGO.CogoSideDelete;
import com.bratania.CAD.COGO.CogoTrash;
import com.bratania.CAD.COGO.CogoVertexAdd;
import com.bratania.CAD.COGO.CogoVertexDelete;
import com.bratania.CAD.COGO.CogoVertexMove;
import com.bratania.FloatMessage.FormCallback;
import com.bratania.Help.ActivityHelp;
import com.bratania.PointSymbols.PointSymbolsSettings;
import com.bratania.PointSymbols.UseMode;
import com.bratania.base.Edition;
import com.bratania.base.Formats;
import com.bratania.base.GeoBaseActivity;
import com.bratania.base.OptionsStore;
import com.bratania.base.UiHelper;
import com.bratania.cube.BuildOptions;
import com.bratania.cube.CADEntityListActivity;
import com.bratania.cube.CADLayersActivity;
import com.bratania.cube.v6.R;
import com.bratania.cubeminicad.NewPointSource;
import com.bratania.cube.config.DisplayConfig;
import com.bratania.cube.project_db.CollectedPoint;
import com.bratania.cubebasedefs.IntersectionInfo;
import com.bratania.cubebasedefs.config.ConfigStore;
import com.bratania.cubebasedefs.mapview.CoordinateMode;
import com.bratania.cubebasedefs.utilities.UiThread;
import com.bratania.cubebasedefs.xsync.SyncLock;
import com.bratania.cubebasedefs.xsync.SyncObject;
import com.bratania.cubeminicad.CadArc;
import com.bratania.cubeminicad.CadCircle;
import com.bratania.cubeminicad.CadEntity;
import com.bratania.cubeminicad.CadExchange;
import com.bratania.cubeminicad.EntityItem;
import com.bratania.cubeminicad.CadLayer;
import com.bratania.cubeminicad.CadPolyline;
import com.bratania.cubeminicad.CadShape;
import com.bratania.cubeminicad.CadText;
import com.bratania.cubeminicad.CadVertex;
import com.bratania.cubeminicad.EntityCreation;
import com.bratania.cubeminicad.MiniCadDrawing;
import com.bratania.cubeminicad.SensiblePoint;
import com.bratania.cubeminicad.SensiblePointInfo;
import com.bratania.cubeminicad.SensiblePointsList;
import com.bratania.cubeminicad.SnapType;
import com.bratania.custom.maps.MapMode;
import com.bratania.project.data.EntityTypeSetting;
import com.bratania.project.data.PointNode;
import com.bratania.project.data.PointNodeCache;
import com.bratania.project.data.ProjectSettings;
import com.bratania.project.points_ui.PointSelectionLauncher;
import com.bratania.project.points_ui.PointSelectionMode;
import com.bratania.stxbasenative.swig.Point3DNative;
import com.bratania.stxbasenative.swig.Scr2Map;
import com.bratania.stxbasenative.swig.Scr2MapRefreshReason;
import com.bratania.survey.DrawPanelViewBase;
import com.bratania.survey.HintSettings;
import com.bratania.survey.OperationPanel;
import com.bratania.survey.PointSelector;
import com.bratania.survey.compass.CompassActivity;
import com.bratania.survey.gps.camera.EntityTypeNames;

import features.AppFeature;
import features.AppFeatures;
import geometry.CircleData;
import pointsource.PointOrigin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Objects;

/**
 * The screen is its own click listener for nearly every button and acts as the bubble host.
 * onCreateContent passes this instance to the BubbleHelper, which then calls back the
 * getBubbleResId, getLayoutResId, clearBubbles and onBubbleDismissed methods below.
 */
public class ActivityNewCAD extends ActivityNewCADbase implements OperationPanel.Listener, BubbleHelper.BubbleHost
{
	/**
	 * Builds the intent for this screen with two boolean extras. blnLaunchedFromSurvey comes from
	 * the caller, and blnZoomAllOnOpen is always sent as false.
	 */
	static public void launch( GeoBaseActivity parent, boolean blnFromSurvey )
	{
		Intent intent = new Intent( parent, ActivityNewCAD.class );
		intent.putExtra( "blnLaunchedFromSurvey", blnFromSurvey );
		intent.putExtra( "blnZoomAllOnOpen", false );
		parent.startActivity( intent );
	}
	
	public static final boolean ENABLE_SNAP_MORE_ENTITIES = true;

	/**
	 * Near-point search limits. They are static, so every instance reads the values last loaded.
	 * onResume reloads this one and the next two from CadConfig each time, with these same
	 * defaults (pixels true, 200, 5) as fallbacks.
	 */
	static public boolean s_bNearPointsDistancePixel = true;
	static public float s_dMaxNearPointsDistanceValue = 200.0F;
	static public int s_iMaxNearPointsCountValue = 5;
	/**
	 * Neither the altitude mode nor the altitude value is reloaded in onResume, so they keep their
	 * initial values unless other code assigns them.
	 */
	static public boolean s_bNewPointAltitudeAuto = true;
	static public double s_dNewPointAltitudeValue = 0.0d;

	/**
	 * Snap distance settings, also reloaded in onResume with these defaults (pixels true, 50) as
	 * fallbacks.
	 */
	static public boolean s_bSnapPointsDistancePixel = true;
	static public float s_dMaxSnapPointsDistanceValue = 50.0F;

	/**
	 * COGO buttons that act on one entity. updateButtonStates disables them and gives them the
	 * grayed background while the active selection is eMultiSelEntities, and restores them
	 * otherwise.
	 */
	protected static final int[]	s_aoCogoButtonsNoMultiSelections = new int[]{
		R.id.btn_cogo_vertex_add, R.id.btn_cogo_vertex_delete, R.id.btn_cogo_vertex_move,
		R.id.btn_cogo_points_from_polyline, R.id.btn_cogo_area_divide, R.id.btn_cogo_side_delete,
		R.id.btn_cogo_join_entities, R.id.btn_cogo_build_offset,
		R.id.btn_cogo_points_from_line_offset, R.id.btn_cogo_points_from_angle_offset };

	/**
	 * Tool panels, bound in onCreateContent. hidePanels sets each of them to GONE, and showPanel
	 * makes one visible along with the parents it is stacked on. All of them must be bound before
	 * either method runs.
	 */
	protected LinearLayout m_oPanelDraw;
	protected LinearLayout m_oPanelSnap;
	protected LinearLayout m_oPanelCogo;
	protected LinearLayout m_oPanelCogoMeasure;
	protected LinearLayout m_oPanelCogoEdit;
	protected LinearLayout m_oPanelCogoEditAlign;
	protected LinearLayout m_oPanelCogoEditScale;
	protected LinearLayout m_oPanelCogoEditPtsOrEnts;
	protected LinearLayout m_oPanelCogoMultiSel;
	protected LinearLayout m_oPanelCogoMultiSel2;
	protected LinearLayout m_oPanelCogoChoicePtrOrLst;
	protected FrameLayout m_oPanelMessage;
	protected View m_oPanelPointInfo;

	/**
	 * When false, startSearchNearPoints refuses to start a search. setSearchNearPointsEnabled
	 * changes it under the lock.
	 */
	protected boolean m_bSearchNearPointsEnabled = true;
	/**
	 * Set by startNearPointsThread and cleared by its restart thread just before the new search
	 * starts. While it is true, requestNearPointsSearch does not mark the data valid.
	 */
	protected boolean m_bRestartSearchNearPoints = false;
	/**
	 * Cleared by invalidateNearPoints and set by markNearPointsValid, both under
	 * m_oLockSearchNearPoints.
	 */
	protected boolean m_bSearchNearPointsDataValid = false;
	/**
	 * The running search thread. While it is non-null, startSearchNearPoints will not start a
	 * second one. stopSearchNearPoints sets it back to null only after the thread has stopped.
	 */
	protected NearPointSearchThread m_oSearchNearPointsThread = null;
	/**
	 * The helper thread that stops the current search and starts a new one. While it is alive,
	 * startNearPointsThread only raises the restart flag and creates no second helper.
	 */
	protected Thread m_oStoppingSearchNearPointsThread = null;
	/**
	 * Monitor for every near-point search field above and for m_bMapUpdated. Java monitors are
	 * re-entrant, so methods that already hold it may call isMapUpdated or invalidateNearPoints.
	 */
	public final Object m_oLockSearchNearPoints = new Object();

	/**
	 * Created in onCreateContent. isClickAllowed, onClick, openPointSelection, updatePointInfo and
	 * updateBubblePosition use it without a null check, so none of them may run before
	 * onCreateContent.
	 */
	protected BubbleHelper mBubbleManager;
	
	/**
	 * Toggled by btnPointInfo. updatePointInfo builds and shows the info bubble only while it is
	 * true.
	 */
	protected boolean m_bShowPointInfo = false;
	/**
	 * When true, updatePointInfo adds intersection, vertex or point-node details to the text.
	 * Switching point info on resets it to false.
	 */
	protected boolean m_bExpandedPointInfo = false;
	/**
	 * Toggled by btn_add_survey_point_also. After each toggle the draw panel is told through
	 * updateAddSurveyPointMode.
	 */
	protected boolean m_bAddSurveyPointAlso = false;

	/**
	 * Starts false and is set only to true, in onMapRefresh on a non-periodic refresh. Until then
	 * startSearchNearPoints returns false.
	 */
	protected boolean m_bMapUpdated = false;

	/**
	 * Handed to the draw panel in onCreateContent. The modes eNormal and eCAD also hide the
	 * compute button.
	 */
	protected DrawPanelViewBase.OperatingMode m_eOperatingMode = DrawPanelViewBase.OperatingMode.eCAD;

	/**
	 * Last COGO button id passed to handleCogoButton. updateButtonStates uses it to choose which
	 * of move, rotate and layer shows as selected.
	 */
	protected int m_iLastButtonID = 0;
	/**
	 * Sub-command picked by a first tap (move, rotate, layer, or the points or entities choice). A
	 * later edit_points, edit_entities, selection_pointer or selection_list tap reads it to choose
	 * the Cogo class or selection mode, and it also supplies the message-bar icon.
	 */
	protected int m_iPreCommand = 0;

	/**
	 * Symbol mode in force before onCreateContent forced UseOnDisplayOff. onDestroy puts it back.
	 */
	protected UseMode m_OldUseSymbolsMode;

	/**
	 * Map center (east, north) seen on the last non-periodic refresh. onMapRefresh compares the
	 * new center with it to tell whether the camera is still moving.
	 */
	protected double lastCameraX = 0;
	protected double lastCameraY = 0;

	/**
	 * Read under the same lock onMapRefresh writes it with. startSearchNearPoints calls it while
	 * already holding that lock, which is allowed because the monitor is re-entrant.
	 */
	public final boolean isMapUpdated()
	{
		synchronized( m_oLockSearchNearPoints )
		{
			return m_bMapUpdated;
		}
	}
	
	/**
	 * Static access to the protected draw panel field of another instance.
	 */
	public static DrawPanelViewBase getDrawPanelView( ActivityNewCAD caller )
	{
		return caller.mDrawPanelView;
	}

	/**
	 * Returns the caller's mDrawPanelView field itself, the same object getDrawPanelView returns.
	 */
	public static DrawPanelViewBase getDrawPanelViewCopy( ActivityNewCAD caller )
	{
		return caller.mDrawPanelView;
	}
	
	/**
	 * Central COGO dispatcher. If a Cogo result is on show, it is first confirmed (or undone on
	 * cancel). Submenu buttons then only switch panels. Selection, OK and cancel change the draw
	 * panel's selection or work. Any other id, while no work runs, builds the matching Cogo and
	 * starts it. Example: tapping Move opens the points-or-entities chooser and stores
	 * m_iPreCommand as move, then tapping Points creates CogoPointsMove. Does nothing if there is
	 * no draw panel.
	 */
	public final void handleCogoButton( int iButtonID )
	{
		// Stored before anything else, so even the early warning returns leave updateButtonStates
		// and the cancel test below seeing this button.
		m_iLastButtonID = iButtonID;
		
		final DrawPanelViewCAD _drawPanelView = (DrawPanelViewCAD)mDrawPanelView;
		if( _drawPanelView != null )
		{
			DrawPanelViewCAD.Work _eCurrWork = _drawPanelView.getCurrWork();
			final Cogo _oCurrCogo = _drawPanelView.getCurrCogo();
			final CogoProtocol.Request _eCogoLastRequest = _drawPanelView.getCogoLastRequest();

			// A shown result is confirmed (or undone) before handling the new button
			if( _eCurrWork == DrawPanelViewCAD.Work.eCogo && _oCurrCogo != null &&
				( _eCogoLastRequest == CogoProtocol.Request.eShowResult || _eCogoLastRequest == CogoProtocol.Request.eShowResultWithCancel ) )
			{
				// Cancel on a result shown with cancel undoes it. Any other button, cancel
				// included when the result has no cancel, accepts the result with eSelectionOK
				// before its own action runs.
				_oCurrCogo.onEvent( _eCogoLastRequest == CogoProtocol.Request.eShowResultWithCancel &&
					m_iLastButtonID == R.id.btn_cogo_cancel ? Cogo.Event.eCogoUndo : Cogo.Event.eSelectionOK );
				
				// Read again because handling the event may end the Cogo work. Without this, the
				// measure and edit checks below would refuse even though the result was just
				// accepted.
				_eCurrWork = _drawPanelView.getCurrWork();
				_drawPanelView.getCurrCogo();
			}
			
			if( m_iLastButtonID == R.id.btn_cogo_edit_move || m_iLastButtonID == R.id.btn_cogo_edit_rotate ||
				m_iLastButtonID == R.id.btn_cogo_layer )
			{
				// A second tap on the same move, rotate or layer button while its chooser is open
				// goes back to the edit panel. Any other tap opens the chooser. m_iPreCommand then
				// records which of the three was chosen.
				if( m_oPanelCogoEditPtsOrEnts.getVisibility() == View.VISIBLE && m_iLastButtonID == m_iPreCommand ) showPanel( m_oPanelCogoEdit );
				else showPanel( m_oPanelCogoEditPtsOrEnts );
				
				m_iPreCommand = m_iLastButtonID;
				updateButtonStates();
			}
			else if( m_iLastButtonID == R.id.btn_cogo_measure )
			{
				// The measure and edit menus refuse to open while a Cogo is running, and show a
				// warning instead.
				if( _eCurrWork == DrawPanelViewCAD.Work.eCogo )
				{
					makeTextString( R.string.msg_warn_no_new_cogo_when_cogo_work, true, true );
					return;
				}

				// Toggle: opens the measure panel, or returns to the main COGO panel if it is
				// already open.
				if( m_oPanelCogoMeasure.getVisibility() != View.VISIBLE ) showPanel( m_oPanelCogoMeasure );
				else showPanel( m_oPanelCogo );
			}
			else if( m_iLastButtonID == R.id.btn_cogo_edit )
			{
				if( _eCurrWork == DrawPanelViewCAD.Work.eCogo )
				{
					makeTextString( R.string.msg_warn_no_new_cogo_when_cogo_work, true, true );
					return;
				}
							
				if( m_oPanelCogoEdit.getVisibility() != View.VISIBLE ) showPanel( m_oPanelCogoEdit );
				else showPanel( m_oPanelCogo );
			}
			else if( m_iLastButtonID == R.id.btn_cogo_edit_align )
			{
				if( m_oPanelCogoEditAlign.getVisibility() != View.VISIBLE ) showPanel( m_oPanelCogoEditAlign );
				else showPanel( m_oPanelCogoEdit );
			}
			else if( m_iLastButtonID == R.id.btn_cogo_edit_scale )
			{
				if( m_oPanelCogoEditScale.getVisibility() != View.VISIBLE ) showPanel( m_oPanelCogoEditScale );
				else showPanel( m_oPanelCogoEdit );
			}
			else if( m_iLastButtonID == R.id.btn_cogo_multi_selection )
			{
				// The points-selection feature chooses between the newer selection panel (2),
				// which leads on to the points-or-entities choice, and the older one.
				if( AppFeatures.isEnabled( AppFeature.afNewCadPointsSelection ) )
				{
					if( m_oPanelCogoMultiSel2.getVisibility() != View.VISIBLE ) showPanel( m_oPanelCogoMultiSel2 );
					else showPanel( m_oPanelCogo );
				}
				else
				{
					if( m_oPanelCogoMultiSel.getVisibility() != View.VISIBLE ) showPanel( m_oPanelCogoMultiSel );
					else showPanel( m_oPanelCogo );
				}
			}
			else if( m_iLastButtonID == R.id.btn_cogo_choice_selection_points ||
					 m_iLastButtonID == R.id.btn_cogo_choice_selection_entities )
			{
				// The first tap remembers whether points or entities were picked and opens the
				// pointer-or-list chooser, which showPanel stacks above MultiSel2. A tap while the
				// chooser is open returns to MultiSel2.
				if( m_oPanelCogoChoicePtrOrLst.getVisibility() != View.VISIBLE )
				{
					m_iPreCommand = m_iLastButtonID;
					showPanel( m_oPanelCogoChoicePtrOrLst );
				}
				else showPanel( m_oPanelCogoMultiSel2 );
			}
			else if( m_iLastButtonID == R.id.btn_cogo_selection_list )
			{
				// The list leads to the point selection screen after a points choice. After
				// anything else it leads to the CAD entity list.
				if( m_iPreCommand == R.id.btn_cogo_choice_selection_points )
				{
					hidePanels();
					openPointSelection();
					return;
				}

				hidePanels();

				final DrawPanelViewCAD _drawPanelViewCAD = (DrawPanelViewCAD)mDrawPanelView;
				if( _drawPanelViewCAD != null )
				{
					MiniCadDrawing _activeDrawing = getActiveProjectDataSource().getActiveDrawing();
					if( _activeDrawing != null )
					{
						EntitiesSelection _pEntitiesSelection = _drawPanelViewCAD.getEntitiesSelected();

						// The drawing enters change mode and the current selection is saved before
						// the list screen opens. Both objects go to EntityListResultHandler, which
						// receives that screen's result.
						_activeDrawing.beginChanges();
						_pEntitiesSelection.saveState();
						Intent i = new Intent( this, CADEntityListActivity.class );
						startActivityForResultWithHandler( i, new EntityListResultHandler( _pEntitiesSelection, _activeDrawing ) );
					}
				}
			}
			else
			{
				// Every remaining button works through the activity held by the draw panel and
				// hides all panels first.
				ActivityNewCAD _activityCAD = _drawPanelView.getActivityNewCAD();
				if( _activityCAD != null )
				{
					_activityCAD.hidePanels();

					if( m_iLastButtonID == R.id.btn_cogo_selection_none )
					{
						_drawPanelView.clearSelection();
					}
					else if( m_iLastButtonID == R.id.btn_cogo_selection_area )
					{
						// The current selection mode is kept as the selection type only when its
						// ordinal is 4, 8 or 9. Any other mode is kept as eNoSelection. Area
						// selection then starts.
						int iSelection = _drawPanelView.m_eSelection.ordinal();
						if( iSelection == 4 || iSelection == 8 || iSelection == 9 )
							_drawPanelView.m_eSelectionType = _drawPanelView.m_eSelection;
						else
							_drawPanelView.m_eSelectionType = DrawPanelViewCAD.Selection.eNoSelection;

						_drawPanelView.m_eSelection = DrawPanelViewCAD.Selection.eMultiSelAreaStart;
					}
					else if( m_iLastButtonID == R.id.btn_cogo_selection_each )
					{
						_drawPanelView.m_eSelection = DrawPanelViewCAD.Selection.eMultiSelEntities;
					}
					else if( m_iLastButtonID == R.id.btn_cogo_selection_pointer )
					{
						// The pointer selects point nodes after a points choice and entities after
						// an entities choice. With any other pre-command the selection mode is
						// left unchanged.
						if( _activityCAD.m_iPreCommand == R.id.btn_cogo_choice_selection_points )
						{
							_drawPanelView.m_eSelection = DrawPanelViewCAD.Selection.eSelectPointNodes;
						}
						else if( _activityCAD.m_iPreCommand == R.id.btn_cogo_choice_selection_entities )
						{
							_drawPanelView.m_eSelection = DrawPanelViewCAD.Selection.eMultiSelEntities;
						}
					}
					else if( m_iLastButtonID == R.id.btn_cogo_ok )
					{
						// OK passes eSelectionOK to a running Cogo. Otherwise it ends entity
						// multi-selection. In both cases the work then restarts through
						// restartWork(null, true).
						if( _drawPanelView.m_eWork == DrawPanelViewCAD.Work.eCogo )
							_drawPanelView.m_oCogo.onEvent( Cogo.Event.eSelectionOK );
						else if( _drawPanelView.m_eSelection == DrawPanelViewCAD.Selection.eMultiSelEntities )
							_drawPanelView.m_eSelection = DrawPanelViewCAD.Selection.eNoSelection;
						_drawPanelView.restartWork( null, true );
					}
					else if( m_iLastButtonID == R.id.btn_cogo_cancel )
					{
						// Cancel on a result shown with cancel undoes the Cogo and clears work,
						// selection and preview. Any other cancel ends the Cogo with endCogo.
						if( _drawPanelView.m_eCogoLastRequest == CogoProtocol.Request.eShowResultWithCancel )
						{
							if( _drawPanelView.m_eWork == DrawPanelViewCAD.Work.eCogo )
							{
								if( _drawPanelView.m_oCogo != null )
									_drawPanelView.m_oCogo.onEvent( Cogo.Event.eCogoUndo );
							}

							_drawPanelView.resetWork();
							_drawPanelView.clearSelection();
							_drawPanelView.clearCogoPreview();
						}
						else
							_drawPanelView.endCogo();
					}
					else if( _drawPanelView.m_eWork == DrawPanelViewCAD.Work.eNoWork )
					{
						if( _drawPanelView.m_oCogo != null )
							_drawPanelView.endCogo();
						if (m_iLastButtonID == R.id.btn_cogo_measure_distance)
						{
							_drawPanelView.m_oCogo = new CogoMeasureDistance(_activityCAD, _drawPanelView);
						}
						else if (m_iLastButtonID == R.id.btn_cogo_measure_angle)
						{
							_drawPanelView.m_oCogo = new CogoMeasureAngle(_activityCAD, _drawPanelView);
						}
						else if (m_iLastButtonID == R.id.btn_cogo_edit_points)
						{
							// Editing points clears the Cogo entity list, and editing entities
							// clears the Cogo point nodes and PointNodeCache. Each Cogo therefore
							// sees only its own kind of selection, and the pre-command picks move,
							// rotate or layer.
							_drawPanelView.m_aoCogoEntities.clear();

							if (_activityCAD.m_iPreCommand == R.id.btn_cogo_edit_move)
								_drawPanelView.m_oCogo = new CogoPointsMove(_activityCAD, _drawPanelView);
							else if (_activityCAD.m_iPreCommand == R.id.btn_cogo_edit_rotate)
								_drawPanelView.m_oCogo = new CogoPointsRotate(_activityCAD, _drawPanelView);
							else if (_activityCAD.m_iPreCommand == R.id.btn_cogo_layer)
								_drawPanelView.m_oCogo = new CogoPointsLayer(_activityCAD, _drawPanelView);
						}
						else if (m_iLastButtonID == R.id.btn_cogo_edit_entities)
						{
							_drawPanelView.m_aoCogoPointNodes.clear();
							PointNodeCache.clear();

							if (_activityCAD.m_iPreCommand == R.id.btn_cogo_edit_move)
								_drawPanelView.m_oCogo = new CogoEntitiesMove(_activityCAD, _drawPanelView);
							else if (_activityCAD.m_iPreCommand == R.id.btn_cogo_edit_rotate)
								_drawPanelView.m_oCogo = new CogoEntitiesRotate(_activityCAD, _drawPanelView);
							else if (_activityCAD.m_iPreCommand == R.id.btn_cogo_layer)
								_drawPanelView.m_oCogo = new CogoEntitiesLayer(_activityCAD, _drawPanelView);
						}
						else if (m_iLastButtonID == R.id.btn_cogo_edit_copy)
							_drawPanelView.m_oCogo = new CogoCopy(_activityCAD, _drawPanelView);
						else if (m_iLastButtonID == R.id.btn_cogo_edit_scale_reference)
							_drawPanelView.m_oCogo = new CogoScale(_activityCAD, _drawPanelView, CogoScale.Mode.eReference);
						else if (m_iLastButtonID == R.id.btn_cogo_edit_scale_length)
							_drawPanelView.m_oCogo = new CogoScale(_activityCAD, _drawPanelView, CogoScale.Mode.eLength);
						else if (m_iLastButtonID == R.id.btn_cogo_edit_scale_percent)
							_drawPanelView.m_oCogo = new CogoScale(_activityCAD, _drawPanelView, CogoScale.Mode.ePercent);
						else if (m_iLastButtonID == R.id.btn_cogo_edit_mirror)
							_drawPanelView.m_oCogo = new CogoMirror(_activityCAD, _drawPanelView);
						else if (m_iLastButtonID == R.id.btn_cogo_edit_entities_distance)
							_drawPanelView.m_oCogo = new CogoEntitiesDistance(_activityCAD, _drawPanelView);
						else if (m_iLastButtonID == R.id.btn_cogo_edit_cut)
						{
							// Cut and join use the advanced class for a full edition or for an
							// advanced edition at level 6. Every other edition gets the basic
							// class.
							if ((Edition.isAdvanced() && Edition.hasLevel(6)) || Edition.isFull())
							{
								_drawPanelView.m_oCogo = new CogoCutAdvanced(_activityCAD, _drawPanelView);
							}
							else
							{
								_drawPanelView.m_oCogo = new CogoCut(_activityCAD, _drawPanelView);
							}
						}
						else if (m_iLastButtonID == R.id.btn_cogo_area_divide)
							_drawPanelView.m_oCogo = new CogoAreaDivide(_activityCAD, _drawPanelView);
						else if (m_iLastButtonID == R.id.btn_cogo_auto_join)
							_drawPanelView.m_oCogo = new CogoAutoJoin(_activityCAD, _drawPanelView);
						else if (m_iLastButtonID == R.id.btn_cogo_point_from_bisector)
							_drawPanelView.m_oCogo = new CogoPointFromBisector(_activityCAD, _drawPanelView);
						else if (m_iLastButtonID == R.id.btn_cogo_build_from_middle_line)
							_drawPanelView.m_oCogo = new CogoBuildFromMiddleLine(_activityCAD, _drawPanelView);
						else if (m_iLastButtonID == R.id.btn_cogo_dxf_entity_convert)
							_drawPanelView.m_oCogo = new CogoDxfEntityConvert(_activityCAD, _drawPanelView);
						else if (m_iLastButtonID == R.id.btn_cogo_edit_align_a)
							_drawPanelView.m_oCogo = new CogoAlign(_activityCAD, _drawPanelView);
						else if (m_iLastButtonID == R.id.btn_cogo_edit_align_b)
						{
							// Variants b and c build the same CogoAlign with a second reference,
							// and c adds a third.
							CogoAlign oCogoNew = new CogoAlign(_activityCAD, _drawPanelView);
							oCogoNew.useSecondReference();
							_drawPanelView.m_oCogo = oCogoNew;
						}
						else if (m_iLastButtonID == R.id.btn_cogo_edit_align_c)
						{
							CogoAlign oCogoNew = new CogoAlign(_activityCAD, _drawPanelView);
							oCogoNew.useSecondReference();
							oCogoNew.useThirdReference();
							_drawPanelView.m_oCogo = oCogoNew;
						}
						else if (m_iLastButtonID == R.id.btn_cogo_vertex_add)
							_drawPanelView.m_oCogo = new CogoVertexAdd(_activityCAD, _drawPanelView);
						else if (m_iLastButtonID == R.id.btn_cogo_vertex_delete)
							_drawPanelView.m_oCogo = new CogoVertexDelete(_activityCAD, _drawPanelView);
						else if (m_iLastButtonID == R.id.btn_cogo_vertex_move)
							_drawPanelView.m_oCogo = new CogoVertexMove(_activityCAD, _drawPanelView);
						else if (m_iLastButtonID == R.id.btn_cogo_points_from_polyline)
							_drawPanelView.m_oCogo = new CogoPointsFromPolyline(_activityCAD, _drawPanelView);
						else if (m_iLastButtonID == R.id.btn_cogo_side_delete)
							_drawPanelView.m_oCogo = new CogoSideDelete(_activityCAD, _drawPanelView);
						else if (m_iLastButtonID == R.id.btn_cogo_join_entities)
						{
							if ((Edition.isAdvanced() && Edition.hasLevel(6)) || Edition.isFull())
							{
								_drawPanelView.m_oCogo = new CogoJoinEntitiesAdvanced(_activityCAD, _drawPanelView);
							}
							else
							{
								_drawPanelView.m_oCogo = new CogoJoinEntities(_activityCAD, _drawPanelView);
							}
						}
						else if (m_iLastButtonID == R.id.btn_cogo_build_offset)
							_drawPanelView.m_oCogo = new CogoBuildOffset(_activityCAD, _drawPanelView);
						else if (m_iLastButtonID == R.id.btn_cogo_points_from_line_offset)
							_drawPanelView.m_oCogo = new CogoPointsFromLineOffset(_activityCAD, _drawPanelView);
						else if (m_iLastButtonID == R.id.btn_cogo_points_from_angle_offset)
							_drawPanelView.m_oCogo = new CogoPointsFromAngleOffset(_activityCAD, _drawPanelView);
						else if (m_iLastButtonID == R.id.btn_cogo_line_extend)
							_drawPanelView.m_oCogo = new CogoLineExtend(_activityCAD, _drawPanelView);
						else if (m_iLastButtonID == R.id.btn_cogo_trash)
							_drawPanelView.m_oCogo = new CogoTrash(_activityCAD, _drawPanelView);

						if (_drawPanelView.m_oCogo != null)
						{
							// The work is marked eCogo before the Cogo starts. Later buttons
							// therefore see a running command: measure and edit refuse it, and
							// startAcquisition warns or ends it.
							_drawPanelView.m_eWork = DrawPanelViewCAD.Work.eCogo;
							
							// In landscape the point-info panel is hidden while a Cogo runs.
							if( _activityCAD.isLandscape() )
							{
								View _view = _activityCAD.findViewById( R.id.panel_point_info );
								if( _view != null ) _view.setVisibility( View.GONE );
							}
							
							// The message-bar icon comes from the pre-command button when one was
							// chosen (for example move for CogoPointsMove), otherwise from the
							// pressed button.
							if (_activityCAD.m_iPreCommand != 0)
								_drawPanelView.m_iMsgBarWorkIconResID = _activityCAD.m_iPreCommand;
							else
								_drawPanelView.m_iMsgBarWorkIconResID = m_iLastButtonID;
							
							_drawPanelView.m_oCogo.start(); //Start it
						}
					}

					// Redraws and refreshes the message bar after every branch of this block,
					// including selection changes and OK or cancel.
					_drawPanelView.updateView( false );
					_drawPanelView.updateMessageBar();
				}

				updateButtonStates();
			}
		}
	}

	/**
	 * Maps a view id to the help bubble text shown for it. getBubbleResId looks ids up here and
	 * returns null for any id not listed.
	 */
	final protected LinkedHashMap<Integer, Integer> m_aBubblesData = new LinkedHashMap<Integer, Integer>() {{
		put(R.id.minicad_pointer, R.string.bubble_pointer);
		put(R.id.minicad_fingerprint, R.string.bubble_fingerprint);
		put(R.id.minicad_action_button, R.string.bubble_action_button);
		put(R.id.bubble_info_point, R.string.bubble_info_point);
	}};

	@Override
	public final Integer getBubbleResId(int ViewId) {
		return m_aBubblesData.get(ViewId);
	}

	/**
	 * Gives the container id for the two known layout domains. Any other domain gives 0.
	 */
	@Override
	public final int getLayoutResId(BubbleHelper.LayoutDomain layoutType){
		int iLayoutResId = 0;
		switch (layoutType){
			case MainLayout:
				iLayoutResId = R.id.mainLayout;
				break;
			case DrawLayout:
				iLayoutResId = R.id.drawLayout;
				break;
			default:
				break;
		}
		if (iLayoutResId == 0){
			return 0;
		} else {
			return iLayoutResId;
		}
	}

	/**
	 * The info-point bubble of this screen is built from the snapped point (updatePointInfo), so
	 * no numbered info-point strings exist.
	 */
	@Override
	public final Integer getInfoPointStringId(final int dIdx) {
		return null;
	}

	/**
	 * The info-point bubble was closed by the user: it stays hidden until the next point.
	 */
	@Override
	public final void onBubbleDismissed() {
		updatePointInfo(null);
	}

	/**
	 * A new help bubble replaces the one shown.
	 */
	@Override
	public final void clearBubbles() {
		if (mBubbleManager != null)
			mBubbleManager.dismissBubble();
	}

	/**
	 * Tutorial steps in display order. The third step is built with an extra argument of 0.
	 */
	final protected ArrayList<TutorialItem> m_aTutorialData = new ArrayList<TutorialItem>(){{
		add(new TutorialItem(R.string.bubble_minicad_splash));
		add(new TutorialItem(R.string.bubble_minicad_tutorial));
		add(new TutorialItem(R.string.bubble_minicad_tutorial_break, 0));
		add(new TutorialItem(R.string.bubble_minicad_tutorial_end));
	}};

	/**
	 * Opens CADLayersActivity without a mode extra. LayersSelectionResultHandler receives its
	 * result together with the draw panel. Does nothing when the draw panel is null.
	 */
	public final void openLayersSelection()
	{
		final DrawPanelViewCAD _drawPanelView = (DrawPanelViewCAD)mDrawPanelView;
		if( _drawPanelView != null )
		{
			startActivityForResultWithHandler( new Intent( this, CADLayersActivity.class ),
					new LayersSelectionResultHandler( _drawPanelView ) );
		}
	}

	@Override
	public void onCreateContent(Bundle savedInstanceState)
	{
		// The base content must be created first, because the panels and mDrawPanelView used below
		// come from it.
		super.onCreateContent(savedInstanceState);

		m_oPanelDraw = (LinearLayout)findViewById( R.id.panel_draw );
		m_oPanelSnap = (LinearLayout)findViewById( R.id.panel_snap );
		m_oPanelCogo = (LinearLayout)findViewById( R.id.panel_cogo );
		m_oPanelCogoMeasure = (LinearLayout)findViewById( R.id.panel_cogo_measure );
		m_oPanelCogoEditPtsOrEnts = (LinearLayout)findViewById( R.id.panel_cogo_edit_endpoints_or_entities );
		m_oPanelCogoEdit = (LinearLayout)findViewById( R.id.panel_cogo_edit );
		m_oPanelCogoEditAlign = (LinearLayout)findViewById( R.id.panel_cogo_edit_align );
		m_oPanelCogoEditScale = (LinearLayout)findViewById( R.id.panel_cogo_edit_scale );
		m_oPanelCogoMultiSel = (LinearLayout)findViewById( R.id.panel_cogo_multi_selection );
		m_oPanelCogoMultiSel2 = (LinearLayout)findViewById( R.id.panel_cogo_multi_selection2 );
		m_oPanelCogoChoicePtrOrLst = (LinearLayout)findViewById( R.id.panel_cogo_choice_pointer_or_list );
		m_oPanelMessage = (FrameLayout)findViewById( R.id.panel_message );
		m_oPanelPointInfo = findViewById( R.id.panel_point_info );

		// The selection panels start hidden, whatever the layout declares.
		m_oPanelCogoMultiSel.setVisibility(View.GONE);
		m_oPanelCogoMultiSel2.setVisibility(View.GONE);
		m_oPanelCogoChoicePtrOrLst.setVisibility(View.GONE);

		mBubbleManager = new BubbleHelper(this,
				R.array.ActivityNewCAD, R.string.bubble_minicad_tutorial);

		// mDrawPanelView must be set by now. Otherwise requireNonNull throws NullPointerException
		// here instead of failing later in a click.
		Objects.requireNonNull( mDrawPanelView );
		mDrawPanelView.setOperatingMode(m_eOperatingMode);

		setOnClickListenerToThis(new int[]{
				R.id.button_back, R.id.btn_draw, R.id.btn_snap,
				R.id.btn_cogo, R.id.btn_settings,
				R.id.btnShowSymbols, R.id.btnShowSnaps, R.id.btnPointInfo,
				R.id.btnAnchor, R.id.btnBkgndColorSwap, R.id.btnCrossFollowMap,
				R.id.btn_clear_selection, R.id.btn_add_survey_point_also, R.id.btn_pointlist,
				R.id.btn_layers, R.id.btn_showptnamesopts, R.id.btn_end_entacq,
				R.id.btnZoomIn, R.id.btnZoomAll, R.id.btnZoomOut, R.id.btnZoomAuto,
				R.id.simplecompass, R.id.button_help, R.id.btn_bubble_help,
				R.id.button_preferred_entity, R.id.button_points_list,
				R.id.button_entities_list, R.id.button_layers_manager
		});

		// The point-labels button is the only long-click target. onLongClick runs the
		// display-settings executor for it.
		setOnLongClickListenerToThis( R.id.btn_showptnamesopts );

		// The help button is hidden but keeps its space, and stops taking taps, for full editions
		// and for editions that are not advanced. Only an advanced edition that is not full shows
		// it.
		if( Edition.isFull() || !Edition.isAdvanced() )
		{
			View _view = findViewById( R.id.button_help_parent );
			if( _view != null )
			{
				_view.setVisibility( View.INVISIBLE );
				_view.setClickable( false );
			}
		}

		// The compute button is removed in eNormal and eCAD modes. With the default eCAD mode it
		// is always gone.
		switch( m_eOperatingMode )
		{
			case eNormal:
			case eCAD:
				setVisibility(R.id.btn_compute_parent, View.GONE);
				break;
			default:
				break;
		}

		// Every child of these panels sends its clicks to onClick, which dispatches on the child's
		// id.
		setOnClickListenerOfChildsToThis(R.id.panel_draw, this);
		setOnClickListenerOfChildsToThis(R.id.panel_snap, this);
		setOnClickListenerOfChildsToThis(R.id.panel_cogo, this);
		setOnClickListenerOfChildsToThis(R.id.panel_message, this);

		// The point-info altitude widgets also click into onClick, which forwards them to the info
		// fragment.
		setOnClickListenerToThis(new int[]
				{ R.id.acqptinfo_altitude, R.id.acqptinfo_altitude_lbl2, R.id.acqptinfo_altitude_image, R.id.acqptinfo_altitude_lbl });

		// Each of these snap buttons has an active parent and an inactive "off" parent, and
		// exactly one of the two is shown. onClick repeats the same check, so a tap on an
		// unavailable snap toggles nothing.
		if (BuildOptions.allowODA && AppFeatures.isEnabled(AppFeature.afEnableODA)) {
			setVisibility(R.id.btn_snap_nearest_pcloud_parent, View.VISIBLE);
			setVisibility(R.id.btn_snap_nearest_pcloud_off_parent, View.GONE);

			setVisibility(R.id.btn_snap_surface_intersection_parent, View.VISIBLE);
			setVisibility(R.id.btn_snap_surface_intersection_off_parent, View.GONE);

			setVisibility(R.id.btn_snap_contourline_parent, View.VISIBLE);
			setVisibility(R.id.btn_snap_contourline_off_parent, View.GONE);
		} else {
			setVisibility(R.id.btn_snap_nearest_pcloud_parent, View.GONE);
			setVisibility(R.id.btn_snap_nearest_pcloud_off_parent, View.VISIBLE);

			setVisibility(R.id.btn_snap_surface_intersection_parent, View.GONE);
			setVisibility(R.id.btn_snap_surface_intersection_off_parent, View.VISIBLE);

			setVisibility(R.id.btn_snap_contourline_parent, View.GONE);
			setVisibility(R.id.btn_snap_contourline_off_parent, View.VISIBLE);
		}

		// The user's symbol mode is saved, then symbols are switched off for this screen.
		// onDestroy puts the saved mode back.
		m_OldUseSymbolsMode = PointSymbolsSettings.getUseMode();
		PointSymbolsSettings.setUseMode(UseMode.UseOnDisplayOff);

		// The TIN and triangle tools appear only for a standard edition at level 6 with TIN
		// enabled.
		if( Edition.isStandard() && Edition.hasLevel(6) &&
				Edition.isTinEnabled() )
		{
			setVisibility( R.id.btn_acq_dummy1_parent, View.VISIBLE );
			setVisibility( R.id.btn_acq_tin_parent, View.VISIBLE );
			setVisibility( R.id.btn_acq_triangle_parent, View.VISIBLE );
		}
		else
		{
			setVisibility( R.id.btn_acq_dummy1_parent, View.GONE );
			setVisibility( R.id.btn_acq_tin_parent, View.GONE );
			setVisibility( R.id.btn_acq_triangle_parent, View.GONE );
		}

		// Layers and point-label buttons are shown for full editions and for standard editions at
		// level 6.
		if( Edition.isFull() || ( Edition.isStandard() && Edition.hasLevel(6) ) )
		{
			setVisibility( R.id.btn_layers_parent, View.VISIBLE );
			setVisibility( R.id.btn_showptnamesopts_parent, View.VISIBLE );
		} else {
			setVisibility( R.id.btn_layers_parent, View.GONE );
			setVisibility( R.id.btn_showptnamesopts_parent, View.GONE );
		}

		// Gated COGO buttons stay in the layout but lose their image and click listener, so their
		// places remain empty. Side delete and join require full or level 6, and the next five
		// require full or advanced at level 6.
		if( !Edition.isFull() && !Edition.hasLevel(6) )
		{
			ImageButton _button = ((ImageButton)findViewById( R.id.btn_cogo_side_delete ));
			if( _button != null )
			{
				_button.setImageDrawable( null );
				_button.setOnClickListener( null );
			}
		}
		if( !Edition.isFull() && !Edition.hasLevel(6) )
		{
			ImageButton _button = ((ImageButton)findViewById( R.id.btn_cogo_join_entities ));
			if( _button != null )
			{
				_button.setImageDrawable( null );
				_button.setOnClickListener( null );
			}
		}
		if( !( Edition.isAdvanced() && Edition.hasLevel(6) ) && !Edition.isFull() )
		{
			ImageButton _button = ((ImageButton)findViewById( R.id.btn_cogo_points_from_polyline ));
			if( _button != null )
			{
				_button.setImageDrawable( null );
				_button.setOnClickListener( null );
			}
		}
		if( !( Edition.isAdvanced() && Edition.hasLevel(6) ) && !Edition.isFull() )
		{
			ImageButton _button = ((ImageButton)findViewById( R.id.btn_cogo_area_divide ));
			if( _button != null )
			{
				_button.setImageDrawable( null );
				_button.setOnClickListener( null );
			}
		}
		if( !( Edition.isAdvanced() && Edition.hasLevel(6) ) && !Edition.isFull() )
		{
			ImageButton _button = ((ImageButton)findViewById( R.id.btn_cogo_auto_join ));
			if( _button != null )
			{
				_button.setImageDrawable( null );
				_button.setOnClickListener( null );
			}
		}
		if( !( Edition.isAdvanced() && Edition.hasLevel(6) ) && !Edition.isFull() )
		{
			ImageButton _button = ((ImageButton)findViewById( R.id.btn_cogo_point_from_bisector ));
			if( _button != null )
			{
				_button.setImageDrawable( null );
				_button.setOnClickListener( null );
			}
		}
		if( !( Edition.isAdvanced() && Edition.hasLevel(6) ) && !Edition.isFull() )
		{
			ImageButton _button = ((ImageButton)findViewById( R.id.btn_cogo_build_from_middle_line ));
			if( _button != null )
			{
				_button.setImageDrawable( null );
				_button.setOnClickListener( null );
			}
		}
		{
			ImageButton _button = ((ImageButton)findViewById( R.id.btn_cogo_dxf_entity_convert ));
			if( _button != null )
			{
				_button.setImageDrawable( null );
				_button.setOnClickListener( null );
			}
		}

		// The flash panel starts transparent. showMessage animates it in green or yellow when the
		// message bar changes.
		View _flashView = findViewById( R.id.panel_flash_message );
		if( _flashView != null ) _flashView.setAlpha( 0.0F );

		// Restore the acquisition tool of the last entity type used
		EntityTypeSetting _lastType = ProjectSettings.getLastEntityType();
		// A main type of -1 means no type is stored, and it falls back to main 1, sub 0 (the point
		// tool). Example: main 2, sub 1 selects the parcel tool. Any combination not listed logs
		// an error and starts no tool.
		int iMainType = _lastType.getMainType();
		int iSubType = _lastType.getSubType();
		if( iMainType == -1 )
		{
			iSubType = 0;
			iMainType = 1;
		}
		int iButtonID = 0;
		switch( iMainType )
		{
			case 1:
				if( iSubType == 0 ) iButtonID = R.id.btn_acq_point;
				break;
			case 2:
				switch( iSubType )
				{
					case 0: iButtonID = R.id.btn_acq_pline; break;
					case 1: iButtonID = R.id.btn_acq_parcel; break;
					case 2: iButtonID = R.id.btn_acq_square2p; break;
					case 3: iButtonID = R.id.btn_acq_rectable_sideplus3rd; break;
					case 4: iButtonID = R.id.btn_acq_rectable_centerplusmidpoints; break;
					default: break;
				}
				break;
			case 3:
				if( iSubType == 0 ) iButtonID = R.id.btn_acq_circle2p;
				else if( iSubType == 1 ) iButtonID = R.id.btn_acq_circle3p;
				break;
			case 4:
				if( iSubType == 0 ) iButtonID = R.id.btn_acq_arc3p;
				break;
			case 6:
				if( iSubType == 0 ) iButtonID = R.id.btn_acq_triangle;
				break;
			case 7:
				if( iSubType == 0 ) iButtonID = R.id.btn_acq_tin;
				break;
			default:
				break;
		}
		if( iButtonID != 0 )
		{
			View _acqView = findViewById( iButtonID );
			// Passing true marks this as a restore at start, so startAcquisition does not ask
			// about discarding a pending entity.
			if( _acqView instanceof ImageView ) startAcquisition( (ImageView)_acqView, true );
		}
		else
		{
			Log.d( "CAD error", "Unhandled entity type : main " + iMainType + ", sub " + iSubType );
		}

		DrawPanelViewCAD _drawPanelView = (DrawPanelViewCAD)mDrawPanelView;
		Objects.requireNonNull( _drawPanelView );
		// The point and endpoint snaps are toggled once at start.
		_drawPanelView.toggleSnapType( SnapType.ePoint );
		_drawPanelView.toggleSnapType( SnapType.eEndPoint );

		// Final pass: all panels and the message bar are hidden, then the button looks and card
		// colors are computed from the current state.
		hidePanels();
		hideMessage();
		updateButtonStates();
		updateCardColors();
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		// Set before super.onCreate so the value is already in place while the base class creates
		// the screen.
		mIDOfWantedSMC = "";

		super.onCreate(savedInstanceState);
	}

	/**
	 * Asks whether to drop a pending, unfinished entity, and the dialog cannot be dismissed by
	 * tapping outside it. OK runs DiscardOpenEntityListener with the entity and the acquisition to
	 * resume (null from the end-entity button). Cancel does nothing, so the entity stays open.
	 */
	public final void confirmDiscardOpenEntity( CadShape oEntToSwitch, PendingAcquisition oPendingData )
	{
		AlertDialog.Builder builder = new AlertDialog.Builder( this );
		builder.setTitle( R.string.dialog_prompt );
		builder.setMessage( R.string.dialog_message_askdiscardnotcompleteopenentity );
		builder.setPositiveButton( R.string.button_ok, new DiscardOpenEntityListener( this, oEntToSwitch, oPendingData ) );
		builder.setNegativeButton( R.string.button_cancel, new DialogInterface.OnClickListener() {
			public void onClick( DialogInterface dialog, int id )
			{
			}
		} );
		builder.setCancelable( false );
		builder.show();
	}

	/**
	 * Starts one NearPointSearchThread on the draw panel's exchange and records it. It returns
	 * false, starting nothing, when the map has not been refreshed yet, the search is disabled, a
	 * search thread is already recorded, or there is no draw panel. Checking and recording under
	 * one lock keeps two callers from both starting a thread.
	 */
	public final boolean startSearchNearPoints()
	{
		synchronized( m_oLockSearchNearPoints )
		{
			if( !isMapUpdated() ) return false;

			if( !m_bSearchNearPointsEnabled ||
				m_oSearchNearPointsThread != null ) return false;

			final DrawPanelViewCAD dpv = (DrawPanelViewCAD)mDrawPanelView;
			if( dpv == null ) return false;

			NearPointSearchThread oThread = new NearPointSearchThread( this, dpv, dpv.getExchange() );
			oThread.start();
			m_oSearchNearPointsThread = oThread;
		}
		return true;
	}

	@Override
	public final boolean isClickAllowed(int iViewID) {
		// A view's click is allowed only when the bubble manager does not consume it.
		return !mBubbleManager.consumesClick(iViewID);
	}

	@Override
	public final void onBubblesLayoutChanged() {
		// Null means the bubble keeps its message position and only its margins are recomputed.
		updateBubblePosition(null);
	}

	/**
	 * Drops sensible and nearest points that have left the search radius around the cross, and
	 * clears the snapped near point once it leaves the anchor radius. Squared distances are
	 * compared with squared radii. Example: with a squared radius of 100, a point 6 east and 9
	 * north of the cross gives 36 + 81 = 117, so it is dropped. A list is replaced only if
	 * something was dropped, and a redraw is posted only if something changed.
	 */
	public final void verifyNearPointsData()
	{
		DrawPanelViewCAD _drawPanelView = (DrawPanelViewCAD)mDrawPanelView;
		if( _drawPanelView == null ) return;

		// Does nothing while the activity is finishing or destroyed, since the search thread may
		// still call here.
		ActivityNewCAD _activityCAD = _drawPanelView.getActivityNewCAD();
		if( _activityCAD == null || _activityCAD.isFinishing() ||
			_activityCAD.isDestroyed() ) return;
		
		// The exchange lock covers every read and write of the lists and the near point. The
		// finally block releases it even when an exception is printed and swallowed.
		SyncLock l = _drawPanelView.m_oExchange.Lock( "verifyNearPointsData" );
		boolean bSensChanged = false;
		boolean bNearChanged = false;
		boolean bNearPtChanged = false;
		try
		{
			SensiblePointsList oSensibleList = new SensiblePointsList();
			for( SensiblePoint pt : _drawPanelView.m_oExchange.m_oSensiblePointsList )
			{
				if( _drawPanelView.m_oCrossReal2D.distance2_2D( pt.getPosition((Point3DNative)null) ) <=
					_drawPanelView.m_oExchange.m_dSearchRadiusReal2 )
				{
					oSensibleList.addPoint( pt );
				}
				else bSensChanged = true;
			}
			if( bSensChanged ) _drawPanelView.m_oExchange.m_oSensiblePointsList.replaceAll( oSensibleList );

			SensiblePointsList oNearestList = new SensiblePointsList();
			for( SensiblePoint pt : _drawPanelView.m_oExchange.m_oNearestPointsList )
			{
				if( _drawPanelView.m_oCrossReal2D.distance2_2D( pt.getPosition((Point3DNative)null) ) <=
						_drawPanelView.m_oExchange.m_dSearchRadiusReal2 )
				{
					oNearestList.addPoint( pt );
				}
				else bNearChanged = true;
			}
			if( bNearChanged ) _drawPanelView.m_oExchange.m_oNearestPointsList.replaceAll( oNearestList );

			if( _drawPanelView.m_oNearSensPoint != null &&
				_drawPanelView.m_oCrossReal2D.distance2_2D( _drawPanelView.m_oNearSensPoint.getPosition((Point3DNative)null) ) >
				_drawPanelView.m_oExchange.m_dAnchorRadiusReal2 )
			{
				_drawPanelView.m_oNearSensPoint = null;
				// The near point is cleared with the same (-1, -1) pixel reset that
				// clearNearPoints uses, and the exchange's snapped point and old pointer position
				// are cleared with it.
				_drawPanelView.m_oNearPointPixel.set( -1.0F, -1.0F );
				_drawPanelView.m_oExchange.m_oNearPointSens = null;
				_drawPanelView.m_oExchange.m_oPointerMapPosOld = null;
				bNearPtChanged = true;
			}
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
		finally
		{
			((SyncObject.LockHandle)l).unlock();
		}
		
		// The redraw is posted after the exchange lock is released.
		if( bSensChanged || bNearChanged || bNearPtChanged )
			_drawPanelView.postRedraw();
	}
	
	/**
	 * Marks the data invalid and prunes it while holding the search lock. verifyNearPointsData
	 * then takes the exchange lock, so the order here is search lock first, exchange lock second.
	 */
	public final void invalidateNearPoints()
	{
		synchronized( m_oLockSearchNearPoints )
		{
			m_bSearchNearPointsDataValid = false;

			verifyNearPointsData();
		}
	}

	/**
	 * Asks for a fresh search. The restart flag is raised first. If a stop-and-restart helper is
	 * still alive, nothing more is done, because that helper starts the new search itself after
	 * stopping the old one. Otherwise a helper is created, the data is invalidated, and the helper
	 * is started and recorded in one locked block.
	 */
	public final void startNearPointsThread()
	{
		boolean bStop = false;
		synchronized( m_oLockSearchNearPoints )
		{
			m_bRestartSearchNearPoints = true;
			bStop = m_oStoppingSearchNearPointsThread != null && m_oStoppingSearchNearPointsThread.isAlive();
		}
		if( bStop == false )
		{
			final Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					// The old search must have fully stopped, and the running thread reference
					// been cleared, before startSearchNearPoints will accept a new one.
					stopSearchNearPoints();
					// the restart: a new search thread on the current map
					synchronized( m_oLockSearchNearPoints ) { m_bRestartSearchNearPoints = false; }
					startSearchNearPoints();
				}
			});
			synchronized( m_oLockSearchNearPoints )
			{
				invalidateNearPoints();
				t.start();
				m_oStoppingSearchNearPointsThread = t;
			}
		}
	}

	/**
	 * Marks the data valid only when no restart is pending. A pending restart means the data is
	 * about to be recomputed.
	 */
	public final void requestNearPointsSearch()
	{
		boolean bRestart = false;
		synchronized( m_oLockSearchNearPoints )
		{
			bRestart = m_bRestartSearchNearPoints;
		}
		if( !bRestart ) markNearPointsValid();
	}

	public final void markNearPointsValid()
	{
		synchronized( m_oLockSearchNearPoints )
		{
			// Sets the flag under the search lock, the same lock invalidateNearPoints clears it
			// under.
			m_bSearchNearPointsDataValid = true;
			if( m_oStoppingSearchNearPointsThread != null )
			{
				m_oStoppingSearchNearPointsThread.isAlive();
			}
		}
	}

	@Override
	public final void PerformPeriodicRefresh()
	{
		super.PerformPeriodicRefresh();

		// After the base periodic work, each period also checks whether the drawing area has
		// changed size.
		HandleDrawingAreaSizeChange(true);
	}

	/**
	 * Chooses card colors and the bubble theme from the display background. A background of -1
	 * (Color.WHITE) gives the light bubble theme and the first color; any other background gives
	 * the dark theme and the second. Cards missing from the layout are skipped.
	 */
	public final void updateCardColors()
	{
		boolean blnCheched;
		DisplayConfig config = DisplayConfig.getInstance();
		synchronized (this) {
			blnCheched = (config.getBackgroundColor() == -1);
		}

		BubbleHelper oBM = mBubbleManager;
		if (oBM != null) {
			oBM.setDarkTheme(!blnCheched);
		}

		int color = 0;
		if (blnCheched)
			color = -2130706433;
		else
			color = -1056964609;

		CardView oCard = null;
		oCard = (CardView) this.findViewById(R.id.card_view1);
		if (oCard != null)
			oCard.setCardBackgroundColor(color);
		oCard = (CardView) this.findViewById(R.id.card_view2);
		if (oCard != null)
			oCard.setCardBackgroundColor(color);
		oCard = (CardView) this.findViewById(R.id.card_view3);
		if (oCard != null)
			oCard.setCardBackgroundColor(color);
		oCard = (CardView) this.findViewById(R.id.card_view5);
		if (oCard != null)
			oCard.setCardBackgroundColor(color);
	}

	@Override
	public final void onOperationChanged( OperationPanel.Operation eForm ) {}
	
	/**
	 * Gives the button the selected background while the panel is visible, and the plain survey
	 * background otherwise. A null panel always gives the plain one, and an id with no view is
	 * ignored.
	 */
	public final void setButtonSelected( int iButtonID, View panel )
	{
		ImageButton _btn = (ImageButton)findViewById( iButtonID );
		if( _btn != null )
		{
			if( panel != null && panel.getVisibility() == View.VISIBLE ) _btn.setBackgroundResource( R.drawable.btn_minicad_selected );
			else _btn.setBackgroundResource( R.drawable.btn_survey );
		}
	}

	/**
	 * Recomputes the look of every toggle and menu button from the current state. Called after
	 * nearly every change. Portrait shows the point-info state with drawables and landscape with
	 * colors. Except in the COGO gating loop, the buttons looked up are used without a null check,
	 * so the layout must contain them.
	 */
	public final void updateButtonStates()
	{
		final DrawPanelViewCAD _drawPanelView = (DrawPanelViewCAD)mDrawPanelView;
		if( _drawPanelView != null )
		{
			ImageButton _btn = null;
			
			//InfoPoint button
			if (isPortrait())
			{
				_btn = (ImageButton) findViewById(R.id.btnPointInfo);
				_btn.setBackgroundResource(m_bShowPointInfo ? R.drawable.btn_minicad_enabled : R.drawable.btn_minicad_disabled);
			}else{
				int colorBlueS = getResources().getColor(R.color.colorBrataniaBlueLight3, null);
				int colorBlue = getResources().getColor(R.color.colorBrataniaBlue, null);
				setButtonColorBackground(R.id.btnPointInfo, m_bShowPointInfo ? colorBlueS : colorBlue);
			}
			
			//Point symbols
			_btn = (ImageButton)findViewById( R.id.btnShowSymbols );
			UseMode _e = PointSymbolsSettings.getUseMode();
			_btn.setBackgroundResource(_e == UseMode.UseOnDisplayOff ? R.drawable.btn_minicad_disabled : R.drawable.btn_minicad_enabled);

			//Anchor to map point
			_btn = (ImageButton)findViewById( R.id.btnAnchor );
			_btn.setBackgroundResource( _drawPanelView.m_bAnchor2NearPt ? R.drawable.btn_minicad_enabled : R.drawable.btn_minicad_disabled );
			
			//Button to enable/disable add new external survey points to project
			_btn = (ImageButton)findViewById( R.id.btn_add_survey_point_also );
			_btn.setBackgroundResource( m_bAddSurveyPointAlso ? R.drawable.btn_minicad_enabled : R.drawable.btn_minicad_disabled );

			//Snaps points DRAWING
			_btn = (ImageButton)findViewById( R.id.btnShowSnaps );
			// Three draw types map to disabled, selected and enabled looks. Any other value
			// throws.
			switch( _drawPanelView.getDrawTypeSnapsPoints() )
			{
				case eDrawNone:
					_btn.setBackgroundResource(R.drawable.btn_minicad_disabled);
					break;
				case eDrawCircles:
					_btn.setBackgroundResource(R.drawable.btn_minicad_selected);
					break;
				case eDrawIcons:
					_btn.setBackgroundResource(R.drawable.btn_minicad_enabled);
					break;
				default:
					throw new IllegalStateException("Unexpected value: " + _drawPanelView.getDrawTypeSnapsPoints());
			}

			//Button to enable/disable cross follow map feature
			_btn = (ImageButton)findViewById( R.id.btnCrossFollowMap );
			_btn.setBackgroundResource( _drawPanelView.m_bCrossFollowReal ? R.drawable.btn_minicad_enabled : R.drawable.btn_minicad_disabled );

			// "Draw" button
			setButtonSelected( R.id.btn_draw, m_oPanelDraw );

			// "Snap Modes" buttons
			setButtonSelected( R.id.btn_snap, m_oPanelSnap );
			// Snap buttons are refreshed only while their panel is visible. Each SnapType maps to
			// its button, and both eNone and any unlisted type fall back to btn_snap_none, which
			// always keeps the plain background. Example: with the point snap enabled in m_iSnap,
			// btn_snap_point gets the enabled look.
			if( m_oPanelSnap.getVisibility() == View.VISIBLE )
			{
				int iButtonID;
				for( SnapType snapType : SnapType.values() )
				{
					switch (snapType)
		            {
		                case eNone:
		               	    iButtonID = R.id.btn_snap_none;
		               	    break;
		                case ePoint:
		               	    iButtonID = R.id.btn_snap_point;
		               	    break;
		                case eEndPoint:
		                    iButtonID = R.id.btn_snap_endpoints;
		               	    break;
		                case eMidPoint:
		               	    iButtonID = R.id.btn_snap_midpt;
		               	    break;
		                case eNearest:
		                    iButtonID = R.id.btn_snap_nearest;
		               	    break;
		                case eNearestOnPCloud:
		                    iButtonID = R.id.btn_snap_nearest_pcloud;
		               	    break;
		                case eSurfaceIntersection:
		                    iButtonID = R.id.btn_snap_surface_intersection;
		               	    break;
		                case eContourline:
		                    iButtonID = R.id.btn_snap_contourline;
		               	    break;
		                case eIntersection:
		                    iButtonID = R.id.btn_snap_intersection;
		               	    break;
		                case eIntersProjected:
		                    iButtonID = R.id.btn_snap_intersection_projected;
		               	    break;
		                case eCircleCenter:
		                    iButtonID = R.id.btn_snap_circlecenterpt;
		               	    break;
		                case eTangent:
		                    iButtonID = R.id.btn_snap_tangent;
		               	    break;
		                case ePerpendicular:
		                    iButtonID = R.id.btn_snap_perpendicular;
		               	    break;
		                case eProjection:
		                    iButtonID = R.id.btn_snap_ptprojection;
		               	    break;
		               	default:
		               		iButtonID = R.id.btn_snap_none;
		                	break;
		            }

					View _snapBtn = (ImageButton)findViewById(iButtonID);
					if (iButtonID == R.id.btn_snap_none) {
						_snapBtn.setBackgroundResource(R.drawable.btn_survey);
					} else {
						_snapBtn.setBackgroundResource(snapType.isEnabledIn(_drawPanelView.m_iSnap) ? R.drawable.btn_minicad_enabled : R.drawable.btn_survey);
					}
				}

			}

			//COGO button
			setButtonSelected( R.id.btn_cogo, m_oPanelCogo );

			// Disable non multiples selection COGO buttons when multiple selection areas appear
			final DrawPanelViewCAD.Selection _eSelection = _drawPanelView.getActiveSelection();
			// Single-entity COGO buttons are disabled and grayed while entities are
			// multi-selected, and re-enabled with the plain background otherwise.
			for( int i = 0; i < s_aoCogoButtonsNoMultiSelections.length; i++ )
			{
				ImageButton _bt = (ImageButton)findViewById( s_aoCogoButtonsNoMultiSelections[ i ] );
				if( _bt != null )
				{
					_bt.setEnabled( _eSelection != DrawPanelViewCAD.Selection.eMultiSelEntities );
					_bt.setBackgroundResource( _eSelection == DrawPanelViewCAD.Selection.eMultiSelEntities ? R.drawable.btn_minicad_grayed : R.drawable.btn_survey );
				}
			}

			//COGO-Selection state button (depend on configured method)
			if( AppFeatures.isEnabled(AppFeature.afNewCadPointsSelection) )
			{
				setButtonSelected( R.id.btn_cogo_multi_selection, m_oPanelCogoMultiSel2 );
				// The pre-command button, points or entities, shows as selected while the
				// pointer-or-list chooser is open.
				setButtonSelected( m_iPreCommand, m_oPanelCogoChoicePtrOrLst );
			}
			else
			{
				setButtonSelected( R.id.btn_cogo_multi_selection, m_oPanelCogoMultiSel );
			}

			//COGO-Edit state button
			setButtonSelected( R.id.btn_cogo_edit, m_oPanelCogoEdit );

			//COGO-Edit->Align state button
			setButtonSelected( R.id.btn_cogo_edit_align, m_oPanelCogoEditAlign );

			//COGO-Edit->Scale state button
			setButtonSelected( R.id.btn_cogo_edit_scale, m_oPanelCogoEditScale );

			//COGO-Measure state button
			setButtonSelected( R.id.btn_cogo_measure, m_oPanelCogoMeasure );

			//COGO- Edit-point state buttons
			if( m_iLastButtonID == R.id.btn_cogo_edit_move )
				setButtonSelected( R.id.btn_cogo_edit_move, m_oPanelCogoEditPtsOrEnts );

			if( m_iLastButtonID == R.id.btn_cogo_edit_rotate )
				setButtonSelected( R.id.btn_cogo_edit_rotate, m_oPanelCogoEditPtsOrEnts );

			if( m_iLastButtonID == R.id.btn_cogo_layer )
				setButtonSelected( R.id.btn_cogo_layer, m_oPanelCogoEditPtsOrEnts );
		}
	}

	/**
	 * Writes the new point's name and code into the info fragment's labels, then refreshes the
	 * fragment. Throws RuntimeException when the panel does not hold a FragmentPanelInfoPointCAD.
	 * onResume calls it, so every layout of this screen needs that fragment.
	 */
	public final void updatePointInfoFragment()
	{
		final DrawPanelViewCAD _drawPanelView = (DrawPanelViewCAD)mDrawPanelView;
		if( _drawPanelView != null )
		{
			Fragment fragment = getSupportFragmentManager().findFragmentById( R.id.panel_point_info );
			if( fragment instanceof FragmentPanelInfoPointCAD )
			{
				FragmentPanelInfoPointCAD fr = (FragmentPanelInfoPointCAD)fragment;
				
				//Point name
				String str = _drawPanelView.getNewPointName();
				
				int widgetID = R.id.acqptinfo_ptname_lbl;
				View _v = fr.getView();
				if( _v != null )
				{
					TextView tv = (TextView)_v.findViewById( widgetID );
					if( tv != null ) tv.setText( str );
				}
				
				//Code
				str = _drawPanelView.getNewPointCodeID();
				String strCodeName = _drawPanelView.getNewPointCodeName();
				widgetID = R.id.acqptinfo_ptcode_lbl;
				_v = fr.getView();
				if( _v != null )
				{
					TextView tv = (TextView)_v.findViewById( widgetID );
					if( tv != null ) tv.setText( str );
				}
				
				//Code name
				widgetID = R.id.acqptinfo_ptcode_lbl;
				int iTagID = R.id.TAG_CODENAME2;
				_v = fr.getView();
				if( _v != null )
				{
					TextView tv = (TextView)_v.findViewById( widgetID );
					if( tv != null ) tv.setTag( iTagID, strCodeName );
				}
				
				fr.refresh();
			}
			else throw new RuntimeException( "Fragment InfoPoint not found!" );
		}
	}

	/**
	 * Positions the info-point bubble clear of the side bars and bottom panels. The pointer point
	 * is moved 50 pixels up (offset changes the caller's PointF) before the bubble picks its
	 * quadrant, and its margins are reset only when that quadrant changes. Left-side positions
	 * then get the left bar's width as margin and right-side positions the right bar's. Example: a
	 * visible 120-pixel message panel plus a 200-pixel landscape info panel give a 320-pixel
	 * bottom margin.
	 */
	public final void updateBubblePosition(PointF centerBoundsOfPointerWithFinger)
	{
		if( centerBoundsOfPointerWithFinger != null && mBubbleManager.getCurrentBubble() != null &&
			mBubbleManager.m_oBubbleInfoPoint != null )
		{
			centerBoundsOfPointerWithFinger.offset( 0.0F, -50.0F );
			Bubble.MessagePos _ePos =
				mBubbleManager.m_oBubbleInfoPoint.computeMessagePos( centerBoundsOfPointerWithFinger );
			if( _ePos.ordinal() != mBubbleManager.m_oBubbleInfoPoint.getMessagePos().ordinal() )
			{
				mBubbleManager.m_oBubbleInfoPoint.setMessagePos( _ePos );
				mBubbleManager.m_oBubbleInfoPoint.setLeftMargin( 0 );
				mBubbleManager.m_oBubbleInfoPoint.setRightMargin( 0 );
				mBubbleManager.m_oBubbleInfoPoint.relayout();
			}
		}

		int iLeftBoundWidth = mSideBtnsClkListener.misDisplayLeftButton && !mSideBtnsClkListener.misMisDisplayRightButtonForceGone ?
				findViewById(R.id.btnLeftBar).getWidth() : 0;
		int iRightBoundWidth = mSideBtnsClkListener.misDisplayRightButton && !mSideBtnsClkListener.misMisDisplayRightButtonForceGone ?
				findViewById(R.id.btnRightBar).getWidth() : 0;
		int iBottomBoundHeight = 0;
		if( m_oPanelMessage.getVisibility() == View.VISIBLE )
			iBottomBoundHeight = m_oPanelMessage.getHeight();
		if( isLandscape() && m_oPanelPointInfo != null && m_oPanelPointInfo.getVisibility() == View.VISIBLE )
			iBottomBoundHeight += m_oPanelPointInfo.getHeight();

		Bubble bubble = mBubbleManager.m_oBubbleInfoPoint;
		if( bubble != null )
		{
			switch( bubble.getMessagePos() )
			{
				case topLeft:
				case bottomLeft:
				case centerLeft:
					bubble.setLeftMargin( iLeftBoundWidth );
					break;
				case topRight:
				case bottomRight:
				case centerRight:
					bubble.setRightMargin( iRightBoundWidth );
					break;
				default:
					break;
			}

			bubble.setBottomMargin( iBottomBoundHeight );
			bubble.relayout();
		}
	}

	/**
	 * Applies only while the message view has a fixed height above zero. That height is saved in a
	 * tag before switching to WRAP_CONTENT, so collapseMessage can restore it. The open tag is set
	 * for the toggle in onClick.
	 */
	public final void expandMessageBar()
	{
		TextView _textViewMessage = (TextView)findViewById( R.id.textViewMessage );
		if( _textViewMessage == null ) return;
		
		ViewGroup.LayoutParams layoutParams = _textViewMessage.getLayoutParams();
        if( layoutParams.height > 0 )
        {
            _textViewMessage.setTag( R.id.tagDefaultHeight, layoutParams.height );
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            _textViewMessage.setLayoutParams( layoutParams );
            _textViewMessage.setTag(R.id.tagStateOpen, true);
        }
	}
	
	public final void collapseMessage()
	{
		TextView _textViewMessage = (TextView)findViewById( R.id.textViewMessage );
		if( _textViewMessage == null ) return;

		ViewGroup.LayoutParams layoutParams = _textViewMessage.getLayoutParams();
        // WRAP_CONTENT and MATCH_PARENT are both negative, so only an expanded view is collapsed.
        // Nothing changes if no default height was saved.
        if( layoutParams.height < 0 )
        {
        	Object _o = _textViewMessage.getTag( R.id.tagDefaultHeight );
        	if( _o instanceof Integer )
        	{
        		layoutParams.height = (Integer)_o;
        		
        		_textViewMessage.setLayoutParams( layoutParams );
				_textViewMessage.setTag(R.id.tagStateOpen, false);
        	}
        }
	}
	
	/**
	 * Updates the message bar and returns true only if something visible changed. Example: the
	 * same text and icon shown twice returns false the second time, and no flash plays. A null
	 * message hides the bar. The flag chooses exactly one of OK and cancel: true shows OK, false
	 * shows cancel.
	 */
	public final boolean showMessage( Drawable drawable, String strMessage, boolean blnCancelEnabled )
	{
		boolean blnChanged = false;

		View view = findViewById( R.id.panel_message );

		if( strMessage != null )
		{
			if( view.getVisibility() != View.VISIBLE )
			{
				view.setVisibility( View.VISIBLE );
				// The bubble's bottom margin depends on the message panel's height, so it is
				// refreshed when the panel appears.
				refreshBubble();
				blnChanged = true;
			}

			if( drawable != null )
			{
		        ImageView imageViewWork = (ImageView)findViewById( R.id.imageViewWork );
		        // The drawable is compared by reference, so an equal but distinct drawable counts
		        // as a change.
		        if (drawable != imageViewWork.getDrawable()){
					imageViewWork.setImageDrawable(drawable);
					blnChanged = true;
				}

				if( imageViewWork.getVisibility() != View.VISIBLE )
				{
					imageViewWork.setVisibility( View.VISIBLE );
					blnChanged = true;
				}
			}

			TextView textViewMessage = (TextView)view.findViewById( R.id.textViewMessage );
			if( !strMessage.contentEquals( textViewMessage.getText() ) )
			{
				textViewMessage.setText( strMessage );
				Log.d( "MessageBar", strMessage );

				blnChanged = true;
			}
			
			View button = findViewById( R.id.btn_cogo_ok_parent );
			boolean blnButtonVisible = button.getVisibility() == View.VISIBLE;
			// Visibility changes only when the button's current state differs from the one wanted,
			// so an unchanged state does not count as a change.
			if( blnCancelEnabled == !blnButtonVisible )
			{
				button.setVisibility( blnCancelEnabled ? View.VISIBLE : View.GONE );
				blnChanged = true;
			}

			button = findViewById( R.id.btn_cogo_cancel_parent );
			blnButtonVisible = button.getVisibility() == View.VISIBLE;
			if( !blnCancelEnabled == !blnButtonVisible )
			{
				button.setVisibility( !blnCancelEnabled ? View.VISIBLE : View.GONE );
				blnChanged = true;
			}
		}
		else
		{
			if( hideMessage() )
			{
				blnChanged = true;
			}
		}
		
		if( blnChanged )
		{
			final DrawPanelViewCAD _drawPanelView = (DrawPanelViewCAD)mDrawPanelView;
			// Reads the draw panel without a null check, so this needs it to exist. A shown Cogo
			// result expands the bar and flashes green, and any other change flashes yellow.
			boolean blnBigMessage = _drawPanelView.getCogoLastRequest() == CogoProtocol.Request.eShowResult ||
				_drawPanelView.getCogoLastRequest() == CogoProtocol.Request.eShowResultWithCancel;
			if( blnBigMessage )
			{
				expandMessageBar();
				View _frameFlasher = findViewById( R.id.panel_flash_message );
				if( _frameFlasher != null )
				{
					_frameFlasher.setBackgroundColor( Color.GREEN );
					AnimatorSet animation = (AnimatorSet) AnimatorInflater.loadAnimator( this, R.animator.flash_alpha );
					animation.setTarget( _frameFlasher );
					animation.start();
				}
			}
			else
			{
				View _frameFlasher = findViewById( R.id.panel_flash_message );
				if( _frameFlasher != null )
				{
					_frameFlasher.setBackgroundColor( Color.YELLOW );
					AnimatorSet animation = (AnimatorSet) AnimatorInflater.loadAnimator( this, R.animator.flash_alpha );
					animation.setTarget( _frameFlasher );
					animation.start();
				}
			}
		}

		return blnChanged;
	}
	
	@Override
	public final void onSideButtonClick(int resid)
	{
		// Opening or closing a side bar changes the width the bubble must avoid.
		if( resid == R.id.btnLeftBar || resid == R.id.btnRightBar )
		{
			updateBubblePosition(null);
		}
	}

	/**
	 * Returns whether the bar was visible and is now hidden. The bubble is refreshed because its
	 * bottom margin included the bar.
	 */
	public final boolean hideMessage()
	{
		View view = findViewById( R.id.panel_message );
		if( view.getVisibility() == View.VISIBLE )
		{
			view.setVisibility( View.GONE );
			refreshBubble();
			return true;
		}

		return false;
	}

	/**
	 * Hides every tool panel, but not the message panel, then refreshes the button looks.
	 * showPanel relies on this to start from a clean state.
	 */
	public final void hidePanels()
	{
		m_oPanelDraw.setVisibility( View.GONE );
		m_oPanelSnap.setVisibility( View.GONE );
		m_oPanelCogo.setVisibility( View.GONE );
		m_oPanelCogoMeasure.setVisibility( View.GONE );
		m_oPanelCogoEdit.setVisibility( View.GONE );
		m_oPanelCogoEditAlign.setVisibility( View.GONE );
		m_oPanelCogoEditScale.setVisibility( View.GONE );
		m_oPanelCogoEditPtsOrEnts.setVisibility( View.GONE );
		m_oPanelCogoMultiSel.setVisibility( View.GONE );
		m_oPanelCogoMultiSel2.setVisibility( View.GONE );
		m_oPanelCogoChoicePtrOrLst.setVisibility( View.GONE );
			
		//Update buttons' status
		updateButtonStates();
	}

	/**
	 * Shows one panel together with the parents it is stacked on. Example: showPanel for Align
	 * hides everything, then shows Cogo, Edit and Align. For the pointer-or-list chooser it shows
	 * Cogo, MultiSel2 and the chooser.
	 */
	public final void showPanel( View view )
	{
		hidePanels();

		if( view == m_oPanelCogoMeasure || view == m_oPanelCogoEdit || view == m_oPanelCogoEditAlign ||
			view == m_oPanelCogoEditScale || view == m_oPanelCogoEditPtsOrEnts || view == m_oPanelCogoMultiSel ||
			view == m_oPanelCogoMultiSel2 || view == m_oPanelCogoChoicePtrOrLst )
		{
			//Some panel have to be above m_oPanelCogo
			m_oPanelCogo.setVisibility( View.VISIBLE );

			if( view == m_oPanelCogoEditAlign || view == m_oPanelCogoEditScale ||
				view == m_oPanelCogoEditPtsOrEnts )
			{
				//Some panel have to be above m_oPanelCogoEdit
				m_oPanelCogoEdit.setVisibility( View.VISIBLE );
			}

			if( view == m_oPanelCogoChoicePtrOrLst )
			{
				//Some panel have to be above m_oPanelCogoMultiSel2
				m_oPanelCogoMultiSel2.setVisibility( View.VISIBLE );
			}
		}

		//Show it
		view.setVisibility( View.VISIBLE );

		//Update buttons' status
		updateButtonStates();
	}

	/**
	 * A bubble takes the click before anything else, then Help (bubble help on or off), and while
	 * the bubble manager consumes a view's clicks that view does nothing.
	 */
	@Override
	public void onClick( View view )
	{
		if( view instanceof Bubble )
		{
			mBubbleManager.onBubbleClicked( (Bubble)view );
			return;
		}
		if( view.getId() == R.id.btn_bubble_help )
		{
			mBubbleManager.toggleBubbleHelp();
			return;
		}
		if (!mBubbleManager.consumesClick(view.getId())){
			if( view.getId() == R.id.button_back )
			{
				if (mBubbleManager.consumesClick(R.id.button_back)){
					return;
				}
				// Back closes this screen.
				finish();
			}
			else if( view.getId() == R.id.btn_draw )
			{
				if (mBubbleManager.consumesClick(R.id.btn_draw)){
					return;
				}
				View panel = findViewById( R.id.panel_draw );
				// Draw, snap and COGO each toggle their own panel, and opening one hides the
				// others through showPanel.
				if( panel.getVisibility() != View.VISIBLE ) showPanel( panel );
				else hidePanels();
			}
			else if( view.getId() == R.id.btn_snap )
			{
				if (mBubbleManager.consumesClick(R.id.btn_snap)){
					return;
				}
				View panel = findViewById( R.id.panel_snap );
				if( panel.getVisibility() != View.VISIBLE ) showPanel( panel );
				else hidePanels();
			}
			else if( view.getId() == R.id.btn_cogo )
			{
				if (mBubbleManager.consumesClick(R.id.btn_cogo)){
					return;
				}
				View panel = findViewById( R.id.panel_cogo );
				if( panel.getVisibility() != View.VISIBLE ) showPanel( panel );
				else hidePanels();
			}
			else if( view.getId() == R.id.btn_settings )
			{
				if (mBubbleManager.consumesClick(R.id.btn_settings)){
					return;
				}
				// The drawing enters change mode and the selection state is saved before the
				// settings screen opens. SettingsResultHandler receives both. Nothing opens
				// without a draw panel and an active drawing.
				Intent i = new Intent( ActivityNewCAD.this, ActivityNewCADSettings.class );
				final DrawPanelViewCAD _drawPanelView = (DrawPanelViewCAD)mDrawPanelView;
				if (_drawPanelView != null)
				{
					MiniCadDrawing _activeDrawing = getActiveProjectDataSource().getActiveDrawing();
					if( _activeDrawing != null )
					{
						EntitiesSelection _pEntitiesSelection = _drawPanelView.getEntitiesSelected();

						_activeDrawing.beginChanges();
						_pEntitiesSelection.saveState();
						startActivityForResultWithHandler(i, new SettingsResultHandler(_pEntitiesSelection, _activeDrawing));
					}
				}

			}
			else if( view.getId() == R.id.btnShowSymbols )
			{
				if (mBubbleManager.consumesClick(R.id.btnShowSymbols)){
					return;
				}
				// Symbols are flipped between on and off display. Any other mode is left as it is.
				switch( PointSymbolsSettings.getUseMode() )
				{
					case UseOnDisplayOn:
						PointSymbolsSettings.setUseMode( UseMode.UseOnDisplayOff );
						break;
					case UseOnDisplayOff:
						PointSymbolsSettings.setUseMode( UseMode.UseOnDisplayOn );
						break;
					default:
						break;
				}

				updateButtonStates();
			}
			else if( view.getId() == R.id.btnShowSnaps )
			{
				if (mBubbleManager.consumesClick(R.id.btnShowSnaps)){
					return;
				}
				final DrawPanelViewCAD _drawPanelView = (DrawPanelViewCAD)mDrawPanelView;
				if (_drawPanelView != null)
				{
					// Moves to the next draw type for snap markers.
					_drawPanelView.setDrawTypeSnapsPoints( _drawPanelView.getDrawTypeSnapsPoints().next() );
				}
			}
			else if (view.getId() == R.id.btnPointInfo)
			{
				if (mBubbleManager.consumesClick(R.id.btnPointInfo)){
					return;
				}
				// Switching off hides the bubble. Switching on resets the details to the short
				// form and shows the current near point at once.
				if( m_bShowPointInfo ) {
					m_bShowPointInfo = false;
					updatePointInfo(null);
				}else{
					m_bShowPointInfo = true;
					final DrawPanelViewCAD _drawPanelView = (DrawPanelViewCAD)mDrawPanelView;
					if( _drawPanelView != null )
					{
						m_bExpandedPointInfo = false;
						updatePointInfo( _drawPanelView.getNearSensPoint() );
					}
				}
				updateButtonStates();
			}
			else if (view.getId() == R.id.btnAnchor)
			{
				if (mBubbleManager.consumesClick(R.id.btnAnchor)){
					return;
				}
				final DrawPanelViewCAD _drawPanelView = (DrawPanelViewCAD)mDrawPanelView;
				if (_drawPanelView != null)
				{
					// Anchoring to the near point is flipped, then the buttons and view are
					// refreshed.
					_drawPanelView.m_bAnchor2NearPt = !_drawPanelView.m_bAnchor2NearPt;
					ActivityNewCAD _activityCAD = _drawPanelView.getActivityNewCAD();
					if( _activityCAD != null ) _activityCAD.updateButtonStates();
					_drawPanelView.updateView( false );
				}
			}
			else if (view.getId() == R.id.btnBkgndColorSwap)
			{
				//Switch Dark Mode
				DisplayConfig config = DisplayConfig.getInstance();
				// Swaps black and white: a white background becomes black, and any other becomes
				// white. The choice is saved, applied to the draw panel, and the card colors
				// follow.
				int iColor = Color.WHITE;
				synchronized( this )
				{
					if( config.getBackgroundColor() == Color.WHITE ) iColor = Color.BLACK;
					config.setBackgroundColor( iColor );
				}
				config.save();

				if( mDrawPanelView != null )
				{
					mDrawPanelView.setBackgroundColor( iColor );
					mDrawPanelView.invalidate();
				}
				
				updateCardColors();
			}
			else if (view.getId() == R.id.btnCrossFollowMap){
				if (mBubbleManager.consumesClick(R.id.btnCrossFollowMap)){
					return;
				}
				final DrawPanelViewCAD _drawPanelView = (DrawPanelViewCAD)mDrawPanelView;
				if (_drawPanelView != null)
				{
					_drawPanelView.m_bCrossFollowReal = !_drawPanelView.m_bCrossFollowReal;
					ActivityNewCAD _activityCAD = _drawPanelView.getActivityNewCAD();
					if( _activityCAD != null ) _activityCAD.updateButtonStates();
				}
			}
			else if (view.getId() == R.id.btn_clear_selection){
				handleCogoButton(R.id.btn_cogo_selection_none);
			}
			else if (view.getId() == R.id.btn_add_survey_point_also){
				if (mBubbleManager.consumesClick(R.id.btn_add_survey_point_also)){
					return;
				}
				m_bAddSurveyPointAlso = !m_bAddSurveyPointAlso;

				updateButtonStates();

				DrawPanelViewCAD _drawPanelView = (DrawPanelViewCAD)mDrawPanelView;
				if (_drawPanelView != null)
				{
					_drawPanelView.updateAddSurveyPointMode();
				}
			}
			else if (view.getId() == R.id.btn_pointlist){
				openPointSelection();
			}
			else if (view.getId() == R.id.btn_layers){
				Intent i;
				i = new Intent( this, CADLayersActivity.class );
				i.putExtra( "ActivityMode",
						CADLayersActivity.Mode.EditLayers.ordinal() );

				startActivityForResultWithHandler(i, new LayersResultHandler(this));
			}
			else if (view.getId() == R.id.btn_showptnamesopts){
				// Toggle point labels: hide them remembering the mode, or restore the remembered one
				DisplayConfig config = DisplayConfig.getInstance();
				// A label mode of -1 means labels are hidden. Example: with mode 2, the tap saves
				// 2 and sets -1, and the next tap reads -1 and restores the saved 2.
				int iPrev = config.getPointLabelMode();
				int iNext = -1;
				if( iPrev != -1 ) config.setSavedPointLabelMode( iPrev );
				else iNext = config.getSavedPointLabelMode();
				config.setPointLabelMode( iNext );
				
				refreshMapView();
			}
			else if (view.getId() == R.id.btn_end_entacq){
				if (mBubbleManager.consumesClick(R.id.btn_end_entacq)){
					return;
				}
				// Ends the pending entity. If it has some vertices but fewer than its maximum, the
				// user is asked first: a paused entity gets a continue, discard or cancel dialog,
				// and an active one the discard question. With no vertices, or all of them, it is
				// closed directly and the work reset.
				EntityCreation.Pending pendingCreation = getActiveProjectDataSource().getPendingEntityCreation();
				if( pendingCreation != null )
				{
					final CadShape oEntActive = pendingCreation.entity.get();
					if( oEntActive != null )
					{
						int iPoints = oEntActive.getVertexCount();
						int iMaxPoints = oEntActive.getMaxVertexCount();
						if( iPoints > 0 && iPoints < iMaxPoints )
						{ //Ask for continue pending entity
							if( pendingCreation.isPaused )
							{
								AlertDialog.Builder builder = new AlertDialog.Builder( ActivityNewCAD.this );
								builder.setTitle( R.string.dialog_prompt );
								builder.setMessage( R.string.dialog_message_askcontinuepausedopenentity );
								builder.setPositiveButton( R.string.button_ok, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {}
								});
								builder.setNegativeButton( R.string.button_no, new DiscardPausedEntityListener( this, oEntActive ) );
								builder.setNeutralButton( R.string.dialog_message_btn_cancel, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {}
								});
								builder.setCancelable(false);
								builder.show();
								return;
							}
							else
							{
								confirmDiscardOpenEntity( oEntActive, null );
								return;
							}
						}
						DrawPanelViewCAD _drawPanelView = (DrawPanelViewCAD)mDrawPanelView;
						if( _drawPanelView != null )
						{
							MiniCadDrawing _activeDrawing = _drawPanelView.m_oMiniCAD;
							if( _activeDrawing != null ) _activeDrawing.closePendingEntity();
							_drawPanelView.resetWork();
						}
					}
				}
			}
			else if (view.getId() == R.id.btnZoomIn){
				if (mBubbleManager.consumesClick(R.id.btnZoomIn)){
					return;
				}
				DrawPanelViewCAD _drawPanelView = (DrawPanelViewCAD)mDrawPanelView;
				if( _drawPanelView != null )
				{
					// At level 6 the view is first centered on the cross, or on the snapped near
					// point when there is one, in which case DrawPanelViewCADTask with 1 also runs
					// in the background. Every edition then zooms in.
					if (Edition.hasLevel(6))
					{
						Point3DNative centerZ = _drawPanelView.getCurrPos();
						SensiblePoint _pt = _drawPanelView.getExchange().m_oNearPointSens;
						if (_pt != null)
						{
							_pt.getPosition(centerZ);
							AsyncTask.execute(new DrawPanelViewCADTask(_drawPanelView, 1));
						}
						_drawPanelView.centerOn(centerZ);
					}
					_drawPanelView.zoomIn();
				}
			}
			else if (view.getId() == R.id.btnZoomAll){
				if (mBubbleManager.consumesClick(R.id.btnZoomAll)){
					return;
				}
				DrawPanelViewBase _drawPanelView = (DrawPanelViewCAD)mDrawPanelView;
				if( _drawPanelView != null ) _drawPanelView.zoomAll();
			}
			else if (view.getId() == R.id.btnZoomOut){
				if (mBubbleManager.consumesClick(R.id.btnZoomOut)){
					return;
				}
				DrawPanelViewBase _drawPanelView = (DrawPanelViewCAD)mDrawPanelView;
				if( _drawPanelView != null ) _drawPanelView.zoomOut();
			}
			else if (view.getId() == R.id.btnZoomAuto){
				if (mBubbleManager.consumesClick(R.id.btnZoomAuto)){
					return;
				}
				DrawPanelViewBase _drawPanelView = (DrawPanelViewCAD)mDrawPanelView;
				if( _drawPanelView != null ) _drawPanelView.zoomAuto();
			}
			else if (view.getId() == R.id.simplecompass){
				if (mBubbleManager.consumesClick(R.id.simplecompass)){
					return;
				}
				startActivity( new Intent( this, CompassActivity.class ) );
			}
			else if (view.getId() == R.id.button_help) {
				Intent i = new Intent( ActivityNewCAD.this, ActivityHelp.class );
				// Help opens on the CAD index page, passed as the AdvURL extra.
				i.putExtra("AdvURL", getString( help.R.string.help_cad_index ) );
				startActivity( i );
			}
			else if (view.getId() == R.id.button_preferred_entity){
				showPreferredEntityPicker();
			}
			else if (view.getId() == R.id.button_points_list){
				openPointSelection();
			}
			else if (view.getId() == R.id.button_entities_list){
				Intent i = new Intent( this, CADEntityListActivity.class );
				// The entity list and the layers manager receive the $_ACTIVE_REFS_$ extra this
				// screen was started with.
				i.putExtra( "$_ACTIVE_REFS_$",
						getIntent().getStringExtra( "$_ACTIVE_REFS_$" ) );

				startActivity( i );
			}
			else if (view.getId() == R.id.button_layers_manager){
				Intent i = new Intent( this, CADLayersActivity.class );
				i.putExtra( "$_ACTIVE_REFS_$",
						getIntent().getStringExtra( "$_ACTIVE_REFS_$" ) );

				startActivity( i );
			}
			else if (view.getId() == R.id.btn_acq_parcel_parent
					|| view.getId() == R.id.btn_acq_parcel
					|| view.getId() == R.id.btn_acq_parcel_lbl
					|| view.getId() == R.id.btn_acq_pline_parent
					|| view.getId() == R.id.btn_acq_pline
					|| view.getId() == R.id.btn_acq_pline_lbl
					|| view.getId() == R.id.btn_acq_point_parent
					|| view.getId() == R.id.btn_acq_point
					|| view.getId() == R.id.btn_acq_point_lbl
					|| view.getId() == R.id.btn_acq_rectable_centerplusmidpoints_parent
					|| view.getId() == R.id.btn_acq_rectable_centerplusmidpoints
					|| view.getId() == R.id.btn_acq_rectable_centerplusmidpoints_lbl
					|| view.getId() == R.id.btn_acq_rectable_sideplus3rd_parent
					|| view.getId() == R.id.btn_acq_rectable_sideplus3rd
					|| view.getId() == R.id.btn_acq_rectable_sideplus3rd_lbl
					|| view.getId() == R.id.btn_acq_square2p_parent
					|| view.getId() == R.id.btn_acq_square2p
					|| view.getId() == R.id.btn_acq_square2p_lbl
					|| view.getId() == R.id.btn_acq_circle3p_parent
					|| view.getId() == R.id.btn_acq_circle3p
					|| view.getId() == R.id.btn_acq_circle3p_lbl
					|| view.getId() == R.id.btn_acq_circle2p_parent
					|| view.getId() == R.id.btn_acq_circle2p
					|| view.getId() == R.id.btn_acq_circle2p_lbl
					|| view.getId() == R.id.btn_acq_arc3p_parent
					|| view.getId() == R.id.btn_acq_arc3p
					|| view.getId() == R.id.btn_acq_arc3p_lbl
					|| view.getId() == R.id.btn_acq_triangle_parent
					|| view.getId() == R.id.btn_acq_triangle
					|| view.getId() == R.id.btn_acq_triangle_lbl
					|| view.getId() == R.id.btn_acq_tin_parent
					|| view.getId() == R.id.btn_acq_tin
					|| view.getId() == R.id.btn_acq_tin_lbl )
			{
				// A tap on a tool may land on its image, its label or its parent layout, so the
				// tool's ImageView is looked for. A group searches its own children, and a leaf
				// (no children) searches its parent's children. Example: a tap on the parcel label
				// finds the parcel image among its siblings. If no ImageView is found, nothing
				// starts.
				View _v = null;
				if( view instanceof ImageView ) _v = view;
				else
				{
					ViewGroup _vgParent = null;
					int iCount = 0;
					if( view instanceof ViewGroup )
					{
						_vgParent = (ViewGroup)view;
						iCount = _vgParent.getChildCount();
					}
					if( iCount == 0 )
					{ //Or view child or view parent
						_vgParent = (ViewGroup)view.getParent();
						iCount = _vgParent.getChildCount();
					}
					for( int i = 0; i < iCount; i++ )
					{
						View _child = _vgParent.getChildAt(i);
						if( _child instanceof ImageView )
						{
							_v = (ImageView)_child;
							break;
						}
					}
				}
				if( _v != null ) startAcquisition( (ImageView)_v, false );
			}
			else if( view.getId() == R.id.btn_snap_none ||
					 view.getId() == R.id.btn_snap_point ||
					 view.getId() == R.id.btn_snap_endpoints ||
					 view.getId() == R.id.btn_snap_midpt ||
					 view.getId() == R.id.btn_snap_nearest ||
					 view.getId() == R.id.btn_snap_nearest_pcloud ||
					 view.getId() == R.id.btn_snap_surface_intersection ||
					 view.getId() == R.id.btn_snap_ptprojection ||
					 view.getId() == R.id.btn_snap_intersection ||
					 view.getId() == R.id.btn_snap_intersection_projected ||
					 view.getId() == R.id.btn_snap_circlecenterpt ||
					 view.getId() == R.id.btn_snap_tangent ||
					 view.getId() == R.id.btn_snap_perpendicular ||
					 view.getId() == R.id.btn_snap_contourline) //Snap mode management
			{
				// Snaps that are not available (no ODA, or below level 7 for surface intersection
				// and contour line) go to the base onClick and are not toggled.
				if( view.getId() == R.id.btn_snap_nearest_pcloud &&
					( !BuildOptions.allowODA || !AppFeatures.isEnabled(AppFeature.afEnableODA) ) )
				{
					super.onClick(view);
					return;
				}
				if( ( view.getId() == R.id.btn_snap_surface_intersection || view.getId() == R.id.btn_snap_contourline ) && !Edition.hasLevel(7) )
				{
					super.onClick(view);
					return;
				}

				// Every id in this branch must belong to an ImageButton, or the cast throws.
				int iButtonID = ((ImageButton)view).getId();

				SnapType snapType = SnapType.eNone;
				if (iButtonID == R.id.btn_snap_none) {
					snapType = SnapType.eNone;
				} else if (iButtonID == R.id.btn_snap_point) {
					snapType = SnapType.ePoint;
				} else if (iButtonID == R.id.btn_snap_endpoints) {
					snapType = SnapType.eEndPoint;
				} else if (iButtonID == R.id.btn_snap_midpt) {
					snapType = SnapType.eMidPoint;
				} else if (iButtonID == R.id.btn_snap_nearest) {
					snapType = SnapType.eNearest;
				} else if (iButtonID == R.id.btn_snap_nearest_pcloud) {
					snapType = SnapType.eNearestOnPCloud;
				} else if (iButtonID == R.id.btn_snap_intersection) {
					snapType = SnapType.eIntersection;
				} else if (iButtonID == R.id.btn_snap_intersection_projected) {
					snapType = SnapType.eIntersProjected;
				} else if (iButtonID == R.id.btn_snap_circlecenterpt) {
					snapType = SnapType.eCircleCenter;
				} else if (iButtonID == R.id.btn_snap_tangent) {
					snapType = SnapType.eTangent;
				} else if (iButtonID == R.id.btn_snap_perpendicular) {
					snapType = SnapType.ePerpendicular;
				} else if (iButtonID == R.id.btn_snap_ptprojection) {
					snapType = SnapType.eProjection;
				} else if (iButtonID == R.id.btn_snap_surface_intersection) {
					snapType = SnapType.eSurfaceIntersection;
				} else if (iButtonID == R.id.btn_snap_contourline) {
					snapType = SnapType.eContourline;
				}
					
				DrawPanelViewCAD _drawPanelViewCAD = (DrawPanelViewCAD)mDrawPanelView;
				// The snap type is toggled, so a second tap switches it off again.
				if( _drawPanelViewCAD != null ) _drawPanelViewCAD.toggleSnapType( snapType );
				
				updateButtonStates();
			}
			else if( view.getId() == R.id.btn_cogo_measure ||
					 view.getId() == R.id.btn_cogo_measure_distance ||
					 view.getId() == R.id.btn_cogo_measure_angle ||
					 view.getId() == R.id.btn_cogo_multi_selection ||
					 view.getId() == R.id.btn_cogo_selection_area ||
					 view.getId() == R.id.btn_cogo_selection_each ||
					 view.getId() == R.id.btn_cogo_selection_list ||
					 view.getId() == R.id.btn_cogo_selection_none ||
					 view.getId() == R.id.btn_cogo_edit ||
					 view.getId() == R.id.btn_cogo_choice_selection_points ||
					 view.getId() == R.id.btn_cogo_choice_selection_entities ||
					 view.getId() == R.id.btn_cogo_selection_pointer ||
					 view.getId() == R.id.btn_cogo_edit_move ||
					 view.getId() == R.id.btn_cogo_edit_rotate ||
					 view.getId() == R.id.btn_cogo_edit_scale ||
					 view.getId() == R.id.btn_cogo_edit_scale_length ||
					 view.getId() == R.id.btn_cogo_edit_scale_percent ||
					 view.getId() == R.id.btn_cogo_edit_scale_reference ||
					 view.getId() == R.id.btn_cogo_edit_entities_distance ||
					 view.getId() == R.id.btn_cogo_edit_mirror ||
					 view.getId() == R.id.btn_cogo_edit_align ||
					 view.getId() == R.id.btn_cogo_edit_align_a ||
					 view.getId() == R.id.btn_cogo_edit_align_b ||
					 view.getId() == R.id.btn_cogo_edit_align_c ||
					 view.getId() == R.id.btn_cogo_edit_copy ||
					 view.getId() == R.id.btn_cogo_edit_cut ||
					 view.getId() == R.id.btn_cogo_edit_points ||
					 view.getId() == R.id.btn_cogo_edit_entities ||
					 view.getId() == R.id.btn_cogo_area_divide ||
					 view.getId() == R.id.btn_cogo_auto_join ||
					 view.getId() == R.id.btn_cogo_build_offset ||
					 view.getId() == R.id.btn_cogo_build_from_middle_line ||
					 view.getId() == R.id.btn_cogo_points_from_polyline ||
					 view.getId() == R.id.btn_cogo_points_from_line_offset ||
					 view.getId() == R.id.btn_cogo_points_from_angle_offset ||
					 view.getId() == R.id.btn_cogo_point_from_bisector ||
					 view.getId() == R.id.btn_cogo_dxf_entity_convert ||
					 view.getId() == R.id.btn_cogo_vertex_add ||
					 view.getId() == R.id.btn_cogo_vertex_delete ||
					 view.getId() == R.id.btn_cogo_vertex_move ||
					 view.getId() == R.id.btn_cogo_side_delete ||
					 view.getId() == R.id.btn_cogo_join_entities ||
					 view.getId() == R.id.btn_cogo_line_extend ||
					 view.getId() == R.id.btn_cogo_layer ||
					 view.getId() == R.id.btn_cogo_trash ||
			   		 view.getId() == R.id.btn_cogo_ok ||
			   		 view.getId() == R.id.btn_cogo_cancel )
			{
				// Every COGO id goes to handleCogoButton, which again requires an ImageButton
				// here.
				handleCogoButton(((ImageButton)view).getId());
			}
			else if( view.getId() == R.id.acqptinfo_altitude || view.getId() == R.id.acqptinfo_altitude_lbl2
						|| view.getId() == R.id.acqptinfo_altitude_image || view.getId() == R.id.acqptinfo_altitude_lbl ) //SPECIFIC FOR POINT INFO PANEL
			{
				// Altitude widgets act inside the info fragment, and only a
				// FragmentPanelInfoPointCAD receives them.
				Fragment fragment = getSupportFragmentManager().findFragmentById( R.id.panel_point_info );
				if( fragment instanceof FragmentPanelInfoPointCAD )
				{
					((FragmentPanelInfoPointCAD)fragment).onClick( view );
				}
			}
			else if( view.getId() == R.id.textViewMessage )
			{
				// The message text toggles between expanded and collapsed, using the open tag that
				// expandMessageBar and collapseMessage keep.
				Object tag = view.getTag( R.id.tagStateOpen );
				if( tag instanceof Boolean && (Boolean) tag )
				{
					collapseMessage();
				}
				else
				{
					expandMessageBar();
				}
			}
			else
			{
				super.onClick(view);
			}
		}
	}

	/**
	 * Shows a form listing the drawing's entities in grid coordinates, with the current preferred
	 * entity preselected. The list is cleared and refilled while holding its own monitor. On
	 * accept the chosen entity, possibly null, becomes the preferred one and the view is fully
	 * updated.
	 */
	public final void showPreferredEntityPicker()
	{
		final DrawPanelViewCAD _drawPanelViewCAD = (DrawPanelViewCAD)mDrawPanelView;
		if( _drawPanelViewCAD != null )
		{
			PreferredEntityForm _form = new PreferredEntityForm( this, new FormCallback() {
				@Override
				public final void onAccept() {
					final CadEntity oEnt = ((PreferredEntityForm)getForm()).m_oEntitySelected;
					DrawPanelViewCAD _dpv = ActivityNewCAD.this.getDrawPanelViewCAD();
					if( _dpv != null )
					{
						_dpv.setPreferredEntity( oEnt );
						_dpv.updateView(true);
					}
				}
			} );

			CadExchange drawing = _drawPanelViewCAD.m_oExchange;
			CoordinateMode coordinateMode = getCoordinateMode();
			CadEntity pSel = _drawPanelViewCAD.getPreferredEntity();
			_form.reset();

			_form.m_oEntitySelected = pSel;
			synchronized( _form.m_oListEntities )
			{
				_form.m_oListEntities.clear();
				_form.m_oListEntities.addEntries( PreferredEntityForm.buildEntries( drawing, coordinateMode ) );
			}

			_form.updateList();
			_form.show();
		}
	}

	/**
	 * Switches the draw panel to the acquisition tool of the given view. A running Cogo blocks it
	 * with a warning unless the Cogo is only showing a result, in which case it is ended. A
	 * pending, partly built entity asks for discard, carrying a PendingAcquisition so the tool can
	 * start afterwards. The true flag (restore at start) skips that question.
	 */
	public final void startAcquisition( ImageView view, boolean blnViewCallFromButton )
	{
		final DrawPanelViewCAD _drawPanelView = (DrawPanelViewCAD)mDrawPanelView;
		if( _drawPanelView != null )
		{
			// Success callback for the tool-started action. The failure callback is
			// ActivityNewCADTask with 1.
			ViewActionRunnable runWOK = new ViewActionRunnable(ViewActionRunnable.KIND_ACQUISITION_TOOL_STARTED, this, view);

			ActivityNewCADTask whenNotOk = new ActivityNewCADTask( this, 1 );

			if( _drawPanelView.getCurrWork() == DrawPanelViewCAD.Work.eCogo )
			{
				if( _drawPanelView.getCogoLastRequest() == CogoProtocol.Request.eShowResult ||
					_drawPanelView.getCogoLastRequest() == CogoProtocol.Request.eShowResultWithCancel )
				{
					_drawPanelView.endCogo();
				}
				else
				{
					makeTextString( R.string.msg_warn_no_draw_when_cogo_work, true, true );
					return;
				}
			}

			EntityCreation.Pending pendingEntityMini = getActiveProjectDataSource().getPendingEntityCreation();
			if( pendingEntityMini != null && !blnViewCallFromButton )
			{
				final CadShape oEntActive = pendingEntityMini.entity.get();
				if( oEntActive != null )
				{
					int iPoints = pendingEntityMini.entity.get().getVertexCount();
					int iMaxPoints = oEntActive.getMaxVertexCount();
					// Only an entity with at least one vertex and fewer than its maximum counts as
					// unfinished. Example: a three-point circle with two points asks. Any other
					// pending entity is closed, and a hint toast is shown, or hint 1 is marked
					// shown when hints are off.
					if( iPoints > 0 && iPoints < iMaxPoints )
					{ //Ask for discard pending entity
						confirmDiscardOpenEntity( oEntActive, new PendingAcquisition(_drawPanelView, view, runWOK, whenNotOk, blnViewCallFromButton) );
						return;
					}
					final MiniCadDrawing _activeDrawing = _drawPanelView.m_oMiniCAD;
					if( _activeDrawing != null ) _activeDrawing.closePendingEntity();
					if( HintSettings.isEnabled( HintSettings.Kind.scHints ) )
						UiHelper.showToast( R.string.currententitycompleted_nextptstartsnewentity, false, false );
					else
						HintSettings.markShown( 1 );
				}
			}

			_drawPanelView.beginAcquisition( view.getId(), runWOK, whenNotOk, blnViewCallFromButton );
		}
	}

	/**
	 * Opens point selection with request code 10000, which onActivityResult matches. The new UI
	 * requests east, north, elevation and latitude, longitude, longitude, height results and skips
	 * reloading points when the points-selection feature is on. Otherwise the older PointSelector
	 * is used. While the bubble manager consumes btn_pointlist, both list buttons do nothing.
	 */
	public final void openPointSelection()
	{
		if( mBubbleManager.consumesClick(R.id.btn_pointlist) ){
			return;
		}
		if( UiHelper.isNewPointSelectionUi() )
		{
			PointSelectionLauncher.Request _st = new PointSelectionLauncher.Request( this,
					10000, PointSelectionMode.SelectPtRetENZAndLLH, null );
			_st.optHideSelPtFromCADBtn = true;
			_st.extraParam = "";
			if( AppFeatures.isEnabled(AppFeature.afNewCadPointsSelection) )
			{
				_st.noReloadPoints = true;
			}
			PointSelectionLauncher.launch( _st );
		}
		else
		{
			PointSelector _ps1 = PointSelector.getInstance();
			_ps1.startSelection( this, 10000, "", "", true );
		}
	}
	
	/**
	 * Hides the info bubble, then rebuilds it only when point info is on, a point is given and the
	 * draw panel exists. The text starts with the snap type name and the x, y, z coordinates to 3
	 * decimals. The expanded form adds details for an intersection, vertex, point node, collected
	 * point or generic point. The bubble is posted to the UI thread at the pointer's center.
	 */
	public final void updatePointInfo( SensiblePoint oPt )
	{
		Bubble bubble = mBubbleManager.m_oBubbleInfoPoint;
		if(bubble != null){
			bubble.setExpanded(false);
			bubble.hide();
		}
		if(m_bShowPointInfo){
			if (oPt != null)
			{
				DrawPanelViewCAD _drawPanelView = (DrawPanelViewCAD)mDrawPanelView;
				if( _drawPanelView != null )
				{
					PointF center = _drawPanelView.getCenterBoundsOfPointerWithFinger();
					StringBuilder sbAlt = new StringBuilder();
					SensiblePointInfo oNI = oPt.getInfo();
					{
						int iText = 0;
						sbAlt.append( getString( R.string.cad_info_snapto ) ).append( " " );
						// The switch uses SnapType ordinals. Ordinals without a case, such as 14
						// or any above 17, give an empty name.
						switch ( oPt.getSnapType().ordinal() )
						{
							case 0:
								iText = R.string.cad_snaptype_none;
								break;
							case 1:
								iText = R.string.cad_snaptype_point;
								break;
							case 2:
								iText = R.string.cad_snaptype_endpoint;
								break;
							case 3:
								iText = R.string.cad_snaptype_midpoint;
								break;
							case 4:
								iText = R.string.cad_snaptype_nearestpt;
								break;
							case 5:
								iText = R.string.cad_snaptype_intersection;
								break;
							case 6:
								iText = R.string.cad_snaptype_centerpt;
								break;
							case 7:
								iText = R.string.cad_snaptype_tangent;
								break;
							case 8:
								iText = R.string.cad_snaptype_perpendicular;
								break;
							case 9:
								iText = R.string.cad_snaptype_projection;
								break;
							case 10:
								iText = R.string.cad_snaptype_intersectionprojection;
								break;
							case 11:
								iText = R.string.cad_snaptype_nearest;
								break;
							case 12:
								iText = R.string.cad_snaptype_deletevertex;
								break;
							case 13:
								iText = R.string.cad_snaptype_movevertex;
								break;
							case 15:
								iText = R.string.cad_snaptype_nearestpt_pcloud;
								break;
							case 16:
								iText = R.string.cad_snaptype_surface_intersection;
								break;
							case 17:
								iText = R.string.cad_snaptype_contourline;
								break;
							default:
								break;
						}
						sbAlt.append( iText != 0 ? getString( iText ) : "" );
						Point3DNative _v = oNI.getPosition(null);
						sbAlt.append( String.format( Locale.ENGLISH,
								"\nx: %s\ny: %s\nz: %s", Formats.formatCoordinate( _v.getX(), 3, false ),
								Formats.formatCoordinate( _v.getY(), 3, false ),
								Formats.formatCoordinate( _v.getZ(), 3, false ) ) );
					}
					if( m_bExpandedPointInfo )
					{
						if( oNI.isIntersection() )
						{
							IntersectionInfo oPInt = oNI.getIntersection();
							sbAlt.append( "\n\n" ).append( getString( R.string.cad_info_intersectionpoint ) );
							double dAltit1 = oPInt.getAltitude(1);
							double dAltit2 = oPInt.getAltitude(2);
							// Both altitudes are shown only when the two intersecting items differ
							// in altitude.
							if( dAltit1 != dAltit2 ) sbAlt.append( "\n" ).append(getString( R.string.cad_info_altitude1 )).append( ":" ).append( Formats.formatLength( dAltit1 ) ).
									append( "\n" ).append( getString( R.string.cad_info_altitude2 ) ).append( ":" ).append( Formats.formatLength( dAltit2 ) );
							Object _o = oPInt.getEntity(1);
							Object _pp = oPInt.getEntity(2);
							// Each intersecting item is described through its own shape, or
							// through the owner of a vertex.
							if( _o instanceof CadShape )
							{
								sbAlt.append( "\n" ).append( "--- " ).append( getString( R.string.cad_info_entity1 ) ).append( " ---" );
								appendEntityInfo( sbAlt, (CadShape)_o, false );
							}
							if( _o instanceof CadVertex )
							{
								sbAlt.append( "\n" ).append( "--- " ).append( getString( R.string.cad_info_entity1 ) ).append( " ---" );
								appendEntityInfo( sbAlt, ((CadVertex)_o).getOwner(), false );
							}
							if( _pp instanceof CadShape )
							{
								sbAlt.append( "\n" ).append( "--- " ).append( getString( R.string.cad_info_entity2 ) ).append( " ---" );
								appendEntityInfo( sbAlt, (CadShape)_pp, false );
							}
							if( _pp instanceof CadVertex )
							{
								sbAlt.append( "\n" ).append( "--- " ).append( getString( R.string.cad_info_entity2 ) ).append( " ---" );
								appendEntityInfo( sbAlt, ((CadVertex)_pp).getOwner(), false );
							}
						}
						else if( oNI.isVertex(true) ) 
						{
							CadVertex oPVertex = oNI.getVertex();
							if( oPVertex.isVirtual() )
							{
								sbAlt.append( "\n\n" ).append( getString( R.string.cad_info_virtualpt ) );
							}
							else
							{
								sbAlt.append( "\n\n" ).append( getString( R.string.cad_info_vertex ) );
								CadShape oPline = oPVertex.getOwner();
								// Vertex index shown counting from 1. Example: index 2 of a
								// 5-vertex polyline prints "(3/5)".
								sbAlt.append( " (" ).append( Integer.toString( oPVertex.getIndex() + 1 ) ).append( "/" ).append( Integer.toString( oPline.getVertexCount() ) ).append( ")" );
							}
							appendEntityInfo( sbAlt, oPVertex.getOwner(), true );
						}
						else if( oNI.isPointNode() )
						{
							PointNode oPDN = oNI.getPointNode(true);
							sbAlt.append( "\n\n" ).append( getString( R.string.cad_info_pointnode ) );
							if( oPDN.getOrigin() == PointOrigin.GPS ) sbAlt.append( " (GPS)" );
							
							sbAlt.append( "\n" ).append( getString( R.string.cad_info_name ) ).append( ": " ).append( oPDN.getName() );
							sbAlt.append( "\n" ).append( getString( R.string.cad_info_code ) ).append( ": " ).append( oPDN.getCode() );
						}
						else if( oNI.isCollectedPoint() )
						{
							CollectedPoint oPDN = oNI.getCollectedPoint();
							sbAlt.append( "\n\n" ).append( getString( R.string.cad_info_collectedpt ) );
							
							sbAlt.append( "\n" ).append( getString( R.string.cad_info_name ) ).append( ": " ).append( oPDN.getName() );
							sbAlt.append( "\n" ).append( getString( R.string.cad_info_code ) ).append( ": " );
							String _cod = oPDN.strCodeID;
							if( _cod != null ) sbAlt.append( _cod );
						}
						else if( oNI.isGenericPoint() )
						{
							sbAlt.append( "\n\n" ).append( getString( R.string.cad_info_genericpt ) );
							appendEntityInfo( sbAlt, oPt.getEntity(), true );
						}
					}
					final String sAltitude = sbAlt.toString();
					UiThread.run( new PointInfoBubbleTask( this, center, sAltitude ), true );
				}
			}
		}
	}

	/**
	 * The entity info of a snapped item: only project CAD entities have any.
	 */
	public final void appendEntityInfo( StringBuilder strbBuilder, EntityItem oItem, boolean blnExtraInfo )
	{
		if( oItem instanceof CadEntity )
			appendEntityInfo( strbBuilder, (CadEntity)oItem, blnExtraInfo );
	}

	/**
	 * The draw panel of this screen (null before it exists).
	 */
	public final DrawPanelViewCAD getDrawPanelViewCAD()
	{
		return (DrawPanelViewCAD)mDrawPanelView;
	}

	/**
	 * The CAD screen draws and snaps in grid coordinates (east, north).
	 */
	public final CoordinateMode getCoordinateMode()
	{
		return CoordinateMode.Grid;
	}

	/**
	 * Appends an entity's name and type, plus geometry and layer when extra info is asked for,
	 * while holding the entity's read lock. Example: a closed polyline adds "closed", its
	 * perimeter and its area, and an open one gets no area. Circles and arcs add their radius only
	 * when their circle data exists. Exceptions are printed, and the lock is always released in
	 * finally.
	 */
	public final void appendEntityInfo( StringBuilder strbBuilder, CadEntity oEnt, boolean blnExtraInfo )
	{
		if( oEnt != null )
		{
			int iLock = oEnt.LockForReading( "reportEntity" );
			try
			{
				strbBuilder.append("\n").append( getString( R.string.cad_info_entityname ) ).append( ": " ).append( oEnt.getEntityName() );
				String strPlineDescr = EntityTypeNames.describe(this,
						oEnt.getTypeId(), oEnt.getSubTypeId() );
				strbBuilder.append("\n").append( getString( R.string.cad_info_entitytype ) ).append( ": " ).append( strPlineDescr );
				if( oEnt instanceof CadPolyline )
				{
					if( blnExtraInfo )
					{
						boolean blnClosed = ((CadPolyline)oEnt).isClosed();
						if( blnClosed ) strbBuilder.append("\n").append( getString( R.string.cad_info_entityclosed ) );
						else strbBuilder.append("\n").append( getString( R.string.cad_info_entityopen ) );
						strbBuilder.append("\n").append( getString( R.string.cad_info_perimeter ) ).append( ": " ).append( Formats.formatLength( oEnt.getLength() ) );
						if( blnClosed )
							strbBuilder.append("\n").append( getString( R.string.cad_info_area ) ).append( ": " ).append( Formats.formatLength( oEnt.getArea() ) );
					}
				}
				else if( oEnt instanceof CadCircle )
				{
					if( blnExtraInfo )
					{
						CircleData oC = ((CadCircle)oEnt).getCircle();
						if( oC != null )
						{
							strbBuilder.append("\n").append( getString( R.string.cad_info_radius ) ).append( ": " ).append( Formats.formatLength( oC.radius ) );
							strbBuilder.append("\n").append( getString( R.string.cad_info_circumference ) ).append( ": " ).append( Formats.formatLength( oEnt.getLength() ) );
							strbBuilder.append("\n").append( getString( R.string.cad_info_area ) ).append( ": " ).append( Formats.formatLength( oEnt.getArea() ) );
						}
					}
				}
				else if( oEnt instanceof CadArc )
				{
					if( blnExtraInfo )
					{
						CircleData oC = ((CadArc)oEnt).getCircle();
						if( oC != null )
						{
							strbBuilder.append("\n").append( getString( R.string.cad_info_radius ) ).append( ": " ).append( Formats.formatLength( oC.radius ) );
							strbBuilder.append("\n").append( getString( R.string.cad_info_arcofcirclelenght ) ).append( ": " ).append( Formats.formatLength( oEnt.getLength() ) );
						}
					}
				}
				else if( oEnt instanceof CadText )
				{
					if( blnExtraInfo )
					{
						CadText oT = (CadText)oEnt;
					}
				}
				if( blnExtraInfo )
				{
					CadLayer oLayer = oEnt.getLayer();
					if( oLayer != null )
					{
						strbBuilder.append("\n").append( getString( R.string.cad_info_layer ) ).append( ": " ).append( oLayer.getName() );
					}
				}
			}
			catch( Exception ex )
			{
				ex.printStackTrace();
			}
			finally
			{
				oEnt.UnlockForReading( "reportEntity", iLock );
			}
		}
	}

	/**
	 * Takes the thread reference under the lock but waits outside it, so the search thread can
	 * still take the lock while it finishes. The reference is cleared only after stopAndWait
	 * returns.
	 */
	public final void stopSearchNearPoints()
	{
		NearPointSearchThread oThread = null;
		synchronized( m_oLockSearchNearPoints )
		{
			oThread = m_oSearchNearPointsThread;
		}
		if( oThread != null )
		{
			oThread.stopAndWait();
			synchronized( m_oLockSearchNearPoints )
			{
				m_oSearchNearPointsThread = null;
			}
		}
	}

	/**
	 * Forgets the snapped near point and every exchange near point, then posts a redraw.
	 */
	public final void clearNearPoints()
	{
		final DrawPanelViewCAD _drawPanelView = (DrawPanelViewCAD)mDrawPanelView;
		if( _drawPanelView != null )
		{
			_drawPanelView.m_oNearSensPoint = null;
			_drawPanelView.m_oNearPointPixel.set( -1.0F, -1.0F );
			_drawPanelView.m_oExchange.clearNearPoints();

			_drawPanelView.postRedraw();
		}
	}

	@Override
	public final void onOptionsChanged()
	{
		super.onOptionsChanged();

		final DrawPanelViewCAD _drawPanelView = (DrawPanelViewCAD)mDrawPanelView;
		if( _drawPanelView != null )
		{
			// A dark background is used only when the stored map mode is satellite. mmOff is the
			// default when no mode is stored.
			OptionsStore options = (OptionsStore)ActivityNewCADbase.mStaticOptions;
			if( options != null )
			{
				_drawPanelView.setDarkBackground( (MapMode)options.getValue( "{EA4B7092-6A74-40d1-B24F-3EDFCC0696E9}",
						MapMode.mmOff, MapMode.class ) == MapMode.mmSatellite );
			}
		}
	}

	@Override
	public void onResume() 
	{
		super.onResume();

		// Needs the info fragment, because updatePointInfoFragment throws without it.
		updatePointInfoFragment();
		
		final DrawPanelViewCAD _drawPanelView = (DrawPanelViewCAD)mDrawPanelView;
		if( _drawPanelView != null )
		{
			ConfigStore config = CadConfig.getStore();
			_drawPanelView.setUseLeftHand( config.getBoolean( "LeftHandedMode", false ) );
			int _eFingerPrint = config.getInt( "FingerprintSize", 0 );
			// Fingerprint size 0 is small and 2 is large. Any other value, 1 for example, is
			// medium.
			_drawPanelView.setFingerprintSize( _eFingerPrint == 0 ? FingerprintSize.eSmall :
					( _eFingerPrint == 2 ? FingerprintSize.eLarge : FingerprintSize.eMedium ) );
		}

		int _iButtonResID = DrawPanelViewCAD.BTN_INFO_DRAWABLE;
		ConfigStore config = CadConfig.getStore();
		// The static search and snap limits are reloaded on each resume, before the search
		// restarts with them.
		s_iMaxNearPointsCountValue = config.getInt( "MaxNearPointsCount", 5 );
		s_bNearPointsDistancePixel = config.getBoolean( "IsNearPointsDistanceInPixels", true );
		s_dMaxNearPointsDistanceValue = (float)config.getDouble( 200.0d, "MaxNearPointsDistanceValue" );
		s_bSnapPointsDistancePixel = config.getBoolean( "IsSnapPointsDistanceInPixels", true );
		s_dMaxSnapPointsDistanceValue = (float)config.getDouble( 50.0d, "MaxSnapPointsDistanceValue" );

		startNearPointsThread();
	}

	@Override
	public final void onPause()
	{
		super.onPause();
		
		// Runs a ScreenActionRunnable of kind KIND_STOP_NEAR_POINTS_SEARCH on a new thread, so
		// onPause returns without waiting for it.
		new Thread( new ScreenActionRunnable( this, ScreenActionRunnable.KIND_STOP_NEAR_POINTS_SEARCH ) ).start();
	}
	
	@Override
	public final void onDestroy()
	{
		UseMode _e = m_OldUseSymbolsMode;
		// Puts back the symbol mode saved in onCreateContent. Nothing is restored if it was never
		// saved.
		if( _e != null ) PointSymbolsSettings.setUseMode( _e );
		
		super.onDestroy();
	}

	@Override
	public final boolean onLongClick( View view )
	{
		if( view.getId() == R.id.btn_showptnamesopts )
		{
			// A long tap on the point-labels button opens the display settings through
			// mCmdExecutors, and the tap is consumed.
			mCmdExecutors.execute();
			return true;
		}
		return super.onLongClick( view );
	}

	/**
	 * Every non-periodic refresh marks the map as updated, which lets searches start. While the
	 * center moves by more than 0.00001 between refreshes, only the new center is recorded. A
	 * refresh at the same center, after panning stops or after a zoom, restarts the search.
	 * Example: moving 0.5 east records the move, and the next refresh at that center searches.
	 */
	public final void onMapRefresh( Scr2MapRefreshReason refreshReason )
	{
		if (refreshReason != Scr2MapRefreshReason.PeriodicRefresh)
		{
			synchronized( m_oLockSearchNearPoints )
			{
				m_bMapUpdated = true;
			}

			Scr2Map _s2Map = mDrawPanelView.getMapController().getScr2Map();
			if (Math.abs(lastCameraX - _s2Map.GetRealCenterE()) > 0.00001d ||
					Math.abs(lastCameraY - _s2Map.GetRealCenterN()) > 0.00001d)
			{
				lastCameraX = _s2Map.GetRealCenterE();
				lastCameraY = _s2Map.GetRealCenterN();
			}
			else
			{
				startNearPointsThread();
			}
		}
		
		// The bubble follows the near point on every refresh, periodic ones included.
		refreshBubble();
	}

	/**
	 * Repositions the info bubble only when it exists and there is a near point to follow.
	 */
	public final void refreshBubble() {
		if (mBubbleManager != null) {
			if (mBubbleManager.m_oBubbleInfoPoint != null) {
				DrawPanelViewCAD _drawPanelView = (DrawPanelViewCAD)mDrawPanelView;
				if( _drawPanelView != null && _drawPanelView.getNearSensPoint() != null )
				{
					updateBubblePosition(_drawPanelView.getCenterBoundsOfPointerWithFinger());
				}
			}
		}
	}

	@Override
	public final void applyPointSelection()
	{
		if (mPtSelectionData != null)
		{
			String strPointDescr;
			strPointDescr = mPtSelectionData.getStringExtra("str_point_name");
			// The selected point's name is shown, or an empty string when none was returned.
			tvSelItemName.setText(strPointDescr != null ? strPointDescr : "");

			long ptId = mPtSelectionData.getLongExtra("lng_point_id", -1);
			double ptLat = mPtSelectionData.getDoubleExtra("dbl_point_north", 0.0d);
			double ptLong = mPtSelectionData.getDoubleExtra("dbl_point_east", 0.0d);
			// The view moves only for a real point id, since -1 is the default when no id was
			// returned. The north value is passed first, then the east value.
			if( ptId >= 0 )
			{
				final DrawPanelViewCAD _drawPanelViewCAD = (DrawPanelViewCAD) mDrawPanelView;
				if( _drawPanelViewCAD != null ) _drawPanelViewCAD.moveToPoint( ptLat, ptLong );
			}
		}
	}
	
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult( requestCode, resultCode, intent );
		
		// -1 is Activity.RESULT_OK. The result is cloned before it is stored.
		if( requestCode == 10000 && resultCode == -1 && intent != null )
		{
			mPtSelectionData = (Intent)intent.clone();
			applyPointSelection();
		}
	}

	// Members the CAD view and other screens call by these names.

	/**
	 * Opens the display settings (point labels), run by a long tap on the point names button.
	 */
	protected final MenuCommandExecutor mCmdExecutors =
			new MenuCommandExecutor( this, com.bratania.cube.MenuType.MENU_TYPE_SETTING_DISPLAY );

	/**
	 * Panel of the "more entities" snap choice (portrait layout); null while the layout has none.
	 */
	protected View m_oPanelSnapMoreEntities = null;

	/**
	 * Opens the CAD screen (see launch).
	 */
	public static void start( GeoBaseActivity parent, boolean blnFromSurvey )
	{
		launch( parent, blnFromSurvey );
	}

	/**
	 * The map was moved or zoomed: the near-points search starts again.
	 */
	public final void onMapUpdated()
	{
		startNearPointsThread();
	}

	/**
	 * The map was redrawn: the bubble follows the near point.
	 */
	public final void onMapRefreshed()
	{
		refreshBubble();
	}

	/**
	 * Redraws the map.
	 */
	public final void refreshMapView()
	{
		invalidateMap();
	}

	/**
	 * Shows the message bar with the icon of the button whose view id is given (the command's
	 * button; none for null or 0), see showMessage.
	 */
	public final void showMessageBar( Integer iconViewId, String strMessage, boolean blnOkEnabled )
	{
		// The icon is taken from the view with that id only when that view is an ImageView. The
		// flag is passed as showMessage's third argument: true shows OK, false shows cancel.
		final View button = ( iconViewId != null && iconViewId != 0 ) ? findViewById( iconViewId ) : null;
		final Drawable drawable = button instanceof ImageView ? ( (ImageView)button ).getDrawable() : null;
		showMessage( drawable, strMessage, blnOkEnabled );
	}

	/**
	 * Closing the menu hides the command panels; opening is left to the panel buttons.
	 */
	public final void setMenuOpen( boolean blnOpen )
	{
		if( !blnOpen )
			hidePanels();
	}

	/**
	 * Opens the choice of the layer (openLayersSelection).
	 */
	public final void selectLayer()
	{
		openLayersSelection();
	}

	/**
	 * Switches the near-points search on or off; switching it on starts a search.
	 */
	public final void setSearchNearPointsEnabled( boolean blnEnabled )
	{
		// The flag is written under the search lock. startSearchNearPoints still refuses if the
		// map has not been refreshed or a search is already running.
		synchronized( m_oLockSearchNearPoints )
		{
			m_bSearchNearPointsEnabled = blnEnabled;
		}
		if( blnEnabled )
			startSearchNearPoints();
	}

	/**
	 * A survey point was stored with a CAD point: it becomes a snap candidate, so the search
	 * starts again.
	 */
	public final void onSurveyPointAdded()
	{
		// The map is redrawn as well as searched again.
		startNearPointsThread();
		invalidateMap();
	}

	/**
	 * The COGO command ended: its panels and message are closed.
	 */
	public final void onCogoEnded()
	{
		hideMessage();
		hidePanels();
	}

	/**
	 * Shows the information of the near point (updatePointInfo).
	 */
	public final void showNearPointInfo( NewPointSource oPt )
	{
		updatePointInfo( oPt );
	}
	/**
	 * Leaves the floating action mode (a running Cogo): the Cogo ends and the work is reset.
	 * ActivityGeoRefImage calls it on btn_cogo_cancel.
	 */
	protected void cancelFloatingAction()
	{
		// An existing Cogo is ended, and the work is reset in every case.
		final DrawPanelViewCAD _drawPanelView = (DrawPanelViewCAD)mDrawPanelView;
		if( _drawPanelView != null )
		{
			if( _drawPanelView.m_oCogo != null )
				_drawPanelView.endCogo();
			_drawPanelView.resetWork();
		}
	}
}
