/*
 * Holds wash_price, service_str and tips as strings, plus the inherited token. Every field must
 * stay a String for CallServer.Post to send it.
 */
package com.lantarex.shanghuduan.net.param;

public class ShopSetParam extends TokenParam {
    private String wash_price;
    private String service_str;
    private String tips;

    public ShopSetParam(String wash_price, String service_str, String tips) {
        this.wash_price = wash_price;
        this.service_str = service_str;
        this.tips = tips;
    }
}
