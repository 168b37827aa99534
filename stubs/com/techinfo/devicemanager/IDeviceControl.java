// Stand-in for the vendor device manager service interface (com.techinfo.devicemanager, an AIDL
// service of the handheld's firmware that reads and writes system files for apps).
package com.techinfo.devicemanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Reads and writes small system files (GPIO and power switches under /sys) for the app.
 */
public interface IDeviceControl extends IInterface {
	/** The first line of the file at {@code path}, null when it cannot be read. */
	String readFile(String path) throws RemoteException;

	/** Writes {@code value} into the file at {@code path}; false when it cannot be written. */
	boolean writeFile(String path, String value) throws RemoteException;

	/**
	 * Opens the serial port that {@code settings} names ("path|baud|8N1") and gives its handle,
	 * negative when it can't be opened.
	 */
	int serialConfigure(int flags, String settings) throws RemoteException;

	/** Closes the serial port of {@code handle}. */
	void serialControl(int handle) throws RemoteException;

	/** Reads up to buffer.length bytes, waiting up to {@code timeout} ms; their count, -1 when closed. */
	int serialRead(int handle, int timeout, byte[] buffer) throws RemoteException;

	/** Writes the bytes; their count, -1 when closed. */
	int serialWrite(int handle, int timeout, byte[] buffer) throws RemoteException;

	/**
	 * Service side. {@link #asInterface} gives the service's own object when the binder is local,
	 * else an object that does the file access in this process (which works only where the app
	 * may write those files).
	 */
	abstract class Stub extends Binder implements IDeviceControl {
		private static final String DESCRIPTOR = "com.techinfo.devicemanager.IDeviceControl";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IDeviceControl asInterface(IBinder binder) {
			if (binder == null)
				return null;
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IDeviceControl)
				return (IDeviceControl) local;
			return new Stub() {
				@Override
				public String readFile(String path) {
					try (BufferedReader r = new BufferedReader(new FileReader(path))) {
						return r.readLine();
					} catch (IOException e) {
						return null;
					}
				}

				@Override
				public boolean writeFile(String path, String value) {
					try (FileWriter w = new FileWriter(path)) {
						w.write(value == null ? "" : value);
						return true;
					} catch (IOException e) {
						return false;
					}
				}

				// Serial ports are the service's own: without it none opens.
				@Override
				public int serialConfigure(int flags, String settings) {
					return -1;
				}

				@Override
				public void serialControl(int handle) {
				}

				@Override
				public int serialRead(int handle, int timeout, byte[] buffer) {
					return -1;
				}

				@Override
				public int serialWrite(int handle, int timeout, byte[] buffer) {
					return -1;
				}
			};
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
