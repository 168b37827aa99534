package nmea;

/**
 * The last NMEA RMC sentence: status (A valid, V void), mode indicator (N not valid), course over
 * ground (degrees) and ground speed (knots) with its validity.
 */
public class RmcSentence {
    public char DataValid = 'V';
    public char modeInd = 'N';
    public double Course = Double.NaN;
    public double GroundSpeedKnots = 0.0;
    public boolean flgGroundSpeedKnotsValid = false;

    /**
     * Reads the fields of a $xxRMC sentence; false when it is not one.
     */
    public boolean parse(String sentence) {
        if (sentence == null)
            return false;
        int star = sentence.indexOf('*');
        String body = star >= 0 ? sentence.substring(0, star) : sentence;
        String[] f = body.split(",", -1);
        if (f.length < 9 || !f[0].endsWith("RMC"))
            return false;
        double speed;
        double course;
        try {
            speed = f[7].isEmpty() ? 0.0 : Double.parseDouble(f[7]);
            course = f[8].isEmpty() ? Double.NaN : Double.parseDouble(f[8]);
        } catch (NumberFormatException e) {
            return false;
        }
        DataValid = f[2].isEmpty() ? 'V' : f[2].charAt(0);
        flgGroundSpeedKnotsValid = !f[7].isEmpty();
        GroundSpeedKnots = speed;
        Course = course;
        modeInd = (f.length > 12 && !f[12].isEmpty()) ? f[12].charAt(0) : 'A';
        return true;
    }
}
