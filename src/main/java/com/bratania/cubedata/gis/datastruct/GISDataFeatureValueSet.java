package com.bratania.cubedata.gis.datastruct;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratania.project.StringFormatter;

import java.util.ArrayList;
import java.util.List;

/** Class that incapsulates a set of GIS data feature values. */
public class GISDataFeatureValueSet implements GISDataFeatureValue.ValueListener, Parcelable
{
	/** Creator of a value set, providing its initial values. */
	public interface ValueListener
	{
		/**
		 * Gets value(s) set creator.
		 *
		 * @return Value(s) set from it's creator
		 */
		List<GISDataFeatureValue> onValueChanged();

		/** Name of the creator (the feature set's name); empty when it has none. */
		default String getName() { return ""; }
	}
	
	/** Constructor. */
	public GISDataFeatureValueSet()
	{			
		// A set built this way has no creator; getCreator() returns null.
		mCreator = null;
		mValues = new ArrayList<GISDataFeatureValue>();			
		mValuesModified = false;
	}
	
	/** Parcel creator. */
	public static final Parcelable.Creator<GISDataFeatureValueSet> CREATOR = new Parcelable.Creator<GISDataFeatureValueSet>() 
	{
		public GISDataFeatureValueSet createFromParcel(Parcel in) { try { return new GISDataFeatureValueSet(in); } catch (Exception ex) { ex.printStackTrace(); } return null; }
		public GISDataFeatureValueSet[] newArray(int size) { return new GISDataFeatureValueSet[size]; }
	};
	
	/** Constructor. 	 
	 * @param creator: the GISDataFeatureValueSet's creator.
	 */
	public GISDataFeatureValueSet(ValueListener creator)
	{
		mCreator = creator;
		// creator must not be null. Each of the creator's values gives one value of the same field
		// with this set as its listener, so that a value set later marks the set as modified.
		mValues = new ArrayList<GISDataFeatureValue>();
		for (GISDataFeatureValue value : creator.onValueChanged())
			mValues.add(new GISDataFeatureValue(this, value.getDataFeature()));
		mValuesModified = false;
	}
	
	/**
	 * Adds a value.
	 *
	 * @param value Value to add
	 */
	public final void addValue(GISDataFeatureValue value)
	{
		//add to the local array		
		mValues.add(value); 
		// Adding a value does not raise the modified flag; only a value change reported through
		// onValueChanged() does.
		int v = mValues.size();
	}
	
	/**
	 * Gets the value at specified index. Value will be correctly retrieved, regardless if visible/not visible ones are asked.
	 * If set to show only visible values.
	 *
	 * @param index Index of value
	 * @param visibleOnly True = only visible values, false = all values (visible/hidden)
	 * @return Value as GISDataFeatureValue
	 */
	public final GISDataFeatureValue getValueAt(int index, boolean visibleOnly)
	{
		GISDataFeatureValue ret = null;
		// The bound is checked against all values, also when visibleOnly is true; a visible index
		// past the last visible value returns null.
		if(index<0 || index>=mValues.size())
			return ret;
		
		if(!visibleOnly)
		{					
			//simply return the value
			return mValues.get(index);
		}
		else
		{
			//search through all values to find which one is the Nth visible (where N=index)
			int visibleIteratorIdx = 0;
			// The visible index counts only visible values: with hidden, visible, visible, index 1
			// returns the third value.
			for(int k=0; k<mValues.size(); k++)
			{
				GISDataFeatureValue currVal = mValues.get(k);
				boolean isVisible = currVal.getDataFeature().isVisible();
				if(isVisible)
				{
					//is this the value I'm looking for?
					if(visibleIteratorIdx==index)
					{
						//yes, so return it..
						ret = currVal;
						break;
					}
					
					//go to next visible..				
					visibleIteratorIdx++;
				}													
			}
		}
		
		return ret;
	}
	
	/**
	 * Find the first value within the set having a specified feature name (case insensitive).
	 *
	 * @param fieldName Name of the field to look for.
	 * @return First value having that field name, null if not found.
	 */
	public final GISDataFeatureValue findValueByName(String fieldName)
	{
		GISDataFeatureValue ret = null;
		for(GISDataFeatureValue gdfv : mValues)
		{
			// The first match wins. A null fieldName matches nothing and gives null; every feature
			// must have a non-null field name.
			if(gdfv.getDataFeature().getFieldName().equalsIgnoreCase(fieldName)==true)
			{
				ret = gdfv;
				break;
			}
		}
		
		return ret;
	}
	
	/* (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override public final int describeContents() { return 0; }
	
	/** Return number of values in the list.
	 * @return Number of values in the list
	 */
	public final int size() { return mValues.size(); } 	
	
	/**
	 * Gets values creator.
	 *
	 * @return Creator of this set
	 */
	public final ValueListener getCreator() { return mCreator; }
	/** The feature set this value set was created from, or null. */
	public final FeatureSet getFeatureSet() { return mCreator instanceof FeatureSet ? (FeatureSet) mCreator : null; }
	
	/** Returns if values have been modified since last clean.
	 * @return True if values have been modified, false if not
	 */
	public final boolean isValuesModified() { return mValuesModified; }
	
	/** Marks the values as modified. */
	public final void onValueChanged() { mValuesModified = true; } 
	
	/** Clears the values modified flag. */
	public final void clearModified() { mValuesModified = false; }
			
	/* (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public final void writeToParcel(Parcel dest, int flags) 
	{
		dest.writeString(magicSync);
		// The write order must match the Parcel constructor. mCreator is not written, so an
		// unparceled set has a null creator.
		dest.writeTypedList(mValues);
		dest.writeByte((byte) (mValuesModified ? 1 : 0));		
	}
	
	/**
	 * Instantiates a new GIS data feature value set. This constructor uses the given Parcel
	 * as its data source.
	 *
	 * @param in Input parcel
	 * @throws Exception On parcel errors
	 */
	public GISDataFeatureValueSet(Parcel in) throws Exception
	{						
		String sync = in.readString(); if(!magicSync.equals(sync)) throw new Exception(StringFormatter.format("Parcel data is out of sync (%s)!", getClass().getSimpleName()));
		mValues = new ArrayList<GISDataFeatureValue>(0);
		// A value whose parcel fails its sync check is read back as a null element.
		in.readTypedList(mValues, GISDataFeatureValue.CREATOR);
		mValuesModified = (in.readByte()!=0);		
	}
	
	/** Magic sync. */
	private static final String magicSync = "GISDataFeatureValueSet";
	
	/** The set of values. */
	private List<GISDataFeatureValue> mValues;
	
	/** Flag stating if one or more values (or attributes, in case of points) have been modified since last clean. */
	private boolean mValuesModified;
	
	/** The creator of this set. */
	private ValueListener mCreator;
}
