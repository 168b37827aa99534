/*
 * Callback through which fieldbook lists and pagers pass update arguments together with their
 * sender.
 */
package com.bratania.Fieldbook;

public interface FieldbookUpdatable {

    void onUpdate(Object[] oArguments, Object oSender);
}
