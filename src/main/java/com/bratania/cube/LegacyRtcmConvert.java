package com.bratania.cube;

/**
 * The reference system received in RTCM 3.1 transformation messages (1021-1027), read through an
 * RtcmCoordConverter: which of its parameter groups arrived, and the system they make up.
 */
public class LegacyRtcmConvert {

	private final RtcmCoordConverter mConverter;

	public LegacyRtcmConvert(RtcmCoordConverter converter) {
		mConverter = converter;
	}

	public RtcmCoordConverter getConverter() {
		return mConverter;
	}

	public boolean isValidEllipsoid() {
		return mConverter.isValidEllipsoid();
	}

	public boolean isValidProjectPar() {
		return mConverter.isValidProjectPar();
	}

	public boolean isValidSevenPar() {
		return mConverter.isValidSevenPar();
	}

	public boolean isValidFourPar() {
		return mConverter.isValidFourPar();
	}

	public boolean isValidHeightFittingPar() {
		return mConverter.isValidHeightFittingPar();
	}

	public boolean isValidVerticalBalancingPar() {
		return mConverter.isValidVerticalBalancingPar();
	}

	public boolean isValidGeoidPar() {
		return mConverter.isValidGeoidPar();
	}

	public boolean isValidCorrectPar() {
		return mConverter.isValidCorrectPar();
	}

	/** The received parameters as a reference system. */
	public RefSystem getRefSystem() {
		return new RefSystem(mConverter.toCoordSettings());
	}
}
