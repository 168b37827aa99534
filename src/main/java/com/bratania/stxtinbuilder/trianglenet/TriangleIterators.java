/*
 * Wraps an Iterable's triangle iterator in TriangleIterator, which passes hasNext and next
 * straight through; the holder class itself has no instances.
 */
package com.bratania.stxtinbuilder.trianglenet;

import com.bratania.stxtinbuilder.trianglenet.topology.Triangle;

import java.util.Iterator;

/** Walks over the triangles of a net. */
public final class TriangleIterators {

	private TriangleIterators() {
	}

	public static final class TriangleIterator implements Iterator<Triangle> {
		private final Iterator<Triangle> mIt;

		/**
		 * The source's iterator is taken once, at construction, so each wrapper makes a single
		 * pass.
		 */
		TriangleIterator(Iterable<Triangle> triangles) {
			mIt = triangles.iterator();
		}

		@Override
		public boolean hasNext() {
			return mIt.hasNext();
		}

		@Override
		public Triangle next() {
			return mIt.next();
		}
	}
}
