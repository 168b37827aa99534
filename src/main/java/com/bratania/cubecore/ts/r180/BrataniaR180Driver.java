package com.bratania.cubecore.ts.r180;

import com.bratania.cube.config.AppConfigHolder;
import com.bratania.cubecore.ts.BrataniaTSBaseDriver;
import com.bratania.cubecore.ts.TPSDeviceType;
import com.bratania.cubecore.ts.TSFunctionsEnum;
import com.bratania.cubecore.ts.base.HostToSlaveData;

import java.util.EnumSet;

/**
 * Driver of the R180 robotic total stations.
 */
public class BrataniaR180Driver extends BrataniaTSBaseDriver {
	public BrataniaR180Driver(TPSDeviceType devType) {
		super(devType, EnumSet.of(TSFunctionsEnum.Motor, TSFunctionsEnum.MotorRotateTo, TSFunctionsEnum.MotorChangeFace, TSFunctionsEnum.ATR,
				TSFunctionsEnum.LockIn, TSFunctionsEnum.CanStop, TSFunctionsEnum.LaserPointer, TSFunctionsEnum.LaserPlummet,
				TSFunctionsEnum.GuideLight, TSFunctionsEnum.TargetTypePrism, TSFunctionsEnum.TargetTypeNoPrism,
				TSFunctionsEnum.TargetTypeReflectorTape, TSFunctionsEnum.PrismSearchInWindow, TSFunctionsEnum.Prism360SearchCW,
				TSFunctionsEnum.Prism360SearchCCW, TSFunctionsEnum.MeasModeSingleFine, TSFunctionsEnum.MeasModeLoopFine,
				TSFunctionsEnum.MeasModeAverageFine));
	}

	/**
	 * The request {@code id} counts as never sent, so it goes out again now: for
	 * XXX_SetPredictionOnOff the prediction setting in force (1 on, 0 off).
	 */
	public void SetRequestTimeToNeverSent(BrataniaR180RPCIDs id) {
		if (id == BrataniaR180RPCIDs.XXX_SetPredictionOnOff)
			send(new HostToSlaveData(id.name() + "," + (AppConfigHolder.getInstance().isPredictionEnabled() ? 1 : 0)));
	}
}
