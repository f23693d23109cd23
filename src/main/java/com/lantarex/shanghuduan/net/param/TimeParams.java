/*
 * Holds a work_time string, plus the inherited token, as request fields.
 */
package com.lantarex.shanghuduan.net.param;

public class TimeParams extends TokenParam {
    private String work_time;

    public TimeParams(String work_time) {
        this.work_time = work_time;
    }
}
