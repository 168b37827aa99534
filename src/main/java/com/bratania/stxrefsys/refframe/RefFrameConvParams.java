package com.bratania.stxrefsys.refframe;

/**
 * The reference frame transformation of a coordinate system.
 */
public class RefFrameConvParams extends RefFrame {
	/** Takes the values of {@code frame} and the use flag. */
	public void setFrame(boolean use, ReferenceFrame frame) {
		flgUse = use;
		if (frame != null)
			copyFrameFrom(frame);
	}

	/** A copy; {@code keepRuntimeId} false gives the copy no registry id. */
	public RefFrameConvParams copy(boolean keepRuntimeId) {
		RefFrameConvParams c = new RefFrameConvParams();
		c.setFrame(flgUse, this);
		if (!keepRuntimeId)
			c.runtimeID = -1;
		return c;
	}
}
