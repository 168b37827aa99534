/*
 * Singleton that gathers, for the near point snap search, the CAD entities whose bounds touch the
 * visible display rectangle, then runs snap and intersection steps on them. prepare/loadEntities
 * must run first and fills the shared selection; search/runStep does nothing until it is filled,
 * and finish/clear drops it. Every loop polls the marker, which must be a NearPointSearchThread,
 * and stops as soon as it is no longer running.
 */
package com.bratania.CAD.MiniCADIntegration;

import com.bratania.CAD.CadEntityMarker;
import com.bratania.CAD.CadEntitySelection;
import com.bratania.CAD.NearPointSearchThread;
import com.bratania.cubebasedefs.BoundingBox2D;
import com.bratania.cubeminicad.BaseEntity;
import com.bratania.cubeminicad.CadDocument;
import com.bratania.cubeminicad.CadEntity;
import com.bratania.cubeminicad.CadEntityStore;
import com.bratania.cubeminicad.EntityIterator;
import com.bratania.cubeminicad.SnapCollector;
import com.bratania.cubeminicad.SnapType;

public final class EntityCollector
{
	/**
	 * Created lazily by getInstance; the selection it holds is shared by all callers.
	 */
	private static EntityCollector mInstance;
	private CadEntitySelection mEntities;
	
	public enum StepType
	{
		stepOne,
		stepTwo;
	}
	
	public static synchronized EntityCollector getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new EntityCollector();
		}
		return mInstance;
	}
	
	public final void clear()
	{
		mEntities = null;
	}
	
	public final boolean loadEntities(CadEntityMarker pMarker, SnapCollector pCollector)
	{
		// Reset first, so a failed or interrupted load leaves no stale selection and returns
		// false.
		mEntities = null;
		boolean bRet = (pCollector.m_oActiveProjectDataSource != null);
		if (bRet)
		{
			CadEntitySelection entities = new CadEntitySelection();
			// documento del miniCAD
			CadDocument doc;
			if ((pCollector.m_oActiveProjectDataSource != null) && ((doc = pCollector.m_oActiveProjectDataSource.getMiniCAD()) != null))
			{
				if (((NearPointSearchThread)pMarker).isRunning())
				{
					try
					{
						// The read lock is released in finally even if iteration throws; entities
						// are copied out while it is held.
						doc.LockForReading("getProjectEntities");
						CadEntityStore entitiesstore;
						if ((entitiesstore = doc.getEntityStore()) != null)
						{
							EntityIterator<CadEntity> entitiesIt = entitiesstore.getEntities(true);
							while (entitiesIt.hasNext() && ((NearPointSearchThread)pMarker).isRunning())
							{
								entities.add(entitiesIt.next());
							}
						}
					}
					finally
					{
						doc.UnlockForReading("getProjectEntities");
					}
				}
			}
			// entità DXF
			if (((NearPointSearchThread)pMarker).isRunning())
			{
				// Reached only while the thread runs; if it has stopped, mEntities stays null and
				// the method returns false.
				entities.addAllFrom(pCollector.m_oListEntitiesDXF);
				// estraggo solo quelle visibili a schermo
				CadEntitySelection visibleEntities = new CadEntitySelection();
				BoundingBox2D bbox = new BoundingBox2D();
				for (BaseEntity ent : entities)
				{
					if (!((NearPointSearchThread)pMarker).isRunning())
						break;
					// An entity counts as visible when its 2D bounds overlap the display
					// rectangle, even partly.
					ent.getBounds().fillBounds(bbox);
					if (pCollector.m_oDisplayRectReal.containsPartially(bbox))
					{
						visibleEntities.add(ent);
					}
				}
				mEntities = visibleEntities;
			}
			bRet = (mEntities != null);
		}
		return bRet;
	}
	
	public final void runStep(CadEntityMarker pMarker, SnapCollector pCollector, StepType pStepType)
	{
		if (mEntities == null)
			return;
		switch (pStepType)
		{
			case stepOne:// 1.	Estraggo tutti i punti di snap di tutte le entità del componente CAD.
			{
				for (BaseEntity ent : mEntities)
				{
					ent.collectSnaps(pCollector);
					if (!((NearPointSearchThread)pMarker).isRunning())
						break;
				}
			}
			break;
			case stepTwo:// 2.	Estraggo le intersezioni tra le coppie di entità del componente CAD
			{
				if (((NearPointSearchThread)pMarker).isRunning())
				{
					// Intersections are gathered only when an intersection snap type is active in
					// m_iSNAP.
					if (SnapType.isAnySnapActive(
							pCollector.m_iSNAP,
							SnapType.eIntersection,
							SnapType.eIntersProjected))
					{
						for (int iEntIndex1 = 0; ((NearPointSearchThread)pMarker).isRunning() && (iEntIndex1 < mEntities.size()); ++iEntIndex1)
						{
							BaseEntity ent1 = mEntities.get(iEntIndex1);
							// The inner index starts at the outer one, so each unordered pair is
							// tried once, along with each entity against itself: 3 entities give 6
							// calls.
							for (int iEntIndex2 = iEntIndex1; ((NearPointSearchThread)pMarker).isRunning() && (iEntIndex2 < mEntities.size()); ++iEntIndex2)
							{
								ent1.collectIntersections(mEntities.get(iEntIndex2), pCollector);
							}
						}
					}
				}
			}
			break;
			default:
			break;
		}
	}


	// The names the near point search thread uses.

	/** loadEntities: gathers the entities to search; false when there is nothing to search. */
	public final boolean prepare(CadEntityMarker pMarker, SnapCollector pCollector)
	{
		return loadEntities(pMarker, pCollector);
	}

	/** runStep: one step of the entity snap search. */
	public final void search(CadEntityMarker pMarker, SnapCollector pCollector, StepType pStepType)
	{
		runStep(pMarker, pCollector, pStepType);
	}

	/** The pass is over: the gathered entities are released. */
	public final void finish()
	{
		clear();
	}
}
