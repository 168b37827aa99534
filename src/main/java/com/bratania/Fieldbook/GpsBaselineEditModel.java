/*
 * Backs the edit screen for a GPS baseline fieldbook record. getCapsuleData turns the public
 * fields into labelled capsules keyed by BaselineColumn ids. computeDerived keeps the geodetic and
 * grid coordinate capsules consistent while values are entered, and validateCell accepts or
 * rejects each edit. updateCapsule writes each changed capsule to the Point or GPSCoordinate table
 * and logs the prior field value through the history logger. None of these methods modify the
 * public fields, so those fields supply the "before" value of every history entry. Coordinate,
 * grid and DOP capsules are saved as groups: saving the first member writes the whole group, and
 * property 100 on every member stops later members from repeating the write.
 */
package com.bratania.Fieldbook;

import com.bratania.Capsules.Capsule;
import com.bratania.Capsules.CapsuleList;
import com.bratania.Capsules.Editable2;
import com.bratania.Capsules.UnitConverter;
import com.bratania.GenericData.ChoiceValue;
import com.bratania.GenericData.CoordinateData;
import com.bratania.GenericData.DataValue;
import com.bratania.GenericData.DoubleData;
import com.bratania.GenericData.NumberData;
import com.bratania.GenericData.TextData;
import com.bratania.base.XyhEpochCoord;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.Database;
import com.bratania.cubebasedefs.EnumKey;
import com.bratania.device.geoparse.AntennaInfo;
import com.bratania.device.geoparse.GpsFixStatus;
import com.bratania.objpool.ObjectPoolEntry;
import com.bratania.project.CoordinateConversionManager;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.data.sql.GpsCoordinateSql;
import com.bratania.project.data.sql.PointTable;
import com.bratania.stxrefsys.imp.DefaultValues;

import formatting.LocaleFormat;

import java.util.Objects;

import java.util.Locale;

