package com.bratania.cubeminicad;

/** Any element of a CAD document: an entity or one of its vertices. */
public interface CadElement {

	/** The element's integer type code (entity type, or vertex type for vertices). */
	int getType();
}
