package com.bratania.cubeminicad;

/** Events sent to an entity when its vertex list changes. */
public enum VertexEvent {
	VertexAdded,
	VertexRemoved,
	VertexModified,
	VertexListCleared,
	VertexListLoaded,
	VertexOrderingChanged
}
