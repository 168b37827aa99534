package com.bratania.custom;

import android.os.Bundle;

import java.util.List;

public class SubPageGridMenu extends PagedGridMenu {
	/**
	 * Set this just before creating an instance. The next constructor takes the list and clears
	 * the field, so each list goes only to the next menu created.
	 */
	public static List<MenuPage> pagesToAutomaticallyAdd;

	public SubPageGridMenu() {
		// Se l'oggetto viene chiamato dopo aver settato la variabile statica 'pagesToAutomaticallyAdd',
		// deve assegnarla al proprio elenco pagine, poi resetta la variabile statica
		if (pagesToAutomaticallyAdd != null) {
			mPages = pagesToAutomaticallyAdd;
			pagesToAutomaticallyAdd = null;
		}
	}

	@Override
	public final void InitUIEx(Bundle savedInstanceState) {
		super.InitUIEx(savedInstanceState);
	}

	@Override
	public final void onBeforePostInit() {
		// The bottom page selector appears only with more than one page. With no pages, or a title
		// id that is not positive, the title is left unchanged.
		mShowBottomPageSelector = (mPages.size() > 1);
		int titleResId = (mPages.size() > 0) ? mPages.get(0).getTitleResId() : -1;
		if (titleResId > 0)
			setTitleText(titleResId);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void postInit() {
		super.postInit();
		// Attiva la prima pagina
		if (mPages.size() > 0)
			showActivePage(mPages.get(0).getPageId());
	}
}
