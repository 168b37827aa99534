/*
 * Shows survey records as two sets of tabbed lists, GPS (bases, baselines) and TPS (stations,
 * measures), each inside a ViewPager2 whose adapter owns the list fragments, and lets the user
 * switch sets, tick rows and edit them. Editing sends the chosen records to another activity as
 * ParamStore strings; when the result comes back, modified capsules are written through the
 * history logger and a fieldbook refresh is requested. Every refresh goes through onUpdate: a
 * rescan or update command starts a background task, and any other message reaches the active
 * adapter on the main thread. onCreate must finish wiring views and adapters before
 * setActiveDataType runs, because that method touches them. m_oFieldbookData holds the record
 * lists and the selected indexes that the list fragments and the edit actions share.
 */
package com.bratania.Fieldbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.bratania.App;
import com.bratania.base.AppConfig;
import com.bratania.base.BackgroundTaskRunner;
import com.bratania.base.GeoBaseActivity;
import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.config.DeviceType;
import com.bratania.cube.config.ProjectSettings;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.DbConnection;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.project.data.DataManager;
import com.bratania.Capsules.Capsule;
import com.bratania.Capsules.CapsuleList;
import com.bratania.Fieldbook.FieldbookListFragment.ListType;

import paramstore.ParamStore;
import pointname.PointNameResolver;

import java.util.ArrayList;

public class ActivityFieldbook extends GeoBaseActivityNoIMUPopups implements FieldbookUpdatable, FieldbookListener
{	
	/**
	 * Picks which set of lists is shown; adtInvalid is only the starting value, so the first real
	 * choice always differs from it and gets applied.
	 */
	public enum ActiveDataType
	{
		adtInvalid,
		adtGPS,
		adtTPS
	};
	
	private ActiveDataType mActiveDataType = ActiveDataType.adtInvalid;
	
	/**
	 * Does nothing if the type is unchanged, so repeated button presses keep current selections.
	 */
	public final void setActiveDataType(final ActiveDataType adType)
	{
		if (mActiveDataType != adType)
		{
			mActiveDataType = adType;
			
			final boolean bDatatypeGPS = (adType == ActiveDataType.adtGPS);
			
			// Any value other than adtGPS counts as TPS here, so the TPS button is highlighted and
			// the TPS layout shown.
			m_oButtonGPS.setBackgroundResource(bDatatypeGPS? R.color.FieldbookSelectionBkGnd : R.drawable.btn_survey);
			m_oButtonTPS.setBackgroundResource(bDatatypeGPS? R.drawable.btn_survey : R.color.FieldbookSelectionBkGnd);
			
			m_oLayoutGPS.setVisibility(bDatatypeGPS? View.VISIBLE : View.GONE);
			m_oLayoutTPS.setVisibility(bDatatypeGPS? View.GONE : View.VISIBLE);
			
			// Fragments can still be null when this runs from onCreate, before the pagers have
			// built them, hence the checks.
			ArrayList<FieldbookListFragment> fragments = new ArrayList<FieldbookListFragment>();
			if (m_oAdapterGPS.m_oFragmentBases != null)
				fragments.add(m_oAdapterGPS.m_oFragmentBases);
			if (m_oAdapterGPS.m_oFragmentBaseLines != null)
				fragments.add(m_oAdapterGPS.m_oFragmentBaseLines);
			if (m_oAdapterTPS.m_oFragmentStations != null)
				fragments.add(m_oAdapterTPS.m_oFragmentStations);
			if (m_oAdapterTPS.m_oFragmentMeasures != null)
				fragments.add(m_oAdapterTPS.m_oFragmentMeasures);

			// resets every selection in every fragment
			for (FieldbookListFragment fragment : fragments) 
			{
				// getChildCount covers only rows currently attached to the RecyclerView, so only
				// on-screen checkboxes are cleared; the cleared index list below drops the rest of
				// the selection.
				for (int i = 0; i < fragment.m_oRecycleView.getChildCount(); i++)
				{
					final View rowView = fragment.m_oRecycleView.getChildAt(i);
					final CheckBox cb = rowView.findViewById(R.id.cb_selection);
					if (cb != null){
						cb.setChecked(false);
					}
				}
			}
			if (m_oFieldbookData != null)
				m_oFieldbookData.m_aiListIndexSelected.clear();
		}
	}
	
