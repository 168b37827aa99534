package menuutil;

import com.bratania.cube.CommandEntry;

import java.util.List;

/**
 * Helpers for building menu entry lists (see helpers.ListUtils).
 */
public final class MenuListHelper {

	private MenuListHelper() {
	}

	/** Adds the filled entry to list and returns a fresh entry for the next item. */
	public static CommandEntry addAndCreateNext(List<CommandEntry> list, CommandEntry entry) {
		return helpers.ListUtils.addAndCreateNext(list, entry);
	}
}
