package com.bratania.CAD.Graph;

import java.util.ArrayList;

/**
 * The outgoing edges of a graph vertex.
 */
public final class EdgeList extends ArrayList<Edge>
{
	/**
	 * The edge that leads to {@code vertex}, or null.
	 */
	public Edge findEdge(GraphVertex vertex)
	{
		for (Edge edge : this)
		{
			if (edge.getVertex() == vertex)
				return edge;
		}
		return null;
	}
}
