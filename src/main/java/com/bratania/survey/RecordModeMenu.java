package com.bratania.survey;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The record mode popup of the survey screen: one row (icon and text) per record mode; the mode
 * in force is highlighted, and a tap on a row tells the listener and closes the popup.
 */
public class RecordModeMenu extends BasePopup {

	private static final int COLOR_SELECTED = Color.rgb(200, 225, 255);

	private final List<RecordModeItem> mItems = new ArrayList<>();
	private final List<View> mRows = new ArrayList<>();
	private RecordModeMenuListener.ItemClickListener mListener;
	private int mSelected = -1;

	public RecordModeMenu(Context context, int width) {
		super(context, width);
	}

	public void addItem(final RecordModeItem item) {
		final int position = mItems.size();
		final LinearLayout row = new LinearLayout(mContext);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		final int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, mContext.getResources().getDisplayMetrics());
		row.setPadding(pad, pad, pad, pad);
		final ImageView icon = new ImageView(mContext);
		if (item.mIconResId != 0)
			icon.setImageResource(item.mIconResId);
		row.addView(icon);
		final TextView text = new TextView(mContext);
		text.setText(item.mText);
		text.setTextColor(Color.BLACK);
		text.setPadding(pad, 0, 0, 0);
		row.addView(text);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				select(item.mId);
				dismiss();
				if (mListener != null)
					mListener.onItemClick(item, position);
			}
		});
		mItems.add(item);
		mRows.add(row);
		mContent.addView(row);
		updateRows();
	}

	public void setItemClickListener(RecordModeMenuListener.ItemClickListener listener) {
		mListener = listener;
	}

	/** Highlights the entry with this id (none when no entry has it). */
	public void select(int id) {
		mSelected = id;
		updateRows();
	}

	private void updateRows() {
		for (int i = 0; i < mItems.size(); i++)
			mRows.get(i).setBackgroundColor(mItems.get(i).mId == mSelected ? COLOR_SELECTED : Color.TRANSPARENT);
	}
}
