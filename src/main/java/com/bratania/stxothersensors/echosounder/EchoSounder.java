package com.bratania.stxothersensors.echosounder;

import com.bratania.stxgnsscore.nmeaparser.NmeaParser;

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
     * must match (NmeaParser.parse).
     */
    public boolean onSentence(String sentence) {
        final NmeaParser.Result.NmeaMessage msg = NmeaParser.parse(sentence);
        if (msg == null || msg.address.length() < 5) {
            return false;
        }
        final String[] f = (String[]) msg.params;
        final String type = msg.address.substring(2);
        double depth = Double.NaN;
        try {
            if (type.equals("DBT") && f.length > 2 && !f[2].isEmpty()) {
                depth = Double.parseDouble(f[2]);
            } else if (type.equals("DPT") && f.length > 0 && !f[0].isEmpty()) {
                depth = Double.parseDouble(f[0]);
                if (f.length > 1 && !f[1].isEmpty()) {
                    depth += Double.parseDouble(f[1]);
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
