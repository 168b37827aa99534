package com.bratania.filtering;

import com.bratania.project.data.PointType;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import pointtype.PointTypes;

/**
 * A set of criteria that points must meet (all of them). A point that does not tell its type
 * (no PointTypeProvider) passes the type criterion.
 */
public class PointFilter {

    /** One criterion of the filter. */
    public abstract static class Criterion {
        public abstract CriterionType getType();

        public abstract boolean accept(Object point);
    }

    /** Points of the allowed types only; initially every type. */
    public static class PointTypeCriterion extends Criterion {
        private final Set<PointType> types = EnumSet.allOf(PointType.class);

        @Override
        public CriterionType getType() { return CriterionType.ByPointType; }

        /** Only this type is allowed from now on. */
        public void setPointType(PointTypes type) {
            types.clear();
            types.add(type.toPointType());
        }

        public void setAllowed(PointType type, boolean allowed) {
            if (allowed) types.add(type);
            else types.remove(type);
        }

        public boolean isAllowed(PointType type) { return types.contains(type); }

        @Override
        public boolean accept(Object point) {
            return !(point instanceof PointTypeProvider) || types.contains(((PointTypeProvider) point).getPointType());
        }
    }

    private final Map<CriterionType, Criterion> criteria = new EnumMap<>(CriterionType.class);

    public PointFilter() {
        criteria.put(CriterionType.ByPointType, new PointTypeCriterion());
    }

    /** The criterion of a kind, or null. */
    public Criterion getCriterion(CriterionType type) {
        return criteria.get(type);
    }

    public boolean accept(Object point) {
        for (Criterion c : criteria.values()) {
            if (!c.accept(point)) return false;
        }
        return true;
    }
}
