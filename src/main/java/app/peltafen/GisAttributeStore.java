/*
 * Writes the GIS attribute values gathered for a drawing entity into the project's GIS database,
 * then refreshes that entity. The static method first needs a CAD document, the entity, the main
 * activity and the database manager, and returns silently if any is missing. It fills one
 * StoreArgs and stores every value set that belongs to the active feature set. It tracks whether
 * any store succeeded or failed, marks the entity changed on success, and shows a delayed text
 * unless bSilent is set.
 */
package app.peltafen;

import com.bratania.base.AppContext;
import com.bratania.cube.AppMainActivityBase;
import com.bratania.cube.v6.R;
import com.bratania.cubedata.gis.datastruct.GISDataFeatureValueSet;
import com.bratania.cubedata.gis.datastruct.GeometryType;
import com.bratania.cubeminicad.CadDocument;
import com.bratania.cubeminicad.CadEntity;
import com.bratania.gis.ui.GisFeatureData;
import com.bratania.project.data.CoordinateTypeNames;
import com.bratania.project.data.DbFileManager;
import com.bratania.project.data.sql.GisAttributes;
import textformat.StringFormat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Stores GIS attributes of a drawing entity.
 */
public final class GisAttributeStore
{
    public static void storeFeatureAttributes(final GisFeatureData featData , final boolean bSilent ) {

        final CadDocument cad = DbFileManager.getInstance().getCadDocument();
        if (cad == null )
            return;

        final CadEntity ent = cad.findEntity( featData.entityID );
        if (ent == null)
            return;

        // Check app object as UI support
        final AppMainActivityBase appContext = AppContext.getMainActivity();
        if( appContext == null )
            return;

        final CoordinateTypeNames   data = DbFileManager.getInstance();
        if(data == null )
            return;


        GisAttributes.StoreArgs storeAttrsArgs;


        final String activeFeatSetRepoName = featData.activeFeatSetRepoName;
        final String activeFeatSetName = featData.activeFeatSetName;
        // Closed polyline is stored as polygon
        final GeometryType geomType = featData.geometryType == GeometryType.Polyline && ent.isClosed() ? GeometryType.Polygon : featData.geometryType;
        final List<GISDataFeatureValueSet> gisAttrs = featData.gisAttributes;

        // A null attribute list ends the call before anything is written and without a message.
        if(gisAttrs==null)
            return;

        // Get date and time as text in reverse order (start with year)
        final Calendar calendar = Calendar.getInstance();
        // The Z pattern adds the zone offset, such as +0100, after each value. Both strings are
        // formatted from one Calendar read, so date and time describe the same moment.
        final DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd:Z", Locale.ENGLISH);
        final DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss:Z", Locale.ENGLISH);



        storeAttrsArgs = new GisAttributes.StoreArgs();

        storeAttrsArgs.db = data.getDatabase();
        storeAttrsArgs.geometryType = geomType;
        storeAttrsArgs.lngEntityID = ent.getId();
        storeAttrsArgs.featureSetRepositoryName = activeFeatSetRepoName;
        storeAttrsArgs.featureSetName = activeFeatSetName;
        storeAttrsArgs.recordDateLocal = dateFormat.format( calendar.getTime() );
        storeAttrsArgs.recordTimeLocal = timeFormat.format( calendar.getTime() );
        storeAttrsArgs.dstFolder = null;

        // Try to store attributes of the active feature set
        boolean bSomeStored = false, bSomeFailed = false;
        // One StoreArgs serves every matching set, and only valueSet changes between calls. Each
        // record therefore gets the same date, time, geometry and entity id.
        for(final GISDataFeatureValueSet featSet:gisAttrs) {
            // Names are compared ignoring case. Sets of other feature sets count as neither stored
            // nor failed, so if none match, both flags stay false and the stored message still
            // appears.
            if( featSet.getFeatureSet().getName().equalsIgnoreCase(activeFeatSetName) ) {
                // Correct feature set , store attributes
                storeAttrsArgs.valueSet = featSet;
                if( GisAttributes.storeAttributes( storeAttrsArgs ) ) bSomeStored = true;
                else bSomeFailed = true;
            }
        }

        // If attributes stored, update objects
        if( bSomeStored ) {
            if( ent.markChanged(2) )
                ent.refresh();
        }

        // Show info if requested
        if( !bSomeFailed ) {
            if( !bSilent ) {
                // The count shown is the size of the whole list, not the number of sets actually
                // stored.
                appContext.makeTextStringDelayed(
                        StringFormat.format( appContext.getString( R.string.gisdata_storedattributes ), gisAttrs.size() ),
                        true, false, 500);
            }
        }

        // A single failed store is enough for this message, even when other sets were stored.
        if( bSomeFailed ) {
            if( !bSilent ) {
                appContext.makeTextStringDelayed( appContext.getString( R.string.gisdata_storeattributesfailed ), true, false, 500  );
            }
        }



    }
}
