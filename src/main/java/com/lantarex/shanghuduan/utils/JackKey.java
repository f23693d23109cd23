/*
 * Defines string keys whose values equal their own names. Code that writes a value and code that
 * reads it share these constants so they agree on the key.
 */
package com.lantarex.shanghuduan.utils;

public class JackKey {

    /**
     * TokenParam reads the token with the literal "TOKEN" rather than this constant, so the two
     * must stay equal.
     */
    public static final String TOKEN = "TOKEN";
    public static final String LOGIN_TYPE = "LOGIN_TYPE";
    public static final String ADDRESS_TYPE = "ADDRESS_TYPE";   //地址是本地拿的还是搜索出来的
    public static final String CHOOSE_CITY_CODE = "CHOOSE_CITY_CODE";
    public static final String IS_BUSINESS = "IS_BUSINESS";
    public static final String BANK_DETAIL = "BANK_DETAIL";
    public static final String BANK_NAME = "BANK_NAME";
    public static final String BANK_TYPE = "BANK_TYPE";
    public static final String BANK_NUM = "BANK_NUM";
    public static final String WEB_TYPE = "WEB_TYPE";
    public static final String MESSAGE_ID = "MESSAGE_ID";
    public static final String ORDER_ID = "ORDER_ID";

    public static final String URL_SHOW = "URL_SHOW";
    public static final String USER_INFO = "USER_INFO";
}