	/**
	 * The first tab of each set (bases or stations) counts as active when its fragment exists and
	 * is visible; otherwise the second tab is assumed. Example: GPS active with the bases fragment
	 * hidden gives eGpsBaselines; with adtInvalid both flags are false and the result is
	 * eTpsMeasures.
	 */
	public final FieldbookListFragment.ListType getActiveFragmentType()
	{
		boolean bGPS = (mActiveDataType == ActiveDataType.adtGPS);
		boolean bActivefragmentChecker = false;
		
		if ( bGPS )
			bActivefragmentChecker = (m_oAdapterGPS.m_oFragmentBases != null)&&(m_oAdapterGPS.m_oFragmentBases.isVisible());
		else if (mActiveDataType == ActiveDataType.adtTPS)
			bActivefragmentChecker = (m_oAdapterTPS.m_oFragmentStations != null)&&(m_oAdapterTPS.m_oFragmentStations.isVisible());
		
		return(bGPS? (bActivefragmentChecker? ListType.eGpsBases : ListType.eGpsBaselines) : (bActivefragmentChecker? ListType.eTpsStations : ListType.eTpsMeasures));
	}
	
	/**
	 * Returns the record template of the active tab's fragment via getItemType, or null when that
	 * fragment has not been created yet.
	 */
	public final SurveyRecord getActiveEditData()
	{
		//	get the active FieldbookFragment according to the selected tab (GPS Bases, GPS Baselines, TPS Measures, TPS Stations)	
		FieldbookListFragment oFragment;
		switch(getActiveFragmentType())
		{
			case eGpsBases: oFragment = m_oAdapterGPS.m_oFragmentBases; break;
			case eGpsBaselines: oFragment = m_oAdapterGPS.m_oFragmentBaseLines; break;
			case eTpsStations: oFragment = m_oAdapterTPS.m_oFragmentStations; break;
			case eTpsMeasures: oFragment = m_oAdapterTPS.m_oFragmentMeasures; break;
			default: oFragment = null; break;
		}
		if (oFragment != null)
			return oFragment.getItemType();
		return null;
	}
	
	/**
	 * Remembers the record in m_oEditData so onActivityResult can match the returned capsules
	 * against it; a null record starts nothing.
	 */
	public final void startEditing(final SurveyRecord editData)
	{
		if(editData != null)
		{
			m_oEditData = editData;
	    
			ParamStore oParamStore = ParamStore.getInstance();
		
			Intent intent = new Intent(this, m_oEditData.m_oActivityEditingClass);
		
			String strObjectToStore = oParamStore.serialize(m_oEditData.getCapsuleData());
		
			intent.putExtra("EDIT_DATA", strObjectToStore);
			// The activity itself and the fieldbook data are passed as ParamStore strings, so the
			// editor works on the same objects rather than on intent-parcelled copies.
			intent.putExtra("CALLER_UPDATABLE", oParamStore.serialize(this));
			intent.putExtra("FIELDBOOK-DATA", oParamStore.serialize(m_oFieldbookData));
		
			startActivityForResult(intent, ACTIVITY_CAPSULE_GENERIC);
		}
	}

	/**
	 * Request codes: only ACTIVITY_CAPSULE_GENERIC is handled in onActivityResult; the other two
	 * go with a FieldbookResultListener through startActivityForResultWithHandler.
	 */
	public static final int ACTIVITY_CAPSULE_GPS_BASELINES = 110;
	protected static final int ACTIVITY_CAPSULE_GENERIC = 100;
	public static final int ACTIVITY_CAPSULE_TPS_MEASURES = 120;
	
	protected com.bratania.Fieldbook.GpsPagerAdapter m_oAdapterGPS = null;
	protected com.bratania.Fieldbook.TpsPagerAdapter m_oAdapterTPS = null;
	
	protected ViewPager2 m_oViewPagerGPS = null;
	protected ViewPager2 m_oViewPagerTPS = null;
	
	/**
	 * onUpdate compares message identifiers with ==, so callers must pass these constant
	 * instances, not other strings with the same text.
	 */
	protected static final String UPDATE_FIELDBOOK = "UPDATE-FIELDBOOK";
	protected static final String RESET_SELECTIONS = "RESET-SELECTIONS";
	protected static final String RESCAN_DATABASE = "RESCAN-DATABASE";
	
