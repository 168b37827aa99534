package com.bratania.device.data.ts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.bratania.cube.MenuType;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.v6.R;
import com.bratania.cubecore.ts.TSTargetType;
import com.bratania.project.ProjectManager;
import com.bratania.survey.TSControlPanelActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.tps.TotalStationStandIn;
import standin.tps.TotalStationState;

/** Issue 53 item 2, fourth bullet; to be folded into the control panel's test. */
@RunWith(RobolectricTestRunner.class)
public class ControlPanelTargetCheck53x4Test {

	private final Application mApp = RuntimeEnvironment.getApplication();
	private TotalStationStandIn mStandIn;

	@After
	public void close() {
		ProjectManager.getInstance().closeProject();
		TsStandInLink.detach(mApp, mStandIn);
	}

	/** After connect no target type is chosen: the control panel's target-type cell reads "Target type". */
	@Test
	public void targetTypeCellReadsTargetTypeBeforeATypeIsChosen() throws Exception {
		mStandIn = TsStandInLink.attach(mApp, new TotalStationState(), "00:11:22:33:44:66");
		TPSDataStore.getInstance().clear();
		ProgramDriver driver = new ProgramDriver();
		driver.launch(); // the main menu connects the total station
		long end = System.currentTimeMillis() + 10000;
		while (!TSDeviceController.getInstance().isConnected()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(TSTargetType.Unknown, TPSDataStore.getInstance().getTargetType());
		TSControlPanelActivity panel = (TSControlPanelActivity) driver.open(new Intent(mApp, TSControlPanelActivity.class));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the panel's refresh ticks
		GridView grid = panel.findViewById(R.id.grid);
		int pos = panel.getPage(MenuType.pg_Settings).indexOfCommand(MenuType.sp_TargetType);
		TextView words = grid.getAdapter().getView(pos, null, grid).findViewById(R.id.tv);
		assertEquals("Target type", words.getText().toString());
	}
}
