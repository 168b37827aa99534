/*
 * Builds GPS baselines from journal entries. addFromJournal reads the entry's point and looks up
 * the GPS record named by its GPS ID. It copies names, coordinates, the antenna, fix status, DOP
 * values, times and initial values into a new edit model. It then finds or creates the matching
 * base in the fieldbook's base list and links the baseline to it by index. Entries without a point
 * ID or without a GPS record are dropped.
 */
package com.bratania.Fieldbook;

import com.bratania.cube.project_db.ProjectDatabase;
import com.bratania.device.geoparse.GpsFixStatus;
import com.bratania.importexport.journaling.JournalExchange;
import com.bratania.project.data.sql.JournalTable;
import com.bratania.survey.record.SurveyRecordData;

import java.util.Objects;

import java.util.ArrayList;

public final class GpsBaselinesList extends ArrayList<GpsBaselineEditModel>
{
	private final FieldbookData mFB;

	public GpsBaselinesList(FieldbookData oFB){
		mFB = oFB;
	}

	/**
	 * The new model is built with this list's own fieldbook, while the base list is taken from the
	 * oFB argument.
	 */
	public final void addFromJournal(ProjectDatabase pDB, FieldbookData oFB, JournalExchange.JournalEntry entry)
	{
		// Insert new Baseline
		GpsBaselineEditModel bsNew = new GpsBaselineEditModel(mFB);

		JournalTable.JournalRecord jr = entry.jRec;
		// requireNonNull throws NullPointerException when the entry carries no point.
		SurveyRecordData secondStation = ProjectDatabase.findRecord(pDB.getDatabase(), Objects.requireNonNull(entry.pn).getGpsId());

		boolean isValid = true;
		long mainPointId = entry.pn.getPointId();
		// A point ID of -1 or a missing GPS record marks the entry invalid, and nothing is added
		// to this list.
		if (mainPointId == -1 || secondStation == null){
			isValid = false;
		}
		else{
			bsNew.m_iJournalID = jr.ID;
			bsNew.m_iPointID = jr.MainPointID;
			bsNew.m_sName = entry.pn.getName();
			bsNew.m_sCodeID = entry.pn.getCodeId();
			bsNew.m_sCodeName = entry.pn.getCodeName();

			bsNew.m_dLatitudeDeg = entry.pn.getLatitude();
			bsNew.m_dLongitudeDeg = entry.pn.getLongitude();
			bsNew.m_dAltitude = entry.pn.getAltitude();

			bsNew.m_dEast = entry.pn.InitialEast;
			bsNew.m_dNorth = entry.pn.InitialNorth;
			bsNew.m_dQuote = entry.pn.InitialGridHeight;

			bsNew.m_oAntenna = secondStation.m_Antenna;

			String gpsStatus = secondStation.m_GPSData.getStatus();
			// The fix status stays ST_INVALID_FIX unless some status label equals the record's
			// text, ignoring case.
			GpsFixStatus fixStatus = GpsFixStatus.ST_INVALID_FIX;
			for (GpsFixStatus gf : GpsFixStatus.values())
			{
				if (GpsFixStatus.getLabel(gf).equalsIgnoreCase(gpsStatus))
				{
					fixStatus = gf;
					break;
				}
			}
			bsNew.m_eStatus = fixStatus;

			bsNew.m_dPDOP = secondStation.m_GPSData.getPdop();
			bsNew.m_dGDOP = secondStation.m_GPSData.getGdop();
			bsNew.m_dHDOP = secondStation.m_GPSData.getHdop();
			bsNew.m_dVDOP = secondStation.m_GPSData.getVdop();
			bsNew.m_dTDOP = secondStation.m_GPSData.getTdop();

			bsNew.setStart(entry.pn.getStart());
			bsNew.setEnd(entry.pn.getEnd());
			bsNew.m_sGPS_ID = entry.pn.getGpsId();

			// add initial values
			bsNew.m_dInitialLat = entry.pn.InitialLatitude;
			bsNew.m_dInitialLon = entry.pn.InitialLongitude;
			bsNew.m_dInitialAlt = entry.pn.InitialGPSAltitude;
			bsNew.m_dInitialEst = entry.pn.InitialEast;
			bsNew.m_dInitialNor = entry.pn.InitialNorth;
			bsNew.m_dInitialQte = entry.pn.InitialGridHeight;

			// Create or fill base with current data
			GpsBasesList blist = oFB.mGPSBasesList;
			GpsBase gbtmp = new GpsBase(blist);

			// If fillFrom fails, no base is linked and bsNew keeps whatever base index its
			// constructor gave it.
			if (gbtmp.fillFrom(entry, entry.pn, secondStation))
			{
				// Compare created base with existing base
				String sBaseName = gbtmp.getName();
				double dBaseLat = gbtmp.getLatitudeDeg();
				double dBaseLon = gbtmp.getLongitudeDeg();
				double dBaseHt = gbtmp.getAltitude();
				double dBaseIHt = gbtmp.getAntennaHeight();

				GpsBase baseFound = null;
				for (GpsBase searchBase : blist)
				{
					// A base matches when its name is equal ignoring case, latitude and longitude
					// are within 1e-5 degrees, and altitude and antenna height are within 1e-3.
					// For example, altitude 120.0004 matches 120.0.
					if (searchBase.getName().equalsIgnoreCase(sBaseName)
							&& (Math.abs(searchBase.getLatitudeDeg() - dBaseLat) < 1e-5)
							&& (Math.abs(searchBase.getLongitudeDeg() - dBaseLon) < 1e-5)
							&& (Math.abs(searchBase.getAltitude() - dBaseHt) < 1e-3)
							&& (Math.abs(searchBase.getAntennaHeight() - dBaseIHt) < 1e-3))
					{
						baseFound = searchBase;
						break;
					}
				}

				if (baseFound == null)
				{
					// No base found, create new
					blist.add(gbtmp);
					// The new base's index is its position after the append, so a third base gets
					// 2.
					gbtmp.m_iIndex = blist.size() - 1;
				}
				else
				{
					// Base found, update
					baseFound.updateFrom(gbtmp);
					// On a match, the baseline takes the existing base's index and the temporary
					// base is discarded.
					gbtmp = baseFound;
				}
			}
			else
			{
				gbtmp = null;
			}

			if (gbtmp != null)
			{
				bsNew.m_iBaseIndex = gbtmp.m_iIndex;
			}
		}

		if (isValid)
		{
			// ArrayList.add returns true, so the index becomes the new last position.
			// GpsBaselinesAdapter filters by this value.
			if (add(bsNew))
			{
				bsNew.m_iIndex = size() - 1;
			}
		}
	}
}
