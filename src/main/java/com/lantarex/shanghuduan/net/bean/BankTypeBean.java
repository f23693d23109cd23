package com.lantarex.shanghuduan.net.bean;

/**
 * Reply of shop/get-bank-name: the bank of a card number.
 */
public class BankTypeBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String bank_name;

        public String getBank_name() { return bank_name; }
    }
}
