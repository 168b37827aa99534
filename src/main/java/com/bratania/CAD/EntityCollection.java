package com.bratania.CAD;

/** The entities picked for a COGO command (the CAD view's selection). */
public final class EntityCollection extends EntitiesSelection {
}
