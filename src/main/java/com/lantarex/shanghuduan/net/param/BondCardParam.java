/*
 * Holds bank_num, bank_name, name, phone and verify_code as request fields, plus the inherited
 * token. When the object goes through CallServer.Post, each field name becomes a parameter name,
 * so renaming a field changes the request.
 */
package com.lantarex.shanghuduan.net.param;

public class BondCardParam extends TokenParam {
    private String bank_num;
    private String bank_name;
    private String name;
    private String phone;
    private String verify_code;

    public BondCardParam(String bank_num, String bank_name, String name, String phone, String verify_code) {
        this.bank_num = bank_num;
        this.bank_name = bank_name;
        this.name = name;
        this.phone = phone;
        this.verify_code = verify_code;
    }
}
