/*
 * Receives the end of the GPS recording started from the georef keyboard. When a landform recorder
 * completes with point data, the last point's coordinates fill the keyboard inputs and are
 * applied; other senders are ignored.
 */
package com.bratania.CAD;

import com.bratania.survey.record.LandformRecorder;
import com.bratania.survey.record.PointRecorderBase;
import com.bratania.survey.record.RecordNotifier;

import java.util.List;

/**
 * interfaccia che aggiorna il punto quando registrato o selezionato
 */
public final class RecordPointSelectedListener implements RecordNotifier.Listener{
	/**
	 * keyboard
	 */
	private final GeoRefNewPointKeyboard keyboard;
	
	/**
	 * costruttore
	 */
	public RecordPointSelectedListener(GeoRefNewPointKeyboard keyboard){
		this.keyboard = keyboard;
	}
	
	@Override
	public void onRecordCompleted(PointRecorderBase sender){

		if(!(sender instanceof LandformRecorder)){
			return;
		}
		PointRecorderBase recorderLandForm = (LandformRecorder) sender;
		
		// With no last point data nothing is filled; m_xyh Dy goes to east and Dx to north, in the
		// same order the residual detail row lists them.
		if(recorderLandForm.mLastPtData != null){
			//inserisce valore punto in keyboard e lo passa all'activity
			keyboard.setInputValue(recorderLandForm.mLastPtData.GeneralPoint.m_xyh.getDy(), GeoRefNewPointKeyboard.INPUT_INDEX_EAST);
			keyboard.setInputValue(recorderLandForm.mLastPtData.GeneralPoint.m_xyh.getDx(), GeoRefNewPointKeyboard.INPUT_INDEX_NORTH);
			keyboard.applyInput(true, true);
		}
	}

	@Override
	public List getRecordedPoints(PointRecorderBase sender){
		// This listener supplies no list of recorded points.
		return null;
	}
}
