package com.bratania.stxtinbuilder.trianglenet.topology;

import com.bratania.stxtinbuilder.trianglenet.geometry.Vertex;

/** A triangle of the net: its number, its three corners and the neighbours across its three edges. */
public class Triangle {
	public int id;
	public final Vertex[] vertices = new Vertex[3];
	public final Otri[] neighbors = { new Otri(), new Otri(), new Otri() };
}
