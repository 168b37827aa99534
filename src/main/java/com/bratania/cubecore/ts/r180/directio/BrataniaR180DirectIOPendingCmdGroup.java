package com.bratania.cubecore.ts.r180.directio;

import java.util.ArrayList;

/**
 * Commands of the direct link that go out one after the other, in their order.
 */
public class BrataniaR180DirectIOPendingCmdGroup extends ArrayList<BrataniaR180DirectIOPendingCmd> {
	public BrataniaR180DirectIOPendingCmdGroup() {
		super();
	}

	public BrataniaR180DirectIOPendingCmdGroup(int capacity) {
		super(capacity);
	}
}
