package com.bratania.CAD.Graph;

/**
 * A directed edge of the face graph, from the vertex that holds it to {@link #getVertex()}. The
 * face tracer marks an edge used once a face has walked it.
 */
public final class Edge
{
	private final GraphVertex m_oVertex;
	private boolean m_bUsed = false;

	public Edge(GraphVertex endVertex)
	{
		m_oVertex = endVertex;
	}

	public GraphVertex getVertex()
	{
		return m_oVertex;
	}

	public boolean isUsed()
	{
		return m_bUsed;
	}

	public void markUsed()
	{
		m_bUsed = true;
	}
}
