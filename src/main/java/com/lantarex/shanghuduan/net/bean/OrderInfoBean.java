/*
 * Holds one order's full details under data: customer poster, name and phone, car info, order
 * number, creation and completion times, status, accept flag, money and service lines. Every
 * scalar stays a string as the server sends it.
 */
package com.lantarex.shanghuduan.net.bean;

import java.util.List;

/**
 * Reply of shop/order-info: one order's details.
 */
public class OrderInfoBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String poster, status, is_accept, complete_time, order_num, created_time, name, phone, car_info, money;
        private List<OrderServiceBean> order_service;

        public String getPoster() { return poster; }
        public String getStatus() { return status; }
        public String getIs_accept() { return is_accept; }
        public String getComplete_time() { return complete_time; }
        public String getOrder_num() { return order_num; }
        public String getCreated_time() { return created_time; }
        public String getName() { return name; }
        public String getPhone() { return phone; }
        public String getCar_info() { return car_info; }
        public String getMoney() { return money; }
        public List<OrderServiceBean> getOrder_service() { return order_service; }

        /**
         * Unlike GetOrderBean's OrderServiceBean this one is not Serializable, so it cannot go
         * into a Bundle as is.
         */
        public static class OrderServiceBean {
            private String service_name, price;

            public String getService_name() { return service_name; }
            public String getPrice() { return price; }
        }
    }
}
