package com.bratania.project.cubesp.sfs;

import android.app.Activity;
import android.view.MenuItem;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cube.v6.R;

/**
 * The top bar (GnssTopBarFragment) of the wizard's main screen, which follows the wizard's page
 * and the receiver's position.
 */
public class GNSSTopBarFragment extends GnssTopBarFragment {

	/** The wizard's main screen. */
	public interface GNSSTopBarListener {

		void setCustomWizardHeader(CubeSP_SFS_CustomWizardHeader header);

		PageRegistry.Page getWizardStatus();

		GeoBaseActivity getGeoActivity();

		void onMenuItemSelected(MenuItem item);

		void onExitRequested();
	}

	private GNSSTopBarListener mWizardListener;
	private Activity mActivity;

	public void setListener(GNSSTopBarListener listener) {
		mWizardListener = listener;
	}

	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	@Override
	protected void attachHeader(CubeSP_SFS_CustomWizardHeader header) {
		if (mWizardListener != null)
			mWizardListener.setCustomWizardHeader(header);
	}

	@Override
	protected boolean isMenuEnabled() {
		return mWizardListener != null && mActivity != null && !mActivity.isFinishing();
	}

	@Override
	protected void onMenuItem(MenuItem item) {
		if (item.getItemId() == R.id.menuItem_exit)
			mWizardListener.onExitRequested();
		else
			mWizardListener.onMenuItemSelected(item);
	}

	/** Shows the wizard's page in the header and the receiver's state. */
	public void refresh() {
		if (mHeader != null && mWizardListener != null && mWizardListener.getWizardStatus() != null)
			PageRegistry.selectStep(mHeader, mWizardListener.getWizardStatus().asInt());
		refreshState();
	}

	/** Shows the receiver's new position state. */
	public void updateLocation() {
		refreshState();
	}
}
