// Stand-in for Google Maps, written for this project from the app's calls. It draws no tiles.
package com.google.android.gms.maps.model;

/**
 * A latitude/longitude rectangle. When the box crosses the 180th meridian, southwest.longitude is
 * greater than northeast.longitude.
 */
public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        // No check here; the Maps SDK throws IllegalArgumentException when southwest latitude
        // exceeds northeast latitude.
        this.southwest = southwest;
        this.northeast = northeast;
    }

    /** Middle of the box; the longitude midpoint follows the box eastwards from its west edge. */
    public LatLng getCenter() {
        double lat = (southwest.latitude + northeast.latitude) / 2.0;
        double west = southwest.longitude;
        double east = northeast.longitude;
        if (east < west) {
            east += 360.0;
        }
        return new LatLng(lat, (west + east) / 2.0);
    }

    @Override
    public String toString() {
        return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}";
    }

    /** Grows a box to take in every point given to include(). */
    public static final class Builder {
        private boolean empty = true;
        private double south;
        private double north;
        private double west;
        private double east;

        public Builder() {
        }

        public Builder include(LatLng point) {
            if (empty) {
                empty = false;
                south = north = point.latitude;
                west = east = point.longitude;
                return this;
            }
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            double lng = point.longitude;
            if (!containsLongitude(lng)) {
                // Extend whichever side makes the box narrower.
                double growWest = mod360(west - lng);
                double growEast = mod360(lng - east);
                if (growWest < growEast) {
                    west = lng;
                } else {
                    east = lng;
                }
            }
            return this;
        }

        public LatLngBounds build() {
            if (empty) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }

        private boolean containsLongitude(double lng) {
            if (west <= east) {
                return west <= lng && lng <= east;
            }
            return west <= lng || lng <= east;
        }

        private static double mod360(double d) {
            return ((d % 360.0) + 360.0) % 360.0;
        }
    }
}
