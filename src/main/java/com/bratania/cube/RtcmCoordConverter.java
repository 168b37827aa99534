/*
 * Coordinate converter built on CRtcm31Convert that mostly forwards to it. It adds conversion
 * between the base class's separate native parameter objects and a single
 * CoordinateSystemParameterEx bundle. applyCoordSettings pushes each part of a bundle into the
 * converter, flagged as user input, and toCoordSettings reads each part back into a new bundle.
 * Seven-parameter sets pass through the Ex type via getSevenParamSet and setSevenParamSet, which
 * move values between the Ex object and the native object the base class returns. Every override
 * is final, so subclasses cannot change any of this.
 */
package com.bratania.cube;

import com.pellatec.coordconvert.BLHCoord;
import com.pellatec.coordconvert.CRtcm31Convert;
import com.pellatec.coordconvert.CoordinateSystem_CorrectParameter;
import com.pellatec.coordconvert.CoordinateSystem_EllipsoidParameter;
import com.pellatec.coordconvert.CoordinateSystem_FourParameter;
import com.pellatec.coordconvert.CoordinateSystem_GeoidPar;
import com.pellatec.coordconvert.CoordinateSystem_HeightFittingParameter;
import com.pellatec.coordconvert.CoordinateSystem_ProjectParameter;
import com.pellatec.coordconvert.CoordinateSystem_SevenParameter;
import com.pellatec.coordconvert.CoordinateSystem_VerticalBalancingParameter;
import com.pellatec.coordconvert.xyhCoord;

public final class RtcmCoordConverter extends CRtcm31Convert {

    @Override
    public final boolean BLHToxyh(BLHCoord blh, xyhCoord xyh) {
        return super.BLHToxyh(blh, xyh);
    }

    @Override
    public final boolean ProcessRTK(byte[] rtcmData, int dataSize) {
        return super.ProcessRTK(rtcmData, dataSize);
    }

    @Override
    public final boolean Process(byte[] rtcmData, int dataSize) {
        return super.Process(rtcmData, dataSize);
    }

    /**
     * Every part is set with the flag true, marking it as user input. The seven-parameter set goes
     * through setSevenParamSet so the Ex values are written onto the base class's native object.
     * Ellipsoid, projection and geoid are passed as native proxies taken from the Ex holders. The
     * source ellipsoid is not set here.
     */
    public final void applyCoordSettings(CoordinateSystemParameterEx coordSettings) {
        super.setDestEllipsoid(true, coordSettings.mEllParEx.getNativeProxy());
        this.setSevenParamSet(true, coordSettings.mSevenParEx);
        super.setProjectPar(true, coordSettings.mPrjParEx.getNativeProxy());
        super.setFourPar(true, coordSettings.getFourPar());
        super.setHeightFittingPar(true, coordSettings.getHeightFittingPar());
        super.setVerticalBalancingPar(true, coordSettings.getVerPar());
        super.setCorrectPar(true, coordSettings.getCorrectPar());
        super.setGeoidPar(true, coordSettings.mGeoidParEx.getNativeProxy());
    }

    public final CoordinateSystemSevenParameterEx getSevenParamSet() {
        // Each call builds a fresh Ex object and fills it from the base class's native
        // seven-parameter object through loadFrom.
        CoordinateSystem_SevenParameter sevenParNative = super.getSevenPar();
        CoordinateSystemSevenParameterEx sevenPar = new CoordinateSystemSevenParameterEx();
        sevenPar.loadFrom(sevenParNative);
        return sevenPar;
    }

    public final void setSevenParamSet(boolean isUserInputPar, CoordinateSystemSevenParameterEx sevenPar) {
        // The order matters. The native object is fetched, the Ex values are written onto it with
        // applyTo, and only then is it handed back with setSevenPar, so the base receives the
        // updated values together with the given user-input flag.
        CoordinateSystem_SevenParameter sevenParNative = super.getSevenPar();
        sevenPar.applyTo(sevenParNative);
        super.setSevenPar(isUserInputPar, sevenParNative);
    }

