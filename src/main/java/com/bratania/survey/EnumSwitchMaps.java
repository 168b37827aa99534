/*
 * Builds lookup tables that turn each constant of eight enums into a fixed case number starting at
 * 1, so a switch elsewhere can branch on a small int instead of on the constant's ordinal. Each
 * table is an int array sized to its enum's values() and indexed by ordinal(). Slots for constants
 * that are not listed keep Java's default of 0. All tables are filled once, in source order, when
 * the class is first initialized, and nothing in this class writes them again.
 */
package com.bratania.survey;

import com.bratania.base.GeoBaseSensorsActivity;
import com.bratania.cube.config.SensorMode;
import com.bratania.cube.config.StakeoutReferenceTypeEnum;
import com.bratania.cube.config.SurveyDeviceSelectorEnum;
import com.bratania.cube.project_db.PointRecord;
import com.bratania.cubecore.ts.TPSDeviceType;

/**
 * Final class with only static state; code in the same package reads the arrays directly through
 * their package-private access.
 */
public final class EnumSwitchMaps {

	/**
	 * Sized from values(), so every ordinal is a valid index. This initializer runs before the
	 * static block below because static initializers run in source order. Example: if Sun had
	 * ordinal 2, slot 2 would hold 3, and a switch on that value still reaches the Sun case after
	 * the enum is reordered, because the table is rebuilt from the live ordinals at class
	 * initialization.
	 */
	static final int[] $SwitchMap$com$bratania$cube$config$StakeoutReferenceTypeEnum = new int[StakeoutReferenceTypeEnum
			.values().length];
	/**
	 * The remaining tables are blank finals, so the static block must assign each one exactly once
	 * before the class finishes initializing.
	 */
	static final int[] $SwitchMap$com$bratania$survey$PointRecordMode;
	static final int[] $SwitchMap$com$bratania$cube$project_db$SurveyCoord$PointOriginEnum;
	static final int[] $SwitchMap$com$bratania$cubecore$ts$TPSDeviceType;
	static final int[] $SwitchMap$com$bratania$cube$config$GPSSensorModeEnum;
	static final int[] $SwitchMap$com$bratania$survey$SurveyWorkModeEnum;
	static final int[] $SwitchMap$com$bratania$base$GeoBaseSensorsActivity$ARMode;
	static final int[] $SwitchMap$com$bratania$cube$config$SurveyDeviceSelectorEnum;

