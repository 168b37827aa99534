/*
 * Hands a context's application over to the program's initializer and returns that initializer.
 */
package startup;

import android.content.Context;

import com.bratania.cube.CubeApplication;

/**
 * Makes sure the program's initializer (com.bratania.cube.AppInitializer) exists.
 */
public final class AppInitializer {

	private AppInitializer() {
	}

	public static com.bratania.cube.AppInitializer initialize(Context context) {
		Context app = context.getApplicationContext();
		// A context whose application is not a CubeApplication falls back to
		// CubeApplication.getInstance().
		return com.bratania.cube.AppInitializer.getInstance(app instanceof CubeApplication ? (CubeApplication) app : CubeApplication.getInstance());
	}
}
