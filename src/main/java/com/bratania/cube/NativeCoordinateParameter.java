/*
 * Subclass of the native CoordinateSystem_Parameter whose overrides all just call super, so every
 * getter and setter behaves exactly as in the base class. What it adds is public constructors, one
 * of which wraps an existing native handle, and a @Deprecated mark on getGeoidPar. The parameter
 * set groups a name with the ellipsoid, geoid, projection, correction, four-parameter,
 * seven-parameter, height-fitting, ITRF and vertical-balancing objects, all read and written
 * through the base class.
 */
package com.bratania.cube;

import com.pellatec.coordconvert.CoordinateSystem_CorrectParameter;
import com.pellatec.coordconvert.CoordinateSystem_EllipsoidParameter;
import com.pellatec.coordconvert.CoordinateSystem_FourParameter;
import com.pellatec.coordconvert.CoordinateSystem_GeoidPar;
import com.pellatec.coordconvert.CoordinateSystem_HeightFittingParameter;
import com.pellatec.coordconvert.CoordinateSystem_ITRFParameter;
import com.pellatec.coordconvert.CoordinateSystem_Parameter;
import com.pellatec.coordconvert.CoordinateSystem_ProjectParameter;
import com.pellatec.coordconvert.CoordinateSystem_SevenParameter;
import com.pellatec.coordconvert.CoordinateSystem_VerticalBalancingParameter;

public final class NativeCoordinateParameter extends CoordinateSystem_Parameter {
    public NativeCoordinateParameter() {
        super();
    }

    /**
     * Wraps an existing handle and passes true to the base constructor, where the holder classes'
     * nested native types pass false.
     */
    public NativeCoordinateParameter(long mHandle) {
        super(mHandle, true);
    }

    @Override
    public void Initialize() {
        super.Initialize();
    }

    /**
     * Getters return whatever the base class returns. Whether the result is a shared object or a
     * fresh copy is decided there, so do not assume that changes to a returned object reach this
     * parameter set.
     */
    @Override
    public CoordinateSystem_CorrectParameter getCorrectPar() {
        return super.getCorrectPar();
    }

    @Override
    public CoordinateSystem_EllipsoidParameter getEllipsoidPar() {
        return super.getEllipsoidPar();
    }

    @Override
    public CoordinateSystem_FourParameter getFourPar() {
        return super.getFourPar();
    }

    @Override
    @Deprecated
    public CoordinateSystem_GeoidPar getGeoidPar() {
        return super.getGeoidPar();
    }

    @Override
    public CoordinateSystem_HeightFittingParameter getHeightFittingPar() {
        return super.getHeightFittingPar();
    }

    @Override
    public CoordinateSystem_ITRFParameter getITRFPar() {
        return super.getITRFPar();
    }

    @Override
    public CoordinateSystem_ProjectParameter getProjectPar() {
        return super.getProjectPar();
    }

    @Override
    public CoordinateSystem_SevenParameter getSevenPar() {
        return super.getSevenPar();
    }

    @Override
    public String getStrName() {
        return super.getStrName();
    }

    @Override
    public CoordinateSystem_VerticalBalancingParameter getVerPar() {
        return super.getVerPar();
    }

    /**
     * Setters hand the object to the base class unchanged. To apply a holder's values, pass its
     * getNativeProxy result, for example setEllipsoidPar(holder.getNativeProxy()). Make this call
     * after the holder's last edit, because only that call refreshes the proxy.
     */
    @Override
    public void setCorrectPar(CoordinateSystem_CorrectParameter correctPar) {
        super.setCorrectPar(correctPar);
    }

    @Override
    public void setEllipsoidPar(CoordinateSystem_EllipsoidParameter ellipsoidPar) {
        super.setEllipsoidPar(ellipsoidPar);
    }

    @Override
    public void setFourPar(CoordinateSystem_FourParameter fourPar) {
        super.setFourPar(fourPar);
    }

    @Override
    public void setGeoidPar(CoordinateSystem_GeoidPar geoidPar) {
        super.setGeoidPar(geoidPar);
    }

    @Override
    public void setHeightFittingPar(CoordinateSystem_HeightFittingParameter heightFittingPar) {
        super.setHeightFittingPar(heightFittingPar);
    }

    @Override
    public void setITRFPar(CoordinateSystem_ITRFParameter ITRFPar) {
        super.setITRFPar(ITRFPar);
    }

    @Override
    public void setProjectPar(CoordinateSystem_ProjectParameter projectPar) {
        super.setProjectPar(projectPar);
    }

    @Override
    public void setSevenPar(CoordinateSystem_SevenParameter sevenPar) {
        super.setSevenPar(sevenPar);
    }

    @Override
    public void setStrName(String strName) {
        super.setStrName(strName);
    }

    @Override
    public void setVerPar(CoordinateSystem_VerticalBalancingParameter verPar) {
        super.setVerPar(verPar);
    }
}
