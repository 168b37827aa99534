package com.bratania.cubeminicad;

/** A vertex of a drawn entity. */
public interface CadVertex {

	/** Position of the vertex in its entity (0 for the first). */
	int getIndex();

	/** The entity the vertex belongs to. */
	CadShape getOwner();

	/** True for a vertex that is not (or no longer) part of its entity's vertex list. */
	boolean isVirtual();
}
