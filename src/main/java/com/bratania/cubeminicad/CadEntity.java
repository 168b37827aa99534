/*
 * Models one drawing entity of a database-backed CAD document: its attributes, a list of vertices,
 * cached bounds, length and area, extra name/value data, and geometric queries such as
 * point-in-outline, vertex search and intersection snapping. Attribute setters change a field only
 * when the value differs and then flag the owning document through markModified. Vertex changes
 * flow through onVertexEvent, which marks the entity stale and notifies the document. commit saves
 * the entity row and then its extra data, while loadVertices and loadExtraData read them back.
 * Most vertex walks hold the document's read or write lock, released in finally, and with no owner
 * document locking, notification and saving are all skipped.
 */
package com.bratania.cubeminicad;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.bratania.CAD.EntityList;
import com.bratania.CAD.PointList;
import com.bratania.CAD.SegmentChain;
import com.bratania.cubebasedefs.ExportVertex;
import com.bratania.cubebasedefs.GpsCoordinates;
import com.bratania.cubebasedefs.Intersection;
import com.bratania.cubebasedefs.LineSegment;
import com.bratania.cubebasedefs.Point2D;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.cubebasedefs.bounds.Bounds;
import com.bratania.cubedata.minicad.ColorValue;
import com.bratania.cubeminicad.data.sql.EntityValuesBuilder;
import com.bratania.cubeminicad.data.sql.ExtraDataValuesBuilder;
import com.bratania.project.data.ProjectEvent;
import com.bratania.stxbasenative.swig.Point3DNative;

import geometry.ArcShape;
import geometry.CircleShape;
import textutil.StringFormat;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Locale;

public abstract class CadEntity extends BaseEntity {

	/**
	 * Used only as the log tag in tessellate.
	 */
	private static final String TAG = "com.bratania.cubeminicad.l";

	/**
	 * Adapts a forward VertexCursor over the entity to the raw Iterator returned by iterator();
	 * remove keeps the Iterator default.
	 */
	public static final class VertexIterator implements Iterator {
		protected final VertexCursor m_oIterator;

		public VertexIterator(final CadEntity entity) {
			// true selects the forward direction, the same flag firstVertex pairs with next(),
			// while lastVertex passes false and calls previous().
			m_oIterator = new VertexCursor(entity, true);
		}

		@Override
		public final Object next() {
			return m_oIterator.next();
		}

		@Override
		public final boolean hasNext() {
			return m_oIterator.hasNext();
		}
	}

	/**
	 * Values passed to onEditAction, which does nothing in this class.
	 */
	public enum EditAction {
		None,
		SetBreak,
		RemoveBreak,
		SetBulge,
		RemoveBulge;
		
		EditAction() {
		}
	}

	/**
	 * Owning document, possibly null; every method that touches layers, locks, the database or
	 * notifications checks it first.
	 */
	protected final CadDocument mCAD;

	public abstract int getTypeCode();
	public abstract int getVertexLimit();
	public abstract int getMinVertexCount();
	public abstract double computeLength();
	
	protected long mLng_ID;
	protected String mName;
	protected long mLng_LayerID;
	protected int mColorID;
	protected int mLineTypeID;
	protected int mPtSymbolID;
	protected double mPtSymbScale;
	protected double mPtSymbRotat;
	protected boolean mClosed;

	/**
	 * The three parameter arrays always have four slots, set in the constructor; the index-based
	 * getters and setIntParam read them directly, so an index outside 0..3 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	protected final String[] mStrParams;
	protected final double[] mDblParams;
	protected final int[] mIntParams;

	public final String getStrParam(final int param) {
		return mStrParams[param];
	}
	public String getParam0() {
		return mStrParams[0];
	}
	public String getParam1() {
		return mStrParams[1];
	}
	public final double getDblParam(final int param) {
		return mDblParams[param];
	}
	public int getIntParam(final int param) {
		return mIntParams[param];
	}
	/**
	 * Marks modified only on a real change, so the copy loop in clone flags only slots that
	 * differ.
	 */
	public void setIntParam(int param, int val){
		if (mIntParams[param] != val) {
			mIntParams[param] = val;
			markModified();
		}
	}
	/**
	 * Stores the value without calling markModified, unlike setIntParam.
	 */
	public void setParam0(final String value) {
		mStrParams[0] = value;
	}

	public void setParam1(final String value) {
		mStrParams[1] = value;
	}


	/**
	 * Bit set combined with OR by addInfoFlags, toggled per bit by setFlagBit26/setFlagBit27 and
	 * tested by hasFlags.
	 */
	protected int mInfoFlags;

	/**
	 * Created lazily by loadExtraData when the database has rows for this entity; null means no
	 * extra data has been loaded.
	 */
	public ExtraDataHolder mExtraDataHolder;

	/**
	 * Only drops the entity from the document's entity collection; nothing is deleted in the
	 * database and nothing is marked modified.
	 */
	public final void removeFromEntities(){
		if (mCAD != null){
			mCAD.mEntities.remove(this);
		}
	}


	/**
	 * Cached measures where NaN means stale; invalidateBounds, onVertexEvent, onEntityEvent and
	 * createVertex reset them to NaN.
	 */
	protected double mLength;
	protected double mArea;

	protected String mOpUUID;

	protected final VertexList mVertices;

	protected final Bounds mBounds;
	/**
	 * Runtime-only deletion flag; isAlive reports its negation.
	 */
	protected boolean mRuntimeOnly_Deleted;

	@Override
	public final boolean isAlive(){
		return !mRuntimeOnly_Deleted;
	}

	@Override
	public final Bounds getBounds() {
		// Bounds are built lazily: the first call after invalidateBounds walks the vertices, and
		// later calls return the cached box.
		if (!mBounds.isValid()){
			calcBoundsByVertices();
		}
		return mBounds;
	}

	@Override
	public final CadDocument getDocument(){
		return mCAD;
	}

	/**
	 * An ID of -1 means not yet saved, and commit replaces it with the row id. Color 256 and line
	 * type -1 are the by-layer values that fillColor and getEffectiveLineType resolve through the
	 * layer.
	 */
	public CadEntity(final CadDocument Owner){
		mCAD = Owner;

		mLng_ID = -1;
		mName = "";
		// The active layer id is reached through the layer collection's own document reference; a
		// detached entity gets layer -1.
		mLng_LayerID = (mCAD != null) ? mCAD.mLayers.mCAD.mLng_ActiveLayerId : -1;
		mColorID = 256;
		mLineTypeID = -1;
		mPtSymbolID = -1;
		mPtSymbScale = 1.0;
		mPtSymbRotat = 0.0;
		mClosed = false;
		mStrParams = new String[]{"", "", "", ""};
		mDblParams = new double[]{0.0, 0.0, 0.0, 0.0};
		mIntParams = new int[]{0, 0, 0, 0};

		mInfoFlags = 0;
		mLength = Double.NaN;
		mArea = Double.NaN;
		mOpUUID = "";

		mVertices = new VertexList(mCAD, this);

		mBounds = new Bounds();
		// Starts invalid so the first getBounds computes the box from the vertices.
		mBounds.invalidate();
		mRuntimeOnly_Deleted = false;
	}

	public abstract boolean setType(int newType);
	public abstract String getDefaultName();

