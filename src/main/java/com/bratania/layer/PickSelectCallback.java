/*
 * Receives each object that a pick selection returns, loads the full entity through fetchObject,
 * and records one SelectResult per vertex with the vertex's distance2_2D to the world click point.
 */
package com.bratania.layer;

import com.bratania.cubebasedefs.ExportVertex;
import com.bratania.cubebasedefs.Point2D;
import com.bratania.cubebasedefs.layer.LayerEntity;
import com.bratania.stxdwgservice.DwgServiceDataReceiver;

public final class PickSelectCallback  extends DwgServiceDataReceiver.DwgServiceDataReceiverStub{

	final DwgDrawLayer owner;
	final Point2D clickWorld;
    public PickSelectCallback(DwgDrawLayer oLayer, Point2D oClickPoint){
    	owner = oLayer;
    	clickWorld = oClickPoint;
    }
    @Override
    public void onResult(int nID, int nEntityType, String Name, String Layer, double [] oCoords){
	    	LayerEntity oNewEntity = owner.fetchObject(nID);
	    	for(int i = 0; i < oNewEntity.getVertexCount(); ++i){
          ExportVertex oVertex = oNewEntity.getVertices()[i];
          // Every vertex gets its own entry, so a 4-vertex polyline adds 4 results sharing one
          // nID.
          owner.getSelectArray().add(new DrawLayer.SelectResult(nID, i, clickWorld.distance2_2D(oVertex)));
	    	}
    }
}
