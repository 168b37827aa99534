package insdata;

/**
 * One report of the tilt-sensor calibration (INSCAL sentence): the step with its headings and tilt
 * angle (InsStepData), the samples collected in the four directions and their effect codes (16
 * bytes each).
 */
public class InsCalibration extends InsDataRecord {
	public int collectedSamples_1, collectedSamples_2, collectedSamples_3, collectedSamples_4;
	public final byte[] effectCode_1 = new byte[16];
	public final byte[] effectCode_2 = new byte[16];
	public final byte[] effectCode_3 = new byte[16];
	public final byte[] effectCode_4 = new byte[16];

	public void reset() {
		stepId = 0;
		curHeadingDeg = targetHeadingDeg = curInsAngleDeg = Float.NaN;
		collectedSamples_1 = collectedSamples_2 = collectedSamples_3 = collectedSamples_4 = 0;
		java.util.Arrays.fill(effectCode_1, (byte) 0);
		java.util.Arrays.fill(effectCode_2, (byte) 0);
		java.util.Arrays.fill(effectCode_3, (byte) 0);
		java.util.Arrays.fill(effectCode_4, (byte) 0);
	}
}
