/*
 * Builds a compound button from the attributes read in init: it either inflates the given layout
 * and picks its text, icon and index views by id, or creates its own icon and text views. The icon
 * is kept as a resource id rather than a drawable, so refreshIcon can reload it whenever the
 * enabled state changes and pick the disabled variant. Every icon loaded this way then gets the
 * app's contrast filter through adaptIconContrast. Text setters do nothing when no text view was
 * found.
 */
package com.bratania.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.bratania.cube.StyleableIds;

/**
 * A button made of a layout (buttonExLayoutID) holding an icon view (buttonExImageFieldID), a text
 * view (buttonExTextFieldID) and an optional index view (buttonExIndexFieldID). Without a layout it
 * builds an icon over a text. Page-button layouts take these buttons as their pages' entries,
 * unless buttonExNonPaginated is set.
 */
public class ButtonEx extends LinearLayout {
    private TextView mTextView = null;
    private ImageView mImageView = null;
    private TextView mIndexView = null;
    private int mIconResId = 0;
    private int mDisabledIconResId = 0;
    private String mGroupName = null;
    private boolean mNonPaginated = false;
    private float mImgRotation = 0;

    public ButtonEx(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ButtonEx(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Reads every attribute first, then builds or finds the child views, and only then applies
     * text, icon and index, since those setters need the views.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Zero means the attribute was not given; indexValue -1 means no index text is shown.
        int layoutId = 0, textFieldId = 0, imageFieldId = 0, indexFieldId = 0, indexFormatId = 0;
        String text = null;
        int textId = 0;
        int indexValue = -1;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.ButtonEx, defStyle, 0);
            layoutId = a.getResourceId(StyleableIds.ButtonEx_buttonExLayoutID, 0);
            textFieldId = a.getResourceId(StyleableIds.ButtonEx_buttonExTextFieldID, 0);
            imageFieldId = a.getResourceId(StyleableIds.ButtonEx_buttonExImageFieldID, 0);
            indexFieldId = a.getResourceId(StyleableIds.ButtonEx_buttonExIndexFieldID, 0);
            indexFormatId = a.getResourceId(StyleableIds.ButtonEx_buttonExIndexFormatID, 0);
            indexValue = a.getInt(StyleableIds.ButtonEx_buttonExIndexValue, -1);
            mIconResId = a.getResourceId(StyleableIds.ButtonEx_buttonExImageValueID, 0);
            mDisabledIconResId = a.getResourceId(StyleableIds.ButtonEx_buttonExDisabledID, 0);
            textId = a.getResourceId(StyleableIds.ButtonEx_buttonExTextValueID, 0);
            text = a.getString(StyleableIds.ButtonEx_buttonExTextValue);
            mGroupName = a.getString(StyleableIds.ButtonEx_buttonExGroupName);
            mNonPaginated = a.getBoolean(StyleableIds.ButtonEx_buttonExNonPaginated, false);
            mImgRotation = a.getFloat(StyleableIds.ButtonEx_buttonExImgRotation, 0);
            a.recycle();
        }

        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, this, true);
            if (textFieldId != 0)
                mTextView = findViewById(textFieldId);
            if (imageFieldId != 0)
                mImageView = findViewById(imageFieldId);
            if (indexFieldId != 0)
                mIndexView = findViewById(indexFieldId);
        }
        // The fallback runs only when neither a text nor an image view was found, so an inflated
        // layout that lacks both still gets the built-in icon-over-text pair added after its own
        // content.
        if (mTextView == null && mImageView == null) {
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            mImageView = new ImageView(context);
            addView(mImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            mTextView = new TextView(context);
            mTextView.setGravity(Gravity.CENTER);
            addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        // Being a LinearLayout, the view is made clickable and focusable here so it takes taps and
        // focus like a button.
        setClickable(true);
        setFocusable(true);

        // A text resource wins over a literal text when both attributes are set.
        if (textId != 0)
            setTextResource(textId);
        else if (text != null)
            setText(text);
        if (mImageView != null) {
            mImageView.setRotation(mImgRotation);
            if (mIconResId != 0)
                setIcon(mIconResId);
        }
        // The format string receives indexValue as its only argument; without a format the plain
        // number is shown, and a negative value leaves the index view as the layout set it.
        if (mIndexView != null && indexValue >= 0) {
            if (indexFormatId != 0)
                mIndexView.setText(context.getString(indexFormatId, indexValue));
            else
                mIndexView.setText(String.valueOf(indexValue));
        }
    }

    public String getGroupName() {
        return mGroupName;
    }

    public boolean isNonPaginated() {
        return mNonPaginated;
    }

    /**
     * Never null.
     */
    public String getText() {
        if (mTextView == null || mTextView.getText() == null)
            return "";
        return mTextView.getText().toString();
    }

    public void setText(CharSequence text) {
        if (mTextView != null)
            mTextView.setText(text);
    }

    /** Same as setText: the label under the icon. */
    public void setLabel(String label) {
        setText(label);
    }

    public void setTextResource(int resId) {
        // Resource id 0 is ignored, so the current text stays.
        if (mTextView != null && resId != 0)
            mTextView.setText(resId);
    }

    public void setTextRes(int resId) {
        setTextResource(resId);
    }

    public void setTextColor(int color) {
        if (mTextView != null)
            mTextView.setTextColor(color);
    }

    public void setTextColorResource(int colorResId) {
        setTextColor(ContextCompat.getColor(getContext(), colorResId));
    }

    public void setTextColorRes(int colorResId) {
        setTextColorResource(colorResId);
    }

    public int getIcon() {
        return mIconResId;
    }

    /**
     * Shows the icon resource (the disabled one, when set, while disabled).
     */
    public void setIcon(int resId) {
        mIconResId = resId;
        refreshIcon();
    }

    public void setIconRes(int resId) {
        setIcon(resId);
    }

    public void setTopDrawable(int resId) {
        setIcon(resId);
    }

    public void setIconVisibility(int visibility) {
        if (mImageView != null)
            mImageView.setVisibility(visibility);
    }

    private void refreshIcon() {
        if (mImageView == null)
            return;
        // While disabled, the disabled icon is used when one was given; otherwise the normal icon
        // stays and setEnabled dims the image view instead.
        int res = (!isEnabled() && mDisabledIconResId != 0) ? mDisabledIconResId : mIconResId;
        Drawable d = res != 0 ? AppCompatResources.getDrawable(getContext(), res) : null;
        // mutate gives this view its own drawable state, so the filter set below does not change
        // other users of the resource.
        if (d != null)
            d = d.mutate();
        mImageView.setImageDrawable(d);
        adaptIconContrast();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (mTextView != null)
            mTextView.setEnabled(enabled);
        if (mImageView != null) {
            mImageView.setEnabled(enabled);
            // Disabled without a disabled icon gives alpha 0.4; with one, the alpha stays 1 since
            // the other icon marks the state.
            mImageView.setAlpha(enabled || mDisabledIconResId != 0 ? 1.0f : 0.4f);
        }
        refreshIcon();
    }

    public void adaptIconContrast() {
        // In the layout editor the filter is skipped; otherwise IconDrawer's filter is set, and
        // its null filter at contrast level 0 clears any earlier one.
        if (mImageView != null && !isInEditMode())
            mImageView.setColorFilter(IconDrawer.contrastFilter());
    }
}
