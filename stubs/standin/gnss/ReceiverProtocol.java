// Stands in for a GNSS receiver (no receiver is attached to this machine): one command language
// of the receiver, answered from its state.
package standin.gnss;

import java.util.List;

public interface ReceiverProtocol {

	/**
	 * The lines that the receiver sends back for one text command (given without its line end),
	 * after applying it to state; null when the command is not of this language.
	 */
	List<String> answer(String command, ReceiverState state);

	/** The bytes sent back for one binary command frame; null when it is not of this language. */
	default byte[] answerFrame(byte[] frame, ReceiverState state) {
		return null;
	}
}
