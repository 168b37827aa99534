package com.bratania.filtering;

import com.bratania.project.data.PointType;

/** A point whose type a PointFilter can test. */
public interface PointTypeProvider {
    PointType getPointType();
}
