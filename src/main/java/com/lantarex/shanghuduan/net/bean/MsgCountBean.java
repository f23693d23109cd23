package com.lantarex.shanghuduan.net.bean;

/**
 * Reply of index/get-shop-message: unread message count, as text.
 */
public class MsgCountBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String count;

        public String getCount() { return count; }
    }
}
