/*
 * Wraps one shapefile for display: loadFile reads the geometry into a ShapeDrawLayer, records its
 * bounds, sets up coordinate handling from the .prj load result, and opens the matching .dbf for
 * attributes. Three pieces of state are shared by fillBounds, needsCoordTransform and draw: the
 * projection result, the optional CoordinateConvertEx and the optional UnitConverter. loadFile
 * keeps a unit converter only when the .prj gave neither a geographic nor a projected result, and
 * needsCoordTransform returns false in that case, so unit scaling and coordinate conversion never
 * apply to the same coordinates. draw maps the visible area back into file coordinates to cull
 * features, then maps each kept feature forward to device coordinates and draws it with its label.
 * close releases the layer and the table and forgets the file name.
 */
package com.bratania.layer;

import com.pellatec.coordconvert.CoordinateSystem_EllipsoidParameter;
import com.bratania.base.XyhEpochCoord;
import com.bratania.cube.CoordinateConvertEx;
import com.bratania.cube.EllipsoidParamHolder;
import com.bratania.cubebasedefs.ExportVertex;
import com.bratania.cubebasedefs.Point2D;
import com.bratania.cubebasedefs.bounds.Bounds2D;
import com.bratania.cubebasedefs.layer.DrawContext;
import com.bratania.cubebasedefs.layer.LabelStyle;
import com.bratania.cubebasedefs.layer.LayerFeature;
import com.bratania.cubebasedefs.layer.LayerStyle;
import com.bratania.cubebasedefs.layer.PointFeature;
import com.bratania.cubebasedefs.layer.PointStyle;
import com.bratania.cubebasedefs.layer.PolygonFeature;
import com.bratania.cubebasedefs.layer.PolygonStyle;
import com.bratania.cubebasedefs.layer.PolylineFeature;
import com.bratania.cubebasedefs.layer.PolylineStyle;
import com.bratania.cubebasedefs.mapview.MapViewImpl;
import com.bratania.objpool.ObjPoolManager;
import com.bratania.objpool.ObjectPoolEntry;
import com.bratania.project.CoordinateConversionManager;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.shpfileio.DbfField;
import com.bratania.shpfileio.DbfReader;
import com.bratania.shpfileio.ShpBounds;
import com.bratania.shpfileio.ShpPart;
import com.bratania.shpfileio.ShpPoint;
import com.bratania.shpfileio.ShpRecord;
import com.bratania.shpfileio.ShpWriter;
import com.bratania.stxbasenative.swig.Point2DNative;
import com.bratania.stxrefsys.imp.DefaultValues;
import shapes.ShapeType;
import shapes.ShapeUtils;
import units.UnitConverter;
import util.ListUtils;

public final class ShapefileLayer {
	//////////////////////////////////////属性定义与访问/////////////////////////
	/** 保存shapefile文件名－全路径的本地变量 */
	private String mstrFileName = "";
	/**
	 * Shapefile bounds as read in loadFile, already scaled by the unit converter when one is set;
	 * E is the X axis and N the Y axis.
	 */
	private double mdMaxE = 0, mdMinE = 0, mdMaxN = 0, mdMinN = 0;
	/** 用于保存shp文件内容的渲染图层 */
	private ShapeDrawLayer mDrawLayer = null;

	/**
	 * Set only when the .prj describes a projection; it holds the file's ellipsoid and projection
	 * parameters and maps between file coordinates and BLH.
	 */
	private CoordinateConvertEx mshpCoordTransform = null;
	/**
	 * Starts as Fail, which together with a null transform makes every coordinate method pass
	 * points through unchanged.
	 */
	private ProjectionLoader.ProjectionLoadResult prjLoadRes = ProjectionLoader.ProjectionLoadResult.Fail;

	/** 用于分析dbf文件（属性信息）的类 */
	private DbfReader mDBF = null;
	/** 用于转换单位 */
	private UnitConverter mUnitConverter = null;

