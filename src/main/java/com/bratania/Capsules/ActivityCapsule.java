/*
 * Edits a list of capsules received as JSON in the launching intent and returns the edited list as
 * JSON. onCreate sets the layout, binds the controls in InitUIEx, and deserializes the optional
 * caller updatable and the capsule list. buildRows then inflates one row per visible capsule,
 * linking each widget and its capsule both ways through view tags and putView. Text edits are
 * validated and committed when focus leaves them and choice rows when an item is picked. OK
 * commits the focused edit before serializing, while cancel or back return RESULT_CANCELED without
 * data.
 */
package com.bratania.Capsules;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratania.Fieldbook.FieldbookUpdatable;
import com.bratania.GenericData.ChoiceValue;
import com.bratania.GenericData.DataValue;
import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.custom.EditText_new;
import com.bratania.base.widget.GeoDropDownSpinner;
import com.bratania.cube.v6.R;
import com.bratania.custom.Button2;

import serialization.CapsuleSerializer;

/**
 * This activity allows to edit a list of data (capsules).
 */
public class ActivityCapsule extends GeoBaseActivityNoIMUPopups implements FieldbookUpdatable, View.OnFocusChangeListener, GeoDropDownSpinner.SpinnerListener
{
    // The content view to be inflated.
    // This value has to be set in derived classes if the derived layout differs from this one.
    protected int mContentResId;

    /**
     * Container of the capsule rows; buildRows clears and refills it, so InitUIEx must bind it
     * first.
     */
    protected LinearLayout m_oListData;

    /**
     * Intent extra key holding the serialized capsule list, read in onCreate and written back in
     * the OK result.
     */
    public static final String CAPSULE_EXCHANGE = "EDIT_DATA";
    /**
     * Intent extra key for an optional serialized caller; a value that doesn't deserialize to a
     * FieldbookUpdatable is ignored.
     */
    public static final String CALLER_UPDATABLE = "CALLER_UPDATABLE";

	// updatable used as caller
	protected FieldbookUpdatable m_oUpdatable;

    /**
     * Null until onCreate or onUpdate provides a list; buildRows, refreshValues and
     * validateAndCommit dereference it.
     */
    protected CapsuleList m_oCapsules;
    
    /**
     * Edit that last failed validation; while set, onFocusChange ignores focus events of all other
     * edits, and the next successful validation clears it.
     */
    protected View m_oLastViewError;

    //////////////////////////////////////////////////////////////
    // Ciclo di vita applicazione
    //////////////////////////////////////////////////////////////

    public ActivityCapsule()
    {
    	mContentResId = R.layout.activity_capsule;
    	m_oUpdatable = null;
        m_oCapsules = null;
        m_oLastViewError = null;
    }

    /**
     * Writes the capsule's value into its edit: raw text while editing, formatted toString
     * otherwise. Either argument may be null and is then found through the other's link (capsule
     * view R.id.edit or edit tag R.id.capsule). If that link is missing or has the wrong type,
     * nothing is written.
     */
    public static void setEditorText(Capsule pCapsule, EditText_new pEditText, boolean pbEditing)
    {
        boolean bCanProcess = true;
        if (pEditText == null)
        {
            Object tagobj = pCapsule.getView(R.id.edit);
            if (tagobj instanceof EditText_new)
            {
                pEditText = (EditText_new)tagobj;
            }
            else
            {
                bCanProcess = false;
            }
        }
        if (pCapsule == null)
        {
            Object tagobj = pEditText.getTag(R.id.capsule);
            if (tagobj instanceof Capsule)
            {
                pCapsule = (Capsule)tagobj;
            }
            else
            {
                bCanProcess = false;
            }
        }
        if (bCanProcess)
        {
            if (pbEditing)
            {
                pEditText.setText(pCapsule.m_oData.getText());
            }
            else
            {
                pEditText.setText(pCapsule.toString());
            }
        }
    }

