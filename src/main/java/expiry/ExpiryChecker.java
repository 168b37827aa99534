package expiry;

import com.bratania.device.location.LocationSession;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Checks the expiry date a GNSS receiver reports for its RTK licence.
 */
public final class ExpiryChecker {

	private static final String[] FORMATS = { "yyyy-MM-dd", "yyyy/MM/dd", "yyyyMMdd", "dd.MM.yyyy" };

	private ExpiryChecker() {
	}

	/**
	 * True while the date has not passed. daysLeft[0] receives the whole days left (negative once
	 * expired). A receiver that reports no date has no expiry: true with Long.MAX_VALUE days. A
	 * date that cannot be read counts as expired. The session is the open location session the
	 * check runs in.
	 */
	public static boolean checkExpireDate(LocationSession session, String expireDate, long[] daysLeft) {
		if (expireDate == null || expireDate.trim().isEmpty()) {
			if (daysLeft != null && daysLeft.length > 0)
				daysLeft[0] = Long.MAX_VALUE;
			return true;
		}
		Date expiry = parse(expireDate.trim());
		if (expiry == null) {
			if (daysLeft != null && daysLeft.length > 0)
				daysLeft[0] = 0;
			return false;
		}
		// The licence runs to the end of its expiry day.
		long end = expiry.getTime() + TimeUnit.DAYS.toMillis(1);
		long now = System.currentTimeMillis();
		long days = Math.floorDiv(end - now, TimeUnit.DAYS.toMillis(1));
		if (daysLeft != null && daysLeft.length > 0)
			daysLeft[0] = days;
		return now < end;
	}

	private static Date parse(String text) {
		for (String f : FORMATS) {
			SimpleDateFormat fmt = new SimpleDateFormat(f, Locale.ENGLISH);
			fmt.setLenient(false);
			fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
			try {
				Date d = fmt.parse(text);
				if (d != null && fmt.format(d).equals(text))
					return d;
			} catch (ParseException e) {
				// try the next format
			}
		}
		return null;
	}
}
