// Stand-in for AMap's location SDK: the device's fix with the city, city code and ad code of the
// nearest place in the places data; error code 0 with a fix, 12 without one.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;

import com.amap.api.services.core.PoiItem;

public class AMapLocation extends Location {
    private final int errorCode;
    private final PoiItem place;

    AMapLocation(Location fix, PoiItem place) {
        super(fix != null ? fix : new Location(LocationManager.GPS_PROVIDER));
        this.errorCode = fix != null ? 0 : 12;
        this.place = place;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCity() {
        return place == null ? null : place.getCityName();
    }

    public String getCityCode() {
        return place == null ? null : place.getCityCode();
    }

    public String getAdCode() {
        return place == null ? null : place.getAdCode();
    }
}