	/**
	 * Copies an entity under the original's read lock and the copy's write lock, creating it
	 * through the document with the same type and subtype. Returns null when the original has no
	 * document or createEntity returns null. The name gets a suffix, e.g. display name "Fence"
	 * becomes "Fence(2)", so an unnamed original takes its default name plus "(2)".
	 */
	public static CadEntity clone(final CadEntity original){
		CadEntity result = null;

		try {
			original.lockRead("cloneEntity");

			if (original.mCAD != null){
				result = original.mCAD.createEntity(original.getEntityType(), original.getSubType(), "");
				if (result != null){
					try {
						result.lockWrite("cloneEntity");

						result.setName(original.getDisplayName() + "(2)");
						result.setLayerId(original.mLng_LayerID);
						result.setColorId(original.mColorID);
						result.setLineTypeId(original.mLineTypeID);

						// The point symbol has no setter here, so it is assigned directly with the
						// same change test the setters use.
						if (result.mPtSymbolID != original.mPtSymbolID){
							result.mPtSymbolID = original.mPtSymbolID;
							result.markModified();
						}
						// addInfoFlags ORs the bits in, so bits already set on the new entity stay
						// set.
						result.setClosed(original.mClosed);
						result.addInfoFlags(original.mInfoFlags);

						// Cached length and area are copied as they are, NaN included.
						result.mLength = original.mLength;
						result.mArea = original.mArea;

						for (int i=0; i<original.mStrParams.length; i++){
							// A null parameter on the original becomes an empty string in the
							// copy.
							if (original.mStrParams[i] == null){
								if (!result.mStrParams[i].isEmpty()){
									result.mStrParams[i] = "";
									result.markModified();
								}
							}
							else {
								if (!result.mStrParams[i].equalsIgnoreCase(original.mStrParams[i])){
									result.mStrParams[i] = original.mStrParams[i];
									result.markModified();
								}
							}
						}

						for (int i=0; i<original.mIntParams.length; i++){
							result.setIntParam(i, original.mIntParams[i]);
						}

						for (int i=0; i<original.mDblParams.length; i++){
							if (result.mDblParams[i] != original.mDblParams[i]){
								result.mDblParams[i] = original.mDblParams[i];
								result.markModified();
							}
						}


						// Vertices are copied last, after all attributes are set on the copy.
						original.cloneVerticesTo(result);
					}
					finally {
						result.unlockWrite("cloneEntity");
					}
				}
			}
		}
		finally {
			original.unlockRead("cloneEntity");
		}

		return result;
	}


	/**
	 * Flags the whole document, not the entity; a detached entity records nothing.
	 */
	public final void markModified(){
		if (mCAD != null){
			mCAD.setModified();
		}
	}

	/**
	 * Clears the box and resets length and area to NaN. While the document is loading,
	 * onEntityBoundsChanged is not called, so a bulk load raises no per-entity bounds
	 * notifications.
	 */
	public final void invalidateBounds(){
		mBounds.clear();
		mBounds.invalidate();
		mLength = Double.NaN;
		mArea = Double.NaN;

		boolean docIsLoading = (mCAD != null) && (mCAD.mCADStatus == CadStatus.Loading);
		if (!docIsLoading){
			if (mCAD != null){
				mCAD.onEntityBoundsChanged();
			}
		}
	}

	@Override
	public final long getId(){
		return mLng_ID;
	}

	public final long getLayerId(){
		return mLng_LayerID;
	}
	/**
	 * Returns null for a detached entity.
	 */
	public final Layer getLayer(){
		if (mCAD != null){
			return mCAD.mLayers.getLayer(mLng_LayerID);
		}
		return null;
	}
	/** True when the entity's layer is hidden. */
	public final boolean isHidden(){
		return !isLayerVisible();
	}

	/**
	 * A detached entity counts as visible; with a document, the layer found for mLng_LayerID is
	 * dereferenced directly, so the id is expected to resolve.
	 */
	public final boolean isLayerVisible(){
		if (mCAD != null){
			return mCAD.mLayers.getLayer(mLng_LayerID).isVisible();
		}
		return true;
	}
	public final int getColorId(){
		return mColorID;
	}
	public final int getLineTypeId(){
		return mLineTypeID;

	}
	/**
	 * Example: mLineTypeID -1 on a layer whose line type is 3 gives 3; with -1 and no layer found
	 * it gives 0; any other value is returned unchanged.
	 */
	public final int getEffectiveLineType(){
		int lt = mLineTypeID;
		// -1 means the line type is taken from the layer
		if (lt == -1){
			Layer layer = getLayer();
			if (layer != null){
				lt = layer.getLineType();
			}
			else {
				lt = 0;
			}
		}
		return lt;
	}
	public final int getPtSymbolId(){
		return mPtSymbolID;
	}
	public final boolean isClosed(){
		return mClosed;
	}
	public final int getInfoFlags(){
		return mInfoFlags;
	}
	public final String getOpUUID(){
		return mOpUUID;
	}

	/**
	 * Delegates to VertexList.remove and ignores whether anything was removed.
	 */
	public final void removeVertex(final EntityVertex currVertex){
			mVertices.remove(currVertex);
	}

