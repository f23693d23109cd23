/*
 * Holds the bound cards under data.bank_list. Each row gives the card record's id, its bank name
 * and its card number, all as strings. The list stays null if the JSON leaves it out.
 */
package com.lantarex.shanghuduan.net.bean;

import java.util.List;

/**
 * Reply of shop/bank-list: the bound cards.
 */
public class BankBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<BankListBean> bank_list;

        public List<BankListBean> getBank_list() { return bank_list; }

        public static class BankListBean {
            private String id, bank_name, bank_num;

            public String getId() { return id; }
            public String getBank_name() { return bank_name; }
            public String getBank_num() { return bank_num; }
        }
    }
}
