package com.bratania.stxothersensors.bluetooth.wlt8761;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import androidx.appcompat.app.ProgramHelpers;

import baudrates.BaudRateUtil;
import encoding.CharsetConstants;
import com.bratania.cubebasedefs.string.DataBuffer;
import com.bratania.cubebasedefs.string.DelimiterSearch;
import com.bratania.cubebasedefs.string.OffsetSpec;
import com.bratania.cubebasedefs.xsync.SyncLock;
import com.bratania.cubebasedefs.xsync.SyncObject;
import com.bratania.device.activity.tps.TpsDevice.StatusListener;
import com.bratania.stxothersensors.bluetooth.BluetoothModule;
import com.bratania.stxothersensors.bluetooth.BluetoothServerSocket;
import com.bratania.stxothersensors.bluetooth.BluetoothType;
import com.bratania.stxothersensors.bluetooth.RemoteBluetoothDevice;
import com.bratania.stxothersensors.pogopin.PogoPinManager;
import com.bratania.stxothersensors.pogopin.ut32.PogoPinConfig;
import com.bratania.stxothersensors.serialport.BrataniaSerialPort;
import logging.Logger;
import profiles.ProfileConstants;
import serialsettings.BaudRate;
import serialsettings.DataBits;
import serialsettings.FlowControl;
import serial.InputSource2;
import serialsettings.Parity;
import serial.SerialOutputStream;
import serialsettings.StopBits;
import strings.StringFormat;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Bluetooth adapter driving a WLT8761 chip through AT commands sent on a serial port.
 */
public final class WltBluetoothAdapter extends SyncObject implements BluetoothModule {
	private static final String TAG = "WLT8761BtAd";
	
	private static final int RFCOMM_CHANNEL = 1;
	private static final int DISABLED_CHANNEL = Integer.MIN_VALUE;
	private static final int NOTYETREGISTERED_CHANNEL = -1;
	
	/**
	 * Charset to use for the communication with the chip
	 */
	private static final Charset csASCII = CharsetConstants.csASCII;

	/**
	 * Result of the parsing of the incoming data
	 */
	public enum ParseResult {
		NoEventAtOfs0,
		NeedMoreData,
		EventFound
	}

	/**
	 * Container class for an active connection
	 */
	public static final class ActiveConnection {
		/**
		 * true if it's an incoming connection, false if outgoing
		 */
		public boolean isIncoming;
		
		/**
		 * The linkId associated with the connection
		 */
		public int linkId;
		
		/**
		 * The local service in which the connection is active.
		 */
		public LocalService localService;
		
		/**
		 * It's the BT MAC address of the remote device with which the socket is connected
		 */
		public String macAddr;
		
		/**
		 * The socket, if not closed yet; otherwise, null.
		 */
		public RfcommSocket socket;
		
		/**
		 * A DataBuffer associated with this connection, used to store data received.
		 */
		public final DataBuffer rxBuffer;
		
		/**
		 * Constructor. The object is solely initialized - other fields are not
		 * 
		 * @param aIsIncoming value to assign to the field isIncoming.
		 */
		public ActiveConnection(boolean aIsIncoming) {
			isIncoming = aIsIncoming;
			rxBuffer = new DataBuffer(16384);
		}
	} 
	
	/**
	 * Container class for a local service, typically an Rfcomm Server Socket
	 */
	public static final class LocalService {
		/**
		 * UUID associated with the service
		 */
		public String uuid;
		
		/**
		 * Friendly name associated with the service
		 */
		public String name;
		
		/**
		 * Channel to which the service is currently assigned to. NOTYETREGISTERED_CHANNEL means the
		 * service has been added to the list but not yet registered.
		 */
		public int channel;
		
		/**
		 * If this is an Rfcomm Server Socket, it refers to its corresponding Java object.
		 */
		public RfcommServerSocket serverSocket;
		
		/**
		 * Creates a LocalService object, assigning the given parameters and initializing the
		 * serverSocket reference to null.
		 * @param aUuid UUID to assign to `uuid`
		 * @param aName Friendly name to assign to `name`
		 * @param aChannel Channel id to assign to `channel`
		 */
		public LocalService(String aUuid, String aName, int aChannel) {
			uuid = aUuid;
			name = aName;
			channel = aChannel;
			serverSocket = null;
		}
	}

	/**
	 * This class manages the discovery thread, that is started when the user asks to discover
	 * remote bluetooth devices around.
	 */
	public final class DiscoveryThread extends Thread {
		/**
		 * Application context
		 */
		@SuppressWarnings("FieldCanBeLocal")
		public Context mContext;
		
		/**
		 * A pointer to the bluetooth adapter
		 */
		private final WltBluetoothAdapter mAdapter;
		
		/**
		 * Constructor.
		 */
		public DiscoveryThread(Context aContext, WltBluetoothAdapter aAdapter) {
			mContext = aContext;
			mAdapter = aAdapter;
		}
		
