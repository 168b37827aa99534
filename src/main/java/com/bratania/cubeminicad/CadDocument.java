package com.bratania.cubeminicad;

import android.content.ContentValues;
import android.database.Cursor;

import android.graphics.BitmapFactory;

import com.bratania.CAD.EntitySelectionCallback;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.cubebasedefs.bounds.Bounds;
import com.bratania.cubebasedefs.bounds.Bounds2D;
import com.bratania.cubedata.minicad.ImportResult;
import com.bratania.cubeminicad.data.sql.EntitiesSchema;
import com.bratania.cubeminicad.data.sql.EntityValuesBuilder;
import com.bratania.cubeminicad.data.sql.EntityVerticesSchema;
import com.bratania.cubeminicad.data.sql.LayersSchema;
import com.bratania.cubeminicad.data.sql.OpenEntitySchema;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The CAD drawing of a project: its entities (table CADEntities, vertices in CADEntityVertices)
 * and layers (CADLayers), kept in the project's database. Reads and writes take one reentrant
 * lock, so a reader may also write (a clone reads its original and writes the copy); the lock
 * names only document the callers.
 * <p>
 * A raster image imported into the project is a document of its own (item type 5) inside the
 * project's document: the image file and its four georeferenced corners, saved as a CADEntities
 * row of type 5 with the corners as vertices.
 */
public class CadDocument implements MiniCadDrawing {

	/** Which measure an entity reports (see CadEntity.getMeasure). */
	public enum MeasureKind {
		Length,
		Perimeter,
		Area
	}

	public SqlDatabase mDb;

	/** The vertex table of the drawing. */
	public final VertexTable getVertexTable() {
		return new VertexTable(mDb);
	}

	/** True when the drawing can be changed: its database is open. */
	public final boolean isEditable() {
		return mDb != null && mDb.isOpen();
	}
	public volatile CadStatus mCADStatus = CadStatus.Ok;
	public final EntityList mEntities = new EntityList(this);
	public final CadLayerTable mLayers = new CadLayerTable(this);
	public long mLng_ActiveLayerId = 0L;

	private final ReentrantLock mLock = new ReentrantLock();
	private EntityEditor.ActiveEdit mActiveEdit;
	private volatile boolean mModified;
	private final Bounds2D mBounds = new Bounds2D();

	/** Item type of an image document. */
	public static final int IMAGE_ITEM_TYPE = 5;
	/** The project document an image document belongs to (null for a project document). */
	private CadDocument mParent;
	private final List<CadDocument> mItems = new ArrayList<>();
	private String mImagePath = "";
	private long mImageRowId = -1L;
	private int mImageWidth;
	private int mImageHeight;
	/** Upper left, upper right, lower right, lower left corner; null while not imported. */
	private Point3D[] mImageCorners;

	public CadDocument() {
		this(null);
	}

	public CadDocument(final SqlDatabase db) {
		mDb = db;
		mBounds.invalidate();
	}

	// ---- locking

	public final void LockForReading(final String owner) {
		mLock.lock();
	}

	public final void UnlockForReading(final String owner) {
		mLock.unlock();
	}

	public final void LockForWriting(final String owner) {
		mLock.lock();
	}

	public final void UnlockForWriting(final String owner) {
		mLock.unlock();
	}

	// ---- state

	public final void setModified() {
		mModified = true;
	}

	public final boolean isModified() {
		return mModified;
	}

	public final void clearModified() {
		mModified = false;
	}

	public final CadStatus getStatus() {
		return mCADStatus;
	}

	public final void setStatus(final CadStatus status) {
		mCADStatus = status;
	}

	public final EntityEditor.ActiveEdit getActiveEdit() {
		return mActiveEdit;
	}

	/** Starts drawing the entity: it becomes the current (open) entity. */
	public final void setCurrentEntity(final CadEntity entity) {
		mActiveEdit = (entity != null) ? new EntityEditor.ActiveEdit(entity) : null;
	}

	/** The entity being drawn, or null. */
	public final EntityHolder.EntityRef getCurrentEntityRef() {
		final EntityEditor.ActiveEdit edit = mActiveEdit;
		return (edit != null) ? new EntityHolder.EntityRef(edit.getEntity()) : null;
	}

