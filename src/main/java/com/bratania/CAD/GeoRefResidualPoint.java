package com.bratania.CAD;

import com.bratania.cubebasedefs.Point2D;
import com.bratania.cubeminicad.NewPointSource;
import com.bratania.stxrefsys.georef.GeoRefPoint;

/**
 * classe derivata per avere i residui dei punti di georef e un riferimento al punto stazione/rtk
 */
public final class GeoRefResidualPoint extends GeoRefPoint
{
    
    //
    // Variabili membro
    //
    
    /**
     * Id corrispondente in CADDocument
     */
    public long m_iLocalPtID = -1;
    
    /**
     * Coordinate calcolate dal rototraslatore
     */
    public Point2D m_oCalcPoint = null;
    
    /**
     * Se true non viene utilizzato nel calcolo del rototraslatore
     */
    public boolean m_bIgnore = false;
    
    /**
     * Riferimento al punto rilevato dal dispositivo
     */
    public NewPointSource m_oSensPoint = null;
    
    /**
     * residuo nord
     */
    public double getNorthResidual(){
    		// Returns 0 until the transform has produced a computed point and a destination
    		// exists. Residual is computed north minus measured north, e.g. 100.012 - 100.000 =
    		// 0.012.
    		if(m_oCalcPoint==null || ((GeoRefPoint.PointPair) data).dst==null)return 0;
        return m_oCalcPoint.getY()- ((GeoRefPoint.PointPair) data).dst.getY();
    }
    
}
