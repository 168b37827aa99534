/*
 * A floating keyboard for entering one georef control point in east and north fields. Typed values
 * reach the activity's addPointAtCoordinates through GeoRefPointInputHandler. The coordinates can
 * also come from the survey point list, a pick on the CAD map or a GPS recording. Map and GPS
 * results return through PointSelectionResultHandler and RecordPointSelectedListener, which fill
 * both fields and apply them. As a point validator, it refuses survey points already bound to a
 * georef point.
 */
package com.bratania.CAD;

import android.view.View;
import android.widget.RelativeLayout;

import com.bratania.FloatKeyboard.FloatKeyboardBase;
import com.bratania.base.GeoBaseActivity;
import com.bratania.cube.v6.R;
import com.bratania.project.data.SurveyPoint;
import com.bratania.project.points_ui.NewPointListActivity;
import com.bratania.project.points_ui.PointListAction;
import com.bratania.project.points_ui.PointListLauncher;
import com.bratania.survey.SelectPtOnCADViewActivity;
import com.bratania.survey.record.RecordPoint;
import com.bratania.survey.record.PointRecordTask;
import com.bratania.survey.record.RecordMode;

import callbacks.CallbackRegistry;

/**
 * keyboard for georef to add a point on map.
 */
public final class GeoRefNewPointKeyboard extends FloatKeyboardBase implements NewPointListActivity.PointValidator{
	/**
	 * indici input
	 */
	protected static final int INPUT_INDEX_EAST = 0, INPUT_INDEX_NORTH = 1;
	
	/**
	 * builder
	 */
	public GeoRefNewPointKeyboard(ActivityGeoRefImage act){
		super(act, null);
	}
	
	@Override
	public boolean validatePoint(SurveyPoint pt){
		ActivityGeoRefImage act = (ActivityGeoRefImage) getActivity();
		// With no live activity there is no georef list to check, so the point is accepted.
		if(act == null || act.isFinishing()){
			return true;
		}
		//verifica che il punto non sia già usato
		for(GeoRefPoint rpt : act.m_oGfxRotoTransPointExList){
			RecordPoint prec = (RecordPoint) rpt.appRef;
			// A point is a duplicate when an existing georef point's RecordPoint has the
			// candidate's ID; the user gets a message and the point is rejected.
			if(prec != null && prec.Lng_m_nID == pt.getLngID()){
				GeoBaseActivity gact = getGeoBaseActivity();
				if(gact != null)
					gact.makeTextString(R.string.msg_geo_ref_survey_point_used_already, true, true);
				return false;
			}
		}
		return true;
	}
	
	@Override
	public void initLayout(RelativeLayout kb){
		inflateLayout(kb, R.layout.float_keyboard_extended);
		resetInputs();
		// Two inputs: index 0 is east and index 1 is north. GeoRefPointInputHandler builds
		// Point2D(v[0], v[1]), so east becomes X and north becomes Y.
		setInputCount(2);
		setInputLabel(INPUT_INDEX_EAST, R.string.textview_easting);
		setInputLabel(INPUT_INDEX_NORTH, R.string.textview_northing);
		showExtraButtons();
		setTitle(R.string.title_minicad_geo_ref_new_point);
		setListener(new GeoRefPointInputHandler(this));
	}
	
	/**
	 * gestisce i clic sui button
	 */
	@Override
	public void onClick(View v){
		int id = v.getId();
		if(id == R.id.btnListPoints){
			// The keyboard is hidden while the point list is open, and the validation callback is
			// registered before the list is launched with request code 100.
			hide();
			//lancia lista punti
			PointListLauncher.LaunchRequest launchRequest = new PointListLauncher.LaunchRequest((ActivityGeoRefImage) getActivity(), 100, PointListAction.SelectPtRetENZAndLLH);
			//callback alla chiusura della lista punti
			CallbackRegistry.getInstance().register(this, "NewPointListCallBackValidateKey");
			PointListLauncher.launchPointList(launchRequest);
		}else if(id == R.id.btnShowMap){
			ActivityGeoRefImage act = (ActivityGeoRefImage) getActivity();
			SelectPtOnCADViewActivity.PickParams opts = new SelectPtOnCADViewActivity.PickParams();
			// The map pick uses request code 65532 with its point list hidden; its result goes to
			// PointSelectionResultHandler, which fills both inputs.
			opts.hidePtList = true;//non mostra lista punti
			SelectPtOnCADViewActivity.startForResult(act, 65532, opts,
					new PointSelectionResultHandler(this));
		}else if(id == R.id.btnGPS){
			//lancia la registrazione con default a si
			ActivityGeoRefImage act = (ActivityGeoRefImage) getActivity();
			if(act != null){
				// The recording defaults to storing the point; on completion
				// RecordPointSelectedListener fills east and north from the recorded point.
				PointRecordTask disablement = new PointRecordTask(act, RecordMode.OptionalStoreDefaultYes, new RecordPointSelectedListener(this));
				disablement.start();
			}
			
		}else super.onClick(v);
	}
}
