/*
 * Shows the control points held by a control point manager as a list, runs a localization
 * calculation over them, and lets the user load, import, add, edit, remove and apply points and
 * results. onCreate builds a CorrectionHolder and shares its manager as mCPMgrEx_China. With the
 * new remover flag it first strips any existing localization through LocalizationRemover, then
 * fills the list and runs a silent calculation. startCalculation checks point counts and may ask
 * about the seven-parameter set before runCalculation, which shifts UTM eastings, runs the
 * mode-specific calculation, restores the eastings and refreshes both list views. finish restores
 * stripped localization unless a non-cancel result was set through setResultCode.
 */
package com.bratania.setting.correct;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.pellatec.coordconvert.ControlCoordinateLibraryData;
import com.pellatec.coordconvert.CoordinateSystem_Parameter;
import com.bratania.base.AppContext;
import com.bratania.base.BaseUtils;
import com.bratania.base.GeoBaseActivity;
import com.bratania.base.UnitUtils;
import com.bratania.base.custom.CommonListActivity;
import com.bratania.base.custom.FileFilterList;
import com.bratania.base.ssm.FileSelectionParams;
import com.bratania.base.ssm.FileSelectorDialog;
import com.bratania.cube.ControlPointManager;
import com.bratania.cube.ControlPointRecord;
import com.bratania.cube.CoordSystemFileReader;
import com.bratania.cube.CoordinateSystemParameterEx;
import com.bratania.cube.DialogHelper;
import com.bratania.cube.GeoidLoader;
import com.bratania.cube.GpsParameterMode;
import com.bratania.cube.QueryUserForOneValue;
import com.bratania.cube.config.LocalizationParams;
import com.bratania.cube.v6.R;
import com.bratania.cubeaprjmgr.common.AngleFormatter;
import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.cubebasedefs.utilities.LoadFinishedCallback;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.ProjectManager;
import com.bratania.setting.coordsystem.EditCoordinateSystemActivity;
import com.bratania.setting.coordsystem.sql.UserProjectionManager;

