/*
 * Powers and talks to a pogo-pin accessory through a bound device control service. connect binds;
 * onServiceConnected stores the service and starts an S80SequenceTask thread, which calls
 * runSequence for each configured name to write timed states to the rail and GPIO sysfs files and
 * report completion to the manager. runSequence also records the serial device path that
 * openSerialPort later opens. While the service is bound, openSerialPort routes serial I/O through
 * S80SerialCallback and the service; otherwise it opens the device file directly. disconnect
 * unbinds and clears the connection, the service and the path together.
 */
package com.bratania.stxothersensors.pogopin.s80;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import androidx.appcompat.app.ProgramHelpers;

import serialsettings.BaudRate;
import serialsettings.DataBits;
import serialsettings.FlowControl;
import serialsettings.Parity;
import serialsettings.StopBits;

import com.bratania.stxothersensors.pogopin.PogoPin;
import com.bratania.stxothersensors.pogopin.PogoPinManager;
import com.bratania.stxothersensors.pogopin.SerialCallback;
import com.bratania.stxothersensors.serialport.BrataniaSerialPort;
import com.techinfo.devicemanager.IDeviceControl;

import java.util.ArrayList;

public final class S80PogoPin extends PogoPin {

    private static final boolean UseIDeviceControlInterfaceForSerialIO = true;
    private static final String TAG = "S80PogoP";
    /**
     * Volatile because the binder callbacks write it while the sequence thread and
     * S80SerialCallback read it through getService.
     */
    private volatile IDeviceControl mService = null;
    private S80ServiceConnection mConnection = null;
    /**
     * Empty until runSequence stores the ro.pogo.path.serial property or the built-in device path
     * here; disconnect empties it again.
     */
    private String mExtAccessorySerialPortDevPath = "";
    /**
     * Starts at B115200; setBaudrate changes it, and openSerialPort falls back to it when passed
     * BaudRate.BInvalid.
     */
    private BaudRate mExtAccessorySerialPortBaudrate = BaudRate.B115200;

    public S80PogoPin(Context context, ArrayList<String> enabled_sequences, Listener listener) {
        super(context, enabled_sequences, listener);
    }

    /**
     * S80SerialCallback fetches the service through here on every call, so a callback object made
     * earlier sees null after a disconnect.
     */
    public static IDeviceControl getService(S80PogoPin pogoPin) {
        return pogoPin.mService;
    }

    public static void setService(S80PogoPin pogoPin, IDeviceControl service) {
        pogoPin.mService = service;
    }

