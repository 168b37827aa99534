package com.bratania.stxothersensors.echosounder;

import java.util.Locale;

/**
 * The echo sounder's readings: parses its NMEA depth sentences (DBT: depth below transducer,
 * DPT: depth and transducer offset) and keeps the last depth (m, NaN = none) with its time.
 * reset() forgets the readings, e.g. when the sounder is connected again.
 */
public final class EchoSounder {

    private static EchoSounder sInstance;

    private double mDepth = Double.NaN;
    private long mDepthTime = -1L;

    private EchoSounder() {
    }

    public static synchronized EchoSounder getInstance() {
        if (sInstance == null) {
            sInstance = new EchoSounder();
        }
        return sInstance;
    }

    public synchronized void reset() {
        mDepth = Double.NaN;
        mDepthTime = -1L;
    }

    public synchronized double getDepth() {
        return mDepth;
    }

    public synchronized long getDepthTime() {
        return mDepthTime;
    }

    /**
     * Takes one NMEA sentence; returns true when it gave a depth. The checksum, when present,
     * must match.
     */
    public boolean onSentence(String sentence) {
        if (sentence == null) {
            return false;
        }
        String s = sentence.trim();
        if (!s.startsWith("$") || s.length() < 7) {
            return false;
        }
        final int star = s.indexOf('*');
        if (star > 0) {
            int sum = 0;
            for (int i = 1; i < star; i++) {
                sum ^= s.charAt(i);
            }
            final String given = s.substring(star + 1).trim();
            if (!given.equalsIgnoreCase(String.format(Locale.ENGLISH, "%02X", sum))) {
                return false;
            }
            s = s.substring(0, star);
        }
        final String[] f = s.split(",", -1);
        final String type = f[0].substring(3);
        double depth = Double.NaN;
        try {
            if (type.equals("DBT") && f.length > 3 && !f[3].isEmpty()) {
                depth = Double.parseDouble(f[3]);
            } else if (type.equals("DPT") && f.length > 1 && !f[1].isEmpty()) {
                depth = Double.parseDouble(f[1]);
                if (f.length > 2 && !f[2].isEmpty()) {
                    depth += Double.parseDouble(f[2]);
                }
            }
        } catch (NumberFormatException ex) {
            return false;
        }
        if (Double.isNaN(depth)) {
            return false;
        }
        synchronized (this) {
            mDepth = depth;
            mDepthTime = System.currentTimeMillis();
        }
        return true;
    }
}
