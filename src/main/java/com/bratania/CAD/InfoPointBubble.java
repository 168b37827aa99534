/*
 * The info-point bubble. Dismissing it notifies the host. A click first tries to show the help
 * bubble for the info-point view. Only if that shows nothing is this bubble hidden, removed and
 * forgotten by the helper, so the next showInfoPoint builds a new one.
 */
package com.bratania.CAD;

import android.view.View;
import android.widget.RelativeLayout;

import com.bratania.Bubble.BubbleLayer;
import com.bratania.cube.v6.R;

public final class InfoPointBubble
		extends BubbleLayer {

	final BubbleHelper helper;

	public InfoPointBubble(final BubbleHelper oHelper,
			final RelativeLayout oLayout) {

		super(oLayout);
		helper = oHelper;
	}

	@Override
	public final void onDismiss() {
		final BubbleHelper.BubbleHost oHost = helper.getHost();
		if (oHost != null)
			oHost.onBubbleDismissed();

		super.onDismiss();
	}

	@Override
	public void onClick(final View uView) {

		if (helper.showBubbleForView(
				R.id.bubble_info_point) == true)
			return;

		setRemoveOnHide(true);
		hide();
		helper.m_oBubbleInfoPoint = null;
	}

}
