// Stand-in for AMap's location SDK (which needs AMap's servers): each startLocation takes the
// device's last known GPS fix, looks up the nearest place with the place search stand-in, and
// later, on the main thread, hands one AMapLocation to the listener.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

public class AMapLocationClient {
    private final Context context;
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) this.listener = null;
    }

    /**
     * Each call reports at most once, from the device's last known GPS fix and the nearest place
     * in the places data; AMap's client by default keeps locating every two seconds until
     * stopLocation.
     */
    public void startLocation() {
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        final Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (fix == null) {
            new Handler(Looper.getMainLooper()).post(() -> deliver(new AMapLocation(null, null)));
            return;
        }
        PoiSearch.Query query = new PoiSearch.Query("", "", null);
        query.setPageSize(1);
        PoiSearch search = new PoiSearch(context, query);
        search.setBound(new PoiSearch.SearchBound(new LatLonPoint(fix.getLatitude(), fix.getLongitude()),
                Integer.MAX_VALUE, true));
        search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                deliver(new AMapLocation(fix, result.getPois().isEmpty() ? null : result.getPois().get(0)));
            }

            @Override
            public void onPoiItemSearched(PoiItem item, int rCode) {
            }
        });
        search.searchPOIAsyn();
    }

    public void stopLocation() {
        started = false;
    }

    private void deliver(AMapLocation location) {
        if (started && listener != null) listener.onLocationChanged(location);
    }
}
