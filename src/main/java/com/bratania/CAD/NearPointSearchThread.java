/*
 * Runs a background thread that repeatedly searches for near and snap points for the CAD draw
 * panel. At start it imports DXF entities once into the shared SnapCollector. Each loop pass takes
 * the collector's lock, clears candidates, runs the enabled searchers in turn, commits results,
 * posts a UI task, then waits on m_oSync. requestSearch copies a new request into the collector
 * and wakes the thread, but only while it is waiting. stopSearch clears m_bContinue and
 * interrupts, which ends the loop at its next check.
 */
package com.bratania.CAD;

import androidx.fragment.app.FragmentActivity;

import com.bratania.cubebasedefs.xsync.SyncLock;
import com.bratania.cubebasedefs.xsync.SyncObject.LockRelease;

public final class NearPointSearchThread
		extends java.lang.Thread
		implements CadEntityMarker {

	/**
	 * The minimum gap between the starts of two searches, and also the longest time stopSearch
	 * waits for the thread to end.
	 */
	private static final long MINIMUM_TIME_MS_BETWEEN_SEARCH = 50; // ms

	private static final boolean bLog = false;

	private final FragmentActivity m_oContext;
	private final ExchangeCallback m_oExchangeInterface;
	private boolean mEnableODA = false;

	private final com.bratania.cubeminicad.SnapCollector m_oExchange =
			new com.bratania.cubeminicad.SnapCollector();

	/**
	 * volatile, so a stop set from another thread is seen by the loop without a lock.
	 */
	private volatile boolean m_bContinue = true;

	private final Object m_oSync = new Object();

	/**
	 * Hands the collector with the committed results to the draw panel. The cast holds because the
	 * constructor only accepts a DrawPanelViewCAD.
	 */
	public static void updateDrawPanel(final NearPointSearchThread oHelper) {
		final ExchangeCallback oCallBack = oHelper.m_oExchangeInterface;
		final com.bratania.cubeminicad.SnapCollector oRequest = oHelper.m_oExchange;

		((DrawPanelViewCAD) oCallBack).onSearchFinished(oRequest);

	}

	public final boolean isRunning() {
		return m_bContinue;
	}

	/**
	 * Blocks for at most one 50 ms join, so the thread may still be finishing its current pass
	 * when this returns.
	 */
	public final void stopSearch() {

		m_bContinue = false;

		interrupt();

		if (isAlive() == true)
			try {
				join(MINIMUM_TIME_MS_BETWEEN_SEARCH);
			} catch (final Exception oExcept) {
				// ignored
			}
	}

	/** stopSearch under the name the draw panel uses. */
	public final void cancel() {
		stopSearch();
	}

	/** requestSearch under the name the draw panel uses. */
	public final boolean request(final com.bratania.cubeminicad.SnapCollector oRequest) {
		return requestSearch(oRequest);
	}

	/**
	 * Stops the search and waits until the thread has ended (stopSearch waits only briefly).
	 */
	public final void stopAndWait() {

		stopSearch();

		while (isAlive() == true)
			try {
				join();
			} catch (final InterruptedException oExcept) {
				Thread.currentThread().interrupt();
				break;
			}
	}

	public final boolean requestSearch(final com.bratania.cubeminicad.SnapCollector oRequest) {
		// Accepted only while the thread is parked in wait(), in the WAITING or TIMED_WAITING
		// state. Before start, during a search, or after the thread ends, the request is refused
		// and false is returned. A notify during the minimum-delay wait cuts that delay short.
		if (isInterrupted() == false) {
			final State uState = getState();
			if ((uState == State.WAITING) || (uState == State.TIMED_WAITING)) {
				m_oExchange.assign(true, oRequest);
				synchronized (m_oSync) {
					m_oSync.notify();
				}

				return true;
			}
		}

		return false;
	}

	public NearPointSearchThread(final FragmentActivity oContext,
			final DrawPanelViewCAD oExchangeInterface,
			final com.bratania.cubeminicad.SnapCollector oRequest) {

		super("SearchNearPointsThread");

		m_oContext = oContext;
		m_oExchangeInterface = oExchangeInterface;

		// The first request is stored before start, so the first pass already has data.
		m_oExchange.assign(true, oRequest);

		// Priority 3 is below Thread.NORM_PRIORITY (5), which keeps the search behind
		// normal-priority threads such as the UI thread.
		setPriority(3);

		mEnableODA = com.bratania.base.AppFeatures.getInstance()
				.hasFeature(com.bratania.base.AppFeature.afEnableODA);
	}

	@Override
	public final void run() {

		// m_oListEntitiesDXF is set before the import runs. A failed import therefore leaves a
		// partly filled list that later runs reuse and do not import again.
		if (m_oExchange.m_oListEntitiesDXF == null) {
			final SyncLock oLock = m_oExchange.Lock("importDXF");
			try {
				m_oExchange.m_oListEntitiesDXF = new CadEntitySelection();
				DxfImporter.importDxfEntities(m_oExchange.m_oListEntitiesDXF);
			} catch (final Exception oExcept) {
				oExcept.printStackTrace();
			} finally {
				((LockRelease) oLock).release();
			}

		}

		while (m_bContinue == true) {

			final long dStartStamp = System.currentTimeMillis();

			{
				final SyncLock oLock = m_oExchange
						.Lock("verifyNearPointAndEntity");
				try {
					m_oExchange.clearCandidates();

					snap.SnapHelper.getInstance();
					final boolean bSearchProjectData =
							(m_oExchange.m_oActiveProjectDataSource != null);

					final com.bratania.CAD.MiniCADIntegration.EntityCollector oEntityHelper =
							com.bratania.CAD.MiniCADIntegration.EntityCollector
									.getInstance();
					final boolean bSearchEntities = oEntityHelper.prepare(this,
							m_oExchange);

					modes.ModeHelper oModeHelper = null;
					if (com.bratania.base.BaseUtils.isModeHelperEnabled())
						oModeHelper = modes.ModeHelper
								.getInstance();

					final com.bratania.layer.NearPointSearcher oSucker = ((mEnableODA == true)
							? com.bratania.layer.NearPointSearcher
									.getInstance()
							: null);

					// m_bContinue is checked before most searcher steps, so a stop skips the rest
					// of the pass, and results are committed only if no stop arrived.
					if (m_bContinue == true) {

						if ((m_bContinue == true) && (bSearchProjectData == true))
							snap.SnapHelper.search(this, m_oExchange);

						if ((m_bContinue == true) && (bSearchEntities == true))
							oEntityHelper
									.search(this,
											m_oExchange,
											com.bratania.CAD.MiniCADIntegration.EntityCollector.StepType.stepOne);

						if ((m_bContinue == true) && (oModeHelper != null))
							modes.ModeHelper.search(m_oExchange);

						if ((m_bContinue == true) && (oSucker != null))
							oSucker.search(this, m_oExchange);

						if (bSearchEntities == true)
							oEntityHelper
									.search(this,
											m_oExchange,
											com.bratania.CAD.MiniCADIntegration.EntityCollector.StepType.stepTwo);

						if (m_bContinue == true) {
							m_oExchange.commitResults();
						}
					}

					oEntityHelper.finish();
				} catch (final Exception oExcept) {
					oExcept.printStackTrace();
				} finally {
					((LockRelease) oLock).release();
				}
			}

			if (m_bContinue == false)
				break;

			m_oContext.runOnUiThread(
					new androidx.activity.NearPointSearchUiTask(this, 13));

			if (m_bContinue == false)
				break;

			// / put search thread to sleep
			synchronized (m_oSync) {
				try {
					m_oSync.wait();
				} catch (final InterruptedException oExcept) {
					m_bContinue = false;
				}
			}

			if (m_bContinue == false)
				break;

			// / calculate time taken by search routine
			// / implements thread waiting for minimum delay

			final long dDeltaStamp = (System.currentTimeMillis() - dStartStamp);
			// Time is measured from the start of the pass, so the wait for a request counts toward
			// it. Example: a 20 ms pass woken at once waits 30 ms more, while a wake after 50 ms
			// or more goes straight on.
			final long dRemainStamp = MINIMUM_TIME_MS_BETWEEN_SEARCH
					- dDeltaStamp;

			if (dRemainStamp > 0) {
				synchronized (m_oSync) {
					try {
						m_oSync.wait(dRemainStamp);
					} catch (final InterruptedException oExcept) {
						m_bContinue = false;
					}
				}
			}

			if (m_bContinue == false)
				break;
		}

	}

}
