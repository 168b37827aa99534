package com.bratania.survey;

import com.bratania.stxarkit.ArTargetManager;

/**
 * What the augmented-reality view holds as its app interface: the manager of the targets it
 * shows.
 */
public interface AugmentedViewApp {

    /** The target manager of the AR view. */
    ArTargetManager getTargetManager();
}
