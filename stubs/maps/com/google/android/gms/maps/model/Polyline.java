// Stand-in for Google Maps, written for this project from the app's calls. It draws no tiles.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A line through points on a GoogleMap. Made by GoogleMap.addPolyline. */
public final class Polyline {

    private final List<LatLng> points;
    private final int color;

    /** Used by GoogleMap.addPolyline. */
    public Polyline(PolylineOptions options) {
        this.points = Collections.unmodifiableList(new ArrayList<LatLng>(options.points));
        this.color = options.color;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    @Override
    public String toString() {
        return "Polyline{points=" + points + ", color=0x" + Integer.toHexString(color) + "}";
    }
}
