/*
 * Deletes the entities picked in the view's selection window after a yes/no question. mStep moves
 * from eSelect to eConfirm to eDone. An empty selection, a no answer, or any event once deleting
 * is done ends the command.
 */
package com.bratania.CAD.COGO;

import com.bratania.CAD.ActivityNewCAD;
import com.bratania.CAD.CogoRequest;
import com.bratania.CAD.ConfirmArg;
import com.bratania.CAD.DrawPanelViewCAD;
import com.bratania.CAD.EntityCollection;
import com.bratania.cubeminicad.BaseEntity;
import com.bratania.cubeminicad.EntityItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the entities the user selects, after a confirmation.
 */
public class CogoTrash extends CogoSession {

	private enum Step {
		eSelect, eConfirm, eDone
	}

	private final DrawPanelViewCAD mView;
	private Step mStep = Step.eSelect;
	/**
	 * Counts only the items actually deleted, which are BaseEntity instances, for the result
	 * message.
	 */
	private int mDeleted = 0;

	/** activity: the CAD screen running the command (the view's host). */
	public CogoTrash(final ActivityNewCAD activity, final DrawPanelViewCAD view) {
		mView = view;
	}

	@Override
	public void start() {
		mStep = Step.eSelect;
		mDeleted = 0;
		mView.handleCogoRequest(CogoRequest.eSelectMultiEntities, null);
	}

	@Override
	public void doAction(final CogoAction action) {
		// Pointer actions other than close are ignored; the selection window does the picking.
		if (action == CogoAction.eCogoClose)
			mView.handleCogoRequest(CogoRequest.eEndProcess, null);
	}

	@Override
	public void onEvent(final Event event) {
		if (mStep == Step.eSelect && event == Event.eSelectionOK) {
			final int count = mView.getCogoEntities().size();
			// An empty selection ends the command without asking anything.
			if (count == 0) {
				mView.handleCogoRequest(CogoRequest.eEndProcess, null);
				return;
			}
			// The step is set before the question so that onConfirm accepts the answer.
			mStep = Step.eConfirm;
			final ConfirmArg arg = new ConfirmArg();
			arg.msg = "Delete " + count + " entities?";
			mView.handleCogoRequest(CogoRequest.eAskConfirm, arg);
		} else if (mStep == Step.eDone) {
			mView.handleCogoRequest(CogoRequest.eEndProcess, null);
		}
	}

	@Override
	public void onConfirm(final boolean yes) {
		// Answers that arrive outside the eConfirm step are ignored.
		if (mStep != Step.eConfirm)
			return;
		if (!yes) {
			mView.handleCogoRequest(CogoRequest.eEndProcess, null);
			return;
		}
		final EntityCollection selected = mView.getCogoEntities();
		// The selection is copied first, so the deletions run over a fixed list and not the view's
		// collection.
		final List<EntityItem> items = new ArrayList<>();
		for (final EntityItem item : selected)
			items.add(item);
		for (final EntityItem item : items) {
			// Items that are not BaseEntity cannot be deleted here and are left out of the count.
			if (item instanceof BaseEntity) {
				((BaseEntity) item).delete();
				mDeleted++;
			}
		}
		mView.clearSelection();
		// Set before the result is shown, so the next event ends the command.
		mStep = Step.eDone;
		mView.handleCogoRequest(CogoRequest.eInvalidate, null);
		mView.handleCogoRequest(CogoRequest.eShowResult, null);
	}

	@Override
	public String getMessage() {
		switch (mStep) {
			case eSelect:
				return "Select the entities to delete, then OK";
			case eConfirm:
				return "Confirm the deletion";
			default:
				return mDeleted + " entities deleted";
		}
	}
}
