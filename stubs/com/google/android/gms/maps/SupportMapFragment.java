// Stand-in for the Google Maps SDK (play-services-maps, not on Maven Central).
package com.google.android.gms.maps;

import androidx.fragment.app.Fragment;

/**
 * Fragment that would show a Google map; with no Maps SDK it shows nothing and never delivers
 * a map.
 */
public class SupportMapFragment extends Fragment {
}
