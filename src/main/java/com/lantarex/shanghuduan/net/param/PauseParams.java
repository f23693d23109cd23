/*
 * Holds a status string, plus the inherited token, as request fields.
 */
package com.lantarex.shanghuduan.net.param;

public class PauseParams extends TokenParam {
    private String status;

    public PauseParams(String status) {
        this.status = status;
    }
}
