package com.bratania.cubecore.ts.r180;

import com.bratania.cube.config.AppConfigHolder;
import com.bratania.cubecore.ts.BrataniaTSBaseDriver;
import com.bratania.cubecore.ts.TPSDeviceType;
import com.bratania.cubecore.ts.TSFunctionsEnum;
import com.bratania.cubecore.ts.base.HostToSlaveData;
import com.bratania.cubecore.ts.r180.directio.BrataniaR180DirectIOPendingCmd;
import com.bratania.device.data.ts.TPSDataStore;
import com.bratania.device.data.ts.events.TSDataEvent;

import org.greenrobot.eventbus.EventBus;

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

	/** While true the polls that repeat themselves are not sent again (during a connect). */
	private static volatile boolean sAutomaticCommandsPaused;

	public static void PauseAutomaticCommands(boolean pause) {
		sAutomaticCommandsPaused = pause;
	}

	public static boolean AreAutomaticCommandsPaused() {
		return sAutomaticCommandsPaused;
	}

	/**
	 * A command of the direct link (the on-board service) has ended: a done one puts the values
	 * it carries into the data store, which tells the screens.
	 */
	public void HandleIncomingDirectIOCmdResponse(BrataniaR180DirectIOPendingCmd cmd) {
		if (cmd == null || !cmd.IsSuccess())
			return;
		cmd.storeResult(TPSDataStore.getInstance());
		EventBus.getDefault().post(new TSDataEvent());
	}
}
