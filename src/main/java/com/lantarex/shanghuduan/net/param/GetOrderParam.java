/*
 * Holds a check_code, plus the inherited token, as request fields.
 */
package com.lantarex.shanghuduan.net.param;

public class GetOrderParam extends TokenParam {
    private String check_code;

    public GetOrderParam(String check_code) {
        this.check_code = check_code;
    }
}
