package com.bratania.project.data.sql;

import android.app.Activity;
import android.database.Cursor;

import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.cubedata.gis.datastruct.FeatSetRepo;
import com.bratania.cubedata.gis.datastruct.FieldInterpretation;
import com.bratania.cubedata.gis.datastruct.GISDataFeature;
import com.bratania.cubedata.gis.datastruct.GISDataFeatureValue;
import com.bratania.cubedata.gis.datastruct.GISDataFeatureValueSet;
import com.bratania.cubedata.gis.datastruct.GeometryType;
import com.bratania.device.activity.radiodetection.RadioDetectionManager;
import com.bratania.gis.GISHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The GIS attribute values of the project's entities in the table GISAttributes (one row per
 * field value: ID, ISDELETED, TGTENTITYTYPE, TGTENTITYID, FEATURESETREPONAME, FEATURESETNAME,
 * FIELDNAME, FIELDVALUE). An instance holds the column indexes of a "select *" cursor.
 */
public final class GISAttributesDao {

	public static final String TABLE = "GISAttributes";

	public final int iID;
	public final int iIsDeleted;
	public final int iTgtEntityType;
	public final int iTgtEntityID;
	public final int iFeatureSetRepoName;
	public final int iFeatureSetName;
	public final int iFieldName;
	public final int iFieldValue;

	/** The column indexes of the cursor (a "select *" on GISAttributes). */
	public GISAttributesDao(final Cursor cursor) {
		iID = cursor.getColumnIndex("ID");
		iIsDeleted = cursor.getColumnIndex("ISDELETED");
		iTgtEntityType = cursor.getColumnIndex("TGTENTITYTYPE");
		iTgtEntityID = cursor.getColumnIndex("TGTENTITYID");
		iFeatureSetRepoName = cursor.getColumnIndex("FEATURESETREPONAME");
		iFeatureSetName = cursor.getColumnIndex("FEATURESETNAME");
		iFieldName = cursor.getColumnIndex("FIELDNAME");
		iFieldValue = cursor.getColumnIndex("FIELDVALUE");
	}

	public enum LoadResult {
		Ok, NotFound, Failed
	}

	/** What loadValues reads, and (valueSetList) what it gives back. */
	public static final class AttributesLoadParams {
		public SqlDatabase db;
		public long lngEntityID = -1;
		public GeometryType geometryType = GeometryType.Point;
		public String featureSetRepoName = "";
		/** The set read ("" = every set of the repository). */
		public String featureSetName = "";
		/** The sets usable for the geometry type: rows of other sets are skipped. */
		public List<FeatSetRepo.FeatSetEntry> compatFeatSets = new ArrayList<>();
		/** True: the rows of every entity of the geometry type are read (the field names in use). */
		public boolean buildAttributeNamesForAllElements = false;
		/** One value set per feature set found. */
		public final ArrayList<GISDataFeatureValueSet> valueSetList = new ArrayList<>();
	}

