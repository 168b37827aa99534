package com.bratania.survey.record;

/**
 * Point filter scopes of the point lists (the type settings of each scope are in
 * PointFilterSettings).
 */
public final class PointFilter {

    private PointFilter() {
    }

    public enum Scope {
        fuGlobal,
        fuExport,
        fuStakeout;

        /**
         * The point-type settings of this scope.
         */
        public PointFilterSettings getSettings() {
            switch (this) {
                case fuExport:
                    return PointFilterSettings.get(PointFilterSettings.FilterScope.fuExport);
                case fuStakeout:
                    return PointFilterSettings.get(PointFilterSettings.FilterScope.fuStakeout);
                default:
                    return PointFilterSettings.get(PointFilterSettings.FilterScope.fuGlobal);
            }
        }
    }
}