    public final void buildRows()
    {
        CapsuleList capsules = m_oCapsules;
        // - title
        String sTitle = ((capsules.m_sTitle != null) && !capsules.m_sTitle.isEmpty()) ? capsules.m_sTitle : null;
        // An empty or missing list title falls back to the default activity title string; the
        // title view may be absent from the layout, hence its null check.
        if ((sTitle == null) || sTitle.isEmpty())
        {
            sTitle = getString(R.string.title_activity_capsule);
        }
        TextView titleView = (TextView)findViewById(ch.leica.sdk.R.id.title);
        if (titleView != null)
        {
            titleView.setText(sTitle);
        }
        // - rows
        m_oListData.removeAllViews();
        // Rows are rebuilt from scratch, so calling buildRows again after onUpdate doesn't
        // duplicate them.
        for (Capsule capsule : capsules)
        {
            switch (capsule.m_oData.getType())
            {
                // No row and no views are made for these capsules, so later loops find no widget
                // for them.
                case eUnknown:// hidden. user cannot see this capsule
                {
                }break;
                case eInteger:
                case eString:
                case eDouble:
                case eAngle:
                case eLatitudeDEG:
                case eLongitudeDEG:
                case eDateTime:
                {
                    // With an external editor the text field is display only, being disabled and
                    // not focusable. The side button, enabled only for editable capsules, is the
                    // only way to change the value.
                    boolean bHasExternalEditor = (capsule.m_ExtEditor != null);
                    View rowView;
                    TextView promptText;
                    EditText_new valueEditText;
                    TextView unitsText;
                    Button2 extEditorButton = null;
                    TextView notesText;
                    if (bHasExternalEditor)
                    {
                        rowView = getLayoutInflater().inflate(R.layout.row_capsule_edit_withexteditor, null);
                        promptText = (TextView)rowView.findViewById(R.id.prompt);
                        valueEditText = (EditText_new)rowView.findViewById(R.id.edit);
                        unitsText = (TextView)rowView.findViewById(R.id.units);
                        extEditorButton = (Button2)rowView.findViewById(R.id.btn_exteditor);
                        notesText = (TextView)rowView.findViewById(R.id.note);
                        promptText.setText(capsule.getPrompt());
                        unitsText.setText(capsule.m_oData.getUnits());
                        if (notesText != null)
                        {
                        	String sNotes = capsule.m_sNote;
                        	if ((sNotes != null) && !sNotes.isEmpty())
                        	{
	                        	sNotes = getString(R.string.note_pfx) + " " + sNotes;
	                        	notesText.setText(sNotes);
	                        	notesText.setVisibility(View.VISIBLE);
                        	}
                        	else
                        	{
                        		notesText.setVisibility(View.GONE);
                        	}
                        }
                        valueEditText.setOnFocusChangeListener(this);
                        valueEditText.setEnabled(false);
                        valueEditText.setFocusable(false);
                        extEditorButton.setFocusable(capsule.m_bEditable);
                        extEditorButton.setEnabled(capsule.m_bEditable);
                        extEditorButton.setOnClickListener(new ExternalEditorListener(this, capsule));
                        // Tags and putView link widget and capsule both ways: the focus and
                        // spinner handlers reach the capsule through the R.id.capsule tag, and
                        // setEditorText and validateAndCommit reach the edit through
                        // getView(R.id.edit).
                        valueEditText.setTag(R.id.capsule, capsule);
                        valueEditText.setTag(com.microsoft.maps.R.id.layout, rowView);
                        extEditorButton.setTag(R.id.capsule, capsule);
                        rowView.setTag(R.id.capsule, capsule);
                        capsule.putView(R.id.edit, valueEditText);
                        capsule.putView(com.microsoft.maps.R.id.layout, rowView);
                        capsule.putView(R.id.extEditorBtn, extEditorButton);
                    }
                    else
                    {
                        rowView = getLayoutInflater().inflate(R.layout.row_capsule_generic, null);
                        promptText = (TextView)rowView.findViewById(R.id.prompt);
                        valueEditText = (EditText_new)rowView.findViewById(R.id.edit);
                        unitsText = (TextView)rowView.findViewById(R.id.units);
                        notesText = (TextView)rowView.findViewById(R.id.note);
                        promptText.setText(capsule.getPrompt());
                        unitsText.setText(capsule.m_oData.getUnits());
                        if (notesText != null)
                        {
                        	String sNotes = capsule.m_sNote;
                        	if ((sNotes != null) && !sNotes.isEmpty())
                        	{
	                        	sNotes = getString(R.string.note_pfx) + " " + sNotes;
                        		notesText.setText(sNotes);
	                        	notesText.setVisibility(View.VISIBLE);
                        	}
                        	else
                        	{
                        		notesText.setVisibility(View.GONE);
                        	}
                        }
                        valueEditText.setOnFocusChangeListener(this);
                        // Without an external editor, typing is allowed only for editable
                        // capsules.
                        valueEditText.setEnabled(capsule.m_bEditable);
                        valueEditText.setFocusable(capsule.m_bEditable);
                        valueEditText.setTag(R.id.capsule, capsule);
                        valueEditText.setTag(com.microsoft.maps.R.id.layout, rowView);
                        rowView.setTag(R.id.capsule, capsule);
                        capsule.putView(R.id.edit, valueEditText);
                        capsule.putView(com.microsoft.maps.R.id.layout, rowView);
                    }
                    // Rows start in display format; onFocusChange swaps to raw text when the field
                    // gains focus.
                    setEditorText(capsule, valueEditText, false);
                    m_oListData.addView(rowView);
                }break;
                case eChoice:
                {
                    View rowView;
                    TextView promptText;
                    GeoDropDownSpinner valueChoice;
                    TextView unitsText;
                    TextView notesText;
                    rowView = getLayoutInflater().inflate(R.layout.row_capsule_drop_down, null);
                    promptText = (TextView)rowView.findViewById(R.id.prompt);
                    valueChoice = (GeoDropDownSpinner)rowView.findViewById(R.id.drop_down);
                    unitsText = (TextView)rowView.findViewById(R.id.units);
                    notesText = (TextView)rowView.findViewById(R.id.note);
                    promptText.setText(capsule.getPrompt());
                    unitsText.setText(capsule.m_oData.getUnits());
                    if (notesText != null)
                    {
                    	String sNotes = capsule.m_sNote;
                    	if ((sNotes != null) && !sNotes.isEmpty())
                    	{
                        	sNotes = getString(R.string.note_pfx) + " " + sNotes;
                    		notesText.setText(sNotes);
                        	notesText.setVisibility(View.VISIBLE);
                    	}
                    	else
                    	{
                    		notesText.setVisibility(View.GONE);
                    	}
                    }
                    valueChoice.setOnFocusChangeListener(this);
                    valueChoice.setEnabled(capsule.m_bEditable);
                    valueChoice.setFocusable(capsule.m_bEditable);
                    valueChoice.setTag(R.id.capsule, capsule);
                    valueChoice.setTag(com.microsoft.maps.R.id.layout, rowView);
                    rowView.setTag(R.id.capsule, capsule);
                    // Choice rows store their spinner under R.id.edit too, so code reading that
                    // view must check its type.
                    capsule.putView(R.id.edit, valueChoice);
                    capsule.putView(com.microsoft.maps.R.id.layout, rowView);
                    // eChoice capsules must hold a ChoiceValue, or this cast throws
                    // ClassCastException.
                    ChoiceValue choiceValue = (ChoiceValue)capsule.m_oData;
                    for (String s : choiceValue.m_asListData)
                    {
                        valueChoice.addItem(s);
                    }
                    // -1 is the fallback for no valid selection, which leaves the spinner with
                    // nothing selected.
                    int iSel = choiceValue.getSelectedIndex(-1);
                    if (iSel >= 0)
                    {
                        valueChoice.selectIndex(iSel);
                    }
                    else
                    {
                        valueChoice.clearSelection();
                    }
                    valueChoice.setListener(this);
                    m_oListData.addView(rowView);
                }break;
                default:
                {
                    // Any type not handled above aborts the build.
                    throw new RuntimeException("Capsule type unknown!");
                }
            }
        }
        // validate data
        for (Capsule capsule : capsules)
        {
            // Each text row is validated once without committing, so values that are already
            // invalid are reported as soon as the list appears; choice rows fail the type check
            // and are skipped.
            Object tagobj = capsule.getView(R.id.edit);
            if (tagobj instanceof EditText_new)
            {
                EditText_new editText = (EditText_new)tagobj;
                validateAndCommit(capsule, editText, editText.hasFocus(), false);
            }
        }
    }

