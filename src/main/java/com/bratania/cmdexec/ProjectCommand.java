/*
 * Abstract Command base whose default availability requires an open project. Subclasses may
 * override isAvailable.
 */
package com.bratania.cmdexec;

import com.bratania.cube.AppMainActivityBase;
import com.bratania.cube.MenuType;

public abstract class ProjectCommand extends Command {

	public ProjectCommand(MenuType cId, Object param) {
		super(cId, param);
	}
	
	@Override
	public boolean isAvailable() {
		return AppMainActivityBase.isProjectOpen();
	}

}
