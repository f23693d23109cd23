/*
 * Holds phone, password, repassword and verify_code as request fields. It extends Object directly,
 * so CallServer.Post sends no token with it.
 */
package com.lantarex.shanghuduan.net.param;

public class ChangePwdParams {

    private String phone;
    private String password;
    private String repassword;
    private String verify_code;

    public ChangePwdParams(String phone, String password, String repassword, String verify_code) {
        this.phone = phone;
        this.password = password;
        this.repassword = repassword;
        this.verify_code = verify_code;
    }
}
