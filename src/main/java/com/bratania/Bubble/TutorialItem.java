package com.bratania.Bubble;

/**
 * One step of a bubble tutorial: the message to show and the view it points at.
 */
public class TutorialItem {
	/** Anchor value of a step that points at the same view as the step before it. */
	public static final int ANCHOR_PREVIOUS = -1;
	/** Anchor value of a step shown without a view to point at. */
	public static final int ANCHOR_NONE = 0;

	public final int m_iMessageResId;
	public final int m_iAnchorViewResId;

	public TutorialItem(int messageResId) {
		this(messageResId, ANCHOR_PREVIOUS);
	}

	public TutorialItem(int messageResId, int anchorViewResId) {
		m_iMessageResId = messageResId;
		m_iAnchorViewResId = anchorViewResId;
	}
}
