package com.bratania.cubecore.ts;

import java.util.EnumSet;

/**
 * Driver of a demo connection: no instrument is attached and the measurements are the values
 * that the user enters (see {@link #SetDemoData}).
 */
public class BrataniaDemoDriver extends BrataniaTSBaseDriver {
	public BrataniaDemoDriver(TPSDeviceType devType) {
		super(devType, EnumSet.of(TSFunctionsEnum.TargetTypePrism, TSFunctionsEnum.TargetTypeNoPrism,
				TSFunctionsEnum.MeasModeSingleFine));
	}
}
