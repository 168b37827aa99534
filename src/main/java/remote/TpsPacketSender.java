package remote;

import com.bratania.remotectrl.packets.tps.TpsPacketFields;

import java.util.ArrayList;
import java.util.List;

/**
 * Queue of the TPS info packets (station, target point, last collected point) for the remote
 * control peer; the remote-control link takes them with takePending.
 */
public final class TpsPacketSender {
    private static final ArrayList<List<TpsPacketFields.Field>> sPending = new ArrayList<List<TpsPacketFields.Field>>();
    private static final int MAX_PENDING = 32;

    private TpsPacketSender() {
    }

    /**
     * Queues a copy of the packet; the oldest is dropped when the queue is full. Empty packets are
     * not queued.
     */
    public static void send(List<TpsPacketFields.Field> packet) {
        if (packet == null || packet.isEmpty())
            return;
        synchronized (sPending) {
            if (sPending.size() >= MAX_PENDING)
                sPending.remove(0);
            sPending.add(new ArrayList<TpsPacketFields.Field>(packet));
        }
    }

    /**
     * The queued packets, oldest first; the queue is emptied.
     */
    public static List<List<TpsPacketFields.Field>> takePending() {
        synchronized (sPending) {
            ArrayList<List<TpsPacketFields.Field>> out = new ArrayList<List<TpsPacketFields.Field>>(sPending);
            sPending.clear();
            return out;
        }
    }
}
