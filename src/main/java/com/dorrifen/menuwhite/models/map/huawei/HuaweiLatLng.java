/*
 * Adapts a Huawei LatLng to the app's LatLng interface by holding it as a delegate and reading
 * coordinates, equality, hash and text from it. Static wrap and unwrap convert single points and
 * whole iterables between the two types, and both iterable forms return null for a null input.
 */
package com.dorrifen.menuwhite.models.map.huawei;

import com.dorrifen.menuwhite.models.map.LatLng;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class HuaweiLatLng implements LatLng {
    private final com.huawei.hms.maps.model.LatLng mDelegate;

    /**
     * Private, so outside code creates instances only through the coordinate constructor or wrap.
     */
    private HuaweiLatLng(com.huawei.hms.maps.model.LatLng latLng) {
        mDelegate = latLng;
    }

    HuaweiLatLng(double latitude, double longitude) {
        this(new com.huawei.hms.maps.model.LatLng(latitude, longitude));
    }

    @Override
    public double getLatitude() {
        return mDelegate.latitude;
    }

    @Override
    public double getLongitude() {
        return mDelegate.longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means only another HuaweiLatLng can be equal, never a different
        // LatLng implementation with the same coordinates.
        if (o == null || getClass() != o.getClass()) return false;

        HuaweiLatLng that = (HuaweiLatLng) o;

        return mDelegate.equals(that.mDelegate);
    }

    @Override
    public int hashCode() {
        return mDelegate.hashCode();
    }

    @Override
    public String toString() {
        return mDelegate.toString();
    }

    static LatLng wrap(com.huawei.hms.maps.model.LatLng latLng) {
        return new HuaweiLatLng(latLng);
    }

    /**
     * Copies into a new ArrayList in iteration order; an empty iterable gives an empty list.
     */
    static List<LatLng> wrap(Iterable<com.huawei.hms.maps.model.LatLng> latLngs) {
        if (latLngs == null) return null;
        Iterator<com.huawei.hms.maps.model.LatLng> iterator = latLngs.iterator();
        List<LatLng> result = new ArrayList<>();
        while (iterator.hasNext()) {
            result.add(wrap(iterator.next()));
        }
        return result;
    }

    /**
     * The cast throws ClassCastException when given a LatLng from any other implementation.
     */
    static com.huawei.hms.maps.model.LatLng unwrap(LatLng latLng) {
        return ((HuaweiLatLng) latLng).mDelegate;
    }

    static List<com.huawei.hms.maps.model.LatLng> unwrap(Iterable<LatLng> latLngs) {
        if (latLngs == null) return null;
        Iterator<LatLng> iterator = latLngs.iterator();
        List<com.huawei.hms.maps.model.LatLng> result = new ArrayList<>();
        while (iterator.hasNext()) {
            result.add(unwrap(iterator.next()));
        }
        return result;
    }
}
