package com.bratania.device.geoparse;

/**
 * What the receiver's answers showed it supports (L-band, satellite systems, network relay,
 * fixed life, 2G, Wi-Fi, a Hemisphere radio), and the pairing state of the data link and L-band
 * answers.
 */
public class OtherSettings {
	public boolean mIsLBandSupported;
	public boolean mIsSBASSupported;
	public boolean mIsGalileoSupported;
	public boolean mIsNavicIrnssSupported;
	public boolean mIsQZSSSupported;
	public boolean mIsNetworkRelaySupported;
	public boolean mbUseArtk;
	public boolean mbUseNetWork2G;
	public boolean mbHaveWIFI;
	public boolean mHasHemisphereRadio;
	/** A DEVICE.CUR_DATALINK answer was parsed and waits for the LBAND.ENABLE one. */
	public boolean bCurrDatalinkProcess;
	/** An LBAND.ENABLE answer was parsed and waits for the DEVICE.CUR_DATALINK one. */
	public boolean bLbandEnableProcess;
}
