package com.bratania.layer;

import com.bratania.cubebasedefs.layer.LayerFeature;

import java.util.ArrayList;
import java.util.List;

/** The features read from one shapefile, in record order. Readers synchronize on getLock(). */
public final class ShapeDrawLayer {

	private final Object mLock = new Object();
	private final String mFileName;
	private final ShapefileLayerType mLayerType;
	private final List<LayerFeature> mFeatures = new ArrayList<>();

	public ShapeDrawLayer(final String fileName, final ShapefileLayerType layerType) {
		mFileName = fileName;
		mLayerType = layerType;
	}

	public final Object getLock() {
		return mLock;
	}

	public final String getFileName() {
		return mFileName;
	}

	public final ShapefileLayerType getLayerType() {
		return mLayerType;
	}

	public final void addFeature(final LayerFeature feature) {
		synchronized (mLock) {
			mFeatures.add(feature);
		}
	}

	public final int getFeatureCount() {
		return mFeatures.size();
	}

	public final LayerFeature getFeature(final int index) {
		return ((index >= 0) && (index < mFeatures.size())) ? mFeatures.get(index) : null;
	}

	/** The number of selected features. */
	public final int getCount() {
		int n = 0;
		synchronized (mLock) {
			for (final LayerFeature feature : mFeatures) {
				if (feature.isSelected()) {
					n++;
				}
			}
		}
		return n;
	}

	/** The feature of the record (records are numbered from 0 in file order). */
	public final Object getObjectByRecordId(final long recordId) {
		return getFeature((int) recordId);
	}

	public final void release() {
		synchronized (mLock) {
			mFeatures.clear();
		}
	}
}
