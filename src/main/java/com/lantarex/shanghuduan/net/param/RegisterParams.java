/*
 * Holds phone, password, repassword and verify_code with no token, since it does not extend
 * TokenParam. CallServer.Post uses these field names as the request parameter names.
 */
package com.lantarex.shanghuduan.net.param;

public class RegisterParams {

    private String phone;
    private String password;
    private String repassword;
    private String verify_code;

    public RegisterParams(String phone, String password, String repassword, String verify_code) {
        this.phone = phone;
        this.password = password;
        this.repassword = repassword;
        this.verify_code = verify_code;
    }
}
