package com.bratania.device.geoparse;

/**
 * Covariance of a GNSS position as received from the receiver; {@link #bReceived} says whether
 * the receiver sent one.
 */
public class CovarianceData extends Covariance {
	public boolean bReceived;

	/** True when a covariance was received and its diagonal is known. */
	public boolean isValid() {
		return bReceived && !Double.isNaN(m_dCovxx) && !Double.isNaN(m_dCovyy) && !Double.isNaN(m_dCovzz);
	}

	/** Back to "nothing received". */
	public void clear() {
		bReceived = false;
		m_dCovxx = m_dCovyy = m_dCovzz = m_dCovxy = m_dCovxz = m_dCovyz = Double.NaN;
	}

	/** Same as {@link #clear()}. */
	public void reset() {
		clear();
	}

	public void copyFrom(CovarianceData o) {
		bReceived = o.bReceived;
		m_dCovxx = o.m_dCovxx;
		m_dCovyy = o.m_dCovyy;
		m_dCovzz = o.m_dCovzz;
		m_dCovxy = o.m_dCovxy;
		m_dCovxz = o.m_dCovxz;
		m_dCovyz = o.m_dCovyz;
	}
}