    /**
     * Returns terOk only when a changed, valid value was committed and terInvalid when validation
     * failed. Any other case returns terSkipped, including no edit or capsule found, a capsule
     * that is not editable, or pbCommit false. pbEditing picks the text format written back after
     * a commit.
     */
    public ValidationResult validateAndCommit(Capsule pCapsule, EditText_new pEditText, boolean pbEditing, boolean pbCommit)
    {
        ValidationResult result = ValidationResult.terSkipped;
        boolean bCanProcess = true;
        if (pEditText == null)
        {
            Object tagobj = pCapsule.getView(R.id.edit);
            if (tagobj instanceof EditText_new)
            {
                pEditText = (EditText_new)tagobj;
            }
            else
            {
                bCanProcess = false;
            }
        }
        if (pCapsule == null)
        {
            Object tagobj = pEditText.getTag(R.id.capsule);
            if (tagobj instanceof Capsule)
            {
                pCapsule = (Capsule)tagobj;
            }
        }
        if (bCanProcess && (pCapsule != null) && pCapsule.m_bEditable)
        {
            // Validation runs on a copy, so m_oData changes only through setValue below.
            DataValue dataChanged = pCapsule.m_oData.copy();
            // The text is checked only when committing; otherwise false is passed and the list
            // rules alone decide.
            boolean bValidationError = pbCommit ? !dataChanged.isValidText(pEditText.getTextStr()) : false;
            // 0 means valid, -1 a generic error, and any other value is used as the string
            // resource of the message.
            int iError = m_oCapsules.validate(null, pCapsule, dataChanged, bValidationError);
            if (iError == 0)
            {
                m_oLastViewError = null;
                // allow commit
                if (pbCommit && !dataChanged.equalsValue(pCapsule.m_oData))
                {
                    // The stored value is the one commitValue returns, which may differ from the
                    // edited copy.
                    pCapsule.m_oData.setValue(m_oCapsules.commitValue(null, pCapsule, dataChanged));
                    setEditorText(pCapsule, pEditText, pbEditing);
                    result = ValidationResult.terOk;
                }
                else
                {
                	result = ValidationResult.terSkipped;
                }
            }
            else
            {
                result = ValidationResult.terInvalid;
                // For example, -1 becomes R.string.toast_input_value_error before it is logged and
                // shown.
                if (iError == -1)
                {
                    iError = R.string.toast_input_value_error;
                }
                Log.e("INVALID EDIT VALUE", "prompt:<" + pCapsule.getPrompt() + ">, value:" + dataChanged + ", error:" + getString(iError));
                makeTextString(iError, true);
                // The failing edit is remembered and refocused, so the user stays on it until a
                // value passes.
                m_oLastViewError = pEditText;
                pEditText.requestFocus();
            }
        }
        return result;
    }

