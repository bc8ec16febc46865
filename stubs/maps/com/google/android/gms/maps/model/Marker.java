// Stand-in for Google Maps, written for this project from the app's calls. It draws no tiles.
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

import java.util.List;

/**
 * A marker on a GoogleMap. Made by GoogleMap.addMarker; as on a real map, at most one marker of a
 * map has its info window open at a time.
 */
public final class Marker {

    private final GoogleMap map;
    private final List<Marker> mapMarkers;
    private final LatLng position;
    private final String title;
    private final String snippet;
    private final BitmapDescriptor icon;
    private View infoWindowView;

    /** Used by GoogleMap.addMarker; mapMarkers is the map's own marker list, which holds this one. */
    public Marker(GoogleMap map, List<Marker> mapMarkers, MarkerOptions options) {
        if (options.position == null) {
            throw new IllegalArgumentException("a marker needs a position");
        }
        this.map = map;
        this.mapMarkers = mapMarkers;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /** The icon from MarkerOptions.icon, or null for the default pin. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    /**
     * Opens this marker's info window, closing any other one open on the map. The view comes from
     * the map's InfoWindowAdapter: getInfoWindow(marker) first, and if that is null,
     * getInfoContents(marker). Does nothing once the marker has been removed.
     */
    public void showInfoWindow() {
        if (!mapMarkers.contains(this)) {
            return;
        }
        for (Marker other : mapMarkers) {
            if (other != this) {
                other.closeInfoWindow();
            }
        }
        View view = null;
        GoogleMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        if (adapter != null) {
            view = adapter.getInfoWindow(this);
            if (view == null) {
                view = adapter.getInfoContents(this);
            }
        }
        // With no adapter, or null from both calls, no view is kept here, while the Maps SDK shows
        // its default info window.
        infoWindowView = view;
    }

    /** The view the InfoWindowAdapter gave for the open info window (null if none or closed). */
    public View getInfoWindowView() {
        // The Maps SDK Marker has no such getter; it draws the info window as an image rather than
        // keeping the view.
        return infoWindowView;
    }

    /** Takes the marker off its map, closing its info window. */
    public void remove() {
        closeInfoWindow();
        mapMarkers.remove(this);
    }

    private void closeInfoWindow() {
        infoWindowView = null;
    }

    @Override
    public String toString() {
        return "Marker{position=" + position + ", title=" + title + ", snippet=" + snippet + "}";
    }
}