    @Override
    @Deprecated
    public final void setSevenPar(boolean isUserInputPar, CoordinateSystem_SevenParameter recvSevenPar) {
        // Takes the native type directly. This class itself sets the seven parameters through
        // setSevenParamSet instead.
        super.setSevenPar(isUserInputPar, recvSevenPar);
    }

    @Override
    @Deprecated
    public final CoordinateSystem_SevenParameter getSevenPar() {
        return super.getSevenPar();
    }

    @Override
    public final synchronized void clear() {
        super.clear();
    }

    public final CoordinateSystemParameterEx toCoordSettings() {
        // Every bundle built here carries the fixed name *RTCM-RS*.
        CoordinateSystemParameterEx par = new CoordinateSystemParameterEx();
        par.setStrName("*RTCM-RS*");

        EllipsoidParamHolder ell = par.mEllParEx;
        // The destination ellipsoid is loaded into the bundle's own holder, which is then set back
        // on the bundle. The source ellipsoid is not included.
        ell.loadFromNative(super.getDestinationEllipsoid());
        par.setEllipsoidParEx(ell);
        CoordinateSystemSevenParameterEx sevenPar = this.getSevenParamSet();
        par.setSevenParEx(sevenPar);
        // Projection, four-parameter, height fitting, vertical balancing and correction objects
        // are stored as the base class returns them, without the load step used for the ellipsoid
        // and geoid.
        par.setProjectPar(super.getProjectionPar());
        par.setFourPar(super.getFourPar());
        par.setHeightFittingPar(super.getHeightFittingPar());
        par.setVerPar(super.getVerticalBalancingPar());
        par.setCorrectPar(super.getCorrectPar());
        CoordinateSystem_GeoidPar geoPar = super.getGeoidPar();
        // The geoid is loaded into the bundle's existing holder in place rather than set as a new
        // object.
        par.mGeoidParEx.loadFromNative(geoPar);
        return par;
    }

    @Override
    public final synchronized void delete() {
        super.delete();
    }

    @Override
    public final void finalize() {
        // Forwards to the base finalize, which the runtime may call before the object is
        // garbage-collected.
        super.finalize();
    }

    @Override
    public final boolean isValidEllipsoid() {
        return super.isValidEllipsoid();
    }

    @Override
    public final CoordinateSystem_CorrectParameter getCorrectPar() {
        return super.getCorrectPar();
    }

    @Override
    public final CoordinateSystem_EllipsoidParameter getDestinationEllipsoid() {
        return super.getDestinationEllipsoid();
    }

    @Override
    public final CoordinateSystem_FourParameter getFourPar() {
        return super.getFourPar();
    }

    @Override
    @Deprecated
    public final CoordinateSystem_GeoidPar getGeoidPar() {
        return super.getGeoidPar();
    }

    @Override
    public final CoordinateSystem_HeightFittingParameter getHeightFittingPar() {
        return super.getHeightFittingPar();
    }

    @Override
    public final CoordinateSystem_ProjectParameter getProjectionPar() {
        return super.getProjectionPar();
    }

    @Override
    public final CoordinateSystem_EllipsoidParameter getSouceEllipsoid() {
        return super.getSouceEllipsoid();
    }

    @Override
    public final CoordinateSystem_VerticalBalancingParameter getVerticalBalancingPar() {
        return super.getVerticalBalancingPar();
    }

    @Override
    public final boolean isPasswordError() {
        return super.isPasswordError();
    }

    @Override
    public final boolean isUseInputCorrectPar() {
        return super.isUseInputCorrectPar();
    }

    @Override
    public final boolean isUseInputDestEllipsoid() {
        return super.isUseInputDestEllipsoid();
    }

    @Override
    public final boolean isUseInputFourPar() {
        return super.isUseInputFourPar();
    }

    @Override
    public final boolean isUseInputGeoidPar() {
        return super.isUseInputGeoidPar();
    }

    @Override
    public final boolean isUseInputHeightFittingPar() {
        return super.isUseInputHeightFittingPar();
    }

    @Override
    public final boolean isUseInputProjectPar() {
        return super.isUseInputProjectPar();
    }