		/**
		 * Main loop. The discovery is activated issuing the AT+INQUIRY command; start and end of
		 * the discovery are notified through broadcast intents.
		 */
		@Override
		public void run() {
			// Tell everybody we're started
			try {
				Intent intent = new Intent();
				intent.setAction("cube.bluetooth.adapter.action.DISCOVERY_STARTED");
				mContext.sendBroadcast(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// make sure we're configured
				boolean lFailed = false;
				// Makes up to ten passes to get the adapter enabled. It waits 50 ms while another
				// enable is in progress and stops after the first failed enable.
				for (int i = 0; i < 10; i++) {
					if (lFailed || mAdapter.isEnabled()) {
						break;
					}
					if (mAdapter.isEnabling()) {
						// wait
						SystemClock.sleep(50);
					} else {
						lFailed = !mAdapter.enable();
					}
				}

				// return in command mode
				getReadThread(mAdapter).pauseReads();
				// Reads are paused around this call so the read thread does not take the replies
				// that sendCommandAndReadReply waits for on the same port.
				mAdapter.returnToCommandMode();
				getReadThread(mAdapter).resumeReads();

				// send the command only if no inquiry end is still pending
				if (!isDiscoveryEndPending(WltBluetoothAdapter.this)) {
					// pause the thread
					getReadThread(mAdapter).pauseReads();

					// send command
					mAdapter.sendAtCommand(1000, "\rAT+INQUIRY\r");
					// The pending flag is set after the command is sent. parseIncoming clears it
					// on INQUIRYEND or INQUIRYEND2, and the wait below on its timeout. A flag still
					// set from an earlier cancelled run means no new inquiry is sent.
					setDiscoveryEndPending(WltBluetoothAdapter.this);

					// resume reads
					getReadThread(mAdapter).resumeReads();

					// pause a little bit: the inquiry result might be already here
					SystemClock.sleep(20);
				}

				// wait until the inquiry end is received or the timeout expires
				long lWaitStart = System.currentTimeMillis();
				// Waits at most 16 s for the inquiry end, polling every 100 ms. It also stops when
				// the adapter is disabled or the thread is interrupted.
				while (!lFailed && !isInterrupted() && mAdapter.isEnabled() && isDiscoveryEndPending(WltBluetoothAdapter.this)) {
					// check for timeout
					lFailed = System.currentTimeMillis() - lWaitStart > 16 * 1000;
					if (lFailed) {
						// no inquiry end came in time: let the next discovery send a new inquiry
						mDiscoveryEndPending = false;
						break;
					}

					// check for interruption
					if (isInterrupted()) {
						break;
					}

					// wait
					SystemClock.sleep(100);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Tell everybody we're finished
			if (!isInterrupted()) {
				// An interrupted discovery, as cancelDiscovery causes, sends no DISCOVERY_FINISHED
				// broadcast.
				try {
					Intent intent = new Intent();
					intent.setAction("cube.bluetooth.adapter.action.DISCOVERY_FINISHED");
					mContext.sendBroadcast(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	/**
	 * This is the thread designed to read asynchronous data from the serial input stream.
	 */
	public final class ReadThread extends Thread {
		private boolean mPauseReads;
		private boolean mPaused;
		private boolean mLoopingForReads;
		private boolean mAnyDataEverReceived;
		
		public synchronized boolean isPauseReads() {
			return mPauseReads;
		}
		
		public synchronized boolean isLoopingForReads() {
			return mLoopingForReads;
		}
		
		/**
		 * Asks the read thread to stop reading and waits up to 5 s for it to confirm. It returns
		 * after 5 s even when no confirmation comes, for example when the thread is not running.
		 * Each call needs a matching resumeReads, or the read thread stays paused.
		 */
		public void pauseReads() {
			synchronized (this) {
				mPauseReads = true;
			}
			// wait for 5 secs maximum
			long lStart = System.currentTimeMillis();
			while ((System.currentTimeMillis() - lStart) < 5000) {
				synchronized (this) {
					 if (mPaused) {
						 break;
					 }
				}
				try {
					Thread.sleep(5);
				} catch (Exception e) {
					// do nothing
				}
			}
		}
		
		public synchronized void resumeReads() {
			mPauseReads = false;
		}
		
		/**
		 * Constructor: sets default values
		 */
		public ReadThread() {
			mPauseReads = false;
			mPaused = false;
			mLoopingForReads = false;
			mAnyDataEverReceived = false;
		}
		
		/**
		 * Main loop
		 */
		@Override
		public void run() {
			// Reads into a local 16384-byte buffer and dispatches through onDataAvailable. It
			// stops when the port disappears, a read fails, the stream reports a negative count,
			// or the thread is interrupted.
			mLoopingForReads = true;
			DataBuffer buffer = new DataBuffer(16384);
			boolean stopAll = false;
			do {
				// check whether we were interrupted
				if (isInterrupted()) {
					break;
				}
				
				// try to get the input stream
				InputSource2 lStream = null;
				boolean locked = false;
				// TryLock keeps this loop from blocking on the adapter lock. When it fails, the
				// loop retries without sleeping.
				SyncLock lock = TryLock("ReadThread");
				if (lock != null) {
					locked = true;
					try {
						if (getSerialPort(WltBluetoothAdapter.this) != null) {
							lStream = getSerialPort(WltBluetoothAdapter.this).getInputStream();
						}
					} finally {
						lock.release();
					}
				}
				// in case the stream is not visible anymore, it's not an error cond: it's
				// just a sign that we must gracefully terminate
				if (lock != null) { // note: this code is outside the previous if block
					// A null stream while the lock was held means the port has been closed, and
					// the thread ends quietly.
					if (lStream == null) {
						break;
					}
				}
				
				// in case TryLock has failed, retry
				if (!locked) {
					continue;
				}
				
				// check for pause requests
				if (isPauseReads()) {
					// mPaused is set only here, after the stream was fetched and before any read.
					// pauseReads therefore returns once no read is in progress. While paused, the
					// loop polls every millisecond.
					synchronized (this) {
						mPaused = true;
					}
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
						// interrupted: stop reading
						break;
					}
					continue;
				} else {
					synchronized (this) {
						mPaused = false;
					}
				}
				
				// hang for more data
				int lDataAvail = 0;
				try {
					lDataAvail = lStream.available();
					if (lDataAvail < 0) {
						// A negative count stops the thread after this pass.
						stopAll = true;
					}
					if (lDataAvail == 0) {
						Thread.sleep(1);
					}
				} catch (IOException e) {
					// we MUST stop on an I/O error
					stopAll = true;
				} catch (InterruptedException e) {
					// we MUST stop on an interruption
					stopAll = true;
				}
				
				// handle data received
				if (!stopAll && (lDataAvail > 0 || buffer.getReadableCount() > 0)) {
					// Dispatch also runs with no new bytes when the buffer still holds an
					// incomplete event from an earlier pass.
					synchronized(this) {
						mAnyDataEverReceived = true;
					}
					
					// read available data
					int lRead = 0;
					try {
						if (lDataAvail > 0) {
							// adds data to the end of the std buffer; quit on a negative result
							lRead = buffer.readFromStream(lStream, getLog(WltBluetoothAdapter.this));
							if (lRead < 0) {
								stopAll = true;
							}
						}
						
						// is there anything to send up?
						if (!stopAll) {
							int lOldCount = 0;
							// Dispatch repeats while each pass shrinks the readable count. An
							// unchanged count means what remains is an incomplete event, which is
							// kept for the next read.
							do {
								// check for interruption
								if (isInterrupted()) {
									stopAll = true;
									break;
								}
								
								// get the number of readable bytes
								lOldCount = buffer.getReadableCount();
								
								// nothing left to dispatch
								if (lOldCount == 0) {
									break;
								}
								
								// try to dispatch the data received to the destination(s)
								onDataAvailable(WltBluetoothAdapter.this, buffer);
								
								// when the same number of bytes is still readable, nothing could
								// be done with the contents: stop here
								if (lOldCount == buffer.getReadableCount()) {
									break;
								}
							} while (true);
						}
					} catch (IOException e) {
						e.printStackTrace();
						// After an I/O error while dispatching, the thread waits until the adapter
						// monitor is free and then keeps looping.
						syncOnAdapter(WltBluetoothAdapter.this);
					}
				}
			} while (!stopAll);
		}
	};
	
	private final String mPortName;
	private final BaudRate mPortDefaultBaudrate;
	private final BaudRate mPortBaudrate2;
	private final Parity mPortParity;
	private final DataBits mPortDataBits;
	private final StopBits mPortStopBits;
	private final FlowControl mPortFlowControl;
	private final int mPortFlags;
	
	/**
	 * true if the enable() procedure is actually enabling
	 */
	private volatile boolean mIsEnabling;
	
	/**
	 * Serial port
	 */
	private BrataniaSerialPort mSerialPort;

	/**
	 * A thread that reads raw information from the serial port.
	 */
	private ReadThread mReadThread;
	
	/**
	 * Friendly name of this bluetooth module
	 */	
	private String mBTFriendlyName;
	
	/**
	 * List of local services
	 */
	private final List<LocalService> mLocalServices;
	
	/**
	 * List of active connections 
	 */
	private final List<ActiveConnection> mActiveConnections;
	
	/**
	 * True if the chip is in data mode
	 */
	protected final AtomicBoolean mInDataMode;
	
	/**
	 * List of the bonded devices
	 */
	private final Set<RemoteBluetoothDevice> mBondedDevices;
	
	/**
	 * The thread running the discovery of remote devices.
	 */
	private DiscoveryThread mDiscoveryThread;
	
	/**
	 * true if we're waiting for the end of the discovery phase
	 */
	private volatile boolean mDiscoveryEndPending;
	
	/**
	 * Log
	 */
	private Logger mLog;
	
	/**
	 * Constructor: initialize variables
	 */
	public WltBluetoothAdapter() {
		super("WLT8761BluetoothAdapter");
		
		// initialize the serial port settings
		if (ProgramHelpers.isPogoPinController()) {
			// When ProgramHelpers.isPogoPinController() holds, the port name comes from the pogo pin configuration, falling
			// back to /dev/ttyHSL2 when that is absent or empty. Both rates are 115200.
			PogoPinConfig pogoConfig = PogoPinManager.getInstance().getConfig();
			String portName = (pogoConfig != null) ? pogoConfig.getPortName() : "";
			mPortName = !portName.isEmpty() ? portName : "/dev/ttyHSL2";
			mPortDefaultBaudrate = BaudRate.B115200;
			mPortBaudrate2 = BaudRate.B115200;
		} else {
			mPortName = "/dev/ttyHSL2";
			// Otherwise both rates are the same, so enable skips the baud rate switch.
			mPortDefaultBaudrate = BaudRateUtil.defaultBaudRate();
			mPortBaudrate2 = mPortDefaultBaudrate;
		}
		mPortParity = Parity.NONE;
		mPortDataBits = DataBits.CS8;
		mPortStopBits = StopBits.B1;
		mPortFlowControl = FlowControl.NONE;
		mPortFlags = 0;
		mIsEnabling = false;
		
		// no serial port yet
		mSerialPort = null;
		
		// clear the thread
		mReadThread = null;
		
		// default friendly name
		mBTFriendlyName = "WLT8761_0001";
		
		// initialize the list of local services
		mLocalServices = new ArrayList<>(8);
		
		// initialize the list of active connection
		mActiveConnections = new ArrayList<>(8);
		
		// initially not in data mode
		mInDataMode = new AtomicBoolean(false);
		
		// initialize an empty set
		mBondedDevices = new HashSet<>();
		
		// clear discovery thread
		mDiscoveryThread = null;
		mDiscoveryEndPending = false;
		
		// clear log
		mLog = null;
	}
	
	/**
	 * Close the given socket
	 * @param aConn the ActiveConnection that must be closed
	 */
	public static void closeSocket(ActiveConnection aConn) {
		try {
			// Buffered received data is discarded even when the socket is already null.
			aConn.rxBuffer.clear();
			RfcommSocket lSocket = aConn.socket;
			// The field is cleared before close, so a second call finds null and does not close
			// again.
			if (lSocket != null) {
				aConn.socket = null;
				lSocket.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static ReadThread getReadThread(WltBluetoothAdapter adapter) {
		return adapter.mReadThread;
	}

	public static boolean isDiscoveryEndPending(WltBluetoothAdapter adapter) {
		return adapter.mDiscoveryEndPending;
	}

	public static void setDiscoveryEndPending(WltBluetoothAdapter adapter) {
		adapter.mDiscoveryEndPending = true;
	}

	public static BrataniaSerialPort getSerialPort(WltBluetoothAdapter adapter) {
		return adapter.mSerialPort;
	}

	public static Logger getLog(WltBluetoothAdapter adapter) {
		return adapter.mLog;
	}

	public static void onDataAvailable(WltBluetoothAdapter adapter, DataBuffer data) {
		SyncLock lock = adapter.Lock("OnDataAvailable");
		try {
			// Outgoing connections are always created with link id 0, so this finds them as well
			// as incoming connections on link 0.
			ActiveConnection lConn = adapter.findActiveConnectionByLinkId(0);
			if (lConn != null) {
				byte[] lData = data.getReadablePart();
				// append data to the I/O buffer
				SyncLock lock2 = lConn.rxBuffer.Lock("onDataReceived");
				try {
					// The source buffer is cleared only after the append. The read thread then
					// sees the readable count drop and keeps dispatching.
					lConn.rxBuffer.append(lData.length, lData);

					// clear the source data
					data.clear();

					// parse using the I/O buffer, that contains both previous data
					// and appended data
					adapter.parseIncoming(0, lConn.rxBuffer);
				} finally {
					lock2.release();
				}
			} else {
				// no connection: scan for events until none is found
				for (;;) {
					// parse event
					ParseResult r = adapter.parseIncoming(0, data);
					// no event at the beginning: skip one byte
					if (r == ParseResult.NoEventAtOfs0) {
						// Only one byte is skipped per call, because the loop then exits as r is
						// not EventFound. The read thread calls again for as long as the readable
						// count keeps shrinking.
						data.consume(1);
					}
					if (r != ParseResult.EventFound) {
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.release();
		}
	}

	public static void syncOnAdapter(WltBluetoothAdapter adapter) {
		// only waits until the adapter's monitor is free
		synchronized(adapter) {
		}
	}

	@Override
	public final boolean isDiscovering() {
		// True while a referenced discovery thread is still running.
		DiscoveryThread lThread = mDiscoveryThread;
		return (lThread != null) && lThread.isAlive();
	}

	/**
	 * Get a list of all bonded (paired) devices for this Bluetooth adapter.
	 * @param Ctxt a reference to the application context
	 */
	@Override
	public final Set<RemoteBluetoothDevice> getBondedDevices(Context Ctxt) {
		return Collections.unmodifiableSet(mBondedDevices);
	}
	
	/**
	 * Get the chip type for this bluetooth module
	 * @return the chip type associated with this bluetooth adapter
	 */
	@Override
	public final BluetoothType getAdapterType() {
		return BluetoothType.ctLongRangeBT_WLT8761OnSerialPort;
	}
	
	/**
	 * Create a listening RFCOMM Bluetooth socket
 	 * 
	 * @param ctxt An application's Context reference
	 * @param uuid The UUID to advertise for the service
	 * @return a Bluetooth socket associated to a listening RFCOMM service socket
	 * @throws IOException if the adapter is not enabled or the service could not be registered
	 */
	@Override
	public final BluetoothServerSocket listenUsingRfcomm(Context ctxt, UUID uuid) throws IOException {
		SyncLock lock = Lock("listenUsingRfcommWithServiceRecord");
		try {
			if (!isEnabled()) {
				// canceled
				throw new IOException();
			}
			// A new UUID is added with NOTYETREGISTERED_CHANNEL, so the second lookup finds it
			// unless registration threw.
			LocalService sd = findLocalServiceByUuid(uuid.toString());
			if (sd == null) {
				// if no service has already been registered, register one now.
				registerLocalService(uuid.toString());
				// query again
				sd = findLocalServiceByUuid(uuid.toString());
			}
			if (sd != null) {
				// Each call replaces the service's server socket, so incoming connections wake
				// only the latest one.
				sd.serverSocket = new RfcommServerSocket(this, sd.name, sd.uuid);
				return sd.serverSocket;
			}
		} finally {
			lock.release();
		}
		throw new IOException("Service not registered (uuid: " + uuid + ")");
	}
	
	/**
	 * Start the remote device discovery process.
	 * @param ctxt the context from which this operation is issued.
	 * @return always true
	 */
	@Override
	public final boolean startDiscovery(Context ctxt) {
		SyncLock lock = Lock("startDiscovery");
		try {
			// Any running discovery is interrupted and joined for up to 2 s before the new thread
			// starts.
			cancelDiscovery(ctxt);
			mDiscoveryThread = new DiscoveryThread(ctxt, this);
			mDiscoveryThread.start();
			return true;
		} finally {
			lock.release();
		}
	}
	
	/**
	 * Cancel the current device discovery process.
	 * @param ctxt the context from which this operation is requested
	 * @return always true
	 */
	@Override
	public final boolean cancelDiscovery(Context ctxt) {
		SyncLock lock = Lock("cancelDiscovery");
		try {
			if (mDiscoveryThread != null) {
				mDiscoveryThread.interrupt();
				try {
					mDiscoveryThread.join(2 * 1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mDiscoveryThread = null;
			}
			return true;
		} finally {
			lock.release();
		}
	}
	
	@Override
	public final boolean isEnabling() {
		return mIsEnabling;
	}
	
	/**
	 * Returns true if the local Bluetooth adapter is enabled or being enabled.
	 * 
	 * @return true if the adapter is enabled/enabling
	 */
	@Override
	public final boolean isActive() {
		return isEnabled() || isEnabling();
	}
	
	/**
	 * Turn on the local Bluetooth device.
	 * 
	 * @return true on success, false otherwise
	 */
	@Override
	public final boolean enable() {
		// Returns false without waiting while another enable is running. DiscoveryThread relies on
		// isEnabling to tell the two cases apart.
		if (isEnabled()) {
			// it's ok, just be sure it is active
			return true;
		}
		synchronized (this) {
			if (mIsEnabling) {
				// forbid calls until we've finished
				return false;
			}
			mIsEnabling = true;
		}
		try {
			// another enable may have completed in the meantime
			if (isEnabled()) {
				return true;
			}
			// Any previous port, connections, read thread and local services are torn down first,
			// while mIsEnabling stays set.
			closeSerialPort(false);
	
			// the streams of the serial port
			InputStream lIn;
			SerialOutputStream lOut;
			
			// Open the serial port in the default possible baudrate
			try {
				File f = new File(mPortName);
				
				// try to understand what's the baudrate
				BaudRate br = detectBaudrate(f);
				if (br == BaudRate.BInvalid) {
					return false;
				}
				// The chip is reset until it answers at the default or the second baud rate. Each
				// reset is followed by a new detection, and no answer at all ends enable with
				// false.
				for (;;) {
					// we need that chip is set to the default baudrate
					if ((br != mPortDefaultBaudrate) && (br != mPortBaudrate2)) {
						// do the reset
						resetChip(f, br);
						
						// scan again
						br = detectBaudrate(f);
						if (br == BaudRate.BInvalid) {
							return false;
						}
					} else {
						break;
					}
				}
	
				// finally, if default baudrate != final baudrate, switch to the final baudrate
				if (mPortDefaultBaudrate != mPortBaudrate2) {
					// Reached only when the two rates differ. The chip is told to switch to the
					// second rate, repeating until detection confirms it.
					for (;;) {
						if (br != mPortBaudrate2) {
							// switch baudrate
							switchBaudrate(f, br, mPortBaudrate2);
				
							// scan again
							br = detectBaudrate(f);
							if (br == BaudRate.BInvalid) {
								return false;
							}
						} else {
							break;
						}
					}
				}
	
				// The working port is always opened at the second rate, which detection has just
				// confirmed.
				if (mLog != null) {
					mLog.log("\r\n" + System.currentTimeMillis() + ": OPENING SERIAL PORT @" + mPortBaudrate2.asInt() + "\r\n");
				}
				// now that baudrate is validated and ok, open the port and get the streams
				mSerialPort = new BrataniaSerialPort(f, mPortBaudrate2, mPortDataBits, mPortParity, mPortStopBits, mPortFlowControl, mPortFlags, false);
				lIn = mSerialPort.getInputStream();
				lOut = mSerialPort.getOutputStream();
			} catch (IOException e) {
				// cleanup
				mSerialPort = null;
				return false;
			}
			
			// is the configuration ok?
			if ((lIn == null) || (lOut == null)) {
				if (mLog != null) {
					mLog.log("\r\n" + System.currentTimeMillis() + ": STREAMS ARE NULL, CLOSING SERIAL PORT\r\n");
				}
				mSerialPort.close();
				return false;
			}
	
			// program the chip
			if (!configureChip()) {
				if (mLog != null) {
					mLog.log("\r\n" + System.currentTimeMillis() + ": CHIP PROGRAMMING FAILED, CLOSING SERIAL PORT\r\n");
				}
				closeSerialPort(false);
				return false;
			} else {
				if (mLog != null) {
					mLog.log("\r\n" + System.currentTimeMillis() + ": CHIP PROGRAMMING SUCCEEDED, STARTING TASKS...\r\n");
				}
			}
	
			// first of all, if there's an existing thread, remove it
			try {
				// closeSerialPort normally clears mReadThread already. This covers a thread left
				// over when no port was open at that time.
				if (mReadThread != null) {
					mReadThread.interrupt();
					try {
						mReadThread.join(5 * 1000);
					} catch (InterruptedException e) {
						// we'll let it go on
					} catch (Exception e) {
						e.printStackTrace();
					}
					mReadThread = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	
			// create the read thread
			mReadThread = new ReadThread();
			// Priority 7 is above the normal thread priority of 5.
			mReadThread.setPriority(7);
			// enable then polls every 5 ms until run() has set mLoopingForReads, so reading has
			// begun before services are added.
			mReadThread.start();
			// wait until the thread is started
			while (!mReadThread.isLoopingForReads()) {
				if (mReadThread.isInterrupted()) {
					break;
				}
				try {
					Thread.sleep(5);
				}catch (Exception e) {
					// do nothing
				}
			}
	
			// add static local services
			SyncLock lock = Lock("AddStandardLocalServices");
			try {
				// The SPP service is added on RFCOMM_CHANNEL at each successful enable.
				// closeSerialPort clears the list when it closes a port.
				LocalService lSvc = new LocalService(ProfileConstants.SPP_UUID.toString(), "RFCOMM", RFCOMM_CHANNEL);
				mLocalServices.add(lSvc);
			} finally {
				lock.release();
			}

			for (LocalService svc : mLocalServices) {
				int c = svc.channel;
			}
		} finally {
			// Cleared on every exit path, including the early returns, so a failed enable can be
			// retried.
			mIsEnabling = false;
		}
		return true;
	}

	@Override
	public final void stopLeScan(BluetoothAdapter.LeScanCallback callback) {
		// BLE scan is not supported
	}

	@Override
	public final void setStatusListener(StatusListener userListeners) {
		// not supported
	}
	
	/**
	 * Set the friendly name of the Bluetooth chip
	 * @param aName the new friendly name
	 * @return true if the name is not empty
	 */
	@Override
	public final boolean setFriendlyName(String aName) {
		boolean canbeSet = false;
		boolean queueWrite = false;
		synchronized(this) {
			// A null name throws. A blank name is rejected, and an unchanged name sends nothing.
			String trimmed = aName.trim();
			canbeSet = !trimmed.isEmpty();
			if (canbeSet && !trimmed.equals(mBTFriendlyName)) {
				mBTFriendlyName = trimmed;
				queueWrite = true;
			}
		}
		if (queueWrite) {
			// execute instantly the write name command, if enabled and in command mode
			if (isEnabled() && !mInDataMode.get()) {
				// Nothing is sent in data mode or when disabled. The stored name is then applied
				// by configureChip at the next enable.
				setLocalName(300, mBTFriendlyName);
			}
		}
		return canbeSet;
	}
	
	/**
	 * Check the status of the bluetooth adapter
	 * @return true if the serial port is open
	 */
	@Override
	public final boolean isEnabled() {
		SyncLock lock = Lock("isEnabled");
		try {
			if (mSerialPort != null) {
				return mSerialPort.isOpen();
			} else {
				return false;
			}
		} finally {
			lock.release();
		}
	}
	
	/**
	 * Programs the chip settings (name, discovery mode, echo, pairing, pin code) and resets it.
	 * This function assumes that the serial port has already been successfully opened.
	 * @return true if the chip is successfully programmed, false otherwise
	 */
	public final boolean configureChip() {
		// check for communication problems
		if (mSerialPort.getOutputStream() == null) {
			return false;
		}
		// Reads are paused so the read thread does not consume the chip's replies. resumeReads in
		// finally runs on every exit.
		try {
			// pause the reads thread, we'll set some data
			if (mReadThread != null) {
				mReadThread.pauseReads();
			}

			// reset the chip
			if (sendCommand(5000, "AT+RESET")) {
				// After a reset, input is dropped for up to 5 s or until the chip reports it is
				// back in AT command mode.
				SyncLock lock = Lock("ReadAndDropAllData");
				try {
					drainInput(5000, mSerialPort, "+IND=Enter AT Cmd mode");
				} finally {
					lock.release();
				}
			}

			// set the friendly name
			setLocalName(100, mBTFriendlyName);
			// set the discovery mode
			sendAtCommand(100, StringFormat.format("AT+SETDISCOVERYMODE=%s",
							String.valueOf(1)));

			// disable echo mode
			sendAtCommand(100, "AT+ECHO=0");

			// disables Pairing
			sendAtCommand(100, "AT+SETPAIRMODE=0");

			// enable pairing
			sendAtCommand(100, "AT+SETPAIRMODE=1");

			// set pin code
			setPinCode();

			// send a bare newline
			sendCommand(0, "\n");

			// drop whatever's still in the input buffer before the final reset
			dropPendingData(50);

			// final reset
			if (sendCommand(5000, "AT+RESET")) {
				SyncLock lock = Lock("ReadAndDropAllData");
				try {
					drainInput(5000, mSerialPort, "+IND=Enter AT Cmd mode");
				} finally {
					lock.release();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Only an exception gives false. Commands above that fail or get no answer still count
			// as success.
			return false;
		} finally {
			// resume reads
			if(mReadThread != null)
				mReadThread.resumeReads();
		}
		// done
		return true;
	}
	
	/**
	 * Drop the pending input data of the serial port
	 * @param timeoutMs max amount of milliseconds to spend dropping data
	 */
	public final void dropPendingData(long timeoutMs) {
		SyncLock lock = Lock("ReadAndDropAllData");
		try {
			drainInput(timeoutMs, mSerialPort, null);
		} finally {
			lock.release();
		}
	}

	/**
	 * Drains the incoming stream while data is available, until the marker is found or the
	 * timeout expires
	 */
	public final void drainInput(long timeoutMs, BrataniaSerialPort port, String markerString) {
		// A null port or a null stream makes this a no-op.
		if (port != null) {
			OutputStream out = port.getOutputStream();
			InputStream in = port.getInputStream();
			if (out != null && in != null) {
				// instantly flushes request that are being written
				try {
					out.flush();
				} catch (Exception e) {
					// just discard
				}

				// drop all pending data
				byte[] buf = new byte[512];
				try {
					int totalread = 0;
					String rxTxtData = "";
					long now = System.currentTimeMillis();
					// The loop ends as soon as no byte is available. It therefore returns at once
					// when the chip has not answered yet, even with a marker and a long timeout.
					for (;;) {
						// nothing more available: done
						if (in.available() <= 0) {
							break;
						}
						int read = in.read(buf, 0, buf.length);
						// A zero-length read ends the drain only after some data has been read. A
						// negative read always ends it.
						if (((totalread != 0) && (read == 0)) || (read < 0)) {
							break;
						}
						if (read > 0) {
							totalread += read;

							// append to the text received so far
							rxTxtData = rxTxtData + new String(buf, 0, read, csASCII);

							// Log drop data
							if (mLog != null) {
								mLog.log("\r\n" + System.currentTimeMillis() + ": DROPPING <");
								mLog.logBytes(read, buf);
								mLog.log(">\r\n");
							}

							// is a marker supposed to stop?
							if (markerString != null) {
								// The marker is searched in all text received so far, so it is
								// found even when split across two reads.
								if (rxTxtData.contains(markerString)) {
									// log it
									if (mLog != null) {
										mLog.log("\r\n" + System.currentTimeMillis() + "MARKER FOUND AFTER " + (System.currentTimeMillis() - now) + "msec");
									}
									break;
								}
							}
						}

						// timeout?
						if (System.currentTimeMillis() - now > timeoutMs) {
							break;
						}

						// wait
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Restart the chip
	 */
	public final void resetChip(File f, BaudRate br) {
		BrataniaSerialPort port = null;
		try {
			if (mLog != null) {
				mLog.log("\r\n" + System.currentTimeMillis() + ": RESETTING WLT CHIP\r\n");
			}
			// The reset is sent on a separate port opened at the rate the chip currently uses.
			// Exceptions are caught, and enable re-detects the rate afterwards.
			port = new BrataniaSerialPort(f, br, mPortDataBits, mPortParity,
													  mPortStopBits, mPortFlowControl, mPortFlags, false);
			OutputStream lOut = port.getOutputStream();
			Objects.requireNonNull(lOut);

			// drain any pending data
			drainInput(2000, port, null);

			// write the reset command surrounded by newlines
			String content = "\nAT+RESET\n";
			byte[] dbgbuf = content.getBytes(csASCII);
			lOut.write(dbgbuf);
			lOut.flush();

			// log it
			if (mLog != null) {
				mLog.log("\r\n" + System.currentTimeMillis() + ": SENT <");
				mLog.logBytes(dbgbuf.length, dbgbuf);
				mLog.log(">\r\n");
			}

			// drop whatever's still in the input buffer
			if (mLog != null) {
				mLog.log("\r\n" + System.currentTimeMillis() + ": START DROP ALL DATA AFTER RESET\r\n");
			}
			SyncLock lock = Lock("ReadAndDropAllData");
			try {
				drainInput(5000, mSerialPort, "+IND=Enter AT Cmd mode");
			} finally {
				lock.release();
			}

			if (mLog != null) {
				mLog.log("\r\n" + System.currentTimeMillis() + ": END DROP ALL DATA AFTER RESET\r\n");
			}

			// done: close the port
			if (mLog != null) {
				mLog.log("\r\n" + System.currentTimeMillis() + ": RESET DONE. CLOSING SERIAL PORT\r\n");
			}
			port.close();
		} catch (Exception e) {
			e.printStackTrace();
			if ((port != null) && port.isOpen()) {
				port.close();
			}
		}
	}
	
	/**
	 * Write a command into the bluetooth's input buffer
	 * @param timeoutMs time to sleep after the command has been written
	 * @param port the port where the command must be written
	 * @param cmd Command to send to the Bluetooth chip listener
	 * @return true if the operation succeeded, false otherwise
	 */
	public final boolean writeCommand(long timeoutMs, BrataniaSerialPort port, String cmd) {
		boolean result = port.isOpen();
		// A command without a terminator gets a CR: "AT+ECHO=0" is sent as "AT+ECHO=0\r". A
		// command already ending in CR or LF, such as "\n", is sent unchanged.
		if (result) {
			// add \r if neither \r nor \n terminate the command
			if (!cmd.endsWith("\r") && !cmd.endsWith("\n")) {
				cmd += "\r";
			}
			// get the OutputStream reference
			OutputStream lOut = port.getOutputStream();
			if (lOut != null) {
				try {
					// Write command to serial port output
					lOut.write(cmd.getBytes(csASCII));
					// Log write command 
					if (mLog != null) {
						mLog.log("\r\n" + System.currentTimeMillis() + ": SENT <" + cmd + ">\r\n");
					}
					// This sleep is the only wait for the chip. No reply is read here.
					if (timeoutMs > 0) {
						// give the module time to pick data from buffer
						Thread.sleep(timeoutMs);
					}
				} catch (Exception e) {
					e.printStackTrace();
					result = false;
				}
			}
		}
		return result;
	}
	
	/**
	 * Write a command into the bluetooth's input buffer.
	 * @param timeoutMs time to sleep after the command has been sent
	 * @param cmd Command to send to the Bluetooth chip listener
	 * @return true if the operation succeeded, false otherwise
	 */
	public final boolean sendCommand(long timeoutMs, String cmd) {
		boolean result = isEnabled();
		if (result) {
			result = writeCommand(timeoutMs, mSerialPort, cmd);
		}
		return result;
	}

	/**
	 * Write a command into the bluetooth's input buffer and read the reply.
	 * @param timeoutMs max amount of milliseconds to wait for the reply
	 * @param port the port to use
	 * @param command Command to send to the Bluetooth chip listener
	 * @return `""` if the port or its streams are not available, otherwise the text read until
	 *         a terminating CR/LF (removed) or until the timeout
	 */
	public final String sendCommandAndReadReply(long timeoutMs, BrataniaSerialPort port, String command) {
		// preconditions
		final String[] resultString = { "" };
		if (!port.isOpen()) {
			return resultString[0];
		}
		SerialOutputStream out = port.getOutputStream();
		InputSource2 in = port.getInputStream();
		if ((out == null) || (in == null)) {
			return resultString[0];
		}

		// send the command without waiting
		writeCommand(0, port, command);

		// now, read the replies. Once the data ends with "\r\n", it's time to stop.
		final String[] lastPushData = { "" };
		if (port.isOpen()) {
			InputStream inStream = port.getInputStream();
			if (inStream != null) {
				try {
					// Reads one byte at a time, so nothing after the first CRLF is taken from the
					// stream.
					byte[] rxBuf = new byte[1];
					long start = System.currentTimeMillis();
					for (;;) {
						// The timeout is checked only between reads. It bounds the loop, not a
						// single read.
						if (System.currentTimeMillis() - start > timeoutMs) {
							// timeout
							break;
						}

						// read the data
						int read = inStream.read(rxBuf);
						// A negative read (end of stream) falls through to the break and returns
						// what was gathered. On timeout, the partial text is returned without any
						// CRLF removal.
						if (read > 0) {
							// append received data and check whether the last 2 bytes are CR and LF
							lastPushData[0] += new String(rxBuf, 0, read);
							// The reply ends at the first CRLF, which is then removed. A reply of
							// "\r\nOK\r\n" yields "" and leaves "OK\r\n" unread.
							if (!lastPushData[0].endsWith("\r\n")) {
								continue;
							}
							// remove terminating cr/lf
							lastPushData[0] = lastPushData[0].substring(0, lastPushData[0].length() - 2);
						} else if (read == 0) {
							// nothing read yet
							continue;
						}

						// done
						break;
					}

					// log the reply
					if (mLog != null) {
						String msg = "\r\n" + start + ": CMD REPLY <" + lastPushData[0] + ">\r\n";
						mLog.log(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// done
		resultString[0] = lastPushData[0];
		return resultString[0];
	}

	/**
	 * Send AT command
	 * @param timeoutMs max amount of milliseconds to wait for the reply
	 * @param command Command to send to the Bluetooth chip listener
	 * @return `""` if not enabled, otherwise the reply corresponding to the command
	 */
	public final String sendAtCommand(long timeoutMs, String command) {
		return isEnabled() ? sendCommandAndReadReply(timeoutMs, mSerialPort, command) : "";
	}
	
	/**
	 * Change the friendly name of the bluetooth device
	 * @param timeoutMs max amount of milliseconds to wait for the reply
	 * @param newName new name of the device
	 */
	public final void setLocalName(long timeoutMs, String newName) {
		// CR and LF are removed so the name cannot split the command line. The name is then cut to
		// 20 characters, so "Rover base station unit 01" is sent as "Rover base station u".
		String name = newName.replaceAll("\r", "");
		name = name.replaceAll("\n", "");
		name = name.trim();
		// name is cut at 20 chars
		sendAtCommand(timeoutMs, StringFormat.format("AT+SETLOCALNAME=%s",   name.substring(0, Math.min(20, name.length())).trim()));
	}

	/**
	 * Sets the pin code of the bluetooth device to 0000
	 */
	public final void setPinCode() {
		// pin code formatted on 4 digits, zero padded
		String ret = StringFormat.format("%04d", 0);
		// Set pin code of the bluetooth device
		sendAtCommand(100, StringFormat.format("AT+SETPINCODE=%s", ret));
	}
	
	/**
	 * If in data mode, sends a disconnect so that the chip returns in command mode.
	 */
	public final void returnToCommandMode() {
		// Does nothing unless a throughput-mode event set mInDataMode. The flag is not cleared
		// here; only parseIncoming events or closeSerialPort clear it.
		if (mInDataMode.get()) {
			if (mLog != null) {
				mLog.log("\r\n" + System.currentTimeMillis() + ": CLOSING AND REOPENING SERIAL PORT TO RETURN IN COMMAND MODE\r\n");
			}

			// Kill anything still in the pipe, just to be sure
			dropPendingData(50);

			// send disconnect
			sendAtCommand(50, "AT+DISCONNECT");

			// drop whatever's still in the input buffer
			dropPendingData(50);

			// log here we return
			if (mLog != null) {
				mLog.log("\r\n" + System.currentTimeMillis() + ": DONE. CHIP SHOULD BE IN COMMAND MODE NOW\r\n");
			}
		}
	}
	
	/**
	 * Closes the serial port if it is open: closes the active connections, stops the read thread,
	 * closes the streams and the port and clears the local services.
	 */
	public final void closeSerialPort(boolean aClearEnablingFlag) {
		if (mSerialPort != null) {
			if (mLog != null) {
				mLog.log("\r\n" + System.currentTimeMillis() + ": CLOSING SERIAL PORT\r\n");
			}
			// Connections are removed one at a time from the end under the lock. Each socket is
			// closed after the lock is released.
			for (;;) {
				ActiveConnection conn = null;
				SyncLock lock = Lock("TerminateActiveConnections");
				try {
					int idx = mActiveConnections.size() - 1;
					if (idx >= 0) {
						conn = mActiveConnections.remove(idx);
					}
				} finally {
					lock.release();
				}
				if (conn != null) {
					closeSocket(conn);
				} else {
					break;
				}
			}
			
			// interrupt the read thread and wait for it
			try {
				// The read thread is stopped before the streams are closed. It ends on interrupt
				// or when it finds no stream.
				if (mReadThread != null) {
					mReadThread.interrupt();
					// wait at max 5s
					try {
						mReadThread.join(5 * 1000);
					} catch (InterruptedException e) {
						// we'll let it go on
					} catch (Exception e) {
						e.printStackTrace();
					}
					mReadThread = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	
			// release all pending streams
			SyncLock lock = Lock("CloseStreams");
			try {
				if (mSerialPort != null) {
					// close the input stream
					InputStream stream = mSerialPort.getInputStream();
					if (stream != null) {
						try {
							stream.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// close the output stream
					OutputStream stream2 = mSerialPort.getOutputStream();
					if (stream2 != null) {
						try {
							stream2.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				
				// the data exchange status is always cleared at this point
				mInDataMode.set(false);
			} finally {
				lock.release();
			}
			
			// close the serial port now
			lock =  Lock("CloseSerialPort");
			try {
				mSerialPort.close();
				mSerialPort = null;
				// enable passes false here, keeping its own mIsEnabling set until its finally
				// block.
				if (aClearEnablingFlag) {
					mIsEnabling = false;
				}
			} finally {
				lock.release();
			}
			
			// clear local services
			lock = Lock("ClearLocalServices");
			try {
				mLocalServices.clear();
			} finally {
				lock.release();
			}
			
			if (mLog != null) {
				mLog.log("\r\n" + System.currentTimeMillis() + ": SERIAL PORT CLOSED\r\n");
			}
		}
		
		// always clear the data mode and discovery flags
		mInDataMode.set(false);
		// Data mode and a pending inquiry end are reset even when no port was open.
		mDiscoveryEndPending = false;
	}
	
	/**
	 * Switch active baudrate for the given module
	 * @param f the file identifying the serial port
	 * @param brCurrent The baudrate currently used by the chip
	 * @param brNew The new baudrate to set
	 */
	public final void switchBaudrate(File f, BaudRate brCurrent, BaudRate brNew) {
		try {
			if (mLog != null) {
				mLog.log("\r\n" + System.currentTimeMillis() + ": SWITCHING BAUDRATE TO " + brCurrent.asInt() + "\r\n");
			}
			// The switch command is sent at the current rate. Its reply is logged but not checked,
			// and enable re-detects the rate afterwards.
			BrataniaSerialPort port = new BrataniaSerialPort(f, brCurrent, mPortDataBits, mPortParity, mPortStopBits, mPortFlowControl, mPortFlags, false);

			// Write and read reply
			sendCommandAndReadReply(1000, port, StringFormat.format("AT+SETBAUDRATE=%s", String.valueOf(brNew.asInt())));

			// close the test port
			if (mLog != null) {
				mLog.log("\r\n" + System.currentTimeMillis() + ": CLOSING SERIAL PORT AFTER BAUDRATE SWITCH\r\n");
			}
			port.close();
		} catch (Exception e) {
			// ignored
		}
	}

	/**
	 * Detects the baudrate the chip is using, trying the default and the second baudrate
	 * @param f the file identifying the serial port
	 * @return the detected baudrate, or BaudRate.BInvalid if none answered
	 */
	public final BaudRate detectBaudrate(File f) {
		long start = System.currentTimeMillis();
		if (mLog != null) {
			mLog.log("\r\n" + System.currentTimeMillis() + ": STARTING BAUDRATE DETECTION\r\n");
		}
		BaudRate result = BaudRate.BInvalid;
		// The default rate is tried first. When both rates are equal, the same rate is tried
		// twice.
		BaudRate[] candidates = { mPortDefaultBaudrate, mPortBaudrate2 };
		for (int i = 0; i < candidates.length; i++) {
			BaudRate br = candidates[i];
			BrataniaSerialPort port = null;
			try {
				if (mLog != null) {
					mLog.log("\r\n" + System.currentTimeMillis() + ": TRYING BAUDRATE " + br.asInt() + "\r\n");
				}
				port = new BrataniaSerialPort(f, br, mPortDataBits, mPortParity,
						mPortStopBits, mPortFlowControl, mPortFlags, false);
				if (port.isOpen()) {
					// Up to two attempts per rate, each starting by clearing the input.
					for (int attempt = 0; attempt < 2; attempt++) {
						WltParser.clearInput(port, 50, mLog);

						// send the disconnect command one byte at a time
						for (byte b : "AT+DISCONNECT\r\n".getBytes(CharsetConstants.csUSASCII)) {
							// "AT+DISCONNECT\r\n" is 15 bytes, so with a 50 ms pause after each
							// byte this takes about 750 ms per attempt.
							port.getOutputStream().write(b);
							port.getOutputStream().flush();
							SystemClock.sleep(50);
						}

						// the chip is there if it replies to a disconnect or to an info request
						String disconnectReply = WltParser.sendCommandAndReadReply(port, "AT+DISCONNECT", 250, mLog);
						String infoReply = WltParser.sendCommandAndReadReply(port, "AT+MINFO", 280, mLog);
						// Any one of these replies shows the chip is answering at this rate.
						if (disconnectReply.contains("SPPDISCONNECT") || infoReply.contains("\r\nWLT8761") || infoReply.contains("\r\nBD_ADDR:")) {
							result = br;
							break;
						}
					}
				}
				// The probe port is drained and closed for every rate. The chosen rate is opened
				// again later by the caller.
				drainInput(50, port, null);
				port.close();
				if (mLog != null) {
					mLog.log("\r\n" + System.currentTimeMillis() + ": TRIED BAUDRATE " + br.asInt() + "\r\n");
				}
				if (result != BaudRate.BInvalid) {
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				if ((port != null) && port.isOpen()) {
					port.close();
				}
				// An exception ends detection and returns the result so far, which is BInvalid
				// unless a rate had already matched.
				break;
			}
		}
		if (mLog != null) {
			if (result == BaudRate.BInvalid) {
				mLog.log("\r\n" + System.currentTimeMillis() + ": COULD NOT DETECT A VALID BAUDRATE\r\n");
			} else {
				mLog.log("\r\n" + System.currentTimeMillis() + ": BAUD RATE " + result.asInt() + " IS OK\r\n");
			}
			long elapsed = System.currentTimeMillis() - start;
			mLog.log("\r\n" + System.currentTimeMillis() + ": BAUDRATE DETECTION DONE IN " + elapsed + "msec\r\n");
		}
		return result;
	}
	
	/**
	 * Find an active connection by the UUID of its local service
	 * @param aUuid the UUID to search
	 * @return a reference to the ActiveConnection, or `null` if none has been found
	 */
	public final ActiveConnection findActiveConnectionByUuid(String aUuid) {
		SyncLock lock = Lock("ActiveConnectionByUUID");
		try {
			for (ActiveConnection conn : mActiveConnections) {
				if (conn.localService.uuid.equalsIgnoreCase(aUuid)) {
					return conn;
				}
			}
		} finally {
			lock.release();
		}
		return null;
	}
	
	/**
	 * Find an active connection by its linkId
	 * @param aLinkId the linkId to search
	 * @return a reference to the ActiveConnection, or `null` if none has been found
	 */
	public final ActiveConnection findActiveConnectionByLinkId(int aLinkId) {
		SyncLock lock = Lock("ActiveConnectionBylinkId");
		try {
			for (ActiveConnection conn : mActiveConnections) {
				if (conn.linkId == aLinkId) {
					return conn;
				}
			}
		} finally {
			lock.release();
		}
		return null;
	}
	
	/**
	 * Add an incoming connection to the list of active connections, if the service has a server socket
	 * @param aLinkId the link id assigned to this connection
	 * @param aSrcMacAddr source MAC address initiating the connection
	 * @param aService the LocalService to which the incoming connection is related to
	 */
	public final void addIncomingConnection(int aLinkId, String aSrcMacAddr, LocalService aService) {
		// Without a server socket the event is ignored and no entry is added.
		if (aService.serverSocket != null) {
			// create a list item
			ActiveConnection conn = new ActiveConnection(true);
			conn.linkId = aLinkId;
			conn.localService = aService;
			conn.macAddr = aSrcMacAddr;
			conn.socket = null;
	
			// add it
			mActiveConnections.add(conn);
			// wake up the serverSocket waiting on accept
			RfcommServerSocket svc = aService.serverSocket;
			// notify wakes a single thread waiting on the server socket's monitor.
			synchronized (svc) {
				svc.notify();
			}
		}
	}

	/**
	 * Add an outgoing connection to the list of active connections
	 * @param aDstMacAddr the MAC address to which we're connecting
	 * @param aService the LocalService of the connection
	 * @return the ActiveConnection item that has been created
	 */
	public final ActiveConnection addOutgoingConnection(String aDstMacAddr, LocalService aService) {
		SyncLock lock = Lock("AddOutgoingRemoteConnection");
		try {
			// create a list item
			ActiveConnection conn = new ActiveConnection(false);
			// Link id 0 is the id onDataAvailable looks up, so received data is routed to this
			// connection.
			conn.linkId = 0;
			conn.localService = aService;
			conn.macAddr = aDstMacAddr;
			conn.socket = null;
			// add it to the list
			mActiveConnections.add(conn);
			return conn;
		} finally {
			lock.release();
		}
	}
	
	/**
	 * Parses the events sent by the chip at the beginning of the given buffer
	 * @param linkId the link id of the connection the data belongs to
	 * @param rxBuffer the buffer holding the received data
	 * @return the result of the parsing
	 */
	public final ParseResult parseIncoming(int linkId, DataBuffer rxBuffer) {
		ParseResult result;
		SyncLock lock = rxBuffer.Lock("onCommandReceived");
		try {
			ResponseType resptype = ResponseType.UNKNOWN;
	
			// number of readable bytes
			int total = rxBuffer.getReadableCount();
			
			// while waiting for the end of the inquiry, look for the INQUIRYEND2 event first,
			// skipping bytes until a response start is found
			if (mDiscoveryEndPending) {
				// While an inquiry end is awaited, bytes are dropped one at a time until the
				// INQUIRYEND2 text or a '+' sits at the read position. At most `total` bytes are
				// dropped, so 30 stray bytes take up to 30 passes.
				for (int i = total; i > 0; --i) {
					// guess the responses
					if (rxBuffer.partEqualsString(ResponseType.INQUIRYEND2.toString())) {
						// ok, we've found the response. Done.
						resptype = ResponseType.INQUIRYEND2;
						break;
					} else {
						// not an INQUIRYEND packet. Did we receive a response somehow?
						boolean hasResponse = rxBuffer.startsWithPlus();
						if (hasResponse) {
							break;
						}
						// no response (yet). Consume a char and try again
						rxBuffer.consume(1);
					}
				}
			}
			// This is the read offset after any skipping above. Delimiter positions below are
			// taken relative to it.
			int ofs0 = rxBuffer.getReadOffset();
	
			// decide a response type, if not already set
			if (resptype == ResponseType.UNKNOWN) {
				// a response must start with a '+'
				boolean hasPlus = rxBuffer.startsWithPlus();
				// Any leading byte other than '+' reports NoEventAtOfs0, so the caller can drop
				// one byte and retry.
				if (!hasPlus) {
					return ParseResult.NoEventAtOfs0;
				}
	
				// try to match the event
				resptype = ResponseType.detect(rxBuffer);
	
				// if we can't find such a response, return a no-event code
				if (resptype == ResponseType.UNKNOWN) {
					return ParseResult.NoEventAtOfs0;
				}
			}
	
			// look for the end delimiters
			DelimiterSearch res1 = new DelimiterSearch();
			DelimiterSearch res2 = new DelimiterSearch();
			rxBuffer.findByte((byte) '\r', OffsetSpec.OneOfsRel, res1);
			rxBuffer.findByte((byte) '\n', OffsetSpec.OneOfsRel, res2);
			// Counts how many of CR and LF were found after the read position, so 0, 1 or 2. This
			// is also the number of delimiter bytes consumed after the event text.
			int fnd = (res1.found() ? 1 : 0) + (res2.found() ? 1 : 0);
	
			// a delimiter is needed, except for ENTERTHROUGHPUTMODE2
			if ((fnd != 0) || (resptype == ResponseType.ENTERTHROUGHPUTMODE2)) {
				// ENTERTHROUGHPUTMODE2 is the only event accepted without a CR or LF. In that case
				// fnd is 0 and only the text up to ofsMin is consumed.
				int ofsRes1 = res1.positionFrom(ofs0);
				int ofsRes2 = res2.positionFrom(ofs0);
	
				int ofsMin;
				// With both delimiters present the earlier one ends the event. Example: for
				// "+EVT\r\n" the CR is at relative offset 4 and the LF at 5, so ofsMin is 4 and
				// consuming ofsMin + fnd removes all six bytes. With a single delimiter, its own
				// position is used.
				if (fnd == 2) {
					// if both are found, we need the minimum
					ofsMin = Math.min(ofsRes1, ofsRes2);
				} else {
					// if only one is found, then we need the max offset
					ofsMin = Math.max(ofsRes1, ofsRes2);
				}
	
				// the response type is valid: we know what to copy and when
				OffsetSpec lPosOfs = new OffsetSpec(ofsMin, false);
				String resp = rxBuffer.toText(OffsetSpec.ZeroOfsRel, lPosOfs);
				// the parameters follow the event prefix, if any
				int rpllen = resptype.prefixLength();
				String refCode = "";
				// The parameters start one character after the prefix, skipping the separator.
				// When the text is no longer than prefix plus one, refCode stays empty and split
				// returns a single empty element, so params[0] is "".
				if ((rpllen + 1) < resp.length()) {
					refCode = resp.substring(rpllen + 1, ofsMin);
				}
				// collect response's parameters
				String[] params = refCode.split(",");
	
				// consume the event text and end-delimiter(s)
				rxBuffer.consume(ofsMin + fnd);
				
				// The event has already been consumed here, so the buffer is past it whatever the
				// handler below does.
				switch (resptype) {
				default:
					break;
	
				// An "Invalid Command" error closes the link only in data mode. In command mode it
				// is ignored.
				case ERR:
					// an "Invalid Command" error while in data mode closes the connection
					if (refCode.equals("Invalid Command") && mInDataMode.get()) {
						// Terminate the connection
						closeConnection(linkId);
					}
					break;

				case INQUIRYRESULT:
					int pos = resp.indexOf("]:");
					String addr;
					String name = "";
					String[] inquiryData;
					if (pos > 0) {
						// The fields after "]:" are comma separated. The first is the address, and
						// a NAME: field, if present, gives the device name.
						inquiryData = resp.substring(pos + 2).split(",");
						if (inquiryData.length > 0) {
							addr = inquiryData[0].toUpperCase();
						} else {
							addr = "";
						}
						if (!addr.isEmpty()) {
							// we've got correct data
							for (String parm : inquiryData) {
								if (parm.startsWith("RSSI:")) {
									parm.substring(5);
								} else if (parm.startsWith("COD:")) {
									parm.substring(4);
								} else if (parm.startsWith("NAME:")) {
									name = parm.substring(5);
								}
							}

							// notify the device found
							SyncLock lock2 = Lock("onCommandReceived#INQUIRYRESULT");
							try {
								if (mDiscoveryThread != null) {
									Context ctxt = mDiscoveryThread.mContext;
									if (ctxt != null) {
										try {
											// The found-device broadcast goes only through the
											// discovery thread's context. Results parsed while no
											// discovery thread exists are not broadcast.
											String addrF = WltParser.parseAddress(addr);
											if (!addrF.isEmpty()) {
												// dispatch Intent to everyone
												Intent intent = new Intent();
												intent.setAction("cube.bluetooth.device.action.FOUND");
												intent.putExtra("DEVNAME", name);
												intent.putExtra("DEVADDRESS", addrF);
												ctxt.sendBroadcast(intent);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							} finally {
								lock2.release();
							}
						}
					}
					break;
	
				case INQUIRYEND:
				case INQUIRYEND2:
					// Clearing this flag ends the wait loop in DiscoveryThread.run and lets the
					// next discovery send a new inquiry.
					mDiscoveryEndPending = false;
					break;
	
				case SPPCONNECTED:
				case SPPCONNECTED2:
					// the first parameter is the remote address
					if (params.length > 0) {
						String remoteAddr = params[0];
	
						if ((linkId >= 0) && !remoteAddr.isEmpty()) {
							// an existing outgoing connection is left as it is
							ActiveConnection conn = findActiveConnectionByLinkId(linkId);
							// An outgoing connection already on this link id keeps its entry. Only
							// a missing or incoming one leads to an incoming entry being added.
							if ((conn == null) || conn.isIncoming) {
								// incoming connection on the RFCOMM channel
								LocalService svc = findLocalServiceByChannel();
								if (svc != null) {
									// addIncomingConnection edits mActiveConnections without its
									// own lock. When reached from onDataAvailable, this runs under
									// the adapter lock.
									addIncomingConnection(linkId, WltParser.parseAddress(remoteAddr), svc);
								}
							}
						}
					}
					break;

				case SPPDISCONNECT:
				case SPPDISCONNECT2:
					closeConnection(linkId);
					break;

				case ENTERTHROUGHPUTMODE:
				case ENTERTHROUGHPUTMODE2:
					// Data mode makes returnToCommandMode send AT+DISCONNECT and stops
					// setFriendlyName from writing the name at once.
					mInDataMode.set(true);
					break;
				case EXITTHROUGHPUTMODE:
					mInDataMode.set(false);
					closeConnection(linkId);
					break;
				case GAPPINCODEREQUEST:
					// A pin code request is handled like a throughput exit: data mode is cleared
					// and the link is closed.
					mInDataMode.set(false);
					closeConnection(linkId);
					break;
				}
	
				result = ParseResult.EventFound;
			} else {
				// the event is not complete yet
				result = ParseResult.NeedMoreData;
			}
		} finally {
			lock.release();
		}
		return result;
	}

	/**
	 * Search a LocalService using an UUID
	 * @param aUuid UUID pointing to the local service we're looking for
	 * @return null if none found, otherwise the item currently referred by that UUID.
	 */
	public final LocalService findLocalServiceByUuid(String aUuid) {
		if (!aUuid.isEmpty()) {
			SyncLock lock = Lock("LocalServiceByUUID");
			try {
				for (LocalService svc : mLocalServices) {
					if (svc.uuid.equalsIgnoreCase(aUuid)) {
						return svc;
					}
				}
			} finally {
				lock.release();
			}
		}
		return null;
	}
	
	/**
	 * Search the LocalService assigned to the RFCOMM channel
	 * @return null if none found, otherwise the first service on the RFCOMM channel
	 */
	public final LocalService findLocalServiceByChannel() {
		SyncLock lock = Lock("LocalServiceByChannelId");
		try {
			for (LocalService svc : mLocalServices) {
				// Within this class only the service added by enable uses RFCOMM_CHANNEL. Services
				// from registerLocalService keep NOTYETREGISTERED_CHANNEL.
				if (svc.channel == RFCOMM_CHANNEL) {
					return svc;
				}
			}
		} finally {
			lock.release();
		}
		return null;
	}
	
	/**
	 * Register a local service (= UUID)
	 * 
	 * @param UUID local service identifier to register.
	 */
	public final void registerLocalService(String UUID) {
		LocalService newSvc = null;
		SyncLock lock = Lock("registerLocalService");
		try {
			try {
				// Matching is case-insensitive on the trimmed UUID, so an existing service is
				// reused rather than added twice.
				UUID = UUID.trim();
	
				// look for an already registered service
				for (LocalService svc : mLocalServices) {
					if (svc.uuid.equalsIgnoreCase(UUID)) {
						newSvc = svc;
						break;
					}
				}
	
				// Service not found
				if (newSvc == null) {
					// create a new service and add it to the list
					newSvc = new LocalService(UUID, "CubeRemCtrlserver", NOTYETREGISTERED_CHANNEL);
					mLocalServices.add(newSvc);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			lock.release();
		}
		
		if ((newSvc != null) && (newSvc.channel == NOTYETREGISTERED_CHANNEL)) {
			isEnabled();
		}
	}
	
	/**
	 * Closes the socket of the connection with the given link id, if any.
	 * 
	 * @param linkId the link id associated with the connection
	 */
	public final void closeConnection(int linkId) {
		ActiveConnection conn = findActiveConnectionByLinkId(linkId);
		if (conn != null) { 
			try {
				// Only the socket is closed; the entry stays in mActiveConnections.
				RfcommSocket sock = conn.socket;
				if (sock != null) {
					sock.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public final void sendData(ActiveConnection destinationConnection, byte[] buffer, int ofs, int len) {
		int linkId = destinationConnection.linkId;
		// send the data
		if (isEnabled()) {
			OutputStream bufStream = mSerialPort.getOutputStream();
			if (bufStream != null) {
				try {
					// write data to the stream
					bufStream.write(buffer, ofs, len);

					// Log write command 
					if (mLog != null) {
						// With offset 0 the source array is logged directly for len bytes.
						// Otherwise the range is copied first.
						if (ofs == 0) {
							mLog.log("\r\n" + System.currentTimeMillis() + ": SENDING <");
							mLog.logBytes(len, buffer);
							mLog.log(">\r\n");
						} else {
							byte[] buf = Arrays.copyOfRange(buffer, ofs, ofs + len);
							mLog.log("\r\n" + System.currentTimeMillis() + ": SENDING <");
							mLog.logBytes(len, buf);
							mLog.log(">\r\n");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// the data could not be sent: close the connection so the failure is visible
					closeConnection(linkId);
				}
			}
		}
	}

	@Override
	public final void setLog(Logger aLogger) {
		mLog = aLogger;
	}
	
	/**
	 * Get a RemoteBluetoothDevice object for the given device address
	 * 
	 * @param macAddress the address of the remote device
	 */
	@Override
	public final RemoteBluetoothDevice getRemoteDevice(String macAddress) {
		SyncLock lock = Lock("getRemoteDevice");
		try {
			return new WltRemoteDevice(this, macAddress);
		} finally {
			lock.release();
		}
	}
}
