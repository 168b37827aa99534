/*
 * Receives each object that a window selection returns, loads the full entity through fetchObject,
 * and records one SelectResult per vertex with its distance2_2D to the world point given at
 * construction.
 */
package com.bratania.layer;

import com.bratania.cubebasedefs.ExportVertex;
import com.bratania.cubebasedefs.Point2D;
import com.bratania.cubebasedefs.layer.LayerEntity;
import com.bratania.stxdwgservice.DwgServiceDataReceiver;

public final class WindowSelectCallback extends DwgServiceDataReceiver.DwgServiceDataReceiverStub{

	final DwgDrawLayer owner;
	final Point2D windowWorld;
    public WindowSelectCallback(DwgDrawLayer oLayer, Point2D oWindowWorld){
    	owner = oLayer;
    	windowWorld = oWindowWorld;
    }
    @Override
    public void onResult(int nID, int nEntityType, String Name, String Layer, double [] oCoords){
	    	LayerEntity oNewEntity = owner.fetchObject(nID);
	    	for(int i = 0; i < oNewEntity.getVertexCount(); ++i){
          ExportVertex oVertex = oNewEntity.getVertices()[i];
          // Every vertex adds its own entry under the same nID, measured from that fixed point
          // rather than from a click.
          owner.getSelectArray().add(new DrawLayer.SelectResult(nID, i, windowWorld.distance2_2D(oVertex)));
	    	}
    }
}