    @Override
    public final boolean isUseInputSevenPar() {
        return super.isUseInputSevenPar();
    }

    @Override
    public final boolean isUseInputVerticalBalancingPar() {
        return super.isUseInputVerticalBalancingPar();
    }

    @Override
    public final boolean isValidCorrectPar() {
        return super.isValidCorrectPar();
    }

    @Override
    public final boolean isValidFourPar() {
        return super.isValidFourPar();
    }

    @Override
    public final boolean isValidGeoidPar() {
        return super.isValidGeoidPar();
    }

    @Override
    public final boolean isValidHeightFittingPar() {
        return super.isValidHeightFittingPar();
    }

    @Override
    public final boolean isValidProjectPar() {
        return super.isValidProjectPar();
    }

    @Override
    public final boolean isValidRtcm1021() {
        return super.isValidRtcm1021();
    }

    @Override
    public final boolean isValidRtcm1022() {
        return super.isValidRtcm1022();
    }

    @Override
    public final boolean isValidRtcm1023() {
        return super.isValidRtcm1023();
    }

    @Override
    public final boolean isValidRtcm1024() {
        return super.isValidRtcm1024();
    }

    @Override
    public final boolean isValidRtcm1025() {
        return super.isValidRtcm1025();
    }

    @Override
    public final boolean isValidRtcm1026() {
        return super.isValidRtcm1026();
    }

    @Override
    public final boolean isValidRtcm1027() {
        return super.isValidRtcm1027();
    }

    @Override
    public final boolean isValidRtcm4068() {
        return super.isValidRtcm4068();
    }

    @Override
    public final boolean isValidSevenPar() {
        return super.isValidSevenPar();
    }

    @Override
    public final boolean isValidVerticalBalancingPar() {
        return super.isValidVerticalBalancingPar();
    }

    @Override
    public final void setCorrectPar(boolean isUserInputPar, CoordinateSystem_CorrectParameter recvCorrectPar) {
        super.setCorrectPar(isUserInputPar, recvCorrectPar);
    }

    @Override
    public final void setDestEllipsoid(boolean isUserInputPar, CoordinateSystem_EllipsoidParameter recvDestEllipsoid) {
        super.setDestEllipsoid(isUserInputPar, recvDestEllipsoid);
    }

    @Override
    public final void setFourPar(boolean isUserInputPar, CoordinateSystem_FourParameter recvFourPar) {
        super.setFourPar(isUserInputPar, recvFourPar);
    }

    @Override
    public final void setGeoidPar(boolean isUserInputPar, CoordinateSystem_GeoidPar recvGeoidPar) {
        super.setGeoidPar(isUserInputPar, recvGeoidPar);
    }

    @Override
    public final void setHeightFittingPar(boolean isUserInputPar, CoordinateSystem_HeightFittingParameter recvHeightFittingPar) {
        super.setHeightFittingPar(isUserInputPar, recvHeightFittingPar);
    }

    @Override
    public final void setPassword(String password) {
        super.setPassword(password);
    }

    @Override
    public final void setProjectPar(boolean isUserInputPar, CoordinateSystem_ProjectParameter recvProjectPar) {
        super.setProjectPar(isUserInputPar, recvProjectPar);
    }

    @Override
    public final void setVerticalBalancingPar(boolean isUserInputPar, CoordinateSystem_VerticalBalancingParameter recvVerticalBalancingPar) {
        super.setVerticalBalancingPar(isUserInputPar, recvVerticalBalancingPar);
    }

    @Override
    public final boolean xyhToBLH(xyhCoord xyh, BLHCoord blh) {
        return super.xyhToBLH(xyh, blh);
    }

    // Names other parts of the program use for the members above.

    public final CoordinateSystemSevenParameterEx getSevenParEx() {
        // Same as getSevenParamSet, so each call returns a new Ex object.
        return getSevenParamSet();
    }

    /**
     * Same as setSevenParamSet, including how the user-input flag is passed through.
     */
    public final void setSevenParEx(boolean isUserInputPar, CoordinateSystemSevenParameterEx sevenPar) {
        setSevenParamSet(isUserInputPar, sevenPar);
    }
}
