package com.bratania.CAD;

import android.widget.ImageView;

/**
 * A drawing tool switch that waits for the user to discard the incomplete entity: what
 * startAcquisition was doing when it had to ask.
 */
public final class PendingAcquisition {

	public final DrawPanelViewCAD view;
	/** The tool button that was pressed. */
	public final ImageView toolButton;
	public final Runnable runWhenOk;
	public final Runnable runWhenNotOk;
	public final boolean fromButton;

	public PendingAcquisition(final DrawPanelViewCAD view, final ImageView toolButton, final Runnable runWhenOk,
			final Runnable runWhenNotOk, final boolean fromButton) {
		this.view = view;
		this.toolButton = toolButton;
		this.runWhenOk = runWhenOk;
		this.runWhenNotOk = runWhenNotOk;
		this.fromButton = fromButton;
	}
}