import formatting.StringFormat;
import storage.AppSettings;
import storage.StorageFolderKeys;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GPSLocalizationActivity extends CommonListActivity {
	public final static int DEFAULT_VALUE			=	0;
	
	/**
	 * Computed once when the class loads; it decides whether onCreate strips localization itself
	 * and whether ReferenceSystemChecker sends the user to the editor when localization already
	 * exists.
	 */
	private final static boolean flgUseNewAutoLocalizationRemover = BaseUtils.hasFeature(5) || BaseUtils.isSpecialEdition();
	
	private final static int REQCODE_ADDPOINT = 1;		// 请求代码-增加
	private final static int REQCODE_EDITPOINT = 2;		// 请求代码-编辑
	private final static int REQCODE_SELECTINPUTFILE = 3;	// 请求代码-选择输入文件
	private final static int REQCODE_SELECTEXPORTFILE = 4;	// 请求代码-选择输出文件
	private final static int REQCODE_SHOWCALCRESULT = 5;	// 请求代码-显示计算结果
	private final static int REQCODE_ENTERREFSYSNAME = 100;	// 请求代码-输入参考系名称
	
	// 控制点管理器
	private ControlPointManager mCPMgrEx_China;
	// 本地化计算结果处理器
	private CorrectionHolder mCalculator;
	// 记录计算结果
	private final List<String> mMessages = new ArrayList<String>(8);
	// 数据列表项类
	public static final class PointRow {
		/**
		 * Declared as Object although the constructor only accepts a ControlPointRecord, so
		 * getRowValues casts it back.
		 */
		public final Object data;
		/**
		 * Index of the point inside the control point manager; it differs from the row position
		 * whenever hidden unused points are skipped, so edits and removals must use this value.
		 */
		public final int realIndex;

		public PointRow(ControlPointRecord data, int realIndex) {
			this.data = data;
			this.realIndex = realIndex;
		}
	}
	// 当前数据列表
	private final ArrayList<PointRow> mDataList = new ArrayList<PointRow>();
	
	/**
	 * Shared settings singleton supplying the calculation mode, the residual limits used to flag
	 * rows and the scale-factor reset option.
	 */
	private LocalizationParams mLocCalcParams;
	private boolean mHideUnusedPts = false;				// 隐藏不更新的控制点
	/**
	 * finish reads this; it stays RESULT_CANCELED unless setResultCode stores another code, and
	 * only a cancelled result restores the stripped localization parameters.
	 */
	private int mResult = RESULT_CANCELED;		// 标记应用结果

	/**
	 * 标记是否使用新的自动去除、恢复本地化参数的方式。
	 */
	public static boolean isUseNewAutoLocalizationRemover() {
		return flgUseNewAutoLocalizationRemover;
	}
	
	/**
	 * 检查当前参考系的源参考系是否有效、是否已存在本地化参数，如果有问题，给出警告信息，
	 * 并打开参考系编辑界面；否则打开本地化界面。
	 */
	public static final class ReferenceSystemChecker implements Runnable {
		private final GeoBaseActivity mContext;
		/**
		 * Every launch from this checker, including the reruns, uses the fixed request code 2000.
		 */
		private final int mReqCode;
		
		public ReferenceSystemChecker(final GeoBaseActivity context) {
			mContext = context;
			mReqCode = 2000;
		}
		
		@Override
        public void run() {
			final CoordSystemFileReader reader = CoordinateSystemManager.getInstance().getCoordSystemFileReader();
			// A bad source reference system always takes precedence: the editor opens, and when it
			// returns this runnable is posted again, so the check repeats until the source is
			// valid.
			if (reader.isBadSourceRefSys()) {
				final Intent intent = new Intent(mContext, EditCoordinateSystemActivity.class);
				mContext.makeTextString(R.string.localization_badsourcerefsys, false);
				mContext.startActivityForResultWithHandler(intent, mReqCode, new ActivityResultListener() {
					@Override
					public void onActivityResult(final Intent data) {
						// Posting to the main looper runs the recheck as a later message instead
						// of inside the result callback itself.
						new Handler(mContext.getMainLooper()).post(ReferenceSystemChecker.this);
					}
				});
			} else if (!isUseNewAutoLocalizationRemover() && reader.getLocalizationMode() != GpsParameterMode.None) {
				final Intent intent = new Intent(mContext, EditCoordinateSystemActivity.class);
				mContext.makeTextString(R.string.localization_of_localization, false);
				mContext.startActivityForResultWithHandler(intent, mReqCode, new ActivityResultListener() {
					@Override
					public void onActivityResult(final Intent data) {
						new Handler(mContext.getMainLooper()).post(ReferenceSystemChecker.this);
					}
				});
			} else {
                final Intent intent = new Intent(mContext, GPSLocalizationActivity.class);
                intent.putExtra("AllowGNSSAndTPSTopBars",
                        BaseUtils.isSpecialEdition() || (BaseUtils.isChinaBuild() && BaseUtils.hasFeature(6)));
                intent.putExtra("AllowDeviceSwitch", false);
                // No result listener is attached here, so the result goes to mContext's ordinary
                // result handling under mReqCode.
                mContext.startActivityForResult(intent, mReqCode);
			}
		}
	}

	/**
	 * 检查名称的合法性。
	 * @param activity Activity对象
	 * @param name 待检查的名称
	 * @param slient 是否静默，true为不显示错误消息，false就显示之
	 * @return 是否合法
	 */
	public static boolean validateName(final GPSLocalizationActivity activity, final String name, final boolean slient) {
		// An empty ret means the name is valid; the first failed check supplies the message.
		String ret = "";
		final String n = name == null ? "" : name.trim();
		// Null and whitespace-only names are both rejected; for example "  " trims to "" and gets
		// the input-name prompt.
		if (n.isEmpty()) {
			ret = activity.getString(R.string.prompt_edittext_input_name);
		} else if (BaseUtils.hasFeature(5)
				&& UserProjectionManager.getInstance().findBySystemName(n) != null) {
			ret = activity.getString(R.string.rs_namealreadyused);
		}

		final boolean result = ret.isEmpty();
		if (!result && !slient) activity.makeTextString(ret, false);
		return result;
	}

	/**
	 * 设置结果代码。
	 * @param resultCode 结果代码
	 */
	public static void setResultCode(final GPSLocalizationActivity activity, final int resultCode) {
		// Sets both the field that finish consults and the Activity result returned to the caller.
		activity.mResult = resultCode;
		activity.setResult(resultCode);
	}
	
	/**
	 * 显示对话框，让用户输入和确认参考系名称。
	 */
	public static void showNameQuery(final GPSLocalizationActivity activity) {
		// The project name is the suggested default; the dialog accepts 1 to 32 characters of
		// text.
		final String def = ProjectManager.getInstance().getName();
		final QueryUserForOneValue.QueryOptions options = new QueryUserForOneValue.QueryOptions();
		options.title = activity.getString(R.string.localization_name);
		options.message = activity.getString(R.string.localization_entername);
		options.minLen = 1;
		options.maxLen = 32;
		options.isNumber = false;
		options.isDecimal = false;
		options.defValue = def;
		options.value = "";
		// NameValidatorHandler receives the same options object, and the reply arrives under
		// REQCODE_ENTERREFSYSNAME.
		activity.startActivityForResultWithValidatorHandler(
				new Intent(activity, QueryUserForOneValue.class),
				REQCODE_ENTERREFSYSNAME, new NameValidatorHandler(activity, options));
	}

	/**
	 * Created in onCreate; it strips localization at start in the new mode and restores it from
	 * finish on cancel.
	 */
	private LocalizationRemover mLocalizationRemover;
	public static LocalizationRemover getLocalizationRemover(final GPSLocalizationActivity activity) {
		return activity.mLocalizationRemover;
	}

	public static void setHideUnusedPts(final GPSLocalizationActivity activity, final boolean hideUnusedPts) {
		activity.mHideUnusedPts = hideUnusedPts;
	}
	
	public static CorrectionHolder getCalculator(final GPSLocalizationActivity activity) {
		return activity.mCalculator;
	}

	public static ControlPointManager getCpMgrExChina(final GPSLocalizationActivity activity) {
		return activity.mCPMgrEx_China;
	}
	
//*--- Overriding CommonListActivity.
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		itemViewlayoutID = R.layout.par_transform_item;
		activityLayoutID = R.layout.activity_par_transform;
		super.onCreate(savedInstanceState);		
		
		mLocCalcParams = LocalizationParams.getInstance();
		mCalculator = new CorrectionHolder(this);
		// Same object as the calculator's manager, so changes made through mCalculator in
		// runCalculation appear when the list is refreshed.
		mCPMgrEx_China = mCalculator.mCtrlPtMgr_China;
		mLocalizationRemover = new LocalizationRemover();
		
		final LoadFinishedCallback initCallback = new LoadFinishedCallback() {
			@Override
			public boolean isReady() {
				return true;
			}
			
			@Override
			public void onFinished() {
				// Only after removal has finished are the list filled, the hide-unused checkbox
				// wired and the silent first calculation started.
				refreshDataList();
				final CheckBox hideUnused = (CheckBox)findViewById(R.id.cb_hideunusedpts);
				if (hideUnused != null) {
					hideUnused.setOnCheckedChangeListener(new HideUnusedPtsListener(GPSLocalizationActivity.this));
				}
				if (isUseNewAutoLocalizationRemover()) {
					if (getLocalizationRemover(GPSLocalizationActivity.this).isLocalizationRemoved())
						makeTextString(R.string.warn_localizationremoved, false);
				}
				startCalculation(true);
			}
		};
		// In the new mode onFinished runs as the completion callback of removeLocalization;
		// otherwise it runs at once.
		if (flgUseNewAutoLocalizationRemover) {
			mLocalizationRemover.removeLocalization(this, initCallback);
		} else {
			initCallback.onFinished();
		}
	}
	
	@Override
	public void InitUIEx(final Bundle savedInstanceState) {
		super.InitUIEx(savedInstanceState);
		// Buttons are routed to onClick only when the top bar is enabled.
		if (AppContext.isTopBarEnabled(this)) setOnClickListenerOfChildsToThis();
	}
	
	@Override
	public int getItemCount() {
		return mDataList.size();
	}

	@Override
	public ArrayList<TextView> findRowViews(View view) {
		final ArrayList<TextView> ret = new ArrayList<TextView>();
		// The twelve views are added in the same order as the twelve strings built by
		// getRowValues; the two lists must stay aligned.
		ret.add((TextView) view.findViewById(R.id.seq_no)); // "#"			        
		ret.add((TextView) view.findViewById(R.id.point_name)); // "点名"
		ret.add((TextView) view.findViewById(R.id.coor_x)); // X
		ret.add((TextView) view.findViewById(R.id.coor_y)); // Y
		ret.add((TextView) view.findViewById(R.id.coor_h)); // H
		ret.add((TextView) view.findViewById(R.id.lat)); // 纬度
		ret.add((TextView) view.findViewById(R.id.lon)); // 经度
		ret.add((TextView) view.findViewById(R.id.alt)); // 大地高
		ret.add((TextView) view.findViewById(R.id.hdop)); // 平面残差
		ret.add((TextView) view.findViewById(R.id.vdop)); // 高程残差
		ret.add((TextView) view.findViewById(R.id.useh)); // 是否使用
		ret.add((TextView) view.findViewById(R.id.usev)); // 是否使用
		return ret;
	}
	
	@Override
	public ArrayList<String> getRowValues(final int position) {
		ArrayList<String> ret = new ArrayList<String>();
		// Out-of-range positions still return twelve entries, the position and eleven blanks, so
		// the count matches findRowViews.
		if (position >= 0 && position < getItemCount()) {
			// The shown number is the row position, not realIndex, so numbering stays consecutive
			// when unused points are hidden.
			final int sn = position;
			final PointRow pointRow = mDataList.get(position);
			final ControlPointRecord record = (ControlPointRecord) pointRow.data;
			ret.add(String.valueOf(sn));
			ret.add(record.getStrKnownName());
			ret.add(UnitUtils.formatWithOptions(record.getDKnownx(), 3, false));
			ret.add(UnitUtils.formatWithOptions(record.getDKnowny(), 3, false));
			ret.add(UnitUtils.formatWithOptions(record.getDKnownh(), 3, false));
			// A latitude plus longitude sum within 0.0001 of zero counts as having no source
			// coordinates; for B = 0 and L = 0 the sum is 0, so the three source columns show
			// dashes.
			final boolean hasLatLon = Math.abs(record.getDSourceB() + record.getDSourceL()) > 0.0001;
			if (hasLatLon) {
				ret.add(AngleFormatter.formatAngle(record.getDSourceB(), AngleFormatter.AngleFormat.DMS, 6));
				ret.add(AngleFormatter.formatAngle(record.getDSourceL(), AngleFormatter.AngleFormat.DMS, 6));
				ret.add(UnitUtils.formatWithOptions(record.getDSourceH(), 3, false));
			} else {
				ret.add("----");
				ret.add("----");
				ret.add("----");
			}
			// Residuals are shown only after a successful calculation and only for points that
			// have source coordinates.
			if (!hasLatLon || !mCalculator.mLocCalculated) {
				ret.add("----");				
				ret.add("----");
			} else {
				// A point is marked over limit only if it is used for the plane and its absolute
				// residual exceeds the plane limit; points not used are never marked.
				if (record.getBUsePlane() && Math.abs(record.getDResidualPlane()) > mLocCalcParams.getPlaneResidualLimit()) {
					ret.add("<" + getString(R.string.string_over_limit_info) + "> " + UnitUtils.formatWithOptions(record.getDResidualPlane(), 3, true));
				} else {
					ret.add(UnitUtils.formatWithOptions(record.getDResidualPlane(), 3, true));
				}
				if (record.getBUseHeight() && Math.abs(record.getDResidualHeight()) > mLocCalcParams.getHeightResidualLimit()) {
					ret.add("<" + getString(R.string.string_over_limit_info) + "> " + UnitUtils.formatWithOptions(record.getDResidualHeight(), 3, true));
				} else {
					ret.add(UnitUtils.formatWithOptions(record.getDResidualHeight(), 3, true));
				}
			}
			ret.add(record.getBUsePlane() ? "Y" : "N");
			ret.add(record.getBUseHeight() ? "Y" : "N");
		} else {
			ret.add(String.valueOf(position));
			ret.add("");
			ret.add("");
			ret.add("");
			ret.add("");
			ret.add("");
			ret.add("");
			ret.add("");
			ret.add("");
			ret.add("");
			ret.add("");
			ret.add("");
		}
		return ret;
	}
	
	@Override
	public boolean OnNewIMUPopupAboutToBeShown(Class<?> clickOn) {
		return true;
	}
	
    // 函数功能：点击监听器
    @Override
    public void onClick(final View v) {
    	FileSelectionParams params;
        Intent intent;
        switch (v.getId()) {
        case R.id.btn_cr:// 读取已保存的坐标文件
        	// Loads a saved COT or LOC file from the project's default folder, with name editing
        	// enabled; LocalizationFileLoadHandler processes the choice.
        	FileFilterList filterList = new FileFilterList();
        	filterList.addFilter("cot", "*.COT");
        	filterList.addFilter("loc", "*.LOC");
        	params = new FileSelectionParams();
        	params.path = ProjectManager.getInstance().getDefaultPath();
        	params.fileFilterList = filterList;
        	params.enableNameEdit = true;
        	params.handler = new LocalizationFileLoadHandler(this, params);
        	FileSelectorDialog.getInstance().show(this, params);
            break;
        case R.id.btn_cl:// 从外部导入计算用点
        	filterList = new FileFilterList();
        	filterList.addFilter("cot", "*.COT");
        	filterList.addFilter("loc", "*.LOC");
        	// JXL, TXT and CSV import are offered under the same build and feature condition.
        	if ((BaseUtils.isChinaBuild() && BaseUtils.hasFeature(5)) || BaseUtils.isSpecialEdition()) {
				filterList.addFilter("jxl", "*.JXL");
			}
        	if ((BaseUtils.isChinaBuild() && BaseUtils.hasFeature(5)) || BaseUtils.isSpecialEdition()) {
				filterList.addFilter("txt", "*.TXT");
	        	filterList.addFilter("csv", "*.CSV");
        	}
        	params = new FileSelectionParams();
        	// Import starts in the app data "Coordinate" folder rather than in the project folder.
        	params.path = AppSettings.getInstance().getFolderPath(StorageFolderKeys.Folder_AppData, "Coordinate");
        	params.fileFilterList = filterList;
        	params.handler = new LocalizationFileOpenHandler(this, params);
        	FileSelectorDialog.getInstance().show(this, params);
        	break;
        case R.id.btn_r:// 应用计算结果
        	// Points are exported before any check, so they are saved even when no calculation
        	// result exists yet.
        	mCPMgrEx_China.exportToFile();
        	if (!mCalculator.mLocCalculated) {
        		makeTextString(R.string.loc_notcalculatedyet, false);
        		break;
        	}
			final String prompted;
			final CoordinateSystemParameterEx param = mCPMgrEx_China.getCalculateCoordinateSystem();
			// When countControlPoints(false, true) returns more than one, the user confirms the
			// scale factor; otherwise a plain apply confirmation is shown.
			if (mCPMgrEx_China.countControlPoints(false, true) > 1) {
				final double def;
				final int sfTypeId;
				// The scale factor comes from the four-parameter set when that set is in use, and
				// otherwise from the projection parameters.
				if (param.getFourPar().getBUse()) {
					def = param.getFourPar().getDCk();
					sfTypeId = R.string.loc_sf_is2drtscalefactor;
				} else {
					def = param.getProjectParEx().getDTK();
					sfTypeId = R.string.loc_sf_isprjscalefactor;
				}
				String sfFormatted = StringFormat.format(Locale.ENGLISH, "%.6f", def);
				// 去掉小数部分末尾多余的0
				while (sfFormatted.contains(".") && sfFormatted.endsWith("00")) {
					sfFormatted = sfFormatted.substring(0, sfFormatted.length() - 1);
				}
				// The label tells the user which scale factor is shown, four-parameter or
				// projection.
				sfFormatted = sfFormatted + " (" + getString(sfTypeId) + ")";
				prompted = StringFormat.format(Locale.ENGLISH, getString(R.string.loc_scalefactorconfirm), sfFormatted);
				DialogHelper.showOkCancelMessage(this, new ScaleFactorConfirmListener(this), prompted);
			} else {
		        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		        builder.setIcon(R.drawable.user);
		        builder.setTitle(R.string.dialog_prompt);
		        builder.setMessage(R.string.dialog_message_apply_calculated_parameter);
		        builder.setPositiveButton(R.string.button_ok, new ApplyParamConfirmListener(this));
		        builder.setNegativeButton(R.string.button_cancel, new ApplyParamDeclineListener(this));		        
		        builder.create().show();
			}
            break;
        case R.id.btn_l://本地化计算
			// Not silent, so errors are listed and a successful run opens the result screen.
			this.startCalculation(false);
            break;
        case R.id.btn_tr: //转换参数设置
			startActivity(new Intent(this, TransformParameterSettingActivity.class));
            break;
        case R.id.btn_tl: // 增加计算用点
            intent = new Intent(this, EditParameterPointActivity.class);
            intent.putExtra("bol_edit_mode", false);
            intent.putExtra("Position", -1);
            // Position -1 with edit mode off opens the editor for a new point;
            // LocalizationRefreshHandler handles its return.
            startActivityForResultWithHandler(intent, REQCODE_ADDPOINT, new LocalizationRefreshHandler(this));
            break;
        case R.id.btn_tcr: // 选择控制点
			openSelectedPoint();
            break;
        case R.id.btn_tcl: // 编辑
        	// The selected row is mapped to its manager index, and the index is checked against
        	// the point count before the editor opens.
        	final int index = getSelectedIndex();
    		if (index == -1) { 
    			makeTextString(R.string.toast_select_point_first, false);
			} else {
            	final PointRow pointRow = mDataList.get(index);
            	final int position = pointRow.realIndex;
            	final int count = mCPMgrEx_China.getControlPointCount();
				if (position >= 0 && position < count) {
		            intent = new Intent();
		            intent.setClass(this, EditParameterPointActivity.class);
		            intent.putExtra("bol_edit_mode", true);
		            intent.putExtra("Position", position);
		            startActivityForResultWithHandler(intent, REQCODE_EDITPOINT, new LocalizationResetHandler(this));
				}
			}
            break;
        case R.id.button_close_back://退出
            this.onBackPressed();
            break;
        default://如果是父类的事件响应则交给父类处理
            super.onClick(v);
            break;
        }
    }

	@Override
	public void onBackPressed() {
		// Points are exported before the prompt, so they are saved even if the user chooses to
		// stay.
		mCPMgrEx_China.exportToFile();
		DialogHelper.showYesNoMessageWithCancel(this, getString(R.string.prompt_quitcurrfunction), new Runnable() {
			@Override
			public void run() {
				// A cancelled result makes finish restore the localization stripped at start.
				setResultCode(GPSLocalizationActivity.this, RESULT_CANCELED);
				finish();
			}
		}, null);
	}

	@Override
	public void finish() {
		// super.finish is deferred into this callback so that the activity closes only after any
		// restore has completed.
		final LoadFinishedCallback finishCallback = new LoadFinishedCallback() {
			@Override
			public void onFinished() {
				GPSLocalizationActivity.super.finish();		// 跳出这个Activity
			}
		};
		
		if (mResult == RESULT_CANCELED) {
			mLocalizationRemover.restoreSavedLocalization(this, finishCallback);	// 返回时要恢复被去除的本地化参数
		} else {
			finishCallback.onFinished();
		}
	}

	/**
	 * Opens the selected control point in the point editor (btn_tcr, "select control point"), as
	 * the edit button does; with no row selected the user is told to select one.
	 */
	private void openSelectedPoint() {
		final int index = getSelectedIndex();
		if (index == -1) {
			makeTextString(R.string.toast_select_point_first, false);
			return;
		}
		final Intent intent = new Intent(this, EditParameterPointActivity.class);
		intent.putExtra("bol_edit_mode", true);
		intent.putExtra("Position", mDataList.get(index).realIndex);
		startActivityForResultWithHandler(intent, REQCODE_EDITPOINT, new LocalizationResetHandler(this));
	}

	@Override
	public void removeItem(final int index) {
    	// The row position is mapped to the manager index before removal; the calculated flag is
    	// cleared because earlier results no longer match the points.
    	final int position = mDataList.get(index).realIndex;
    	mCPMgrEx_China.mNative.ControlCoordinateLibrary_RemoveAt(position);
    	mCalculator.mLocCalculated = false;
    	refreshDataList();
	}

	@Override
	public void clearItems() {
		// Clearing all points likewise invalidates any earlier result.
		mCPMgrEx_China.clearControlPoints();
		mCalculator.mLocCalculated = false;
		refreshDataList();
	}
	
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Results are handled by the base class, including the handlers passed to
		// startActivityForResultWithHandler.
		super.onActivityResult(requestCode, resultCode, data);
	}
