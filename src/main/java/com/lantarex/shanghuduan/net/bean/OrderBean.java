/*
 * Holds a page of orders under data.list. Each row carries the customer's poster and name, car
 * info, service time, money, status and accept flag as strings, plus its service lines. open never
 * comes from the JSON, so it starts false on every parsed row; only setOpen changes it.
 */
package com.lantarex.shanghuduan.net.bean;

import java.util.List;

/**
 * Reply of shop/order: one page of orders.
 */
public class OrderBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String id, poster, username, car_info, server_time, money, status, is_accept;
            private List<OrderServiceBean> order_service;
            /** Client side only: whether the row shows all its services. */
            private boolean open;

            public String getId() { return id; }
            public String getPoster() { return poster; }
            public String getUsername() { return username; }
            public String getCar_info() { return car_info; }
            public String getServer_time() { return server_time; }
            public String getMoney() { return money; }
            public String getStatus() { return status; }
            public String getIs_accept() { return is_accept; }
            public List<OrderServiceBean> getOrder_service() { return order_service; }
            public boolean isOpen() { return open; }
            public void setOpen(boolean open) { this.open = open; }

            /**
             * Separate type from the same-named classes in GetOrderBean and OrderInfoBean; the
             * fields match, but a list of one cannot be assigned to the others.
             */
            public static class OrderServiceBean {
                private String service_name, price;

                public String getService_name() { return service_name; }
                public String getPrice() { return price; }
            }
        }
    }
}
