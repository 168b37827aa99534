package com.bratania.cubecore.ts.r120;

import com.bratania.cubecore.ts.BrataniaTSBaseDriver;
import com.bratania.cubecore.ts.TPSDeviceType;
import com.bratania.cubecore.ts.TSFunctionsEnum;

import java.util.EnumSet;

/**
 * Driver of the R120 robotic total stations.
 */
public class BrataniaR120Driver extends BrataniaTSBaseDriver {
	public BrataniaR120Driver(TPSDeviceType devType) {
		super(devType, EnumSet.of(TSFunctionsEnum.Motor, TSFunctionsEnum.MotorRotateTo, TSFunctionsEnum.MotorChangeFace, TSFunctionsEnum.ATR,
				TSFunctionsEnum.LockIn, TSFunctionsEnum.CanStop, TSFunctionsEnum.LaserPointer, TSFunctionsEnum.LaserPlummet,
				TSFunctionsEnum.GuideLight, TSFunctionsEnum.TargetTypePrism, TSFunctionsEnum.TargetTypeNoPrism,
				TSFunctionsEnum.TargetTypeReflectorTape, TSFunctionsEnum.PrismSearchInWindow, TSFunctionsEnum.Prism360SearchCW,
				TSFunctionsEnum.Prism360SearchCCW, TSFunctionsEnum.MeasModeSingleFine, TSFunctionsEnum.MeasModeLoopFine,
				TSFunctionsEnum.MeasModeAverageFine));
	}
}