	/** 释放已加载的渲染图层与属性表 */
	public final void close() {
		// Clearing the name lets a later loadFile with the same path reload instead of returning
		// early.
		this.mstrFileName = "";
		if (this.mDrawLayer != null) {
			this.mDrawLayer.release();
			this.mDrawLayer = null;
		}
		if (this.mDBF != null) {
			this.mDBF.close();
			this.mDBF = null;
		}
	}

	/** 对图层范围框的点进行坐标转换，该过程要兼顾地理与投影两种情况 */
	public final Point2D[] transformPoints(Point2D[] Pts) {
		Point2D[] Res = null;
		double dbtime;
		CoordinateConversionManager CSMgr = CoordinateSystemManager.getInstance();
		int i = 0, count = 0;
		// 由于存在两种不同的情况，分别处理
		if (this.prjLoadRes == ProjectionLoader.ProjectionLoadResult.IsGeographic) {
			// Geographic file: each point's Y is passed as the first value to the project
			// conversion to BLH, and the result becomes the new point.
			dbtime = DefaultValues.getDefaultValue();
			count = Pts.length;
			Res = new Point2D[count];
			// One pooled entry is reused for every point and released once after the loop.
			ObjectPoolEntry op = ObjPoolManager.getInstance().acquire();
			i = 0;
			while (i < count) {
				CSMgr.convertXyhToBlh(Pts[i].getY(), Pts[i].getX(), 0, dbtime, op, null);
				Res[i] = new Point2D(op.getX(), op.getY());
				i++;
			}
			op.release();
		} else {
			// Without a transform the input array itself is returned, not a new one.
			if (this.mshpCoordTransform == null)
				return Pts;
			Res = new Point2D[Pts.length];
			// 先转换为大地坐标，再通过shp的坐标转换参数计算坐标
			XyhEpochCoord pt = new XyhEpochCoord();
			dbtime = DefaultValues.getDefaultValue();
			ObjectPoolEntry op = ObjPoolManager.getInstance().acquire();
			count = Pts.length;
			i = 0;
			while (i < count) {
				// Each point goes from project plane coordinates to BLH and then through the
				// inverse of the file's projection into pt; a second pooled entry carries the BLH
				// value through the inverse call and is released on each iteration.
				CSMgr.convertXyhToBlh(Pts[i].getY(), Pts[i].getX(), 0, dbtime, op, null);
				ObjectPoolEntry tmp = ObjPoolManager.getInstance().acquire();
				tmp.copyFrom(op);
				this.mshpCoordTransform.convertCoordinateInverse(0, pt, tmp, null);
				tmp.copyTo(op);
				tmp.release();
				// Dy becomes X and Dx becomes Y, undoing the order in which the point was passed
				// in.
				Res[i] = new Point2D(pt.getDy(), pt.getDx());
				i++;
			}
			op.release();
		}
		return Res;
	}

