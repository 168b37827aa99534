package com.bratania.survey;

/**
 * Listeners of the record mode menu.
 */
public interface RecordModeMenuListener {

	/** Told which entry was tapped and its position in the menu. */
	interface ItemClickListener {
		void onItemClick(RecordModeItem item, int position);
	}
}
