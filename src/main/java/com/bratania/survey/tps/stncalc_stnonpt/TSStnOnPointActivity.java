/*
 * A two-page wizard sets up a total station on a point. The first page collects the station point,
 * its coordinates and the instrument height, and the second collects the orientation. The bottom
 * buttons move between pages. On the last page they validate both pages in order and jump back to
 * the page that holds the first error. With no orientation the station is confirmed and saved at
 * once. Otherwise an orientation measurement is launched, and its result passes through
 * checkOrientationAndProceed, which may check the distance or ground scale, then
 * confirmStationAndSave and saveStation. These later steps read and update the activity's own
 * StnOnPtParams.
 */
package com.bratania.survey.tps.stncalc_stnonpt;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bratania.base.ActivityWithTopDeviceBar;
import com.bratania.base.DialogUtil;
import com.bratania.base.UnitConverter;
import com.bratania.cube.ConfirmDialog;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.DbConnection;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.device.data.ts.TPSDataStore;
import com.bratania.device.data.ts.TPSUtil;
import com.bratania.project.StringFormatter;
import com.bratania.project.data.DataManager;
import com.bratania.project.data.PointDataManager;
import com.bratania.project.data.sql.PointCalcLinkDao;
import com.bratania.project.data.sql.PointSqlUtil;
import com.bratania.project.data.sql.ProjectSqlQuery;
import com.bratania.project.data.sql.StnOnPtSaver;
import com.bratania.survey.tps.GroundScaleMode;
import com.bratania.survey.tps.TPSDoMeasureActivity;
import com.bratania.survey.tps.TPSLock;

import java.util.Locale;

/**
 * Acts as listener for both page fragments, so their cancel requests come back here.
 */
public class TSStnOnPointActivity extends ActivityWithTopDeviceBar implements StnOnPtPageFragment.StnOnPtPageListener {
	
	/**
	 * Ordinals double as ViewPager positions, so the enum order must match the page order the
	 * adapter returns.
	 */
	public enum Page { pgPointAndHInstr, pgOrientation }
	
	/**
	 * Request code passed to TPSDoMeasureActivity.launch for the orientation measurement.
	 */
	private static final int REQCODE_DOORIENTATIONMEASURE = 1;
	
	/**
	 * One instance lives as long as the activity. saveStation writes newly created point IDs back
	 * into it.
	 */
	private final StnOnPtParams mStnOnPtParams = new StnOnPtParams();
	public static final int firstPageIndex = 0;
	
	// UI
	ViewPager2 mViewPager;
	/**
	 * Both fragments are built once in onCreate. The adapter hands out these same instances
	 * instead of creating new ones per position.
	 */
	PointAndHInstrFragment mFragment1;
	OrientationFragment mFragment2;
	
	/**
	 * Looks up the pager and routes the exit button and both page buttons to this activity's
	 * onClick.
	 */
	@Override
	public final void InitUIEx(Bundle bundle) {
		super.InitUIEx(bundle);
		
		mViewPager = findViewById(R.id.view_pager);
        setOnClickListenerToThis(R.id.button_exit);
        setOnClickListenerToThis(R.id.button_1);
        setOnClickListenerToThis(R.id.button_2);
	}
	
	@Override
	public final void onCreate(Bundle bundle) {
		// Set before super.onCreate so the values are already in place when the base class runs.
		ContentViewId = R.layout.activity_tsstn_on_point;
		AllowDeviceSwitch = false;
		HideTSTargetTypeButton = false;
		HideTSCtrlPanelButton = false;
		super.onCreate(bundle);
		
		// Create screen fragments
		mFragment1 = new PointAndHInstrFragment();
		// Lets the fragment call back into this activity, for example onCancelRequested.
		mFragment1.mListener = this;
		mFragment1.setArguments(new Bundle());
		
		mFragment2 = new OrientationFragment();
		mFragment2.mListener = this;
		mFragment2.setArguments(new Bundle());
		
		// Adapter for suppling the fragments
		FragmentStateAdapter pagerAdapter = new FragmentStateAdapter(this) {
			
			@Override
			public final int getItemCount() {
				// The page count comes from the enum, which gives two pages.
				return Page.values().length;
			}
			
			@Override
			public final Fragment createFragment(int position) {
				Fragment result = null;
				// Maps a position through the enum. Position 1 gives pgOrientation and therefore
				// mFragment2.
				switch (Page.values()[position]) {
					case pgPointAndHInstr: result = mFragment1; break;
					case pgOrientation: result = mFragment2; break;
				}
				return result;
			}
		};
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
			
			@Override
			public final void onPageScrollStateChanged(int state) {
				// do nothing
			}
			
			@Override
			public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// do nothing
			}
			