	/**
	 * First tries to remove the exact object; if it is not in the list, the first vertex for which
	 * isSameAs(vertex, false) holds is removed instead. Returns false when neither is found.
	 */
	public final boolean removeMatchingVertex(final EntityVertex vertex){
		if (!mVertices.remove(vertex)){
			Iterator<EntityVertex> it = mVertices.mSyncTable.iterator();
			while (it.hasNext()){
				EntityVertex candidate = it.next();
				if (candidate.isSameAs(vertex, false)){
					return mVertices.remove(candidate);
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * Compares the trimmed name with the stored one, so "  Wall " followed by "Wall" is a single
	 * change. A null name throws.
	 */
	public final void setName(final String name){
		if (!name.trim().equals(mName)){
			mName = name.trim();
			markModified();
		}
	}
	public final void setLayerId(final long newLayerID){
		if (mLng_LayerID != newLayerID){
			mLng_LayerID = newLayerID;
			markModified();
		}
	}
	public final void setColorId(final int colorID){
		if (mColorID != colorID){
			mColorID = colorID;
			markModified();
		}
	}
	public final void setLineTypeId(final int lineTypeID){
		if (mLineTypeID != lineTypeID){
			mLineTypeID = lineTypeID;
			markModified();
		}
	}
	public void setClosed(final boolean newClosedState) {
			mClosed = newClosedState;

	}
	/**
	 * Returns true only if at least one new bit was added: flags 0b0101 with 0b0011 give 0b0111
	 * and true, while adding 0b0001 afterwards gives false.
	 */
	public final boolean addInfoFlags(final int newInfoFlags){
		final int newFlags = mInfoFlags | newInfoFlags;
		if (newFlags != mInfoFlags){
			mInfoFlags = newFlags;
			markModified();
			return true;
		}
		return false;
	}
	/**
	 * 0x4000000 is 1 << 26; toggling this bit, like bit 27 below, does not call markModified.
	 */
	public final void setFlagBit26(final boolean enable){
		if (enable){
			mInfoFlags |= 0x4000000;
		}
		else {
			mInfoFlags &= ~0x4000000;
		}
	}
	@Override
	public final void setFlagBit27(final boolean enable){
		if (enable){
			mInfoFlags |= 0x8000000;
		}
		else {
			mInfoFlags &= ~0x8000000;
		}
	}

	/**
	 * All requested bits must be set: flags 0b0110 checked against 0b0011 mask to 0b0010, which is
	 * not equal, so false. A zero mask always gives true.
	 */
	public final boolean hasFlags(final int flagsToCheck){
		return (mInfoFlags & flagsToCheck) == flagsToCheck;
	}
	public final boolean hasFlagBit27(){
		return hasFlags(0x8000000);
	}

	public void onProjectEvent(final CadStatus cadStatus, final ProjectEvent projectEvent){
	}
	public void onCadStatus(final CadStatus eStatus){
	}
	/**
	 * Reacts only to this entity's own EntityAdded event, and not while the document is loading.
	 */
	public void onEntityEvent(final CadStatus cadStatus, final EntityEvent entityEvent, final Object callSource){
		if (cadStatus != CadStatus.Loading){
			switch (entityEvent){
			case EntityAdded:
				if (callSource == this){
					markModified();
					mLength = Double.NaN;
					mArea = Double.NaN;
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Outside loading, every vertex event marks the document modified, resets length and area, and
	 * sends EntityModified for this entity; while loading the event is ignored.
	 */
	public void onVertexEvent(final CadStatus cadStatus, final VertexEvent vertexEvent, final Object callSource){

		if (cadStatus != CadStatus.Loading){
			markModified();
			mLength = Double.NaN;
			mArea = Double.NaN;

			if (mCAD != null){
				mCAD.notifyEntityEvent(EntityEvent.EntityModified, this);
			}
		}
	}

	public void onEditAction(EditAction action) {
		
	}

	/**
	 * The base class has no measures and returns NaN for every kind.
	 */
	public double getMeasure(final CadDocument.MeasureKind kind) {
		return Double.NaN;
	}

	public void onSurveyPointEvent(CadStatus currCadStatus, long updatedPoint, long deletedPoint, long restoredPoint) {
	}
	/**
	 * Moves every vertex linked to movedPointID to localPoint, committing only the vertices whose
	 * setCoords reports a change. The GPS coordinates and collection id do not affect the result,
	 * and exceptions are printed while the lock is still released.
	 */
	public void onSurveyPointMoved(CadStatus currCadStatus, long movedPointID, long pointCollectionID, GpsCoordinates gpsCoords, Point3D localPoint) {
		try {
			lockWrite("HandleSurveyPointCoordChange");

			ListIterator<EntityVertex> lIt = mVertices.listIterator(true);
			EntityVertex currVert;
			while (lIt.hasNext()) {
				currVert = lIt.next();
				if (currVert.mLng_PointIDInPointTable == movedPointID && currVert.setCoords(localPoint)) {
					currVert.commit(false);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			unlockWrite("HandleSurveyPointCoordChange");
		}
	}
	/**
	 * Each vertex linked to the deleted point, or any linked vertex for the all-points code, is
	 * either flagged deleted when keepDeleted is set or unlinked by setting its survey point id to
	 * -1, and is then committed.
	 */
	public final void onSurveyPointDeleted(final long deletedSurveyPointID, final long pointCollectionID, final boolean keepDeleted) {
		boolean recaclVerts = false;
		try {
			lockWrite("HandleSurveyPointDeleted");

			ListIterator<EntityVertex> lIt = mVertices.listIterator(true);
			EntityVertex currVert;
			long currVertSpointID;
			while (lIt.hasNext()) {
				currVert = lIt.next();
				currVertSpointID = currVert.mLng_PointIDInPointTable;
				// -99999955 stands for "all survey points"
				if ((deletedSurveyPointID == -99999955L) && (currVertSpointID > 0)) {
					if (keepDeleted) {
						currVert.mDeleted = true;
						recaclVerts = true;
					}
					else {
						currVert.setSurveyPointId(-1L);
					}
					currVert.commit(false);
				}
				else if (currVertSpointID == deletedSurveyPointID) {
					if (keepDeleted) {
						currVert.mDeleted = true;
						recaclVerts = true;
					}
					else {
						currVert.setSurveyPointId(-1L);
					}
					currVert.commit(false);
				}
			}
			if (recaclVerts) {
				// loadVertices reads only rows with Deleted = 0, so the reload rebuilds the list
				// from the database after the committed deletion flags.
				loadVertices();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			unlockWrite("HandleSurveyPointDeleted");
		}
	}


	/**
	 * Needs a document and a saved id above 0. Any existing holder is cleared first, then the
	 * non-deleted rows for this entity are read, and a holder is created only if rows exist. The
	 * holder ends up with mModified false because its contents now match the database.
	 */
	public void loadExtraData(){
		if (mCAD != null){
			final SqlDatabase db = mCAD.mDb;
			if (mLng_ID > 0){
				ExtraDataHolder holder = mExtraDataHolder;
				if (holder != null){
					holder.clear();
					holder.mModified = false;
				}
				// Reading accepts a database open in either mode, while saveExtraData requires
				// read-write.
				if (SqlDatabase.isOpen(db, SqlDatabase.OpenMode.OpenReadOrReadWrite)){
					Cursor cu = null;
					try{
						cu = db.query("CADEntities_ExtraData", null, "DELETED=0 and ENTITYID=?", new String[]{String.valueOf(mLng_ID)}, null);
						if ((cu != null) && (cu.getCount() > 0)){
							if (mExtraDataHolder == null){
								mExtraDataHolder = new ExtraDataHolder();
							}
							holder = mExtraDataHolder;
							final int ind_ID = cu.getColumnIndex("ID");
							final int ind_EntID = cu.getColumnIndex("ENTITYID");
							final int ind_ClassID = cu.getColumnIndex("CLASSID");
							final int ind_Name = cu.getColumnIndex("NAME");
							final int ind_Value = cu.getColumnIndex("VALUE");
							final int ind_Deleted = cu.getColumnIndex("DELETED");
							while (cu.moveToNext()){
								final ExtraDataHolder.ExtraDataItem newItem = new ExtraDataHolder.ExtraDataItem();

								// The class id is stored as an int and mapped back with fromInt.
								newItem.setClassId(ExtraDataHolder.ExtraDataClass.fromInt(cu.getInt(ind_ClassID)));

								newItem.setName(cu.getString(ind_Name));
								newItem.setValue(cu.getString(ind_Value));
								holder.add(newItem);
							}
						}
					}
					catch (Exception ex){
						ex.printStackTrace();
					}
					finally{
						if (cu != null){
							cu.close();
						}
						// Runs even when no rows were found, so a holder cleared above is not left
						// marked modified.
						if (holder != null){
							holder.mModified = false;
						}
					}
				}
			}
		}
	}

	/**
	 * Writes only when a holder exists, is marked modified and is not empty, and the database is
	 * writable. Each item updates its row matched by entity, class id and name; when no row
	 * matches, it is inserted. All writes share one transaction, and mModified is cleared in
	 * finally even if an exception occurred.
	 */
	public final void saveExtraData(){
		if ((mExtraDataHolder != null) ? mExtraDataHolder.mModified : false){
			if (mCAD != null){
				final SqlDatabase db = mCAD.mDb;
				if (SqlDatabase.isOpen(db, SqlDatabase.OpenMode.OpenReadWrite)){
					if ((mExtraDataHolder != null) ? !mExtraDataHolder.isEmpty() : false){
						final ExtraDataHolder holder = mExtraDataHolder;
						Iterator iE = holder.iterator();
						try{
							db.beginTransaction();
							ExtraDataHolder.ExtraDataItem currExtra;
							while (iE.hasNext()){
								currExtra = (ExtraDataHolder.ExtraDataItem) iE.next();
								final ContentValues values = ExtraDataValuesBuilder.toContentValues(mLng_ID, currExtra);
								final int numRecords = db.update("CADEntities_ExtraData", values, "DELETED=0 and ENTITYID=? and CLASSID=? and NAME=?", new String[]{String.valueOf(mLng_ID), String.valueOf(currExtra.getClassId().asInt()), currExtra.getName()});
								if (numRecords == 0){
									// A failed insert stops the loop, but the transaction is still
									// marked successful.
									if (db.insert("CADEntities_ExtraData", values) < 0){
										break;
									}
								}
							}
							db.setTransactionSuccessful();
						}
						catch (Exception ex){
							ex.printStackTrace();
						}
						finally{
							db.endTransaction();
							holder.mModified = false;
						}
					}
				}
			}
		}
	}


	/**
	 * Type 2 with subtype 0 or 1 is returned as already converted, with nothing changed. Type 2
	 * with subtype 2, 3 or 4 is rebuilt as a plain vertex list under setType(1). Every other type
	 * returns false.
	 */
	@Override
	public final boolean convertToPolyline(final boolean requestLogCommit){
		boolean converted = true;

		if ((getEntityType() != 2) || ((getSubType() != 0) && (getSubType() != 1))){
			final int entType = getEntityType();
			final int subType = getSubType();
			if ((entType == 2) && ((subType == 2) || (subType == 3) || (subType == 4))){

				try{
					lockWrite("convertFigureToPolyline");

					// Snapshot taken before the vertices are removed, so the coordinates survive
					// the rebuild.
					PointList aColVertex = getVertexList(false);

					try{
						lockWrite("deleteAllVertex");
						// The loop ends when firstVertex finds no vertex left.
						while (firstVertex() != null){
							removeVertex(firstVertex());
						}
					} finally {
						unlockWrite("deleteAllVertex");
					}

					setType(1);

					for (EntityVertex curr:aColVertex){
						// Only coordinates are carried over; appendVertex creates fresh vertices
						// with symbol index 0.
						appendVertex(curr.mCoords);
					}

					// Without requestLogCommit the entity row is not saved here, although each
					// appended vertex is committed by addVertex when there is a document.
					if (requestLogCommit){
						commit();
					}
				} finally {
					unlockWrite("convertFigureToPolyline");
				}
			}
			else {
				converted = false;
			}
		}
		return converted;
	}
	@Override
	public final void delete(){
		if (mCAD != null){
			mCAD.deleteEntity(this, true);
		}
	}

	@Override
	public final CadEntity clone(){
		return clone(this);
	}
	public final EntityVertex firstVertex(){
		VertexCursor vCur = new VertexCursor(this, true);

		return vCur.next();
	}
	public final EntityVertex lastVertex(){
		VertexCursor vCur = new VertexCursor(this, false);
		return vCur.previous();
	}
	/**
	 * Searches in 2D for vertices with squared distance at most 1e-6, i.e. within 0.001 units, and
	 * keeps the nearest. dblMinDist starts above that threshold, so the first hit always wins. A
	 * NaN X or Y gives null.
	 */
	public final EntityVertex findVertexAt(final Point3D searchPnt){
		EntityVertex result = null;
		if (searchPnt != null){
			double srx = searchPnt.getX();
			double sry = searchPnt.getY();

			EntityVertex closestVertex;
			if (!Double.isNaN(srx) && !Double.isNaN(sry)){

				ListIterator<EntityVertex> lIt = mVertices.listIterator(true);

				double dblMinDist = 1.000001;
				double dblDist2;
				closestVertex = null;

				EntityVertex currVertex;
				while (lIt.hasNext()){
					currVertex = lIt.next();

					dblDist2 = currVertex.mCoords.distance2_2D(srx, sry);
					if (dblDist2 <= 1e-06){
						if ((closestVertex == null) || (dblDist2 < dblMinDist)){
							closestVertex = currVertex;
							dblMinDist = dblDist2;
						}
					}

				}
			}
			else {
				closestVertex = null;
			}
			// the 2D match must also match in 3D
			if ((closestVertex == null) || !(closestVertex.getCoords(false).distance2_3D(searchPnt) > 1e-06)){
				result = closestVertex;
			}
		}

		return result;
	}
	/**
	 * Compares by identity with the entity of the document's active edit; a detached entity is
	 * never being edited.
	 */
	public final boolean isBeingEdited(){
		boolean editing = false;
		if (mCAD != null){
			EntityEditor.ActiveEdit activeEdit = mCAD.getActiveEdit();
			if ((activeEdit != null) && (activeEdit.getEntity() == this)){
				editing = true;
			}
		}
		return editing;
	}
	public final int getVertexCount(){
		return mVertices.getCount();
	}

	/**
	 * An entity whose vertex limit is below 1 keeps its list untouched. Otherwise the list is
	 * cleared and at most getVertexLimit non-deleted rows are read and sorted, with
	 * VertexListCleared before and VertexListLoaded after, both passed to onVertexEvent.
	 */
	public final void loadVertices(){
		int vertLimit = getVertexLimit();
		if (vertLimit < 1){
			return;
		}
		final VertexList vertices = mVertices;
		final long entityID = mLng_ID;
		try {
			// beginEdit and endEdit bracket the whole reload; endEdit runs in finally even when
			// the query fails.
			vertices.beginEdit("LoadVerticesTable");
			vertices.mSyncTable.clear();
			Cursor cursor = null;
			if (vertices.mCAD != null){
				vertices.mEntity.onVertexEvent(vertices.mCAD.mCADStatus, VertexEvent.VertexListCleared, null);
			}
			if (vertices.mCAD != null){
				String sql = StringFormat.format(Locale.ENGLISH,
						"SELECT * FROM CADEntityVertices WHERE (ParentEntID = %d) AND (Deleted = 0) LIMIT %d;",
						entityID, vertLimit);
				try {
					cursor = vertices.mCAD.rawQuery(sql);
					if (cursor != null){
						while (cursor.moveToNext()){
							EntityVertex vertex = vertices.readVertex(cursor);
							if (vertex != null){
								vertices.mSyncTable.add(vertex);
							}
						}
						// Sorted once after every row has been read, not per insert.
						vertices.sort();
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				finally {
					if (cursor != null){
						cursor.close();
					}
				}
				vertices.mEntity.onVertexEvent(vertices.mCAD.mCADStatus, VertexEvent.VertexListLoaded, null);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			vertices.endEdit("LoadVerticesTable");
		}
	}

	/**
	 * Takes the target's write lock first and then its own, releasing them in reverse. Each copy
	 * gets coordinates, ordering, symbol id and height, and is added through addVertex, which
	 * commits it when the target has a document.
	 */
	public final void cloneVerticesTo(final CadEntity copyTo){
		try{
			copyTo.lockWrite("cloneVerticesTo");
			lockWrite("cloneVerticesTo");

			VertexCursor vCur = new VertexCursor(this, true);
			while (vCur.hasNext()){
				EntityVertex currVertex = vCur.next();
				EntityVertex newVertex = new EntityVertex(copyTo);
				newVertex.setCoords(currVertex.getCoords(false));
				newVertex.setOrdering(currVertex.mOrdering);

				final int symbolID = currVertex.mSymbolID;
				if (newVertex.mSymbolID != symbolID){
					newVertex.mSymbolID = symbolID;
					// While the new vertex is initializing, the symbol change does not mark the
					// document modified.
					if (!newVertex.isInitializing()){
						newVertex.mOwnerEntity.markModified();
					}
				}
				newVertex.setHeight(currVertex.getHeight());

				copyTo.addVertex(newVertex);
			}
		}
		catch (Exception ex){
			ex.printStackTrace();
		} finally {
			unlockWrite("cloneVerticesTo");
			copyTo.unlockWrite("cloneVerticesTo");
		}
	}

	/**
	 * Accepts only a vertex with a negative ID whose owner is this entity, and returns -1 for
	 * anything else. A negative ordering becomes the current list size, e.g. the 4th vertex gets
	 * 3. With a document, commit(true) gives the row id, and the vertex is added to the list only
	 * if that id is not negative. Without a document, the returned id is the list index.
	 */
	public long addVertex(final EntityVertex vertex){
		long lRes = -1L;
		if ((vertex != null) && (vertex.mID < 0)){
			if (vertex.mOwnerEntity != this){
				return -1L;
			}
			final VertexList vertices = mVertices;
			long newID;
			try {
				vertices.beginEdit("AddVertex");
				if (vertex.mOrdering < 0){
					vertex.setOrdering(vertices.mSyncTable.size());
				}
				if (vertices.mCAD != null){
					newID = vertex.commit(true);
					if (newID >= 0L){
						// The row id is stored in the int field mID.
						final int id = (int) newID;
						if (vertex.mID != id){
							vertex.mID = id;
							vertex.mOwnerEntity.markModified();
						}
						vertices.mSyncTable.add(vertex);
					}
				}
				else {
					newID = vertices.mSyncTable.size();
					vertices.mSyncTable.add(vertex);
				}
				final CadDocument cad = vertices.mCAD;
				if (cad != null){
					vertices.mEntity.onVertexEvent(cad.mCADStatus, VertexEvent.VertexAdded, vertex);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				// Any exception gives -1, even if the vertex was already committed or listed.
				return lRes;
			}
			finally {
				vertices.endEdit("AddVertex");
			}
			return newID;
		}
		return -1L;
	}

	/**
	 * Renumbers the orderings 0..n-1 in current list order and commits each vertex, e.g. 0, 2, 5
	 * become 0, 1, 2, then raises a single VertexOrderingChanged event.
	 */
	public final void reorderVertices(){
		final VertexList vertices = mVertices;
		int i = 0;
		for (EntityVertex vertex : vertices.mSyncTable){
			vertex.setOrdering(i);
			vertex.commit(false);
			i++;
		}
		final CadDocument cad = vertices.mCAD;
		if (cad != null){
			vertices.mEntity.onVertexEvent(cad.mCADStatus, VertexEvent.VertexOrderingChanged, null);
		}
	}
	/**
	 * createVertex resets the cached measures and marks the document modified; the created vertex
	 * is returned whatever addVertex returns.
	 */
	public final EntityVertex appendVertex(final Point3D newCoords){
		EntityVertex etv = createVertex(0);

		if (etv != null){
			etv.setCoords(newCoords);
			addVertex(etv);
		}

		return etv;
	}
	/**
	 * Places the vertex at Z = 0 and builds it through EntityVertex.addNew.
	 */
	public final EntityVertex appendVertex2D(final Point2D point){
		return EntityVertex.addNew(this, new Point3D(point.getX(), point.getY(), 0.0));
	}

	@Override
	public final EntityVertex insertVertexAt(final int ordering, final Point3D coords){
		return insertVertex(ordering, coords);
	}

	/**
	 * Works only on a non-empty list with an ordering of 0 or more; otherwise nothing is inserted
	 * and null is returned.
	 */
	public final EntityVertex insertVertex(final int ordering, final Point3D coords){
		final VertexList vertices = mVertices;
		EntityVertex newVertex = null;
		try {
			vertices.beginEdit("InsertVertex");
			if ((vertices.mSyncTable.size() > 0) && (ordering >= 0)){
				// shift the ordering of all following vertices by one
				ListIterator<EntityVertex> lIt = vertices.listIterator(false);
				// Walks backward from the end and stops at the first lower ordering, which relies
				// on the list being sorted ascending. Example: orderings 0, 1, 2, 3 and insertion
				// at 2 turn 3 into 4 and 2 into 3, stop at 1, and the new vertex takes 2.
				while (lIt.hasPrevious()){
					EntityVertex currVertex = lIt.previous();
					int currOrdering = currVertex.mOrdering;
					if (currOrdering < ordering){
						break;
					}
					currOrdering++;
					currVertex.mOrdering = currOrdering;
					currVertex.commit(false);
				}
				newVertex = new EntityVertex(vertices.mEntity);
				newVertex.assignCoords(coords);
				newVertex.setOrdering(ordering);
				vertices.mEntity.addVertex(newVertex);
				newVertex.commit(false);
				// Re-sorts so the new vertex sits between the shifted vertices and the ones below
				// it.
				vertices.sort();
				return newVertex;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			vertices.endEdit("InsertVertex");
		}
		return newVertex;
	}

	/**
	 * Example: color 5 gives 5; 0 or 256 gives the layer's color; a detached entity with a
	 * by-layer color gets 1.
	 */
	public final void fillColor(final ColorValue color){
		// 0 and 256 mean the color is taken from the layer
		if ((mColorID != 0) && (mColorID != 256)){
			color.value = (short)mColorID;
		}
		else{
			if (mCAD != null){
				color.value = (short)mCAD.mLayers.getLayer(mLng_LayerID).getColor();
			}
			else {
				color.value = (short)1;
			}
		}
	}

	/**
	 * Rebuilds the box from every vertex under the write lock. Bounds are marked valid even when
	 * there are no vertices or an exception stops the walk, so getBounds does not retry until they
	 * are invalidated again.
	 */
	public void calcBoundsByVertices(){
		mBounds.clear();
		Point3D p;
		try {
			lockWrite("CalcBoundsByVertices");

			ListIterator<EntityVertex> lIt = mVertices.listIterator(true);
			EntityVertex cur;

			while (lIt.hasNext()) {
				cur = lIt.next();
				p = cur.mCoords;
				mBounds.add(p);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			unlockWrite("CalcBoundsByVertices");
		}

		mBounds.markValid();

	}

	/**
	 * An empty name falls back to the subclass default name.
	 */
	public final String getDisplayName(){
		return (!mName.isEmpty()) ? mName : getDefaultName();
	}

	/**
	 * saveRecord's positive result is the row id; an unsaved entity with a negative id adopts it
	 * before saveExtraData runs, so extra-data rows are keyed by the new id. EntityModified is
	 * sent even when saving fails, and a detached entity returns -1.
	 */
	public final long commit(){
		long lRes = -1;

		if (mCAD != null){
			try{
				lockWrite("Commit");

				ContentValues values = EntityValuesBuilder.toContentValues(this);
				lRes = mCAD.saveRecord("CADEntities", values);
				if (lRes > 0){
					if ((mLng_ID < 0) && (mLng_ID != lRes)){
						mLng_ID = lRes;
						markModified();
					}

					saveExtraData();
				}

				mCAD.notifyEntityEvent(EntityEvent.EntityModified, this);
			} finally {
				unlockWrite("Commit");
			}
		}
		return lRes;
	}

	/**
	 * The array is sized from the vertex count read before the lock is taken; each slot holds a
	 * vertex's linked point id and coordinates, and slots the list does not reach stay null.
	 */
	public final ExportVertex[] getExportableVertices(){
		final int count = mVertices.getCount();
		final int total = 0 + count;
		final ExportVertex[] result = new ExportVertex[total];
		try {
			lockRead("GenericComputeExportableVertexList");

			ListIterator<EntityVertex> lIt = mVertices.listIterator(true);
			int i;
			for (i = 0; lIt.hasNext() && (i < count); i++){
				EntityVertex currVertex = lIt.next();
				result[i] = new ExportVertex(currVertex.mLng_PointIDInPointTable, currVertex.mCoords);
			}
			if (total > count){
				result[i] = new ExportVertex(result[0]);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			unlockRead("GenericComputeExportableVertexList");
		}
		return result;
	}

	/**
	 * Plain mean of all vertex coordinates, e.g. (0,0,0) and (2,4,6) give (1,2,3); an empty list
	 * gives the origin.
	 */
	public final Point3D getAverageCoords(){
		final Point3D avg = new Point3D();
		avg.setAllZero3D();
		try {
			lockRead("GetAvgCoords");

			ListIterator<EntityVertex> lIt = mVertices.listIterator(true);
			int count = 0;
			while (lIt.hasNext()){
				avg.add(lIt.next().mCoords);
				count++;
			}
			if (count > 0){
				final double n = count;
				avg.setX(avg.getX() / n);
				avg.setY(avg.getY() / n);
				avg.setZ(avg.getZ() / n);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			unlockRead("GetAvgCoords");
		}
		return avg;
	}

	@Override
	public final boolean contains(final Point3D pnt){
		// Z is ignored; the test runs in 2D.
		return containsPoint(pnt.to2D());
	}
	// even-odd ray casting; points on an edge count as inside
	public final boolean containsPoint(final Point2D point) {
		boolean inside = false;

		if (hasVertexGeometry()) {
			PointList pts = getVertexList(false);
			int N = pts.size();

			EntityVertex A, B;
			Point2D p1, p2;

			int crossings = 0;
			for(int i = 0; i < N; i++){
				A = pts.get(i);
				// The modulo pairs the last vertex with the first, so the outline is treated as
				// closed whatever mClosed says.
				B = pts.get((i + 1) % N);
				p1 = A.get2D();
				p2 = B.get2D();
				if (LineSegment.isPointOnSegment(p1, p2, point)){
					return true;
				}
				// Horizontal edges are skipped. The half-open Y range (min, max] counts a vertex
				// shared by two edges only once, and points right of an edge's larger X cannot
				// cross it.
				if ((p1.getY() != p2.getY())
						&& (point.getY() > Math.min(p1.getY(), p2.getY()))
						&& (point.getY() <= Math.max(p1.getY(), p2.getY()))
						&& (point.getX() <= Math.max(p1.getX(), p2.getX()))){
					// X where the edge meets the horizontal line through the point. Square
					// (0,0),(10,0),(10,10),(0,10) with point (5,5): the right edge gives 10 and
					// counts, the left edge gives 0 and is skipped, so 1 crossing means inside.
					double xinters = (point.getY() - p1.getY()) * (p2.getX() - p1.getX()) / (p2.getY() - p1.getY()) + p1.getX();
					// A vertical edge always counts once it passes the range test; otherwise the
					// point must lie left of the crossing, with 1e-5 tolerance.
					if ((p1.getX() != p2.getX()) && !(point.getX() <= xinters + 1e-5))
						continue;
					crossings++;
				}
			}

			inside = crossings % 2 != 0;
		}
		return inside;
	}

	/**
	 * The vertex is only created, not added to the list; a non-null result still resets length and
	 * area and marks the document modified.
	 */
	protected final EntityVertex createVertex(final int symbolIndex){

		final EntityVertex newVertex;

		newVertex = mVertices.createVertex(symbolIndex);

		if (newVertex != null) {
			mLength = Double.NaN;
			mArea = Double.NaN;
			markModified();
		}

		return newVertex;
	}

	@Override
	public final EntityVertex getFirstVertex(){
		return firstVertex();
	}

	@Override
	public final EntityVertex getLastVertex(){
		return lastVertex();
	}

	@Override
	public final Iterator<CadElement> iterator(){
		// The raw VertexIterator yields the entity's vertices as CadElements.
		return new VertexIterator(this);
	}

	@Override
	public SnapResult getSnaps(final SnapResult snaps){
		// The base class adds no snaps and returns the argument unchanged.
		return snaps;
	}

	@Override
	public NearestSnap getNearestSnap(final Point3D refPnt){
		// Placeholder result of type eNone at distance Double.MAX_VALUE with an origin point.
		return new NearestSnap(SnapType.eNone, Double.MAX_VALUE, new SnapPoint(new Point3D()));
	}

	/**
	 * Builds one LineSegment per consecutive pair and records each segment's start vertex, so N
	 * vertices give N-1 segments with no closing segment. When reversed, both order and direction
	 * flip.
	 */
	@Override
	public final SegmentChain getSegments(final boolean reversed){
		SegmentChain segments = new SegmentChain();
		if (hasVertexGeometry()){
			PointList vertices = getVertices(true);
			if (reversed){
				vertices.reverse();
			}
			Iterator<EntityVertex> it = vertices.iterator();
			EntityVertex prevVertex = null;
			while (it.hasNext()){
				EntityVertex currVertex = it.next();
				if (prevVertex != null){
					LineSegment segment = new LineSegment(prevVertex.mCoords, currVertex.mCoords);
					segment.setStartVertex(prevVertex);
					segments.add(segment);
				}
				prevVertex = currVertex;
			}
		}
		return segments;
	}

	@Override
	public final PointList getVertices(final boolean ordered){
		final int entType = getEntityType();
		if (entType == 2){
			// Type codes 2 and 6 are cast to their entity classes; every other type gets a new
			// empty list.
			return ((PolylineEntity) this).getVertexList(ordered);
		}
		if (entType == 6){
			return ((VertexGroupEntity) this).getVertexList(ordered);
		}
		return new PointList();
	}

	@Override
	public PointList getVertexList(final boolean ordered){
		// The base class has no vertex geometry and returns an empty list.
		return new PointList();
	}

	/**
	 * Dispatches on both type codes: 2 as polyline, 3 as circle, 4 as arc. Mixed pairs are
	 * forwarded to the polyline or circle side's helper with the operands ordered accordingly.
	 */
	@Override
	public final SnapResult findIntersectionSnaps(final BaseEntity other, final SnapResult snaps){
		final int entType = getEntityType();
		if (entType == 2){
			final int otherType = other.getEntityType();
			if (otherType == 2){
				final PolylineEntity polyline = (PolylineEntity) this;
				final PolylineEntity otherPolyline = (PolylineEntity) other;
				final boolean sameEntity = polyline == otherPolyline;
				final AbstractCollection<LineSegment> segments = (AbstractCollection<LineSegment>) polyline.buildSegments();
				final AbstractCollection<LineSegment> otherSegments = (AbstractCollection<LineSegment>) otherPolyline.buildSegments();
				for (LineSegment segment : segments){
					for (LineSegment otherSegment : otherSegments){
						// Within one polyline, adjacent segments share an endpoint, which would
						// otherwise always register as an intersection.
						if (sameEntity && segment.isAdjacent(otherSegment)){
							continue;
						}
						SnapType snapType = SnapType.eIntersProjected;
						// The second argument lets intersect return projected intersections only
						// when eIntersProjected is enabled.
						Intersection intersection = segment.intersect(otherSegment, snapType.isEnabledIn(snaps.m_iSNAP));
						if (intersection != null){
							if (!intersection.isProjected()){
								snapType = SnapType.eIntersection;
							}
							if (snapType.isEnabledIn(snaps.m_iSNAP)){
								// Side point 1 belongs to this polyline and side point 2 to the
								// other; a vertex found there within findVertexAt's tolerance
								// becomes that side's source.
								EntityVertex vertex = polyline.findVertexAt((Point3D) intersection.getSidePoint(1));
								if (vertex != null){
									intersection.setSource(1, vertex);
								}
								EntityVertex otherVertex = otherPolyline.findVertexAt((Point3D) intersection.getSidePoint(2));
								if (otherVertex != null){
									intersection.setSource(2, otherVertex);
								}
								snaps.addSnap(polyline, new SnapPoint(intersection), snapType);
							}
						}
					}
				}
			}
			else if (otherType == 3){
				((PolylineEntity) this).intersectWithCircle((CircleEntity) other, snaps);
			}
			else if (otherType == 4){
				((PolylineEntity) this).intersectWithArc((ArcEntity) other, snaps);
			}
		}
		else if (entType == 3){
			final int otherType = other.getEntityType();
			if (otherType == 2){
				((PolylineEntity) other).intersectWithCircle((CircleEntity) this, snaps);
			}
			else if (otherType == 3){
				final CircleEntity circle = (CircleEntity) this;
				final CircleEntity otherCircle = (CircleEntity) other;
				// A circle tested against itself yields no snaps.
				if (circle != otherCircle){
					final CircleShape shape = circle.getCircleShape();
					final CircleShape otherShape = otherCircle.getCircleShape();
					if ((shape != null) && (otherShape != null)){
						for (SnapPoint snapPoint : CircleEntity.intersectCircles(shape, otherShape)){
							if (snapPoint.m_oPoint instanceof Intersection){
								Intersection intersection = snapPoint.getIntersection();
								intersection.setSource(1, circle);
								intersection.setSource(2, otherCircle);
								snaps.addSnap(circle, snapPoint, SnapType.eIntersection);
							}
						}
					}
				}
			}
			else if (otherType == 4){
				((CircleEntity) this).intersectWithArc((ArcEntity) other, snaps);
			}
		}
		else if (entType == 4){
			final int otherType = other.getEntityType();
			if (otherType == 2){
				((PolylineEntity) other).intersectWithArc((ArcEntity) this, snaps);
			}
			else if (otherType == 3){
				((CircleEntity) other).intersectWithArc((ArcEntity) this, snaps);
			}
			else if (otherType == 4){
				final ArcEntity arc = (ArcEntity) this;
				final ArcEntity otherArc = (ArcEntity) other;
				if (arc != otherArc){
					final ArcShape shape = arc.getArcShape();
					final ArcShape otherShape = otherArc.getArcShape();
					if ((shape != null) && (otherShape != null)){
						for (SnapPoint snapPoint : CircleEntity.intersectArcs(shape, otherShape)){
							if (snapPoint.m_oPoint instanceof Intersection){
								Intersection intersection = snapPoint.getIntersection();
								Point3D point = intersection.getPoint();
								intersection.setSource(1, arc);
								intersection.setSource(2, otherArc);
								// With tolerance 1e-5, a point on both arcs is a true
								// intersection. Otherwise it is projected, and each side is
								// flagged off its arc, e.g. onFirst true and onSecond false give
								// setProjected(1, false) and setProjected(2, true).
								boolean onFirst = shape.isOnArc(1e-05, point);
								boolean onSecond = otherShape.isOnArc(1e-05, point);
								SnapType eIntersection = SnapType.eIntersection;
								// If eIntersection is disabled, a point on both arcs falls
								// through, and the projected branch needs one side off its arc, so
								// nothing is added.
								if (eIntersection.isEnabledIn(snaps.m_iSNAP) && onFirst && onSecond){
									snaps.addSnap(arc, snapPoint, eIntersection);
									continue;
								}
								SnapType eIntersProjected = SnapType.eIntersProjected;
								if (eIntersProjected.isEnabledIn(snaps.m_iSNAP) && (!onFirst || !onSecond)){
									intersection.setProjected(1, !onFirst);
									intersection.setProjected(2, !onSecond);
									snaps.addSnap(arc, snapPoint, eIntersProjected);
								}
							}
						}
					}
				}
			}
		}
		return snaps;
	}

	/**
	 * Vertices are flattened to native points at Z = 0 and passed to tessellate with level 10 and
	 * the triangle pass enabled; an entity without vertex geometry gives null.
	 */
	public final Point2D getOutlinePoints(){
		Point2D P2D = null;
		if (hasVertexGeometry()) {
			PointList vertexCol = getVertexList(false);
			EntityList vl = new EntityList();
			for (EntityVertex ve : vertexCol) {
				Point3DNative p3dTemp = ve.mCoords.toNative();
				p3dTemp.setZ(0.0);
				vl.add(p3dTemp);
			}
			P2D = tessellate(vl, 10, true);
		}
		return P2D;
	}

	// Repeatedly replaces the polygon by weighted inner points until a single point remains
	public final Point2D tessellate(final EntityList vl, final int level, final boolean boundingTriangle) {
	    Log.d(TAG, vl.toString());
	    Point2D res = null;

	    // No points gives null, one point gives that point, and two give their midpoint.
	    if (vl.size() == 0) {
	    }
	    else if (vl.size() == 1) {
	        res = new Point2D(vl.get(0).to2D());
	    }
	    else if (vl.size() == 2) {
	    	Point2D mid = new LineSegment(vl.get(0), vl.get(1)).getMidPoint().to2D();
	        res = new Point2D(mid);
	    }
	    else {

	        EntityList vlNew = new EntityList();

	        if (boundingTriangle) {

	            // First pass: each wrapping triple j, j+1, j+2 yields its centroid weighted by its
	            // area. It is kept only if containsPoint, testing this entity's own outline, puts
	            // it inside. Square (0,0),(10,0),(10,10),(0,10) with j=0 gives (6.667, 3.333) with
	            // weight 50.
	            for (int j = 0; j < vl.size(); ++j) {
	                Point3D p1 = vl.get(j);
	                // Equivalent to (j + 1) % size: the last point pairs with the first.
	                Point3D p2 = vl.get((j < vl.size() - 1) ? j + 1: 0);
	                Point3D p3 = vl.get((j + 2) % vl.size());
	                LineSegment s12 =  new LineSegment(p1, p2);
	                LineSegment s23 =  new LineSegment(p2, p3);
	                LineSegment s31 =  new LineSegment(p3, p1);
	                double a = s12.getLength();
	                double b = s23.getLength();
	                double c = s31.getLength();
	                double s = (a + b + c) / 2;
	                // triangle area (Heron) is stored as the point weight in Z
	                double z = Math.sqrt(s * (s - a) * (s - b) * (s - c));
	                double th = (p1.getX() + p2.getX() + p3.getX()) / 3;
	                Point3D thp = new Point3D(th, (p1.getY() + p2.getY() + p3.getY()) / 3, z);
	                if (containsPoint(thp.to2D())) {
	                    vlNew.add(thp);
	                }
	            }
	        }
	        else if (level > 0) {

	        	LineSegment ls = new LineSegment();

	            // Each edge becomes a point at fraction b/(a+b) of its length from p1, nearer the
	            // heavier end, with weight a+b. Example: weights 1 and 3 on an edge of length 8
	            // give a point 6 from p1 with weight 4.
	            for (int j = 0; j < vl.size(); ++j) {
					Point3D p1 = vl.get(j);
					Point3D p2 = vl.get((j < vl.size() - 1) ? j + 1: 0);
	                double a = p1.getZ();
	                double b = p2.getZ();
	                double c = a + b;

	                ls.set(p1,p2);
	                Point3D pnew = ls.pointAt(ls.getLength() * b / c).withZ(c);
	                vlNew.add(pnew);
	            }

	        }
	        else {

	            // At level 0 the result is the plain mean of X and Y.
	            res = new Point2D();
	            for (Point3D p:vl) {
	                res.add(p.to2D());
	            }
	            res.setX(res.getX() / vl.size());
	            res.setY(res.getY() / vl.size());
	        }

	        // Recurses only on three or more new points, one level lower and always weighted. From
	        // level 10 this is one triangle pass, weighted passes at levels 9 down to 1, then the
	        // mean at 0. If fewer than three centroids fall inside, the result stays null.
	        if (vlNew.size() >= 3) {
	            res = tessellate(vlNew, level - 1, false);
	        }
	    }

	    return res;
	}

	/**
	 * Treats generalVertexID as an ordering value: vertices from that ordering onward are
	 * renumbered from 0, and earlier ones follow. Example: orderings 0..4 with start 2 become 2→0,
	 * 3→1, 4→2, 0→3, 1→4. Orderings change only in memory here; nothing is committed.
	 */
	public final void reorderFromVertex(final long generalVertexID){
		final VertexList vertices = mVertices;
		try {
			vertices.beginEdit("reorderFromVertex");
			if ((vertices.mSyncTable.size() > 0) && (generalVertexID >= 0L)){
				vertices.sort();
				vertices.getCount();
				ListIterator<EntityVertex> lIt = vertices.listIterator(true);
				int i = 0;
				while (lIt.hasNext()){
					EntityVertex currVertex = lIt.next();
					if (currVertex.mOrdering >= generalVertexID){
						currVertex.mOrdering = i;
						i++;
						continue;
					}
					// -1 marks vertices before the start so the second walk can append them in
					// their existing order.
					currVertex.mOrdering = -1;
				}
				// vertices before the start vertex go to the end
				ListIterator<EntityVertex> lIt2 = vertices.listIterator(true);
				while (lIt2.hasNext()){
					EntityVertex currVertex = lIt2.next();
					if (currVertex.mOrdering < 0){
						currVertex.mOrdering = i;
						i++;
					}
				}
				vertices.sort();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			vertices.endEdit("reorderFromVertex");
		}
	}
	public final boolean usesAnySurveyPoint(){
		try{
			lockRead("UsesAnySurveyPoint()");

			ListIterator<EntityVertex> lIT = mVertices.listIterator(true);
			while (lIT.hasNext()){
				// A linked point id above 0 counts as using a survey point.
				if (lIT.next().mLng_PointIDInPointTable > 0){
					return true;
				}
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
		finally {
			unlockRead("UsesAnySurveyPoint()");
		}
		return false;
	}

	/**
	 * These four helpers pass the name to the document's lock calls and do nothing for a detached
	 * entity.
	 */
	public final void lockRead(final String lockName){
		if (mCAD != null){
			mCAD.LockForReading(lockName);
		}
	}

	public final void unlockRead(final String lockName){
		if (mCAD != null){
			mCAD.UnlockForReading(lockName);
		}
	}

	public final void lockWrite(final String lockName){
		if (mCAD != null){
			mCAD.LockForWriting(lockName);
		}
	}

	public final void unlockWrite(final String lockName){
		if (mCAD != null){
			mCAD.UnlockForWriting(lockName);
		}
	}

	// Other names of the members above, as other callers name them.

	/**
	 * Takes the read lock (lockRead); returns the number of locks taken, to hand back to
	 * UnlockForReading.
	 */
	public final int LockForReading(final String lockName){
		lockRead(lockName);
		// Always 1, matching the single lockRead, so UnlockForReading(name, count) releases
		// exactly that lock.
		return 1;
	}

	public final void UnlockForReading(final String lockName){
		unlockRead(lockName);
	}

	public final void UnlockForReading(final String lockName, final int lockCount){
		// Releases the read lock lockCount times; zero or a negative count releases nothing.
		for (int i = 0; i < lockCount; i++){
			unlockRead(lockName);
		}
	}

	/**
	 * 1 when the entity is closed, else 0.
	 */
	public final int getClosedFlag(){
		return isClosed() ? 1 : 0;
	}

	public final String getName(){
		return mName;
	}

	public final boolean hasFlag(final int flagsToCheck){
		return hasFlags(flagsToCheck);
	}

	public final int getSubtype(){
		return getSubType();
	}

	public final long getEntityId(){
		return getId();
	}

	public final int getColorIndex(){
		return getColorId();
	}

	/**
	 * The entity's colour (its own or its layer's), see fillColor.
	 */
	public final void getColor(final ColorValue color){
		fillColor(color);
	}

	/**
	 * Index (0-based) of the point being acquired: the number of vertices so far.
	 */
	public final int getCurrentPointIndex(){
		return getVertexCount();
	}

	/**
	 * How many points the entity takes; -1 = any number.
	 */
	public int getPointCount(){
		return -1;
	}

	/**
	 * Marks the entity's document modified after a change of the given kind (2 = its attributes);
	 * returns whether the entity is still alive, so that it is to be refreshed.
	 */
	public final boolean markChanged(final int changeKind){
		markModified();
		return isAlive();
	}

	/**
	 * Recomputes the cached bounds, length and area (invalidateBounds).
	 */
	public final void refresh(){
		// The box is rebuilt lazily by the next getBounds; length and area stay NaN until
		// something recomputes them.
		invalidateBounds();
	}
}