	/** 加载指定的shp文件及其投影文件，并记录图形的范围 */
	public final boolean loadFile(String filename, UnitConverter unitconverter) {
		// 大小写无关的字符串比较，同一文件已加载则直接返回
		if (this.mstrFileName.compareToIgnoreCase(filename) == 0)
			return true;

		// 打开shp文件，获取范围数据
		ShpWriter shpfile = new ShpWriter();
		// On an open failure nothing has been changed yet and false is returned.
		if (!shpfile.open(filename, true))
			return false;

		// Drops the last four characters, so the name must end in a four-character extension such
		// as .shp; the .dbf path is built the same way.
		String pjfilename = filename.substring(0, filename.length() - 4);
		// 首先尝试加载prj文件，判断是否存在投影
		pjfilename = ListUtils.concat(pjfilename, ".prj");
		ProjectionLoader pjloader = new ProjectionLoader();
		// The previous transform is discarded before the new .prj is examined, even if loading
		// fails later.
		mshpCoordTransform = null;
		prjLoadRes = pjloader.load(pjfilename);
		switch (prjLoadRes) {
			// A projected file gets a transform from its own parameters and ignores the caller's
			// unit converter.
			case IsProjected:
				this.mshpCoordTransform = new CoordinateConvertEx();
				this.mshpCoordTransform.setDestinationEllipsoid(pjloader.getEllipsoidParameter());
				this.mshpCoordTransform.setProjectParameter(pjloader.getProjectParameter());
				mUnitConverter = null;
				break;
			case IsGeographic:
				mUnitConverter = null;
				break;
			// Any other load result keeps the caller's converter, or null, so raw file units can
			// be scaled into project units.
			default:
				if (unitconverter != null) {
					mUnitConverter = unitconverter;
				} else {
					mUnitConverter = null;
				}
				break;
		}

		// 读取shp文件的范围
		ShpBounds shpBounds = shpfile.getBounds();
		mdMinE = shpBounds.getMinX();
		mdMaxE = shpBounds.getMaxX();
		mdMinN = shpBounds.getMinY();
		mdMaxN = shpBounds.getMaxY();
		// 有单位转换
		if (mUnitConverter != null) {
			mdMinE = mUnitConverter.convert(mdMinE);
			mdMaxE = mUnitConverter.convert(mdMaxE);
			mdMinN = mUnitConverter.convert(mdMinN);
			mdMaxN = mUnitConverter.convert(mdMaxN);
		}

		// 重新生成渲染图层，要根据类型进行参数设置和要素的生成
		// 用于构建图层对象的对象
		LayerFeature mLay = null;
		ShpPoint pt;
		ShpRecord rec;
		ExportVertex vt;
		ShapeType shpType;

		// The new draw layer is created lazily from the first usable record, so its type comes
		// from that record; with no usable record mDrawLayer stays null, fillBounds returns false
		// and draw does nothing.
		if (mDrawLayer != null)
			mDrawLayer.release();
		mDrawLayer = null;
		try {
			int ObjectNumber = 0;
			int nRecordCount, nPartCount, nptinpart, ptIndex;
			// Records are read by increasing index until getRecord returns null; ObjectNumber is
			// the record index each feature keeps and later selects its .dbf row.
			while ((rec = shpfile.getRecord(ObjectNumber)) != null) {
				shpType = rec.getShapeType();
				nRecordCount = rec.getNumPoints();
				nPartCount = rec.getNumParts();
				switch (shpType) {
					// 点、点z和点m都使用mLay属性建立
					case POINT:
					case POINTZ:
					case POINTM:
						// Only the first point of a point record is used; Z is read only for
						// POINTZ, so POINT and POINTM vertices get Z 0.
						if (nRecordCount >= 1) {
							if (mDrawLayer == null) {
								// 在需要的时候生成渲染图层
								mDrawLayer = new ShapeDrawLayer(filename, ShapefileLayerType.Point);
							}
							// 读取点值
							pt = rec.getPoint(0);
							mLay = new PointFeature(mDrawLayer, ObjectNumber);
							vt = new ExportVertex();
							vt.setY(pt.getY());
							vt.setX(pt.getX());
							vt.setZ(0);

							if (shpType == ShapeType.POINTZ) {
								vt.setZ(ShapeUtils.toZ(pt.getZ()));
							}

							mLay.addVertex(vt);
							mDrawLayer.addFeature(mLay);
						}
						break;
					case POLYGON:
					case POLYGONZ:
					case POLYGONM:
						if (nPartCount > 0) {
							// Each RING part becomes its own PolygonFeature with the same record
							// index, so a multi-ring record yields several features sharing one
							// attribute row; other part types are skipped.
							for (int i = 0; i < nPartCount; i++) {
								ShpPart p = rec.getPart(i);
								switch (p.getPartType()) {
									case RING:
										if (mDrawLayer == null) {
											mDrawLayer = new ShapeDrawLayer(filename,
													ShapefileLayerType.Polygon);
										}
										mLay = new PolygonFeature(mDrawLayer, ObjectNumber);
										nptinpart = 0;
										ptIndex = p.getStartIndex();
										// Part points are read from the record's flat point list
										// from the part's start index, e.g. start 5 with count 4
										// reads points 5 to 8.
										while (nptinpart < p.getPointCount()) {
											pt = rec.getPoint(ptIndex + nptinpart);
											vt = new ExportVertex();
											vt.setY(pt.getY());
											vt.setX(pt.getX());
											vt.setZ(0);

											if (shpType == ShapeType.POLYGONZ) {
												vt.setZ(ShapeUtils.toZ(pt.getZ()));
											}
											mLay.addVertex(vt);
											nptinpart++;
										}
										((PolygonFeature) mLay).finish();
										mDrawLayer.addFeature(mLay);
										break;
									default:
										break;
								}
							}
						}
						break;
					case POLYLINE:
					case POLYLINEZ:
					case POLYLINEM:
						if (nPartCount > 0) {
							// Polyline parts follow the polygon pattern, one PolylineFeature per
							// RING part, but without a finish call.
							for (int i = 0; i < nPartCount; i++) {
								ShpPart p = rec.getPart(i);
								switch (p.getPartType()) {
									case RING:
										if (mDrawLayer == null) {
											mDrawLayer = new ShapeDrawLayer(filename,
													ShapefileLayerType.Polyline);
										}
										mLay = new PolylineFeature(mDrawLayer, ObjectNumber);
										nptinpart = 0;
										ptIndex = p.getStartIndex();
										while (nptinpart < p.getPointCount()) {
											pt = rec.getPoint(ptIndex + nptinpart);
											vt = new ExportVertex();
											vt.setY(pt.getY());
											vt.setX(pt.getX());
											vt.setZ(0);

											if (shpType == ShapeType.POLYLINEZ) {
												vt.setZ(ShapeUtils.toZ(pt.getZ()));
											}
											mLay.addVertex(vt);
											nptinpart++;
										}
										mDrawLayer.addFeature(mLay);
										break;
									default:
										break;
								}
							}
						}
						break;
					default:
						break;
				}

				++ObjectNumber;
			}
		} catch (Exception e) {
			// A failure while reading leaves any partly built draw layer in place and does not
			// record the file name, so the same path can be loaded again.
			return false;
		}
		// Recorded only after all geometry has been read.
		this.mstrFileName = filename;
		// 还需要打开shapefile对应的dbf文件
		// 根据文件扩展名生成
		if (mDBF != null)
			mDBF.close();
		mDBF = new DbfReader();
		pjfilename = filename.substring(0, filename.length() - 4) + ".dbf";
		// A .dbf that cannot be opened does not fail the load; mDBF becomes null and attribute
		// lookups return empty strings.
		if (!mDBF.open(pjfilename, true)) {
			mDBF = null;
		}

		return true;
	}

