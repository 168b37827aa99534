package com.bratania.cubecore.ts.r180.directio;

import android.os.Handler;
import android.os.Looper;

import com.bratania.cubecore.ts.r180.BrataniaR180RPCIDs;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The queue of the direct link's commands. An enqueued command is pending until its response is
 * handled: a worker runs the commands one after the other (those that may run while another is
 * running on a second worker), hands each answered one back to its link
 * (BrataniaR180DirectIO.HandleIncomingResponse) and has the link handle the responses on the main
 * thread.
 */
public final class BrataniaR180DirectIOCmds {
	private static final ArrayList<BrataniaR180DirectIOPendingCmd> sPending = new ArrayList<>();
	private static final ConcurrentLinkedQueue<BrataniaR180DirectIOPendingCmd> sResponses = new ConcurrentLinkedQueue<>();
	private static final ExecutorService sWorker = Executors.newSingleThreadExecutor(BrataniaR180DirectIOCmds::daemon);
	private static final ExecutorService sParallelWorker = Executors.newSingleThreadExecutor(BrataniaR180DirectIOCmds::daemon);

	private BrataniaR180DirectIOCmds() {
	}

	/** A worker thread that does not keep the program alive. */
	static Thread daemon(Runnable r) {
		final Thread t = new Thread(r, "R180DirectIO");
		t.setDaemon(true);
		return t;
	}

	/** Queues {@code req} to be run; it stays pending until its response is handled. */
	public static synchronized void EnqueueRequest(final BrataniaR180DirectIOPendingCmd req) {
		sPending.add(req);
		(req.canBeExecutedWhileOtherCmdIsRunning() ? sParallelWorker : sWorker).execute(() -> run(req));
	}

	private static void run(BrataniaR180DirectIOPendingCmd req) {
		synchronized (BrataniaR180DirectIOCmds.class) {
			if (!sPending.contains(req))
				return; // cleared meanwhile
		}
		req.StartSync();
		req.mDio.HandleIncomingResponse(req);
		new Handler(Looper.getMainLooper()).post(req.mDio::HandlePendingResponses);
	}

	/** Index of the first pending command {@code rpcId}, -1 for none. */
	public static synchronized int FindPendingCmdByRPCID(BrataniaR180RPCIDs rpcId) {
		for (int i = 0; i < sPending.size(); i++)
			if (sPending.get(i).getRPCID() == rpcId)
				return i;
		return -1;
	}

	public static synchronized int CountPendingCmdByRPCID(BrataniaR180RPCIDs rpcId) {
		int n = 0;
		for (BrataniaR180DirectIOPendingCmd c : sPending)
			if (c.getRPCID() == rpcId)
				n++;
		return n;
	}

	/** Drops every pending command and every response not handled yet. */
	public static synchronized void ClearPendingRequests() {
		sPending.clear();
		sResponses.clear();
	}

	/** Removes {@code req} from the pending commands; false when it was not pending. */
	public static synchronized boolean ForcedRemoveRequest(BrataniaR180DirectIOPendingCmd req) {
		return sPending.remove(req);
	}

	public static void EnqueueIncomingResponseToHandle(BrataniaR180DirectIOPendingCmd req) {
		sResponses.add(req);
	}

	/** The next response to handle (taken off the queue with {@code remove}), null for none. */
	public static BrataniaR180DirectIOPendingCmd GetPendingResponseToHandle(boolean remove) {
		return remove ? sResponses.poll() : sResponses.peek();
	}
}
