/*
 * Shows, hides and remembers a left and a right side bar on a survey screen. The constructor reads
 * each bar's flag from a static map that all instances share, keyed by screen name, so a new
 * listener for the same screen starts in the last saved state. A click flips one flag and redraws
 * that bar's button and list. refreshButtons redraws both bars and writes the flags back. onClick
 * does not save on its own, so a toggle is kept only once refreshButtons or saveState runs.
 */
package com.bratania.survey.mainsurveyactivityclickers;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.bratania.base.AppContext;
import com.bratania.cube.v6.R;
import com.bratania.survey.BaseSurveyActivity;

import java.util.HashMap;

public class NavigationButtonsClickListener extends SurveyClickerBase implements View.OnClickListener {
    // Side bar visibility per screen, keyed by screen name plus "_L" or "_R"
    private static final HashMap<String, Boolean> mSavedState = new HashMap(2);
    /**
     * True means the left bar is shown and its button uses button_down1.
     */
    public boolean misDisplayLeftButton;
    public boolean misDisplayRightButton;
    /** True while the screen keeps the right bar hidden whatever misDisplayRightButton says. */
    public boolean misMisDisplayRightButtonForceGone = false;
    protected String mScreenNameForRestore;

    /**
     * Both bars default to shown. A saved entry overrides that default; for screen "Main" the keys
     * are "Main_L" and "Main_R".
     */
    public NavigationButtonsClickListener(BaseSurveyActivity activity, String screenNameForRestore) {
        super(activity);
        this.mScreenNameForRestore = screenNameForRestore;
        this.misDisplayLeftButton = true;
        this.misDisplayRightButton = true;
        Boolean savedShown = mSavedState.get(this.mScreenNameForRestore + "_L");
        if (savedShown != null) {
            this.misDisplayLeftButton = savedShown.booleanValue();
        }
        savedShown = mSavedState.get(this.mScreenNameForRestore + "_R");
        if (savedShown != null) {
            this.misDisplayRightButton = savedShown.booleanValue();
        }
    }

    /**
     * The flags are saved only after both bars are redrawn, so the map always matches what was
     * last drawn.
     */
    public final void refreshButtons() {
        updateLeftButton();
        updateRightButton();
        saveState();
    }

    /**
     * The other name of refreshButtons.
     */
    public final void refresh() {
        refreshButtons();
    }

    /**
     * Overwrites this screen's two entries, so the last listener saved for a screen wins.
     */
    public final void saveState() {
        mSavedState.put(this.mScreenNameForRestore + "_L", Boolean.valueOf(this.misDisplayLeftButton));
        mSavedState.put(this.mScreenNameForRestore + "_R", Boolean.valueOf(this.misDisplayRightButton));
    }

    /**
     * Does nothing once the activity is no longer available, and skips any view the current layout
     * lacks.
     */
    public void updateLeftButton() {
        AppCompatActivity activity = this.mMSA.get();
        if (activity != null) {
            ImageButton leftView = (ImageButton) activity.findViewById(R.id.btnLeftBar);
            if (leftView != null) {
                leftView.setImageDrawable(new BitmapDrawable(activity.getResources(), AppContext.loadBitmap(this.misDisplayLeftButton ? R.drawable.button_down1 : R.drawable.button_up1, activity)));
            }
            View leftList = activity.findViewById(R.id.leftBar);
            if (leftList != null) {
                // A hidden bar is GONE, so it takes no layout space.
                leftList.setVisibility(this.misDisplayLeftButton ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Same as updateLeftButton but for the right bar, driven only by misDisplayRightButton.
     */
    public void updateRightButton() {
        AppCompatActivity activity = this.mMSA.get();
        if (activity != null) {
            ImageButton rightView = (ImageButton) activity.findViewById(R.id.btnRightBar);
            if (rightView != null) {
                rightView.setImageDrawable(new BitmapDrawable(activity.getResources(), AppContext.loadBitmap(this.misDisplayRightButton ? R.drawable.button_down1 : R.drawable.button_up1, activity)));
            }
            View rightList = activity.findViewById(R.id.rightBar);
            if (rightList != null) {
                rightList.setVisibility(this.misDisplayRightButton ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The host can veto a click through isClickAllowed. A host that is not a ClickHost allows
        // every click.
        if (this.mMSA.get() != null) {
            int id = v.getId();
            boolean doClick = true;
            ClickHost mHost = this.mMSA.get();
            if (mHost instanceof ClickHost) {
                doClick = mHost.isClickAllowed(id);
            }
            if (doClick) {
                if (id == R.id.btnLeftBar) {
                    // Flips the flag and redraws only the left bar. The new value is not stored in
                    // the shared map here.
                    this.misDisplayLeftButton = this.misDisplayLeftButton ? false : true;
                    updateLeftButton();
                } else if (id == R.id.btnRightBar) {
                    this.misDisplayRightButton = this.misDisplayRightButton ? false : true;
                    updateRightButton();
                }
                // The host is told about every allowed click, including ids other than the two bar
                // buttons, and only after the bar has been redrawn.
                ClickHost mHost2 = this.mMSA.get();
                if (mHost2 instanceof ClickHost) {
                    mHost2.onButtonClicked(id);
                }
            }
        }
    }
}
