/*
 * Activity that edits one point symbol passed in the launching intent as a bundle: its scale,
 * reference point and angle, each in its own section of the layout switched by buttons. onCreate
 * builds the UI, reads the symbol and layer id, and shows the scale section. Buttons change the
 * symbol directly; typed values are applied through commitEditText when a field loses focus or
 * fires the keyboard's next or done action. Each change ends in refreshFields, which rewrites all
 * four fields from the symbol and redraws the preview. Saving returns the symbol as a bundle with
 * RESULT_OK, while both back paths return RESULT_CANCELED.
 */
package com.bratania.PointSymbols;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratania.base.AppConfig;
import com.bratania.base.custom.EditText_new;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.ReferencePoint;
import com.bratania.stxbasenative.swig.Rect2DFieldsNative;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Locale;

public class ActivityPointSymbolsSymbolEdit extends ActivityPointSymbolsBase implements TextView.OnEditorActionListener, View.OnFocusChangeListener {

    /**
     * Intent extra key for the layer id. onCreate uses -1 when it is missing, and refreshFields
     * writes the value into the symbol on every refresh.
     */
    public static final String PARAM_LONG_LAYER_ID = "LAYER_ID";
    private static final int REQUEST_CODE_CHANGECOLOR = 1;
    /**
     * Symbol being edited. onCreate builds it from the intent bundle and hands the same object to
     * the preview view, so changes show up once the view is invalidated.
     */
    protected PointSymbol m_oSymbol;
    protected ViewPointSymbol m_oSymbolView;
    protected EditText_new m_oEditAngle;
    private long mLng_iLayerID;
    /**
     * Section layouts indexed by EditSection ordinal. onCreate fills the list and showSection
     * reads it, so the insertion order must match the enum order.
     */
    private final ArrayList<LinearLayout> m_aoSections = new ArrayList<LinearLayout>();
    LinearLayout m_oLayoutScale;
    LinearLayout m_oLayoutScalePredef;
    LinearLayout m_oLayoutPoint;
    LinearLayout m_oLayoutAngle;
    EditText_new m_oEditScale;
    EditText_new m_oEditRefX;
    EditText_new m_oEditRefY;

    /**
     * eUnknown must stay last, because showSection uses its ordinal as the number of real
     * sections.
     */
    public enum EditSection {
        eScale,
        ePoint,
        eAngle,
        eUnknown
    }

