package com.bratania.survey.record;

import com.bratania.filtering.CriterionType;
import com.bratania.filtering.PointFilter;
import com.bratania.project.data.PointType;

/**
 * Where a point filter is used, and the type settings in force for each use.
 */
public final class PointFilters {

    public enum Usage {
        fuList,
        fuExport,
        fuStakeout
    }

    private PointFilters() {
    }

    /**
     * A filter that lets through the point types allowed by the settings of usage.
     */
    public static PointFilter getFilter(Usage usage) {
        final PointFilterSettings settings = getSettings(usage);
        final PointFilter filter = new PointFilter();
        final PointFilter.PointTypeCriterion crit = (PointFilter.PointTypeCriterion) filter.getCriterion(CriterionType.ByPointType);
        if (crit != null) {
            for (PointType t : PointType.values()) {
                crit.setAllowed(t, settings.accepts(t));
            }
        }
        return filter;
    }

    /**
     * The point-type settings applied for usage.
     */
    public static PointFilterSettings getSettings(Usage usage) {
        if (usage == Usage.fuExport) {
            return PointFilterSettings.get(PointFilterSettings.FilterScope.fuExport);
        }
        if (usage == Usage.fuStakeout) {
            return PointFilterSettings.get(PointFilterSettings.FilterScope.fuStakeout);
        }
        return PointFilterSettings.get(PointFilterSettings.FilterScope.fuGlobal);
    }
}
