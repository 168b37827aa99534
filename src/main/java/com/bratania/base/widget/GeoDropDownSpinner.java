/*
 * Keeps two index-aligned lists, texts and keys, plus the index of the shown entry (-1 for none).
 * The many setters and selectors are aliases that funnel into addItem, setItemsExtended,
 * selectIndex, selectByValue and addListener. Selecting from code only changes the text shown;
 * only chooseIndex, reached from a tap in the list dialog, also calls back. Listeners of every
 * interface share one list and are dispatched by type.
 */
package com.bratania.base.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;

/**
 * A field showing the chosen entry of a list; a tap opens the list. Every entry has a text and a
 * key (its position as a decimal string when none is given). Choosing an entry tells the
 * listeners set on the field the key of the entry (and the field's tag).
 */
public class GeoDropDownSpinner extends AppCompatTextView implements View.OnClickListener {

    public interface SpinnerListener {
        void onItemSelected(View view, String key);
    }

    public interface OnItemSelectListener {
        void onItemSelected(View view, String key);
    }

    public interface OnSpinnerSelectListener {
        void onItemSelected(View view, String key);
    }

    public interface OnSpinnerItemSelectedListener {
        void onItemSelected(View view, String key);
    }

    public interface OnDropDownItemSelectedListener {
        void onItemSelected(View view, String key);
    }

    public interface OnDropDownListener {
        void onDropDownItemSelected(View view, String key);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(View view, String key, Object tag);
    }

    public interface OnSelectionListener {
        void onUnitSelected(View view, String key, Object tag);
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(View view, String key, Object tag);
    }

    public interface OnDropDownItemChangedListener {
        void onDropDownItemChanged(View view, String key, Object tag);
    }

    public interface OnSpinnerValueListener {
        void onSpinnerValue(View view, String key, Object tag);
    }

    /**
     * Entry texts, index-aligned with mKeys; a null text is stored as "".
     */
    private final ArrayList<String> mTexts = new ArrayList<String>();
    private final ArrayList<String> mKeys = new ArrayList<String>();
    /**
     * Index into both lists of the entry shown, -1 when none; kept in range by selectIndex and
     * reset by clearItems.
     */
    private int mSelected = -1;
    /**
     * Listeners of any of the interfaces above, in registration order and without duplicates; none
     * is ever removed, and clearItems leaves them in place.
     */
    private final ArrayList<Object> mListeners = new ArrayList<Object>();

    public GeoDropDownSpinner(Context context) {
        super(context);
        // The field listens to its own clicks to open the list; a later setOnClickListener call
        // would replace this, and the list would no longer open.
        setOnClickListener(this);
    }

