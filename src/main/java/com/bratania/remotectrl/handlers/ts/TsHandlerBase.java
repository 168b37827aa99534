package com.bratania.remotectrl.handlers.ts;

import android.util.Log;

import com.bratania.cube.config.AppConfigHolder;
import com.bratania.CurrentDevice;
import com.bratania.device.data.ts.TSDataPersister;
import com.bratania.device.data.ts.TSDataStore;
import com.bratania.device.data.ts.TSDeviceController;
import com.bratania.device.io.DeviceStream;
import com.bratania.remotectrl.RemoteControl;
import com.bratania.remotectrl.packets.generic.RemotePacket;

import remotecore.PacketHandler;

/**
 * Abstract superclass for handlers that process requests to return, set or execute something in instruments.
 * Supports generic behavior concerning query and set/execute logic.
 */
public abstract class TsHandlerBase extends PacketHandler
{
	private static final String TAG = "CRCPH_TS_HB";
	//--------------------------------------------------------------------------
	/* Public overrides */
	//--------------------------------------------------------------------------
	@Override
	public final void handle(DeviceStream stream, RemotePacket packet)
	{
		// Packet type selects the path. Queries and set/exec requests call the subclass executors;
		// rtDone and rtNotDone are treated as results to store. Other types throw.
		switch (packet.getType())
		{
			case rtInvalid:
				throw new RuntimeException("Packet has type rtInvalid!");
			case rtQuery:
			{
				// 1 = executed, 0 = not executed, -1 = executor threw
				int result;
				try
				{
					result = executeQuery(packet) ? 1 : 0;
				}
				catch (Exception e)
				{
					e.printStackTrace();
					result = -1;
				}
				// Only non-zero outcomes are logged: 1 when the executor returned true, -1 when it
				// threw. A false result produces no log.
				if (result != 0)
				{
					if (result == -1)
						Log.d(TAG, "Executor of QUERY " + packet.getCommandName() + " crashed." );
					else
						Log.d(TAG, "Executor of QUERY " + packet.getCommandName() + " returned " + result);
				}
				break;
			}
			case rtSetOrExec:
				// executeSet's return value is ignored and its exceptions are swallowed, so no
				// failure reaches the sender.
				try { executeSet(packet); } catch(Exception e) { e.printStackTrace(); }
				break;
			case rtDone:
			case rtNotDone:
				// Execute reply logic
				try
				{
					TSDataStore globalDs = TSDataStore.getInstance();
					// Results go into a copy first. If storeResult throws or returns false, the
					// global store stays untouched.
					TSDataStore tempStore = TSDataStore.copyOf(globalDs);
					if (storeResult(packet, tempStore))
					{
						// On success the steps run in order: merge into the global store, persist
						// it, then notify. The controller therefore sees persisted data.
						globalDs.mergeWithOther(tempStore);
						TSDataPersister.persist(globalDs, false);
						TSDeviceController.getInstance().notifyReplyDone(packet.getRequestId());
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
			default:
				throw new RuntimeException("Unhandled packet type!");
		}
	}
	//--------------------------------------------------------------------------
	/* Generic API */
	//--------------------------------------------------------------------------
	/**
	 * Sends a packet to indicate the RemotePacket was successfully processed and was a "done" result
	 *
	 * @param pkt the packet to send back
	 * @return true on success, false on failure
	 */
	public static boolean replyDone(RemotePacket pkt)
	{
		AppConfigHolder.getInstance();
		RemoteControl remCtrl = RemoteControl.forDevice(CurrentDevice.get());
		// When not ready, returns false without sending and without changing the packet.
		if (!remCtrl.isReady()) {
			return false;
		}
		// The incoming packet is reused as the reply. Its type becomes rtDone and no further reply
		// is expected.
		pkt.setExpectsReply(false);
		pkt.setType(RemotePacket.PacketType.rtDone);
		return pkt.send(remCtrl);
	}
	//--------------------------------------------------------------------------
	/* Methods to override */
	//--------------------------------------------------------------------------
	public abstract boolean executeQuery(RemotePacket packet);
	public abstract boolean executeSet(RemotePacket packet);
	/**
	 * Implementations write into the given copy. Returning true commits it to the global store.
	 */
	public abstract boolean storeResult(RemotePacket packet, TSDataStore data);
}
