/*
 * Loads a two-column comma-separated asset into a sorted list and answers lookups from the second
 * column to the first. The list and the load flag are static, so all instances share one load.
 * With loadOnDemand set, the file is read on the first findName or getKeys call, and a failed load
 * is retried, with another toast, on the next call.
 */
package com.bratania.importexport.pregeo;

import android.content.Context;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Pattern;

public final class ProsigleTable {
    /**
     * Entries are stored as "second|first", so sorting orders them by the lookup key.
     */
    private static ArrayList<String> m_List = null;
    static ProsigleTable m_Instance = null;
    static boolean loadOnDemand = true;
    static boolean loaded = false;

    public ProsigleTable( Context ctx ) {
        if( !loadOnDemand ) {
            loadList(ctx);
        }
    }

    public static void init( Context ctx ) {
        m_Instance = new ProsigleTable(ctx);
    }

    public void loadList( Context ctx ) {
        if( loaded )
            return;

        m_List = new ArrayList<String>();
        String err = "";
        try {
            // Read as Windows-1252 text from the app assets.
            BufferedReader reader = new BufferedReader( new InputStreamReader( ctx.getAssets().open("Pregeo_Prosigle.bin"), "Cp1252" ) );
            while(true) {
                String line = reader.readLine();
                if( line == null )
                    break;

                String ln[] = line.split(",");
                // Lines with fewer or more than two fields are dropped; a line "A,B" is stored as
                // "B|A".
                if( ln.length == 2 ) {
                    m_List.add( ln[1] + "|" + ln[0] );
                }
            }
            reader.close();
            Collections.sort( m_List );
        } catch(IOException e){
            err = e.toString();
        }
        // loaded is set only when reading succeeded.
        if( !err.isEmpty() ) {
            Toast.makeText(ctx, "Could not load " + "Pregeo_Prosigle.bin" + "\r\n" + err, Toast.LENGTH_SHORT ).show();
        } else {
            loaded = true;
        }
    }

    public String findName( Context ctx, String name ) {
        if( !loaded ) {
            loadList(ctx);
            if( !loaded )
                return "";
        }

        // Splits on a literal bar; a field that contains a bar yields more than two parts, and
        // that entry is skipped.
        String pathDiv = Pattern.quote("|");
        for (String ln : m_List) {
            String kv[] = ln.split(pathDiv);
            if( kv.length != 2 )
                continue;
            // Linear case-insensitive scan; it returns "" when no key matches or loading failed.
            if( kv[0].compareToIgnoreCase(name) == 0 )
                return kv[1];
        }
        return "";
    };

    /**
     * Returns the keys in sorted order, or an empty list if loading failed.
     */
    public ArrayList<String> getKeys( Context ctx ) {
        final ArrayList<String> new_KeyList = new ArrayList<String>();

        if( !loaded ) {
            loadList(ctx);
            if( !loaded )
                return new_KeyList;
        }

        String pathDiv = Pattern.quote("|");
        for (String ln : m_List) {
            String kv[] = ln.split(pathDiv);
            if( kv.length == 2 )
                new_KeyList.add(kv[0]);
        }

        return new_KeyList;
    }

}
