/*
 * Holds a page number as text, plus the inherited token, as request fields.
 */
package com.lantarex.shanghuduan.net.param;

public class WithDrawRecordParams extends TokenParam {
    private String page;

    public WithDrawRecordParams(int page) {
        this.page = String.valueOf(page);
    }
}
