package remotecore;

import com.bratania.device.io.DeviceStream;

/**
 * The notifications that the generic handlers pass on to the listeners registered on a device's
 * {@link com.bratania.remotectrl.RemoteControl}.
 */
public final class RemoteCids {

	private RemoteCids() {
	}

	public enum RemoteCid {
		cidRemoteByeByeNotification,
		cidRemoteDevChangeNotification,
		cidRemoteLongOpNotification,
		cidRemoteLongOpCancelNotification
	}

	/** Gets a notification; {@code args} holds the packet. */
	public interface Listener {
		void onReceive(DeviceStream stream, RemoteCid cid, Object[] args);
	}
}
