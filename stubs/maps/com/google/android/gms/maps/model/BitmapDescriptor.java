// Stand-in for Google Maps, written for this project from the app's calls. It draws no tiles.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** A marker image; it only records what it was made from (a resource id or a bitmap). */
public final class BitmapDescriptor {

    private final int resourceId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /** The drawable id given to fromResource, or 0. */
    public int getResourceId() {
        return resourceId;
    }

    /** The bitmap given to fromBitmap, or null. */
    public Bitmap getBitmap() {
        // The Maps SDK BitmapDescriptor exposes neither this nor getResourceId.
        return bitmap;
    }

    @Override
    public String toString() {
        return bitmap != null ? "BitmapDescriptor{bitmap=" + bitmap + "}"
                : "BitmapDescriptor{resourceId=0x" + Integer.toHexString(resourceId) + "}";
    }
}
