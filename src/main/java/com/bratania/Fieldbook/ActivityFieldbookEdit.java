/*
 * Base screen for fieldbook edits that rebuilds a FieldbookData object from a serialized string in
 * the launching intent, stored under FIELDBOOK_DATA. The object is kept in m_oFieldbook for
 * subclasses to read. If it cannot be rebuilt, the screen reports an error, returns
 * RESULT_CANCELED and closes itself.
 */
package com.bratania.Fieldbook;

import android.os.Bundle;

import com.bratania.Capsules.ActivityCapsule;

import serialization.ObjectSerializer;

public class ActivityFieldbookEdit extends ActivityCapsule
{
    protected FieldbookData m_oFieldbook = null;

    public static final String FIELDBOOK_DATA = "FIELDBOOK-DATA";

    @Override
    public void InitUIEx(Bundle oSavedInstanceState)
    {
        super.InitUIEx(oSavedInstanceState);
    }

    @Override
    public void onCreate(Bundle oSavedInstanceState)
    {
        super.onCreate(oSavedInstanceState);

        // A missing extra gives null, so the deserializer is skipped.
        String sSerializedFieldbookData = this.getIntent().getStringExtra(FIELDBOOK_DATA);

        if (sSerializedFieldbookData != null)
        {
            ObjectSerializer oSerializer = ObjectSerializer.getInstance();
            Object oRead = oSerializer.deserialize(sSerializedFieldbookData);
            // A result of any other type, or null, leaves m_oFieldbook null and leads to the
            // failure branch below.
            if (oRead instanceof FieldbookData)
                m_oFieldbook = (FieldbookData) oRead;
        }

        // Covers both a missing extra and a wrong type; subclasses rely on m_oFieldbook being set
        // once creation succeeds.
        if (m_oFieldbook == null)
        {
            makeTextString("Error: fieldbook is null!", false);
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
