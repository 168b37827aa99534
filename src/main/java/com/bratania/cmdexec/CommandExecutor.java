package com.bratania.cmdexec;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cube.MenuType;

/**
 * Runs a main menu command from outside the menu, with the same availability check.
 */
public final class CommandExecutor {

	private CommandExecutor() {
	}

	public static void execute(GeoBaseActivity activity, MenuType menuType) {
		MainMenuRegistry.run(activity, menuType);
	}
}