    public GeoDropDownSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public GeoDropDownSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnClickListener(this);
    }

    // ---- entries ------------------------------------------------------------------------------

    public void addItem(String text, String key) {
        mTexts.add(text != null ? text : "");
        // A null key falls back to the position, which can repeat an explicit key: after
        // addItem("a", "1") and addItem("b", null) both entries have key "1", and lookups find the
        // first.
        mKeys.add(key != null ? key : String.valueOf(mKeys.size()));
    }

    /**
     * The key is the entry's position.
     */
    public void addItem(String text) {
        // mTexts.size() equals mKeys.size() here, so the key is the index the entry will get, such
        // as "0" for the first.
        addItem(text, String.valueOf(mTexts.size()));
    }

    public void addItem(int textResId, int key) {
        addItem(getContext().getString(textResId), String.valueOf(key));
    }

    public void clearItems() {
        mTexts.clear();
        mKeys.clear();
        mSelected = -1;
        setText("");
    }

    /**
     * Replaces the entries by the texts, keyed by position.
     */
    public void setItemsExtended(String[] texts) {
        clearItems();
        if (texts != null)
            for (String t : texts)
                addItem(t);
    }

    public void setItemsDefault(String[] texts) {
        setItemsExtended(texts);
    }

    public void setItemsBasic(String[] texts) {
        setItemsExtended(texts);
    }

    public void setFixedItems(String[] texts) {
        setItemsExtended(texts);
    }

    public void setSelectableItems(String[] texts) {
        setItemsExtended(texts);
    }

    public void setAllItems(String[] texts) {
        setItemsExtended(texts);
    }

    public void setBasicItems(String[] texts) {
        setItemsExtended(texts);
    }

    public int getItemCount() {
        return mTexts.size();
    }

    // ---- selection ----------------------------------------------------------------------------

    /**
     * Shows the entry at index (no listener is told); -1 or an index out of range clears it.
     */
    public void selectIndex(int index) {
        // Bounds are checked against the current list; with 3 entries, index 3 or -2 clears the
        // selection just like -1.
        if (index >= 0 && index < mTexts.size()) {
            mSelected = index;
            setText(mTexts.get(index));
        } else {
            clearSelection();
        }
    }

    public void selectByPosition(int index) {
        selectIndex(index);
    }

    public void setSelectedIndex(int index) {
        selectIndex(index);
    }

    /**
     * Shows the entry with the key; false when there is none.
     */
    public boolean selectByValue(String key) {
        // Looks up by equals; with duplicate keys the first match is shown, and a null key never
        // matches because stored keys are never null.
        int i = mKeys.indexOf(key);
        if (i < 0)
            return false;
        selectIndex(i);
        return true;
    }

    public boolean selectItem(String key) {
        return selectByValue(key);
    }

    public boolean setSelectedValue(String key) {
        return selectByValue(key);
    }

    public boolean setSelectedItemId(String key) {
        return selectByValue(key);
    }

    public boolean setSelectionById(String key) {
        return selectByValue(key);
    }

    /**
     * The int is compared as decimal text, so 7 matches key "7" but not "07".
     */
    public boolean setSelectionById(int key) {
        return selectByValue(String.valueOf(key));
    }

    public boolean selectById(int key) {
        return selectByValue(String.valueOf(key));
    }

    public void clearSelection() {
        mSelected = -1;
        setText("");
    }

    public int getSelectedIndex() {
        return mSelected;
    }

    /**
     * The key of the chosen entry, "" when none.
     */
    public String getSelectedId() {
        return mSelected >= 0 ? mKeys.get(mSelected) : "";
    }

    /**
     * The key as a number, -1 when none or not a number.
     */
    public int getSelectedIdAsInt() {
        try {
            // No selection ("") and keys such as "a" throw and give -1, which cannot be told apart
            // from a key that is "-1".
            return Integer.parseInt(getSelectedId());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * The text shown (the chosen entry's), "" when none.
     */
    @Override
    public String getText() {
        // Returns what is displayed, which follows mSelected only while text is set through
        // selectIndex and clearSelection; getTextString reads the entry list instead.
        CharSequence cs = super.getText();
        return cs != null ? cs.toString() : "";
    }

    public String getTextString() {
        return mSelected >= 0 ? mTexts.get(mSelected) : "";
    }

    // ---- listeners ----------------------------------------------------------------------------

    private void addListener(Object l) {
        // Duplicates are found by equals, so registering the same object again through another
        // setter adds nothing.
        if (l != null && !mListeners.contains(l))
            mListeners.add(l);
    }

    public void setListener(SpinnerListener l) {
        addListener(l);
    }

    public void setOnItemSelectListener(OnItemSelectListener l) {
        addListener(l);
    }

    public void setOnSpinnerSelectListener(OnSpinnerSelectListener l) {
        addListener(l);
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener l) {
        addListener(l);
    }

    public void setOnDropDownItemSelectedListener(OnDropDownItemSelectedListener l) {
        addListener(l);
    }

    public void setOnDropDownListener(OnDropDownListener l) {
        addListener(l);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener l) {
        addListener(l);
    }

    /**
     * This overload and the one taking OnItemSelectListener add to the same list, so the listener
     * is called through its own interface's method.
     */
    public void setOnItemSelectedListener(OnDropDownItemSelectedListener l) {
        addListener(l);
    }

    public void setOnSelectionListener(OnSelectionListener l) {
        addListener(l);
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener l) {
        addListener(l);
    }

    public void setOnSelectionChangedListener(OnItemSelectListener l) {
        addListener(l);
    }

    public void setOnDropDownItemChangedListener(OnDropDownItemChangedListener l) {
        addListener(l);
    }

    public void setOnSpinnerValueListener(OnSpinnerValueListener l) {
        addListener(l);
    }

    /**
     * Chooses the entry at index as the user does: shows it and tells the listeners.
     */
    public void chooseIndex(int index) {
        // Unlike selectIndex, an out-of-range index is ignored here and the current selection
        // stays.
        if (index < 0 || index >= mTexts.size())
            return;
        selectIndex(index);
        String key = mKeys.get(index);
        // The tag is read once and passed unchanged to every three-argument callback of this
        // choice.
        Object tag = getTag();
        // Iterates a copy so a listener that registers another during its callback does not break
        // the loop; the new one is called from the next choice on.
        for (Object l : new ArrayList<Object>(mListeners)) {
            // The checks are independent ifs, so an object implementing several interfaces
            // receives each matching callback, in this order.
            if (l instanceof SpinnerListener)
                ((SpinnerListener) l).onItemSelected(this, key);
            if (l instanceof OnItemSelectListener)
                ((OnItemSelectListener) l).onItemSelected(this, key);
            if (l instanceof OnSpinnerSelectListener)
                ((OnSpinnerSelectListener) l).onItemSelected(this, key);
            if (l instanceof OnSpinnerItemSelectedListener)
                ((OnSpinnerItemSelectedListener) l).onItemSelected(this, key);
            if (l instanceof OnDropDownItemSelectedListener)
                ((OnDropDownItemSelectedListener) l).onItemSelected(this, key);
            if (l instanceof OnDropDownListener)
                ((OnDropDownListener) l).onDropDownItemSelected(this, key);
            if (l instanceof OnItemSelectedListener)
                ((OnItemSelectedListener) l).onItemSelected(this, key, tag);
            if (l instanceof OnSelectionListener)
                ((OnSelectionListener) l).onUnitSelected(this, key, tag);
            if (l instanceof OnSelectionChangedListener)
                ((OnSelectionChangedListener) l).onSelectionChanged(this, key, tag);
            if (l instanceof OnDropDownItemChangedListener)
                ((OnDropDownItemChangedListener) l).onDropDownItemChanged(this, key, tag);
            if (l instanceof OnSpinnerValueListener)
                ((OnSpinnerValueListener) l).onSpinnerValue(this, key, tag);
        }
    }

    /**
     * Opens the list of entries.
     */
    @Override
    public void onClick(View v) {
        // Nothing opens on a disabled field or with no entries.
        if (!isEnabled() || mTexts.isEmpty())
            return;
        new AlertDialog.Builder(getContext())
                .setSingleChoiceItems(mTexts.toArray(new String[0]), mSelected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissed first so the dialog is closed when listeners run; which
                        // indexes the array copied at opening, and chooseIndex rechecks it against
                        // the current list.
                        dialog.dismiss();
                        chooseIndex(which);
                    }
                })
                .show();
    }
}