	/**
	 * Maps one file point into project coordinates, the single-point form of transformCoords; Dest
	 * may be the same object as Pt because all input values are read before Dest is written.
	 */
	public final void transformPoint(Point2D Pt, Point2D Dest) {
		CoordinateConversionManager CSMgr = CoordinateSystemManager.getInstance();
		double dbtime = DefaultValues.getDefaultValue();
		XyhEpochCoord coord;
		if (this.prjLoadRes == ProjectionLoader.ProjectionLoadResult.IsGeographic) {
			// Y is passed first and X second; the result's Dx lands in Y and Dy in X.
			coord = CSMgr.convertToCoordinate(Pt.getY(), Pt.getX(), 0, dbtime, null);
			Dest.setY(coord.getDx());
			Dest.setX(coord.getDy());
		} else {
			// 未加载投影文件
			if (this.mshpCoordTransform == null) {
				if (Pt != Dest)
					Dest.copyFrom(Pt);
			} else {
				// 使用指定参数进行转换
				coord = new XyhEpochCoord();
				// Created directly rather than acquired from the pool, and not released.
				ObjectPoolEntry op = new ObjectPoolEntry();

				coord.setDx(Pt.getY());
				coord.setDy(Pt.getX());
				coord.setEpoch(dbtime);

				// File projection coordinates go to BLH through the file's transform, then BLH
				// goes to project coordinates.
				this.mshpCoordTransform.convertCoordinate(0, coord, op, null);

				XyhEpochCoord iv = CSMgr.convertToCoordinate(op.getY(), op.getX(), op.getH(), dbtime, null);
				Dest.setY(iv.getDx());
				Dest.setX(iv.getDy());
			}
		}
	}

