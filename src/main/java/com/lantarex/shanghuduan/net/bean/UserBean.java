/*
 * Holds the shop's balance under data.money as a string; callers parse it before any arithmetic.
 */
package com.lantarex.shanghuduan.net.bean;

/**
 * Reply of shop/get-shop: the balance.
 */
public class UserBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String money;

        public String getMoney() { return money; }
    }
}
