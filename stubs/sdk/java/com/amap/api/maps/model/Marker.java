// Stand-in for AMap's 3D map SDK: a marker on the map; nothing is drawn.
package com.amap.api.maps.model;

public class Marker {
    public void setPositionByPixels(int x, int y) {
    }

    public void showInfoWindow() {
    }
}
