// Stand-in for AMap's place search SDK (which needs AMap's servers): searches a places data file
// on this machine, the class path's amap-places.json or the file named by the system property
// "amap.places", and answers later on the main thread with rCode 1000.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The rCode is always 1000, AMap's success code. When the places data can't be
                // read, load's IllegalStateException is thrown here on the main thread. AMap would
                // instead give the listener an error code.
                listener.onPoiSearched(search(), 1000);
            }
        });
    }

    /** Keyword in title or address, city by code or name, bound by distance; pages count from 0. */
    private PoiResult search() {
        List<PoiItem> found = new ArrayList<>();
        for (PoiItem p : load()) {
            boolean keyOk = isEmpty(query.keyword) || p.getTitle().contains(query.keyword)
                    || p.getSnippet().contains(query.keyword);
            boolean cityOk = isEmpty(query.city) || query.city.equals(p.getCityCode())
                    || query.city.equals(p.getCityName());
            boolean boundOk = bound == null || distance(bound.center, p.getLatLonPoint()) <= bound.radius;
            if (keyOk && cityOk && boundOk) found.add(p);
        }
        if (bound != null && bound.distanceSort) {
            found.sort(Comparator.comparingDouble(p -> distance(bound.center, p.getLatLonPoint())));
        }
        int from = Math.min(query.pageNum * query.pageSize, found.size());
        int to = Math.min(from + query.pageSize, found.size());
        int pageCount = (found.size() + query.pageSize - 1) / query.pageSize;
        return new PoiResult(query, new ArrayList<>(found.subList(from, to)), pageCount);
    }

    private static List<PoiItem> load() {
        // The places file is read again on every search and no network is used, unlike AMap, which
        // queries its servers.
        String file = System.getProperty("amap.places");
        try (InputStream in = file != null ? new FileInputStream(file)
                : PoiSearch.class.getResourceAsStream("/amap-places.json")) {
            return Arrays.asList(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), PoiItem[].class));
        } catch (IOException e) {
            throw new IllegalStateException("places data unreadable", e);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** Great-circle distance in metres (haversine). */
    private static double distance(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    public static class Query {
        private final String keyword;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        /** The type (category) is not filtered: the places data has none. */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean distanceSort;

        /** A circle of radius metres round center; distanceSort puts the nearest place first. */
        public SearchBound(LatLonPoint center, int radius, boolean distanceSort) {
            this.center = center;
            this.radius = radius;
            this.distanceSort = distanceSort;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
