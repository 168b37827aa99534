/*
 * Base for actions run by HandlerCommand, which calls run2 with the calling activity.
 */
package com.bratania.cmdexec;

import com.bratania.base.GeoBaseActivity;

public abstract class CommandHandler {
	public abstract void run2(GeoBaseActivity caller);
}
