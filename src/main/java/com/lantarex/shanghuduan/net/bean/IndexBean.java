/*
 * Holds the banner list under data.banner. Each banner gives an image address, a url_type string
 * and a url, all kept as strings exactly as the server sends them.
 */
package com.lantarex.shanghuduan.net.bean;

import java.util.List;

/**
 * Reply of index/shop: the main page banner.
 */
public class IndexBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<BannerBean> banner;

        public List<BannerBean> getBanner() { return banner; }

        public static class BannerBean {
            private String image, url_type, url;

            public String getImage() { return image; }
            public String getUrl_type() { return url_type; }
            public String getUrl() { return url; }
        }
    }
}
