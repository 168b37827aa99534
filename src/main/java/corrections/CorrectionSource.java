package corrections;

/**
 * Where SSR corrections come from.
 */
public enum CorrectionSource {
	/** Broadcast by satellite (L-band), received by the GNSS receiver itself. */
	LBand,
	/** Fetched over the internet. */
	Internet;

	/** The receiver's own L-band reception, which needs no connection of the controller. */
	public static CorrectionSource getDefault() {
		return LBand;
	}
}
