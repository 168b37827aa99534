// Stands in for the command set of a robotic total station (the instrument answers the program's
// driver over the link): one command line in, one answer line out.
package standin.tps;

import java.util.Locale;

/**
 * The total station's command language, as the program's driver (BrataniaTSBaseDriver and its
 * link) speaks it. A command is one ASCII line, its name then its arguments, comma separated:
 * {@code NAME[,arg...]}. The answer repeats the name, then a return code, then the values:
 * {@code NAME,rc[,value...]}. Angles are radians, distances metres.
 * <p>
 * Return codes: {@link #RC_OK}; {@link #RC_IVPARAM} (missing or bad argument); {@link #RC_UNKNOWN}
 * (no such command); {@link #RC_REFUSED} (refused in the instrument's state: battery flat);
 * {@link #RC_NO_TARGET} (no target in the beam, or the search found none).
 * <p>
 * Commands: {@code TMC_GetAngle} -&gt; ha,va; {@code TMC_SetHz,ha}; {@code TMC_DoMeasure[,mode,type]}
 * -&gt; ha,va,sd (mode and type as the program's TSMeasureMode/TSTargetType names or numbers; the
 * set ones when left out); {@code MOT_SetVelocity,hzRate,vRate} (rad/s; turns until stopped);
 * {@code MOT_Stop}, {@code MOT_StopNow} -&gt; ha,va; {@code AUT_MakePositioning,ha,va} (va 9999 keeps it) -&gt;
 * ha,va; {@code AUT_ChangeFace} -&gt; ha,va; {@code AUT_Search[,window]} (prism search in a window,
 * rad each way, default 0.2) and {@code AUT_PS_Search360[,dir]} -&gt; ha,va; {@code AUT_LockIn};
 * {@code AUT_GetLockStatus} -&gt; status; {@code AUS_SetUserLockState,0|1},
 * {@code AUS_SetUserAtrState,0|1}; {@code EDM_SetLaserpointer,0|1}; {@code EDM_SetLaserPlummet,level};
 * {@code EDM_SetEglIntensity,level}; {@code EDM_SetCrossLight,level}; {@code BAP_SetTargetType,type};
 * {@code BAP_GetTargetType} -&gt; type; {@code BAP_SetMeasPrg,mode}; {@code CSV_CheckPower} -&gt;
 * battery %,charging 0|1; {@code TMC_SetInclineSwitch,0|1,0|1} (compensator on, two-axis);
 * {@code TMC_GetStatus} -&gt; ha,va,lock,laser,plummet,guide,cross,type,mode,
 * battery,charging,motor 0|1.
 */
public final class TpsProtocol {
	public static final int RC_OK = 0;
	public static final int RC_IVPARAM = 1;
	public static final int RC_UNKNOWN = 2;
	public static final int RC_REFUSED = 3;
	public static final int RC_NO_TARGET = 4;

	private static final String[] TARGET_TYPES = { "Unknown", "Prism", "NoPrism", "Reflector", "RemotePrism" };
	private static final String[] MEASURE_MODES = { "SingleFine", "SingleCoarse", "LoopFine", "LoopCoarse", "LoopCoarseButFineShot", "AverageFine" };

	private TpsProtocol() {
	}

