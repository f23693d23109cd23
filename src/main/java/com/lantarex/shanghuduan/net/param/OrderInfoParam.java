/*
 * Holds an order_id, plus the inherited token, as request fields.
 */
package com.lantarex.shanghuduan.net.param;

public class OrderInfoParam extends TokenParam {
    private String order_id;

    public OrderInfoParam(String order_id) {
        this.order_id = order_id;
    }
}
