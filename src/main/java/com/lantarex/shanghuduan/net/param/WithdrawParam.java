/*
 * Holds bank_id, verify_code and money as strings, plus the inherited token. The money amount
 * travels as text, not as a number.
 */
package com.lantarex.shanghuduan.net.param;

public class WithdrawParam extends TokenParam {
    private String bank_id;
    private String verify_code;
    private String money;

    public WithdrawParam(String bank_id, String verify_code, String money) {
        this.bank_id = bank_id;
        this.verify_code = verify_code;
        this.money = money;
    }
}