	/**
	 * Stays null when no project database connection is found in onCreate.
	 */
	protected FieldbookData m_oFieldbookData = null;
	
	protected SurveyRecord m_oEditData = null;
	/**
	 * Set only when the edit button collects more than one record; applyPointNameFromIntent needs
	 * it to be non-null.
	 */
	protected ItemList m_oListEditData = null; // list of edit data coming from a multiple selection
	protected FieldbookHistoryLogger m_oHystoryTable = null;	// the journaling table
	/**
	 * Handed to JournalImportTask each time a rescan is requested.
	 */
	protected final JournalCallback m_oScanJournal = new JournalCallback();
	
	
	protected android.widget.LinearLayout m_oLayoutGPS = null;
	protected android.widget.LinearLayout m_oLayoutTPS = null;
	
	protected android.widget.ImageButton m_oButtonGPS = null;
	protected android.widget.ImageButton m_oButtonTPS = null;
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fieldbook);
		
		// Views are looked up before setActiveDataType is called further down, since it changes
		// their background and visibility.
		m_oLayoutGPS = findViewById(R.id.layoutGPS);
		m_oLayoutTPS = findViewById(R.id.layoutTPS);
		
		m_oButtonGPS = findViewById(R.id.btn_gps);
		m_oButtonTPS = findViewById(R.id.btn_tps);
		
		setOnClickListenerToThis(R.id.btn_gps, R.id.btn_tps, R.id.button_back, R.id.btn_Close, R.id.btn_edit);

		final boolean bHasGPS = AppConfig.hasGps();
		final boolean bHasTPS = AppConfig.hasTps();
		
		// The GPS/TPS switch is only useful when the configuration has both.
		if (!bHasGPS || !bHasTPS)
		{
			setVisibility(R.id.ll_selectmode, View.GONE);
		}
		
		m_oAdapterGPS = new GpsPagerAdapter(this);
		m_oViewPagerGPS = (ViewPager2) findViewById(R.id.pagerGPS);
		// Swiping is turned off, so pages change only through the tabs that PagerTabBinder
		// connects below.
		m_oViewPagerGPS.setUserInputEnabled(false);
		m_oViewPagerGPS.setAdapter(m_oAdapterGPS);
		
		m_oAdapterTPS = new TpsPagerAdapter(this);
		m_oViewPagerTPS = (ViewPager2) findViewById(R.id.pagerTPS);
		m_oViewPagerTPS.setUserInputEnabled(false);
		m_oViewPagerTPS.setAdapter(m_oAdapterTPS);
		
		TabLayout tabLayoutGPS = findViewById(R.id.tab_layout_gps);
		new PagerTabBinder(tabLayoutGPS, m_oViewPagerGPS);
		
		TabLayout tabLayoutTPS = findViewById(R.id.tab_layout_tps);
		new PagerTabBinder(tabLayoutTPS, m_oViewPagerTPS);
		
		// verifies and prepares the journal table
		SqlDatabase conDB = DataManager.getInstance().getDbConnection();
		
		// Without a connection the fieldbook data stays null and no active type is set, so
		// mActiveDataType remains adtInvalid.
		if (conDB != null)
		{
			boolean bTableJournalCreated = false;
			
			m_oHystoryTable = new FieldbookHistoryLogger(this, conDB);
			// If the database cannot be opened read-write, or creating the table throws, the flag
			// stays or becomes false and editing is disabled below.
			if (DbConnection.open(m_oHystoryTable.m_oDB, DbConnection.OpenMode.OpenReadWrite))
			{
				bTableJournalCreated = true;
				//	it verifies if <FieldbookChangesHistory> table exists, and if not it creates it
				try	{
					if (!m_oHystoryTable.m_oDB.hasTable("FieldbookChangesHistory"))
					{
						//	Fields description:
						//	ID: record number (Primary Key)
						//	ValueOld: value before the change.
						//	ValueNew: value after the change.
						//	DateTimeUTC: date and time UTC (neutral for timezone settings)
						m_oHystoryTable.m_oDB.execute("CREATE TABLE FieldbookChangesHistory (ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE, JournalID INTEGER NOT NULL, ActionClass INTEGER NOT NULL, ActionType INTEGER NOT NULL, FieldID INTEGER NOT NULL, ValueOld CHAR NOT NULL, ValueNew CHAR NOT NULL, DateTimeUTC DATETIME DEFAULT CURRENT_TIMESTAMP);");
					}
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					bTableJournalCreated = false;
				}
			}

			if(!bTableJournalCreated)
			{
				makeTextString("Project Database Problem!", true, true);
				setEnabled(R.id.btn_edit, false);
			}
			
			m_oFieldbookData = new FieldbookData();
			
			// if App has both GPS and TPS select the "active" one
			if (bHasGPS && bHasTPS)
			{
				// With both systems available, the device type decides which set is shown first.
				if ( App.getInstance().getDeviceType() == DeviceType.GPS )
				{
					//	pressed GPS button
					setActiveDataType(ActiveDataType.adtGPS);
				}
				else
				{
					//	Pressed TPS Button
					setActiveDataType(ActiveDataType.adtTPS);
				}
			}
			else
				setActiveDataType( bHasGPS? ActiveDataType.adtGPS : ActiveDataType.adtTPS );
			
			// Updating the views
			getWindow().getDecorView().post(() -> {
				// Posting to the decor view runs this on the main thread after onCreate returns,
				// so the first UPDATE_FIELDBOOK task starts only once the activity has been
				// created.
				onUpdate(new Object[]{UPDATE_FIELDBOOK}, this);
			});
		}
		else
			makeTextString("Project Database not found!", true, true);
	}

	/**
	 * Every type other than adtGPS, including adtInvalid, is routed to the TPS adapter.
	 */
	public final void dispatchToActiveAdapter(final Object[] oMessageIdentifiers, final Object caller)
	{
		if ( mActiveDataType == ActiveDataType.adtGPS )
		{
			m_oAdapterGPS.onUpdate(oMessageIdentifiers, caller);
		}
		else
		{
			m_oAdapterTPS.onUpdate(oMessageIdentifiers, caller);
		}
	}

	/**
	 * Element 0 is the command and the optional element 1 may be RESET_SELECTIONS. Example:
	 * {UPDATE_FIELDBOOK, RESET_SELECTIONS} starts UpdateFieldbookTask with true; {RESCAN_DATABASE}
	 * passes null to JournalImportTask. An empty array skips both commands and goes straight to
	 * the adapter.
	 */
	@Override
	public final void onUpdate(final Object[] oMessageIdentifiers, final Object caller)
	{		
		boolean bResetSelection = ((oMessageIdentifiers.length > 1) && (oMessageIdentifiers[1] == RESET_SELECTIONS));
		
		// For a rescan the caller is cast to GeoBaseActivity, so it must be one; it hosts the
		// progress display and provides the message string.
		if ( (oMessageIdentifiers.length > 0) && (oMessageIdentifiers[0] == RESCAN_DATABASE))
		{
			//	rescan data
			BackgroundTaskRunner.runWithProgress("ScanJournalFieldbook.scanNow", (GeoBaseActivity)caller, ((GeoBaseActivity)caller).getString(R.string.msg_fieldbook_scan), new JournalImportTask(m_oScanJournal, (GeoBaseActivity)caller, this, (bResetSelection ? RESET_SELECTIONS : null)), false, false);
			return;
		}
		else
		{
			if ( (oMessageIdentifiers.length > 0) && (oMessageIdentifiers[0] == UPDATE_FIELDBOOK) )
			{
				//	update database
				BackgroundTaskRunner.runWithProgressResource("updateFieldbook", this, R.string.fb_recalculatingpointcoordinates, new UpdateFieldbookTask(this, bResetSelection), false);
				return;
			}
		}

		// Adapter updates touch views, so messages from a worker thread are forwarded to the UI
		// thread.
		if (Looper.myLooper() == Looper.getMainLooper())
		{
			// already on the main thread: dispatch directly
			dispatchToActiveAdapter(oMessageIdentifiers, caller);
		}
		else
		{
			// otherwise post the message to the main thread
			runOnUiThread(()  -> dispatchToActiveAdapter(oMessageIdentifiers, caller));
		}
	}
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) 
		{
			// Results for the other request codes arrive through FieldbookResultListener instead.
			case ACTIVITY_CAPSULE_GENERIC:
				if (resultCode == android.app.Activity.RESULT_OK) 
				{
					String strCapsules;
					if(data != null)
					{
						strCapsules = data.getStringExtra("EDIT_DATA");
					}
					else
					{
						strCapsules = null;
					}
					// A missing intent, extra or failed deserialization leaves the database
					// untouched and requests no refresh.
					if(strCapsules != null)
					{
						CapsuleList oListToFind = 	(CapsuleList) ParamStore.getInstance().deserialize(strCapsules);
						if(oListToFind != null)
						{
							// Indexes come from matching the returned list against the capsules
							// sent out in m_oEditData; the capsules at those indexes are then
							// taken from the returned list.
							ArrayList<Integer> aiIndexes = m_oEditData.getCapsuleData().findIndexes(oListToFind);
							CapsuleList oResultList = new CapsuleList();
							for(Integer iIndex : aiIndexes)
							{
								Capsule oCapsule = oListToFind.get(iIndex);
								if( oCapsule != null )
									oResultList.add(oCapsule);
							}
							for(Capsule o : oResultList)
							{
								// Only capsules marked modified are written, and each write is
								// logged to the history table.
								if(o.isModified())
								{
									// saves change to the history table and updates database
									m_oEditData.updateCapsule(m_oHystoryTable, oListToFind, o);
								}
							}
							onUpdate(new Object[]{UPDATE_FIELDBOOK}, this);
						}
					}
				}
			break;
			default:
			break;
		}
	}

	/**
	 * Needs a database connection, the history table, a multi-selection list and a non-empty
	 * "str_point_name" extra; if any is missing nothing happens.
	 */
	public final void applyPointNameFromIntent(Intent intent)
	{
		String strPointName = intent.getStringExtra("str_point_name");
		DbConnection dbConnection = DataManager.getInstance().getDbConnection();
		if((dbConnection != null) && (m_oHystoryTable != null) && (m_oListEditData != null) && (strPointName != null) && (!strPointName.isEmpty()))
		{
			final int iDecimals = ProjectSettings.get().getDecimals();

			for(SurveyRecord oEditData : m_oListEditData)
			{
				CapsuleList oCapsules = oEditData.getCapsuleData();
				
				int iCapsuleIndex;
				// Each survey type keeps its name in a different capsule column, so the index
				// depends on the record type.
				switch(oEditData.m_eSurveyType)
				{
					case eBase: iCapsuleIndex = GpsBase.COL_NAME; break;
					case eBaseLine: iCapsuleIndex = GpsBaselineEditModel.BaselineColumn.eName.asInt(); break;
					case eStation: iCapsuleIndex = StationFieldEditor.StationFieldId.eName.asInt(); break;
					case eMeasure: iCapsuleIndex = FieldbookMeasurePoint.MeasureField.eName.asInt(); break;
					default: iCapsuleIndex = -1; break;
				}
			
				Capsule oCapsule = oCapsules.get(iCapsuleIndex);
			
				// applies the point name
				if(oCapsule != null)
				{
					// The resolved name replaces strPointName, so each following record starts
					// resolving from the previous record's result rather than from the original
					// extra.
					strPointName = PointNameResolver.resolve(dbConnection, strPointName, false, iDecimals);
					oCapsule.setPointName(strPointName);
					oEditData.updateCapsule(m_oHystoryTable, oCapsules, oCapsule);
				}
			}
			
			// A single refresh runs after every record has been updated.
			onUpdate(new Object[]{UPDATE_FIELDBOOK}, this);
		}
	}
	
	@Override
	public void onClick(View v) 
	{
		int vId = v.getId();
		// Reused below for two separate checks: the GPS baselines tab and the TPS measures tab.
		boolean bIsActiveDataGPS = true;
		
		switch (vId) 
		{
			case R.id.btn_gps:
					setActiveDataType(ActiveDataType.adtGPS);
				break;

			case R.id.btn_tps:
					setActiveDataType(ActiveDataType.adtTPS);
				break;
				
			case R.id.button_back:
			case R.id.btn_Close:
					setResult(Activity.RESULT_CANCELED);
					finish();
				break;
		
			case R.id.btn_edit:
					FieldbookData oFieldbookData = m_oFieldbookData;
				// list of the edit data of the selected items
					ItemList oEditDataList = new ItemList(m_oFieldbookData);
				// gets the active fragment corresponding to the active tab
					FieldbookListFragment oActiveFragment;
					switch(getActiveFragmentType())
					{
						case eGpsBases:
							oActiveFragment = m_oAdapterGPS.m_oFragmentBases;
						break;
						case eGpsBaselines:
							oActiveFragment = m_oAdapterGPS.m_oFragmentBaseLines;
						break;
						case eTpsStations:
							oActiveFragment = m_oAdapterTPS.m_oFragmentStations;
						break;
						case eTpsMeasures:
							oActiveFragment = m_oAdapterTPS.m_oFragmentMeasures;
						break;
						default:
							// getActiveFragmentType returns only the four listed values, so this
							// branch is not reached.
							throw new RuntimeException("No active Fragment!");
					}

				// updates the <m_aiListIndexSelected> list to have the selected items aligned with actual querys
					final ArrayList<Integer> aiSelected = oActiveFragment.m_oFieldbook.m_aiListIndexSelected;
					aiSelected.clear();

				// iterates in the list of selected items to get the correspondent data indexes
					for (int i=0; i < oActiveFragment.m_oRecycleView.getChildCount(); i++)
					{
					// gets every view corresponding to the visible rows
						View rowView = oActiveFragment.m_oRecycleView.getChildAt(i);
						CheckBox checkbox = rowView.findViewById(R.id.cb_selection);
						if ( checkbox != null ) 
						{
							if ( checkbox.isChecked() ) 
							{
								Integer izIndex = (Integer) checkbox.getTag(R.id.tagFieldbookIndex);
								aiSelected.add(izIndex);
							}
						}
					}

				// iterates in the selected items to collect the data to edit
					for (int izIndex : oFieldbookData.m_aiListIndexSelected)
					{
					// collects and adds to the edit list
						switch(getActiveFragmentType())
						{
							case eGpsBases:
								oEditDataList.add(m_oFieldbookData.mGPSBasesList.get(izIndex));
							break;
							case eGpsBaselines:
								oEditDataList.add(m_oFieldbookData.mGPSBaselinesList.get(izIndex));
							break;
							case eTpsStations:
								oEditDataList.add(m_oFieldbookData.mTPSStationsList.get(izIndex));
							break;
							case eTpsMeasures:
								oEditDataList.add(m_oFieldbookData.mTPSMeasuresList.get(izIndex));
							break;
							default:
							break;
						}
					}
				// ends collect data to edit
					if ( !oEditDataList.isEmpty() )
					{
						// Several records are kept in m_oListEditData and edited through a
						// choice-field activity instead of the per-record editor.
						if (oEditDataList.size() > 1)
						{
							m_oListEditData = oEditDataList;
						
							Intent oIntent = null;
							int iActivityID = -1;
							
							// True only when the GPS set is active and its baselines tab is
							// visible.
							bIsActiveDataGPS = (mActiveDataType == ActiveDataType.adtGPS && m_oAdapterGPS.m_oFragmentBaseLines != null)
												? m_oAdapterGPS.m_oFragmentBaseLines.isVisible() : false;
						
							if (bIsActiveDataGPS)
							{
								oIntent = new Intent(this, ActivityFieldbookGPSBaselineChoiceField.class);
								iActivityID = ACTIVITY_CAPSULE_GPS_BASELINES;
							}

							// Same test for the TPS measures tab; at most one of the two checks
							// can set an intent.
							bIsActiveDataGPS = (mActiveDataType == ActiveDataType.adtTPS && m_oAdapterTPS.m_oFragmentMeasures != null)
												? m_oAdapterTPS.m_oFragmentMeasures.isVisible() : false;
							if (bIsActiveDataGPS)
							{
								oIntent = new Intent(this, ActivityFieldbookTPSMeasureChoiceField.class);
								iActivityID = ACTIVITY_CAPSULE_TPS_MEASURES;
							}
						
							// For several selected bases or stations neither check matches,
							// oIntent stays null and nothing is started.
							if (oIntent != null)
								startActivityForResultWithHandler(oIntent, iActivityID, new FieldbookResultListener(this));
						}
						else
							startEditing(oEditDataList.get(0));
					}
					else
						startEditing(getActiveEditData());
				break;

			default: 
				// Other clicks go to the base activity's handler.
				super.onClick(v);
			break;
		}
	}
}
