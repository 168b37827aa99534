/*
 * Click handler for the external editor button of one capsule row, bound to an activity and
 * capsule at construction; a click reports through the activity only when the capsule has no
 * external editor.
 */
package com.bratania.Capsules;

import android.view.View;

// Click listener of the external editor button of a capsule row
public final class ExternalEditorListener implements View.OnClickListener
{
	final ActivityCapsule activity;
	final Capsule capsule;
	
	public ExternalEditorListener(final ActivityCapsule activity, final Capsule capsule)
	{
		this.activity = activity;
		this.capsule = capsule;
	}
	
	///////////////////////////////////////////////////////////////////////////
	// View.OnClickListener implementation
	///////////////////////////////////////////////////////////////////////////
	
	@Override
	public void onClick(View v)
	{
		if (capsule.m_ExtEditor == null)
		{
			activity.makeTextString("External editor is null!", false);
		}
	}
}
