package com.bratania.project;

import com.bratania.cube.CoordinateSystemSevenParameterEx;
import com.bratania.cube.GeoidParamHolder;
import com.pellatec.coordconvert.CoordinateSystem_CorrectParameter;
import com.pellatec.coordconvert.CoordinateSystem_FourParameter;
import com.pellatec.coordconvert.CoordinateSystem_HeightFittingParameter;
import com.pellatec.coordconvert.CoordinateSystem_ITRFParameter;
import com.pellatec.coordconvert.CoordinateSystem_VerticalBalancingParameter;

/**
 * Read access to the parameters of the project's coordinate system, as the coordinate system
 * screens show them. The parameters are those of {@link CoordinateSystemManager}.
 */
public class CoordinateConverterBase {

    protected CoordinateConverterBase() {
    }

    final CoordinateSystemManager manager() {
        return CoordinateSystemManager.getInstance();
    }

    public String getSystemName() { return manager().getParameterName(); }

    /** The localization of the project's system (RefSysType.None without one). */
    public RefSysState getRefSysState() {
        return new RefSysState(com.bratania.cube.RefSysType.fromMode(manager().mParEx.getLocalizationType()));
    }
    public CoordinateSystem_FourParameter getFourParam() { return manager().getFourParameter(); }
    /** The reference frame conversion of the project's system. */
    public com.bratania.stxrefsys.refframe.RefFrame getRefFrame() { return manager().getRefFrame(); }
    public CoordinateSystemSevenParameterEx getSevenParam() { return manager().getNetworkParameter(); }
    public CoordinateSystem_HeightFittingParameter getHeightFitting() { return manager().getHeightFittingParameter(); }
    public CoordinateSystem_ITRFParameter getItrf() { return manager().getItrfParameter(); }
    public GeoidParamHolder getGeoid() { return manager().getTransformParameter(); }
    public CoordinateSystem_CorrectParameter getCorrect() { return manager().mParEx.getCorrectPar(); }
    public CoordinateSystem_VerticalBalancingParameter getVerticalBalancing() { return manager().mParEx.getVerPar(); }
}
