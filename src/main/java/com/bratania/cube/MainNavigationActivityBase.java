/*
 * Runs the main navigation screen: a grid of command entries for the selected top-level menu
 * (project, device, survey, settings, adjust, tools), with the bottom buttons kept checked like a
 * radio group. Button clicks and checks, activity results, project and menu change callbacks and
 * GPS events all lead into refreshMenu, which asks the shared MenuPresenter for an adapter and
 * installs it only when its items differ from the current one. InitUIEx must run before any
 * refresh, because it creates the grid, the presenter and the gesture detector that refreshMenu
 * and onTouch use. On a GNSS connect it checks the receiver's expiry once per serial and posts a
 * delayed warning. Subclasses choose the home, start and default menu types.
 */
package com.bratania.cube;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RadioButton;

import androidx.appcompat.app.ProgramHelpers;
import androidx.appcompat.widget.RefreshRunnable;

import com.bratania.AppContext;
import com.bratania.base.BaseSettings;
import com.bratania.base.BaseUtils;
import com.bratania.base.custom.MenuGridAdapter;
import com.bratania.cube.config.DeviceType;
import com.bratania.cube.config.ProjectUtil;
import com.bratania.cube.config.SettingsManager2;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.utilities.NetworkUtils;
import com.bratania.custom.ButtonEx;
import com.bratania.custom.RadioButtonEx;
import com.bratania.device.data.gps.GPSDeviceManager;
import com.bratania.device.data.gps.events.GPSDeviceConnectResultStatus;
import com.bratania.device.data.gps.events.GPSDeviceDataEvent;
import com.bratania.device.data.gps.events.GPSDeviceStatusEvent;
import com.bratania.device.geoparse.DeviceInfo;
import com.bratania.device.location.LocationService;
import com.bratania.device.location.LocationSession;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import compat.ResourcesHelper;
import expiry.ExpiryChecker;
import text.StringFormat;

public abstract class MainNavigationActivityBase extends AppMainActivityBase implements MenuPresenter.MenuChangeListener, View.OnTouchListener {

	private final static String TAG = "MnNavAct";
	
	 /**
	  * Grid showing the current menu's entries; assigned in InitUIEx, and its touches feed the
	  * swipe gesture detector.
	  */
	 GridView mGridView;
	
	/**
	 * Adapter installed in the grid; null until the first successful build, and replaced only when
	 * a new build has different items.
	 */
	private MenuGridAdapter mMenuAdapter = null;
	/**
	 * Single presenter for this activity, created in InitUIEx; it builds adapters and runs command
	 * IDs.
	 */
	private MenuPresenter mGridViewEvent = null;	
    
	/**
	 * Starts as MENU_TYPE_NULL, so the first refreshMenu always counts as a change unless the
	 * default type is itself NULL.
	 */
	private MenuType mCurMenuType = MenuType.MENU_TYPE_NULL;
	/**
	 * Request codes matched in onActivityResult to route the caller's exit action.
	 */
	public final static int REQCODE_SURVEYACTIVITY = 2000;
	public final static  int REQCODE_NEWPROJECT = 2001;
	
	public abstract MenuType getHomeMenuType();
	public abstract MenuType getStartMenuType();
	public abstract MenuType getDefaultMenuType();
	
	public  static boolean bRefreshMenuPending;
	private GestureDetector mGestureDetector = null;
	/**
	 * Static, so the once-per-receiver expiry warning holds across activity instances; the serial
	 * and the flag are reset together when a different receiver connects.
	 */
	private static String mGNSSSerialForExpireCheck = "";
	private static boolean mGNSSExpireWarnAlreadyGiven;
	
	/**
	 * Read the field at call time, so the grid click listener always uses the presenter and
	 * adapter that are current when an item is clicked.
	 */
	public static MenuPresenter getGridViewEventFrom(MainNavigationActivityBase cm){
		return cm.mGridViewEvent;
	}
	
	public static MenuGridAdapter getMenuAdapterFrom(MainNavigationActivityBase cm){
		return cm.mMenuAdapter;
	}

