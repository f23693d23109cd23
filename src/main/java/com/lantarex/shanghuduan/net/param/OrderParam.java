/*
 * Holds a type and a page, plus the token. The int page is stored as text because CallServer.Post
 * casts non-file fields to String.
 */
package com.lantarex.shanghuduan.net.param;

public class OrderParam extends TokenParam {
    private String type;
    private String page;

    public OrderParam(String type, int page) {
        this.type = type;
        this.page = String.valueOf(page);
    }
}
