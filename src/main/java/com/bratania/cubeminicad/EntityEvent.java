package com.bratania.cubeminicad;

/** Events sent to the entities of a document when one of them changes. */
public enum EntityEvent {
	EntityAdded,
	EntityModified,
	EntityDeleted
}
