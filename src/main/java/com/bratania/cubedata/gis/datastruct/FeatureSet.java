package com.bratania.cubedata.gis.datastruct;

import java.util.ArrayList;
import java.util.List;

/**
 * A named set of GIS attribute fields. A value set created from it
 * ({@code new GISDataFeatureValueSet(featureSet)}) starts with one value per field, each at the
 * field's default, and remembers the feature set as its creator.
 */
public class FeatureSet implements GISDataFeatureValueSet.ValueListener
{
	private final String mName;
	private String mDescription = "";
	private FillMode mFillMode = FillMode.Defaults;
	private final List<GISDataFeature> mFeatures = new ArrayList<GISDataFeature>();

	public FeatureSet(String name)
	{
		mName = name == null ? "" : name;
	}

	public final String getName() { return mName; }

	public final String getDescription() { return mDescription; }

	public final void setDescription(String description) { mDescription = description == null ? "" : description; }

	public final FillMode getFillMode() { return mFillMode; }

	public final void setFillMode(FillMode mode) { mFillMode = mode == null ? FillMode.Defaults : mode; }

	public final void addFeature(GISDataFeature feature)
	{
		if (feature != null) mFeatures.add(feature);
	}

	public final List<GISDataFeature> getFeatures() { return mFeatures; }

	public final int getFieldCount() { return mFeatures.size(); }

	/** A new value set of this feature set: one value per field, at the field's default. */
	public final GISDataFeatureValueSet createValueSet() { return new GISDataFeatureValueSet(this); }

	/** One value per field, at the field's default and with the field's definition. */
	@Override
	public List<GISDataFeatureValue> onValueChanged()
	{
		List<GISDataFeatureValue> values = new ArrayList<GISDataFeatureValue>();
		for (GISDataFeature f : mFeatures)
			values.add(new GISDataFeatureValue((GISDataFeatureValueSet) null, f));
		return values;
	}
}
