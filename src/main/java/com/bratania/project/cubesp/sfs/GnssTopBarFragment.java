package com.bratania.project.cubesp.sfs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cube.v6.R;
import com.bratania.device.location.LocationManager;
import com.bratania.device.location.LocationReceiver;

/**
 * The top bar of the screw-pile screens: the receiver's fix state, the wizard header (handed to
 * the screen once it is created) and the menu of the screen (settings, project settings, hardware
 * state, compass calibration, help, about, exit), open while the screen allows it.
 */
public class GnssTopBarFragment extends Fragment {

	/** The screen of the bar. */
	public interface Listener {

		void setWizardHeader(CubeSP_SFS_CustomWizardHeader header);

		GeoBaseActivity getGeoBaseActivity();

		void onMenuItemSelected(MenuItem item);

		boolean isCurrentActivityOptionEnabled();
	}

	private Listener mListener;
	private TextView mStatus;
	private PopupMenu mMenu;
	protected CubeSP_SFS_CustomWizardHeader mHeader;

	public void setListener(Listener listener) {
		mListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.cubesp_sfs_gnss_top_bar, container, false);
		mStatus = root.findViewById(R.id.sfs_topbar_status);
		mHeader = root.findViewById(R.id.sfs_wizard_header);
		root.findViewById(R.id.sfs_topbar_menu).setOnClickListener(this::showMenu);
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		attachHeader(mHeader);
		refreshState();
	}

	/** Hands the header to the screen. */
	protected void attachHeader(CubeSP_SFS_CustomWizardHeader header) {
		if (mListener != null)
			mListener.setWizardHeader(header);
	}

	protected boolean isMenuEnabled() {
		return mListener != null && mListener.isCurrentActivityOptionEnabled();
	}

	protected void onMenuItem(MenuItem item) {
		mListener.onMenuItemSelected(item);
	}

	private void showMenu(View anchor) {
		if (!isMenuEnabled())
			return;
		mMenu = new PopupMenu(anchor.getContext(), anchor);
		mMenu.getMenuInflater().inflate(R.menu.cubesp_sfs_menu_main, mMenu.getMenu());
		mMenu.setOnMenuItemClickListener(item -> {
			onMenuItem(item);
			return true;
		});
		mMenu.show();
	}

	/** Closes the open menu and shows the receiver's state again. */
	public void resetState() {
		if (mMenu != null)
			mMenu.dismiss();
		mMenu = null;
		refreshState();
	}

	/** Shows the receiver's fix state. */
	public void refreshState() {
		if (mStatus == null)
			return;
		LocationReceiver receiver = LocationManager.getReceiver();
		mStatus.setText(receiver != null && receiver.isConnected() ? receiver.getFixStatusText() : getString(R.string.cubesp_sfs_topbar_noreceiver));
		if (mHeader != null)
			mHeader.invalidate();
	}
}