			@Override
			public final void onPageSelected(int position) {
				// Relabels the buttons on every page change, whether by swipe or by button.
				updatePageButtons();
			}
		});
		
		// Sets the initial labels for the first page, since no page-selected callback has fired
		// yet.
		updatePageButtons();
	}
	
	@Override
	public final boolean OnNewIMUPopupAboutToBeShown(Class<?> descendedClass) {
		// Returns true whatever class is passed.
		return true;
	}
	
	@Override
	public final void onCancelRequested() {
		// A cancel from a fragment closes the activity without the confirmation the exit button
		// asks for.
		finish();
	}
	
	public final StnOnPtParams getStnOnPtParams() {
		return mStnOnPtParams;
	}
	
	@Override
	public void onClick(View view) {
		Context context = this;
		int id = view.getId();
		switch (id) {
			case R.id.button_exit:
				// Closing goes through a confirmation dialog, and QuitClickListener handles the
				// positive answer.
				ConfirmDialog.show(context, getString(R.string.prompt_quitcurrfunction), new QuitClickListener(this), null);
				break;
			case R.id.button_1: {
				int pageIdx = mViewPager.getCurrentItem();
				// Skips the action when the pager reports a negative position.
				if (pageIdx >= 0) {
					Page page = Page.values()[pageIdx];
					switch (page) {
						case pgPointAndHInstr:
							ConfirmDialog.show(context, getString(R.string.prompt_quitcurrfunction), new QuitClickListener(this), null);
							break;
						case pgOrientation:
							// On the first page button_1 means Cancel. On the second it means Prev
							// and scrolls back smoothly.
							mViewPager.setCurrentItem(Page.pgPointAndHInstr.ordinal(), true);
							break;
					}
				}
			} break;
			case R.id.button_2: {
				int pageIdx = mViewPager.getCurrentItem();
				if (pageIdx >= 0) {
					Page page = Page.values()[pageIdx];
					switch (page) {
						case pgPointAndHInstr: {
							// Next moves on without validating. Validation runs only when button_2
							// is pressed on the orientation page.
							mViewPager.setCurrentItem(Page.pgOrientation.ordinal());
						} break;
						case pgOrientation: {
							// Starts true, and any failed check or missing fragment or params
							// clears it.
							boolean noErrors = true;
							PointAndHInstrFragment frag1 = mFragment1;
							OrientationFragment frag2 = mFragment2;
							if (frag1 != null && frag2 != null) {
								// Pushes the typed input into the params before they are read.
								frag1.commitInput();
								Resources res = frag1.getResources();
								StnOnPtParams params = frag1.getParams();
								// An empty string means no error so far. Each later check runs
								// only while it is still empty, so only the first problem is
								// reported.
								String error = "";
								if (params != null) {
									DbConnection conn = DataManager.getInstance().getConnection();
									if (params.stnPtName.isEmpty()) {
										error = res.getString(R.string.tsprompt_enterstnname);
									} else {
										// A negative ID marks a point typed in rather than picked.
										// Its name must not clash with an existing point.
										if (params.lng_stnPtID < 0) {
											if (ProjectSqlQuery.hasPointNamed(conn, params.stnPtName)) {
												// Point with same name exists
												error = StringFormatter.format(
														frag1.getString(R.string.toast_apointwithsamenameexists), params.stnPtName);
												if (!error.endsWith(".")) {
													error = error.concat(".");
												}
												// For example, a message without a final period gets
												// ".", then a CRLF, then the same-name hint.
												error += "\r\n";
												error += res.getString(R.string.tsprompt_sameptnamesamecoords);
											}
										}
									}
									// When the elevation comes from a reference observation and
									// only Z is missing, a more specific prompt is shown than the
									// generic coordinate prompt.
									if (error.isEmpty() && !params.stnPtCoords.isValid3D()) {
										if (params.elevationFromObsOfRefPt && params.stnPtCoords.isValid2D() && !params.stnPtCoords.hasValidZ()) {
											error = res.getString(R.string.tsprompt_obszrefpt);
										} else {
											error = res.getString(R.string.tsprompt_enterstncoords);
										}
									}
									if (error.isEmpty()) {
										if (!Double.isNaN(params.instrHeight)) {
											// Accepts heights from -99 to 99 inclusive. For
											// example 1.55 passes, while 120 or NaN fails with the
											// same prompt.
											if (params.instrHeight < -99 || params.instrHeight > 99) {
												error = res.getString(R.string.tsprompt_entervalidhinstr);
											}
										} else {
											error = res.getString(R.string.tsprompt_entervalidhinstr);
										}
									}
									// Checks the reference-point inputs in a fixed order: point
									// selected, its height, the target height, then the zenith
									// observation.
									if (error.isEmpty() && params.elevationFromObsOfRefPt) {
										if (params.lng_zRefPtID < 0) {
											error = res.getString(R.string.tsprompt_selectzrefpoint);
										} else if (Double.isNaN(params.zOfRefPt)) {
											error = res.getString(R.string.tsprompt_invalidrefptheight);
										} else if (Double.isNaN(params.tgtHeightForZRefPtMs)) {
											error = res.getString(R.string.tsprompt_entertargetheight);
										} else if (Double.isNaN(params.zRefObsZenRad)) {
											error = res.getString(R.string.tsprompt_zrefptnotobserved);
										}
									}
									if (!error.isEmpty()) {
										frag1.showError(error);
										noErrors = false;
									}
								} else { // params == null
									noErrors = false;
								}
								if (!noErrors) {
									// Returns to the first page so the error shown there is
									// visible.
									mViewPager.setCurrentItem(Page.pgPointAndHInstr.ordinal());
								} else {
									// The orientation page is validated only after the first page
									// has passed.
									frag2.commitInput();
									res = frag2.getResources();
									params = frag2.getParams();
									if (params != null) {
										DbConnection conn = DataManager.getInstance().getConnection();
										// Each orientation mode needs different inputs.
										switch (params.orientationMode) {
											case ToKnownPt:
												if (params.oriPtName.isEmpty()) {
													error = res.getString(R.string.tsprompt_enteroriname);
												} else {
													// Applies the same new-name clash check to the
													// orientation point as to the station point.
													if (params.lng_oriPtID < 0) {
														if (ProjectSqlQuery.hasPointNamed(conn, params.oriPtName)) {
															// Point with same name exists
															error = StringFormatter.format(
																	frag2.getString(R.string.toast_apointwithsamenameexists), params.oriPtName);
															if (!error.endsWith(".")) {
																error = error.concat(".");
															}
															error += "\r\n";
															error += res.getString(R.string.tsprompt_sameptnamesamecoords);
														}
													}
												}
												if (error.isEmpty() && Double.isNaN(params.oriTargetHeight)) {
													error = res.getString(R.string.tsprompt_entertargetheight);
												}
												if (error.isEmpty() && !params.oriPtCoords.isValid3D()) {
													error = res.getString(R.string.tsprompt_enteroricoords);
												}
												break;
											case ByAzimuth:
												if (Double.isNaN(params.oriAzimuthRad)) {
													error = res.getString(R.string.tsprompt_entervalidoriazimuth);
												}
												break;
											// No orientation needs no further input.
											case None:
												break;
										}
										if (!error.isEmpty()) {
											frag2.showError(error);
											noErrors =  false;
										}
									} else { // params == null
										noErrors = false;
									}
									if (!noErrors) {
										mViewPager.setCurrentItem(Page.pgOrientation.ordinal());
									}
								}
							} else {
								noErrors = false;
							}
							if (noErrors) {
								// The decision reads the activity's params, not the fragment's.
								if (mStnOnPtParams.orientationMode == StnOnPtParams.OrientationMode.None) {
									// If there is no orientation, just confirm the station setup and save the station
									confirmStationAndSave(null);
								} else {
									// Measure data for station orientation
									TPSDoMeasureActivity.MeasureParams msParams = new TPSDoMeasureActivity.MeasureParams();
									msParams.strTitle = getString(R.string.tstitle_stationorientate);
									msParams.strInstructions = getString(R.string.tsinstr_aimtooriptandstartmeas);
									msParams.flgAllowHASet = true;
									msParams.flgAllowHAZeroSet = true;
									msParams.flgAllowHAOnlyMeasure = true;
									// Uses the scale factor from these station params instead of
									// the global one.
									msParams.flgUseGlobalGroundToGridScaleFactor = false;
									msParams.groundToGridScaleFactor = mStnOnPtParams.groundToGridScaleFactor;
									// When orienting to a known point, a distance measurement is
									// also allowed. Azimuth orientation allows angle measurement
									// only.
									if (mStnOnPtParams.orientationMode != StnOnPtParams.OrientationMode.ByAzimuth) {
										// When orienting to known point, allow full measure for verifying distance
										msParams.strInstructions += "\r\n";
										msParams.strInstructions += getString(R.string.tsinstr_makefullmstocheckdistance);
										msParams.flgAllowHASDMeasure = true;
									} else {
										msParams.flgAllowHASDMeasure = false;
									}
									// OrientationDoneListener receives the measurement result.
									TPSDoMeasureActivity.launch(this, REQCODE_DOORIENTATIONMEASURE, msParams, new OrientationDoneListener(this));
								}
							}
						}
					}
				}
			} break;
			default:
				super.onClick(view);
		}
	}
	
	/**
	 * Labels the two buttons for the current page. On the orientation page button_2 reads Activate
	 * when the no-orientation option is checked and Measure otherwise, including when the fragment
	 * or its radio button is not yet created.
	 */
	public final void updatePageButtons() {
		int pageIdx = mViewPager.getCurrentItem();
		if (pageIdx >= 0) {
			Page page = Page.values()[pageIdx];
			switch (page) {
				case pgPointAndHInstr:
					setButtonData(R.id.button_1, R.string.button_cancel, R.drawable.svg_cancel);
					setButtonData(R.id.button_2, R.string.button_next, R.drawable.svg_page_next);
					break;
				case pgOrientation:
					setButtonData(R.id.button_1, R.string.button_prev, R.drawable.svg_page_prev);
					boolean done;
					if (mFragment2 != null && mFragment2.rbOriNone != null) {
						done = mFragment2.rbOriNone.isChecked();
					} else {
						done = false;
					}
					if (done) {
						setButtonData(R.id.button_2, R.string.button_activate, R.drawable.svg_ok);
					} else {
						setButtonData(R.id.button_2, R.string.button_measure, R.drawable.svg_calculator);
					}
					break;
			}
		}
	}
	
	/**
	 * msParams is null when no orientation was measured. Saving happens only after the user
	 * confirms.
	 */
	public final void confirmStationAndSave(final TPSDoMeasureActivity.MeasureParams msParams) {
		String str = StringFormatter.format(getString(R.string.tsprompt_oktoproceedwithstn), mStnOnPtParams.stnPtName);
		DialogUtil.showConfirm(this, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				saveStation(TSStnOnPointActivity.this, msParams);
			}
		}, str);
	}
	
	/**
	 * Only an orientation to a known point that has valid distance data gets a residual check.
	 * Every other case goes straight to confirmation.
	 */
	public static void checkOrientationAndProceed(final TSStnOnPointActivity self, final TPSDoMeasureActivity.MeasureParams msParams) {
		if (self.mStnOnPtParams.orientationMode == StnOnPtParams.OrientationMode.ToKnownPt && msParams.msData.hasValidDistanceMeasurementData(true)) {
			// Check distance residual
			double groundScale = 1.0;
			msParams.msData.getDouble("dbl.gnd2grdsf", 1.0);
			Point3D orientPoint = self.mStnOnPtParams.oriPtCoords;
			// This is the horizontal grid distance between the known station and orientation
			// coordinates.
			double knownStationToOrientDist = self.mStnOnPtParams.stnPtCoords.distance2D(orientPoint);
			double residualDist;
			// In Calculate mode the scale is first reset to 1.0, so the measured horizontal
			// distance is unscaled. The new scale is known distance divided by measured distance.
			// For example, 100.000 / 99.980 gives about 1.00020.
			if (self.mStnOnPtParams.groundToGridScaleFactorMode == GroundScaleMode.Calculate) {
				// Using calculated ground2grid scale factor
				// Calculate GSF, based on horizontal distance measured ground distance
				TPSUtil.setGroundScale(msParams.msData, 1.0);
				double measuredHDistance = msParams.msData.getDouble("dbl.hd.scl", Double.NaN);
				// A missing or zero distance leaves the scale at 1.0 instead of dividing by zero.
				if (!Double.isNaN(measuredHDistance) && measuredHDistance != 0) {
					groundScale = knownStationToOrientDist / measuredHDistance;
				}
				TPSUtil.setGroundScale(msParams.msData, groundScale);
				// Stored in the params, so the later save uses the computed factor.
				self.mStnOnPtParams.groundToGridScaleFactor = groundScale;
				// Calculate again
				measuredHDistance = msParams.msData.getDouble("dbl.hd.scl", Double.NaN);
				residualDist = knownStationToOrientDist - measuredHDistance;
				// The scale is formatted with five decimals in an English locale, so it always
				// uses a dot as the decimal point.
				String str = StringFormatter.format(self.getString(R.string.tsprompt_oktoproceedwithstnandnewgsf),
						StringFormatter.formatLocale(Locale.ENGLISH, "%.5f", groundScale),
						UnitConverter.formatDistance(residualDist), self.mStnOnPtParams.stnPtName);
				DialogUtil.showConfirm(self, new GroundScaleConfirmListener(self, msParams), str);
			} else {
				// Use main GSF instead. Do measurement residual check
				residualDist = knownStationToOrientDist - msParams.msData.getDouble("dbl.hd.scl", Double.NaN);
				String str = StringFormatter.format(self.getString(R.string.tsprompt_oktoproceedwithstnanddistresidual),
						UnitConverter.formatDistance(residualDist), self.mStnOnPtParams.stnPtName);
				DialogUtil.showConfirm(self, new DistResidualConfirmListener(self, msParams), str);
			}
		} else {
			// No residual check - continue to confirm
			self.confirmStationAndSave(msParams);
		}
	}
	
	/**
	 * Runs under the TPSLock class monitor. The busy flag is cleared in finally, even if a save
	 * step throws.
	 */
	public static void saveStation(final TSStnOnPointActivity self, final TPSDoMeasureActivity.MeasureParams msParams) {
		boolean success = false;
		StnOnPtParams params = self.mStnOnPtParams;
		synchronized (TPSLock.class) {
			try {
				TPSDataStore.getInstance().setBusy(true);
				DbConnection conn = DataManager.getInstance().getConnection();
				// A new station point is inserted with its coordinates and a calc link. The ID is
				// written back into the params.
				if (params.lng_stnPtID < 0) {
					params.lng_stnPtID = PointDataManager.getInstance().addPoint(params.stnPtName,
							params.stnPtCoords.getX(), params.stnPtCoords.getY(), params.stnPtCoords.getZ(),
							"STNONPT");
					long CoordsID = PointSqlUtil.saveCoords(params.lng_stnPtID, params.stnPtCoords);
					PointCalcLinkDao.link(conn, 10, params.lng_stnPtID, CoordsID);
				}
				// An orientation point is added only for known-point orientation, and only when it
				// was typed in as new.
				if (params.orientationMode == StnOnPtParams.OrientationMode.ToKnownPt && params.lng_oriPtID < 0) {
					params.lng_oriPtID = PointDataManager.getInstance().addPoint(params.oriPtName,
							params.oriPtCoords.getX(), params.oriPtCoords.getY(), params.oriPtCoords.getZ(),
							"REFPT");
					long CoordsID = PointSqlUtil.saveCoords(params.lng_oriPtID, params.oriPtCoords);
					PointCalcLinkDao.link(conn, 10, params.lng_oriPtID, CoordsID);
				}
				long stationID = StnOnPtSaver.save(params, msParams);
				// A negative station ID counts as failure. In that case no message is shown and
				// the activity stays open.
				success = stationID >= 0;
			} finally {
				TPSDataStore.getInstance().setBusy(false);
			}
		}
		if (success) {
			String str = StringFormatter.format(self.getString(R.string.tsprompt_currstnonpt),
					self.mStnOnPtParams.stnPtName);
			self.makeTextString(str, false);
			Intent intent = new Intent();
			// The result extra tells the caller which action to take after the station setup.
			intent.putExtra("activityExitAction", "fromStnSetup:go:survey");
			self.setResult(RESULT_OK, intent);
			self.finish();
		}
	}
}