    // refresh values on screen
    public final void refreshValues()
    {
        // Pushes current capsule values into the existing widgets without rebuilding rows;
        // capsules with no stored view are skipped.
        for (Capsule capsule : m_oCapsules)
        {
            Object tagobj;
            switch (capsule.m_oData.getType())
            {
                case eUnknown:// hidden. user cannot see this capsule
                {
                }break;
                case eInteger:
                case eString:
                case eDouble:
                case eAngle:
                case eLatitudeDEG:
                case eLongitudeDEG:
                case eDateTime:
                {
                    tagobj = capsule.getView(R.id.edit);
                    if (tagobj != null)
                    {
                        EditText_new editText = (EditText_new)tagobj;
                        // A focused field keeps its raw editing text; the others get the formatted
                        // one.
                        setEditorText(capsule, editText, editText.hasFocus());
                    }
                }break;
                case eChoice:
                {
                    tagobj = capsule.getView(R.id.edit);
                    if (tagobj != null)
                    {
                        GeoDropDownSpinner valueChoice = (GeoDropDownSpinner)tagobj;
                        // -1 again means no selection, which clears the spinner.
                        int iSel = capsule.getChoiceIndex(-1);
                        if (iSel >= 0)
                        {
                            valueChoice.selectIndex(iSel);
                        }
                        else
                        {
                            valueChoice.clearSelection();
                        }
                    }
                }break;
                default:
                {
                    throw new RuntimeException("Unhandled capsule type!");
                }
            }
        }
    }

