/*
 * Holds a check_code, plus the inherited token, as request fields.
 */
package com.lantarex.shanghuduan.net.param;

public class ScanParams extends TokenParam {
    private String check_code;

    public ScanParams(String check_code) {
        this.check_code = check_code;
    }
}
