/*
 * Holds ellipsoids read from the ellipsoid.csv asset, each with a name and the numeric columns dA
 * and dF, and hands them out by list position. loadEllipsoids must run before getEllipsoid or
 * getCount return anything, and each call replaces the earlier contents.
 */
package com.bratania.setting.coordsystem;

import android.content.Context;
import android.content.res.AssetManager;

import com.bratania.base.AppContext;
import com.bratania.base.CsvParser;
import text.StringFormat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public final class EllipsoidList {
    private final ArrayList<EllipsoidList.Ellipsoid> mEllipsoidList = new ArrayList<>();

    public EllipsoidList() {
    }

    /**
     * Returns null rather than throwing for any position outside 0 to count-1, such as -1 or count
     * itself, so callers must check for null.
     */
    public EllipsoidList.Ellipsoid getEllipsoid(int pos) {
        return pos >= 0 && pos < this.mEllipsoidList.size()?(EllipsoidList.Ellipsoid)this.mEllipsoidList.get(pos):null;
    }

    public void loadEllipsoids() {
        // Clearing first keeps a second load from duplicating rows.
        this.mEllipsoidList.clear();
        String fn = StringFormat.format("ellipsoid.csv");

        try {
            Context ctx = AppContext.getContext();
            AssetManager am = ctx.getResources().getAssets();
            InputStream is = am.open(fn);
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            CsvParser parser = new CsvParser();

            String line;
            int lineNo = 0;
            while((line = br.readLine()) != null) {
                ++lineNo;
                // the first line is the header
                if(lineNo != 1) {
                    parser.parse(line, ',');
                    EllipsoidList.Ellipsoid e = new EllipsoidList.Ellipsoid();
                    e.strName = parser.getField(0).asString();
                    e.dA = parser.getDouble(0.0D, 1);
                    e.dF = parser.getDouble(0.0D, 2);
                    // Rows with dA below 6370000 are left out; for example, 6378137 is kept and
                    // 6000000 is skipped.
                    if(!(e.dA < 6370000.0D)) {
                        this.mEllipsoidList.add(e);
                    }
                }
            }

            parser.close();
            br.close();
            isr.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public int getCount() {
        return mEllipsoidList.size();
    }

    /**
     * Mutable record for one CSV row, defaulting to an empty name and zeros.
     */
    public static final class Ellipsoid {
        public String strName = "";
        public double dA = 0.0D;
        public double dF = 0.0D;

        public Ellipsoid() {
        }
    }
}
