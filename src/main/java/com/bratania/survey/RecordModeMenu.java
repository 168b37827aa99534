package com.bratania.survey;

import android.content.Context;
import android.view.View;

/**
 * The record mode popup of the survey screen: one row (icon and text) per record mode; the mode
 * in force is highlighted, and a tap on a row tells the listener and closes the popup.
 */
public class RecordModeMenu extends BasePopup {

	private RecordModeMenuListener.ItemClickListener mListener;
	private int mSelected = -1;
	private int mCount = 0;

	public RecordModeMenu(Context context, int width) {
		super(context, width);
	}

	public void addItem(final RecordModeItem item) {
		final int position = mCount++;
		addRow(item.mId, item.mIconResId, item.mText, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				select(item.mId);
				dismiss();
				if (mListener != null)
					mListener.onItemClick(item, position);
			}
		});
		highlightRows(mSelected);
	}

	public void setItemClickListener(RecordModeMenuListener.ItemClickListener listener) {
		mListener = listener;
	}

	/** Highlights the entry with this id (none when no entry has it). */
	public void select(int id) {
		mSelected = id;
		highlightRows(id);
	}
}
