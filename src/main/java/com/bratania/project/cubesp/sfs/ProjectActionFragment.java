/*
 * Base fragment for the project action pages, holding the host listener, the action callback, the
 * current page and the created view. hideKeyboard uses the view stored by onViewCreated, so it
 * works only after that view exists. setupTemporaryProjection needs no instance. It rewrites the
 * shared coordinate conversion settings into a local plane centred on the receiver's current
 * position.
 */
package com.bratania.project.cubesp.sfs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import com.pellatec.coordconvert.CoordinateSystem_FourParameter;
import com.pellatec.coordconvert.CoordinateSystem_ProjectParameter;
import com.bratania.base.EventFragment;
import com.bratania.base.GeoBaseActivity;
import com.bratania.cube.CoordinateSystemSevenParameterEx;
import com.bratania.cube.EllipsoidParamHolder;
import com.bratania.cube.GeoidParamHolder;
import com.bratania.device.location.GnssReceiver;
import com.bratania.device.location.LocationService;
import com.bratania.project.CoordinateConversionManager;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.data.SurveyPoint;
import projection.ProjectTypeEnum;

public abstract class ProjectActionFragment extends EventFragment {
	
	private View mView;
	
	/**
	 * Supplies the activity used by hideKeyboard and ActionGridFragment. It is not assigned in
	 * this class, so it must be set before those run.
	 */
	protected ProjectActionListener mListener;
	
	public interface ProjectActionListener{
		void showPage(final PageRegistry.Page page);
		GeoBaseActivity getGeoActivity();
		boolean validatePoints(SurveyPoint srcPointA, SurveyPoint srcPointB, SurveyPoint tarPointA);
		
	}
	
	protected PrjActionCallback mPrjActionListner;
	// Implemented by the host activity, which receives the chosen grid actions.
	public interface PrjActionCallback {
		
	}
	
	public abstract boolean handleBack(boolean bBackPrjMode);
	
	public void clearAction() {
		
	}
	
	protected PageRegistry.Page mCurrentPage;
	public void setCurrentPage(PageRegistry.Page mPrjActionPage) {
		this.mCurrentPage = mPrjActionPage;
	}
	
	public final void hideKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) mListener.getGeoActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
		imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
	}
	
	public final void notifyMainActivity() {
		FragmentActivity activity = this.getActivity();
		// Only a CubeSP_SFS_MainActivity host gets its confirm action enabled; any other host is
		// left unchanged.
		if(activity instanceof CubeSP_SFS_MainActivity) {
			((CubeSP_SFS_MainActivity)activity).setConfirmEnabled(true);
		}
	}
	
	@Override
	public final void onViewCreated(View v, Bundle savedInstanceState) {
		// Keeps the view whose window token hideKeyboard needs.
		mView = v;
		super.onViewCreated(v, savedInstanceState);
	}
	
	
	public static void setupTemporaryProjection() {//本地坐标系的设置,当成平面应用
		//设置投影参数
				//登记到CoordinationManager中
				CoordinateConversionManager coordinateConversionManager = CoordinateSystemManager.getInstance();
				//投影
				CoordinateSystem_ProjectParameter coordinationParam = coordinateConversionManager.getProjectParameter();
				GnssReceiver gnssReceiver = LocationService.getReceiver();
				double dLatOfReferencePoint = 0.0f;
				double dLonOfReferencePoint = 0.0f;
				double dProjectHeight = 0.0f;
				// The receiver is held only while the three position values are read. The finally
				// block releases it under the same tag even if a read throws.
				try {
					gnssReceiver.acquire("activateTemporaryReferenceSystem");

					dLatOfReferencePoint = gnssReceiver.getLatitude();
					dLonOfReferencePoint = gnssReceiver.getLongitude();
					dProjectHeight = gnssReceiver.getHeight();
				}finally {
					gnssReceiver.release("activateTemporaryReferenceSystem");
				}
				
				// Sets up a Gauss projection at the receiver's current position. Its reference
				// latitude and central meridian come from that position and its height from the
				// current height. setDTK gets 1, and setDTx and setDTy get 0.
				coordinationParam.setNTypeCubeA(ProjectTypeEnum.ProjectType_GAUSS.asInt());
				coordinationParam.setNTypeMe(-1);
				coordinationParam.setDProjectionHeight(dProjectHeight);
				coordinationParam.setDTK(1.0f);
				coordinationParam.setDTx(0.f);
				coordinationParam.setDTy(0.f);
				coordinationParam.setDReferenceLatitude(dLatOfReferencePoint);
				coordinationParam.setDCentralMeridian(dLonOfReferencePoint);
				//登记投影参数
				coordinateConversionManager.setProjectParameter(coordinationParam);
								
				CoordinateSystem_FourParameter fourParam = coordinateConversionManager.getFourParameter();
				// Turns off the four-parameter and network transformations, writing each one back
				// after the change.
				fourParam.setBUse(false);
		    	//登记到CoordinationManager中
		    	coordinateConversionManager.setFourParameter(fourParam);
		    	
		    	CoordinateSystemSevenParameterEx networkParam = coordinateConversionManager.getNetworkParameter();
		    	networkParam.setBUse(false);
		    	//登记到CoordinationManager中
		    	coordinateConversionManager.setNetworkParameter(networkParam);
		    	
		    	EllipsoidParamHolder ellipsoidHolder = coordinateConversionManager.getProjectionParameter();
		    	// WGS 84 semi-major axis in metres and its inverse flattening.
		    	ellipsoidHolder.setName("WGS 84");
				ellipsoidHolder.setDa(6378137.000000);
				ellipsoidHolder.setDf(298.257223563);
				coordinateConversionManager.setEllipsoidParameter(ellipsoidHolder);
				
				// A new holder with use turned off replaces the geoid setting.
				GeoidParamHolder holder = new GeoidParamHolder();
				holder.setBUse(false);
				coordinateConversionManager.setTransformParameter(holder);
				//不存盘.			
	}
	
}
