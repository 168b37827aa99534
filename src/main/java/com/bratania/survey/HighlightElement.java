package com.bratania.survey;

/**
 * The element highlighted on the survey map: its kind and the element itself (a point, a CAD
 * element or a layer entity).
 */
public class HighlightElement {
    public HighlightElementType elementType = HighlightElementType.None;
    public Object element = null;
}
