// Stand-in for AMap's 3D map SDK: an icon for markers and the location dot; nothing is drawn.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