    //////////////////////////////////////////////////////////////
    // Funzioni GeoBaseActivity
    //////////////////////////////////////////////////////////////

    // inizializza i membri degli oggetti della interfaccia utente
    public void InitUIEx(final Bundle savedInstanceState)
    {
        // Must run before buildRows, which fills m_oListData.
        m_oListData = (LinearLayout)findViewById(R.id.listData);
        setOnClickListenerToThis(R.id.btn_OK);
        // Cancel and back share one handler in onClick.
        setOnClickListenerToThis(R.id.btn_cancel, R.id.button_back);
    }

    ///////////////////////////////////////////////////////////////////////////
    // SpinnerListener implementation
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public final void onItemSelected(View view, String sItemValue)
    {
        GeoDropDownSpinner valueChoice = (GeoDropDownSpinner)view;
        // The capsule comes from the tag set in buildRows.
        Capsule pCapsule = (Capsule)valueChoice.getTag(R.id.capsule);
        ChoiceValue choiceValue = (ChoiceValue)pCapsule.m_oData;

        // integer value
        ChoiceValue valueChanged = (ChoiceValue)choiceValue.copy();
        // The picked item's text must parse as an int, else NumberFormatException is thrown; the
        // copy holds it while validate checks it.
        valueChanged.m_oValue = Integer.parseInt(sItemValue);
        int iError = m_oCapsules.validate(null, pCapsule, valueChanged, false);
        if (iError == 0)
        {// allow commit
            // The index returned by commitValue, not the parsed value, is stored and shown, so the
            // list rules can adjust the choice.
            int iSel = m_oCapsules.commitValue(null, pCapsule, valueChanged).getSelectedIndex(-1);
            choiceValue.m_oValue = iSel;
            valueChoice.selectIndex(iSel);
        }
        else
        {
            // On error the capsule data stays as it was, and the log shows that unchanged value.
            if (iError == -1)
            {
                iError = R.string.toast_input_value_error;
            }
            Log.e("INVALID VALUE", "prompt:<" + pCapsule.getPrompt() + ">, value:" + pCapsule.m_oData + ", error:" + getString(iError));
            makeTextString(iError, true);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // FieldbookUpdatable implementation
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public final void onUpdate(Object[] inaValues, Object pParam)
    {
        // A CapsuleList as first element replaces the list and rebuilds all rows; any other input,
        // including an empty array, only refreshes the values shown.
        boolean bRefreshCapsules = (inaValues.length > 0) && (inaValues[0] instanceof CapsuleList);
        if (bRefreshCapsules)
        {
            m_oCapsules = (CapsuleList)inaValues[0];
            // recreate values in the UI
            buildRows();
        }
        else
        {
            refreshValues();
        }
    }

    //////////////////////////////////////////////////////////////
    // Gestione eventi dei controlli
    //////////////////////////////////////////////////////////////

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_cancel:
            case R.id.button_back:
            {
                // non commita i dati
                setResult(RESULT_CANCELED);
                finish();
            }break;
            case R.id.btn_OK:
            {
                // the focused edit may hold a value not yet validated/committed
                if (getCurrentFocus() instanceof EditText_new)
                {
                    // The focused edit hasn't lost focus yet, so onFocusChange hasn't committed
                    // it; it is committed here before serializing.
                    View viewChanged = getCurrentFocus();
                    boolean bValidationError = false;
                    if (viewChanged instanceof EditText_new)
                    {
                        bValidationError = validateAndCommit(null, (EditText_new)viewChanged, true, true) == ValidationResult.terInvalid;
                    }
                    // An invalid value keeps the activity open with the error shown.
                    if (bValidationError)
                    {// no comitto i dati
                        return;
                    }
                }
                // commita i dati
                String sJson = CapsuleSerializer.getInstance().serialize(m_oCapsules);
                // The whole list is serialized, changed or not.
                Intent returnIntent = new Intent();
                returnIntent.putExtra(CAPSULE_EXCHANGE, sJson);
                setResult(RESULT_OK, returnIntent);
                finish();
            }break;
            default:
            {
                super.onClick(v);
            }break;
        }
    }

