package com.bratania.CAD;

import android.util.Log;

import com.bratania.cubebasedefs.Point2D;
import com.bratania.stxrefsys.georef.GeoRefConstants;
import com.bratania.stxrefsys.georef.GeoRefEntity;
import com.bratania.stxrefsys.georef.GeoRefOptions;
import com.bratania.stxrefsys.georef.GeoRefPoint;

import java.util.ArrayList;

/**
 * lista punti gerif
 */
public final class GeoRefPointList extends ArrayList<GeoRefResidualPoint>{
	
	/**
	 * debug
	 */
	private static final String TAG = "ActivityGeoRefImage";
	
	/**
	 * calcola il georif
	 */
	public GeoRefEntity computeGeoRef(){
		// Fewer than 4 active points returns null without touching the computed points.
		if(hasEnoughActivePoints()==false)return null;

		GeoRefEntity georef = new GeoRefEntity();
		
		//imposta il metodo di calcolo affine
		GeoRefOptions opts = new GeoRefOptions();
		opts.calcMethod = GeoRefConstants.GFXROTTRSL_OPT_CALCMETHOD_AFFINE;
	  //set opts
		georef.setOptions(opts);

		//aggiunge punti
		for(GeoRefResidualPoint pt : this){
			// Ignored points are left out of the fit.
			if(pt.m_bIgnore==true)continue;
			georef.addPoint(pt);
		}
		//calcola georif
		if(georef.compute()==false) //se non riesce
			Log.e(TAG,"Error computing GeoRef points!");

		// All points are transformed, ignored ones included, so their residuals still show; this
		// runs even when compute failed.
		for(GeoRefResidualPoint prot : this){
			prot.m_oCalcPoint = new Point2D();
			georef.transform(((GeoRefPoint.PointPair) prot.data).src, prot.m_oCalcPoint);
			Log.d(TAG, "residualPoint(" + prot.name +"): " + Math.sqrt(Math.pow(prot.m_oCalcPoint.getX()-((GeoRefPoint.PointPair) prot.data).dst.getX(),2) + Math.pow(prot.getNorthResidual(),2)));
		}
		return georef;
	}
	
	/**
	 * vero se ci sono almeno 4 punti attivi
	 */
	public boolean hasEnoughActivePoints(){
		int nActive = 0;
		for(GeoRefResidualPoint pt : this){
			if(pt.m_bIgnore==false)nActive++;
		}
		// The affine fit here is only attempted with at least 4 active points.
		return nActive>=4;
	}

	/**
	 * calcola il georif (come computeGeoRef)
	 */
	public GeoRefEntity compute(){
		return computeGeoRef();
	}

	/**
	 * vero se ci sono almeno 4 punti attivi (come hasEnoughActivePoints)
	 */
	public boolean hasEnoughPoints(){
		return hasEnoughActivePoints();
	}
}
