package com.bratania.cubeminicad;

import android.content.ContentValues;

import com.bratania.cubebasedefs.Point2D;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.stxbasenative.swig.Point3DNative;

/**
 * One vertex of a CAD entity, stored in the CADEntityVertices table. A vertex may be linked to a
 * survey point (mLng_PointIDInPointTable > 0), whose moves it then follows.
 */
public class EntityVertex implements CadElement, CadVertex {

	public static final String TABLE = "CADEntityVertices";

	/** Row id; below 0 while the vertex is unsaved. */
	public int mID;
	public final CadEntity mOwnerEntity;
	public long mLng_PointIDInPointTable;
	public int mVtxType;
	public final Point3D mCoords;
	public int mOrdering;
	public int mSymbolID;
	public boolean mDeleted;
	public int mFlags;

	public EntityVertex(final CadEntity owner) {
		mID = -1;
		mOwnerEntity = owner;
		mLng_PointIDInPointTable = -1L;
		mVtxType = 0;
		mCoords = new Point3D(0.0, 0.0, 0.0);
		mOrdering = -1;
		mSymbolID = 0;
		mDeleted = false;
		mFlags = 0;
	}

	/** Creates a vertex at the given coordinates and appends it to the entity. */
	public static EntityVertex addNew(final CadEntity entity, final Point3D coords) {
		final EntityVertex vertex = new EntityVertex(entity);
		vertex.assignCoords(coords);
		entity.addVertex(vertex);
		return vertex;
	}

	@Override
	public int getType() {
		return mVtxType;
	}

	public final CadEntity getEntity() {
		return mOwnerEntity;
	}

	@Override
	public final CadShape getOwner() {
		return (mOwnerEntity instanceof CadShape) ? (CadShape) mOwnerEntity : null;
	}

	/** The vertex's place in its entity's ordered vertex list, or -1 when it is not in it. */
	@Override
	public final int getIndex() {
		return (mOwnerEntity != null) ? mOwnerEntity.mVertices.mSyncTable.indexOf(this) : -1;
	}

	@Override
	public final boolean isVirtual() {
		return getIndex() < 0;
	}

	/** True while the vertex has not been saved yet. */
	public final boolean isInitializing() {
		return mID < 0;
	}

	/** The coordinates: a copy when copy is true, else the vertex's own object. */
	public final Point3D getCoords(final boolean copy) {
		return copy ? new Point3D(mCoords.getX(), mCoords.getY(), mCoords.getZ()) : mCoords;
	}

	public final Point3D getPoint(final boolean copy) {
		return getCoords(copy);
	}

	public final Point3D toPoint(final boolean copy) {
		return getCoords(copy);
	}

	public final Point3D getPosition() {
		return mCoords;
	}

	/** A copy of the coordinates, as the geometry library's point (the exporters read it). */
	public final Point3DNative getCoords() {
		return new Point3DNative(mCoords.getX(), mCoords.getY(), mCoords.getZ());
	}

	public final com.bratania.cubebasedefs.Point2D getPoint2D() {
		return new com.bratania.cubebasedefs.Point2D(mCoords.getX(), mCoords.getY());
	}

	public final Point3D getPoint() {
		return mCoords;
	}

	/** The row id (mID). */
	public final long getId() {
		return mID;
	}

	/** As setCoordinates (x east, y north, z height). */
	public final void setPosition(final double x, final double y, final double z) {
		setCoordinates(x, y, z);
	}

	/** Bit of mFlags (stored with the vertex) that marks it selected. */
	public static final int FLAG_SELECTED = 0x1;

	public final void setSelected(final boolean selected) {
		mFlags = selected ? (mFlags | FLAG_SELECTED) : (mFlags & ~FLAG_SELECTED);
	}

	public final Point2D get2D() {
		return new Point2D(mCoords.getX(), mCoords.getY());
	}

