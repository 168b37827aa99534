/*
 * Maps one row of the RefSystems table onto a CoordinateSystemState, and pulls in the row's extra
 * data from the ExtraData table when the row names an extra data UUID. The constructor resolves
 * every column index once from a cursor, and convert reads the current row through those indexes.
 * So a converter fits only cursors with the same column layout, such as the one query whose rows
 * it is iterating. A column the query lacks and a SQL NULL both become "", 0, 0.0 or 0L rather
 * than an error.
 */
package com.bratania.setting.coordsystem.sql;

import android.database.Cursor;

import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.exapp.ExtraDataHolder;
import com.bratania.exapp.SevenParameterMode;

/**
 * Turns rows of the RefSystems table into CoordinateSystemState objects. The column indexes are
 * looked up once, from the cursor given to the constructor.
 */
public final class RefSystemConverter {
	/**
	 * Column positions in the constructor's cursor; getColumnIndex gives -1 for a name the query
	 * does not return, and the readers below treat -1 like a NULL value.
	 */
	private final int iUuid, iCountry, iName, iEllName, iEllA, iEllInvF, iPrjType, iCM, iFN, iFE,
			iScale, iLatOrg, iPar1, iPar2, iAzimuth, iGridAngle, iOrig7Mode, i7Mode, iDX, iDY,
			iDZ, iRX, iRY, iRZ, iPpm, iExtraUuid, iOrigUuid, iEpsg, iLastUsed;

	/**
	 * Names are matched as written here, so a column renamed in the table leaves its index at -1
	 * and its field quietly at the default.
	 */
	public RefSystemConverter(Cursor cursor) {
		iUuid = cursor.getColumnIndex("UUID");
		iCountry = cursor.getColumnIndex("COUNTRY");
		iName = cursor.getColumnIndex("SYSTEMNAME");
		iEllName = cursor.getColumnIndex("ELLIPSOIDNAME");
		iEllA = cursor.getColumnIndex("ELLIPSOIDA");
		iEllInvF = cursor.getColumnIndex("ELLIPSOIDINVFLAT");
		iPrjType = cursor.getColumnIndex("PROJECTIONTYPEID");
		iCM = cursor.getColumnIndex("CENTRALMERIDIAN");
		iFN = cursor.getColumnIndex("FALSENORTHING");
		iFE = cursor.getColumnIndex("FALSEEASTING");
		iScale = cursor.getColumnIndex("SCALEFACTOR");
		iLatOrg = cursor.getColumnIndex("LATOFORIGIN");
		iPar1 = cursor.getColumnIndex("STDPARALLEL1");
		iPar2 = cursor.getColumnIndex("STDPARALLEL2");
		iAzimuth = cursor.getColumnIndex("AZIMUTH");
		iGridAngle = cursor.getColumnIndex("GRIDANGLE");
		iOrig7Mode = cursor.getColumnIndex("ORIGINAL7PMODE");
		i7Mode = cursor.getColumnIndex("SEVPAR_MODE");
		iDX = cursor.getColumnIndex("SEVPAR_DX");
		iDY = cursor.getColumnIndex("SEVPAR_DY");
		iDZ = cursor.getColumnIndex("SEVPAR_DZ");
		iRX = cursor.getColumnIndex("SEVPAR_RXAS");
		iRY = cursor.getColumnIndex("SEVPAR_RYAS");
		iRZ = cursor.getColumnIndex("SEVPAR_RZAS");
		iPpm = cursor.getColumnIndex("SEVPAR_SCALEPPM");
		iExtraUuid = cursor.getColumnIndex("EXTRADATAUUID");
		iOrigUuid = cursor.getColumnIndex("ORIGINALRSUUID");
		iEpsg = cursor.getColumnIndex("EPSG");
		iLastUsed = cursor.getColumnIndex("LASTUSED");
	}

	/**
	 * A missing column or a NULL gives "" rather than null, so the string fields of the state are
	 * never null from this reader.
	 */
	private static String str(Cursor c, int i) {
		if (i < 0 || c.isNull(i))
			return "";
		return c.getString(i);
	}

	/**
	 * A missing column or a NULL reads as 0.0.
	 */
	private static double dbl(Cursor c, int i) {
		return i < 0 || c.isNull(i) ? 0.0 : c.getDouble(i);
	}

	/**
	 * A missing column or a NULL reads as 0.
	 */
	private static int num(Cursor c, int i) {
		return i < 0 || c.isNull(i) ? 0 : c.getInt(i);
	}