	/** 对shp文件内的坐标点进行坐标转换 */
	public final double[] transformCoords(double[] Pts) {
		double[] Dest = null;
		CoordinateConversionManager CSMgr = CoordinateSystemManager.getInstance();
		double dbtime = DefaultValues.getDefaultValue();
		XyhEpochCoord coord;
		int i;
		if (this.prjLoadRes == ProjectionLoader.ProjectionLoadResult.IsGeographic) {
			Dest = new double[Pts.length];
			// Pairs (i, i+1) are converted while i < length-1; with an odd length the final value
			// is never converted and stays 0 in the result, and the projected branch below follows
			// the same rule.
			int ptlen = Pts.length - 1;
			i = 0;
			while (i < ptlen) {
				coord = CSMgr.convertToCoordinate(Pts[i], Pts[i + 1], 0, dbtime, null);
				Dest[i] = (coord.getDx());
				Dest[i + 1] = (coord.getDy());
				i += 2;
			}
		} else {
			// 未加载投影文件
			if (this.mshpCoordTransform == null)
				return Pts;
			Dest = new double[Pts.length];
			coord = new XyhEpochCoord();
			ObjectPoolEntry op = new ObjectPoolEntry();

			int ptlen = Pts.length - 1;
			i = 0;
			while (i < ptlen) {

				// coord and op are reused for every pair.
				coord.setDx(Pts[i]);
				coord.setDy(Pts[i + 1]);

				/** 反投影. **/
				this.mshpCoordTransform.convertCoordinate(0, coord, op, null);

				XyhEpochCoord iv = CSMgr.convertToCoordinate(op.getY(), op.getX(), op.getH(), dbtime, null);

				Dest[i] = iv.getDx();
				Dest[i + 1] = iv.getDy();

				i += 2;
			}
		}
		return Dest;
	}

	/** 判断shp的坐标是否需要经过坐标转换才能与当前坐标系一致 */
	public final boolean needsCoordTransform(Point2D Min) {
		// A geographic file always reports true.
		if (this.prjLoadRes == ProjectionLoader.ProjectionLoadResult.IsGeographic) {
			return true;
		} else if (this.prjLoadRes == ProjectionLoader.ProjectionLoadResult.IsProjected) {
			if (this.mshpCoordTransform == null)
				return false;
			// 如果与默认投影没有区别，则返回相同
			// 相比较对象的带型和当前投影的带型
			int newtype = mshpCoordTransform.getProjection().getNTypeCubeA(), oldtype = CoordinateSystemManager
					.getInstance().getProjectParameter().getNTypeCubeA();
			// 带型修正：0~2统一视为0
			if (newtype <= 2 && newtype >= 0)
				newtype = 0;
			// E.g. a file type of 1 and a project type of 2 both become 0 and count as equal.
			if (oldtype <= 2 && oldtype >= 0)
				oldtype = 0;
			// 带型不一致，返回需要转换的信息
			if (newtype != oldtype)
				return true;
			// 再判断椭球参数
			CoordinateSystem_EllipsoidParameter ep1 = this.mshpCoordTransform.getDestinationEllipsoid();
			// The ellipsoids differ when Da or Df differs by more than 1e-8.
			EllipsoidParamHolder ep2 = CoordinateSystemManager.getInstance().getProjectionParameter();
			// 椭球参数不一致
			if ((Math.abs(ep1.getDa() - ep2.getDa()) > 1e-8) || (Math.abs(ep1.getDf() - ep2.getDf()) > 1e-8))
				return true;
			// Last check: Min is converted to BLH both through the file's transform and through
			// the project conversion; a difference above 1e-11 in either component means true, and
			// both pooled entries are released on each path.
			ObjectPoolEntry op = ObjPoolManager.getInstance().acquire(), ip = ObjPoolManager.getInstance().acquire();
			XyhEpochCoord pt = new XyhEpochCoord();
			pt.setDx(Min.getY());
			pt.setDy(Min.getX());
			pt.setDh(0.);
			this.mshpCoordTransform.convertCoordinate(0, pt, op, null);
			double t = DefaultValues.getDefaultValue();
			CoordinateSystemManager.getInstance().convertXyhToBlh(Min.getY(), Min.getX(), 0, t, ip, null);

			// 两种转换结果不一致
			if ((Math.abs(op.getY() - ip.getY()) > 1e-11) || (Math.abs(op.getX() - ip.getX()) > 1e-11)) {
				ip.release();
				op.release();
				return true;
			}
			ip.release();
			op.release();
		} else {
			// 未加载投影文件，不需要转换
			return false;
		}

		// Same zone type, same ellipsoid and the same converted point: no conversion needed.
		return false;
	}

