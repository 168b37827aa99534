/*
 * Declares the right popup grid menu as a subclass of PopupPagedGridMenu that adds no items or
 * behaviour of its own.
 */
package com.bratania.survey.popupgrids;

import com.bratania.custom.PopupPagedGridMenu;

public class PopupPagedGridMenu_Right extends PopupPagedGridMenu {
}
