/*
 * Holds the session token and the shop's profile under data. shop_info reuses InfoBean, the same
 * shape EditInfoBean returns.
 */
package com.lantarex.shanghuduan.net.bean;

/**
 * Reply of shop/login and shop/edit-location.
 */
public class LoginBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String token;
        private InfoBean shop_info;

        public String getToken() { return token; }
        public InfoBean getShop_info() { return shop_info; }
    }
}
