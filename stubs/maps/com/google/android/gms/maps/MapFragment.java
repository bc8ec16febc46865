// Stand-in for Google Maps, written for this project from the app's calls. It draws no tiles.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Fragment holding a GoogleMap, declared in layouts as
 * {@code <fragment android:name="com.google.android.gms.maps.MapFragment" .../>}. Its view is an
 * empty FrameLayout standing for the map.
 */
public class MapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    public MapFragment() {
    }

    /** The fragment's map, available at once (also before the view is created). */
    public final GoogleMap getMap() {
        // The Maps SDK gives null here until the fragment's map view is ready.
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
