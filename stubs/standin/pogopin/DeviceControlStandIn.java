// Stands in for the handheld's device control service (com.techinfo.devicemanager, the firmware's
// AIDL service that switches the pogo-pin port's power and GPIO lines and does its serial I/O):
// the service at the far end of the program's bindService. It keeps the lines' values (the files
// the program writes) and the accessories plugged on the port's serial lines; an accessory's port
// opens only while the port's 5 V line is on.
package standin.pogopin;

import com.techinfo.devicemanager.IDeviceControl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class DeviceControlStandIn extends IDeviceControl.Stub {

	/** The file of the port's 5 V line. */
	public static final String VBUS = "/sys/class/un_gpio/un_dev/gpio_5v_enable";

	/** An accessory's serial lines, seen from the service. */
	private static final class Accessory {
		final InputStream fromAccessory;
		final OutputStream toAccessory;

		Accessory(InputStream fromAccessory, OutputStream toAccessory) {
			this.fromAccessory = fromAccessory;
			this.toAccessory = toAccessory;
		}
	}

	private final Map<String, String> mFiles = new ConcurrentHashMap<>();
	private final Map<String, Accessory> mAccessories = new ConcurrentHashMap<>();
	private final Map<Integer, Accessory> mOpen = new ConcurrentHashMap<>();
	private final AtomicInteger mNextHandle = new AtomicInteger(1);

	public DeviceControlStandIn() {
		mFiles.put("/sys/class/un_gpio/un_dev/gpio_input", "0");
	}

	/** Plugs an accessory on the serial port devPath. */
	public DeviceControlStandIn plug(String devPath, InputStream fromAccessory, OutputStream toAccessory) {
		mAccessories.put(devPath, new Accessory(fromAccessory, toAccessory));
		return this;
	}

	/** The value last written to a line's file, null when never written. */
	public String line(String path) {
		return mFiles.get(path);
	}

	@Override
	public String readFile(String path) {
		return mFiles.get(path);
	}

	@Override
	public boolean writeFile(String path, String value) {
		mFiles.put(path, value);
		return true;
	}

	@Override
	public int serialConfigure(int flags, String settings) {
		String path = settings.split("\\|")[0];
		Accessory a = mAccessories.get(path);
		if (a == null || !"1".equals(mFiles.get(VBUS)))
			return -1;
		int handle = mNextHandle.getAndIncrement();
		mOpen.put(handle, a);
		return handle;
	}

	@Override
	public void serialControl(int handle) {
		mOpen.remove(handle);
	}

	@Override
	public int serialRead(int handle, int timeout, byte[] buffer) {
		Accessory a = mOpen.get(handle);
		if (a == null)
			return -1;
		try {
			long end = System.currentTimeMillis() + timeout;
			while (a.fromAccessory.available() == 0 && System.currentTimeMillis() < end)
				Thread.sleep(5);
			int n = Math.min(a.fromAccessory.available(), buffer.length);
			return n > 0 ? a.fromAccessory.read(buffer, 0, n) : 0;
		} catch (IOException e) {
			return -1;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return 0;
		}
	}

	@Override
	public int serialWrite(int handle, int timeout, byte[] buffer) {
		Accessory a = mOpen.get(handle);
		if (a == null)
			return -1;
		try {
			a.toAccessory.write(buffer);
			a.toAccessory.flush();
			return buffer.length;
		} catch (IOException e) {
			return -1;
		}
	}
}
