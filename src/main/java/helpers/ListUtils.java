package helpers;

import com.bratania.cube.CommandEntry;

import java.util.List;

/**
 * Helpers for building menu entry lists.
 */
public final class ListUtils {

	private ListUtils() {
	}

	/** Adds the filled entry to list and returns a fresh entry for the next item. */
	public static CommandEntry addAndCreateNext(List<CommandEntry> list, CommandEntry entry) {
		list.add(entry);
		return new CommandEntry();
	}
}
