/*
 * Holds an order_id, plus the token inherited from TokenParam, as request fields.
 */
package com.lantarex.shanghuduan.net.param;

public class AcceptOrderParam extends TokenParam {
    private String order_id;

    public AcceptOrderParam(String order_id) {
        this.order_id = order_id;
    }
}