    /**
     * Parses the text of the given field and, if it lies within [a_fMin, a_fMax],
     * applies it to the symbol. The fields are always refreshed afterwards.
     */
    public final boolean commitEditText(final EditText_new a_oEdit, final double a_fMin, final double a_fMax) {
        boolean bOK = false;
        try {
            Editable oText = a_oEdit.getText();
            if (oText != null) {
                double fValue = Double.NaN;
                // NaN is the starting value, and any NaN result fails the check below, so nothing
                // is applied to the symbol.
                fValue = androidx.appcompat.app.ProgramHelpers.parseDouble(fValue, oText.toString());
                // Both bounds are inclusive. For example, typing 0 into the scale field (minimum
                // 0.000001) is rejected, and the refresh below puts the old value back.
                if (!Double.isNaN(fValue) && fValue >= a_fMin && fValue <= a_fMax) {
                    switch (a_oEdit.getId()) {
                        case R.id.etScale:
                            m_oSymbol.setScale(fValue);
                            break;
                        case R.id.etReferenceX: {

                            // The current reference point is fetched, one coordinate is replaced,
                            // and the point is stored again, so the other coordinate keeps its
                            // value.
                            ReferencePoint referencePoint = m_oSymbol.getRefPointAsReference(false);
                            referencePoint.setX(fValue);
                            m_oSymbol.setRefPoint(referencePoint);
                        }
                        break;
                        case R.id.etReferenceY: {
                            ReferencePoint referencePoint = m_oSymbol.getRefPointAsReference(false);
                            referencePoint.setY(fValue);
                            m_oSymbol.setRefPoint(referencePoint);
                        }
                        break;
                        case R.id.etAngle:
                            m_oSymbol.setAngle(fValue);
                            break;
                        default:
                            break;
                    }
                    // True whenever the value is in range, even if the field id matched no case.
                    bOK = true;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Runs on failure too, so rejected or unparsable text is replaced by the symbol's current
        // value.
        refreshFields();

        return (bOK);
    }

    public final boolean commitScale() {
        boolean bOK;
        // Accepts scales from 0.000001 up to 1000000.
        bOK = commitEditText(m_oEditScale, 0.000001, 1000000.0);
        return (bOK);
    }

    public void saveResult() {
        // Only the scale field is committed here. Text in the angle or reference fields counts
        // only if that field already lost focus or fired an editor action.
        commitScale();
        Intent i = new Intent();
        i.putExtra("POINT_SYMBOL", PointSymbolUtils.toBundle(m_oSymbol));
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * Looks up the views kept in fields and routes the listed buttons to onClick. It must run
     * before onCreate uses those fields.
     */
    public void InitUIEx(final Bundle a_oBundle) {
        m_oSymbolView = this.findViewById(R.id.symbolView);
        m_oLayoutScale = this.findViewById(R.id.layoutScale);
        m_oLayoutScalePredef = this.findViewById(R.id.layoutScalePredef);
        m_oLayoutPoint = this.findViewById(R.id.layoutPoint);
        m_oLayoutAngle = this.findViewById(R.id.layoutAngle);
        m_oEditScale = this.findViewById(R.id.etScale);
        m_oEditAngle = this.findViewById(R.id.etAngle);
        m_oEditRefX = this.findViewById(R.id.etReferenceX);
        m_oEditRefY = this.findViewById(R.id.etReferenceY);

        this.setOnClickListenerToThis(R.id.button_back);
        this.setOnClickListenerToThis(R.id.btnScaleLess);
        this.setOnClickListenerToThis(R.id.btnScaleMore);
        this.setOnClickListenerToThis(R.id.btnScaleOriginal);
        this.setOnClickListenerToThis(R.id.btnScaleNormalize);
        this.setOnClickListenerToThis(R.id.btnAngle0);
        this.setOnClickListenerToThis(R.id.btnAngle90);
        this.setOnClickListenerToThis(R.id.btnAngle180);
        this.setOnClickListenerToThis(R.id.btnAngle270);
        this.setOnClickListenerToThis(R.id.btnAngleLess);
        this.setOnClickListenerToThis(R.id.btnAngleMore);
        this.setOnClickListenerToThis(R.id.btnRefXLess);
        this.setOnClickListenerToThis(R.id.btnRefXMore);
        this.setOnClickListenerToThis(R.id.btnRefYLess);
        this.setOnClickListenerToThis(R.id.btnRefYMore);

        this.setOnClickListenerToThis(R.id.button_scale);
        this.setOnClickListenerToThis(R.id.button_point);
        this.setOnClickListenerToThis(R.id.button_angle);
        this.setOnClickListenerToThis(R.id.button_save);
    }

    /**
     * All values use Locale.ENGLISH, so the decimal separator is always a dot. Scale shows 4
     * decimals (1.2 becomes "1.2000"), reference coordinates 6, and angle 2.
     */
    public void refreshFields() {
        m_oSymbol.setLayerNumber(mLng_iLayerID);

        m_oSymbolView.invalidate();

        double fValue = m_oSymbol.getScale(false);
        m_oEditScale.setText(String.format(Locale.ENGLISH, "%.4f", fValue));

        fValue = m_oSymbol.getRefPointAsReference(false).getX();
        m_oEditRefX.setText(String.format(Locale.ENGLISH, "%.6f", fValue));

        fValue = m_oSymbol.getRefPointAsReference(false).getY();
        m_oEditRefY.setText(String.format(Locale.ENGLISH, "%.6f", fValue));

        fValue = m_oSymbol.getAngle(false);
        m_oEditAngle.setText(String.format(Locale.ENGLISH, "%.2f", fValue));
    }

    /**
     * Takes whole degrees, as the angle buttons supply, then refreshes the fields.
     */
    public void setAngle(final int a_iAngle) {
        m_oSymbol.setAngle(a_iAngle);
        this.refreshFields();
    }

    /**
     * Walks the first three entries, makes only the chosen one visible and hides the rest. Passing
     * eUnknown hides all three.
     */
    public final void showSection(final EditSection a_eSection) {
        for (int i = 0; i < EditSection.eUnknown.ordinal(); i++) {
            m_aoSections.get(i).setVisibility(i == a_eSection.ordinal() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onActivityResult(final int a_iRequestCode, final int a_iResultCode, final Intent a_oData) {
        super.onActivityResult(a_iRequestCode, a_iResultCode, a_oData);
    }

    @Override
    public final void onBackPressed() {
        // Edits are discarded and the caller gets no result data.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View a_oView) {
        switch (a_oView.getId()) {
            case R.id.button_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.btnScaleLess:
                // Steps are multiplicative, so Less then More returns to about the same value, for
                // example 1.0 to 0.8333 to 1.0. These buttons do not apply commitEditText's range
                // check.
                m_oSymbol.setScale(m_oSymbol.getScale(false) / 1.2);
                refreshFields();
                break;
            case R.id.btnScaleMore:
                m_oSymbol.setScale(m_oSymbol.getScale(false) * 1.2);
                refreshFields();
                break;
            case R.id.btnScaleNormalize:
                m_oSymbol.scaleToUnitSize();
                refreshFields();
                break;
            case R.id.btnScaleOriginal:
                m_oSymbol.setScale(1.0);
                refreshFields();
                break;
            case R.id.btnAngle0:
                setAngle(0);
                break;
            case R.id.btnAngle90:
                setAngle(90);
                break;
            case R.id.btnAngle180:
                setAngle(180);
                break;
            case R.id.btnAngle270:
                setAngle(270);
                break;
            case R.id.btnAngleLess:
                // The cast drops the fractional part before stepping. For example, 45.7 becomes 44
                // on Less or 46 on More, and the result is not wrapped into any range.
                setAngle((int) m_oSymbol.getAngle(false) - 1);
                break;
            case R.id.btnAngleMore:
                setAngle((int) m_oSymbol.getAngle(false) + 1);
                break;
            // The reference point moves by 1/20 of the symbol extent, clamped to it
            case R.id.btnRefXLess: {
                final Rect2DFieldsNative rectNative = m_oSymbol.getExtent();
                final double xMax = rectNative.getXMax(), xMin = rectNative.getXMin();
                ReferencePoint refPoint = m_oSymbol.getRefPointAsReference(false);
                // Example: with an X extent of 0 to 100 the step is 5, so a reference X of 3 would
                // become -2 and is clamped to 0.
                refPoint.setX(Math.min(Math.max(refPoint.getX() - (xMax - xMin) / 20, xMin), xMax));
                m_oSymbol.setRefPoint(refPoint);
                refreshFields();
            }
            break;
            case R.id.btnRefXMore: {
                final Rect2DFieldsNative rectNative = m_oSymbol.getExtent();
                final double xMax = rectNative.getXMax(), xMin = rectNative.getXMin();
                ReferencePoint refPoint = m_oSymbol.getRefPointAsReference(false);
                refPoint.setX(Math.min(Math.max((xMax - xMin) / 20 + refPoint.getX(), xMin), xMax));
                m_oSymbol.setRefPoint(refPoint);
                refreshFields();
            }
            break;
            case R.id.btnRefYLess: {
                final Rect2DFieldsNative rectNative = m_oSymbol.getExtent();
                final double yMax = rectNative.getYMax(), yMin = rectNative.getYMin();
                ReferencePoint refPoint = m_oSymbol.getRefPointAsReference(false);
                refPoint.setY(Math.min(Math.max(refPoint.getY() - (yMax - yMin) / 20, yMin), yMax));
                m_oSymbol.setRefPoint(refPoint);
                refreshFields();
            }
            break;
            case R.id.btnRefYMore: {
                final Rect2DFieldsNative rectNative = m_oSymbol.getExtent();
                final double yMax = rectNative.getYMax(), yMin = rectNative.getYMin();
                ReferencePoint refPoint = m_oSymbol.getRefPointAsReference(false);
                refPoint.setY(Math.min(Math.max((yMax - yMin) / 20 + refPoint.getY(), yMin), yMax));
                m_oSymbol.setRefPoint(refPoint);
                refreshFields();
            }
            break;
            // Section buttons only switch which layout is visible; the symbol is unchanged.
            case R.id.button_scale:
                showSection(EditSection.eScale);
                break;
            case R.id.button_point:
                showSection(EditSection.ePoint);
                break;
            case R.id.button_angle:
                showSection(EditSection.eAngle);
                break;
            case R.id.button_save:
                saveResult();
                break;
            default:
                // Any other id, such as buttons handled by the base activity, is passed up.
                super.onClick(a_oView);
        }
    }

    @Override
    public void onCreate(Bundle a_oBundle) {
        super.onCreate(a_oBundle);
        this.setContentView(R.layout.activity_pointsymbols_symbol_edit);
        this.InitUIEx(a_oBundle);
        // When symbol loading is not available, the load button is hidden.
        if (AppConfig.isSymbolLoadAvailable() == false) {
            this.setVisibility(R.id.button_load, View.GONE);
        }

        // Inserting by ordinal into the empty list requires this exact order: scale, point, angle.
        m_aoSections.add(EditSection.eScale.ordinal(), m_oLayoutScale);
        m_aoSections.add(EditSection.ePoint.ordinal(), m_oLayoutPoint);
        m_aoSections.add(EditSection.eAngle.ordinal(), m_oLayoutAngle);
        m_oEditScale.setOnFocusChangeListener(this);
        m_oEditAngle.setOnFocusChangeListener(this);
        m_oEditRefX.setOnFocusChangeListener(this);
        m_oEditRefY.setOnFocusChangeListener(this);
        m_oEditScale.setOnEditorActionListener(this);
        m_oEditAngle.setOnEditorActionListener(this);
        m_oEditRefX.setOnEditorActionListener(this);
        m_oEditRefY.setOnEditorActionListener(this);

        final Intent oI = this.getIntent();
        mLng_iLayerID = oI.getLongExtra(PARAM_LONG_LAYER_ID, -1);
        m_oSymbol = PointSymbolUtils.fromBundle(oI.getBundleExtra("POINT_SYMBOL"));
        // A missing or unreadable symbol bundle fails here with NullPointerException, before the
        // view or fields use it.
        Objects.requireNonNull(m_oSymbol);
        m_oSymbolView.setSymbol(m_oSymbol);

        // The predefined-scale row is shown for library symbols and any other kind, and hidden for
        // layer and endpoint symbols.
        switch (m_oSymbol.getKind()) {
            case eLibrary:
                m_oLayoutScalePredef.setVisibility(View.VISIBLE);
                break;
            case eLayer:
                m_oLayoutScalePredef.setVisibility(View.GONE);
                break;
            case eEndPoint:
                m_oLayoutScalePredef.setVisibility(View.GONE);
                break;
            default:
                m_oLayoutScalePredef.setVisibility(View.VISIBLE);
                break;
        }

        // Starts on the scale section, then fills every field from the loaded symbol.
        showSection(EditSection.eScale);
        refreshFields();
    }

    @Override
    public boolean onEditorAction(TextView a_oView, int a_iActionId, KeyEvent a_oEvent) {
        // Only next and done actions with a null event are handled here. Other cases return false,
        // which leaves the action to default handling.
        if (a_iActionId == EditorInfo.IME_ACTION_NEXT || a_iActionId == EditorInfo.IME_ACTION_DONE) {
            if (a_oEvent == null) {
                switch (a_oView.getId()) {
                    case R.id.etScale:
                        // Returning true consumes the action only when the commit succeeded.
                        // Otherwise default handling may move focus, and onFocusChange then
                        // commits the same text again.
                        return (this.commitScale());
                    case R.id.etAngle:
                        // Angles are accepted from -359.99 to 359.99.
                        return (this.commitEditText(m_oEditAngle, -359.99, 359.99));
                    case R.id.etReferenceX: {
                        // Reference coordinates are limited to the symbol's current extent on that
                        // axis.
                        final Rect2DFieldsNative rectNative = m_oSymbol.getExtent();
                        return (this.commitEditText(m_oEditRefX, rectNative.getXMin(), rectNative.getXMax()));
                    }
                    case R.id.etReferenceY: {
                        final Rect2DFieldsNative rectNative = m_oSymbol.getExtent();
                        return (this.commitEditText(m_oEditRefY, rectNative.getYMin(), rectNative.getYMax()));
                    }
                    default:
                        break;
                }
            }
        }
        return (false);
    }

    @Override
    public void onFocusChange(View a_oView, boolean a_bGainFocus) {
        // Values are committed only when focus leaves the field. The result is ignored because the
        // refresh has already restored any rejected text.
        if (!a_bGainFocus) {
            switch (a_oView.getId()) {
                case R.id.etScale:
                    this.commitScale();
                    break;
                case R.id.etAngle:
                    this.commitEditText(m_oEditAngle, -359.99, 359.99);
                    break;
                case R.id.etReferenceX: {
                    final Rect2DFieldsNative rectNative = m_oSymbol.getExtent();
                    this.commitEditText(m_oEditRefX, rectNative.getXMin(), rectNative.getXMax());
                }
                break;
                case R.id.etReferenceY: {
                    final Rect2DFieldsNative rectNative = m_oSymbol.getExtent();
                    this.commitEditText(m_oEditRefY, rectNative.getYMin(), rectNative.getYMax());
                }
                break;
                default:
                    break;
            }
        }
    }
}
