/*
 * Gathers endpoint snap candidates from the DWG layers for the CAD pointer. searchDwgLayers walks
 * the current-project draw control first, then the global one, and calls searchNearPoints for each
 * DWG layer's document. That asks the document service for snap points near the pointer. Its
 * receiver keeps points within the search radius as snaps; inside the anchor radius it also adds
 * them as near points and tracks the closest one in m_oNearPointSens. One shared instance comes
 * from getInstance.
 */
package com.bratania.layer;

import android.util.Log;

import com.bratania.CAD.CadEntityMarker;
import com.bratania.CAD.NearPointSearchThread;
import com.bratania.cubebasedefs.Point2D;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubeminicad.NewPointSource;
import com.bratania.cubeminicad.ReferencePoint;
import com.bratania.cubeminicad.SnapCollector;
import com.bratania.cubeminicad.SnapType;
import com.bratania.stxdwgservice.DwgDocumentService;
import com.bratania.stxdwgservice.DwgServiceDataReceiver;
import com.bratania.survey.SurveyManager;

public final class NearPointSearcher {
	
	/**
	 * Created lazily by the synchronized getInstance, so concurrent first calls share one
	 * instance.
	 */
	private static NearPointSearcher mInstance = null;
	static String TAG = "Dwg_SearchNearPoints";
	/**
	 * Set to the current time after every searchNearPoints call that gets past its early returns,
	 * whether it succeeds or fails.
	 */
	private static long lastRequest = System.currentTimeMillis();