	static {
		// Each assignment sits in its own try, so a constant missing from the enum at run time
		// throws NoSuchFieldError only for that entry. The error is swallowed, the slot stays 0
		// and the remaining entries are still filled.
		try {
			$SwitchMap$com$bratania$cube$config$StakeoutReferenceTypeEnum[StakeoutReferenceTypeEnum.North
					.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$bratania$cube$config$StakeoutReferenceTypeEnum[StakeoutReferenceTypeEnum.South
					.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$bratania$cube$config$StakeoutReferenceTypeEnum[StakeoutReferenceTypeEnum.Sun
					.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$bratania$cube$config$StakeoutReferenceTypeEnum[StakeoutReferenceTypeEnum.Shadow
					.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$bratania$cube$config$StakeoutReferenceTypeEnum[StakeoutReferenceTypeEnum.Point
					.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$bratania$cube$config$StakeoutReferenceTypeEnum[StakeoutReferenceTypeEnum.Line
					.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$bratania$cube$config$StakeoutReferenceTypeEnum[StakeoutReferenceTypeEnum.TSPolar
					.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$bratania$cube$config$StakeoutReferenceTypeEnum[StakeoutReferenceTypeEnum.TSDeltas_1Man
					.ordinal()] = 8;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$bratania$cube$config$StakeoutReferenceTypeEnum[StakeoutReferenceTypeEnum.TSDeltas_2Man
					.ordinal()] = 9;
		} catch (NoSuchFieldError e) {
		}
		// Case numbers restart at 1 for every table, so the same number stands for different
		// constants in different tables.
		$SwitchMap$com$bratania$survey$PointRecordMode = new int[PointRecordMode
				.values().length];
		try {
			$SwitchMap$com$bratania$survey$PointRecordMode[PointRecordMode.POINT_RECORD_MODE_LANDFORM
					.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$bratania$survey$PointRecordMode[PointRecordMode.POINT_RECORD_MODE_LANDFORM_AUX
					.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$bratania$survey$PointRecordMode[PointRecordMode.POINT_RECORD_MODE_CONTROL
					.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$bratania$survey$PointRecordMode[PointRecordMode.POINT_RECORD_MODE_QUICK
					.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$bratania$survey$PointRecordMode[PointRecordMode.POINT_RECORD_MODE_CONTINUUM
					.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$bratania$survey$PointRecordMode[PointRecordMode.POINT_RECORD_MODE_HOUSE_CORNER
					.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$bratania$survey$PointRecordMode[PointRecordMode.POINT_RECORD_MODE_PTFROM3TILTEDREADINGS
					.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$bratania$survey$PointRecordMode[PointRecordMode.POINT_RECORD_MODE_STOP_AND_GO
					.ordinal()] = 8;
		} catch (NoSuchFieldError e) {
		}
		// Sized and indexed by PointRecord.PointOrigin, so lookups take a PointOrigin ordinal.
		$SwitchMap$com$bratania$cube$project_db$SurveyCoord$PointOriginEnum = new int[PointRecord.PointOrigin
				.values().length];
		try {
			$SwitchMap$com$bratania$cube$project_db$SurveyCoord$PointOriginEnum[PointRecord.PointOrigin.poPointTable
					.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$bratania$cube$project_db$SurveyCoord$PointOriginEnum[PointRecord.PointOrigin.poDXFLayer
					.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$bratania$cube$project_db$SurveyCoord$PointOriginEnum[PointRecord.PointOrigin.poSHPLayer
					.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$bratania$cube$project_db$SurveyCoord$PointOriginEnum[PointRecord.PointOrigin.poRoadsStationPts
					.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		// Only the two onboard device types get case numbers. Every other TPSDeviceType ordinal
		// maps to 0, which a switch with cases numbered from 1 sends to its default branch.
		$SwitchMap$com$bratania$cubecore$ts$TPSDeviceType = new int[TPSDeviceType
				.values().length];
		try {
			$SwitchMap$com$bratania$cubecore$ts$TPSDeviceType[TPSDeviceType.BrataniaR60_Onboard
					.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$bratania$cubecore$ts$TPSDeviceType[TPSDeviceType.BrataniaR180_Onboard
					.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		// Indexed by SensorMode ordinals; the three modes listed get 1 to 3, and any other
		// SensorMode keeps 0.
		$SwitchMap$com$bratania$cube$config$GPSSensorModeEnum = new int[SensorMode
				.values().length];
		try {
			$SwitchMap$com$bratania$cube$config$GPSSensorModeEnum[SensorMode.smDisabled
					.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$bratania$cube$config$GPSSensorModeEnum[SensorMode.smEBubble
					.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$bratania$cube$config$GPSSensorModeEnum[SensorMode.smTiltCorrection
					.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		// Ten WorkMode constants get 1 to 10, and any other WorkMode keeps 0.
		$SwitchMap$com$bratania$survey$SurveyWorkModeEnum = new int[WorkMode
				.values().length];
		try {
			$SwitchMap$com$bratania$survey$SurveyWorkModeEnum[WorkMode.WORK_MODE_XSECTION_ACQUIRE_NEWROADS
					.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$bratania$survey$SurveyWorkModeEnum[WorkMode.WORK_MODE_STAKEOUT_NEWROADS
					.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$bratania$survey$SurveyWorkModeEnum[WorkMode.WORK_MODE_SURVEY
					.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$bratania$survey$SurveyWorkModeEnum[WorkMode.WORK_MODE_STAKEOUT_POINT
					.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$bratania$survey$SurveyWorkModeEnum[WorkMode.WORK_MODE_STAKEOUT_LINE
					.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$bratania$survey$SurveyWorkModeEnum[WorkMode.WORK_MODE_STAKEOUT_GEOLOGYLINE
					.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$bratania$survey$SurveyWorkModeEnum[WorkMode.WORK_MODE_STAKEOUT_PEG_POINT
					.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$bratania$survey$SurveyWorkModeEnum[WorkMode.WORK_MODE_TRIANGLE
					.ordinal()] = 8;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$bratania$survey$SurveyWorkModeEnum[WorkMode.WORK_MODE_SCANSURVEY
					.ordinal()] = 9;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$bratania$survey$SurveyWorkModeEnum[WorkMode.WORK_MODE_CUBESP_STAKEOUT
					.ordinal()] = 10;
		} catch (NoSuchFieldError e) {
		}
		// Each values() call here initializes that enum's class if it is not initialized yet, so
		// initializing this class also initializes all eight enums, ARMode included.
		$SwitchMap$com$bratania$base$GeoBaseSensorsActivity$ARMode = new int[GeoBaseSensorsActivity.ARMode
				.values().length];
		try {
			$SwitchMap$com$bratania$base$GeoBaseSensorsActivity$ARMode[GeoBaseSensorsActivity.ARMode.Off
					.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$bratania$base$GeoBaseSensorsActivity$ARMode[GeoBaseSensorsActivity.ARMode.Bratania
					.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		// The two survey device selectors map to GPS as 1 and TPS as 2.
		$SwitchMap$com$bratania$cube$config$SurveyDeviceSelectorEnum = new int[SurveyDeviceSelectorEnum
				.values().length];
		try {
			$SwitchMap$com$bratania$cube$config$SurveyDeviceSelectorEnum[SurveyDeviceSelectorEnum.GPS
					.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$bratania$cube$config$SurveyDeviceSelectorEnum[SurveyDeviceSelectorEnum.TPS
					.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
	}
}
