/*
 * Runs a two-page wizard that collects settings for a new project and creates it. A ViewPager2
 * shows ProjectInfoFragment and CoordSystemFragment. The two bottom buttons act as cancel/next on
 * the first page and as previous/create on the second. On create, the fields of both fragments are
 * read into project parameters and a reference system is required; ProjectCreator then validates
 * and creates the project, and CreateProjectTask continues in the background while a static flag
 * blocks a second start. createProject applies the chosen reference system to the coordinate
 * converter and records it in the reference system database, and finishWithResult queues follow-up
 * steps in MacroStepManager before closing.
 */
package com.bratania.project;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bratania.base.AppConfig;
import com.bratania.base.AppConfig2;
import com.bratania.base.BackgroundTaskRunner;
import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.AppMainActivityBase;
import com.bratania.cube.MainNavigationActivityBase;
import com.bratania.cube.v6.R;
import com.bratania.gis.ui.SelectGISFeatureSetRepositoryActivity;

import java.util.Objects;

import storage.FolderManager;
import storage.FolderType;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ProjectCreateActivity_v5 extends GeoBaseActivityNoIMUPopups
		implements PageFragment.Listener {

	/**
	 * Static and volatile, so it is shared by every instance and visible across threads. It is set
	 * just before the background task starts, cleared by clearVerifyRunningFlag or by a new
	 * onCreate, and checked before create can run again.
	 */
	private volatile static boolean mVerifyDataAndCreateProjectRunning;

	/**
	 * Each constant's ordinal is its page index in the pager, so CreatePage.values()[position]
	 * maps a page back to its constant; reordering the constants reorders the pages.
	 */
	public enum CreatePage
	{
		pgSettings1,
		pgSettings2
	}

	public static final int START_PAGE =
		CreatePage.pgSettings1.ordinal();

	ProjectInfoFragment mFragment1;
	CoordSystemFragment mFragment2;
	private ViewPager2 mViewPager;

	private ProjectParams mProjectParams;

	/**
	 * Requires a chosen reference system; requireNonNull throws NullPointerException otherwise. A
	 * converter model is built from the system's definition, applied and saved. Then, if a
	 * database record with the same UUID already exists, only its last-used time is set to now;
	 * otherwise a new record with the definition is inserted.
	 */
	public static void createProject(ProjectCreateActivity_v5 activity, task.TaskCallback btncode)
	{
		Objects.requireNonNull(activity.mProjectParams.refSys);

		CoordinateConverter converter = CoordinateConverter.getInstance();

		// Creo il modello per permettere il settaggio partendo dal sistema di riferimento utilizzato
		com.bratania.cube.ConverterModel cm = converter.createModel();
		cm.setDefinition(activity.mProjectParams.refSys.getDefinition());

		// Appilico il modello
		converter.applyModel(activity, cm);

		converter.save(activity, btncode, true, null);

		// Salvo il sistema di riferimento utilizzato nel database
		com.bratania.setting.coordsystem.sql.ReferenceSystem refSys = activity.mProjectParams.refSys;

		com.bratania.setting.coordsystem.sql.ReferenceSystemDatabase crs =
				com.bratania.setting.coordsystem.sql.ReferenceSystemDatabase.getInstance();

		if (crs.find(refSys.strRefSysUUID) != null)
		{
			crs.updateLastUsed(System.currentTimeMillis(), refSys.strRefSysUUID);
		} else
		{
			com.bratania.cube.ReferenceSystemRecord refSysSQL = new com.bratania.cube.ReferenceSystemRecord();

			refSysSQL.setDefinition(refSys.getDefinition());

			crs.insert(refSysSQL);
		}
	}

	public static void clearVerifyRunningFlag()
	{
		mVerifyDataAndCreateProjectRunning = false;
	}

	/**
	 * Returns the first fragment of the given type held by the fragment manager, or null; after a
	 * recreation, this lets onCreate reuse the restored instance instead of making a second one.
	 */
	private <T extends Fragment> T findRestoredFragment(Class<T> type)
	{
		for (Fragment f : getSupportFragmentManager().getFragments())
		{
			if (type.isInstance(f))
				return type.cast(f);
		}
		return null;
	}

	/**
	 * Sets the text and icon of both buttons for the current page; a negative current item leaves
	 * them unchanged. The default branch, with error texts, is not reached by the two constants.
	 */
	public final void updateButtons()
	{
		int item;

		// Buttons
		item = mViewPager.getCurrentItem();

		if (item < 0)
			return;

		final com.bratania.project.ProjectCreateActivity_v5.CreatePage page = CreatePage.values()[item];

		int resButton1Txtid, resButton2Txtid;
		int resButton1Imgid, resButton2Imgid;

		switch (page)
		{
		case pgSettings1:
			resButton1Txtid = R.string.button_cancel;
			resButton2Txtid = R.string.button_next;

			resButton1Imgid = R.drawable.icon_cancel;
			resButton2Imgid = R.drawable.icon_next;
			break;
		case pgSettings2:
			resButton1Txtid = R.string.button_prev;
			resButton2Txtid = R.string.button_create;

			resButton1Imgid = R.drawable.icon_prev;
			resButton2Imgid = R.drawable.icon_next;
			break;
		default:
			resButton1Txtid = R.string.dialog_title_error;
			resButton2Txtid = R.string.dialog_title_error;

			resButton1Imgid = R.drawable.emergency_icon1;
			resButton2Imgid = R.drawable.emergency_icon1;
			break;
		}

		setButtonData(R.id.button_1, resButton1Txtid,
			resButton1Imgid);

		setButtonData(R.id.button_2, resButton2Txtid,
			resButton2Imgid);
	}

	/**
	 * Queues steps and starts them, then sets the result and finishes. With RESULT_OK, the queue
	 * first gets the GIS feature set repository activity when the loaded project is a GIS project,
	 * then the local-grid runnable when flgWannaWorkInLocal is set. The GPS resume step is added
	 * for every result, last. For example, result 0 from exitIfProjectMissing queues only the GPS
	 * step.
	 */
	public final void finishWithResult(int result)
	{
		MacroStepManager stepManager = MacroStepManager.getInstance();

		final boolean isResultOK = (result == RESULT_OK);

		if (isResultOK)
		{
			if (ProjectManager.getInstance().isGisProject())
			{
				MacroStepManager.MacroStep ms = new MacroStepManager.MacroStep();

				ms.launcherActivity = null;
				ms.runnable = null;
				ms.reqCode = -1;
				ms.intent = new Intent(AppConfig2.getAppContext(),
					SelectGISFeatureSetRepositoryActivity.class);
				ms.handler = null;

				stepManager.addStep(ms);
			}

			if (mProjectParams.flgWannaWorkInLocal)
			{
				MacroStepManager.MacroStep ms = new MacroStepManager.MacroStep();

				ms.launcherActivity = null;
				ms.runnable = new Runnable() {
					@Override
					public void run()
					{
						// The step runs later, so the main activity is looked up at that time; the
						// step does nothing if it is null, finishing or destroyed, or not a
						// navigation activity.
						final AppMainActivityBase mainActivity
							= AppConfig2.getMainActivity();

						if (mainActivity == null)
							return;

						if (com.bratania.cubebasedefs.utilities.ActivityStateUtils.isFinishingOrDestroyed(mainActivity))
							return;

						if (mainActivity instanceof MainNavigationActivityBase)
						{
							final MainNavigationActivityBase mainNavigationActivity
								= (MainNavigationActivityBase) mainActivity;

							// The adjust menu is shown first; then its one-point GPS localization
							// action is triggered if the menu presenter exists.
							mainNavigationActivity.refreshMenu(com.bratania.cube.MenuType
									.MENU_TYPE_ADJUST, true);

							com.bratania.cube.MenuPresenter mainMenu
								= mainNavigationActivity.getGridViewEvent();

							if (mainMenu != null)
								mainMenu.handleAction(com.bratania.cube.MenuType
									.MENU_TYPE_ADJUST_GPS1PTLOCALIZATION);
						}
					}
				};
				ms.reqCode = -1;
				ms.intent = null;
				ms.handler = null;

				stepManager.addStep(ms);
			}
		}

		{
			MacroStepManager.MacroStep ms = new MacroStepManager.MacroStep();

			ms.launcherActivity = null;
			ms.runnable = new Runnable() {
				@Override
				public void run()
				{
					com.bratania.device.data.gps.GpsDataManager dm = com.bratania.device.data.gps.GpsDataManager.getInstance();

					dm.resume(true);
				}
			};
			ms.reqCode = -1;
			ms.intent = null;
			ms.handler = null;

			stepManager.addStep(ms);
		}

		stepManager.start();

		setResult(result);
		finish();
	}

	public final ProjectParams getProjectParams()
	{
		return mProjectParams;
	}

	/**
	 * Closing is allowed only when a project is already loaded; otherwise a toast says a project
	 * is required and the activity stays open. Back, the exit button and cancel on the first page
	 * all go through here, and a close passes 0, which is RESULT_CANCELED.
	 */
	public final void exitIfProjectMissing()
	{
		int result = 0;

		if (!ProjectManager.getInstance().isProjectLoaded())
		{
			makeTextString(R.string.msg_projectismandarory,
				false);

			result = 0;
		} else
		{
			result = 1;
		}

		if (result == 0)
			return;

		finishWithResult(0);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		// Resets the shared flag so that a new instance is not blocked by a run that never cleared
		// it.
		mVerifyDataAndCreateProjectRunning = false;

		mProjectParams = new ProjectParams();

		// Preset params to sensible values
		{
			String rootPath;

			Intent k_in = getIntent();

			// Localizza la directory dei progetti
			rootPath = k_in.getStringExtra("RootPath");
			// Without a "RootPath" extra, the projects folder from FolderManager is used.
			if (rootPath == null)
			{
				FolderManager pm = FolderManager
					.getInstance();

				rootPath = pm.getFolderPath(FolderType.Folder_Projects);
			}

			// A separator is appended when missing, e.g. "/data/Projects" becomes
			// "/data/Projects/", so the stored root always ends with one.
			if (!rootPath.endsWith(File.separator))
				rootPath = util.StringUtils.concat(rootPath, File.separator);

			mProjectParams.projectRootPath = rootPath;

			// Preset della directory del progetto
			mProjectParams.projectName = ProjectCreator.suggestName(this,
					rootPath);

			// Preset della data
			mProjectParams.creationDate = new SimpleDateFormat("yyyy-MM-dd " +
				"HH:mm:ss", Locale.ENGLISH).format(Calendar
				.getInstance().getTime());

			// Preset del sistema di riferimento
			mProjectParams.refSys = null;

			// Prese del profilo di configurazione/calibrazione
			com.bratania.cube.config.AppSettings appSettings =
					com.bratania.cube.config.AppSettings.getInstance();

			// The configuration set defaults to the one currently selected in AppSettings; on
			// create, the info page's spinner value is read into that page's params.
			mProjectParams.cfgSetUID = appSettings.getConfigSetUID();
		}

		super.onCreate(savedInstanceState);

		setContentView(R.layout.create_project_v5_2);

		mViewPager = (ViewPager2) findViewById(R.id.view_pager);

		// Header Buttons
		setOnClickListenerToThis(new int[] { R.id.button_exit });

		// Action Buttons
		setOnClickListenerToThis(new int[] { R.id.button_1 });
		setOnClickListenerToThis(new int[] { R.id.button_2 });

		// Pager item
		//
		// Info
		{
			// Each fragment is created once (or taken back from the fragment manager after a
			// recreation), and the adapter returns the same instance for its page. mListener lets
			// the fragment call back into this activity.
			mFragment1 = findRestoredFragment(com.bratania.project.ProjectInfoFragment.class);
			if (mFragment1 == null)
			{
				mFragment1 = new com.bratania.project.ProjectInfoFragment();
				mFragment1.setArguments(new Bundle());
			}
			mFragment1.mListener = this;
		}

		// Coord System
		{
			mFragment2 = findRestoredFragment(com.bratania.project.CoordSystemFragment.class);
			if (mFragment2 == null)
			{
				mFragment2 = new com.bratania.project.CoordSystemFragment();
				mFragment2.setArguments(new Bundle());
			}
			mFragment2.mListener = this;
		}

		// create the adapter that will return a fragment for each page
		final FragmentStateAdapter mSectionsPagerAdapter = new
				FragmentStateAdapter(this)
		{
			// Returns the shared fragment instance for each page rather than a new one, so
			// mFragment1 and mFragment2 stay the fragments actually shown.
			@Override
			public Fragment createFragment(int position)
			{
				com.bratania.project.ProjectCreateActivity_v5.CreatePage page = CreatePage.values()[position];

				Fragment fragment = null;

				switch (page)
				{
				case pgSettings1:
					fragment = mFragment1;
					break;
				case pgSettings2:
					fragment = mFragment2;
					break;
				default:
					break;
				}

				return fragment;
			}

			@Override
			public int getItemCount()
			{
				// Matches the two CreatePage constants; a larger count would index past
				// CreatePage.values().
				return 2;
			}

		};

		// Set up the ViewPager with the sections adapter.
		mViewPager.setAdapter(mSectionsPagerAdapter);
		mViewPager
			.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
				@Override
				public void onPageScrollStateChanged(final int state)
				{
				}

				@Override
				public void onPageScrolled(final int position, final float offset,
										   final int offsetPixels)
				{
				}

				@Override
				public void onPageSelected(final int position)
				{
					// Keeps the button labels in step with the page after both swipes and
					// setCurrentItem calls.
					updateButtons();
				}

			});

		{
			// Assicura che esista la palette di base
			final com.bratania.PointSymbols.PointSymbolTable trd = com.bratania.PointSymbols.PointSymbolTable.getInstance();

			final String defaultTableName = com.bratania.PointSymbols.PointSymbolTable.getDefaultTableName();

			// When the default symbol table name is not among the loaded tables and is not
			// "Standard" in any letter case, default_library.cfg in the table folder is replaced
			// by a file containing just "Standard". Locking on the PointSymbolTable class
			// serialises this with other code that locks the same class; an IOException is only
			// printed.
			if (trd.indexOfTable(defaultTableName) < 0)
			{
				if (!defaultTableName.equalsIgnoreCase("Standard"))
				{
					synchronized (com.bratania.PointSymbols.PointSymbolTable.class)
					{
						try
						{
							final File cfgFile = new File(com.bratania.PointSymbols.PointSymbolTable.getFolder(),
								"default_library.cfg");

							if (cfgFile.exists())
								cfgFile.delete();

							cfgFile.createNewFile();

							final FileOutputStream subFOut = new FileOutputStream(cfgFile);
							final BufferedWriter subWriter =
								new BufferedWriter(
									new OutputStreamWriter(subFOut));

							// Save data

							subWriter.write("Standard");
							subWriter.close();

							subFOut.close();
						} catch (final IOException ex)
						{
							ex.printStackTrace();
						}
					}
				}
			}
		}

		// Sets the buttons once for the initial page.
		updateButtons();
	}

	@Override
	public final void onBackPressed()
	{
		exitIfProjectMissing();
	}

	@Override
	public final void onActivityResult(final int requestCode, final int resultCode,
		final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(final View v)
	{
		int item;

		int id = v.getId();

		switch (id)
		{
		case (R.id.button_exit):

			exitIfProjectMissing();
			break;
		// Button 1 cancels on the first page, through exitIfProjectMissing, and moves back to the
		// first page with animation on the second.
		case R.id.button_1:
			// Buttons
			item = mViewPager.getCurrentItem();

			if (item < 0)
				return;

			final com.bratania.project.ProjectCreateActivity_v5.CreatePage page = CreatePage.values()[item];

			switch (page)
			{
			case pgSettings1:
				exitIfProjectMissing();
				break;
			case pgSettings2:
				mViewPager.setCurrentItem(
					CreatePage.pgSettings1.ordinal(),
					true);

				break;
			default:
			}

			break;
		case (R.id.button_2):
			// Buttons
			item = mViewPager.getCurrentItem();

			if (item < 0)
				return;

			final com.bratania.project.ProjectCreateActivity_v5.CreatePage page2 = CreatePage.values()[item];

			switch (page2)
			{
			case pgSettings1:
				// Next only moves to the second page; nothing is validated at this point.
				mViewPager.setCurrentItem(
					CreatePage.pgSettings2.ordinal());
				break;
			case pgSettings2:

				// Ignores the press while a creation started earlier is still flagged as running.
				if (mVerifyDataAndCreateProjectRunning)
					break;

				boolean dataCorrect = true;

				ProjectInfoFragment f1 = mFragment1;

				CoordSystemFragment f2 = mFragment2;

				// Reading the values needs both fragments and the coordinate page's view; without
				// that view, creation stops without a message because dataCorrect is false.
				if ((f1 != null) && (f2 != null))
				{
					ProjectParams page1Params = f1.getProjectParams();

					// Project Name
					page1Params.projectName = f1.ed_PrjName
						.getTextStr()
						.trim();

					page1Params.operatorName = f1
						.ed_OperatorName.getTextStr()
						.trim();

					// Instrument Type
					page1Params.instrumentName = f1
						.ed_InstrumentType
						.getTextStr().trim();

					// Note
					page1Params.notes = f1.ed_Notes
						.getTextStr().trim();

					// Creation date
					page1Params.creationDate = f1
						.ed_CreationDate.getTextStr()
						.trim();

					// Enabled GIS
					page1Params.flgEnableGIS = AppConfig.isGisEnabled()
						&& f1.toggle_enableGIS
						.isChecked();

					// Settings set
					page1Params.cfgSetUID = f1.spn_CfgSet
						.getSelectedId();

					Resources resources = f1.getResources();

					f1.getProjectParams();

					if (mFragment2.getView() != null)
					{
						ProjectParams page2Params = f2.getProjectParams();

						// The selected spinner id is a string that must parse as a decimal
						// integer; Integer.parseInt throws NumberFormatException otherwise.
						page2Params.coordSystemType =
							com.bratania.project.data.CoordSystemType.fromValue(Integer
								.parseInt(f2.spn_CoordSystemType
									.getSelectedId()));

						// Scala Grid-to-Ground
						page2Params.tsGSF =
							androidx.appcompat.app.ProgramHelpers.parseDouble(1.0,
								(f2.ed_ts_gridtogroundsf.getTextStr()));

						// The scale factor is floored at 0.001: a parsed 0.0005 or a negative
						// value becomes 0.001, while 1.5 is kept.
						if (page2Params.tsGSF < 0.001)
							page2Params.tsGSF =
								0.001;

						// Work in Local Grid
						page2Params.flgWannaWorkInLocal =
								f2.cb_WannaWorkInLocal
									.isChecked();

						String _verifyMsg = "";

						resources = f2.getResources();

						// Sistema di riferimento

						if (f2.getProjectParams().refSys == null)
							_verifyMsg = resources
									.getString(R.string.selectrefsystemforprj);

						if (!_verifyMsg.isEmpty())
							dataCorrect = false;

						if (!dataCorrect)
						{
							f2.showError(_verifyMsg);

							mViewPager
								.setCurrentItem(
									CreatePage.pgSettings2
										.ordinal());
						}

					} else
					{
						dataCorrect = false;
					}
				} else
				{
					dataCorrect = false;
				}

				if (!dataCorrect)
					break;

				// Validation and creation take their values from mProjectParams; when validate
				// returns false, nothing more happens here.
				final ProjectParams modelParams = mProjectParams;

				// Verifica l'esistenza del progetto
				if (ProjectCreator.validate(this, false,
						modelParams.projectRootPath,
						modelParams.projectName))
				{
					// create the project
					if (ProjectCreator.create(this,
						modelParams.projectRootPath,
						modelParams.projectName,
						modelParams.operatorName,
						modelParams.instrumentName,
						modelParams.notes,
						modelParams.creationDate,
						modelParams.coordSystemType,
						modelParams.tsGSF,
						modelParams.flgEnableGIS,
						modelParams.cfgSetUID))
					{
						// The flag is raised only after create returned true, just before the task
						// is handed to BackgroundTaskRunner with a wait message; if create fails,
						// a toast is shown and the flag stays clear so the user can try again.
						mVerifyDataAndCreateProjectRunning = true;

						BackgroundTaskRunner.execute(
								"ProjectCreateActivity.VerifyDataAndCreateProject",
								this,
								R.string.longop_waitdlg_wait,
								new CreateProjectTask(this), false);
					} else
					{
						makeTextString(R.string.error_couldnotcreatedtheproject, false);
					}
				}

				break;
			default:
				break;
			}

			break;
		default:
			super.onClick(v);
			break;
		}
	}

}
