package com.bratania.CAD.COGO;

import com.bratania.CAD.EntityCollection;

/** The CAD view as COGO commands see it. */
public interface CogoCallback {

	/** Replaces the view's selected entities with these. */
	void setEntitiesSelected(EntityCollection entities);
}