	public static synchronized NearPointSearcher getInstance() {
		if (mInstance == null) {
			mInstance = new NearPointSearcher();
		}
		return mInstance;
	}
	 public void searchDwgLayers(final CadEntityMarker srcIntf,
       final SnapCollector oExchange)
  {
    // Search current first
    DrawControl oDrawControl = oExchange.m_oActiveProjectDataSource.getDrawControl(LayerScope.ForCurrProject);
    DrawControl oGlobalDrawControl = oExchange.m_oActiveProjectDataSource.getDrawControl(LayerScope.Global);
    // A missing draw control for either scope just skips that scope.
    if(oDrawControl != null){
      final int nNumLayers = oDrawControl.getLayerCount();
      for(int i = 0; i < nNumLayers; ++i){
        LayerPathInfo oLayerInfo = oDrawControl.getLayerInfo(i);
        if(oLayerInfo.nDataType == LayerDataType.ldtDWG){
          final DwgLayer oDwgLayer = oDrawControl.getDwgLayer(oLayerInfo.mLayerPath);
          if(oDwgLayer != null){
            // Layers whose document id is -1 are rejected inside searchNearPoints.
            searchNearPoints(srcIntf, oExchange, oDwgLayer.getDocumentId()); 
          }
        }
      }
    }
    if(oGlobalDrawControl != null){
      final int nNumLayers = oGlobalDrawControl.getLayerCount();
      for(int i = 0; i < nNumLayers; ++i){
        LayerPathInfo oLayerInfo = oGlobalDrawControl.getLayerInfo(i);
        if(oLayerInfo.nDataType == LayerDataType.ldtDWG){
          final DwgLayer oDwgLayer = oGlobalDrawControl.getDwgLayer(oLayerInfo.mLayerPath);
          if(oDwgLayer != null){
            searchNearPoints(srcIntf, oExchange, oDwgLayer.getDocumentId());
          }
        }
      }
    }
  }
	public void searchNearPoints(final CadEntityMarker srcIntf, final SnapCollector oExchange, final int nDocID) {
		SurveyManager.getInstance().refresh();
		final DwgDocumentService s = DwgLayer.getOrCreateDwgService();
		if(s == null)
			return;
        
		if(nDocID == -1 )
			return;
		try {
			synchronized(s){
				// Distances and the screen position use the new pointer position; the reference
				// point, or the pointer itself when there is none, only goes to the service.
				double dRealPosX = oExchange.m_oPointerRealPosNew.getX(), dRealPosY = oExchange.m_oPointerRealPosNew.getY(), dRealPosZ = oExchange.m_oPointerRealPosNew.getZ();
				double dRefPointX = (oExchange.m_oReferencePoint == null) ?  dRealPosX : oExchange.m_oReferencePoint.getPosition().getX();
				double dRefPointY = (oExchange.m_oReferencePoint == null) ?  dRealPosY : oExchange.m_oReferencePoint.getPosition().getY();
				double dRefPointZ = (oExchange.m_oReferencePoint == null) ?  dRealPosZ : oExchange.m_oReferencePoint.getPosition().getZ();
			    double dAnchorRadius = oExchange.m_dAnchorRadiusReal2;
				double dSearchRadius = oExchange.m_dSearchRadiusReal2;
				int [] nRefScreen = {0, 0};
				synchronized(s){
					s.worldToScreen(nDocID, dRealPosX, dRealPosY, nRefScreen);
				}
			    DwgServiceDataReceiver.DwgServiceDataReceiverStub oReceiver = new DwgServiceDataReceiver.DwgServiceDataReceiverStub()
			    {
			        @Override
			        public void onResult(int nID, int nEntityType, String Name, String Layer, double [] oCoords){
			              // srcIntf must be a NearPointSearchThread; once that thread stops
			              // running, later callbacks add nothing.
			              if(((NearPointSearchThread)srcIntf).isRunning() && oCoords != null){
			                int nCnt = oCoords.length / 3;
			                for(int i = 0; i < nCnt; ++i){
			                  Point3D oVertex = new Point3D(oCoords[3*i], oCoords[3*i+1], oCoords[3*i+2]);
			                  Point2D oVertex2D = new Point2D(oCoords[3*i], oCoords[3*i+1]);
			                  Point2D oStart = new Point2D(dRealPosX, dRealPosY);
			                  // Only x and y count toward the distance; z is carried in the snap
			                  // point but ignored here.
			                  double dCurrDist = oVertex2D.distance2D(oStart);
			                  // A point at distance 5 is kept with a search radius of 6, and
			                  // becomes a near point only when the anchor radius is above 5, since
			                  // that test is strict.
			                  if(dCurrDist <= dSearchRadius)
			                  {
			                    NewPointSource oCreatedSnap = oExchange.createSnap(SnapType.eEndPoint,
			              	        dCurrDist, new ReferencePoint(oVertex));
			                    if(dCurrDist < dAnchorRadius){
			                      oExchange.addNearPoint(true, oCreatedSnap);
			                      // Keeps the closest near point seen so far across all callbacks
			                      // and layers.
			                      if((oExchange.m_oNearPointSens == null) ||
			      	                 (oCreatedSnap.getDistance() < oExchange.m_oNearPointSens.getDistance()))
			      	                oExchange.m_oNearPointSens = oCreatedSnap;
			                    }
			                  }
			                }
			              }
			        }
			    };
				// The service gets the snap mask m_iSNAP, the pointer's document screen position,
				// and the reference and pointer world positions, and reports candidate points
				// through oReceiver.
				s.getObjectSnapPoints(nDocID, oExchange.m_iSNAP, nRefScreen[0], nRefScreen[1], dRefPointX, dRefPointY, dRefPointZ, dRealPosX, dRealPosY, dRealPosZ, oReceiver);
			}
		} catch (Exception ex) {
		    // getMessage can be null, so the exception's toString is logged instead.
		    String err = ex.getMessage() != null ? ex.getMessage() : ex.toString();
		    Log.e(TAG, err);
		} finally {
			lastRequest = System.currentTimeMillis();
		}
	}

	
	/** searchDwgLayers under the name the search thread uses: the snap points of the DWG layers. */
	public void search(final CadEntityMarker srcIntf, final SnapCollector oExchange) {
		searchDwgLayers(srcIntf, oExchange);
	}
}
