// Stands in for the target manager of the vendor augmented-reality kit (stxarkit, not on Maven
// Central): without the kit there is no AR view, so the targets are shown nowhere.
package com.bratania.stxarkit;

import java.util.List;

public class ArTargetManager {
	/** Takes the targets to show on the AR view. */
	public void a(List<ArTarget> targets) {
	}

	/** Stops showing the targets. */
	public void stop() {
	}
}
