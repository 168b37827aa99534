package com.bratania.cubeminicad;

/** The entities of a CAD document as the snap search reads them (EntityList is one). */
public abstract class CadEntityStore {

	/** The live entities, in storage order (forward) or reversed. */
	public abstract EntityIterator<CadEntity> getEntities(boolean forward);
}
