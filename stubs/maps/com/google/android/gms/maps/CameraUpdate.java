// Stand-in for Google Maps, written for this project from the app's calls. It draws no tiles.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** A camera move made by CameraUpdateFactory and applied by GoogleMap.moveCamera/animateCamera. */
public final class CameraUpdate {

    private final CameraPosition position;   // newCameraPosition
    private final LatLng target;             // newLatLngZoom
    private final float zoom;
    private final LatLngBounds bounds;       // newLatLngBounds
    private final int padding;

    CameraUpdate(CameraPosition position, LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.position = position;
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /**
     * The camera after this update is applied to {@code from}. A bounds update centres on the
     * middle of the bounds and keeps the zoom (no screen is measured here); tilt and bearing are
     * kept by the target/zoom and bounds updates.
     */
    CameraPosition applyTo(CameraPosition from) {
        if (position != null) {
            return position;
        }
        if (bounds != null) {
            // The padding is ignored here; the Maps SDK zooms so the whole box fits inside the
            // view less that padding.
            return new CameraPosition(bounds.getCenter(), from.zoom, from.tilt, from.bearing);
        }
        return new CameraPosition(target, zoom, from.tilt, from.bearing);
    }

    @Override
    public String toString() {
        if (position != null) {
            return "CameraUpdate{" + position + "}";
        }
        if (bounds != null) {
            return "CameraUpdate{bounds=" + bounds + ", padding=" + padding + "}";
        }
        return "CameraUpdate{target=" + target + ", zoom=" + zoom + "}";
    }
}
