/*
 * Holds phone and password; it has no TokenParam parent, so no token is sent.
 */
package com.lantarex.shanghuduan.net.param;

public class LoginParams {
    private String phone;
    private String password;

    public LoginParams(String phone, String password) {
        this.phone = phone;
        this.password = password;
    }
}
