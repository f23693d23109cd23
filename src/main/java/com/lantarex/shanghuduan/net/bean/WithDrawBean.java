/*
 * Holds a page of withdrawal records under data.withdraw_list. Each record gives the card number,
 * the amount and the creation time as strings. None of them is converted here; formatting is left
 * to the screen.
 */
package com.lantarex.shanghuduan.net.bean;

import java.util.List;

/**
 * Reply of shop/withdraw-log: one page of withdrawals.
 */
public class WithDrawBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<WithdrawListBean> withdraw_list;

        public List<WithdrawListBean> getWithdraw_list() { return withdraw_list; }

        public static class WithdrawListBean {
            private String bank_num, money, created_time;

            public String getBank_num() { return bank_num; }
            public String getMoney() { return money; }
            public String getCreated_time() { return created_time; }
        }
    }
}
