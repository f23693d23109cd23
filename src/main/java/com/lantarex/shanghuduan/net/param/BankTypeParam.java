/*
 * Holds a bank_num as the only request field; it carries no token, unlike TokenParam subclasses.
 */
package com.lantarex.shanghuduan.net.param;

public class BankTypeParam {
    private String bank_num;

    public BankTypeParam(String bank_num) {
        this.bank_num = bank_num;
    }
}