	/** Copies the coordinates without marking anything modified. */
	public final void assignCoords(final Point3D coords) {
		if (coords != null) {
			mCoords.setX(coords.getX());
			mCoords.setY(coords.getY());
			mCoords.setZ(coords.getZ());
		}
	}

	/** Sets the coordinates (assignCoords with x east, y north, z height). */
	public final void setCoordinates(final double x, final double y, final double z) {
		assignCoords(new Point3D(x, y, z));
	}

	/** Sets the coordinates; true when they changed. */
	public final boolean setCoords(final Point3D coords) {
		if (coords == null) {
			return false;
		}
		if ((mCoords.getX() == coords.getX()) && (mCoords.getY() == coords.getY())
				&& (mCoords.getZ() == coords.getZ())) {
			return false;
		}
		assignCoords(coords);
		if (!isInitializing() && (mOwnerEntity != null)) {
			mOwnerEntity.invalidateBounds();
			mOwnerEntity.markModified();
		}
		return true;
	}

	/** A saved vertex's change marks its entity modified. */
	private void markOwnerModified() {
		if (!isInitializing() && (mOwnerEntity != null)) {
			mOwnerEntity.markModified();
		}
	}

	public final double getHeight() {
		return mCoords.getZ();
	}

	public final void setHeight(final double height) {
		if (mCoords.getZ() != height) {
			mCoords.setZ(height);
			markOwnerModified();
		}
	}

	public final void setOrdering(final int ordering) {
		if (mOrdering != ordering) {
			mOrdering = ordering;
			markOwnerModified();
		}
	}

	public final void setSurveyPointId(final long pointId) {
		if (mLng_PointIDInPointTable != pointId) {
			mLng_PointIDInPointTable = pointId;
			markOwnerModified();
		}
	}

	/** Same position within 1e-6 in X and Y (and Z when check3D is true). */
	public final boolean isSame(final EntityVertex other, final boolean check3D) {
		if (other == null) {
			return false;
		}
		if (other == this) {
			return true;
		}
		final double eps = 1e-6;
		if ((Math.abs(mCoords.getX() - other.mCoords.getX()) > eps)
				|| (Math.abs(mCoords.getY() - other.mCoords.getY()) > eps)) {
			return false;
		}
		return !check3D || (Math.abs(mCoords.getZ() - other.mCoords.getZ()) <= eps);
	}

	public final boolean isSameAs(final EntityVertex other, final boolean check3D) {
		return isSame(other, check3D);
	}

	public final ContentValues toContentValues() {
		final ContentValues values = new ContentValues();
		if (mID >= 0) {
			values.put("ID", mID);
		}
		values.put("ParentEntID", (mOwnerEntity != null) ? mOwnerEntity.getId() : -1L);
		values.put("PointID", mLng_PointIDInPointTable);
		values.put("VtxType", mVtxType);
		values.put("Northing", mCoords.getY());
		values.put("Easting", mCoords.getX());
		values.put("Elevation", mCoords.getZ());
		values.put("Ordering", mOrdering);
		values.put("SymbolID", mSymbolID);
		values.put("Deleted", mDeleted ? 1 : 0);
		values.put("Flags", mFlags);
		return values;
	}

	/**
	 * Saves the vertex row (insert while unsaved, update after). When adding, the caller sends
	 * VertexAdded itself; otherwise the owner gets VertexModified. Returns the row id, or -1.
	 */
	public final long commit(final boolean adding) {
		if ((mOwnerEntity == null) || (mOwnerEntity.getDocument() == null)) {
			return -1L;
		}
		final CadDocument cad = mOwnerEntity.getDocument();
		final long id = cad.saveRecord(TABLE, toContentValues());
		if ((id >= 0L) && (mID < 0)) {
			mID = (int) id;
		}
		if (!adding) {
			mOwnerEntity.onVertexEvent(cad.mCADStatus, VertexEvent.VertexModified, this);
		}
		return id;
	}

	/** The id of the survey point (Point table) this vertex follows; -1 for none. */
	public final long getID() {
		return mLng_PointIDInPointTable;
	}
}
