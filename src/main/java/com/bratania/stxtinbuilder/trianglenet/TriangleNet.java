package com.bratania.stxtinbuilder.trianglenet;

import com.bratania.stxtinbuilder.trianglenet.geometry.Vertex;
import com.bratania.stxtinbuilder.trianglenet.topology.Triangle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A triangulated surface (TIN): its vertices by number and its triangles. */
public class TriangleNet {
	public final Map<Integer, Vertex> vertices = new LinkedHashMap<>();
	public final List<Triangle> triangleList = new ArrayList<>();

	public TriangleIterators.TriangleIterator triangles() {
		return new TriangleIterators.TriangleIterator(triangleList);
	}
}