	/**
	 * The system of the cursor's current row, with its extra data read from database (rows of
	 * the ExtraData table under the row's EXTRADATAUUID).
	 */
	public CoordinateSystemState convert(SqlDatabase database, Cursor cursor) {
		CoordinateSystemState cs = new CoordinateSystemState();
		cs.strRefSysUUID = str(cursor, iUuid);
		cs.strCountry = str(cursor, iCountry);
		cs.strSystemName = str(cursor, iName);
		cs.strEllipsoidName = str(cursor, iEllName);
		cs.dEllipsoidA = dbl(cursor, iEllA);
		// The stored inverse flattening goes into dEllipsoidF unchanged; no reciprocal is taken
		// here.
		cs.dEllipsoidF = dbl(cursor, iEllInvF);
		cs.nProjectionType = num(cursor, iPrjType);
		cs.dCentralMeridian = dbl(cursor, iCM);
		cs.dNorthing = dbl(cursor, iFN);
		cs.dEasting = dbl(cursor, iFE);
		cs.dScaleFactor = dbl(cursor, iScale);
		cs.dLatitudeOfOrigin = dbl(cursor, iLatOrg);
		cs.dStandardParallel1 = dbl(cursor, iPar1);
		cs.dStandardParallel2 = dbl(cursor, iPar2);
		cs.dAzimuth = dbl(cursor, iAzimuth);
		cs.dGridAngle = dbl(cursor, iGridAngle);
		// A missing or NULL mode column reaches fromInt as 0.
		cs._original7ParamsMode = SevenParameterMode.fromInt(num(cursor, iOrig7Mode));
		cs._sevParMode = SevenParameterMode.fromInt(num(cursor, i7Mode));
		cs.dX = dbl(cursor, iDX);
		cs.dY = dbl(cursor, iDY);
		cs.dZ = dbl(cursor, iDZ);
		cs.dRX_arcsec = dbl(cursor, iRX);
		cs.dRY_arcsec = dbl(cursor, iRY);
		cs.dRZ_arcsec = dbl(cursor, iRZ);
		cs.dK_ppm = dbl(cursor, iPpm);
		// Unused seven parameters are stored as zeros (see UserProjectionManager.saveRefSystem).
		cs.useSevenParam = cs.dX != 0.0 || cs.dY != 0.0 || cs.dZ != 0.0 || cs.dRX_arcsec != 0.0
				|| cs.dRY_arcsec != 0.0 || cs.dRZ_arcsec != 0.0 || cs.dK_ppm != 0.0;
		cs.strExtraDataUUID = str(cursor, iExtraUuid);
		cs.strOriginalRSUUID = str(cursor, iOrigUuid);
		cs.strEPSG = str(cursor, iEpsg);
		// LASTUSED is read with getLong, unlike num, so a millisecond time beyond int range is
		// kept whole.
		cs.lastUsed = iLastUsed < 0 || cursor.isNull(iLastUsed) ? 0L : cursor.getLong(iLastUsed);

		// With a null database the state comes back without extra data; otherwise the ExtraData
		// table is read only when hasExtraDataUUID accepts the row's UUID.
		if (database != null && cs.hasExtraDataUUID())
			readExtraData(database, cs);
		return cs;
	}

	/**
	 * Each live ExtraData row under the state's UUID becomes one string entry, filed under the
	 * section its CLASSID maps to; rows whose CLASSID maps to no section are skipped. Any
	 * exception is printed and swallowed, so cs keeps the entries added before the failure.
	 */
	private static void readExtraData(SqlDatabase database, CoordinateSystemState cs) {
		Cursor c = null;
		try {
			// The UUID is bound as a parameter and compared as stored, without the case folding
			// findRefSystem uses.
			c = database.rawQuery("select CLASSID, NAME, VALUE from " + ExtraDataTable.TableName_ExtraData
					+ " where DELETED=0 and UUID=?", new String[]{cs.strExtraDataUUID});
			if (c == null)
				return;
			while (c.moveToNext()) {
				ExtraDataHolder.ExtraDataSection section = ExtraDataHolder.ExtraDataSection.fromInt(c.getInt(0));
				if (section == null)
					continue;
				// The holder is set up inside the loop only once a row maps to a section, so a
				// UUID whose rows map to none leaves it untouched.
				cs.initExtraDataHolder(true, false);
				cs.extraDataHolder.setString(section, c.getString(1), c.getString(2));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the cursor on every path, including after an exception.
			if (c != null)
				c.close();
		}
	}
}