//*--- END Overriding CommonListActivity.

	/**
	 * 开启控制点计算处理。
	 */
	public void startCalculation(final boolean slient) {
		// 清空本地化计算结果显示信息列表
		mMessages.clear();
				
		// 设置坐标系统
		mCalculator.mLocCalculated = false;
		// The coordinate system is reloaded from the current parameter set on every run, replacing
		// any calculated parameter installed by an earlier run in mode 1 or 2.
		mCalculator.mCtrlPtMgr_China.setCoordinateSystem(CoordinateSystemManager.getInstance().getParameterSet().getNative());
		
		//判断控制点数小于1
		if (mCPMgrEx_China.getControlPointCount() < 1) {
			// In silent mode no message is added, so refreshMessages shows the not-calculated text
			// instead.
			if (!slient) mMessages.add(getString(R.string.toast_control_point_empty));
			refreshMessages();
			return;
		}		
		//如果激活的控制点数没有大于0, 报错
		if (mCPMgrEx_China.countControlPoints(true, false) < 1) {
			// No enabled point is reported even in silent mode.
			mMessages.add(getString(R.string.toast_control_point_enable1atleast));
			refreshMessages();
			return;
		}		
		
		// Only mode 1 asks about seven parameters already in use; both dialog listeners receive
		// the silent flag.
		if (mLocCalcParams.getCalcMode() == 1) {
			//判断7参数是否已用
			if (CoordinateSystemManager.getInstance().getSevenParameter().isUsed()) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.user);
				builder.setTitle(R.string.dialog_prompt);
				builder.setMessage(R.string.dialog_message_seven_parameter_already_used);
				builder.setPositiveButton(R.string.button_ok, new AutoCalcConfirmListener(this, slient));
				builder.setNegativeButton(R.string.button_cancel, new AutoCalcDeclineListener(this, slient));
				builder.create().show();
			} else {
				runCalculation(false, slient);
			}
		} else {
			runCalculation(false, slient);
		}
	}

	/**
	 * 实际计算业务
	 * @param useOriginal7Params true：使用原七参数
	 * @param slient 静默（不显示错误消息）
	 */
	public void runCalculation(boolean useOriginal7Params, final boolean slient) {
		// Read once up front so that every mode uses the same reset option.
		final boolean needResetSF = mLocCalcParams.isResetScaleFactor();

		mCalculator.mLocCalculated = false;
		// Later steps reset this value in modes 0 and 2, so only mode 1 honours the argument.
		mCalculator.mUsingOriginal7Params = useOriginal7Params;
		mCalculator.mCtrlPtMgr_China.setConvertCalculatePar(LocalizationParams.getInstance().getConvertCalculateParameter());

		// Raised for the length of the calculation and cleared in the finally block, even when the
		// calculation throws.
		GeoidLoader.calculatingLocalization = true;
		final boolean inUtmMode;
		final CoordinateSystemParameterEx parEx = CoordinateSystemManager.getInstance().getParameterSet();
		{
			switch (parEx.getProjectParEx().getProjectType()) {
			case PRJ_UTM:
				inUtmMode = true;
				break;
			default:
				inUtmMode = false;
				break;
			}
			// In UTM every point's known x has the false easting subtracted before the
			// calculation, and it is added back afterwards; for example 500123.456 with an easting
			// of 500000 becomes 123.456 during the run.
			if (inUtmMode) {
				final double falseEasting = parEx.getProjectParEx().getDTy();
				for (int i = 0, count = mCalculator.mCtrlPtMgr_China.getControlPointCount(); i < count; ++i) {
					final ControlCoordinateLibraryData data = new ControlCoordinateLibraryData();
					mCalculator.mCtrlPtMgr_China.getControlPointAt(i, data);
					data.setDKnownx(data.getDKnownx() - falseEasting);
					mCalculator.mCtrlPtMgr_China.setControlPointAt(i, data);
				}
			}
		}
		try {
			switch (LocalizationParams.getInstance().getCalcMode()) {
			case 0:
				// 不使用原七参数
				mCalculator.mUsingOriginal7Params = false;
				// Mode 0 never uses the original seven parameters, and the scale factor is reset
				// only when the calculation returns true and the option is set.
				if (mCalculator.mCtrlPtMgr_China.calculateHAndV(false)) {
					if (needResetSF) {
						// 尺度参数置1
						mCalculator.mCtrlPtMgr_China.resetScaleFactor();
					}
				}
				break;
				
			case 1:
				// Becomes true when a calculated parameter exists and the original parameters are
				// not used; that parameter is then installed, and calculateHAndV receives true.
				boolean posteriori = false;
				// 不应用测区参数，使用计算参数
				if (!mCalculator.mUsingOriginal7Params) {
					if (mCalculator.mCtrlPtMgr_China.hasCalculatedParameter()) {
						final CoordinateSystem_Parameter mt = mCalculator.mCtrlPtMgr_China.getCalculatedParameter();
						mCalculator.mCtrlPtMgr_China.setCoordinateSystem(mt);
						posteriori = true;
					}
				}
				if (mCalculator.mCtrlPtMgr_China.calculateHAndV(mCalculator.mUsingOriginal7Params || posteriori)) {
					if (needResetSF) {
						// 尺度参数置1
						mCalculator.mCtrlPtMgr_China.resetScaleFactor();
					}
				}
				break;
				
			// Mode 2 does not call calculateHAndV; it only installs the calculated parameter when
			// one exists.
			case 2: {
				// 不应用测区参数，使用计算参数
				mCalculator.mUsingOriginal7Params = false;
				// 更新七参数中高程异常拟合参数
				if (mCalculator.mCtrlPtMgr_China.hasCalculatedParameter()) {
					final CoordinateSystem_Parameter mt = mCalculator.mCtrlPtMgr_China.getCalculatedParameter();
					mCalculator.mCtrlPtMgr_China.setCoordinateSystem(mt);
				}
				break;
			}
			}
			
			// The flag is set only after calculatePrecision returns; any exception skips it and
			// leaves the flag false.
			mCalculator.mCtrlPtMgr_China.calculatePrecision();
			mCalculator.mLocCalculated = true;
		} catch (Exception e) {
    		e.printStackTrace();
		} finally {
			GeoidLoader.calculatingLocalization = false;
		}//try end
		// The restore sits after the try, so eastings are put back whether or not the calculation
		// threw.
		if (inUtmMode) {
			final double falseEasting = parEx.getProjectParEx().getDTy();
			for (int i = 0, count = mCalculator.mCtrlPtMgr_China.getControlPointCount(); i < count; ++i) {
				final ControlCoordinateLibraryData data = new ControlCoordinateLibraryData();
				mCalculator.mCtrlPtMgr_China.getControlPointAt(i, data);
				data.setDKnownx(data.getDKnownx() + falseEasting);
				mCalculator.mCtrlPtMgr_China.setControlPointAt(i, data);
			}
		}

		// Show the success text only when the calculation succeeded and nothing else was reported.
		if (mCalculator.mLocCalculated && mMessages.isEmpty()) mMessages.add(getString(R.string.loc_calculated));
		// The list is rebuilt so the rows pick up the new residuals and the over-limit marks.
		refreshDataList();
		refreshMessages();

		// The result screen opens only for a non-silent, successful run; the silent run from
		// onCreate never opens it.
		if (!slient && mCalculator.mLocCalculated) {
			final Intent intent = new Intent();
			intent.setClass(this, TransformParameterResultActivity.class);
			startActivityForResultWithHandler(intent, REQCODE_SHOWCALCRESULT, new LocalizationResultCallback(this));
		}
	}
	
	public void refreshMessages() {
		final ListView msglist = (ListView) findViewById(R.id.listViewMessages);
		if (msglist != null) {
			// An empty message list always shows the not-calculated text, which covers the silent
			// early returns.
			if (mMessages.isEmpty()) mMessages.add(getString(R.string.loc_notcalculatedyet));
			final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					getBaseContext(),
					R.layout.cube_simple_msg_listview_item,
					mMessages);
			// A new adapter over mMessages is set on every refresh.
			msglist.setAdapter(adapter);
		}
	}	
	
	public void refreshDataList() {
		mDataList.clear();
		for (int i = 0; i < mCPMgrEx_China.getControlPointCount(); i++) {
			final ControlPointRecord record = new ControlPointRecord();
			mCPMgrEx_China.getControlPointAt(i, record);
			// With hiding on, only points used for the plane or for height are kept; realIndex
			// keeps each row linked to its manager entry.
			if (!mHideUnusedPts || record.getBUsePlane() || record.getBUseHeight()) {
				mDataList.add(new PointRow(record, i));
			}		
        }
		// Tells the base list that items changed, so its rows are redrawn through getItemCount and
		// getRowValues.
		notifyListChanged();
	}
}
