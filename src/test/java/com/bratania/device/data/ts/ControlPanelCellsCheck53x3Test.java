package com.bratania.device.data.ts;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.time.Duration;

import com.bratania.cube.MenuType;
import com.bratania.cube.ProgramDriver;
import com.bratania.cube.v6.R;
import com.bratania.survey.TSControlPanelActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.tps.TotalStationStandIn;
import standin.tps.TotalStationState;

/** The control panel's cells at a phone's size (to be folded into the control-panel test). */
@RunWith(RobolectricTestRunner.class)
public class ControlPanelCellsCheck53x3Test {

	private final Application mApp = RuntimeEnvironment.getApplication();
	private final ProgramDriver mDriver = new ProgramDriver();
	private TotalStationStandIn mStandIn;

	@After
	public void close() {
		TsStandInLink.detach(mApp, mStandIn);
	}

	/** On each page of the control panel no cell lies under another, and each cell shows its whole words. */
	@Test
	@Config(qualifiers = "w411dp-h891dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device
	public void everyCellStandsWholeWithItsWords() throws Exception {
		mStandIn = TsStandInLink.attach(mApp, new TotalStationState(), "00:11:22:33:44:66");
		mDriver.launch(); // the main menu connects the total station
		for (long end = System.currentTimeMillis() + 10000; !TSDeviceController.getInstance().isConnected(); Thread.sleep(20)) {
			assertTrue("not connected", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
		TSControlPanelActivity panel = (TSControlPanelActivity) mDriver.open(new Intent(mApp, TSControlPanelActivity.class));
		GridView grid = panel.findViewById(R.id.grid);
		for (MenuType page : new MenuType[] { MenuType.pg_Settings, MenuType.pg_Rotation, MenuType.pg_Search }) {
			panel.showActivePage(page);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the grid's refresh loop names its cells
			assertTrue(page + " shows no cells", grid.getChildCount() > 3);
			if (page == MenuType.pg_Settings) // the two-line cell
				assertTrue(ProgramDriver.visibleTexts(grid).contains(mApp.getString(R.string.ts_autoprismsearch_off)));
			for (int i = 0; i < grid.getChildCount(); i++) {
				View cell = grid.getChildAt(i);
				Rect r = new Rect(cell.getLeft(), cell.getTop(), cell.getRight(), cell.getBottom());
				for (int j = i + 1; j < grid.getChildCount(); j++) {
					View other = grid.getChildAt(j);
					assertFalse(page + ": cell " + j + " lies over cell " + i,
							Rect.intersects(r, new Rect(other.getLeft(), other.getTop(), other.getRight(), other.getBottom())));
				}
				TextView tv = cell.findViewById(R.id.tv);
				assertTrue(page + ": " + tv.getText() + " cut", tv.getLayout().getHeight()
						<= tv.getHeight() - tv.getCompoundPaddingTop() - tv.getCompoundPaddingBottom());
				assertTrue(page + ": " + tv.getText() + " out of its cell", tv.getBottom() <= cell.getHeight());
			}
		}
	}
}
