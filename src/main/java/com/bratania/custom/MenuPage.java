/*
 * Describes one page of a grid menu as an ordered list of button slots, each with a command entry,
 * an optional subpage and an optional dynamic item source. Every add method appends to all three
 * lists at once, so one slot index addresses the same button in each. Commands are found by linear
 * search in indexOfCommand, which setSubpage and getSubpage rely on. The page also carries its id,
 * its title and icon resources, and an action handler.
 */
package com.bratania.custom;

import com.bratania.base.AppContext;
import com.bratania.cube.CubeApplication;
import com.bratania.cube.MenuType;
import com.bratania.cube.CommandEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class MenuPage implements Serializable {
	private final MenuType mPageId;
	private final int mTitleResId;
	private final int mImgNormalResId;
	/**
	 * Not final because the constructor may replace it with the normal icon.
	 */
	private int mImgSelectedResId;
	/**
	 * Parallel to mBtnSubpages and mBtnDynDisplayIntf; the add methods keep all three the same
	 * length.
	 */
	private final List<CommandEntry> mBtnList = new ArrayList<CommandEntry>(6);
	private final List<MenuPage> mBtnSubpages = new ArrayList<MenuPage>(6);
	private final List<PagedGridMenu.GridItemSource> mBtnDynDisplayIntf = new ArrayList<PagedGridMenu.GridItemSource>(6);
	private PagedGridMenu.PageActionHandler mCmdHandler;


	public MenuPage(MenuType pageId, int propWnd, int imgNormalResId, int imgSelectedResId) {
		mPageId = pageId;
		mTitleResId = propWnd;
		mImgNormalResId = imgNormalResId;
		// Se non è possibile creare l'icona evidenziata dell'elemento di menu, si
		// usa quella normale.
		mImgSelectedResId = imgSelectedResId;
		if (CubeApplication.getInstance().hasFeature() && !AppContext.checkAppContext(CubeApplication.getInstance())) {
			mImgSelectedResId = imgNormalResId;
		}
	}

	/**
	 * Placeholder slot with MenuType.Invalid and -1 resources; indexOfCommand(MenuType.Invalid)
	 * finds the first such slot.
	 */
	public final void addEmptySlot() {
		CommandEntry data = new CommandEntry();
		data.commandID = MenuType.Invalid;
		data.titleResId = -1;
		data.resIcon = -1;
		mBtnList.add(data);
		mBtnSubpages.add(null);
		mBtnDynDisplayIntf.add(null);
	}

	public final void addButton(MenuType commandID, int titleResId, int resIcon) {
		CommandEntry data = new CommandEntry();
		data.commandID = commandID;
		data.titleResId = titleResId;
		data.resIcon = resIcon;
		mBtnList.add(data);
		mBtnSubpages.add(null);
		mBtnDynDisplayIntf.add(null);
	}

	/** Aggiunge uno slot della pagina del menu associato a una sorgente dinamica.
	 */
	public final void addDynamicButton(MenuType commandID, PagedGridMenu.GridItemSource dynGrid) {
		// Title and icon stay -1; the slot is tied to dynGrid, which getDynDisplay returns for the
		// same index.
		CommandEntry data = new CommandEntry();
		data.commandID = commandID;
		data.titleResId = -1;
		data.resIcon = -1;
		mBtnList.add(data);
		mBtnSubpages.add(null);
		mBtnDynDisplayIntf.add(dynGrid);
	}

	/**
	 * parentCommand must already be on the page, or indexOfCommand gives -1 and set(-1, ...)
	 * throws IndexOutOfBoundsException.
	 */
	public final void setSubpage(MenuType parentCommand, MenuPage subpage) {
		int index = indexOfCommand(parentCommand);
		mBtnSubpages.set(index, subpage);
	}

	public final CommandEntry getButton(int btnIndex) {
		return mBtnList.get(btnIndex);
	}

	public final int getButtonCount() {
		return mBtnList.size();
	}

	public final PagedGridMenu.GridItemSource getDynDisplay(int btnIndex) {
		return mBtnDynDisplayIntf.get(btnIndex);
	}

	/**
	 * Linear search by equals: it returns the first match, so later duplicates are never found,
	 * and -1 when the command is absent.
	 */
	public final int indexOfCommand(MenuType commandID) {
		final int count = mBtnList.size();
		for (int i = 0; i < count; i++) {
			if (mBtnList.get(i).commandID.equals(commandID))
				return i;
		}
		return -1;
	}

	/**
	 * Returns the live list, not a copy; adding to it would bypass the parallel subpage and
	 * dynamic lists.
	 */
	public final List<CommandEntry> getButtons() {
		return mBtnList;
	}

	public final PagedGridMenu.PageActionHandler getCmdHandler() {
		return mCmdHandler;
	}

	public final int getImgNormalResId() {
		return mImgNormalResId;
	}

	public final int getImgSelectedResId() {
		return mImgSelectedResId;
	}

	public final MenuType getPageId() {
		return mPageId;
	}

	/**
	 * Returns null both when the command is absent and when its slot has no subpage.
	 */
	public final MenuPage getSubpage(MenuType parentCommand) {
		int index = indexOfCommand(parentCommand);
		if (index < 0)
			return null;
		return mBtnSubpages.get(index);
	}

	public final int getTitleResId() {
		return mTitleResId;
	}

	public final void setCmdHandler(PagedGridMenu.PageActionHandler cmdHandler) {
		mCmdHandler = cmdHandler;
	}
}
