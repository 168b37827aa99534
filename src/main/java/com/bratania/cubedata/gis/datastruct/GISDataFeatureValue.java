package com.bratania.cubedata.gis.datastruct;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratania.cubebasedefs.ValueBuilder;
import com.bratania.project.StringFormatter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** The Class GISDataFeatureValue. */
public class GISDataFeatureValue implements Parcelable
{
	/** Listener of this object's events. */
	public interface ValueListener 
	{
	}

	/**
	 * Instantiates a new GIS data feature value.
	 *
	 * @param fieldname Field name
	 * @param value Value
	 */
	public GISDataFeatureValue(String fieldname, String value)
	{
		// A value built this way has no listener, so setValue() marks no set as modified; both
		// SQLIDs stay -1 until the setters assign them.
		mListener = null;
		mDataFeature = new GISDataFeature();
		mDataFeature.setFieldName(fieldname);
		mValue = value;
		mLng_GISAttributesSQLID = -1;
		mLng_DBFRecordSQLID = -1;
	}
	
	/** Constructor.
	 * @param listener Listener of this object's events
	 * @param dataFeature Data feature of the value
	 */
	public GISDataFeatureValue(GISDataFeatureValueSet listener, GISDataFeature dataFeature)
	{
		// The listener is always a GISDataFeatureValueSet here, which is what lets setValue() cast
		// it back to call onValueChanged().
		mListener = listener;
		mDataFeature = dataFeature;
		mValue = mDataFeature.getDefaultValue(false);
		mLng_GISAttributesSQLID = -1;
		mLng_DBFRecordSQLID = -1;
	}
    
