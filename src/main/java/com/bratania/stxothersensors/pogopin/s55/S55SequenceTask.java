/*
 * Runs an S55PogoPin's configured power sequences one after another on a background thread. It
 * clears the status before each sequence and stops early once the pin reports any pending entry.
 */
package com.bratania.stxothersensors.pogopin.s55;

import java.util.List;

final public class S55SequenceTask implements Runnable {

    final S55PogoPin pogoPin;

    public S55SequenceTask(S55PogoPin pogoPin) {
        this.pogoPin = pogoPin;
    }

    @Override
    public final void run() {
        try {
            List<String> sequences = pogoPin.getSequences();
            for (String seqname : sequences) {
                pogoPin.setStatus("");
                // Blocks for the sum of the sequence's delays while runSequence holds the class
                // lock.
                pogoPin.runSequence(this.pogoPin, seqname);

                // Stop as soon as something is left pending
                List<String> pending = pogoPin.getPending();
                if (!pending.isEmpty())
                    return;
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
}
