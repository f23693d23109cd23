/*
 * Models the shop's price and service settings: the wash price with its choosable prices, each
 * service with its selection flag, current price and allowed prices, and the shop-type tags with
 * their selected flag. PriceBean is shared by the wash and service price lists. The only setters
 * are is_select and shop_price on ServiceBean and selected on TipsListBean. So those are the
 * values a screen can change; the rest stays as the server sent it.
 */
package com.lantarex.shanghuduan.net.bean;

import java.util.List;

/**
 * Reply of shop/get-set: wash price, services and shop-type tags. Screens change the choices in
 * place before sending shop/shop-set.
 */
public class MyServiceBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private WashPriceBean wash_price;
        private List<ServiceBean> service;
        private List<TipsListBean> tips_list;

        public WashPriceBean getWash_price() { return wash_price; }
        public List<ServiceBean> getService() { return service; }
        public List<TipsListBean> getTips_list() { return tips_list; }

        /** One choosable price. */
        public static class PriceBean {
            private String price;

            public String getPrice() { return price; }
        }

        public static class WashPriceBean {
            private String shop_price;
            /**
             * pirce_list is spelled as the JSON key is; renaming the field would leave it
             * unfilled, since nothing maps another name to it.
             */
            private List<PriceBean> pirce_list;

            public String getShop_price() { return shop_price; }
            public List<PriceBean> getPirce_list() { return pirce_list; }
        }

        public static class ServiceBean {
            private String id, name, is_select, shop_price;
            private List<PriceBean> service_price;

            public String getId() { return id; }
            public String getName() { return name; }
            public String getIs_select() { return is_select; }
            public void setIs_select(String is_select) { this.is_select = is_select; }
            public String getShop_price() { return shop_price; }
            public void setShop_price(String shop_price) { this.shop_price = shop_price; }
            public List<PriceBean> getService_price() { return service_price; }
        }

        public static class TipsListBean {
            private String name, selected;

            public String getName() { return name; }
            public String getSelected() { return selected; }
            public void setSelected(String selected) { this.selected = selected; }
        }
    }
}
