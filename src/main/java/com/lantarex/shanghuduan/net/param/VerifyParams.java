/*
 * Holds a phone and a verify_type as request fields, sent without a token.
 */
package com.lantarex.shanghuduan.net.param;

public class VerifyParams {


    private String phone;
    private String verify_type;//1.登录/注册 2重置密码

    public VerifyParams(String phone, String verify_type) {
        this.phone = phone;
        this.verify_type = verify_type;
    }
}
