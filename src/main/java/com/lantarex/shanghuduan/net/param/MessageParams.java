/*
 * Holds a page number, stored as text so CallServer.Post can send it.
 */
package com.lantarex.shanghuduan.net.param;

public class MessageParams extends TokenParam {
    private String page;

    public MessageParams(int page) {
        this.page = String.valueOf(page);
    }
}