	@Override
	public final void onMenuTypesChanged(MenuType dold, MenuType dnew) {
		super.onMenuTypesChanged(dold,dnew);
	}

	@Override
	public final void onDeviceStatusChanged() {
		super.onDeviceStatusChanged();
	}
	
	@Override
	public final void onProjectChanged() {
		// Forced refresh re-applies button states and rebuilds the grid even if the menu type is
		// unchanged.
		super.onProjectChanged();
		//refresh menu
		refreshMenu(mCurMenuType, true);
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void InitUIEx(Bundle savedInstanceState) {
		super.InitUIEx(savedInstanceState);

		// prepare grid
		mGridView = (GridView) findViewById(R.id.grid);
		// Every touch on the grid goes to onTouch and then to the gesture detector created below.
		mGridView.setOnTouchListener(this);
	  
		// init grid events (same instance reused all the time)
		mGridViewEvent = new MenuPresenter(this);
		mGridViewEvent.setMenuChangeListener(this);

		// register swipe gestures handler
		mGestureDetector = new GestureDetector(this, new SwipeNavigationListener(this));
		updateDeviceIcon();
	}

	/**
	 * Icon depends on the survey device and the premium flag: GPS gets a GPS icon and any other
	 * device the total station icon, in the premium or standard set. Only RadioButtonEx and
	 * ButtonEx views are updated; other view types are left as they are.
	 */
	public final void updateDeviceIcon() {
		View menuButtonDevice = findViewById(R.id.device);
		if (menuButtonDevice != null) {
			//icon to be set: depends on current device
			DeviceType currentDevice = AppContext.getInstance().getSurveyDevice();

			int resDrawableSvg;
			if (BaseSettings.getUserIsPremium(this))
				resDrawableSvg = (currentDevice == DeviceType.GPS) ? R.drawable.svg_gps : R.drawable.svg_total_station;
			else
				resDrawableSvg = (currentDevice == DeviceType.GPS) ? R.drawable.bg_checkbox_icon_menu_gps : R.drawable.bg_checkbox_icon_menu_ts;

			if (menuButtonDevice instanceof RadioButtonEx) {
				((RadioButtonEx) menuButtonDevice).setCompoundDrawablesWithIntrinsicBounds(0, resDrawableSvg, 0, 0);
			} else if (menuButtonDevice instanceof ButtonEx) {
				((ButtonEx) menuButtonDevice).setTopDrawable(resDrawableSvg);
			}
		}
	}
	
	public final MenuType getCurMenuType() {
		return mCurMenuType;
	}

	/**
	 * Outside simulation, the panel container and project name show only with a project open, and
	 * the title shows only without one. In simulation mode the container is visible while the name
	 * and title are hidden.
	 */
	public final void updateTopPanelsVisibility() {
		SettingsManager2.getInstance();

		boolean is_prj_open = ProjectUtil.getInstance().isProjectOpen();
		setVisibility(R.id.top_panels_container, (BaseUtils.isSimulationMode()==false && is_prj_open==false) ? View.GONE : View.VISIBLE);
		setVisibility(R.id.top_prj_name_container, (BaseUtils.isSimulationMode()==false && is_prj_open==true) ? View.VISIBLE : View.GONE);
		setVisibility(R.id.tv_title_main_menu, (BaseUtils.isSimulationMode()==false && is_prj_open==false) ? View.VISIBLE : View.GONE);
	}
	
	
	@Override
	public final void finalize() throws Throwable {
		try{
			CubeApplication.getInstance().onActivityDestroyed(this);
		}catch(Exception e){
			e.printStackTrace();			
		}
		super.finalize();
	}

	public final MenuPresenter getGridViewEvent() {
		return mGridViewEvent;
	}
	
	public final MenuPresenter getGridEventHandler(){
		return mGridViewEvent;
	}
	
	@Override
	public final void onMenuChanged() {
		//refresh
		refreshMenu(mCurMenuType, true);
	}

	/**
	 * Maps a menu type to its bottom button; types with no button, such as MENU_TYPE_NULL, change
	 * nothing. A RadioButton is set directly, a ButtonEx through setPagesButtonChecked, and any
	 * other view with one of these IDs throws.
	 */
	public final void setMenuButtonChecked(MenuType menutype, Boolean bCheck) {
		Object menuButton = null;

		//get correct menu button
		switch (menutype) {
		case MENU_TYPE_PROJECT:
			menuButton = findViewById(R.id.project);
			break;
		case MENU_TYPE_DEVICE:
			menuButton = findViewById(R.id.device);
			break;
		case MENU_TYPE_SURVEY:
			menuButton = findViewById(R.id.measure);
			break;
		case MENU_TYPE_SETTING:
			menuButton = findViewById(R.id.config);
			break;
		case MENU_TYPE_ADJUST:
			menuButton = findViewById(R.id.correct);
			break;
		case MENU_TYPE_TOOLS:
			menuButton = findViewById(R.id.tools);
			break;
		default:
			break;
		}

		if (menuButton != null) {
			if (menuButton instanceof RadioButton) {
				((RadioButton) menuButton).setChecked(bCheck);
			} else if (menuButton instanceof ButtonEx) {
				setPagesButtonChecked((ButtonEx) menuButton, bCheck);
			} else {
				throw new RuntimeException("Button type unknown!");
			}
			// The device icon is refreshed after every check change on a found button.
			updateDeviceIcon();	//REFRESH ICON IG GPS/TS
		}
	}

	/**
	 * The centralized function to build menu corresponding to selected menu
	 * button
	 */
	public final void refreshMenu(final MenuType _menuType, boolean bForce) {

		RefreshRunnable mapCompleteCallback = new RefreshRunnable(MainNavigationActivityBase.this, 10);
		NetworkUtils.execute(mapCompleteCallback, true);

		MenuGridAdapter tmpAd;
		// NULL falls back to the subclass default, so an unrecognised button ID still lands on a
		// valid menu.
		MenuType mType = (_menuType == MenuType.MENU_TYPE_NULL) ? getDefaultMenuType() : _menuType;
		// Changed when forced or when the type differs. The old button is unchecked before
		// mCurMenuType is overwritten and the new one checked after, so a forced refresh of the
		// same type unchecks and then rechecks one button.
		boolean bChanged =  (bForce || mCurMenuType != mType);

		//set current status ("buttons" behaviour as radio group)
		if (bChanged) {
			//unselect previous
			setMenuButtonChecked(mCurMenuType, false);
		}
		
		mCurMenuType = mType;
		
		if (bChanged) {
			//select new
			setMenuButtonChecked(mCurMenuType, true);
		}
		
	    //END: set current status ("buttons" behaviour as radio group)
		
		tmpAd = mGridViewEvent.buildMenuFor(mCurMenuType);

		// A null build leaves the grid, adapter and listener as they were, though the current type
		// and button states are already updated.
		if (tmpAd == null)
			return;

		// Same items: keep the installed adapter and skip resetting columns, adapter and listener.
		// A redraw is requested only when icon brightness is in use.
		if (mMenuAdapter != null && tmpAd.hasSameItems(mMenuAdapter)) {
			
			if (BaseSettings.USE_ICONS_BRIGHTNESS) {
			  mMenuAdapter.notifyDataSetChanged();
			}
			return;
		}
			

		mMenuAdapter = tmpAd;

		// set num of columns in case of landscape mode
		int nCol = 3;
		if (isLandscape()) {

			boolean isTablet = BaseUtils.isTablet();

			if (!isTablet) {
				nCol = 4;
			} else {
				ProgramHelpers.isOwnController();
				nCol = 5;
			}
		}

		mGridView.setNumColumns(nCol);
		// List mode follows the column count read back from the grid.
		mMenuAdapter.setListMode(mGridView.getNumColumns() == 1);
		mGridView.setAdapter(mMenuAdapter);

		// create setOnItemClickListener
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public final void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
				
				// Debounced clicks are ignored completely: no highlight, no action and no redraw.
				if (MainNavigationActivityBase.getGridViewEventFrom(MainNavigationActivityBase.this).isDebounced()) {
					return;
				}

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// API 23 and later take the highlight colour from the helper; older versions
					// read the colour resource directly.
					v.setBackgroundColor(ResourcesHelper.getHighlightColor(getResources()));
				} else {
					v.setBackgroundColor(getResources().getColor(R.color.highlight));
				}
				CommandEntry entry = (CommandEntry) MainNavigationActivityBase.getMenuAdapterFrom(MainNavigationActivityBase.this).getItem(position);
				// A null entry skips the action, but the adapter is still told to redraw.
				if (entry != null)
					MainNavigationActivityBase.getGridViewEventFrom(MainNavigationActivityBase.this).handleAction(entry.commandID);

				// refresh grid elements appearance (we have just selected an
				// item...)
				MainNavigationActivityBase.getMenuAdapterFrom(MainNavigationActivityBase.this).notifyDataSetChanged();
			}
		});

	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// FROM SURVEY
			case REQCODE_SURVEYACTIVITY:
				if (resultCode == RESULT_OK) {
					//READ the result sent by called activity, if some
					if (data != null) {
						String exitAction = data.getStringExtra("activityExitAction");
						if (exitAction != null && exitAction.isEmpty() == false) {
							if (exitAction.equals("fromsurvey:go:ts_def_stn")) {
								refreshMenu(MenuType.MENU_TYPE_ADJUST, false);
							} else if (exitAction.equals("fromStnSetup:go:survey")) {
								refreshMenu(MenuType.MENU_TYPE_SURVEY, false);
								mGridViewEvent.handleAction(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY);
							}
						}//if (exitAction != null && exitAction.isEmpty() == false) {
					}//if (data != null) {
				}//if ok
				break;
			// FROM NEW PROJECT
			case REQCODE_NEWPROJECT:
				if (resultCode == RESULT_OK) {
					//READ the result sent by called activity, if some
					if (data != null) {
						String exitAction = data.getStringExtra("activityExitAction");
						if (exitAction != null && exitAction.isEmpty() == false) {
							if (exitAction.equals("fromNewProject:go:oneptgpsloc")) {
								refreshMenu(MenuType.MENU_TYPE_ADJUST, false);
								this.mGridViewEvent.handleAction(MenuType.MENU_TYPE_ADJUST_GPS1PTLOCALIZATION);
							}
						}//if (exitAction != null && exitAction.isEmpty() == false) {
					}//if (data != null) {
				}//if ok
				break;
		}
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Uncheck callbacks are ignored, so each menu switch is handled once, from the button that
		// becomes checked.
		if (isChecked == false)
			return;

		int id = buttonView.getId();
		MenuType newMt = MenuType.MENU_TYPE_NULL;
		switch (id) {
		case R.id.config:
			newMt = MenuType.MENU_TYPE_SETTING;
			break;
		case R.id.correct:
			newMt = MenuType.MENU_TYPE_ADJUST;
			break;
		case R.id.device:
			newMt = MenuType.MENU_TYPE_DEVICE;
			break;
		case R.id.measure:
			newMt = MenuType.MENU_TYPE_SURVEY;
			break;
		case R.id.project:
			newMt = MenuType.MENU_TYPE_PROJECT;
			break;
		case R.id.tools:
			newMt = MenuType.MENU_TYPE_TOOLS;
			break;
		default:
			break;
		}

		// Not forced: if the same menu is checked again, the adapter is replaced only when its
		// items differ.
		refreshMenu(newMt, false);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		MenuType newMt = MenuType.MENU_TYPE_NULL;
		switch (id) {
		case R.id.config:
			newMt = MenuType.MENU_TYPE_SETTING;
			break;
		case R.id.correct:
			newMt = MenuType.MENU_TYPE_ADJUST;
			break;
		case R.id.device:
			newMt = MenuType.MENU_TYPE_DEVICE;
			break;
		case R.id.measure:
			newMt = MenuType.MENU_TYPE_SURVEY;
			break;
		case R.id.project:
			newMt = MenuType.MENU_TYPE_PROJECT;
			break;
		case R.id.tools:
			newMt = MenuType.MENU_TYPE_TOOLS;
			break;
		default:
			// Other ids go to super.onClick only, so the current menu stays selected.
			super.onClick(v);
			return;
		}

		refreshMenu(newMt, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Layout and toolbar flags are assigned before either super.onCreate call below.
		this.ContentViewId = R.layout.navigationbar;
	
		this.AllowDeviceSwitch = BaseUtils.isDeviceSwitchAllowed();
		
		this.HideTSTargetTypeButton = false;
		this.HideTSCtrlPanelButton = false;

		// With the EXIT extra set, super.onCreate is still called, as Android requires, and the
		// activity then finishes without further setup.
		if (this.getIntent().getExtras() != null && this.getIntent().getExtras().getBoolean("EXIT", false)) {
			super.onCreate(savedInstanceState);
			this.finish();
			return;
		}
		
		super.onCreate(savedInstanceState);
	}
	
	//*** GPS EVENTS

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(GPSDeviceStatusEvent event) {	
		
		super.onEventMainThread(event);
		//refresh menu
		this.refreshMenu(mCurMenuType, false);
	}
	
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(GPSDeviceDataEvent event) {
		
		super.onEventMainThread(event);
		
		if (event == null)
			return;
		
		//refresh menu
		this.refreshMenu(mCurMenuType, false);
	}
	
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(GPSDeviceConnectResultStatus event) {
		super.onEventMainThread(event);
		if (event == null) {
			return;
		}
		
		try {
			// Any exception in the expiry check, including a missing device info, is printed and
			// dropped.
			DeviceInfo dinfo = GPSDeviceManager.getInstance().mDeviceInfo;
			
			// check: is new device?
			if (mGNSSSerialForExpireCheck.equals(dinfo.StrSerial) == false) {
				mGNSSSerialForExpireCheck = dinfo.StrSerial;
				mGNSSExpireWarnAlreadyGiven = false;
			}
			
			// check expiration date and notify alert if needed
			if (mGNSSExpireWarnAlreadyGiven == false) {
				String strMsg = "";
				// One-element array used as an out parameter: checkExpireDate stores the remaining
				// days in it.
				long dExpireDays[] = { 0 };
				LocationSession session = LocationService.getSession();
				boolean isValid;
				try {
					// The session is opened before the check and closed in finally with the same
					// label, even if the check throws.
					session.open("onEventMainThread(GPSDeviceUpdateEvent.GPSDeviceConnectResultStatus)");
					isValid = ExpiryChecker.checkExpireDate(session, dinfo.DdExpireDate, dExpireDays);
				} finally {
					session.close("onEventMainThread(GPSDeviceUpdateEvent.GPSDeviceConnectResultStatus)");
				}
				// Expired gives the expiry message. Valid with 30 days or fewer gives a countdown:
				// 12 days formats the message with 12. At 45 days no message is set and the flag
				// stays false, so the next connect checks again.
				if (!isValid) {
					strMsg = getString(R.string.Rtk_expire);
				} else if (dExpireDays[0] <= 30) {
					//second condition to avoid alert when days > 30
					strMsg = StringFormat.format(getString(R.string.msg_gnss_expires_in_days), dExpireDays[0]);
				}
				if (!strMsg.isEmpty()) {
					// The flag is set only when a message is actually posted.
					mGNSSExpireWarnAlreadyGiven = true; //do not re-open the message error for the same device
					final String strMsgFinal = strMsg + "\n( " + dinfo.StrSerial + " / " + dinfo.DdExpireDate + " )";
					// Serial and expiry date are appended, and the warning is shown on the main
					// looper after 6000 ms.
					new Handler(Looper.getMainLooper()).postDelayed(
							new ImportantWarningRunnable(this,this, strMsgFinal, strMsg)
							, 6000);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}//onEventMainThread(GPSDeviceConnectResultStatus event)

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// The gesture detector's result decides whether the grid consumes the touch.
		return mGestureDetector.onTouchEvent(event);
	}
	
	@Override
	public final void postInit() {
		super.postInit();
		// Top panels are initialised before their visibility is set; services start last.
		initTopPanels();
		
		updateTopPanelsVisibility();
		
		CubeApplication.getInstance().getServiceManager().startServices();
	}
	
	@Override
	public final void updateLocationToUI() {
		super.updateLocationToUI();
	}	
}
