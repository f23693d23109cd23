/*
 * Carries the chosen card's bank name and id, both fixed when built and read through the two
 * getters.
 */
package com.lantarex.shanghuduan.event;

/**
 * 银行卡选择完成 (MyBankActivity type 2 → MyWalletActivity)
 */
public class ChooseBankEvent {
    private String bankName, bankId;

    public ChooseBankEvent(String bankName, String bankId) {
        this.bankName = bankName;
        this.bankId = bankId;
    }

    public String getBankName() { return bankName; }
    public String getBankId() { return bankId; }
}
