package hardware;

import android.os.Build;

import com.bratania.cube.CubeApplication;

import java.util.Locale;

/**
 * What kind of the maker's devices the program runs on, from the device's manufacturer and model
 * names: total stations with the program on board (model "R..."), total-station field controllers
 * ("TC...") and tablets ("TT...").
 */
public final class HardwareInfo {

	private HardwareInfo() {
	}

	private static boolean modelStartsWith(String prefix) {
		String model = Build.MODEL;
		return CubeApplication.isDeviceEdition() && model != null && model.toUpperCase(Locale.ENGLISH).startsWith(prefix);
	}

	public static boolean isTpsModel() {
		return modelStartsWith("R");
	}

	public static boolean isTpsController() {
		return modelStartsWith("TC");
	}

	public static boolean isTpsTablet() {
		return modelStartsWith("TT");
	}
}
