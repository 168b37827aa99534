package com.bratania.filtering;

/** Kinds of criteria a point filter can hold. */
public enum CriterionType { ByPointType, ByLayer, ByName }