    /**
     * Synchronized on the class, so runs across all S80PogoPin instances are serialized. Any
     * exception, including a call on a null mService once the binding is gone, is logged by the
     * outer catch and ends the run without the completion call.
     */
    public static synchronized void runSequence(S80PogoPin pogoPin, String seq) {
        try {
            PowerSequence sequence = pogoPin.sequenceFor(seq);

            Context ctx = pogoPin.getContext();
            String dev = ProgramHelpers.getSystemProperty(ctx, "ro.pogo.path.serial", "");
            String vbat = ProgramHelpers.getSystemProperty(ctx, "ro.pogo.path.vbat", "/sys/class/un_gpio/un_dev/gpio_vbat_enable");
            String vbus = ProgramHelpers.getSystemProperty(ctx, "ro.pogo.path.vbus", "/sys/class/un_gpio/un_dev/gpio_5v_enable");
            String gpio1 = ProgramHelpers.getSystemProperty(ctx, "ro.pogo.path.gpio1", "/sys/class/un_gpio/un_dev/gpio1_enable");
            String gpio2 = ProgramHelpers.getSystemProperty(ctx, "ro.pogo.path.gpio2", "/sys/class/un_gpio/un_dev/gpio2_enable");
            // The serial path is set before any step can throw, so openSerialPort gets a path even
            // if the sequence fails.
            pogoPin.mExtAccessorySerialPortDevPath = dev.isEmpty() ? "/dev/ttyHS1" : dev;

            // Lines run in the fixed order power_3v3, power_5v0, gpio1, gpio2. Step i writes "1"
            // or "0", sleeps delays[i] ms and reads the file back, discarding the value; the delay
            // array must be at least as long as the state array.
            if (sequence.power_3v3 != null && sequence.power_3v3_delays != null) {
                for (int i = 0; i < sequence.power_3v3.length; i++) {
                    pogoPin.mService.writeFile(vbat, sequence.power_3v3[i] ? "1" : "0");
                    SystemClock.sleep(sequence.power_3v3_delays[i]);
                    pogoPin.mService.readFile(vbat);
                }
            }

            // For s80.gnss.um980 this writes 0, waits 300 ms, writes 1 and waits 200 ms.
            if (sequence.power_5v0 != null && sequence.power_5v0_delays != null) {
                for (int i = 0; i < sequence.power_5v0.length; i++) {
                    pogoPin.mService.writeFile(vbus, sequence.power_5v0[i] ? "1" : "0");
                    SystemClock.sleep(sequence.power_5v0_delays[i]);
                    pogoPin.mService.readFile(vbus);
                }
            }

            if (sequence.gpio1 != null && sequence.gpio1_delays != null) {
                for (int i = 0; i < sequence.gpio1.length; i++) {
                    pogoPin.mService.writeFile(gpio1, sequence.gpio1[i] ? "1" : "0");
                    SystemClock.sleep(sequence.gpio1_delays[i]);
                    pogoPin.mService.readFile(gpio1);
                }
            }

            if (sequence.gpio2 != null && sequence.gpio2_delays != null) {
                for (int i = 0; i < sequence.gpio2.length; i++) {
                    pogoPin.mService.writeFile(gpio2, sequence.gpio2[i] ? "1" : "0");
                    SystemClock.sleep(sequence.gpio2_delays[i]);
                    pogoPin.mService.readFile(gpio2);
                }
            }

            // Reads the fixed input GPIO file once all outputs are set; the result is discarded.
            pogoPin.mService.readFile("/sys/class/un_gpio/un_dev/gpio_input");

            // Runs only after every step succeeded; a failing cast or manager callback is logged
            // here separately.
            try {
                PogoPinManager manager = (PogoPinManager)pogoPin.getManager();
                manager.onSequenceComplete(pogoPin, seq);
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns false without binding when ProgramHelpers.isS80Controller() is false. Returns true once bindService is
     * called, not once connected; the service arrives later in onServiceConnected.
     */
    public final boolean connect(Context context) {
        try {
            if (!ProgramHelpers.isS80Controller())
                return false;
            if (this.mService == null) {
                Log.d(TAG, "Connecting to S80 pogopin service");
                if (this.mConnection == null)
                    this.mConnection = new S80ServiceConnection();
                Intent intent = new Intent("techinfo.intent.action.DEVICE_CONTROL");
                ComponentName cmpName = new ComponentName("com.techinfo.devicemanager", "com.techinfo.devicemanager.service.DeviceControlService");
                intent.setComponent(cmpName);
                // BIND_AUTO_CREATE creates the service for this bind if it is not running.
                context.bindService(intent, this.mConnection, Context.BIND_AUTO_CREATE);
            } else {
                Log.d(TAG, "Already connected to S80 pogopin service");
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Acts only while a connection object exists. It clears the connection and the port path, so the next
     * connect binds with a new connection object. The path stays empty until runSequence sets it
     * again.
     */
    public void disconnect(Context context) {
        try {
            if (this.mConnection != null) {
                context.unbindService(mConnection);
                // Cleared here because onServiceDisconnected reports a lost connection, not this
                // app's own unbind.
                mService = null;
                mConnection = null;
                mExtAccessorySerialPortDevPath = "";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * True from connect's bind until disconnect, even before onServiceConnected arrives or after
     * the service drops and mService is null.
     */
    public final boolean isConnected() {
        return mConnection != null;
    }

    /**
     * A null state or delay array makes runSequence skip that line. An unknown name yields all
     * nulls, so runSequence only reads the input file and reports completion; a null name throws
     * from equals.
     */
    public PowerSequence sequenceFor(String seq) {
        PowerSequence sequence = new PowerSequence();

        // s80.bt.wt41 switches every line on once, sleeping 50 + 200 + 100 + 100 = 450 ms in
        // total.
        if (seq.equals("s80.bt.wt41")) {

            sequence.power_3v3 = new boolean[] { true };
            sequence.power_3v3_delays = new int[] { 50 };

            sequence.power_5v0 = new boolean[] { true };
            sequence.power_5v0_delays = new int[] { 200 };

            sequence.gpio1 = new boolean[] { true };
            sequence.gpio1_delays = new int[] { 100 };

            sequence.gpio2 = new boolean[] { true };
            sequence.gpio2_delays = new int[] { 100 };

        } else if (seq.equals("s80.gnss.um980")) {

            // s80.gnss.um980 leaves power_3v3 untouched and sleeps 300 + 200 + 200 + 200 + 200 =
            // 1100 ms across the other lines.
            sequence.power_3v3 = null;
            sequence.power_3v3_delays = null;

            sequence.power_5v0 = new boolean[] { false, true };
            sequence.power_5v0_delays = new int[] { 300, 200 };

            sequence.gpio1 = new boolean[] { true };
            sequence.gpio1_delays = new int[] { 200 };

            sequence.gpio2 = new boolean[] { true, false };
            // gpio2 goes to 1 for 200 ms, then back to 0, followed by another 200 ms wait.
            sequence.gpio2_delays = new int[] { 200, 200 };

        } else {

            sequence.power_3v3 = null;
            sequence.power_3v3_delays = null;

            sequence.power_5v0 = null;
            sequence.power_5v0_delays = null;

            sequence.gpio2 = null;
            sequence.gpio2_delays = null;

            sequence.gpio1 = null;
            sequence.gpio1_delays = null;

        }

        return sequence;
    }

    public final BrataniaSerialPort openSerialPort(BaudRate baudRate) {
        // Stays null when no service is bound, which selects the direct device-file constructor
        // below.
        SerialCallback sercb = null;
        try {
            String devPath = mExtAccessorySerialPortDevPath;
            BaudRate baudrate = baudRate == BaudRate.BInvalid ? mExtAccessorySerialPortBaudrate : baudRate;
            // Serial I/O goes through the device control service while it is bound
            if (mService != null)
                sercb = new S80SerialCallback(this);
            BrataniaSerialPort serialPort;
            if (sercb != null) {
                // This constructor takes only the path and the baud rate; the other line settings
                // are not passed on this route.
                serialPort = new BrataniaSerialPort(sercb, devPath, baudrate);
            } else {
                DataBits dataBits = DataBits.CS8;
                Parity parity = Parity.NONE;
                StopBits stopBits = StopBits.B1;
                FlowControl flowControl = FlowControl.NONE;
                int readTimeout = 0;
                boolean xpos = false;
                // The direct open uses fixed settings: CS8, no parity, one stop bit, no flow
                // control and read timeout 0.
                serialPort = new BrataniaSerialPort(devPath, baudrate, dataBits, parity, stopBits, flowControl, readTimeout, xpos);
            }
            // A port that is built but not open is dropped and null is returned, the same as when
            // construction throws.
            if (serialPort.isOpen())
                return serialPort;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Affects only later openSerialPort calls that pass BaudRate.BInvalid.
     */
    public final void setBaudrate(BaudRate baudrate) {
        mExtAccessorySerialPortBaudrate = baudrate;
    }

    /**
     * Each onServiceConnected starts a new S80SequenceTask thread, so every reconnect reruns the
     * configured sequences. The three loss callbacks only clear mService and leave mConnection
     * set, so isConnected stays true.
     */
    public final class S80ServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "Connect to S80 pogopin service succeeded");
            // Stored before the thread starts so that the first runSequence sees the service.
            setService(S80PogoPin.this, IDeviceControl.Stub.asInterface(service));
            Thread thread = new Thread(new S80SequenceTask(S80PogoPin.this));
            thread.start();
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "Disconnected from S80 pogopin service");
            setService(S80PogoPin.this, null);
        }
        @Override
        public void onBindingDied(ComponentName name) {
            Log.d(TAG, "Disconnected from S80 pogopin service (binding died)");
            setService(S80PogoPin.this, null);
        }
        @Override
        public void onNullBinding(ComponentName name) {
            Log.d(TAG, "Disconnected from S80 pogopin service (null binding)");
            setService(S80PogoPin.this, null);
        }
    }
}
