package com.bratania.survey;

/**
 * Kind of the element highlighted on the survey map.
 */
public enum HighlightElementType {
    None,
    Point,
    CADEntity,
    DXFEntity,
    SHPEntity
}
