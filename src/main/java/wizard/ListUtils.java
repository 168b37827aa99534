package wizard;

import com.bratania.custom.wizheader.WizardStepGroup;
import com.bratania.custom.wizheader.WizardSubStep;
import com.bratania.project.cubesp.sfs.PageRegistry;

/**
 * Builds a wizard step's chain of sub steps one after the other.
 */
public final class ListUtils {

	private ListUtils() {
	}

	/**
	 * Makes current the sub step of page (with its description and title) and puts a new sub step
	 * after it in the group, which it returns for the next page of the chain.
	 */
	public static WizardSubStep appendSubStep(PageRegistry.Page page, WizardSubStep current, int descriptionRes, int titleRes,
			WizardStepGroup group) {
		current.setId(page.asInt());
		current.setDescription(descriptionRes);
		current.setTitle(titleRes);
		WizardSubStep next = new WizardSubStep(current.getContext(), 0);
		group.addSubStepAfter(current, next);
		return next;
	}
}