    //////////////////////////////////////////////////////////////
    // Ciclo di vita applicazione
    //////////////////////////////////////////////////////////////

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Inflate the layout defined in xml.
        setContentView(mContentResId);
        // setContentView must come first so that InitUIEx can find the views.
        InitUIEx(savedInstanceState);
        // The caller is optional; a missing extra, or one that isn't a FieldbookUpdatable, leaves
        // m_oUpdatable null.
        String sJson = getIntent().getStringExtra(CALLER_UPDATABLE);
        if (sJson != null)
        {
        	Object parsedobj = CapsuleSerializer.getInstance().deserialize(sJson);
        	if (parsedobj instanceof FieldbookUpdatable)
        	{
	            // has FieldbookUpdatable
    	        m_oUpdatable = (FieldbookUpdatable)parsedobj;
        	}
        }
        sJson = getIntent().getStringExtra(CAPSULE_EXCHANGE);
        if (sJson != null)
        {
            Object parsedobj = CapsuleSerializer.getInstance().deserialize(sJson);
            // A deserialized object that isn't a CapsuleList throws here; a null result builds no
            // rows.
            m_oCapsules = (CapsuleList)parsedobj;
            if (m_oCapsules != null)
            {
                // crea i controlli in base agli item della lista
                buildRows();
            }
        }
    }

    /**
     * Gaining focus swaps the field to its raw editing text. Losing focus commits when the text
     * differs from the capsule's raw text and otherwise rewrites it in display format. While
     * m_oLastViewError is set, only that field is handled.
     */
    @Override
    public final void onFocusChange(View v, boolean bHasFocus)
    {
        if (bHasFocus)
        {// will edit
            if (v instanceof EditText_new)
            {
                boolean bProceed = true;
                if (m_oLastViewError != null)
                {
                    if (v != m_oLastViewError)
                    {
                        bProceed = false;
                    }
                }
                if (bProceed)
                {
                    EditText_new capsulEdiText = (EditText_new)v;
                    if (capsulEdiText.getTag(R.id.capsule) instanceof Capsule)
                    {
                        Capsule capsule = (Capsule)capsulEdiText.getTag(R.id.capsule);
                        // bEditing
                        setEditorText(capsule, capsulEdiText, true);
                    }
                }
            }
        }
        else
        {// edit
            if (v instanceof EditText_new)
            {
                boolean bProceed = true;
                if (m_oLastViewError != null)
                {
                    if (v != m_oLastViewError)
                    {
                        bProceed = false;
                    }
                }
                if (bProceed)
                {
                    EditText_new capsulEdiText = (EditText_new)v;
                    if (capsulEdiText.getTag(R.id.capsule) instanceof Capsule)
                    {
                        Capsule capsule = (Capsule)capsulEdiText.getTag(R.id.capsule);
                        // The comparison uses the raw text, the same form shown while editing, so
                        // an untouched field isn't committed again.
                        if (!capsule.m_oData.getText().contentEquals(capsulEdiText.getTextStr()))
                        {// value changed, need to commit and validate
                            validateAndCommit(capsule, capsulEdiText, false, true);
                        }
                        else
                        {// value not changed, need to refresh to be sure format is ok
                            setEditorText(capsule, capsulEdiText, false);
                        }
                    }
                }
            }
        }
    }
}
