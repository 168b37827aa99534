package com.bratania.stxothersensors.bluetooth.wlt8761;

import android.os.SystemClock;

import com.bratania.stxothersensors.serialport.BrataniaSerialPort;

import encoding.CharsetConstants;
import logging.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Helpers of the WLT8761 AT dialogue on a serial port that is not (yet) the adapter's working
 * port: dropping input, a command with its whole reply, the chip's address form.
 */
public final class WltParser {

	private WltParser() {
	}

	/** Reads and drops what the port has received, until it stays quiet or timeoutMs passes. */
	public static void clearInput(BrataniaSerialPort port, long timeoutMs, Logger log) {
		InputStream in = port.getInputStream();
		if (in == null)
			return;
		byte[] buf = new byte[512];
		long start = System.currentTimeMillis();
		try {
			while (System.currentTimeMillis() - start <= timeoutMs && in.available() > 0) {
				int n = in.read(buf, 0, buf.length);
				if (n < 0)
					break;
				if (log != null && n > 0) {
					log.log("\r\n" + System.currentTimeMillis() + ": CLEARING <");
					log.logBytes(n, buf);
					log.log(">\r\n");
				}
			}
		} catch (IOException e) {
			// a failing port has nothing left to clear
		}
	}

	/**
	 * Sends the command (ended with CR) and returns all text the chip sends back within timeoutMs
	 * ("" when nothing came or the port fails).
	 */
	public static String sendCommandAndReadReply(BrataniaSerialPort port, String command, long timeoutMs, Logger log) {
		OutputStream out = port.getOutputStream();
		InputStream in = port.getInputStream();
		if (out == null || in == null)
			return "";
		StringBuilder reply = new StringBuilder();
		try {
			String cmd = command.endsWith("\r") ? command : command + "\r";
			out.write(cmd.getBytes(CharsetConstants.csASCII));
			out.flush();
			if (log != null)
				log.log("\r\n" + System.currentTimeMillis() + ": SENT <" + command + ">\r\n");
			byte[] buf = new byte[256];
			long start = System.currentTimeMillis();
			while (System.currentTimeMillis() - start <= timeoutMs) {
				if (in.available() > 0) {
					int n = in.read(buf, 0, buf.length);
					if (n < 0)
						break;
					reply.append(new String(buf, 0, n, CharsetConstants.csASCII));
				} else {
					SystemClock.sleep(5);
				}
			}
		} catch (IOException e) {
			// the reply so far
		}
		if (log != null)
			log.log("\r\n" + System.currentTimeMillis() + ": REPLY <" + reply + ">\r\n");
		return reply.toString();
	}

	/**
	 * The chip's address form (12 hex digits, with or without separators) as a MAC address
	 * "AA:BB:CC:DD:EE:FF"; "" when it is no address.
	 */
	public static String parseAddress(String addr) {
		String hex = addr.trim().replace(":", "").replace("-", "").toUpperCase(Locale.ROOT);
		if (!hex.matches("[0-9A-F]{12}"))
			return "";
		StringBuilder sb = new StringBuilder(17);
		for (int i = 0; i < 12; i += 2) {
			if (i > 0)
				sb.append(':');
			sb.append(hex, i, i + 2);
		}
		return sb.toString();
	}
}