	/** Pauses drawing the current entity; false when there is none or it is already paused. */
	public final boolean pause() {
		final EntityEditor.ActiveEdit edit = mActiveEdit;
		if (edit == null || edit.isPaused())
			return false;
		edit.setPaused(true);
		return true;
	}

	/** Ends drawing the current entity; it stays in the document as it is. */
	public final void closeCurrentEntity() {
		final EntityEditor.ActiveEdit edit = mActiveEdit;
		mActiveEdit = null;
		if (edit != null) {
			notifyEntityEvent(EntityEvent.EntityModified, edit.getEntity());
		}
	}

	/**
	 * Brackets a run of changes: Begin and RepetitiveChange put the document in that state,
	 * so the changes are not announced one by one; End (or a single change) returns to Ok, and
	 * the bounds are computed again.
	 */
	public final void applyChange(final CadChangeType change) {
		switch (change) {
			case BeginRepetitiveChanges:
				mCADStatus = CadStatus.BeginRepetitiveChanges;
				break;
			case RepetitiveChange:
				mCADStatus = CadStatus.RepetitiveChange;
				break;
			default:
				mBounds.invalidate();
				mCADStatus = CadStatus.Ok;
				break;
		}
	}

	@Override
	public final void beginChanges() {
		applyChange(CadChangeType.BeginRepetitiveChanges);
	}

	@Override
	public final void endChanges() {
		applyChange(CadChangeType.EndRepetitiveChanges);
	}

	@Override
	public final void closePendingEntity() {
		closeCurrentEntity();
	}

	/** The same as notifyChange. */
	public final void signal(final CadStatus status) {
		notifyChange(status);
	}

	/** The same as applyChange, named by document state. */
	public final void notifyChange(final CadStatus status) {
		switch (status) {
			case BeginRepetitiveChanges:
				applyChange(CadChangeType.BeginRepetitiveChanges);
				break;
			case RepetitiveChange:
				applyChange(CadChangeType.RepetitiveChange);
				break;
			default:
				applyChange(CadChangeType.EndRepetitiveChanges);
				break;
		}
	}

	/**
	 * A survey point moved from one layer to another: the entities whose vertices use the point
	 * are told they changed.
	 */
	public final void applyLayerChange(final CadChangeType change, final long pointId, final long oldLayerId,
			final long newLayerId) {
		if (oldLayerId == newLayerId) {
			return;
		}
		setModified();
		for (final CadEntity entity : mEntities.snapshot()) {
			final VertexCursor cur = new VertexCursor(entity, true);
			while (cur.hasNext()) {
				if (cur.next().mLng_PointIDInPointTable == pointId) {
					entity.onEntityEvent(mCADStatus, EntityEvent.EntityModified, entity);
					break;
				}
			}
		}
		if (change != CadChangeType.RepetitiveChange) {
			notifyEntityEvent(EntityEvent.EntityModified, this);
		}
	}

	/** Reads layers and entities again from the database. */
	public final void refreshEntities() {
		load();
	}

	public final CadLayerTable getLayers() {
		return mLayers;
	}

	public final CadLayerTable getLayerManager() {
		return mLayers;
	}

	public final CadLayerTable getLayerTable() {
		return mLayers;
	}

	public final Layer getCurrentLayer() {
		return mLayers.getCurrentLayer();
	}

	public final EntityList getEntities() {
		return mEntities;
	}

	public final EntityList getEntityList() {
		return mEntities;
	}

	/** The entities as the snap search reads them. */
	public final CadEntityStore getEntityStore() {
		return mEntities;
	}

	/** Reading the entities under the document's read lock. */
	public final CadSession getSession() {
		return new CadSession(this);
	}

	public final int getEntityCount() {
		return mEntities.getCount();
	}

	public final int getSelectedEntityCount() {
		return mEntities.getSelectedCount();
	}

	// ---- events

	/** Sends the event to every entity (nothing while loading). */
	public final void notifyEntityEvent(final EntityEvent event, final Object source) {
		final CadStatus status = mCADStatus;
		if (status == CadStatus.Loading) {
			return;
		}
		for (final CadEntity entity : mEntities.snapshot()) {
			entity.onEntityEvent(status, event, source);
		}
	}

	/**
	 * The document is to be drawn again (after an edit elsewhere, e.g. a selection changed on
	 * another screen): its bounds are computed again and each entity is told it changed.
	 */
	public final void redraw() {
		mBounds.invalidate();
		notifyEntityEvent(EntityEvent.EntityModified, this);
	}

