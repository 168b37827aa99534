package com.bratania.stxrefsys.refframe;

/**
 * A reference frame transformation that a coordinate system may use.
 */
public class RefFrame extends ReferenceFrame {
	/** Whether the coordinate system applies it. */
	public boolean flgUse;
}
