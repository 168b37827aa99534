package com.bratania.base;

/**
 * The licensed edition as the CAD screens ask for it (see BaseUtils).
 */
public final class Edition {
    private Edition() {
    }

    public static boolean isFull() {
        return BaseUtils.isFullEdition();
    }

    public static boolean isAdvanced() {
        return BaseUtils.isAdvancedEdition();
    }

    public static boolean isStandard() {
        return BaseUtils.isStandardEdition();
    }

    public static boolean hasLevel(int level) {
        return BaseUtils.hasLicenseLevel(level);
    }

    /**
     * Triangulated surfaces (TIN) are licensed from level 6.
     */
    public static boolean isTinEnabled() {
        return BaseUtils.hasLicenseLevel(6);
    }
}
