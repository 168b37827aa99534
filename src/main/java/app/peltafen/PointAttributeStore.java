/*
 * Writes the GIS attribute values of a point into the project's GIS database and then updates that
 * point in the point list. The static method returns without a message when the point has no id,
 * the main activity or database manager is missing, or no project is open. It fills one StoreArgs
 * with Point geometry and the current date and time. It stores each value set of the active
 * feature set and reports the outcome unless bSilent is set.
 */
package app.peltafen;

import com.bratania.base.AppContext;
import com.bratania.cube.AppMainActivityBase;
import com.bratania.cube.v6.R;
import com.bratania.cubedata.gis.datastruct.GISDataFeatureValueSet;
import com.bratania.cubedata.gis.datastruct.GeometryType;
import com.bratania.gis.ui.GisFeatureData;
import com.bratania.project.data.CoordinateTypeNames;
import com.bratania.project.data.DbFileManager;
import com.bratania.project.data.PointList;
import com.bratania.project.data.sql.GisAttributes;
import com.bratania.project.ProjectManager;
import textformat.StringFormat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public final class PointAttributeStore {
	public static void storePointAttributes(final GisFeatureData featData, final boolean bSilent ) {

		// Object not added
		if( featData.entityID < 0)
			return;

		// Check app object as UI support
		final AppMainActivityBase mainActivity = AppContext.getMainActivity();
		if( mainActivity == null )
			return;

		// Check necessary objects
		final ProjectManager prjManager = ProjectManager.getInstance();

		if( prjManager.isProjectOpen()==false )
			return;

		final CoordinateTypeNames data = DbFileManager.getInstance();
		if( data == null )
			return;

		final String	activeFeatSetRepoName = featData.activeFeatSetRepoName;
		final String 	activeFeatSetName = featData.activeFeatSetName;
		final List<GISDataFeatureValueSet> gisAttrs = featData.gisAttributes;

		// Get date and time as text in reverse order (start with year)
		final Calendar calendar = Calendar.getInstance();
		final DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd:Z", Locale.ENGLISH);
		final DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss:Z", Locale.ENGLISH);

		GisAttributes.StoreArgs storeAttrsArgs = new GisAttributes.StoreArgs();
		// Try to store attributes in gis database
		storeAttrsArgs.db = data.getDatabase();
		// Geometry is always Point here, and the id comes straight from featData without looking
		// up a drawing entity.
		storeAttrsArgs.geometryType = GeometryType.Point;
		storeAttrsArgs.lngEntityID = featData.entityID;
		storeAttrsArgs.featureSetRepositoryName = activeFeatSetRepoName;
		storeAttrsArgs.featureSetName = activeFeatSetName;
		storeAttrsArgs.recordDateLocal = dateFormat.format( calendar.getTime() );
		storeAttrsArgs.recordTimeLocal = timeFormat.format( calendar.getTime() );
		storeAttrsArgs.dstFolder = null;

		// Store attributes for point
		boolean bSomeFailed = gisAttrs == null;
		// A null list counts as a failure from the start, so it leads to the failure message
		// rather than a silent return.
		boolean bSomeStored = false;
		if( gisAttrs != null ) {
			for(GISDataFeatureValueSet featSet : gisAttrs) {
				if( featSet.getFeatureSet().getName().equalsIgnoreCase(activeFeatSetName) ) {
					storeAttrsArgs.valueSet = featSet;
					if( GisAttributes.storeAttributes( storeAttrsArgs ) ) bSomeStored = true;
					else bSomeFailed = true;
				}
			}
		}

		// If attributes stored, update object
		if(bSomeStored)
		{
			final PointList ptList = 	PointList.getInstance();
			// The update holds the PointList lock, so it cannot interleave with other code that
			// synchronizes on the same list.
			synchronized (ptList) {
				ptList.updatePoint(DbFileManager.getInstance(), featData.entityID, 0, 2);
			}
		}

		
		// Show info if requested
		if( !bSomeFailed ) {
			if( !bSilent ) {
				// gisAttrs cannot be null here, because a null list sets bSomeFailed. The count
				// shown includes sets of other feature sets.
				mainActivity.makeTextStringDelayed(
                        StringFormat.format( mainActivity.getString( R.string.gisdata_storedattributes ), gisAttrs.size() ),
                        true, false, 500);
			}
		}
		// One failed store is enough for the failure message, even if other value sets were
		// stored.
		if( bSomeFailed )
			if( !bSilent ) {
				mainActivity.makeTextStringDelayed( mainActivity.getString( R.string.gisdata_storeattributesfailed ), true, false, 500 );
			}
	}
}
