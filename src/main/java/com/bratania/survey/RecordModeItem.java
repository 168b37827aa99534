package com.bratania.survey;

import android.content.Context;

/**
 * One entry of the record mode menu: its text, icon and id (the PointRecordMode value it stands
 * for).
 */
public final class RecordModeItem {

	public final Context mContext;
	public final String mText;
	public final int mIconResId;
	public final int mId;

	public RecordModeItem(Context context, String text, int iconResId, int id) {
		mContext = context;
		mText = text == null ? "" : text;
		mIconResId = iconResId;
		mId = id;
	}
}
