package com.lantarex.shanghuduan.net.bean;

/**
 * Every reply: {"code":int,"msg":String,"data":...}. 200 ok, 2001 token missing or invalid.
 */
public class BaseBean {
    private int code;
    private String msg;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
}