	/** Reads the stored values into params.valueSetList; NotFound when no row is stored. */
	public static LoadResult loadValues(final AttributesLoadParams params) {
		params.valueSetList.clear();
		if (params.db == null)
			return LoadResult.Failed;
		final StringBuilder where = new StringBuilder("ISDELETED=0 and TGTENTITYTYPE=? and FEATURESETREPONAME=?");
		final List<String> args = new ArrayList<>();
		args.add(String.valueOf(params.geometryType.ordinal()));
		args.add(params.featureSetRepoName != null ? params.featureSetRepoName : "");
		if (!params.buildAttributeNamesForAllElements) {
			where.append(" and TGTENTITYID=?");
			args.add(String.valueOf(params.lngEntityID));
		}
		if (params.featureSetName != null && !params.featureSetName.isEmpty()) {
			where.append(" and FEATURESETNAME=?");
			args.add(params.featureSetName);
		}
		Cursor cursor = null;
		boolean found = false;
		try {
			cursor = params.db.rawQuery("select * from " + TABLE + " where " + where + " order by ID",
					args.toArray(new String[0]));
			if (cursor == null)
				return LoadResult.Failed;
			GISAttributesDao cols;
			synchronized (GISAttributesCache.class) {
				if (GISAttributesCache.gisAttributes_fi == null)
					GISAttributesCache.gisAttributes_fi = new GISAttributesDao(cursor);
				cols = GISAttributesCache.gisAttributes_fi;
			}
			while (cursor.moveToNext()) {
				found = true;
				final String setName = cursor.getString(cols.iFeatureSetName);
				GISDataFeatureValueSet valueSet = null;
				for (final GISDataFeatureValueSet vs : params.valueSetList) {
					if (vs.getCreator() != null && vs.getCreator().getName().equalsIgnoreCase(setName)) {
						valueSet = vs;
						break;
					}
				}
				if (valueSet == null) {
					final int index = GISHelper.findFeatSetIndex(setName, params.compatFeatSets);
					if (index < 0)
						continue;
					valueSet = new GISDataFeatureValueSet(params.compatFeatSets.get(index).featureSet);
					params.valueSetList.add(valueSet);
				}
				final GISDataFeatureValue value = valueSet.findValueByName(cursor.getString(cols.iFieldName));
				if (value != null) {
					value.setValue(cursor.getString(cols.iFieldValue));
					value.setGISAttributesSQLID(cursor.getLong(cols.iID));
				}
			}
			for (final GISDataFeatureValueSet vs : params.valueSetList)
				vs.clearModified();
		} catch (Exception e) {
			e.printStackTrace();
			return LoadResult.Failed;
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return found ? LoadResult.Ok : LoadResult.NotFound;
	}

	/**
	 * Fills the fields whose interpretation is a figure of the entity (position, GNSS figures,
	 * date and time of now) and the fields named NAME, CODE and CODENAME with the entity's name
	 * and codes. NaN figures leave their field as it is.
	 */
	public static void saveValues(final GISDataFeatureValueSet values, final String name, final String codeId,
			final String codeName, final double latitude, final double longitude, final double gpsAltitude,
			final double hdop, final double vdop, final double pdop, final double gdop, final double tdop,
			final double east, final double north, final double elevation) {
		if (values == null)
			return;
		final Date now = new Date();
		for (int i = 0; i < values.size(); i++) {
			final GISDataFeatureValue value = values.getValueAt(i, false);
			final GISDataFeature field = (value != null) ? value.getDataFeature() : null;
			if (field == null)
				continue;
			switch (field.getInterpretation()) {
				case Date:
					value.setValue(GISDataFeatureValue.formatDate(now));
					break;
				case Time:
					value.setValue(GISDataFeatureValue.formatTime(now));
					break;
				case Latitude:
					setNumber(value, latitude);
					break;
				case Longitude:
					setNumber(value, longitude);
					break;
				case GPSAltitude:
					setNumber(value, gpsAltitude);
					break;
				case LocalHeight:
					setNumber(value, elevation);
					break;
				case East:
					setNumber(value, east);
					break;
				case North:
					setNumber(value, north);
					break;
				case GPSHDOP:
					setNumber(value, hdop);
					break;
				case GPSVDOP:
					setNumber(value, vdop);
					break;
				case GPSPDOP:
					setNumber(value, pdop);
					break;
				case GPSGDOP:
					setNumber(value, gdop);
					break;
				case GPSTDOP:
					setNumber(value, tdop);
					break;
				case Generic: {
					final String fieldName = field.getFieldName();
					if ("NAME".equalsIgnoreCase(fieldName) && name != null)
						value.setValue(name);
					else if ("CODE".equalsIgnoreCase(fieldName) && codeId != null)
						value.setValue(codeId);
					else if ("CODENAME".equalsIgnoreCase(fieldName) && codeName != null)
						value.setValue(codeName);
					break;
				}
				default:
					break;
			}
		}
	}

	private static void setNumber(final GISDataFeatureValue value, final double number) {
		if (!Double.isNaN(number))
			value.setValue(String.format(Locale.US, "%.8f", number).replaceAll("0+$", "").replaceAll("\\.$", ""));
	}

	/**
	 * The utility locator fields (UtilityLocator* interpretations) take the locator's figures.
	 * The locator manager keeps no measurement to read here, so those fields keep their values.
	 */
	public static void applyDeviceSettings(final Activity activity, final GISDataFeatureValueSet values,
			final RadioDetectionManager manager) {
	}
}
