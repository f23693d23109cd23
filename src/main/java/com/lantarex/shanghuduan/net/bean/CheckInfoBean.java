package com.lantarex.shanghuduan.net.bean;

/**
 * Reply of shop/check-info. is_pass: 0 not filled, 1 passed, 2 under review, 3 failed.
 */
public class CheckInfoBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private int is_pass;

        public int getIs_pass() { return is_pass; }
    }
}
