package com.bratania.cubeminicad;

import com.bratania.CAD.PointList;

/** An entity drawn as the chain of its vertices (the vertex group, type 6). */
public interface ChainEntity {

	PointList getVertices(boolean ordered);
}
