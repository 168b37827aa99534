package com.bratania.device.geoparse;

/**
 * Covariance matrix of a position (m\u00b2), ECEF or local axes as the source gives it.
 */
public class Covariance {
	public double m_dCovxx = Double.NaN;
	public double m_dCovyy = Double.NaN;
	public double m_dCovzz = Double.NaN;
	public double m_dCovxy = Double.NaN;
	public double m_dCovxz = Double.NaN;
	public double m_dCovyz = Double.NaN;
}
