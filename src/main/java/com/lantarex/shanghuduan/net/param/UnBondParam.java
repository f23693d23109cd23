/*
 * Holds a bank_id, plus the inherited token, as request fields.
 */
package com.lantarex.shanghuduan.net.param;

public class UnBondParam extends TokenParam {
    private String bank_id;

    public UnBondParam(String bank_id) {
        this.bank_id = bank_id;
    }
}