public final class GpsBaselineEditModel
		extends SurveyRecord implements Editable2
{
	public int m_iBaseIndex = -1;
	
	/**
	 * Row ID in the Point table; the name, note, geodetic and grid updates target this row.
	 */
	public int m_iPointID = -1;
	public String m_sName = null;
	public String m_sCodeID = null;
	public String m_sCodeName = null;
	public double m_dLatitudeDeg = 0.0;
	public double m_dLongitudeDeg = 0.0;
	public double m_dAltitude = 0.0;
	public double m_dEast = 0.0;
	public double m_dNorth = 0.0;
	public double m_dQuote = 0.0;
	/**
	 * Must be non-null before getCapsuleData or an antenna-height update runs, since both call its
	 * getters unconditionally.
	 */
	public AntennaInfo m_oAntenna = null;
	public GpsFixStatus m_eStatus = GpsFixStatus.ST_INVALID_FIX;

	public double m_dPDOP = 0.0;
	public double m_dGDOP = 0.0;
	public double m_dHDOP = 0.0;
	public double m_dVDOP = 0.0;
	public double m_dTDOP = 0.0;
	/**
	 * Key of the GPSCoordinate row updated by the status and DOP edits; it is placed inside quotes
	 * in the SQL text.
	 */
	public String m_sGPS_ID = "";
	/**
	 * The Initial* values are logged as the old value of the companion history entry written when
	 * a latitude, longitude, altitude, east, north or quote capsule is saved.
	 */
	public double m_dInitialLat = 0.0;
	public double m_dInitialLon = 0.0;
	public double m_dInitialAlt = 0.0;
	public double m_dInitialEst = 0.0;
	public double m_dInitialNor = 0.0;
	public double m_dInitialQte = 0.0;
	
	private final FieldbookData mFB;
	
	/**
	 * Capsule ids used by the editor; the Initial* entries never appear in the capsule list and
	 * only label the extra history capsules built in updateCapsule.
	 */
	public enum BaselineColumn implements EnumKey
	{
		eInvalid(-1),
		eOrder(1),
		eName(100),
		eNote(200),
		eLatitude(400),
		eLongitude(410),
		eAltitude(500),
		eAntennaHeight(600),
		eEast(700),
		eNorth(710),
		eQuote(720),
		eStatus(800),
		ePDOP(900),
		eHDOP(901),
		eVDOP(902),
		eTDOP(903),
		eGDOP(904),
		eStartTime(1000),
		eEndTime(1010),

		eInitialLatitude(2400),
		eInitialLongitude(2410),
		eInitialAltitude(2500),
		eInitialEast(2700),
		eInitialNorth(2710),
		eInitialQuote(2720);

		private final int m_iValue;

		/**
		 * Cached once because values() returns a new array on every call.
		 */
		private static final BaselineColumn[] mValues = values();

		private BaselineColumn(int iValue)
		{
			m_iValue = iValue;
		}
		
		/**
		 * Linear search over all constants; an id matching none of them maps to eInvalid, so
		 * updateCapsule and validateCell can still switch on the result.
		 */
		public static BaselineColumn fromValue(int iValue)
		{
			for (BaselineColumn b_ : mValues)
				if (b_.m_iValue == iValue)
					return b_;
			return eInvalid;
		}

		@Override
		public int asInt()
		{
			return m_iValue;
		}
	};

	public GpsBaselineEditModel(FieldbookData t_)
	{
		// Registers the record as a baseline survey type edited by
		// ActivityFieldbookGPSBaselineEdit.
		super(SurveyRecord.SurveyType.eBaseLine, ActivityFieldbookGPSBaselineEdit.class);
		
		mFB = t_;
	}
	

	@Override
	public int getActionType()
	{
		return 100;
	}
	
	@Override
	public int getActionClass()
	{
		return 200;
	}
	
	/**
	 * Builds a fresh list on each call, so capsule state such as property 100 starts unset every
	 * time the editor is opened from this model.
	 */
	@Override
	public CapsuleList getCapsuleData()
	{
		final CapsuleList oCL = new CapsuleList();
		
		oCL.setEditor(this);
		
		oCL.setTitle(R.string.fieldbook_title_modify_baseline);
		
		Capsule oC;

		// Name
		{
			oC = new Capsule(new TextData());
			oC.setId(BaselineColumn.eName.asInt());
			oC.setLabel(R.string.fieldbook_column_name);
			oC.setText(m_sName);
			oCL.add(oC);
		}
		
		// Note
		{
			oC = new Capsule(new TextData());
			oC.setId(BaselineColumn.eNote.asInt());
			oC.setLabel(R.string.fieldbook_column_note);
			// The note capsule shows and edits m_sCodeID, and updateCapsule writes it to the CODE
			// column.
			oC.setText(m_sCodeID);
			oCL.add(oC);
		}
		
		// Latitude, Longitude, Altitude
		{
			// The boolean passed to CoordinateData differs between the latitude capsule (true) and
			// the longitude capsule (false).
			oC = new Capsule(new CoordinateData(true));
			oC.setId(BaselineColumn.eLatitude.asInt());
			oC.setLabel(R.string.fieldbook_column_latitude);
			oC.setLatitude(m_dLatitudeDeg);
			oCL.add(oC);

			oC = new Capsule(new CoordinateData(false));
			oC.setId(BaselineColumn.eLongitude.asInt());
			oC.setLabel(R.string.fieldbook_column_longitude);
			oC.setLongitude(m_dLongitudeDeg);
			oCL.add(oC);

			oC = new Capsule(new DoubleData());
			oC.setId(BaselineColumn.eAltitude.asInt());
			oC.setLabel(R.string.fieldbook_column_ellipsoid_height);
			oC.setDoubleValue(m_dAltitude);
			oCL.add(oC);
		}

		// Antenna Height
		{
			oC = new Capsule(new DoubleData());
			oC.setId(BaselineColumn.eAntennaHeight.asInt());
			oC.setLabel(R.string.fieldbook_column_antenna_height);
			oC.setDoubleValue(m_oAntenna.getHeight());
			oC.setConverter(new UnitConverter());
			oCL.add(oC);
		}

		// East, North, Quote
		{
			oC = new Capsule(new DoubleData());
			oC.setId(BaselineColumn.eEast.asInt());
			oC.setLabel(R.string.fieldbook_column_east);
			oC.setDoubleValue(m_dEast);
			oCL.add(oC);

			oC = new Capsule(new DoubleData());
			oC.setId(BaselineColumn.eNorth.asInt());
			oC.setLabel(R.string.fieldbook_column_north);
			oC.setDoubleValue(m_dNorth);
			oCL.add(oC);

			oC = new Capsule(new DoubleData());
			oC.setId(BaselineColumn.eQuote.asInt());
			oC.setLabel(R.string.fieldbook_column_quote);
			oC.setDoubleValue(m_dQuote);
			oCL.add(oC);
		}
		
		// Status
		{
			oC = new Capsule(new ChoiceValue());
			oC.setId(BaselineColumn.eStatus.asInt());
			oC.setLabel(R.string.fieldbook_column_status);

			// The five choice texts follow a fixed order, and the same positions are used to map
			// the selected index back to a status in updateCapsule; getSelectableValues must list
			// those statuses in that same order.
			oC.setChoices(GpsFixStatus.toText(GpsFixStatus.ST_GPS_FIX), GpsFixStatus.toText(GpsFixStatus.ST_DGPS_FIX), GpsFixStatus.toText(GpsFixStatus.ST_FRTK_FIX), GpsFixStatus.toText(GpsFixStatus.ST_RTK_FIX), GpsFixStatus.toText(GpsFixStatus.ST_FIXEDPOS_FIX));

			{
				// Stays -1 when m_eStatus is not among the first five selectable values, for
				// example the default ST_INVALID_FIX.
				int iS_ = -1;
				GpsFixStatus[] eV_ = GpsFixStatus.getSelectableValues();
				for (int i = 0, imax = 5; i < imax; i++)
				{
					if (eV_[i] == m_eStatus)
					{
						iS_ = i;
						break;
					}
				}

				oC.setSelectedIndex(iS_);
			}

			oCL.add(oC);
		}

		// PDOP, GDOP, HDOP, VDOP, TDOP
		{
			oC = new Capsule(new NumberData());
			oC.setId(BaselineColumn.ePDOP.asInt());
			oC.setLabel(R.string.fieldbook_column_pdop);
			oC.setDoubleValue(m_dPDOP);
			oCL.add(oC);

			oC = new Capsule(new NumberData());
			oC.setId(BaselineColumn.eGDOP.asInt());
			oC.setLabel(R.string.fieldbook_column_gdop);
			oC.setDoubleValue(m_dGDOP);
			oCL.add(oC);

			oC = new Capsule(new NumberData());
			oC.setId(BaselineColumn.eHDOP.asInt());
			oC.setLabel(R.string.fieldbook_column_hdop);
			oC.setDoubleValue(m_dHDOP);
			oCL.add(oC);

			oC = new Capsule(new NumberData());
			oC.setId(BaselineColumn.eVDOP.asInt());
			oC.setLabel(R.string.fieldbook_column_vdop);
			oC.setDoubleValue(m_dVDOP);
			oCL.add(oC);

			oC = new Capsule(new NumberData());
			oC.setId(BaselineColumn.eTDOP.asInt());
			oC.setLabel(R.string.fieldbook_column_tdop);
			oC.setDoubleValue(m_dTDOP);
			oCL.add(oC);
		}
		
		// Start, End
		{
			oC = new Capsule(new TextData());
			oC.setId(BaselineColumn.eStartTime.asInt());
			oC.setLabel(R.string.fieldbook_column_time_start);
			oC.setText(getStartTimeString());
			// Start and end times are shown read-only; their updateCapsule cases only log the
			// current text.
			oC.setEditable(false);
			oCL.add(oC);

			oC = new Capsule(new TextData());
			oC.setId(BaselineColumn.eEndTime.asInt());
			oC.setLabel(R.string.fieldbook_column_time_end);
			oC.setText(getEndTimeString());
			oC.setEditable(false);
			oCL.add(oC);
		}

		return oCL;
	}

	/**
	 * Returns false for eInvalid and eOrder, throws for the Initial* ids and any other column
	 * without a case, and otherwise returns the result of the final history insert.
	 */
	@Override
	public boolean updateCapsule(FieldbookHistoryLogger oHistoryLogger, CapsuleList oContext, Capsule oC)
	{
		// Property 100 marks capsules whose values have already been written to the database
		boolean bFixed_ = Boolean.TRUE.equals(oC.getProperty(100));
		
		// The point ID is read once from the field and reused as the Point-table key by every case
		// below.
		int iSystemID_ = m_iPointID;

		// Throws NullPointerException if the capsule reports no new or old value string, before
		// any database work happens.
		String sNewValue_ = Objects.requireNonNull(oC.getValueString(false));
		String sOldValue_ = Objects.requireNonNull(oC.getValueString(true));
		
		String sHistValue_ = "";
		Capsule oHistCaps_ = null;

		switch(BaselineColumn.fromValue(oC.getId()))
		{
			case eInvalid:
				return false;

			case eName:
				PointTable.renamePoint(iSystemID_, oHistoryLogger.m_oDB, sNewValue_);

				sHistValue_ = m_sName;
				break;

			case eAntennaHeight:
				GpsCoordinateSql.updateAntennaHeight(oHistoryLogger.m_oDB, m_oAntenna.getHeightType().asInt(), m_oAntenna.getMode(), oC.getDoubleValue(m_oAntenna.getHeight()), m_sGPS_ID);
				sHistValue_ = String.valueOf(m_oAntenna.getHeight());
				break;

			case eNote:
			{
				Database oDB_ = oHistoryLogger.m_oDB;
				if (oDB_ != null && oDB_.isOpen())
				{
					try
					{
						// Single quotes are doubled so the note stays inside the SQL string
						// literal; any exception from the statement is caught, and the history
						// entry below is still written.
						oDB_.execSQL(LocaleFormat.format(Locale.ENGLISH, "update Point set CODE='%s' where ID==%d;", sNewValue_.replace("'", "''"), iSystemID_));
					}
					catch (Exception e) {}
				}

				sHistValue_ = m_sCodeID;
				break;
			}

			// Latitude, longitude and altitude share one branch because saving any one of them
			// writes all three values.
			case eLatitude:
			case eLongitude:
			case eAltitude:
			{
				Capsule oC0_ = oContext.getById(BaselineColumn.eLatitude.asInt());
				Capsule oC1_ = oContext.getById(BaselineColumn.eLongitude.asInt());
				Capsule oC2_ = oContext.getById(BaselineColumn.eAltitude.asInt());
				
				CoordinateData oD0_ = oC0_.getCoordinateData();
				CoordinateData oD1_ = oC1_.getCoordinateData();
				NumberData oD2_ = oC2_.getNumberData();

				// Only the first capsule of the group to be saved reaches this block; it writes
				// the current and initial columns together and then marks the whole group.
				if (!bFixed_)
				{
					Database oDB_ = oHistoryLogger.m_oDB;
					if (oDB_ != null && oDB_.isOpen())
					{
						try
						{
							// Locale.ENGLISH keeps a dot as the decimal separator whatever the
							// device locale; %.6f rounds, so 45.1234567 is stored as 45.123457.
							oDB_.execSQL(LocaleFormat.format(Locale.ENGLISH, "update Point set Latitude=%.6f,Longitude=%.6f,Altitude=%.6f where ID==%d;", oD0_.getDouble(0.0), oD1_.getDouble(0.0), oD2_.getDouble(0.0), iSystemID_));
						}
						catch (Exception e) {}
					}
					if (oDB_ != null && oDB_.isOpen())
					{
						try
						{
							// The Initial* columns receive the same edited values, so after the
							// edit the stored initial and current coordinates are equal.
							oDB_.execSQL(LocaleFormat.format(Locale.ENGLISH, "update Point set InitialLatitude=%.6f,InitialLongitude=%.6f,InitialAltitude=%.6f where ID==%d;", oD0_.getDouble(0.0), oD1_.getDouble(0.0), oD2_.getDouble(0.0), iSystemID_));
						}
						catch (Exception e) {}
					}

					oC0_.setProperty(100, Boolean.TRUE);
					oC1_.setProperty(100, Boolean.TRUE);
					oC2_.setProperty(100, Boolean.TRUE);
				}

				switch(BaselineColumn.fromValue(oC.getId()))
				{
				case eLatitude:
					sHistValue_ = String.valueOf(m_dLatitudeDeg);
					// sOldValue_ is replaced with the stored initial value, and the duplicate
					// capsule is relabelled with the Initial* id, so the extra history entry
					// records the change to the initial coordinate separately from the final entry
					// for the current one.
					sOldValue_ = String.valueOf(m_dInitialLat);
					oHistCaps_ = oC.duplicate();
					oHistCaps_.setId(BaselineColumn.eInitialLatitude.asInt());
					break;

				case eLongitude:
					sHistValue_ = String.valueOf(m_dLongitudeDeg);
					sOldValue_ = String.valueOf(m_dInitialLon);
					oHistCaps_ = oC.duplicate();
					oHistCaps_.setId(BaselineColumn.eInitialLongitude.asInt());
					break;

				case eAltitude:
					sHistValue_ = String.valueOf(m_dAltitude);
					sOldValue_ = String.valueOf(m_dInitialAlt);
					oHistCaps_ = oC.duplicate();
					oHistCaps_.setId(BaselineColumn.eInitialAltitude.asInt());
					break;
					
				}

				// First of two history inserts for this column; the second is the shared insert at
				// the end of the method, which logs sHistValue_ against the original capsule.
				oHistoryLogger.insertHistoryFromCapsule(this, sOldValue_, oHistCaps_);
				break;
			}

			case eEast:
			case eNorth:
			case eQuote:
			{
				Capsule oC0_ = oContext.getById(BaselineColumn.eEast.asInt());
				Capsule oC1_ = oContext.getById(BaselineColumn.eNorth.asInt());
				Capsule oC2_ = oContext.getById(BaselineColumn.eQuote.asInt());
				
				NumberData oD0_ = oC0_.getNumberData();
				NumberData oD1_ = oC1_.getNumberData();
				NumberData oD2_ = oC2_.getNumberData();

				if (!bFixed_)
				{
					Database oDB_ = oHistoryLogger.m_oDB;
					if (oDB_ != null && oDB_.isOpen())
					{
						try
						{
							// The quote value is written to the Height column of the Point table.
							oDB_.execSQL(LocaleFormat.format(Locale.ENGLISH, "update Point set East=%.6f,North=%.6f,Height=%.6f where ID==%d;", oD0_.getDouble(0.0), oD1_.getDouble(0.0), oD2_.getDouble(0.0), iSystemID_));
						}
						catch (Exception e) {}
					}
					if (oDB_ != null && oDB_.isOpen())
					{
						try
						{
							oDB_.execSQL(LocaleFormat.format(Locale.ENGLISH, "update Point set InitialEast=%.6f,InitialNorth=%.6f,InitialHeight=%.6f where ID==%d;", oD0_.getDouble(0.0), oD1_.getDouble(0.0), oD2_.getDouble(0.0), iSystemID_));
						}
						catch (Exception e) {}
					}

					oC0_.setProperty(100, Boolean.TRUE);
					oC1_.setProperty(100, Boolean.TRUE);
					oC2_.setProperty(100, Boolean.TRUE);
				}

				// Mirrors the geodetic branch: the duplicated capsule carries the Initial* grid id
				// and the stored initial value as its old value.
				switch(BaselineColumn.fromValue(oC.getId()))
				{
				case eEast:
					oHistCaps_ = oC.duplicate();
					oHistCaps_.setId(BaselineColumn.eInitialEast.asInt());
					sHistValue_ = String.valueOf(m_dEast);
					sOldValue_ = String.valueOf(m_dInitialEst);
					break;

				case eNorth:
					oHistCaps_ = oC.duplicate();
					oHistCaps_.setId(BaselineColumn.eInitialNorth.asInt());
					sHistValue_ = String.valueOf(m_dNorth);
					sOldValue_ = String.valueOf(m_dInitialNor);
					break;

				case eQuote:
					oHistCaps_ = oC.duplicate();
					oHistCaps_.setId(BaselineColumn.eInitialQuote.asInt());
					sHistValue_ = String.valueOf(m_dQuote);
					sOldValue_ = String.valueOf(m_dInitialQte);
					break;

				}

				oHistoryLogger.insertHistoryFromCapsule(this, sOldValue_, oHistCaps_);
				break;
			}

			case eStatus:
			{
				Database oDB_ = oHistoryLogger.m_oDB;
				// The capsule holds an index into the choice list, not the status itself; an index
				// outside 0..4, such as -1 for no selection, is saved as ST_INVALID_FIX.
				int iIndex_ = oC.getIntValue(0);
				GpsFixStatus[] eV_ = GpsFixStatus.getSelectableValues();
				GpsFixStatus eNewStatus_ = (iIndex_ >= 0 && iIndex_ < 5) ? eV_[iIndex_] : GpsFixStatus.ST_INVALID_FIX;

				if (oDB_ != null && oDB_.isOpen())
				{
					try
					{
						// The status is stored as its text form in Pos_State of the GPSCoordinate
						// row keyed by m_sGPS_ID.
						oDB_.execSQL(LocaleFormat.format(Locale.ENGLISH, "update %s set Pos_State='%s' where ID=='%s';", "GPSCoordinate", GpsFixStatus.toText(eNewStatus_), m_sGPS_ID));
					}
					catch (Exception e) {}
				}
				
				sHistValue_ = GpsFixStatus.toText(m_eStatus);
				break;
			}

			case ePDOP:
			case eGDOP:
			case eHDOP:
			case eVDOP:
			case eTDOP:
			{
				// All five DOP capsules are read because one statement saves every DOP value, each
				// rounded by %.4f; unlike the coordinate groups, no extra history capsule is
				// logged here.
				Capsule oC0_ = oContext.getById(BaselineColumn.ePDOP.asInt());
				Capsule oC1_ = oContext.getById(BaselineColumn.eGDOP.asInt());
				Capsule oC2_ = oContext.getById(BaselineColumn.eHDOP.asInt());
				Capsule oC3_ = oContext.getById(BaselineColumn.eVDOP.asInt());
				Capsule oC4_ = oContext.getById(BaselineColumn.eTDOP.asInt());
				
				NumberData oD0_ = oC0_.getNumberData();
				NumberData oD1_ = oC1_.getNumberData();
				NumberData oD2_ = oC2_.getNumberData();
				NumberData oD3_ = oC3_.getNumberData();
				NumberData oD4_ = oC4_.getNumberData();

				if (!bFixed_)
				{
					Database oDB_ = oHistoryLogger.m_oDB;
					if (oDB_ != null && oDB_.isOpen())
					{
						try
						{
							oDB_.execSQL(LocaleFormat.format(Locale.ENGLISH, "update %s set PDOP=%.4f,GDOP=%.4f,HDOP=%.4f,VDOP=%.4f,TDOP=%.4f where ID=='%s';", "GPSCoordinate", oD0_.getDouble(0.0), oD1_.getDouble(0.0), oD2_.getDouble(0.0), oD3_.getDouble(0.0), oD4_.getDouble(0.0), m_sGPS_ID));
						}
						catch (Exception e) {}
					}

					oC0_.setProperty(100, Boolean.TRUE);
					oC1_.setProperty(100, Boolean.TRUE);
					oC2_.setProperty(100, Boolean.TRUE);
					oC3_.setProperty(100, Boolean.TRUE);
					oC4_.setProperty(100, Boolean.TRUE);
				}

				switch(BaselineColumn.fromValue(oC.getId()))
				{
					case ePDOP:
						sHistValue_ = String.valueOf(m_dPDOP);
						break;
					case eGDOP:
						sHistValue_ = String.valueOf(m_dGDOP);
						break;
					case eHDOP:
						sHistValue_ = String.valueOf(m_dHDOP);
						break;
					case eVDOP:
						sHistValue_ = String.valueOf(m_dVDOP);
						break;
					case eTDOP:
						sHistValue_ = String.valueOf(m_dTDOP);
						break;
				}

				break;
			}

			case eOrder:
				return false;

			// Start and end times are not editable, so no database write happens and only the
			// history entry is made.
			case eStartTime:
				sHistValue_ = getStartTimeString();
				break;

			case eEndTime:
				sHistValue_ = getEndTimeString();
				break;

			default:
				throw new RuntimeException("Field '" + BaselineColumn.fromValue(oC.getId()).name() + "' not managed!");
		}

		return oHistoryLogger.insertHistoryFromCapsule(this, sHistValue_, oC);
	}

	/**
	 * Returns -1 to reject and 0 to accept: a name is rejected when empty or not a String; any
	 * other column is rejected during the pre-set pass (bOnPreSet true) and accepted otherwise.
	 */
	@Override
	public int validateCell(CapsuleList oCL, Capsule oC0, DataValue oV, boolean bOnPreSet)
	{
		switch(BaselineColumn.fromValue(oC0.getId()))
		{
			case eName:
					{
						Object oV0_ = oV.m_oValue;
						String sV0_ = (oV0_ instanceof String) ? (String)oV0_ : "";

						if (sV0_.isEmpty())
						{
							return -1;
						}
					}
					break;
				
			default:
			{
				if (bOnPreSet)
				{
					return -1;
				}
				
				break;
			}
		}

		return 0;
	}

	/**
	 * Returns oV unchanged; its side effect is to recompute the opposite coordinate triple in oCL
	 * from the edited value plus the other two current values, and columns outside the two triples
	 * change nothing.
	 */
	@Override
	public DataValue computeDerived(CapsuleList oCL, Capsule oC, DataValue oV)
	{
		Objects.requireNonNull(oCL);

		// Reads every coordinate capsule up front, so the list must contain all six or getById
		// results are dereferenced without a check.
		final double dLat_ = oCL.getById(BaselineColumn.eLatitude.asInt()).getDoubleValue(0.0);
		final double dLon_ = oCL.getById(BaselineColumn.eLongitude.asInt()).getDoubleValue(0.0);
		final double dAlt_ = oCL.getById(BaselineColumn.eAltitude.asInt()).getDoubleValue(0.0);
		
		final double dEast_ = oCL.getById(BaselineColumn.eEast.asInt()).getDoubleValue(0.0);
		final double dNorth_ = oCL.getById(BaselineColumn.eNorth.asInt()).getDoubleValue(0.0);
		final double dQuote_ = oCL.getById(BaselineColumn.eQuote.asInt()).getDoubleValue(0.0);
		
		CoordinateConversionManager oCM_ = CoordinateSystemManager.getInstance();
		
		// Every conversion uses the default epoch rather than a per-record one.
		final double dSIDM_ = DefaultValues.getDefaultEpoch();
		
		XyhEpochCoord oXYH_ = null;
		ObjectPoolEntry oOPE_ = null;
		
		switch(BaselineColumn.fromValue(oC.getId()))
		{
			case eLatitude:
				// The edited value replaces only its own component; for example, entering a new
				// latitude converts (new latitude, current longitude, current altitude) to grid.
				oXYH_ = oCM_.geodeticToGrid(oV.getDouble(0.0), dLon_, dAlt_, dSIDM_, null);				
				break;
				
			case eLongitude:
				oXYH_ = oCM_.geodeticToGrid(dLat_, oV.getDouble(0.0), dAlt_, dSIDM_, null);				
				break;
				
			case eAltitude:
				oXYH_ = oCM_.geodeticToGrid(dLat_, dLon_, oV.getDouble(0.0), dSIDM_, null);				
				break;
				
			case eEast:
				oOPE_ = new ObjectPoolEntry();
				// gridToGeodetic takes north before east, so the edited east value is passed
				// second here.
				oCM_.gridToGeodetic(dNorth_, oV.getDouble(0.0), dQuote_, dSIDM_, oOPE_, null);	
				break;
				
			case eNorth:
				oOPE_ = new ObjectPoolEntry();
				oCM_.gridToGeodetic(oV.getDouble(0.0), dEast_, dQuote_, dSIDM_, oOPE_, null);	
				break;
				
			case eQuote:
				oOPE_ = new ObjectPoolEntry();
				oCM_.gridToGeodetic(dNorth_, dEast_, oV.getDouble(0.0), dSIDM_, oOPE_, null);	
				break;

			default:
				break;
		}

		// Update Capsules
		if (oXYH_ != null)
		{
			// The grid result maps Dy to east, Dx to north and Dh to quote.
			oCL.getById(BaselineColumn.eEast.asInt()).setDoubleValue(oXYH_.getDy());
			oCL.getById(BaselineColumn.eNorth.asInt()).setDoubleValue(oXYH_.getDx());
			oCL.getById(BaselineColumn.eQuote.asInt()).setDoubleValue(oXYH_.getDh());
		}
		if (oOPE_ != null)
		{
			// Only one of oXYH_ and oOPE_ is set per call, so at most one triple of capsules is
			// overwritten.
			oCL.getById(BaselineColumn.eLatitude.asInt()).setDoubleValue(oOPE_.getLatitude());
			oCL.getById(BaselineColumn.eLongitude.asInt()).setDoubleValue(oOPE_.getLongitude());
			oCL.getById(BaselineColumn.eAltitude.asInt()).setDoubleValue(oOPE_.getAltitude());
		}

		return oV;
	}
	
}
