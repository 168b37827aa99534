/*
 * A list of line segments whose add turns each new segment so that it continues the chain. The
 * first segment is taken as given. With one segment present, either segment may be reversed so the
 * two meet end to start. After that, a new segment is reversed, as a clone, only when its end
 * touches the last segment's end.
 */
package com.bratania.CAD;

import com.bratania.cubebasedefs.LineSegment;

import java.util.Objects;

import java.util.ArrayList;

public final class SegmentChain extends ArrayList<LineSegment> {

	public SegmentChain() {
		super();
	}

	@Override
	public final boolean add(final LineSegment oSegment) {
		
		if (isEmpty() == true)
			return super.add(oSegment);

		LineSegment oSeg;
		if (size() >= 1)
			oSeg = this.get(size() - 1);
		else
			oSeg = null;

		oSeg = Objects.requireNonNull(oSeg);

		// With one segment present: start on end adds as is, start on start reverses the existing
		// segment in place, and end on end adds a reversed clone. Anything else, including no
		// shared point, reverses both.
		if (this.size() == 1) {
			if (oSegment.getStart().isSame(oSeg.getEnd()) == true)
				return super.add(oSegment);

			if (oSegment.getStart().isSame(oSeg.getStart()) == true) {
				oSeg.reverse();
				return super.add(oSegment);
			}

			if (oSegment.getEnd().isSame(oSeg.getEnd()) == true) {
				final LineSegment oSegmentInv = oSegment.clone();
				oSegmentInv.reverse();

				return super.add(oSegmentInv);
			}

			oSeg.reverse();

			final LineSegment oSegmentInv = oSegment.clone();
			oSegmentInv.reverse();

			return super.add(oSegmentInv);
		}

		if (oSegment.getEnd().isSame(oSeg.getEnd()) == true) {
			final LineSegment oSegmentInv = oSegment.clone();
			oSegmentInv.reverse();

			return super.add(oSegmentInv);
		}

		return super.add(oSegment);
	}
}