	public final void onEntityBoundsChanged() {
		mBounds.invalidate();
	}

	/** The union of the live entities' bounds (an image document: its corners). */
	public final Bounds2D getBounds() {
		if (!mBounds.isValid()) {
			mBounds.clear();
			if (mImageCorners != null) {
				for (final Point3D p : mImageCorners) {
					mBounds.add(p);
				}
			}
			for (final CadEntity entity : mEntities.snapshot()) {
				if (entity.isAlive() && (entity.getVertexCount() > 0)) {
					mBounds.union(entity.getBounds());
				}
			}
			mBounds.markValid();
		}
		return mBounds;
	}

	// ---- database

	public final Cursor rawQuery(final String sql) {
		if (mDb == null) {
			return null;
		}
		return mDb.rawQuery(sql, null);
	}

	/**
	 * Writes a row: with an "ID" value the row is updated and the id returned; without one it is
	 * inserted and the new id returned. -1 on failure or without a database.
	 */
	public final long saveRecord(final String table, final ContentValues values) {
		if (!SqlDatabase.isOpen(mDb, SqlDatabase.OpenMode.OpenReadWrite)) {
			return -1L;
		}
		try {
			if (values.containsKey("ID")) {
				final long id = values.getAsLong("ID");
				final ContentValues v = new ContentValues(values);
				v.remove("ID");
				if (mDb.update(table, v, "ID=?", new String[]{String.valueOf(id)}) > 0) {
					setModified();
					return id;
				}
			}
			final long newId = mDb.insert(table, values);
			if (newId >= 0) {
				setModified();
			}
			return newId;
		} catch (Exception e) {
			e.printStackTrace();
			return -1L;
		}
	}

	/** Creates the CAD tables that the database lacks (entities, vertices, layers, open entity). */
	public final void ensureSchema() {
		if (SqlDatabase.isOpen(mDb, SqlDatabase.OpenMode.OpenReadWrite)) {
			EntitiesSchema.updateSchema(mDb);
			EntityVerticesSchema.updateSchema(mDb);
			LayersSchema.updateSchema(mDb);
			OpenEntitySchema.updateSchema(mDb);
		}
	}

