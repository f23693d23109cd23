// Stand-in for AMap's location SDK: receives the result of AMapLocationClient.startLocation.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation aMapLocation);
}
