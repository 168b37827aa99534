/*
 * Refreshes the screen's values after the superclass validates and commits an edit, but only when
 * the edit succeeded and dependants should be checked too.
 */
package com.bratania.Fieldbook;

import com.bratania.Capsules.Capsule;
import com.bratania.Capsules.ValidationResult;
import com.bratania.base.custom.EditText_new;

public class ActivityFieldbookBaseLineEdit extends ActivityFieldbookEdit
{
    @Override
    public final ValidationResult validateAndCommit(Capsule oToAssign, EditText_new oEdit, boolean bToastAsWarning, boolean bValidateDependants)
    {
        ValidationResult eValidation =  super.validateAndCommit(oToAssign, oEdit, bToastAsWarning, bValidateDependants);
        // Refresh only on a terOk result with bValidateDependants set; any other result is
        // returned unchanged, with no refresh.
        if ((eValidation != ValidationResult.terInvalid) && (eValidation == ValidationResult.terOk) && bValidateDependants)
        {
            refreshValues();
        }

        return eValidation;
    }
}
