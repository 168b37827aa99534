package com.bratania.device.data.gps.dirandvel;

import java.util.EnumMap;

/**
 * The direction estimators of the program, one of each kind, made when first asked for.
 */
public final class DirectionManager {

	private static DirectionManager sInstance;

	private final EnumMap<DirectionType, DirectionEstimator> mEstimators = new EnumMap<>(DirectionType.class);

	private DirectionManager() {
	}

	public static synchronized DirectionManager getInstance() {
		if (sInstance == null)
			sInstance = new DirectionManager();
		return sInstance;
	}

	public synchronized DirectionEstimator getEstimator(DirectionType type) {
		DirectionEstimator e = mEstimators.get(type);
		if (e == null) {
			e = type.create();
			mEstimators.put(type, e);
		}
		return e;
	}
}
