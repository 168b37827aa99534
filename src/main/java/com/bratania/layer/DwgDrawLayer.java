/*
 * A drawing layer whose data lives in a remote DWG document service, reached through
 * DwgLayer.getOrCreateDwgService() and the parent layer's document id. fetchObject asks the
 * service for one object and builds a LayerEntity from the type code and flat coordinate array
 * that its callback returns. selectNear and selectInWindow map screen points to world coordinates,
 * then back to the document's own screen space, and call select with a callback that fills
 * m_SelectArray. Layer records are fetched on demand by name and cached three ways. The selection
 * and object accessors synchronize on mLocker, which getLock hands out to callers.
 */
package com.bratania.layer;

import android.util.Log;

import com.bratania.cubebasedefs.ExportVertex;
import com.bratania.cubebasedefs.Point2D;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.ScreenPoint;
import com.bratania.cubebasedefs.layer.ArcLayerEntity;
import com.bratania.cubebasedefs.layer.CircleLayerEntity;
import com.bratania.cubebasedefs.layer.FaceLayerEntity;
import com.bratania.cubebasedefs.layer.LayerEntity;
import com.bratania.cubebasedefs.layer.LineLayerEntity;
import com.bratania.cubebasedefs.layer.PointLayerEntity;
import com.bratania.cubebasedefs.layer.PolylineLayerEntity;
import com.bratania.cubebasedefs.layer.SolidLayerEntity;
import com.bratania.cubebasedefs.layer.TextLayerEntity;
import com.bratania.cubebasedefs.mapview.MapView;
import com.bratania.cubeminicad.ArcEntity;
import com.bratania.cubeminicad.CadEntity;
import com.bratania.cubeminicad.CircleEntity;
import com.bratania.cubeminicad.EntityVertex;
import com.bratania.cubeminicad.PointEntity;
import com.bratania.cubeminicad.PolylineEntity;
import com.bratania.dxflibjava.dxf.EllipsoidParamEx;
import com.bratania.stxdwgservice.DwgDocumentService;
import com.bratania.stxdwgservice.DwgServiceDataReceiver;
import com.bratania.stxdwgservice.DwgServiceLayerDataReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public final class DwgDrawLayer extends DrawLayer {
	// Layers information
	private List<EllipsoidParamEx> mLayersList;
	/**
	 * Maps a layer id to its name, filled by mLayersReceiver; getLayerById goes through it to
	 * reach mRetrievedLayers.
	 */
	private HashMap<Long, String> mLayerIds;
	/**
	 * Cache of layer records by name; getLayerIdByName asks the service only when a name is not
	 * here yet.
	 */
	private HashMap<String, EllipsoidParamEx> mRetrievedLayers;
	/**
	 * Monitor for the selection list, label state and layer caches; getLock returns it so callers
	 * can read several select entries as one consistent set.
	 */
	private final Object mLocker;
	private DwgLayer mParentLayer;
	
	private final String m_strFileName;
	private String m_strEntityName;
	private int m_nLabelIndex;
	private ShapefileLayerType m_ShapefileEntityType;
	/**
	 * Filled through getSelectArray by PickSelectCallback and WindowSelectCallback; cleared at the
	 * start of each selection and by reset.
	 */
	private final ArrayList<SelectResult> m_SelectArray = new ArrayList<SelectResult>();
  
	/**
	 * parentLayer supplies the document id for every service call, so it must be set before any
	 * query runs.
	 */
	public DwgDrawLayer(String strFileName, ShapefileLayerType shapefileEntityType, DwgLayer parentLayer){
		super();
		mLocker = new Object();
		
		m_strFileName = strFileName;
		m_strEntityName = "";
		m_nLabelIndex = -1;
		m_ShapefileEntityType = shapefileEntityType;
		
		mParentLayer = parentLayer;
		mLayersList = new ArrayList<EllipsoidParamEx>();
		mRetrievedLayers = new HashMap<String, EllipsoidParamEx>();
		mLayerIds = new HashMap<Long, String>();
	}
	
	// Used by the selection callbacks to collect their hits
	ArrayList<SelectResult> getSelectArray(){
		// Returns the live list rather than a copy, so entries added by the callbacks show up in
		// getSelectCount and getSelectEntry.
		return m_SelectArray;
	}
	
	@Override
	public void reset(){
		// Clears the selection and the layer caches and marks the entity type invalid; the file
		// name and parent layer stay as constructed.
		synchronized (mLocker) {
			m_strEntityName = "";
			m_nLabelIndex = -1;
			m_ShapefileEntityType = ShapefileLayerType._Invalid;
			mLayersList.clear();
			m_SelectArray.clear();
			mRetrievedLayers.clear();
			mLayerIds.clear();
			super.reset();
		}
	}
	
	@Override
	public LayerEntity getObjectByIndex(int nIndex){
		synchronized (mLocker) {
			// With no service available there is nothing to fetch, so the result is null.
			DwgDocumentService s = DwgLayer.getOrCreateDwgService();
			if(s == null)
				return null;
			try{
				// The index is first turned into a service object id, then fetchObject loads and
				// builds the entity; any exception is logged and gives null.
				int nObjectID = s.getObjectIdAtIndex(mParentLayer.getDocumentId(), nIndex);
				return fetchObject(nObjectID);
			}
			catch (Exception ex) {
				try{
					Log.d("DwgDrawEntityLayer", "GetDrawObjectByIndex: " + ex.getMessage());
				}
				catch (Exception ex2) {
					Log.d("DwgDrawEntityLayer", "getRemoteObject: " + ex2.getMessage());
				}
				
			}
			return null;
		}
	}
	@Override
	public int getObjectCount(){
		synchronized (mLocker) {
			DwgDocumentService s = DwgLayer.getOrCreateDwgService();
			if(s == null)
				return 0;
			try{
				// Returns 0 both with no service and on a failed call, as well as for an empty
				// document.
				return s.getNumObjects(mParentLayer.getDocumentId());
			}
			catch (Exception ex) {
				Log.e("DwgDrawEntityLayer", "getObjectCount: " + ex.getMessage());	
			}
			return 0;
		}
	}
	
	@Override
	public String getFileName(){
		synchronized (mLocker) {
			return m_strFileName;
		}
	}

	@Override
	public SelectResult getSelectEntry(int nIndex) {
		synchronized (mLocker) {
			// Throws IndexOutOfBoundsException unless nIndex is below getSelectCount().
			return m_SelectArray.get(nIndex);
		}
	}
	
	@Override
	public int getSelectCount() {
		synchronized (mLocker) {
			return m_SelectArray.size();
		}
	}
		
	@Override
	public Object getLock(){
		// Not synchronized itself; callers synchronize on the returned object.
		return mLocker;
	}
	
  @Override
	public boolean selectNear(MapView oView, ScreenPoint oMinPoint, int nEps, boolean bMultiSel, boolean bInnerArea) {
    DwgDocumentService s = DwgLayer.getOrCreateDwgService();
		if(s == null)
			return false;
		
		Point2D oWorldPos = new Point2D();
		// The map view converts the click to world coordinates, and the service later converts it
		// back to screen coordinates, so the pick box is in the document's own screen space.
		oView.screenToWorld((double)oMinPoint.getX(), (double)oMinPoint.getY(), oWorldPos);
		synchronized(mLocker){
			// Hits from the previous selection are dropped before the new query.
			m_SelectArray.clear();
			
			// Call select on the parent document
			try{
			  new Hashtable<>();
			  // The callback records each vertex's distance2_2D to the world click point.
			  PickSelectCallback oCallback = new PickSelectCallback(this, oWorldPos);
			  
			  int[] nScreen = {0,0};
			  s.worldToScreen(mParentLayer.getDocumentId(), oWorldPos.getX(), oWorldPos.getY(), nScreen);
			  // The pick box is a square with half-width nEps pixels: with nScreen (100,50) and
			  // nEps 5 it spans (95,45) to (105,55).
			  s.select(mParentLayer.getDocumentId(), nScreen[0]-nEps, nScreen[1]-nEps, nScreen[0]+nEps, nScreen[1]+nEps, oCallback);
			} catch(Exception e){
				Log.d("DwgDrawEntityLayer", "DrawEntityLayer SelectDwg: " + e.getMessage());
			}
			// True once the callback has added at least one vertex hit; a failed service call
			// leaves the list empty and returns false.
			return (m_SelectArray.size() > 0);
		}		
	}
    
    @Override
    public EllipsoidParamEx getLayerById(long nId){
    	// Only layers already fetched through getLayerIdByName are known here; any other id gives
    	// null.
    	if(mLayerIds.containsKey(nId))
    		return mRetrievedLayers.get(mLayerIds.get(nId));
    	return null;
    }
    
    @Override
    public LayerDataType getDataType(){
    	return LayerDataType.ldtDWG;
    }
	
	/**
	 * Window selection: both corners go from screen to world and back to document screen
	 * coordinates, and each hit vertex lands in m_SelectArray.
	 */
	public void selectInWindow(MapView oView, ScreenPoint oMinPoint, ScreenPoint oMaxPoint){
    DwgDocumentService s = DwgLayer.getOrCreateDwgService();
    if(s == null)
      return;
    
    Point2D oMinWorldPos = new Point2D();
    Point2D oMaxWorldPos = new Point2D();
    oView.screenToWorld((double)oMinPoint.getX(), (double)oMinPoint.getY(), oMinWorldPos);
    oView.screenToWorld((double)oMaxPoint.getX(), (double)oMaxPoint.getY(), oMaxWorldPos);
    synchronized(mLocker){
      m_SelectArray.clear();
      
      // Call select on the parent document
      new Hashtable<>();
      // The distances stored in the results are measured from the max corner, not from the click.
      WindowSelectCallback oCallback = new WindowSelectCallback(this, oMaxWorldPos);
      try{
        int[] nMinWindow = {0,0};
        int[] nMaxWindow = {0,0};
        s.worldToScreen(mParentLayer.getDocumentId(), oMinWorldPos.getX(), oMinWorldPos.getY(), nMinWindow);
        s.worldToScreen(mParentLayer.getDocumentId(), oMaxWorldPos.getX(), oMaxWorldPos.getY(), nMaxWindow);
        s.select(mParentLayer.getDocumentId(), nMinWindow[0], nMinWindow[1], nMaxWindow[0], nMaxWindow[1], oCallback);
      } catch(Exception e){
        Log.d("DwgDrawEntityLayer", "DrawEntityLayer SelectDwg: " + e.getMessage());
      }
      m_SelectArray.size();
      return;
    }   
	}

    /**
     * On a cache miss the service is asked for the layer, and mLayersReceiver fills the caches;
     * the second check reads whatever is stored by then. The result is -1 when the name is still
     * unknown or no service exists.
     */
    public long getLayerIdByName(String sName){
    	if(!mRetrievedLayers.containsKey(sName)){
    		DwgDocumentService s = DwgLayer.getOrCreateDwgService();
    		if(s != null){
    			try{
    				// Takes the service object's monitor, as NearPointSearcher also does around
    				// its queries.
    				synchronized (s) {
    					s.getLayerByName(mParentLayer.getDocumentId(), sName, mLayersReceiver);
					}
    			}catch(Exception e){
        			Log.e("DwgDrawEntityLayer", "getLayerIdByName: " + e.getMessage());
        		}
    		}
    	}
    	if(mRetrievedLayers.containsKey(sName))
    		return mRetrievedLayers.get(sName).getId();
    	return -1;
    }
    
    /**
     * Turns one layer record from the service into an EllipsoidParamEx and indexes it three ways:
     * in arrival order, by id and by name. A repeated name replaces the map entries but adds
     * another list element.
     */
    private final DwgServiceLayerDataReceiver mLayersReceiver = new DwgServiceLayerDataReceiver.DwgServiceLayerDataReceiverStub()
    {
    	public void onLayerData(long nLayerID, String characters, int lineType, int pnindex, int pnlayer, String monument, String description) {
    		EllipsoidParamEx oLayer = new EllipsoidParamEx();
            oLayer.setId(nLayerID);
            oLayer.setName(characters);
            oLayer.setType(lineType);
            oLayer.setFileName(monument);
            oLayer.setSubtype(pnindex);
            oLayer.setIndex(pnlayer);
            oLayer.setExtra(description);
            
            mLayersList.add(oLayer);
            mLayerIds.put(nLayerID, characters);
            mRetrievedLayers.put(characters, oLayer);
    	}
    };

    /**
     * Loads one object through the service and builds the LayerEntity that matches its type code.
     * The result is null with no service, a failed call, or a type code of -1 or one not handled.
     * This method does not take mLocker itself.
     */
    public LayerEntity fetchObject(final int nID){
      DwgDocumentService s = DwgLayer.getOrCreateDwgService();
	  if(s == null)
	    	return null;
      final DwgDrawLayer owner = this;
      // The one-element array lets the anonymous receiver hand its entity back to this method.
      final LayerEntity [] oLayerEntity = {null};
      DwgServiceDataReceiver.DwgServiceDataReceiverStub oReceiver = new DwgServiceDataReceiver.DwgServiceDataReceiverStub()
      {
          @Override
          public void onResult(int nID, int nEntityType, String Name, String Layer, double [] oCoords){
            // Type codes: 0 point, 1 line, 2 and 8 polyline, 3 text, 4 circle, 5 solid, 6 arc, 7
            // face; -1 is only logged and leaves the result null.
            switch(nEntityType){
              case -1:
                Log.d("DwgDrawEntityLayer", "Select invalid object: " + Name);
                break;
              case 0:
                oLayerEntity[0] = new PointLayerEntity(owner, nID);
                break;
              case 1:
                oLayerEntity[0] = new LineLayerEntity(owner, nID);
                break;
              case 2:
                oLayerEntity[0] =  new PolylineLayerEntity(owner, nID);
                break;
              case 3:
                oLayerEntity[0] =  new TextLayerEntity(owner, nID);
                break;
              case 4:
                  oLayerEntity[0] = new CircleLayerEntity(owner, nID);
                  break;
              case 5:
                oLayerEntity[0] =  new SolidLayerEntity(owner, nID);
                break;
              case 6:
                  oLayerEntity[0] = new ArcLayerEntity(owner, nID);
                  break;
              case 7:
                oLayerEntity[0] =  new FaceLayerEntity(owner, nID);
                break;
              case 8:
                  oLayerEntity[0] = new PolylineLayerEntity(owner, nID);
                  break;
              default:
                break;
            }
            if(oLayerEntity[0] != null){
              oLayerEntity[0].setName(Name);
              // Resolving the layer name may call the service again when that layer is not cached
              // yet.
              oLayerEntity[0].setLayerId(getLayerIdByName(Layer));
              // Coordinates arrive flat as x,y,z triples: a 7-element array gives 2 vertices, and
              // its last value is ignored.
              int nCnt = oCoords.length / 3;
              for(int i = 0; i < nCnt; ++i){
                Point3D oVertex = new Point3D(oCoords[3*i], oCoords[3*i+1], oCoords[3*i+2]);
                ExportVertex oExpVertex = new ExportVertex(i, oVertex);
                oLayerEntity[0].addVertex(oExpVertex);
              }
            }
          }
      };
      try {
      	s.getObjectData(mParentLayer.getDocumentId(), nID, oReceiver);
      } catch (Exception e) {
		Log.d("DwgDrawEntityLayer", "getRemoteObject: " + e.getMessage());
		}
      return  oLayerEntity[0];
    }
    
    /**
     * The cast keeps only the low 32 bits of the id for the service.
     */
    public LayerEntity getObjectById(long nID){
        synchronized(mLocker){
        	return fetchObject((int)nID);
        }
    }
    
    /**
     * Converts a layer entity to a minicad entity by copying its vertices. Points, polylines,
     * polygons and 3D faces convert; circles need exactly two vertices, and arcs need three
     * vertices and a non-null center. Anything else, or a null input, gives null.
     */
    public static CadEntity toMinicadObject(LayerEntity oObject){
      if(oObject != null){
          switch(oObject.getType()){
          case etPoint: {
            PointEntity oPointEntity = new PointEntity(null);
            addVertex(oPointEntity, oObject.getVertex(0));
            return oPointEntity;
          }
          case etPolyline:
          case etPolygon:
          case et3DFace: {
            ExportVertex [] oArray = oObject.getVertices();
            PolylineEntity oEntity = new PolylineEntity(null);
            // Type 0 is used for polylines and 1 for polygons and 3D faces.
            if(oObject.getType() == LayerEntity.EntityType.etPolyline)
              oEntity.setType(0);
            else
              oEntity.setType(1);
            for(ExportVertex oVertex: oArray){
              addVertex(oEntity, oVertex);
            }
            return oEntity;
          }
          case etCircle: {
              CircleLayerEntity oCircle = (CircleLayerEntity) oObject;
              if (oCircle.getVertexCount() == 2) {
                CircleEntity oEntity = new CircleEntity(null);
                oEntity.setType(0);
                addVertex(oEntity, oCircle.getVertex(0));
                addVertex(oEntity, oCircle.getVertex(1));
                return oEntity;
              }
              break;
            }
          case etArc: {
              ArcLayerEntity oArc = (ArcLayerEntity) oObject;
              Point3D oCenter = oArc.getCenter();
              // The center is only checked for presence; the arc is built from the three stored
              // vertices.
              if (oArc.getVertexCount() == 3 && oCenter != null) {
                ArcEntity oEntity = new ArcEntity(null);
                addVertex(oEntity, oArc.getVertex(0));
                addVertex(oEntity, oArc.getVertex(1));
                addVertex(oEntity, oArc.getVertex(2));
                return oEntity;
              }
              break;
            }
          default:
              break;
          }
      }
      return null;
    }
    
    /**
     * Copies x, y and z into a new EntityVertex bound to oEntity and appends it. Any exception is
     * printed and that vertex is skipped, so an entity can end up with fewer vertices than its
     * source.
     */
    public static void addVertex(CadEntity oEntity, ExportVertex oVertex){
      try{
        EntityVertex oNewVertex = new EntityVertex(oEntity);
        oNewVertex.setCoordinates(oVertex.getX(), oVertex.getY(), oVertex.getZ());
        oEntity.addVertex(oNewVertex);
      } catch(Exception e) {
        e.printStackTrace();
      }
    }
}