	/**
	 * Returns null when no .dbf is open or it has no fields; a name that cannot be read leaves a
	 * null entry.
	 */
	public final String[] getFieldNames() {
		String[] strs = null;
		if (this.mDBF != null) {
			int count = this.mDBF.getFieldCount();
			if (count > 0) {
				strs = new String[count];
				for (int i = 0; i < count; i++)
					try {
						strs[i] = this.mDBF.getField(i).getName();
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		}
		return strs;
	}

	public final ShapeDrawLayer getDrawLayer() {
		return null == this.mDrawLayer ? null : this.mDrawLayer;
	}

	/**
	 * _Invalid until a file with at least one usable record has been loaded.
	 */
	public final ShapefileLayerType getLayerType() {
		return (null == this.mDrawLayer ? ShapefileLayerType._Invalid : this.mDrawLayer.getLayerType());
	}

	public final String getFileName() {
		return this.mstrFileName;
	}

	/** 获取图层范围，读取保存的值 */
	public final boolean fillBounds(Bounds2D bounds) {
		// Returns false and leaves bounds untouched when nothing is loaded; otherwise the stored
		// corners are added to whatever bounds already holds.
		if (null == this.mDrawLayer)
			return false;
		// The current minimum of bounds is the sample point used to decide on conversion.
		if (needsCoordTransform(bounds.getMin())) {
			// Values are packed as N,E pairs so each converts like a stored (Y, X) point, e.g.
			// {minN, minE} comes back as vals[0], vals[1] and is added as X = vals[1], Y =
			// vals[0].
			double[] vals = transformCoords(new double[] { this.mdMinN, this.mdMinE, this.mdMaxN, this.mdMaxE });
			// 注意XY坐标在角点的赋值时刚好相反
			bounds.addPoint(vals[1], vals[0]);
			bounds.addPoint(vals[3], vals[2]);
		} else {
			bounds.addPoint(this.mdMinE, this.mdMinN);
			bounds.addPoint(this.mdMaxE, this.mdMaxN);
		}
		return true;
	}

	/** 获取shp的投影范围值 **/
	public final void getExtent(double[] NorthMin, double[] NorthMax, double[] EastMin, double[] EastMax) {
		// Out-parameters are one-element arrays; they stay unchanged when nothing is loaded and
		// otherwise receive the stored, unit-scaled values without any coordinate conversion.
		if (null == mDrawLayer)
			return;
		NorthMin[0] = mdMinN;
		NorthMax[0] = mdMaxN;
		EastMin[0] = mdMinE;
		EastMax[0] = mdMaxE;
	}

	/**
	 * 返回指定行的指定属性字段的值
	 * 
	 * @param fieldindex
	 *            指定字段在属性表中的索引ID
	 * @param row
	 *            特征索引值
	 * @return 属性值字符串，无法读取时为空字符串
	 */
	public final String getAttributeValue(int fieldindex, long row) {
		String res = "";
		if (null == this.mDBF)
			return res;
		// Out-of-range indexes, unsupported field types and read errors all yield the empty
		// string; row is narrowed to int for the read.
		if ((fieldindex >= 0) && (fieldindex < this.mDBF.getFieldCount())) {
			try {
				DbfField df = this.mDBF.getField(fieldindex);
				switch (df.getType()) {
					case Integer:
						res = Integer.toString(this.mDBF.getInt((int) row, fieldindex));
						break;
					case String:
						res = this.mDBF.getString((int) row, fieldindex);
						break;
					case Double:
						res = Double.toString(this.mDBF.getDouble((int) row, fieldindex));
						break;
					default:
						break;
				}
			} catch (Exception e) {
				// 读取失败时返回空字符串
			}
		}
		return res;
	}

	/**
	 * 渲染内部shapefile图层
	 * 
	 * @param context
	 *            渲染上下文，包含画布及SMC等变换参数
	 * @param lpLDoc
	 *            保存渲染的shapefile图层原始参数，如图层的渲染颜色
	 * @param isSelected
	 *            是否只绘制选中对象
	 */
	public final void draw(DrawContext context, LayerDocument lpLDoc, boolean isSelected) {
		// Nothing is drawn without a loaded layer, when the layer document hides it, or when only
		// selected features are asked for and the layer's count is 0.
		if (null == this.mDrawLayer)
			return;
		if (!lpLDoc.bDisplay)
			return;
		if (isSelected && (this.mDrawLayer.getCount() == 0))
			return;

		// 加锁保护
		synchronized (this.mDrawLayer.getLock()) {
			// 根据图层的特征，设置渲染样式
			LayerStyle pLZ;
			// The style is rebuilt on each call from the layer document; an unknown layer type
			// returns without drawing.
			switch (this.mDrawLayer.getLayerType()) {
				case Polygon:
					PolygonStyle pPZ = new PolygonStyle();
					pPZ.mioutFill = lpLDoc.FillColor;
					pPZ.bFill = lpLDoc.bFill;

					// The border color is passed as a one-element array.
					int[] outColor=new int[1];
					outColor[0]=lpLDoc.BorderColor;
					pPZ.mioutLineColor=outColor;
					pLZ = pPZ;
					break;
				case Polyline:
					PolylineStyle pPL = new PolylineStyle();
					pLZ = pPL;
					// Fill colors at or above 9437184 are reduced by 16777216 for the line color;
					// lower values are used as they are.
					if (lpLDoc.FillColor >= 9437184)
						pPL.miLineColor[0] = lpLDoc.FillColor - 16777216;
					else
						pPL.miLineColor[0] = lpLDoc.FillColor;
					break;
				case Point:
					PointStyle pPT = new PointStyle();
					pLZ = pPT;
					pPT.mlColor = lpLDoc.FillColor;
					break;
				default:
					pLZ = null;
					break;
			}
			if (pLZ == null)
				return;
			// 初始化矩形
			Bounds2D rect = new Bounds2D();
			// The visible area in map coordinates, derived from the clip bounds, is used for
			// culling.
			context.smc.computeBounds(context.clipBounds, rect);
			Point2D lftop = rect.getMin();
			boolean bCoordTransform = this.needsCoordTransform(lftop);
			// Culling is done in file coordinates, so the view rectangle is mapped back, through
			// transformPoints when the projections differ or through convertBack when only a unit
			// converter applies.
			if (bCoordTransform) {
				Point2D[] tmp = new Point2D[2];
				tmp[0] = lftop;
				tmp[1] = rect.getMax();

				tmp = this.transformPoints(tmp);
				// 还是将rect 中的坐标依次赋值回来好一点
				rect.clear();
				rect.addPoint(tmp[0]);
				rect.addPoint(tmp[1]);
			} else {
				if (null != this.mUnitConverter) {
					// 将范围换算回shp的单位
					Point2DNative rtfl = rect.getMax();
					rect.clear();
					rect.addPoint(this.mUnitConverter.convertBack(lftop.getX()), this.mUnitConverter.convertBack(lftop.getY()));
					rect.addPoint(this.mUnitConverter.convertBack(rtfl.getX()), this.mUnitConverter.convertBack(rtfl.getY()));
				}
			}

			// 开始渲染吧..
			LabelStyle annostyle = new LabelStyle();

			annostyle.miTextColor = lpLDoc.LabelColor;
			// One-element out-arrays reused for each projected label point.
			float[] TwoFloat = new float[1];
			float[] TwoFloatY = new float[1];
			Point2D pPt = new Point2D();

			LayerFeature feature;
			int num = 0;
			for (int i = 0; i < this.mDrawLayer.getFeatureCount(); i++) {
				feature = this.mDrawLayer.getFeature(i);
				if (null == feature)
					continue;
				// The flag is checked before each feature, and the pass ends as soon as it is
				// false.
				if (!DrawControl.mbDrawing) {
					return;
				}

				if (isSelected) {
					if (!feature.isSelected())
						continue;// 未选中，跳过
				}

				// 点数为0
				if (feature.getPointCount() < 1)
					continue;

				// Intersection is tested against the rectangle in file coordinates, before any
				// per-feature conversion.
				if (!feature.intersects(rect))
					continue;

				double[] corr;
				if (!bCoordTransform) {
					// Unit scaling is applied in place, pairwise, to the array that getCoords
					// returns.
					corr = feature.getCoords();

					if (this.mUnitConverter != null) {
						int k = 0;
						while (k < corr.length - 1) {
							corr[k] = this.mUnitConverter.convert(corr[k]);
							corr[k + 1] = this.mUnitConverter.convert(corr[k + 1]);
							k += 2;
						}
					}
				} else
					corr = this.transformCoords(feature.getCoords());

				MapViewImpl smc = context.smc;
				// One float per coordinate value, filled by projectCoords.
				float[] Pf2 = new float[corr.length];
				// 将对应的地图坐标转换为设备坐标，注意y对应的是东坐标，x对应的是北坐标
				smc.projectCoords(corr, Pf2);

				pLZ.draw(context, Pf2);

				// 绘制超过1000个要素后停止
				if (num++ > 1000)
					return;
				if (!lpLDoc.bDisplayLabel)
					continue;

				// The feature's record index selects the .dbf row for the label field chosen in
				// the layer document; an empty value means no label.
				long lbd = feature.getRecordIndex();
				String strI = this.getAttributeValue(lpLDoc.nLabelIndex, lbd);

				if (strI.isEmpty())
					continue;

				// Point layers place the label at the first projected vertex; other types compute
				// a label point in file coordinates and map it the same way as the geometry.
				if (lpLDoc.mShapefileEntityType == ShapefileLayerType.Point) {
					annostyle.draw(context.canvas, strI, Pf2[0], Pf2[1], false);
				} else {
					if (feature.computeLabelPoint(pPt)) {
						if (!bCoordTransform) {
							if (null != this.mUnitConverter) {
								pPt.setX(this.mUnitConverter.convert(pPt.getX()));
								pPt.setY(this.mUnitConverter.convert(pPt.getY()));
							}
							smc.projectPoint(pPt.getY(), pPt.getX(), TwoFloat, TwoFloatY);
						} else // 需要坐标转换时先转换注记点
						{
							this.transformPoint(pPt, pPt);
							smc.projectPoint(pPt.getY(), pPt.getX(), TwoFloat, TwoFloatY);
						}

						annostyle.draw(context.canvas, strI, TwoFloat[0], TwoFloatY[0], true);
					}
				}
			}
		}
		return;
	}
}