	/** The answer line (without line end) to one command line. */
	public static String answer(String line, TotalStationState s) {
		String[] f = line.trim().split(",", -1);
		String name = f[0];
		try {
			switch (name) {
				case "TMC_GetAngle":
					return ok(name, s.getHa(), s.getVa());
				case "TMC_SetHz":
					s.setHa(num(f, 1));
					return ok(name);
				case "TMC_DoMeasure": {
					if (s.isBatteryLow())
						return rc(name, RC_REFUSED);
					if (f.length > 2) {
						s.setMeasureMode(code(f[1], MEASURE_MODES));
						s.setTargetType(code(f[2], TARGET_TYPES));
					}
					double[] m = s.measure();
					return m == null ? rc(name, RC_NO_TARGET) : ok(name, m[0], m[1], m[2]);
				}
				case "MOT_SetVelocity":
					if (s.isBatteryLow())
						return rc(name, RC_REFUSED);
					s.setRates(num(f, 1), num(f, 2));
					return ok(name);
				case "MOT_Stop":
				case "MOT_StopNow":
					s.setRates(0, 0);
					return ok(name, s.getHa(), s.getVa());
				case "AUT_MakePositioning": {
					if (s.isBatteryLow())
						return rc(name, RC_REFUSED);
					double va = num(f, 2);
					s.turnTo(num(f, 1), va == 9999 ? Double.NaN : va);
					return ok(name, s.getHa(), s.getVa());
				}
				case "AUT_ChangeFace":
					if (s.isBatteryLow())
						return rc(name, RC_REFUSED);
					s.changeFace();
					return ok(name, s.getHa(), s.getVa());
				case "AUT_Search":
				case "AUT_PS_Search360": {
					if (s.isBatteryLow())
						return rc(name, RC_REFUSED);
					double window = name.equals("AUT_Search") ? (f.length > 1 ? num(f, 1) : 0.2) : Double.NaN;
					return s.search(window) ? ok(name, s.getHa(), s.getVa()) : rc(name, RC_NO_TARGET);
				}
				case "AUT_LockIn":
					return s.lockIn() ? ok(name) : rc(name, RC_NO_TARGET);
				case "AUT_GetLockStatus":
					return ok(name, s.getLockStatus());
				case "AUS_SetUserLockState":
					s.setUserLock(num(f, 1) != 0);
					return ok(name);
				case "AUS_SetUserAtrState":
					s.setUserAtr(num(f, 1) != 0);
					return ok(name);
				case "EDM_SetLaserpointer":
					if (s.isBatteryLow())
						return rc(name, RC_REFUSED);
					s.setLaserPointer(num(f, 1) != 0);
					return ok(name);
				case "EDM_SetLaserPlummet":
					s.setLaserPlummet(level(f));
					return ok(name);
				case "EDM_SetEglIntensity":
					s.setGuideLight(level(f));
					return ok(name);
				case "EDM_SetCrossLight":
					s.setCrossLight(level(f));
					return ok(name);
				case "BAP_SetTargetType":
					s.setTargetType(code(f[1], TARGET_TYPES));
					return ok(name);
				case "BAP_GetTargetType":
					return ok(name, s.getTargetType());
				case "BAP_SetMeasPrg":
					s.setMeasureMode(code(f[1], MEASURE_MODES));
					return ok(name);
				case "TMC_SetInclineSwitch":
					s.setIncline(num(f, 1) != 0, f.length > 2 && num(f, 2) != 0);
					return ok(name);
				case "CSV_CheckPower":
					return ok(name, s.getBattery(), s.isCharging() ? 1 : 0);
				case "TMC_GetStatus":
					return ok(name, s.getHa(), s.getVa(), s.getLockStatus(), s.isLaserPointerOn() ? 1 : 0, s.getLaserPlummet(),
							s.getGuideLight(), s.getCrossLight(), s.getTargetType(), s.getMeasureMode(), s.getBattery(),
							s.isCharging() ? 1 : 0, s.isMotorMoving() ? 1 : 0);
				default:
					return rc(name, RC_UNKNOWN);
			}
		} catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
			return rc(name, RC_IVPARAM);
		}
	}

	private static double num(String[] f, int i) {
		if (i >= f.length)
			throw new IllegalArgumentException("missing argument");
		double v = Double.parseDouble(f[i].trim());
		if (Double.isNaN(v) || Double.isInfinite(v))
			throw new IllegalArgumentException("not a number");
		return v;
	}

	private static int level(String[] f) {
		int v = (int) num(f, 1);
		if (v < 0 || v > 3)
			throw new IllegalArgumentException("level out of range");
		return v;
	}

	/** A name of {@code names} or its index. */
	private static int code(String s, String[] names) {
		s = s.trim();
		for (int i = 0; i < names.length; i++)
			if (names[i].equalsIgnoreCase(s))
				return i;
		int v = Integer.parseInt(s);
		if (v < 0 || v >= names.length)
			throw new IllegalArgumentException("out of range");
		return v;
	}

	private static String rc(String name, int rc) {
		return name + "," + rc;
	}

	private static String ok(String name, Object... values) {
		StringBuilder b = new StringBuilder(name).append(',').append(RC_OK);
		for (Object v : values)
			b.append(',').append(v instanceof Double ? String.format(Locale.ROOT, "%.9f", (Double) v) : String.valueOf(v));
		return b.toString();
	}
}