	/** Reads layers, entities and their vertices from the database (creating missing tables). */
	public void load() {
		ensureSchema();
		final CadStatus before = mCADStatus;
		mCADStatus = CadStatus.Loading;
		try {
			LockForWriting("load");
			mEntities.clear();
			synchronized (mItems) {
				for (int i = mItems.size() - 1; i >= 0; i--) {
					if (mItems.get(i).mImageRowId >= 0) {
						mItems.remove(i);
					}
				}
			}
			mLayers.load();
			if (SqlDatabase.isOpen(mDb, SqlDatabase.OpenMode.OpenReadOrReadWrite)) {
				Cursor cu = null;
				try {
					cu = mDb.query(EntityValuesBuilder.TABLE, null, "Deleted=0", null, "ID");
					while ((cu != null) && cu.moveToNext()) {
						final int type = cu.getInt(cu.getColumnIndexOrThrow("EntType"));
						if (type == IMAGE_ITEM_TYPE) {
							readImageItem(cu);
							continue;
						}
						final CadEntity entity = newEntity(type);
						if (entity != null) {
							readEntity(entity, cu);
							entity.loadVertices();
							entity.loadExtraData();
							mEntities.add(entity);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cu != null) {
						cu.close();
					}
				}
			}
		} finally {
			UnlockForWriting("load");
			mCADStatus = (before == CadStatus.Loading) ? CadStatus.Ok : before;
		}
		mBounds.invalidate();
		mModified = false;
	}

	// ---- entities

	private static void readEntity(final CadEntity e, final Cursor cu) {
		e.mLng_ID = cu.getLong(cu.getColumnIndexOrThrow("ID"));
		e.setType(cu.getInt(cu.getColumnIndexOrThrow("SubType")));
		e.mName = cu.getString(cu.getColumnIndexOrThrow("Name"));
		e.mLng_LayerID = cu.getLong(cu.getColumnIndexOrThrow("LayerID"));
		e.mColorID = cu.getInt(cu.getColumnIndexOrThrow("ColorID"));
		e.mLineTypeID = cu.getInt(cu.getColumnIndexOrThrow("LnTypeID"));
		e.mPtSymbolID = cu.getInt(cu.getColumnIndexOrThrow("PtSymbolID"));
		e.mClosed = cu.getInt(cu.getColumnIndexOrThrow("Closed")) != 0;
		for (int i = 0; i < 4; i++) {
			e.mStrParams[i] = cu.getString(cu.getColumnIndexOrThrow("StrParam" + i));
			e.mDblParams[i] = cu.getDouble(cu.getColumnIndexOrThrow("DblParam" + i));
			e.mIntParams[i] = cu.getInt(cu.getColumnIndexOrThrow("IntParam" + i));
		}
		e.mInfoFlags = cu.getInt(cu.getColumnIndexOrThrow("InfoFlags"));
		e.mOpUUID = cu.getString(cu.getColumnIndexOrThrow("OpUUID"));
	}

	/** A new entity object of the type, not yet in the document (null for unknown types). */
	protected CadEntity newEntity(final int entityType) {
		switch (entityType) {
			case 2:
				return new PolylineEntity(this);
			case 3:
				return new CircleEntity(this);
			case 4:
				return new ArcEntity(this);
			case 6:
				return new VertexGroupEntity(this);
			default:
				return null;
		}
	}

	/**
	 * Creates, saves and adds an entity of the type and subtype. The name may be empty (the
	 * default name is shown then). Null for unknown types.
	 */
	public final CadEntity createEntity(final int entityType, final int subType, final String name) {
		final CadEntity entity = newEntity(entityType);
		if (entity == null) {
			return null;
		}
		entity.setType(subType);
		if (name != null) {
			entity.setName(name);
		}
		entity.commit();
		mEntities.add(entity);
		notifyEntityEvent(EntityEvent.EntityAdded, entity);
		return entity;
	}

	public final CadEntity getEntityById(final long id) {
		for (final CadEntity entity : mEntities.snapshot()) {
			if (entity.getId() == id) {
				return entity;
			}
		}
		return null;
	}

	public final CadEntity findEntity(final long id) {
		return getEntityById(id);
	}

	public final CadEntity getEntity(final long id) {
		return getEntityById(id);
	}

	public final CadEntity getObjectById(final long id) {
		return getEntityById(id);
	}

	/**
	 * Marks the entity and its vertices deleted in the tables and drops it from the document.
	 */
	public final void deleteEntity(final CadEntity entity, final boolean keepLog) {
		if (entity == null) {
			return;
		}
		try {
			LockForWriting("deleteEntity");
			entity.mRuntimeOnly_Deleted = true;
			if ((entity.getId() >= 0) && SqlDatabase.isOpen(mDb, SqlDatabase.OpenMode.OpenReadWrite)) {
				markRowDeleted(entity.getId());
			}
			mEntities.remove(entity);
			if ((mActiveEdit != null) && (mActiveEdit.getEntity() == entity)) {
				mActiveEdit = null;
			}
			setModified();
		} finally {
			UnlockForWriting("deleteEntity");
		}
		mBounds.invalidate();
		notifyEntityEvent(EntityEvent.EntityDeleted, entity);
	}

	/**
	 * Marks the CADEntities row and its vertices deleted. Rows are only marked deleted, so they
	 * stay in the table's log.
	 */
	private void markRowDeleted(final long rowId) {
		final String[] args = {String.valueOf(rowId)};
		final ContentValues v = new ContentValues();
		v.put("Deleted", 1);
		mDb.update(EntityValuesBuilder.TABLE, v, "ID=?", args);
		mDb.update(EntityVertex.TABLE, v, "ParentEntID=?", args);
	}

	/** Calls the callback for every live entity. */
	public final void visitEntities(final EntitySelectionCallback callback) {
		for (final CadEntity entity : mEntities.snapshot()) {
			if (entity.isAlive()) {
				callback.applySelectionChange(entity);
			}
		}
	}

	public final EntityIterator<CadEntity> iterate(final boolean forward) {
		return mEntities.entities(forward);
	}

	// ---- image documents

	/** Adds the image document of a CADEntities row (type 5), with its corners. */
	private void readImageItem(final Cursor row) {
		final CadDocument item = new CadDocument(mDb);
		item.mParent = this;
		item.mImageRowId = row.getLong(row.getColumnIndexOrThrow("ID"));
		item.mImagePath = row.getString(row.getColumnIndexOrThrow("StrParam0"));
		final List<Point3D> corners = new ArrayList<>(4);
		Cursor cu = null;
		try {
			cu = mDb.query(EntityVertex.TABLE, null, "Deleted=0 and ParentEntID=?",
					new String[]{String.valueOf(item.mImageRowId)}, "Ordering");
			while ((cu != null) && cu.moveToNext()) {
				corners.add(new Point3D(cu.getDouble(cu.getColumnIndexOrThrow("Easting")),
						cu.getDouble(cu.getColumnIndexOrThrow("Northing")),
						cu.getDouble(cu.getColumnIndexOrThrow("Elevation"))));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cu != null) {
				cu.close();
			}
		}
		if (corners.size() == 4) {
			item.mImageCorners = corners.toArray(new Point3D[0]);
		}
		synchronized (mItems) {
			mItems.add(item);
		}
	}

	/** The image documents of this project document. */
	public final List<CadDocument> getItems() {
		synchronized (mItems) {
			return new ArrayList<>(mItems);
		}
	}

	/**
	 * A new item document of the type inside this document (only images, type 5, exist), or
	 * null. It is saved by its save().
	 */
	public final Object getItem(final int itemType, final int subType, final String name) {
		if (itemType != IMAGE_ITEM_TYPE) {
			return null;
		}
		final CadDocument item = new CadDocument(mDb);
		item.mParent = this;
		synchronized (mItems) {
			mItems.add(item);
		}
		return item;
	}

	/** Drops an item document; its saved row is marked deleted. */
	public final void removeItem(final CadDocument item, final boolean keepLog) {
		if (item == null) {
			return;
		}
		synchronized (mItems) {
			mItems.remove(item);
		}
		if ((item.mImageRowId >= 0) && SqlDatabase.isOpen(mDb, SqlDatabase.OpenMode.OpenReadWrite)) {
			markRowDeleted(item.mImageRowId);
		}
		mBounds.invalidate();
		setModified();
	}

	public final String getImagePath() {
		return mImagePath;
	}

	/**
	 * Takes the image file into this document. With geoRefNew and a world file beside it the
	 * corners are georeferenced (lengths through the unit converter, when given); otherwise they
	 * are the pixel grid (one unit a pixel, the upper-left pixel's centre at the origin and rows going
	 * down, so the point (x, y) is column x, row -y) and the result says so.
	 */
	public final ImportResult importImage(final String path, final boolean geoRefNew, final boolean checkSanity,
			final units.UnitConverter unitConverter) {
		if ((path == null) || !new File(path).isFile()) {
			return ImportResult.notFound;
		}
		mImagePath = path;
		if (!loadImageData() && checkSanity) {
			return ImportResult.typeFileUnknown;
		}
		final double w = mImageWidth;
		final double h = mImageHeight;
		final double[] wf = geoRefNew ? readWorldFile(ImageFileLocator.findWorldFile(path)) : null;
		if (wf == null) {
			mImageCorners = new Point3D[]{new Point3D(-0.5, 0.5, 0.0), new Point3D(w - 0.5, 0.5, 0.0),
					new Point3D(w - 0.5, 0.5 - h, 0.0), new Point3D(-0.5, 0.5 - h, 0.0)};
			mBounds.invalidate();
			return ImportResult.successfulButGeoRefNotFound;
		}
		// world file: A D B E C F; x = A*col + B*row + C, y = D*col + E*row + F (pixel centres)
		final double[][] px = {{-0.5, -0.5}, {w - 0.5, -0.5}, {w - 0.5, h - 0.5}, {-0.5, h - 0.5}};
		mImageCorners = new Point3D[4];
		for (int i = 0; i < 4; i++) {
			double x = wf[0] * px[i][0] + wf[2] * px[i][1] + wf[4];
			double y = wf[1] * px[i][0] + wf[3] * px[i][1] + wf[5];
			if (unitConverter != null) {
				x = unitConverter.convert(x);
				y = unitConverter.convert(y);
			}
			mImageCorners[i] = new Point3D(x, y, 0.0);
		}
		mBounds.invalidate();
		return ImportResult.successful;
	}

	/** The six values of a world file, or null when it is missing or unreadable. */
	private static double[] readWorldFile(final String worldFile) {
		if (worldFile == null) {
			return null;
		}
		final double[] v = new double[6];
		try (BufferedReader in = new BufferedReader(new FileReader(worldFile))) {
			for (int i = 0; i < 6; i++) {
				final String line = in.readLine();
				if (line == null) {
					return null;
				}
				v[i] = Double.parseDouble(line.trim());
			}
		} catch (Exception e) {
			return null;
		}
		return v;
	}

	/** Reads the image's pixel size from its file; false when it is no readable image. */
	public final boolean loadImageData() {
		final BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(mImagePath, o);
		mImageWidth = Math.max(0, o.outWidth);
		mImageHeight = Math.max(0, o.outHeight);
		return (mImageWidth > 0) && (mImageHeight > 0);
	}

	/** Forgets the decoded image data (the size); loadImageData reads it again. */
	public final void releaseImage() {
		mImageWidth = 0;
		mImageHeight = 0;
	}

	/**
	 * Saves an image document into its project document: a CADEntities row of type 5 (the path
	 * in StrParam0) and its corners as vertices. Returns the row id, or -1.
	 */
	public final long save() {
		final CadDocument owner = (mParent != null) ? mParent : this;
		if (mImageCorners == null) {
			return -1L;
		}
		final ContentValues v = new ContentValues();
		if (mImageRowId >= 0) {
			v.put("ID", mImageRowId);
		}
		v.put("Name", new File(mImagePath).getName());
		v.put("EntType", IMAGE_ITEM_TYPE);
		v.put("SubType", 0);
		v.put("LayerID", owner.mLayers.getCurrentLayerId());
		v.put("StrParam0", mImagePath);
		v.put("Deleted", 0);
		final long id = owner.saveRecord(EntityValuesBuilder.TABLE, v);
		if (id < 0) {
			return -1L;
		}
		mImageRowId = id;
		if (SqlDatabase.isOpen(owner.mDb, SqlDatabase.OpenMode.OpenReadWrite)) {
			// the corners of an earlier save are replaced
			final ContentValues del = new ContentValues();
			del.put("Deleted", 1);
			owner.mDb.update(EntityVertex.TABLE, del, "ParentEntID=?", new String[]{String.valueOf(id)});
		}
		for (int i = 0; i < mImageCorners.length; i++) {
			final ContentValues cv = new ContentValues();
			cv.put("ParentEntID", id);
			cv.put("Easting", mImageCorners[i].getX());
			cv.put("Northing", mImageCorners[i].getY());
			cv.put("Elevation", mImageCorners[i].getZ());
			cv.put("Ordering", i);
			cv.put("Deleted", 0);
			owner.saveRecord(EntityVertex.TABLE, cv);
		}
		owner.mBounds.invalidate();
		return id;
	}

	public final long commit() {
		return save();
	}
	/** Bounds of the image corners (empty before an image is taken in). */
	public final com.bratania.cubebasedefs.bounds.ImageBounds getImageBounds() {
		final com.bratania.cubebasedefs.bounds.ImageBounds b = new com.bratania.cubebasedefs.bounds.ImageBounds();
		final Point3D[] corners = mImageCorners;
		if (corners != null) {
			for (final Point3D c : corners) {
				b.add(c.getX(), c.getY());
			}
		}
		return b;
	}

	/**
	 * Moves the image corners through a georeferencing transform whose source points are image
	 * points with Y flipped (as ActivityGeoRefImage picks them: pixel column and row, see
	 * importImage), and saves the image document.
	 */
	public final void applyGeoRefTransform(final com.bratania.stxrefsys.georef.GeoRefTransform transform) {
		final Point3D[] corners = mImageCorners;
		if ((transform == null) || (corners == null)) {
			return;
		}
		final Point3D[] moved = new Point3D[corners.length];
		for (int i = 0; i < corners.length; i++) {
			final com.bratania.cubebasedefs.Point2D out = new com.bratania.cubebasedefs.Point2D();
			transform.transform(new com.bratania.cubebasedefs.Point2D(corners[i].getX(), -corners[i].getY()), out);
			moved[i] = new Point3D(out.getX(), out.getY(), corners[i].getZ());
		}
		mImageCorners = moved;
		mBounds.invalidate();
		save();
	}
}
