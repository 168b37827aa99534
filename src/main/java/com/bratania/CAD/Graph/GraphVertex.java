/*
 * A graph vertex that is also a 3D point and keeps the edges to its neighbours. traceFace walks a
 * closed face by turning at each vertex onto the edge with the smallest angle from the incoming
 * one, recursing until it reaches the trace's start vertex, and builds the segment chain as the
 * recursion unwinds.
 */
package com.bratania.CAD.Graph;

import com.bratania.CAD.SegmentChain;
import com.bratania.cubebasedefs.LineSegment;
import com.bratania.cubebasedefs.Point3D;

public final class GraphVertex extends Point3D
{
	final EdgeList m_oEdges;
	
	public GraphVertex(Point3D pt)
	{
		super();
		
		m_oEdges = new EdgeList();
		if (pt != null)
		{
			set(pt);
		}
		else
		{
			setAllZero3D();
		}
	}
	
	// returns true if the edge has been added
	public final boolean addEdge(GraphVertex endVertex)
	{
		// Duplicates are found by reference, not by coordinates.
		boolean bRet = true;
		
		for (Edge edge : m_oEdges)
		{
			// check if the edge is already present
			if (edge.getVertex() == endVertex)
			{
				bRet = false;
				break;
			}
		}
		if (bRet == true)
		{
			m_oEdges.add(new Edge(endVertex));
		}
		return bRet;
	}
	
	public final SegmentChain traceFace(GraphVertex traceStartingVertex, GraphVertex startingVertex)
	{
		SegmentChain segments = null;
		GraphVertex endVertex = null;
		GraphVertex fromVertex = traceStartingVertex;
		if (startingVertex != null)
		{
			// vertex the trace comes from
			fromVertex = startingVertex;
		}
		// A vertex with only the edge back to fromVertex, or with no edge back to it, is a dead
		// end and yields null.
		if ((m_oEdges.size() > 1) && (m_oEdges.findEdge(fromVertex) != null))
		{
			// pick the edge with the smallest positive angle from the incoming one
			double dAngle1 = getAngleRAD(fromVertex);
			Edge otherEdge = null;
			double dMinAngle = 2.0 * Math.PI;
			for (Edge edge : m_oEdges)
			{
				if (edge.getVertex() != fromVertex)
				{
					double dAngle2 = getAngleRAD(edge.getVertex());
					// Shifting keeps the delta non-negative: with incoming 1.0, a candidate at 0.5
					// gives about 5.78, so a candidate at 1.5 (delta 0.5) wins.
					if (dAngle2 < dAngle1)
					{
						dAngle2 += 2.0 * Math.PI;
					}
					double dDeltaAngle = dAngle2 - dAngle1;
					if (dDeltaAngle < dMinAngle)
					{
						otherEdge = edge;
						dMinAngle = dDeltaAngle;
						endVertex = otherEdge.getVertex();
					}
				}
			}
		}
		if ((endVertex != null) && (endVertex != fromVertex))
		{
			Edge edge = m_oEdges.findEdge(endVertex);
			if ((edge != null) && !edge.isUsed())
			{
				// Reaching the start vertex ends the recursion with an empty chain; a null from
				// deeper propagates and no edge is marked.
				if (this == traceStartingVertex)
				{
					segments = new SegmentChain();
				}
				else
				{
					segments = endVertex.traceFace(traceStartingVertex, this);
				}
				if (segments != null)
				{
					// The reverse edge is marked used so that a later trace cannot take it again.
					// Segments are appended after the recursive call, so the chain holds the last
					// step first.
					Edge oppositeEdge = fromVertex.m_oEdges.findEdge(this);
					if (oppositeEdge != null)
					{
						oppositeEdge.markUsed();
					}
					segments.add(new LineSegment(fromVertex, this));
				}
			}
		}
		return segments;
	}
	
	public final SegmentChain getSegments()
	{
		SegmentChain segments = new SegmentChain();
		for (Edge edge : m_oEdges)
		{
			segments.add(new LineSegment(this, edge.getVertex()));
		}
		return segments;
	}
}
