/*
 * Holds one order's summary under data: id, order number, creation time, the shop's money and the
 * list of service lines with name and price. All values stay strings as sent.
 */
package com.lantarex.shanghuduan.net.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of shop/get-order-info. DataBean travels in a Bundle, hence Serializable.
 */
public class GetOrderBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean implements Serializable {
        private String id, order_num, created_time, shop_money;
        private List<OrderServiceBean> order_service;

        public String getId() { return id; }
        public String getOrder_num() { return order_num; }
        public String getCreated_time() { return created_time; }
        public String getShop_money() { return shop_money; }
        public List<OrderServiceBean> getOrder_service() { return order_service; }

        /**
         * Must be Serializable as well, because DataBean holds a list of these; otherwise
         * serializing DataBean for a Bundle fails with NotSerializableException.
         */
        public static class OrderServiceBean implements Serializable {
            private String service_name, price;

            public String getService_name() { return service_name; }
            public String getPrice() { return price; }
        }
    }
}