	/**
	 * Apply auto value. When a data feature is set to auto increment,
	 * this method increments the value by the auto increment step.
	 */
	public final void applyAutoValue()
	{
		// Any failure is only printed, and the stored value is kept unless setValue() had already
		// run.
		try
		{
			//check that I have auto value enabled
			if(!mDataFeature.hasAutoIncrement())
				return;

			//check that my auto increment value is greater than 0, meaning that corresponding interpretation has auto increment enabled
			int autoInc = mDataFeature.getAutoIncrementValue();
			// A step of zero or less means auto increment is off, even when hasAutoIncrement()
			// reports true.
			if(autoInc<=0)
				return;
			
			switch(mDataFeature.getType())
			{
				case String:
				{
					switch (mDataFeature.getInterpretation())
					{
						// These interpretations are filled from time, photos, position or locator
						// readings, so stepping them as text would give a meaningless value; they
						// keep their current value.
						case Time:
						case Date:												
						case Photo1:
						case Photo2:
						case Photo3:
						case Photo4:
						case Photo5:
						case Latitude:
						case Longitude:
						case GPSAltitude:
						case East:
						case North:
						case LocalHeight:
						case GPSHDOP:
						case 	GPSVDOP:
						case	GPSPDOP:
						case	GPSGDOP:
						case	GPSTDOP:
						case  UtilityLocatorMode:
						case  UtilityLocatorFrequency:
						case  UtilityLocatorMarkerType:						
						case  UtilityLocatorMarkerDepth:
						case  UtilityLocatorMarkerSignalStrength:
						case  UtilityLocatorMarkerGain:
						case UtilityLocatorDepthEstimation:
						{
							//do nothing
							break;
						}
						default:
						{
							// Other String fields are stepped as text by ValueBuilder, so a value
							// such as a code with a trailing number can still advance.
							ValueBuilder vbValue = new ValueBuilder(mValue);
							vbValue.increment(autoInc);							
							setValue(vbValue.toString());
							break;
						}
					}
					
					
					
	
					break;
				}
				
				case Integer:
				{
					// An unparsable value falls back to the feature's integer default before the
					// step is added.
					setValue(String.valueOf(getIntValue()+autoInc));
					break;
				}
				
				case Decimal:
				{
					setValue(String.valueOf(getDoubleValue()+(double)autoInc));
					break;
				}
				
				case Logic:
				{
					// Java's % keeps the sign: 1 with step 1 gives 0, any even step leaves 0 or 1
					// unchanged, and a negative stored value can give -1.
					setValue (String.valueOf((getIntValue()+autoInc)%2));						
					break;
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/** Parcel creator. */
	public static final Parcelable.Creator<GISDataFeatureValue> CREATOR = new Parcelable.Creator<GISDataFeatureValue>() 
	{
		// A parcel that fails the sync check yields null instead of an exception.
		public GISDataFeatureValue createFromParcel(Parcel in) { try { return new GISDataFeatureValue(in); } catch (Exception ex) { ex.printStackTrace(); } return null; }
		public GISDataFeatureValue[] newArray(int size) { return new GISDataFeatureValue[size]; }
	};
	
	/* (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override public final int describeContents() { return 0; }
	
	/**
	 * Gets the data feature.
	 *
	 * @return GIS data feature
	 */
	public final GISDataFeature getDataFeature() { return mDataFeature; }
	
	/**
	 * Gets the value.
	 *
	 * @return String value
	 */
	public final String getValue() { return mValue; }
	
	/**
	 * Gets the display value.
	 *
	 * @return String value
	 */
	public final String getDisplayValue() { return mValue; }
	
	/**
	 * Gets the value of the data feature as a double-parsed value.
	 *
	 * @return Value as double or default double value if failed
	 */
	public final double getDoubleValue()
	{
		try 
		{ 
			// A null or unparsable value throws here and falls through to the feature's default.
			return Double.parseDouble(mValue); 
		} 
		catch (Exception e) 
		{ } 
		
		//should have never been reached here...
		return mDataFeature.getDefValueAsDouble();
	}
	
	/**
	 * Gets the value of the data feature as an integer-parsed value.
	 *
	 * @return Value as integer or default integer value if failed
	 */
	public final int getIntValue()
	{
		try 
		{ 
			// Text such as "12.5" or a null value does not parse as an int and falls back to the
			// feature's default.
			return Integer.parseInt(mValue); 
		} 
		catch (Exception e) 
		{ 
			
		} 
		
		//should have never been reached here...
		return mDataFeature.getDefValueAsInt();
	}
	
	/**
	 * Gets the raw value.
	 *
	 * @return String value
	 */
	public final String getRawValue() { return mValue; }
	
	/**
	 * Sets the value.
	 *
	 * @param newValue New value
	 * @return True if value has changed, false if not
	 */
	public final boolean setValue(String newValue)
	{
		// newValue must not be null. An equal string returns false and does not notify the
		// listener.
		if(newValue.compareTo(mValue)==0)
			return false;
		
		ValueListener ctrl = mListener;	
		// The value is stored before the set is notified, so the set's modified flag is never
		// raised for a value that was not kept.
		mValue = newValue;
	
		if(ctrl!=null)
			((GISDataFeatureValueSet) ctrl).onValueChanged();		
		
		return true;
	}
	
	/**
	 * Sets the value as a date.
	 *
	 * @param dateAsString Date as string. Shall be in format yyyy/MM/dd.
	 * If not, the value is left unchanged
	 */
	public final void setDateValue(String dateAsString)
	{
		try
		{
			// SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
			// failing. The parsed date is re-formatted so the stored text is always zero-padded.
			Date d = _df_YYYYMMDD.parse(dateAsString);
			if(d==null)
				return;
			
			setValue(GISDataFeatureValue.formatDate(d));			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Format date to string.
	 *
	 * @param d Date to format
	 * @return String date
	 */
	public final static String formatDate(Date d)
	{
		try
		{
			// A null date formats the current date.
			Calendar cal = Calendar.getInstance(); cal.setTime(d!=null ? d : cal.getTime());
			// Calendar.MONTH counts from 0, hence the +1. Locale.ENGLISH keeps the digits ASCII
			// whatever the device locale.
			return String.format(Locale.ENGLISH, "%04d/%02d/%02d", cal.get(Calendar.YEAR), 1+cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return "";
	}	
	
	/**
	 * Sets the value as a time.
	 *
	 * @param timeAsString Time as string. Shall be in format HH:mm:ss.
	 * If not, the value is left unchanged
	 */
	public final void setTimeValue(String timeAsString)
	{
		try
		{
			Date d = _df_HHMMSS.parse(timeAsString);
			if(d==null)
				return;
			Calendar cal = Calendar.getInstance(); cal.setTime(d);			
			// The time is stored through formatTime(), so it always has the 24-hour HH:mm:ss form.
			setValue(GISDataFeatureValue.formatTime(d));			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Format time to string.
	 *
	 * @param t Time to format
	 * @return String time
	 */
	public final static String formatTime(Date t)
	{
		try
		{
			// A null time formats the current time; HOUR_OF_DAY gives 0 to 23.
			Calendar cal = Calendar.getInstance(); cal.setTime(t!=null ? t : cal.getTime());
			return String.format(Locale.ENGLISH, "%02d:%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return "";
	}
	
	/** Gets the DBF record SQLID.
	 * @return DBF record SQLID
	 */
	public final long getDBFRecordSQLID() { return mLng_DBFRecordSQLID; }
	
	/** Gets the GIS attributes SQLID.
	 * @return GIS attributes SQLID
	 */
	public final long getGISAttributesSQLID() { return mLng_GISAttributesSQLID; }
	
	/** Sets the DBF record SQLID.
	 * @param sqlid DBF record SQLID
	 */
	public final void setDBFRecordSQLID(long sqlid) { mLng_DBFRecordSQLID = sqlid; }
	
	/** Sets the GIS attributes SQLID.
	 * @param sqlid GIS attributes SQLID
	 */
	public final void setGISAttributesSQLID(long sqlid) { mLng_GISAttributesSQLID = sqlid; }		
		
	/* (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public final void writeToParcel(Parcel dest, int flags) 
	{
		// The write order must match the Parcel constructor exactly. The listener is not written,
		// so an unparceled value notifies no set.
		dest.writeString(magicSync);
		mDataFeature.writeToParcel(dest, flags);
		dest.writeString(mValue);			
		dest.writeLong(mLng_GISAttributesSQLID);
		dest.writeLong(mLng_DBFRecordSQLID);
	}

	/**
	 * Instantiates a new GIS data feature value. This constructor uses the given Parcel
	 * as its data source.
	 *
	 * @param in Input parcel
	 * @throws Exception On parcel errors
	 */
	public GISDataFeatureValue(Parcel in) throws Exception
	{		
		//do my instantiation
		mValue = "";					
		
		//Read the parcel
		String sync = in.readString(); if(!magicSync.equals(sync)) throw new Exception(StringFormatter.format("Parcel data is out of sync (%s)!", getClass().getSimpleName()));
		// Read in the same order writeToParcel() wrote the fields.
		mDataFeature = GISDataFeature.CREATOR.createFromParcel(in);		
		mValue = in.readString();				
		mLng_GISAttributesSQLID = in.readLong();
		mLng_DBFRecordSQLID = in.readLong();		
	}

	/** Magic sync. */
	private static final String magicSync = "GISDataFeatureValue";
	
	/** The listener of this object's events. */
	private ValueListener mListener;
	
	/** The data feature. */
	private GISDataFeature mDataFeature;
	
	/** The value. */
	private String mValue;	
		
	/** GISAttributes SQLID. */
	private long mLng_GISAttributesSQLID;
	
	/** DBFRecord link SQLID. */
	private long mLng_DBFRecordSQLID;
	
	/** For displaying/parsing long formats: yyyy/MM/dd. */
	protected static final SimpleDateFormat _df_YYYYMMDD = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
	
	/** Short time format: HH:mm:ss. */
	protected static final SimpleDateFormat _df_HHMMSS = new SimpleDateFormat("HH:mm:ss", Locale.US);
}
